/*
 * Runs a three-tab screen for parking requests, visitor appointments and the user's own request
 * history, and reserve_type picks which panel is visible. On creation it starts a request that
 * caches the type, department and place lists in AppData. It also fills the applicant's name and
 * phone from the logged-in user and wires the click, spinner, touch and focus listeners. The form
 * panel checks its fields in a fixed order, gathers the attached image paths and posts them along
 * with the type. The history panel loads ten rows per page through XListView pull-to-refresh and
 * load-more, which share the page counter and dataList.
 */
package com.ixrovio.gulou.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.img.ImageUtil;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.CarReserveAdapter;
import com.ixrovio.gulou.Adapters.ReserveListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.CarReserveEntity;
import com.ixrovio.gulou.Model.Entity.ReserveEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

// 申请
public class Activity_Car_Reserve extends BaseActivity implements View.OnClickListener {

    private ImageButton back_img_btn;
    private Button car_button,user_button,reserve_list_button;
    private Button submit_button;
    private ScrollView add_reserve_box;
    private TextView precautions_item;
    private XListView content_listview,content_user_listview;

    /**
     * Starts empty, then initData points it at the shared AppData list, so later changes to either
     * reference are seen by both.
     */
    private List<CarReserveEntity> car_reserve_list = new ArrayList<>();
    private List<CarReserveEntity> user_reserve_list = new ArrayList<>();

    private CarReserveAdapter car_reserve_adapter,user_reserve_adapter;

    private EditText reserve_user_name;
    private EditText reserve_user_phone;
    private EditText reserve_car_num;
    private Spinner reserve_date_begin_hour;
    private EditText reserve_date_end_hour;

    private int reserve_type = 2;  //1为停车申请，2为来访预约,3为申请记录

    private String car_precautions = "";
    private String user_precautions = "";

    /**
     * Holds only the paths handed to the submit request; doReserveCar rebuilds it from
     * img_list_box on every submit.
     */
    private ArrayList<String> img_path_list = new ArrayList<>();
    /**
     * One JSON object per attached image, with "key" holding the image view's id as a string and
     * "path" its file path; deleting an image removes the entry whose key matches the view id.
     */
    private JSONArray img_list_box = new JSONArray();

    private EditText ask_user_name;
    private EditText ask_user_phone;
    private Spinner reserve_address;  //预约区域

    private EditText reserve_date;
    private EditText reserve_reason;

    /**
     * Holds the placeid of the chosen area; setReserveNotice resets it to an empty string, and
     * tapping a row in the place overlay sets it.
     */
    private String address_id;
    private String address_name;

    private ImageView add_repair_img;
    private LinearLayout img_box;

    private ImageView repair_img1;
    private ImageView repair_img2;
    private ImageView repair_img3;
    private ImageView repair_img4;

    private RelativeLayout reserve_address_box;
    private LinearLayout select_address_box, alpha_box;

    private TextView address_name_text;

    private LinearLayout reserve_car_num_box;
    private Button add_user;
    private TextView car_num_line;

    private LinearLayout reserve_notice;

    /**
     * One-based page number for the history list, reset to 1 on refresh and advanced on load-more.
     */
    private int page = 1;
    /**
     * Backs listAdapter; page 1 replaces its contents and later pages append to it.
     */
    private List<ReserveEntity> dataList = new ArrayList<>();
    private ReserveListAdapter listAdapter;

    /**
     * Set to 1 until the history tab is first opened, so the first page loads automatically only
     * once and later loads come from pull gestures.
     */
    private int is_first = 1;

