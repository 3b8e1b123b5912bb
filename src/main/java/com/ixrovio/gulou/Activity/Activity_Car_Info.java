/*
 * Lists the vehicles of the user held in AppData.userEntity, showing car_num, car_model and
 * add_time for each. initData sends the request as soon as the views exist, and only a non-empty
 * reply gets an adapter. An empty reply leaves the list blank with no message, while a failure
 * logs the error and shows a toast.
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
import com.ixrovio.gulou.Adapters.CarListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Car_Info extends BaseActivity implements View.OnClickListener{

    private XListView content_listview;
    /**
     * Set only by a successful load and read by initListAdapter; it stays null until then.
     */
    private JSONArray car_list;
    private CarListAdapter car_list_adapter;
    private ImageButton back_img_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_info);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        content_listview = (XListView) findViewById(R.id.content_listview);
        // The whole list comes in one request, so pull-to-refresh and load-more are turned off.
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        showLoading("正在加载...");
        HttpRequestLogic.getCarListInfo(AppData.userEntity.getUser_id(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                car_list = JSON.parseArray(result);
                // With an empty array no adapter is built, so the list stays empty and no message
                // is shown.
                if (car_list.size() != 0) {
                    initListAdapter();
                    car_list_adapter.notifyDataSetChanged();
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

    /**
     * Builds a fresh adapter over car_list each time it is called, writing each object's car_num,
     * car_model and add_time into the item layout, then sets it on the list.
     */
    public void initListAdapter() {
        car_list_adapter = new CarListAdapter(context, car_list) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return R.layout.activity_car_info_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                viewHolder.setText(R.id.car_num, t.getString("car_num"));
                viewHolder.setText(R.id.car_model, t.getString("car_model"));
                viewHolder.setText(R.id.add_time, t.getString("add_time"));
            }
        };
        content_listview.setAdapter(car_list_adapter);
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_img_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
