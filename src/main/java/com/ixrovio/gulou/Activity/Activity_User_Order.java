/*
 * Shows the user's order history, meal debits and top-ups, ten per page in a pull-to-refresh list.
 * initData delegates to loadMainInfo, which requests the current page, flattens the reply into
 * UserOrder rows and replaces or appends them in dataList, the list the adapter shows. Pulling
 * down resets page to 1, pulling up moves to the next page, and a failed load undoes that move.
 * Each row's type picks both the item layout and how the amount is shown.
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
import com.ixrovio.gulou.Adapters.UserOrderAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.UserOrder;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_User_Order extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn;
    private XListView content_listview;
    private List<UserOrder> dataList = new ArrayList<UserOrder>();
    private UserOrderAdapter listAdapter;
    /**
     * One-based page number, shared by the list listener and loadMainInfo's callbacks.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int perpage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {
        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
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
                // Page advances before the request and is rolled back on failure.
                page++;
                initData();
            }
        });

        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    public void initListAdapter() {
        listAdapter = new UserOrderAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(UserOrder t) {
                // Type "1" uses the first item layout and any other type uses the second.
                // convertItem branches on the same test, so the two must be changed together.
                return t.getType().equalsIgnoreCase("1") ? R.layout.activity_my_order_item : R.layout.activity_my_order_item2;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, UserOrder t) {
                // Type "1" rows are labelled as a meal with a minus before debitmoney, and other
                // rows as a top-up with a plus: debitmoney "12" becomes "-12" or "+12". The day,
                // address name and eatdate fields are filled the same way for both.
                if (t.getType().equalsIgnoreCase("1")) {
                    viewHolder.setText(R.id.order_title1, "就餐");
                    viewHolder.setText(R.id.money_num, "-" + t.getDebitmoney());
                    viewHolder.setText(R.id.m_h_date, t.getDay());
                } else {
                    viewHolder.setText(R.id.order_title1, "充值");
                    viewHolder.setText(R.id.money_num, "+" + t.getDebitmoney());
                    viewHolder.setText(R.id.m_h_date, t.getDay());
                }
                viewHolder.setText(R.id.address_name, t.getAddressname());
                viewHolder.setText(R.id.eat_date, t.getEatdate());
            }

            @Override
            public void onItemClickAction(UserOrder t) {

            }
        };
        content_listview.setAdapter(listAdapter);
    }

    public void loadMainInfo() {
        showLoading("正在加载...");
        // Asks for the current page for the logged-in user; both refresh and load-more come
        // through here.
        HttpRequestLogic.getOrderList(AppData.userEntity.getUser_id(), page, perpage, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // A first-page reply replaces the rows; later pages are appended.
                if (page == 1) {
                    dataList.clear();
                }

                JSONArray jsonArray = JSON.parseArray(result);

                // The adapter is created once in onCreate and only notified here. The request is
                // started before initListAdapter runs, so this relies on the reply arriving after
                // the adapter exists.
                if (jsonArray.size() != 0) {
                    // flatten each entry's "data" object and carry its month along
                    JSONArray orders = new JSONArray();
                    // Each entry is read as an object with a "month" field and a nested "data"
                    // object. The month is copied into that nested object, so
                    // {"month":"M","data":{"type":"1"}} becomes {"type":"1","month":"M"} before it
                    // is bound to UserOrder.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject entry = (JSONObject) jsonArray.get(i);
                        JSONObject order = (JSONObject) entry.get("data");
                        order.put("month", entry.get("month"));
                        orders.add(order);
                    }
                    List<UserOrder> list = JSON.parseArray(orders.toJSONString(), UserOrder.class);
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
                // Undoes the increment from onLoadMore: a failed page 4 leaves page at 3, and a
                // failed first page stays at 1.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    @Override
    protected void initData() {
        loadMainInfo();
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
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