    /**
     * Order matters here: initView must find the views before initData writes into them and calls
     * setReserveNotice, and bindListener comes last so the listeners attach to views that were
     * already found; getData only starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_reserve);

        getData();
        initView();
        initData();
        bindListener();

    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton)findViewById(R.id.back_img_btn);
        content_listview = (XListView)findViewById(R.id.content_listview);
        content_listview.setPullRefreshEnable(true);
        content_listview.setPullLoadEnable(true);
        // A refresh goes back to page 1 so the list is rebuilt, while load-more asks for the next
        // page and the result is appended.
        content_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getReserveList();
            }

            @Override
            public void onLoadMore() {
                page++;
                getReserveList();
            }
        });

        car_button = (Button)findViewById(R.id.car_button);
        user_button = (Button)findViewById(R.id.user_button);
        reserve_list_button = (Button)findViewById(R.id.reserve_list_button);
        add_reserve_box = (ScrollView)findViewById(R.id.add_reserve_box);

        submit_button = (Button)findViewById(R.id.submit_button);

        ask_user_name = (EditText)findViewById(R.id.ask_user_name);
        ask_user_phone = (EditText)findViewById(R.id.ask_user_phone);

        reserve_user_name = (EditText)findViewById(R.id.reserve_user_name);
        reserve_user_phone = (EditText)findViewById(R.id.reserve_user_phone);

        reserve_address = (Spinner)findViewById(R.id.reserve_address);
        reserve_car_num = (EditText)findViewById(R.id.reserve_car_num);
        reserve_date = (EditText)findViewById(R.id.reserve_date);
        reserve_date_begin_hour = (Spinner)findViewById(R.id.reserve_date_begin_hour);
        reserve_date_end_hour = (EditText)findViewById(R.id.reserve_date_end_hour);
        reserve_reason = (EditText)findViewById(R.id.reserve_reason);

        reserve_address_box = (RelativeLayout)findViewById(R.id.reserve_address_box);
        alpha_box = (LinearLayout)findViewById(R.id.alpha_box);
        select_address_box = (LinearLayout)findViewById(R.id.select_address_box);
        car_num_line = (TextView)findViewById(R.id.car_num_line);

        address_name_text = (TextView)findViewById(R.id.address_name_text);

        img_box = (LinearLayout)findViewById(R.id.img_box);
        add_repair_img = (ImageView)findViewById(R.id.add_repair_img);
        repair_img1 = (ImageView)findViewById(R.id.repair_img1);
        repair_img2 = (ImageView)findViewById(R.id.repair_img2);
        repair_img3 = (ImageView)findViewById(R.id.repair_img3);
        repair_img4 = (ImageView)findViewById(R.id.repair_img4);

        // Sizes the image slots to a quarter of the screen width minus 10 pixels, using integer
        // division first; for example, a 1080-pixel-wide display gives 1080 / 4 - 10 = 260, so
        // each slot is 260 by 260.
        WindowManager wmManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width = wmManager.getDefaultDisplay().getWidth();
        int height = wmManager.getDefaultDisplay().getHeight();
        double viewWidth = width / 4 - 10;
        ViewGroup.LayoutParams para = repair_img1.getLayoutParams();
        para.width = (int)viewWidth;
        para.height = (int)viewWidth;
        // The same LayoutParams object is passed to all four preview images and the add button, so
        // all five share one size.
        repair_img1.setLayoutParams(para);

        repair_img2.setLayoutParams(para);
        repair_img3.setLayoutParams(para);
        repair_img4.setLayoutParams(para);
        add_repair_img.setLayoutParams(para);

        reserve_car_num_box = (LinearLayout)findViewById(R.id.reserve_car_num_box);
    }

    @Override
    protected void initData() {
        car_reserve_list = AppData.car_reserve_list;
        user_reserve_list = AppData.user_reserve_list;

        // Fills the applicant fields from the logged-in user so they start filled; the user can
        // still edit them before submit.
        ask_user_name.setText(AppData.userEntity.getRealname());
        ask_user_phone.setText(AppData.userEntity.getPhone());
        setReserveNotice();

    }

    private void getData(){
        // The response is one JSON object whose four arrays are cached in AppData for
        // setReserveAddress and other screens.
        HttpRequestLogic.getReserveInfo(AppData.userEntity.getUser_id(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray type_list = jsonObject.getJSONArray("type_list");
                JSONArray depart_list = jsonObject.getJSONArray("depart_list");
                JSONArray place_list = jsonObject.getJSONArray("place_list");
                JSONArray user_place_list = jsonObject.getJSONArray("user_place_list");

                // Each pass overwrites AppData.departid and departname, so after the loop they
                // hold the values of the last entry in depart_list; an empty list leaves them
                // unchanged.
                for(int j =0;j < depart_list.size();j++){
                    JSONObject object = JSON.parseObject(depart_list.get(j).toString());
                    AppData.departid = object.getString("departid");
                    AppData.departname = object.getString("departname");
                }
                AppData.reserve_type_list = type_list;
                AppData.reserve_depart_list = depart_list;
                AppData.reserve_place_list = place_list;
                AppData.reserve_user_place_list = user_place_list;

                // Called again once the lists arrive because onCreate runs setReserveNotice before
                // the request returns; skipped once the user has picked an area or typed a plate,
                // which it would clear.
                if (address_id.equalsIgnoreCase("") && reserve_car_num.getText().toString().equalsIgnoreCase("")) {
                    setReserveNotice();
                }
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString",errorString);
                hideLoading();
                ToastUtil.showLongToast(context,"加载失败，请稍后再试!"+errorString);
            }
        });
    }

    /**
     * Shows the place picker overlay: parking requests (type 1) use reserve_place_list and every
     * other type uses reserve_user_place_list.
     */
    public void setReserveAddress(){
        JSONArray place_list;

        if(reserve_type == 1){
            place_list = AppData.reserve_place_list;
        }else{
            place_list = AppData.reserve_user_place_list;
        }

        // With no place list (its request failed) or an empty one the overlay is not shown and
        // nothing happens on tap.
        if(place_list != null && place_list.size() != 0){
            alpha_box.setVisibility(View.VISIBLE);
            select_address_box.setVisibility(View.VISIBLE);
            // Old rows are cleared first so that reopening the overlay does not stack a second
            // copy of the places.
            select_address_box.removeAllViews();

            final LayoutInflater inflater = getLayoutInflater();
            for (int i = 0; i < place_list.size(); i++) {
                final JSONObject ob = JSON.parseObject(place_list.get(i).toString());

                View view = inflater.inflate(R.layout.activity_repair_area_item, null);

                TextView area_name = (TextView) view.findViewById(R.id.area_name);
                TextView area_id = (TextView) view.findViewById(R.id.area_id);

                area_name.setText(ob.getString("place_name"));
                area_id.setText(ob.getString("placeid"));

                select_address_box.addView(view);

                // Each row's listener captures its own JSON object, so a tap stores that row's
                // placeid and name and then closes both the overlay and the dim background.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        address_id = ob.getString("placeid");
                        address_name_text.setText(ob.getString("place_name"));
                        alpha_box.setVisibility(View.GONE);
                        select_address_box.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    /**
     * Hides both panels first and then shows only the one for the current reserve_type; it also
     * clears the chosen area and the plate number, so values typed under one tab don't carry over
     * to another.
     */
    private void setReserveNotice(){
        content_listview.setVisibility(View.GONE);
        add_reserve_box.setVisibility(View.GONE);

        address_id = "";
        address_name_text.setText("");
        reserve_car_num.setText("");


        if(reserve_type == 1){
            add_reserve_box.setVisibility(View.VISIBLE);
            reserve_car_num_box.setVisibility(View.VISIBLE);
            car_num_line.setVisibility(View.VISIBLE);
        }

        if(reserve_type == 2){
            add_reserve_box.setVisibility(View.VISIBLE);
            reserve_car_num_box.setVisibility(View.GONE);
            car_num_line.setVisibility(View.GONE);
        }

        // The history tab shows only the list and does not load it here; onClick starts the first
        // load.
        if(reserve_type == 3){
            content_listview.setVisibility(View.VISIBLE);
        }
    }

    public void getReserveList() {

        showLoading("正在加载...");

        // Asks for the current page with 10 rows per page; the page value is read when the
        // callback runs, so it must not change while a request is in flight.
        HttpRequestLogic.getReserveList(AppData.userEntity.getUser_id(), page, 10, "0", new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Both pull indicators are stopped whatever triggered the load, because either
                // gesture may have started it.
                content_listview.stopLoadMore();
                content_listview.stopRefresh();

                // The first page replaces the whole list, so a refresh does not append duplicates
                // onto the old rows.
                if (page == 1) {
                    dataList.clear();
                }

                JSONArray jsonArray = JSON.parseArray(result);

                // An empty page adds nothing; the adapter is still told, since a refresh cleared
                // the list.
                if (jsonArray.size() != 0) {
                    List<ReserveEntity> list = JSON.parseArray(jsonArray.toJSONString(), ReserveEntity.class);

                    dataList.addAll(list);

                    // The adapter is built and attached with the first non-empty page; later pages
                    // only notify it, so the list keeps its scroll position.
                    if (listAdapter == null) {
                        initListAdapter();
                    }
                }
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // A failed load-more gives its page back, so the next try asks for it again.
                if (page > 1) {
                    page--;
                }

                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    /**
     * Binds each history row: an icon by request type, the visitor's name and phone, a date plus
     * time range, and the status name; tapping a row opens the detail screen.
     */
    public void initListAdapter() {

        listAdapter = new ReserveListAdapter(context, dataList) {

            @Override
            public int getViewLayoutId(ReserveEntity t) {
                return R.layout.activity_reserve_history_item2;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, ReserveEntity t) {

                ImageView img = (ImageView) viewHolder.getView(R.id.apply_img);
                // A type of "1" marks a parking request and gets the parking icon; any other type
                // gets the visitor icon.
                if(t.getType().equalsIgnoreCase("1")){
                    img.setImageDrawable(getResources().getDrawable(R.drawable.apply_list_chewei));
                }else{
                    img.setImageDrawable(getResources().getDrawable(R.drawable.apply_list_renyuan));

                }
                viewHolder.setText(R.id.reserve_user_name, t.getVistorname());
                // Keeps the first 10 characters of the appointment date, which is the yyyy-MM-dd
                // part of a longer timestamp, then appends the range, for example "… 08:00~12:00".
                String reserve_date = t.getAppiont_date().substring(0, 10);

                reserve_date = reserve_date + " " + t.getStart_time() + "~" + t.getEnd_time();
                viewHolder.setText(R.id.reserve_date, reserve_date);

                viewHolder.setText(R.id.reserve_user_phone, t.getVistorphone());
                viewHolder.setText(R.id.reserve_status_name, t.getStatus_name());
            }

            @Override
            public void onItemClickAction(ReserveEntity t) {

                Intent intent = new Intent(Activity_Car_Reserve.this, Activity_Car_Reserve_Detail.class);
                // The whole entity goes to the detail screen as one JSON string under
                // "item_object".
                intent.putExtra("item_object", JSON.toJSON(t).toString());
                startActivity(intent);

            }
        };

        content_listview.setAdapter(listAdapter);
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        car_button.setOnClickListener(this);
        user_button.setOnClickListener(this);
        reserve_list_button.setOnClickListener(this);

        submit_button.setOnClickListener(this);

        reserve_address_box.setOnClickListener(this);
        add_repair_img.setOnClickListener(this);
        alpha_box.setOnClickListener(this);

        // Fills the read-only end time from the chosen start slot, so the range is always the
        // start hour plus four.
        reserve_date_begin_hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Reads only the first two characters as the hour; for example "08:00" gives 8,
                // then 12, shown as "12:00", and "05:00" gives 9, which is padded to "09:00".
                String startHour = reserve_date_begin_hour.getSelectedItem().toString().substring(0,2);
                int hour = Integer.parseInt(startHour);

                // end time is four hours after the start
                hour = hour + 4;
                String endTime;
                if(hour < 10){
                    endTime = "0"+hour+":00";
                }else{
                    endTime = hour+":00";
                }

                reserve_date_end_hour.setText(endTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Consuming the down event opens the picker and keeps the EditText from handling the touch
        // itself, so the date is only set through the dialog.
        reserve_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        showDatePickDlg();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    flag = true;
                }
                return flag;
            }
        });
        // Also opens the picker when the field gets focus by some means other than a touch.
        reserve_date.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus )
                {
                    try {
                        showDatePickDlg();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a date picker limited to the days from tomorrow through three days ahead, and writes
     * the chosen date into reserve_date.
     */
    protected void showDatePickDlg() throws ParseException {
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sf.format(date);
        // Formatting and then parsing today's date drops the time of day, so timeStamp is local
        // midnight and both limits fall on whole-day boundaries.
        long timeStamp = sf.parse(nowDate).getTime();
        //取现在的时间加3天
        long maxTime = timeStamp + 24*3*1000*60*60;
        //取现在的时间加1天
        long minTime = timeStamp +1000*60*60*24;

        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date; the min and max set below limit what can be picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(Activity_Car_Reserve.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added, and no zero padding is
                        // applied, so month 3 day 7 is written as "-3-7" rather than "-03-07".
                        reserve_date.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(maxTime);
        datePickerDialog.getDatePicker().setMinDate(minTime);
        datePickerDialog.show();
    }

    /**
     * Reads the form fields in a fixed order and stops at the first empty one with a toast naming
     * it, so at most one message appears per tap. Only when all are filled does it build the
     * request entity and post it.
     */
    public void doReserveCar() {
        final String ask_user_name2 = ask_user_name.getText().toString();
        if (ask_user_name2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写申请人姓名");
            return;
        }

        final String ask_user_phone2 = ask_user_phone.getText().toString();
        if (ask_user_phone2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写手机号");
            return;
        }

        final String reserve_user_name2 = reserve_user_name.getText().toString();
        if (reserve_user_name2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写来访人姓名");
            return;
        }

        final String reserve_user_phone2 = reserve_user_phone.getText().toString();
        if (reserve_user_phone2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写来访人电话");
            return;
        }

        // address_id is non-empty only after a place row was tapped, since every tab switch and
        // setReserveNotice clear it.
        final String address_name_id = address_id;

        if (address_name_id.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"选择预约区域");
            return;
        }

        final String reserve_car_num2;
        // The plate is required only for parking requests (type 1); visitor requests send an empty
        // plate.
        if(reserve_type == 1){
            reserve_car_num2 = reserve_car_num.getText().toString();
            if (reserve_car_num2.equalsIgnoreCase("")) {
                ToastUtil.showShortToast(context,"填写车牌号");
                return;
            }
        }else{
            reserve_car_num2 = "";
        }

        final String reserve_date2 = reserve_date.getText().toString();
        if (reserve_date2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写日期");
            return;
        }

        // The start slot is the spinner's selected item text, in the same "HH:mm" form that the
        // end-time listener parses.
        final String reserve_date_begin_hour2 = reserve_date_begin_hour.getSelectedItem().toString();
        if (reserve_date_begin_hour2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写时段");
            return;
        }

        final String reserve_date_end_hour2 = reserve_date_end_hour.getText().toString();
        if (reserve_date_end_hour2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写时段");
            return;
        }

        final String reserve_reason2 = reserve_reason.getText().toString();
        if (reserve_reason2.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context,"填写事由");
            return;
        }

        final CarReserveEntity car_resere = new CarReserveEntity();
        car_resere.setAsk_user_name(ask_user_name2);
        car_resere.setAsk_user_phone(ask_user_phone2);

        car_resere.setReserve_user_name(reserve_user_name2);
        car_resere.setReserve_user_phone(reserve_user_phone2);

        car_resere.setPlaceid(address_name_id);
        car_resere.setReserve_car_num(reserve_car_num2);
        car_resere.setReserve_date(reserve_date2);
        car_resere.setReserve_date_begin_hour(reserve_date_begin_hour2);
        car_resere.setReserve_date_end_hour(reserve_date_end_hour2);
        car_resere.setReserve_reason(reserve_reason2);

        // The department comes from the cached AppData value set in getData, not from a form
        // field, so it stays unset until that request has succeeded.
        car_resere.setAsk_department(AppData.departid);

        // Cleared before rebuilding so that repeated submits don't send the same paths twice;
        // paths follow the order in which the images were added.
        img_path_list.clear();
        for(int i=0;i<img_list_box.size();i++){
            JSONObject obj = img_list_box.getJSONObject(i);
            img_path_list.add(obj.getString("path"));
        }

        // The type is sent as the string form of reserve_type, "1" or "2" from the form tabs.
        postReserveCar(car_resere, String.valueOf(reserve_type), img_path_list);
    }

    /**
     * On success it only shows a toast; the form fields and attached images stay as they were.
     */
    public void postReserveCar(CarReserveEntity car_resere,String type,ArrayList img_list) {

        showLoading("正在提交......");

        HttpRequestLogic.submitReserve(AppData.userEntity.getUser_id(), car_resere,type,img_list,new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtil.showShortToast(context,"提交成功！");
            }

            @Override
            public void onFailed(String errorString) {

                hideLoading();
                ToastUtil.showLongToast(context, "请求失败:" + errorString);
            }
        });
    }

    /**
     * Opens the image selector with request code 10, which onActivityResult matches to take back
     * the chosen path.
     */
    public void selectImage(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);

//  是否显示调用相机拍照
        intent.putExtra("show_camera", true);

//  最大可选择图片数量
        intent.putExtra("max_select_count", 9);

//  选择模式
        intent.putExtra("select_count_mode", 0);

        startActivityForResult(intent, 10);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10){
            if(resultCode == RESULT_OK){
                // "select_result" holds the list of chosen file paths returned by the selector.
                List<String> path = data.getStringArrayListExtra("select_result");

                // The selector runs in single mode (select_count_mode 0), so one path comes back.
                if (path.size() == 1) {
                    img_path = path.get(0);
                    showSelectedImg(img_path);

                }
            }
        }
    }

    /**
     * Counts attached images that have not been deleted; createImg increments it and the delete
     * dialog decrements it, and it decides when the add button hides.
     */
    private int imgNum = 0;
    private String img_path;

    public void showSelectedImg(String img_path) {

        createImg(img_path);
    }

    /**
     * Adds one preview image for the path, records it in img_list_box under its view id, and gives
     * it a tap-to-delete dialog.
     */
    public void createImg(final String img_path) {

        // Counted before the view is added, so the check at the end already includes this image.
        imgNum++;

        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wmManager.getDefaultDisplay().getWidth();
        int height = wmManager.getDefaultDisplay().getHeight();
        double viewWidth = width / 4 - 10;
        // Reuses repair_img1's LayoutParams object, so the new preview has the same square size as
        // the fixed slots from initView.
        ViewGroup.LayoutParams para = repair_img1.getLayoutParams();
        para.width = (int) viewWidth;
        para.height = (int) viewWidth;

        final ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img.setLayoutParams(para);
        // A generated id is unique among views, and it serves as the key that ties this view to
        // its entry in img_list_box when the image is deleted.
        img.setId(View.generateViewId());

        img.setPadding(10, 10, 10, 10);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                new AlertDialog.Builder(Activity_Car_Reserve.this)
                        .setTitle("信息框")
                        .setMessage("确定要删除该图片？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                imgNum--;

                                int img_id = v.getId();
                                // The deleted view is only hidden and stays a child of img_box.
                                v.setVisibility(View.GONE);

                                for (int i = 0; i < img_list_box.size(); i++) {
                                    JSONObject obj = img_list_box.getJSONObject(i);
                                    // The key was stored as a string of the view id, and
                                    // getIntValue parses it back to an int for the comparison.
                                    if (obj.getIntValue("key") == img_id) {
                                        img_list_box.remove(i);
                                    }
                                }

                                // After a delete fewer than four images can remain, so the add
                                // button is shown again.
                                add_repair_img.setVisibility(View.VISIBLE);

                            }
                        })
                        .setNegativeButton("否", null)
                        .show();
            }
        });

        // Loads the local path into the view; the entry is added to img_list_box right after the
        // view is attached.
        ImageUtil.displayWebImage(this.context, img, img_path);
        img_box.addView(img);

        JSONObject imgObj = new JSONObject();
        imgObj.put("key", String.valueOf(img.getId()));
        imgObj.put("path", img_path);
        img_list_box.add(imgObj);

        // The add button hides once four images are attached; for example, after the fourth image
        // imgNum is 4, so it hides, and a delete brings it back.
        if(imgNum >= 4){
            add_repair_img.setVisibility(View.GONE);
        }else{
            add_repair_img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // The tab buttons set reserve_type, restyle all three buttons so only the chosen one
        // stands out, and then call setReserveNotice to switch panels and clear the area and
        // plate.
        switch (view.getId()) {
            case R.id.back_img_btn: {
                finish();
            }
            break;
            case R.id.submit_button: {
                doReserveCar();
            }
            break;
            case R.id.add_repair_img: {
                selectImage();
            }
            break;
            // A tap on the dim background closes the place overlay without changing address_id.
            case R.id.alpha_box: {
                alpha_box.setVisibility(View.GONE);
                select_address_box.setVisibility(View.GONE);
            }
            break;
            case R.id.car_button: {
                reserve_type = 1;

                car_button.setTextColor(getResources().getColor(R.color.main_header_bg));
                car_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item));

                user_button.setTextColor(getResources().getColor(R.color.common_color));
                user_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                reserve_list_button.setTextColor(getResources().getColor(R.color.common_color));
                reserve_list_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                setReserveNotice();
            }
            break;
            case R.id.user_button: {
                reserve_type = 2;

                user_button.setTextColor(Color.WHITE);
                user_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item4));

                car_button.setTextColor(getResources().getColor(R.color.common_color));
                car_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                reserve_list_button.setTextColor(getResources().getColor(R.color.common_color));
                reserve_list_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                setReserveNotice();
            }
            break;
            case R.id.reserve_list_button: {
                reserve_type = 3;

                car_button.setTextColor(getResources().getColor(R.color.common_color));
                car_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                user_button.setTextColor(getResources().getColor(R.color.common_color));
                user_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                reserve_list_button.setTextColor(Color.WHITE);
                reserve_list_button.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item2));

                setReserveNotice();
                // The first visit to the history tab loads page 1; after that the list keeps its
                // rows across tab switches and reloads only through pull-to-refresh.
                if (is_first == 1) {
                    getReserveList();
                    is_first = 0;
                }
            }
            break;
            case R.id.reserve_address_box: {
                // Opens the place overlay for the current type; nothing appears if that type's
                // place list is missing or empty.
                setReserveAddress();
            }
            break;
            default:
                break;
        }
    }
}
