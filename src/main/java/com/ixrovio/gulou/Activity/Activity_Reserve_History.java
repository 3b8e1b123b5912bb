/*
 * Lists the user's reservations of one type in a pull-to-refresh list that loads ten rows per
 * page. The "reserve_type" extra is read first because both the request and the adapter's layout
 * choice depend on it. Pulling down resets page to 1 and reloads, while pulling up asks for the
 * next page. Each reply is parsed into ReserveEntity rows that replace (page 1) or extend
 * dataList, the list the adapter displays. Tapping a row opens the detail screen with that row as
 * JSON.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.ReserveListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.ReserveEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Reserve_History extends BaseActivity implements View.OnClickListener {
    private ImageButton back_img_btn;
    private TextView reserve_title;
    private XListView content_listview;
    private ReserveListAdapter listAdapter;
    /**
     * One-based page number sent with each request; refresh sets it to 1 and load-more moves it up
     * by one.
     */
    private int page = 1;
    /**
     * Shared with the adapter; the callbacks change it in place and then notify.
     */
    private List<ReserveEntity> dataList = new ArrayList<ReserveEntity>();
    /**
     * Reservation type from the launching Intent; "1" selects the layout with a car number, and
     * any other value selects the one without.
     */
    private String reserve_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_history);
        reserve_type = getIntent().getExtras().getString("reserve_type");
        initView();
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {
        reserve_title = (TextView)findViewById(R.id.reserve_title);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setPullRefreshEnable(true);
        content_listview.setPullLoadEnable(true);
        content_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Page advances before the request; a failure rolls it back, so the next try asks
                // for the same page.
                page++;
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        showLoading("正在加载...");
        // Requests the current page, 10 rows per page, for the logged-in user and this reservation
        // type; the same call serves first load, refresh and load-more.
        HttpRequestLogic.getReserveList(AppData.userEntity.getUser_id(), page, 10, reserve_type, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // Only a first-page reply clears the old rows, so a refresh replaces the list
                // while later pages are appended.
                if (page == 1) {
                    dataList.clear();
                }

                JSONArray jsonArray = JSON.parseArray(result);

                // An empty page adds nothing; the adapter is still told, so a refresh that returns
                // no rows redraws the cleared list.
                if (jsonArray.size() != 0) {
                    List<ReserveEntity> list = JSON.parseArray(jsonArray.toJSONString(), ReserveEntity.class);
                    dataList.addAll(list);
                }
                // onCreate attached the adapter over the same dataList; it is only notified, so
                // the list keeps its scroll position.
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // Rollback example: a failed request for page 3 leaves page at 2, so the next pull
                // up asks for 3 again; page 1 never drops below 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }

    public void initListAdapter() {
        listAdapter = new ReserveListAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(ReserveEntity t) {
                // Must agree with convertItem, since only the type "1" layout is given the car
                // number field.
                return reserve_type.equalsIgnoreCase("1") ? R.layout.activity_reserve_history_item : R.layout.activity_reserve_history_item2;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, ReserveEntity t) {
                viewHolder.setText(R.id.reserve_user_name, t.getVistorname());
                viewHolder.setText(R.id.reserve_user_card_id, t.getVistorcard());
                viewHolder.setText(R.id.reserve_user_phone, t.getVistorphone());
                if (reserve_type.equalsIgnoreCase("1")) {
                    viewHolder.setText(R.id.reserve_car_num, t.getCarnum());
                }
                viewHolder.setText(R.id.reserve_status_name, t.getStatus_name());
            }

            @Override
            public void onItemClickAction(ReserveEntity t) {
                Intent intent = new Intent(Activity_Reserve_History.this, Activity_Car_Reserve_Detail.class);
                // The tapped row is serialized to JSON and passed as "item_object" for the detail
                // screen to read back.
                intent.putExtra("item_object", JSON.toJSON(t).toString());
                startActivity(intent);
            }
        };
        content_listview.setAdapter(listAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
