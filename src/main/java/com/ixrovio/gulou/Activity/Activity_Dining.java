/*
 * Shows a canteen's dining page: one request fills four dish grids, a sideways-scrolling row of
 * canteens and a ring showing eatNum out of allNum, and a tap on a dish opens a like/dislike
 * comment panel. The flow starts in onCreate with initView, which binds each MyAdapter to one of
 * the shared list fields. It then runs initData, which picks the canteen id last saved in
 * preferences, and setData, which fetches that canteen. Each successful load refills the lists in
 * place and saves the canteen id returned. Tapping a canteen calls setData again, and tapping a
 * dish records menu_id for submitComment, which also sends comment_type and canteen_id.
 */
package com.ixrovio.gulou.Activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.Adapters.CanteenListAdapter;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.CanteenEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.Views.CircleProgressView;
import com.ixrovio.gulou.Views.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Dining extends BaseActivity implements View.OnClickListener {

    private ScrollGridView dining_dish_content, dining2_dish_content, dining3_dish_content, dining4_dish_content, dining_address_box;
    /**
     * Each day list is handed by reference to its MyAdapter in initView, so refreshes must clear
     * and refill these lists rather than assign new ones.
     */
    private List<CanteenEntity.DailyList> dailyList1 = new ArrayList<CanteenEntity.DailyList>();
    private List<CanteenEntity.DailyList> dailyList2 = new ArrayList<CanteenEntity.DailyList>();
    private List<CanteenEntity.DailyList> dailyList3 = new ArrayList<CanteenEntity.DailyList>();
    private List<CanteenEntity.DailyList> dailyList4 = new ArrayList<CanteenEntity.DailyList>();
    private List<CanteenEntity.CanteenList> canteenList = new ArrayList<CanteenEntity.CanteenList>();
    private MyAdapter dining1_adapter, dining2_adapter, dining3_adapter, dining4_adapter;
    private CanteenListAdapter canteen_adapter;
    private ImageButton back_img_btn;
    private TextView dining_user_num;
    private LinearLayout alpha_box, subimt_box, btn_zan_box, btn_cai_box;
    private ImageView btn_zan_select, btn_zan_not_select, btn_cai_not_select, btn_cai_select;
    private EditText comment_content;
    private Button submit_button;
    /**
     * "0" means no saved canteen; after each successful load it holds the canteen_id from the
     * response.
     */
    private String canteen_id = "0";
    /**
     * Set to 1 by the zan box and 2 by the cai box, and sent as the string "1" or "2" by
     * submitComment; it starts at 1.
     */
    private int comment_type = 1;
    /**
     * Set by MyAdapter.onItemClick to the dish last tapped; submitComment sends it as the rated
     * menu item.
     */
    private String menu_id = "0";
    private TextView evaluation_menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dining);
        initView();
        initData();
        bindListener();
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView() {
        dining_dish_content = (ScrollGridView) findViewById(R.id.dining_dish_content);
        dining2_dish_content = (ScrollGridView) findViewById(R.id.dining2_dish_content);
        dining3_dish_content = (ScrollGridView) findViewById(R.id.dining3_dish_content);
        dining4_dish_content = (ScrollGridView) findViewById(R.id.dining4_dish_content);
        dining_address_box = (ScrollGridView) findViewById(R.id.dining_address_box);
        // The adapters are built here before any data arrives, over the empty list fields; they
        // are attached to the grids in initAdapter after the first successful load.
        dining1_adapter = new MyAdapter(this, dailyList1);
        dining2_adapter = new MyAdapter(this, dailyList2);
        dining3_adapter = new MyAdapter(this, dailyList3);
        dining4_adapter = new MyAdapter(this, dailyList4);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        dining_user_num = (TextView) findViewById(R.id.dining_user_num);
        alpha_box = (LinearLayout) findViewById(R.id.alpha_box);
        subimt_box = (LinearLayout) findViewById(R.id.subimt_box);
        btn_zan_select = (ImageView) findViewById(R.id.btn_zan_select);
        btn_zan_not_select = (ImageView) findViewById(R.id.btn_zan_not_select);
        btn_cai_not_select = (ImageView) findViewById(R.id.btn_cai_not_select);
        btn_cai_select = (ImageView) findViewById(R.id.btn_cai_select);
        btn_zan_box = (LinearLayout) findViewById(R.id.btn_zan_box);
        btn_cai_box = (LinearLayout) findViewById(R.id.btn_cai_box);
        comment_content = (EditText) findViewById(R.id.comment_content);
        submit_button = (Button) findViewById(R.id.submit_button);
        evaluation_menu = (TextView) findViewById(R.id.evaluation_menu);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // The saved id comes from setData's success handler, so the page reopens on the last
        // canteen viewed; a stored or default "0" leaves canteen_id at its initial "0".
        String can_id = SharedPreferencesUtils.getSharedPreferences(context, "dining_canteen_id", "0");
        if (!can_id.equalsIgnoreCase("0")) {
            canteen_id = can_id;
        }
        setData(canteen_id);
    }

    /**
     * Loads one canteen and refreshes the whole page from the response; it is used both at
     * start-up and whenever a canteen in the row is tapped.
     */
    private void setData(String can_id) {
        showLoading("正在加载...");
        HttpRequestLogic.getDiningInfo(AppData.userEntity.getUser_id(), can_id, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray canteen_list = jsonObject.getJSONArray("canteen_list");
                JSONArray daily_list1 = jsonObject.getJSONArray("daily1_list");
                JSONArray daily_list2 = jsonObject.getJSONArray("daily2_list");
                JSONArray daily_list3 = jsonObject.getJSONArray("daily3_list");
                JSONArray daily_list4 = jsonObject.getJSONArray("daily4_list");
                // The response's canteen_id replaces the requested one and is persisted before
                // initAdapter, so the canteen adapter is built with the id actually returned.
                canteen_id = (String) jsonObject.get("canteen_id");
                SharedPreferencesUtils.saveSharedPreferences(context, "dining_canteen_id", canteen_id);
                // Runs on every successful load, so the grids are re-attached and a new
                // CanteenListAdapter is created each time with the current canteen_id.
                initAdapter();
                String eatNum = (String) jsonObject.get("eatNum");
                // eatNum is read as a String and allNum as an Integer; the casts follow the types
                // these fields have in the response.
                int allNum = (Integer) jsonObject.get("allNum");
                List<CanteenEntity.CanteenList> canteen = JSON.parseArray(canteen_list.toJSONString(), CanteenEntity.CanteenList.class);
                List<CanteenEntity.DailyList> daily1 = JSON.parseArray(daily_list1.toJSONString(), CanteenEntity.DailyList.class);
                List<CanteenEntity.DailyList> daily2 = JSON.parseArray(daily_list2.toJSONString(), CanteenEntity.DailyList.class);
                List<CanteenEntity.DailyList> daily3 = JSON.parseArray(daily_list3.toJSONString(), CanteenEntity.DailyList.class);
                List<CanteenEntity.DailyList> daily4 = JSON.parseArray(daily_list4.toJSONString(), CanteenEntity.DailyList.class);
                dining_user_num.setText(eatNum);
                // num is a float, so the ratio is not cut to zero by integer division; for
                // example, eatNum "45" and allNum 300 give 45/300*100 = 15, so the progress is 15.
                float num = Float.parseFloat(eatNum);
                CircleProgressView circleView = (CircleProgressView) findViewById(R.id.dining_circle);
                circleView.setVisibility(View.INVISIBLE);
                circleView.setProgress(Math.round(num / allNum * 100));
                circleView.setBit(BitmapFactory.decodeResource(getResources(), R.drawable.dining_progress_dot));
                circleView.setVisibility(View.VISIBLE);
                // The lists are cleared and refilled in place because the adapters keep references
                // to these exact list objects; each notify call then redraws its grid.
                dailyList1.clear();
                dailyList1.addAll(daily1);
                dailyList2.clear();
                dailyList2.addAll(daily2);
                dailyList3.clear();
                dailyList3.addAll(daily3);
                dailyList4.clear();
                dailyList4.addAll(daily4);
                canteenList.clear();
                canteenList.addAll(canteen);
                dining1_adapter.notifyDataSetChanged();
                dining2_adapter.notifyDataSetChanged();
                dining3_adapter.notifyDataSetChanged();
                dining4_adapter.notifyDataSetChanged();
                canteen_adapter.notifyDataSetChanged();
                // The canteen row gets one column per canteen in the response.
                int colum_num = canteen_list.size();
                setCanteenWidth(colum_num);
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString",errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    /**
     * Sends the typed text with the current comment_type, canteen_id and menu_id. On success the
     * overlay and panel close. On failure they stay open and the toast appends the error text.
     */
    private void submitComment() {
        showLoading("正在加载...");
        String com_con = comment_content.getText().toString();
        HttpRequestLogic.submitDiningComment(AppData.userEntity.getUser_id(), comment_type + "", com_con, canteen_id, menu_id, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtil.showLongToast(context, "评价成功!");
                alpha_box.setVisibility(View.GONE);
                subimt_box.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString",errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!" + errorString);
            }
        });
    }

    /**
     * Each column is a third of the screen width, and the grid is made wide enough for all
     * columns, so more than three canteens overflow sideways. For example, width 1080 and 5
     * canteens give 360 per column and a 1800-wide grid. The division happens first, so width 1081
     * still gives 360.
     */
    public void setCanteenWidth(int colum_num) {
        dining_address_box.setVisibility(View.INVISIBLE);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams gridParams = dining_address_box.getLayoutParams();
        gridParams.width = (width / 3) * colum_num;
        dining_address_box.setLayoutParams(gridParams);
        dining_address_box.setNumColumns(colum_num);
        dining_address_box.setColumnWidth(width / 3);
        dining_address_box.setVisibility(View.VISIBLE);
    }

    protected void initAdapter() {
        dining_dish_content.setAdapter(dining1_adapter);
        dining2_dish_content.setAdapter(dining2_adapter);
        dining3_dish_content.setAdapter(dining3_adapter);
        dining4_dish_content.setAdapter(dining4_adapter);
        // A tap on a canteen makes it current and reloads the whole page for it through setData.
        canteen_adapter = new CanteenListAdapter(this, canteenList, canteen_id) {
            @Override
            public void onItemClick(CanteenEntity.CanteenList canteen) {
                canteen_id = canteen.getCanteen_id();
                setData(canteen_id);
            }
        };
        dining_address_box.setAdapter(canteen_adapter);
    }

    /**
     * 事件绑定
     */
    @Override
    protected void bindListener() {
        // subimt_box has no case in onClick, so a tap on it reaches the default branch and changes
        // nothing.
        back_img_btn.setOnClickListener(this);
        alpha_box.setOnClickListener(this);
        subimt_box.setOnClickListener(this);
        btn_zan_box.setOnClickListener(this);
        btn_cai_box.setOnClickListener(this);
        submit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.submit_button:
                submitComment();
                break;
            // A tap on the dimmed overlay closes the comment panel without submitting.
            case R.id.alpha_box:
                alpha_box.setVisibility(View.GONE);
                subimt_box.setVisibility(View.GONE);
                break;
            // Shows the selected like icon, clears the dislike icon and sets comment_type to 1;
            // the cai branch below mirrors this with 2.
            case R.id.btn_zan_box:
                btn_zan_select.setVisibility(View.VISIBLE);
                btn_zan_not_select.setVisibility(View.GONE);
                btn_cai_not_select.setVisibility(View.VISIBLE);
                btn_cai_select.setVisibility(View.GONE);
                comment_type = 1;
                break;
            case R.id.btn_cai_box:
                btn_zan_select.setVisibility(View.GONE);
                btn_zan_not_select.setVisibility(View.VISIBLE);
                btn_cai_not_select.setVisibility(View.GONE);
                btn_cai_select.setVisibility(View.VISIBLE);
                comment_type = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Lists the dish names of one day list. It reads the list passed in by reference, so it sees
     * the refills made in setData.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CanteenEntity.DailyList> mDailyList;

        MyAdapter(Context context, List<CanteenEntity.DailyList> list) {
            this.context = context;
            mDailyList = list;
        }

        @Override
        public int getCount() {
            return mDailyList.size();
        }

        @Override
        public Object getItem(int i) {
            return mDailyList.get(i);
        }

        @Override
        public long getItemId(int id) {
            // The row position serves as the item id.
            return id;
        }

        /**
         * Opens the comment panel for a dish and records its menu_id. comment_type and the typed
         * text are not reset, so the previous choices carry over.
         */
        public void onItemClick(CanteenEntity.DailyList daily) {
            alpha_box.setVisibility(View.VISIBLE);
            subimt_box.setVisibility(View.VISIBLE);
            menu_id = daily.getMenu_id();
            evaluation_menu.setText(daily.getDishes());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call.
            View canteen_view = LayoutInflater.from(context).inflate(R.layout.activity_main_dining_canteen_item, null);
            TextView canteen = (TextView) canteen_view.findViewById(R.id.dining_canteen_item_text);
            CanteenEntity.DailyList daily = (CanteenEntity.DailyList) getItem(position);
            canteen.setText(daily.getDishes());
            canteen_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by position when the tap happens, so it matches the
                    // list contents at that moment.
                    onItemClick((CanteenEntity.DailyList) getItem(position));
                }
            });
            return canteen_view;
        }
    }
}
