/*
 * Shows parking information for one selected place: a horizontally scrolling grid of places, up to
 * five parking-type cards with used and total counts, and up to two recent parking records.
 * initData reads the stored place id, falling back to "0", and calls loadParkInfo, whose success
 * callback refills parkList, rebuilds the adapter, fills the cards through setData and sizes the
 * grid. Tapping a place stores its id and the current horizontal scroll offset in shared
 * preferences, then reloads. onCreate restores that stored offset after a one-second delay, so
 * both the selection and the scroll position survive leaving and reopening the screen.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.SharedPreferencesUtils;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.Adapters.ParkAdapter;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.ParkEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.Views.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Park extends BaseActivity implements View.OnClickListener{

    private LinearLayout park_box;

    // 停车信息
    private LinearLayout park_type_box_2;
    private LinearLayout park_type_1;
    private TextView park_type_1_name;
    private TextView park_type_1_used;
    private TextView park_type_1_all;

    private LinearLayout park_type_2;
    private TextView park_type_2_name;
    private TextView park_type_2_used;
    private TextView park_type_2_all;

    private LinearLayout park_type_3;
    private TextView park_type_3_name;
    private TextView park_type_3_used;
    private TextView park_type_3_all;

    private LinearLayout park_type_4;
    private TextView park_type_4_name;
    private TextView park_type_4_used;
    private TextView park_type_4_all;

    private LinearLayout park_type_5;
    private TextView park_type_5_name;
    private TextView park_type_5_used;
    private TextView park_type_5_all;

    // 停车记录信息
    private LinearLayout stop_car_box;

    private LinearLayout stop_car_1;
    private TextView stop_car_1_address;
    private TextView stop_car_1_name;
    private TextView stop_car_1_date;

    private LinearLayout stop_car_2;
    private TextView stop_car_2_address;
    private TextView stop_car_2_name;
    private TextView stop_car_2_date;

    private LinearLayout history_stop_car;

    /**
     * Id sent when no place id has been stored yet; each successful load overwrites it with the
     * server's "place_id".
     */
    private String place_id = "0";

    private ImageButton back_img_btn;

    private ScrollGridView park_address_box;

    private ParkAdapter park_adapter;

    private HorizontalScrollView park_scroll_list;

    /**
     * Stop-car records from the latest successful load; an empty array is substituted when the
     * server returns none, so setStopCar always gets an array.
     */
    private JSONArray stop_car;

    /**
     * Backing list passed to every ParkAdapter; loadParkInfo clears and refills this same instance
     * rather than replacing it.
     */
    private List<ParkEntity.ParkPlace> parkList = new ArrayList<ParkEntity.ParkPlace>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_park);
        initView();
        initData();
        bindListener();

        // The scroll is restored one second after onCreate, on a Runnable posted to this Handler's
        // looper; if the grid has not been filled by then, the scroll view clamps the offset to
        // the content it has.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String scroll_x = SharedPreferencesUtils.getSharedPreferences(context, "scroll_x", "0");
                // "0" is both the default and a stored offset of zero, so neither case scrolls;
                // otherwise the stored string, such as "480", scrolls 480 pixels to the right, and
                // the list is hidden and shown again straight after.
                if(!scroll_x.equalsIgnoreCase("0")){
                    park_scroll_list.smoothScrollTo(Integer.parseInt(scroll_x), 0);
                    park_scroll_list.setVisibility(View.INVISIBLE);
                    park_scroll_list.setVisibility(View.VISIBLE);
                }
            }
        }, 1000);
    }

    @Override
    protected void initView() {
        park_box = (LinearLayout)findViewById(R.id.park_box);

        // 停车信息
        park_type_box_2 = (LinearLayout)findViewById(R.id.park_type_box_2);

        park_type_1 = (LinearLayout)findViewById(R.id.park_type_1);
        park_type_1_name = (TextView)findViewById(R.id.park_type_1_name);
        park_type_1_used = (TextView)findViewById(R.id.park_type_1_used);
        park_type_1_all = (TextView)findViewById(R.id.park_type_1_all);


        park_type_2 = (LinearLayout)findViewById(R.id.park_type_2);
        park_type_2_name = (TextView)findViewById(R.id.park_type_2_name);
        park_type_2_used = (TextView)findViewById(R.id.park_type_2_used);
        park_type_2_all = (TextView)findViewById(R.id.park_type_2_all);

        park_type_3 = (LinearLayout)findViewById(R.id.park_type_3);
        park_type_3_name = (TextView)findViewById(R.id.park_type_3_name);
        park_type_3_used = (TextView)findViewById(R.id.park_type_3_used);
        park_type_3_all = (TextView)findViewById(R.id.park_type_3_all);

        park_type_4 = (LinearLayout)findViewById(R.id.park_type_4);
        park_type_4_name = (TextView)findViewById(R.id.park_type_4_name);
        park_type_4_used = (TextView)findViewById(R.id.park_type_4_used);
        park_type_4_all = (TextView)findViewById(R.id.park_type_4_all);


        park_type_5 = (LinearLayout)findViewById(R.id.park_type_5);
        park_type_5_name = (TextView)findViewById(R.id.park_type_5_name);
        park_type_5_used = (TextView)findViewById(R.id.park_type_5_used);
        park_type_5_all = (TextView)findViewById(R.id.park_type_5_all);

        // 停车记录信息
        stop_car_box = (LinearLayout)findViewById(R.id.stop_car_box);

        stop_car_1 = (LinearLayout)findViewById(R.id.stop_car_1);
        stop_car_1_address = (TextView)findViewById(R.id.stop_car_1_address);
        stop_car_1_name = (TextView)findViewById(R.id.stop_car_1_name);
        stop_car_1_date = (TextView)findViewById(R.id.stop_car_1_date);

        stop_car_2 = (LinearLayout)findViewById(R.id.stop_car_2);
        stop_car_2_address = (TextView)findViewById(R.id.stop_car_2_address);
        stop_car_2_name = (TextView)findViewById(R.id.stop_car_2_name);
        stop_car_2_date = (TextView)findViewById(R.id.stop_car_2_date);

        history_stop_car = (LinearLayout)findViewById(R.id.history_stop_car);

        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);

        park_address_box = (ScrollGridView) findViewById(R.id.park_address_box);

        park_scroll_list = (HorizontalScrollView) findViewById(R.id.park_scroll_list);

    }

    @Override
    protected void initData() {
        // An empty string means no place has been picked on this device yet, so the field default
        // is sent instead.
        String storedPlaceId = SharedPreferencesUtils.getSharedPreferences(context, "place_id", "");

        if(storedPlaceId.equalsIgnoreCase("")){
            storedPlaceId = place_id;
        }
        loadParkInfo(storedPlaceId);
    }


    /**
     * Each call shows the loading indicator and, on success, replaces everything displayed; on
     * failure the previous content stays and only a toast appears.
     */
    protected void loadParkInfo(final String p_id){
        showLoading("正在加载...");

        HttpRequestLogic.getParkInfo(AppData.userEntity.getUser_id(), p_id, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject jsonObject = JSON.parseObject(result);
                // The response object is read for four keys: "place_list", "stop_car", "place_id"
                // and "type_list".
                JSONArray place_l = jsonObject.getJSONArray("place_list");

                if(place_l.size()>=0){

                    // The places are converted into ParkPlace objects by round-tripping the array
                    // through a JSON string with fastjson.
                    List<ParkEntity.ParkPlace> places = JSON.parseArray(place_l.toJSONString(), ParkEntity.ParkPlace.class);
                    parkList.clear();
                    parkList.addAll(places);

                    JSONArray stop_c = jsonObject.getJSONArray("stop_car");
                    if (stop_c.size() > 0) {
                        stop_car = stop_c;
                    } else{
                        stop_car = new JSONArray();
                    }
                    // The server's place id is stored in the field before initAdapter runs, so
                    // when preferences hold no id the new adapter receives this one as the
                    // selected place.
                    place_id = jsonObject.getString("place_id");
                    // A new adapter is built and attached on every load; the notifyDataSetChanged
                    // below then refreshes it against the refilled parkList.
                    initAdapter();

                    JSONArray type_list = jsonObject.getJSONArray("type_list");
                    if(type_list.size() == 0){
                        type_list = new JSONArray();
                    }

                    // setData hides every card and record first, then shows only those the new
                    // arrays fill, so moving to a place with fewer types leaves no stale cards.
                    setData(stop_car, type_list);


                    park_adapter.notifyDataSetChanged();
                    // Grid width follows the number of places: 5 places on a 1080-pixel-wide
                    // display give columns of 360 and a grid 1800 wide inside the horizontal
                    // scroll view.
                    setPlaceGridWidth(places.size());
                }
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(Activity_Park.this.context,"加载失败，请稍后再试!");

            }
        });
    }

    /**
     * Each column is one third of the display width, so three places fit on screen and the rest
     * are reached by scrolling. Integer division truncates, so on a 1000-pixel display each column
     * is 333 and 4 columns make 1332.
     */
    public void setPlaceGridWidth(int colum_num){
        // The grid is hidden while its layout params and column settings change, then shown again
        // once both are set.
        this.park_address_box.setVisibility(View.INVISIBLE);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = this.park_address_box.getLayoutParams();
        params.width = (width / 3)*colum_num;
        this.park_address_box.setLayoutParams(params);
        this.park_address_box.setNumColumns(colum_num);
        this.park_address_box.setColumnWidth(width / 3);
        this.park_address_box.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored place id, falling back to the current field value, and passes it to the
     * adapter as the selected place.
     */
    protected void initAdapter(){
        String storedPlaceId = SharedPreferencesUtils.getSharedPreferences(context, "place_id", "");

        if(storedPlaceId.equalsIgnoreCase("")){
            storedPlaceId = place_id;
        }

        park_adapter = new ParkAdapter(this, parkList, storedPlaceId) {
            @Override
            public void onItemClick(ParkEntity.ParkPlace park) {
                Activity_Park.this.place_id = park.getPlace_id();
                SharedPreferencesUtils.saveSharedPreferences(Activity_Park.this.context, "place_id", Activity_Park.this.place_id);


                // getScrollX gives the horizontal offset in pixels; it is saved as a string
                // because the preference helper stores strings here.
                int scroll_x = park_scroll_list.getScrollX();


                SharedPreferencesUtils.saveSharedPreferences(Activity_Park.this.context, "scroll_x", String.valueOf(scroll_x));
                loadParkInfo(Activity_Park.this.place_id);
            }
        };

        park_address_box.setAdapter(park_adapter);
    }


    /**
     * The order matters: clearData resets every visibility first, then the two setters reveal only
     * the rows and cards that have data.
     */
    protected void setData(JSONArray stop_car, JSONArray type_list){
        clearData();
        setStopCar(stop_car);
        setTypeList(type_list);
    }

    /**
     * The two row containers are set to GONE, which removes them from layout, while the five cards
     * become INVISIBLE and keep their space, so a partly filled row keeps its card spacing.
     */
    protected void clearData(){
        park_box.setVisibility(View.GONE);
        park_type_box_2.setVisibility(View.GONE);

        park_type_1.setVisibility(View.INVISIBLE);
        park_type_2.setVisibility(View.INVISIBLE);
        park_type_3.setVisibility(View.INVISIBLE);
        park_type_4.setVisibility(View.INVISIBLE);
        park_type_5.setVisibility(View.INVISIBLE);

        stop_car_1.setVisibility(View.GONE);
        stop_car_2.setVisibility(View.GONE);
    }


    /**
     * Cards map by position: entry 0 also shows the first row, park_box, entry 3 shows the second
     * row, park_type_box_2, and entries past index 4 are ignored. For example, two types fill
     * cards 1 and 2, leave card 3 invisible and keep the second row gone. Each entry is cast to a
     * JSON object and read for "name", "usednum" and "allnum", with getString turning numbers into
     * text.
     */
    protected void setTypeList(JSONArray type_list){
        if (type_list.size() > 0) {
            for (int i = 0; i < type_list.size(); i++) {
                if (i == 0) {
                    park_box.setVisibility(View.VISIBLE);
                    park_type_1.setVisibility(View.VISIBLE);
                    JSONObject type_obj = (JSONObject) type_list.get(0);
                    park_type_1_name.setText(type_obj.getString("name"));
                    park_type_1_used.setText(type_obj.getString("usednum"));
                    park_type_1_all.setText(type_obj.getString("allnum"));
                }

                if (i == 1) {
                    park_type_2.setVisibility(View.VISIBLE);
                    JSONObject type_obj = (JSONObject) type_list.get(1);
                    park_type_2_name.setText(type_obj.getString("name"));
                    park_type_2_used.setText(type_obj.getString("usednum"));
                    park_type_2_all.setText(type_obj.getString("allnum"));
                }

                if (i == 2) {
                    park_type_3.setVisibility(View.VISIBLE);
                    JSONObject type_obj = (JSONObject) type_list.get(2);
                    park_type_3_name.setText(type_obj.getString("name"));
                    park_type_3_used.setText(type_obj.getString("usednum"));
                    park_type_3_all.setText(type_obj.getString("allnum"));
                }



                if (i == 3) {
                    park_type_box_2.setVisibility(View.VISIBLE);
                    park_type_4.setVisibility(View.VISIBLE);

                    JSONObject type_obj = (JSONObject) type_list.get(3);
                    park_type_4_name.setText(type_obj.getString("name"));
                    park_type_4_used.setText(type_obj.getString("usednum"));
                    park_type_4_all.setText(type_obj.getString("allnum"));
                }


                if (i == 4) {
                    park_type_5.setVisibility(View.VISIBLE);
                    JSONObject type_obj = (JSONObject) type_list.get(4);
                    park_type_5_name.setText(type_obj.getString("name"));
                    park_type_5_used.setText(type_obj.getString("usednum"));
                    park_type_5_all.setText(type_obj.getString("allnum"));
                }
            }
        }
    }

    /**
     * Only the first two records are shown, each read for "carnum", "stop_date" and "name"; with
     * an empty array both rows stay gone as clearData left them.
     */
    protected void setStopCar(JSONArray stop_car){
        if (stop_car.size() > 0) {
            for (int i = 0; i < stop_car.size(); i++) {
                if (i == 0) {
                    stop_car_1.setVisibility(View.VISIBLE);
                    JSONObject car_obj = (JSONObject) stop_car.get(0);
                    stop_car_1_name.setText(car_obj.getString("carnum"));
                    stop_car_1_date.setText(car_obj.getString("stop_date"));
                    stop_car_1_address.setText(car_obj.getString("name"));
                }

                if (i == 1) {
                    stop_car_2.setVisibility(View.VISIBLE);
                    JSONObject car_obj = (JSONObject) stop_car.get(1);
                    stop_car_2_name.setText(car_obj.getString("carnum"));
                    stop_car_2_date.setText(car_obj.getString("stop_date"));
                    stop_car_2_address.setText(car_obj.getString("name"));
                }
            }
        }
    }

    @Override
    protected void bindListener() {
        // Only the history row and the back button use this listener; taps on the place grid go
        // through the adapter's onItemClick instead.
        history_stop_car.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // history_stop_car opens the full parking record list on top of this screen, while back
        // closes this screen.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.history_stop_car:
                intent = new Intent(this, Activity_Park_List.class);
                startActivity(intent);
                break;
        }
    }
}
