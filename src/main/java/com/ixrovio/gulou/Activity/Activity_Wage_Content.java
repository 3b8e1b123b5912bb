/*
 * Shows one month's wage details for the current user. initData reads the "month" extra set by
 * Activity_Wage and requests the details with it. When the response array is non-empty, it becomes
 * dataList and the adapter is built over it. Each row shows a title and an amount, with the unit
 * label shown only beside an amount.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.OfficeContactsSearchAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

/**
 * 工资条详情页面
 */
public class Activity_Wage_Content extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn;
    private XListView content_listview;

    private OfficeContactsSearchAdapter listAdapter;
    /**
     * Replaced by the response array in initData. The adapter is built only after that
     * replacement, so it sees the loaded rows.
     */
    private JSONArray dataList = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wage_content);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        content_listview = (XListView) findViewById(R.id.content_listview);
        // Pull-to-refresh and load-more are off, so the details are requested once each time the
        // page opens.
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // The month comes from the extra that Activity_Wage puts on its intent and is passed to
        // getWageInfo unchanged.
        String month = extras.getString("month");
        showLoading("正在加载...");
        HttpRequestLogic.getWageInfo(AppData.userEntity.getUser_id(), month, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The response body is parsed as an array of row objects. An empty array leaves
                // the list without an adapter.
                JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray.size() != 0) {
                    dataList = jsonArray;
                    initListAdapter();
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
        // Rows use activity_wage_content_item and read the "money" and "title" keys of each
        // object.
        listAdapter = new OfficeContactsSearchAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return R.layout.activity_wage_content_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                viewHolder.setText(R.id.money, t.getString("money"));
                viewHolder.setText(R.id.title, t.getString("title"));
                // An empty amount hides the unit label, so rows without a figure show only their
                // title; a row with an amount shows it again, recycled or not.
                if (t.getString("money").equalsIgnoreCase("")) {
                    viewHolder.getView(R.id.unit).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.unit).setVisibility(View.VISIBLE);
                }
            }

            // Tapping a detail row does nothing.
            @Override
            public void onItemClickAction(JSONObject t, View v) {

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
            case R.id.back_img_btn:
                finish();
                break;
        }
    }
}
