/*
 * Shows the current user's applications as a read-only list. initData asks HttpRequestLogic for
 * the user's entries, appends the parsed ApplyListEntity objects to dataList, and refreshes the
 * adapter that initListAdapter built over that same list. Each row shows the title, the current
 * and requested places, the date and a status, and for statuses other than "1" and "2" it also
 * shows an opinion. Pull-to-refresh and load-more are switched off, so the single request made in
 * onCreate is the only source of rows.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.OfficeApplyListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.ApplyListEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Office_Apply_List extends BaseActivity implements View.OnClickListener {

    private int page = 1;
    private int perpage = 10;


    /**
     * The request callback and the adapter share this list: the callback adds to it in place and
     * the adapter reads it, so notifyDataSetChanged is enough to show new rows.
     */
    private List<ApplyListEntity> dataList = new ArrayList<ApplyListEntity>();
    private OfficeApplyListAdapter listAdapter;

    private ImageButton back_img_btn; //返回


    private XListView content_listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_apply_list);


        initView();
        // The success callback calls listAdapter, which initListAdapter assigns on the next line.
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);

    }



    @Override
    protected void initData() {
        showLoading("正在加载...");

        HttpRequestLogic.getApplyList(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONArray jsonArray = JSON.parseArray(result);
                // An empty array leaves the list empty and shows no message; the loading indicator
                // has already been hidden above.
                if (jsonArray.size() != 0) {
                    // The array is serialised again so fastjson can bind each element to
                    // ApplyListEntity. The entries are appended after any earlier ones rather than
                    // replacing them.
                    List<ApplyListEntity> list = JSON.parseArray(jsonArray.toJSONString(), ApplyListEntity.class);
                    dataList.addAll(list);
                    listAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    public void initListAdapter() {

        listAdapter = new OfficeApplyListAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(ApplyListEntity t) {
                return R.layout.activity_office_apply_list_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, ApplyListEntity t) {
                viewHolder.setText(R.id.title, t.getTitle());
                viewHolder.setText(R.id.before_address, t.getNowplaces());
                viewHolder.setText(R.id.go_address, t.getPlaces());
                viewHolder.setText(R.id.add_date, t.getAdd_date());
                viewHolder.setText(R.id.status12, t.getStatus_name());
                viewHolder.setText(R.id.status3, t.getStatus_name());
                viewHolder.setText(R.id.opinion, "(" + t.getOpinion() + ")");

                // Status "1" or "2" shows only status12. Any other value, for example "3", shows
                // status3 plus the opinion wrapped in brackets, so an opinion of "agreed" appears
                // as "(agreed)". status12 and status3 carry the same status_name text, and only
                // one of them is visible at a time.
                if(t.getStatus().equalsIgnoreCase("1") || t.getStatus().equalsIgnoreCase("2") ) {
                    // The other views are set back to GONE, so a recycled row does not keep a
                    // view made visible for an earlier item.
                    viewHolder.getView(R.id.status12).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.status3).setVisibility(View.GONE);
                    viewHolder.getView(R.id.opinion).setVisibility(View.GONE);
                }else {
                    viewHolder.getView(R.id.status12).setVisibility(View.GONE);
                    viewHolder.getView(R.id.status3).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.opinion).setVisibility(View.VISIBLE);
                }

            }

            // Tapping a row has no effect.
            @Override
            public void onItemClickAction(ApplyListEntity t) {

            }
        };
        content_listview.setAdapter(listAdapter);


    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button is the only view registered with this listener, and it closes the
            // screen.
            case R.id.back_img_btn:
                finish();
                break;

            default:
                break;
        }
    }

}
