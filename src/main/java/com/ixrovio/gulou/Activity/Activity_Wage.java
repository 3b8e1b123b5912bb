/*
 * Shows the current user's list of wage months and opens the detail page for a tapped month.
 * initData requests the list, stores is_forbidden and msg in fields, wraps each month string in an
 * object under a "month" key, and then calls checkUser. checkUser either shows a dialog whose
 * button closes the page or builds the adapter over dataList. The list is loaded only once,
 * because pull-to-refresh and load-more are turned off.
 */
package com.ixrovio.gulou.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
 * 工资条页面
 */
public class Activity_Wage extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn;
    private XListView content_listview;

    private OfficeContactsSearchAdapter listAdapter;
    /**
     * Rows for the adapter, each an object holding one "month" string. initData fills it before
     * initListAdapter reads it.
     */
    private JSONArray dataList = new JSONArray();
    /**
     * Set in initData's callback from the response, then read by checkUser along with msg.
     */
    private int is_forbidden = 0;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wage);

        initView();
        initData();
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
        HttpRequestLogic.getWageList(AppData.userEntity.getUser_id(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject json = JSON.parseObject(result);
                int forbidden = json.getIntValue("is_forbidden");
                msg = json.getString("msg");
                is_forbidden = forbidden;
                // Months are read only when forbidden is 0. Any other value leaves dataList empty;
                // checkUser then shows the dialog for 1, or an empty list for other values.
                if (forbidden == 0) {
                    JSONArray jsonArray = JSON.parseArray(json.getString("monthList"));
                    // An empty month list returns before checkUser is called, so no adapter is set
                    // and the page stays blank.
                    if (jsonArray.size() == 0) {
                        return;
                    } else {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject ob = new JSONObject();
                            // Each month string is wrapped in its own object, because the
                            // adapter's rows are JSONObject values read by key.
                            ob.put("month", jsonArray.get(i).toString());
                            dataList.add(ob);
                        }

                    }
                }
                checkUser();
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                // On failure only the toast is shown, and no list is built.
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }


    public void checkUser() {
        // 1：用户禁止查询
        if (is_forbidden == 1) {
            // The dialog shows the server's msg, and its only button closes the page.
            new AlertDialog.Builder(Activity_Wage.this).setTitle("提示框")
                    .setMessage(msg)
                    .setPositiveButton(
                            "是", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    finish();
                                }
                            }).show();
        } else {
            initListAdapter();
        }
    }

    public void initListAdapter() {
        // Each row uses activity_wage_item and shows its month. Tapping a row passes that month
        // string as the "month" extra, which Activity_Wage_Content reads to request the details.
        listAdapter = new OfficeContactsSearchAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return R.layout.activity_wage_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                viewHolder.setText(R.id.date, t.getString("month"));
            }

            @Override
            public void onItemClickAction(JSONObject t, View v) {
                Intent intent = new Intent(Activity_Wage.this, Activity_Wage_Content.class);
                intent.putExtra("month", t.getString("month"));
                startActivity(intent);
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
