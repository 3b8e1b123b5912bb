/*
 * Lists the directory users that match a search. initData reads the "query" extra from the intent,
 * sends it to HttpRequestLogic.searchDepartUser for the current user, and shows the returned JSON
 * objects directly without mapping them to an entity class. Each row shows department-branch,
 * telephone, mobile and address, and tapping a row does nothing.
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

public class Activity_Office_Contacts_Search extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as an empty array so the adapter built in onCreate has something to bind before the
     * reply arrives. The success callback replaces it with the server's array.
     */
    private JSONArray dataList = new JSONArray();
    private OfficeContactsSearchAdapter listAdapter;

    private ImageButton back_img_btn; //返回

    private XListView content_listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_contacts_search);


        initView();
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {
        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        // Expects the intent to carry extras holding a "query" string, as the contacts screen's
        // search box supplies.
        String query = getIntent().getExtras().getString("query");
        showLoading("正在加载...");

        HttpRequestLogic.searchDepartUser(AppData.userEntity.getUser_id(),query, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONArray jsonArray = JSON.parseArray(result);
                // An empty result leaves the list blank and shows no message.
                if (jsonArray.size() != 0) {
                  // The field is reassigned rather than filled, so initListAdapter on the next
                  // line builds a new adapter over the new array.
                  dataList = jsonArray;
                  initListAdapter();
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
        listAdapter = new OfficeContactsSearchAdapter(context,dataList) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return  R.layout.activity_office_contacts_search_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                // For example, departname "Finance" and branch "Accounts" appear as
                // "Finance-Accounts".
                viewHolder.setText(R.id.user_depart, t.getString("departname") + "-" + t.getString("branch"));
                viewHolder.setText(R.id.user_tel, t.getString("tel"));
                viewHolder.setText(R.id.user_phone, t.getString("phone"));
                viewHolder.setText(R.id.user_address, t.getString("address"));

            }

            @Override
            public void onItemClickAction(JSONObject t,View view) {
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
        // The back button is the only view registered with this listener, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;

            default:
                break;
        }
    }
}
