/*
 * Shows the user's parking history as a paged list with pull-to-refresh and load-more. The page
 * field drives every request: onRefresh resets it to 1, onLoadMore raises it, and loadMainInfo
 * sends it with perpage to the server. A successful response clears dataList only when page is 1
 * and appends otherwise. Each server entry wraps a record under "data" next to a "month" value,
 * which is copied into the record before conversion to ParkListEntity.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.ParkListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.ParkListEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Park_List extends BaseActivity implements View.OnClickListener{

    private XListView content_listview;
    private ParkListAdapter listAdapter;
    /**
     * Shared by the adapter and the network callback; it is changed in place and the adapter is
     * notified, but the list itself is never replaced.
     */
    private List<ParkListEntity> dataList = new ArrayList<ParkListEntity>();
    private ImageButton back_img_btn;
    /**
     * Page numbers start at 1; perpage is the page size, so each request asks for 10 records.
     */
    private int page = 1;
    private int perpage =10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_park_list);
        initView();
        // initData starts the request before initListAdapter creates listAdapter, which onSuccess
        // later uses for notifyDataSetChanged.
        initData();
        initListAdapter();
        bindListener();

    }

    @Override
    protected void initView() {
        this.content_listview = (XListView) this.findViewById(R.id.content_listview);

        this.content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        content_listview.setPullRefreshEnable(true);
        content_listview.setPullLoadEnable(true);
        content_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the first page, and the success callback then clears
                // dataList before adding the new records.
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again if the request fails, so a
                // failed load-more asks for the same page on the next try.
                page++;
                initData();
            }
        });

        back_img_btn = (ImageButton) this.findViewById(R.id.back_img_btn);

    }

    @Override
    protected void initData() {
        loadMainInfo();
    }

    public void initListAdapter() {

        // Each row binds five ParkListEntity fields to text views in the item layout; item clicks
        // have no action.
        listAdapter = new ParkListAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(ParkListEntity t) {
                return R.layout.activity_main_park_list_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, ParkListEntity t) {
                viewHolder.setText(R.id.park_car_num, t.getCarnum());
                viewHolder.setText(R.id.park_car_address,t.getName());
                viewHolder.setText(R.id.park_car_stop_date, t.getStop_date());
                viewHolder.setText(R.id.park_car_leave_date,t.getLeave_date());
                viewHolder.setText(R.id.day_date, t.getDay());

            }

            @Override
            public void onItemClickAction(ParkListEntity t) {


            }

        };

        content_listview.setAdapter(listAdapter);
    }

    public void loadMainInfo() {
        showLoading("正在加载...");

        HttpRequestLogic.getParkList(AppData.userEntity.getUser_id(), page, perpage, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Both the refresh and the load-more indicators are stopped, whichever gesture
                // started the request.
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                if (page == 1) {
                    dataList.clear();
                }
                // The body is parsed as a JSON array; an empty array on a later page adds nothing,
                // so the list keeps what it already shows.
                JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray.size() != 0) {
                    JSONArray parkList = new JSONArray();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject park = (JSONObject) jsonArray.get(i);
                        JSONObject record = (JSONObject) park.get("data");
                        // Copies the outer "month" into the inner "data" object so that the
                        // converted ParkListEntity carries it along with the record's own fields.
                        record.put("month", park.get("month"));
                        parkList.add(record);
                    }

                    System.out.print(parkList);
                    List<ParkListEntity> list = JSON.parseArray(parkList.toJSONString(), ParkListEntity.class);
                    dataList.addAll(list);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // page is lowered only while above 1, so a failed first-page load leaves it at 1
                // instead of 0.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(Activity_Park_List.this.context,"加载失败，请稍后再试!");

            }
        });
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
        }
    }
}
