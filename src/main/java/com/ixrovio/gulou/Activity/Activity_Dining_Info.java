/*
 * Shows the current user's card records in a list, one row per element of the JSON array that
 * HttpRequestLogic.getWalletInfo returns. The adapter is created only after the data arrives. Each
 * record picks one of two row layouts from its "type" field, and type "1" rows show card type and
 * balance while other rows show sex and birthday.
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
import com.ixrovio.gulou.Adapters.DiningUserAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Dining_Info extends BaseActivity implements View.OnClickListener {


    private ImageButton back_img_btn;
    private XListView content_listview;
    private DiningUserAdapter dining_user_apdpter;
    /**
     * This stays null until the first successful response, which is why the adapter is built in
     * the success handler and not in initView.
     */
    private JSONArray user_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_info);
        initView();
        initData();
        bindListener();
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        content_listview = (XListView) findViewById(R.id.content_listview);
        // Pull-to-refresh and load-more are both turned off, so the list is loaded once per
        // opening of the screen.
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        showLoading("正在加载...");
        HttpRequestLogic.getWalletInfo(AppData.userEntity.getUser_id(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The body is expected to be a JSON array whose elements are objects, since the
                // adapter hands each one to its callbacks as a JSONObject.
                user_list = JSON.parseArray(result);
                initListAdapter();
                dining_user_apdpter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString",errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    public void initListAdapter(){
        // Type "1", compared ignoring case, uses activity_dining_info_item. Any other value uses
        // activity_dining_info_item2.
        dining_user_apdpter = new DiningUserAdapter(context, user_list) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return t.getString("type").equalsIgnoreCase("1") ? R.layout.activity_dining_info_item : R.layout.activity_dining_info_item2;
            }
            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                // This applies the same type test as getViewLayoutId, so the fields filled match
                // the layout chosen for the row.
                if(t.getString("type").equalsIgnoreCase("1")){
                    viewHolder.setText(R.id.user_real_name, t.getString("real_name"));
                    viewHolder.setText(R.id.user_card_num, t.getString("card_id"));
                    viewHolder.setText(R.id.user_card_type, t.getString("type_name"));
                    viewHolder.setText(R.id.user_card_balance, t.getString("balance"));
                }else{
                    viewHolder.setText(R.id.user_real_name, t.getString("real_name"));
                    // Records of the other type carry the card number under the key "cardid"
                    // instead of "card_id".
                    viewHolder.setText(R.id.user_card_num, t.getString("cardid"));
                    viewHolder.setText(R.id.user_sex, t.getString("sex"));
                    viewHolder.setText(R.id.user_birthday, t.getString("birth"));
                }
            }
        };
        content_listview.setAdapter(dining_user_apdpter);
    }
    /**
     * 事件绑定
     */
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
            default:
                break;
        }
    }
}
