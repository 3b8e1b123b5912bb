/*
 * Collects a car reservation in a form and submits it to the server. initData fills the applicant
 * name and phone from the logged-in user, locks several fields against typing, and fills the place
 * spinner from AppData.reserve_place_list. bindListener derives an end time four hours after the
 * chosen start hour and opens a date picker that is limited to the days just after today. On
 * submit, setCarReserve maps the chosen place name back to its placeid, checks the required fields
 * one at a time, stops with a toast at the first empty one, fills car_reserve, and passes it to
 * postReserveCar. The car_reserve entity and img_path are shared across these steps, and img_path
 * is set by selectImage and onActivityResult.
 */
package com.ixrovio.gulou.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpFormFile;
import com.solvelor.kit.img.ImageUtil;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.CarReserveEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Activity_Car_Reserve_Info extends BaseActivity implements View.OnClickListener {
    private Button add_car_reserve;
    private Spinner reserve_address;
    private EditText reserve_date,reserve_car_num,reserve_car_model,reserve_user_phone,
                reserve_user_name,reserve_user_card_id,ask_user_name,ask_department,ask_user_phone,
                reserve_reason,reserve_date_end_hour;
    private ImageButton back_img_btn;
    private Spinner reserve_date_begin_hour;
    private ImageView task_pictures;
    /**
     * One instance is reused for every submit attempt, so values set during an attempt that stops
     * at a later empty field stay set for the next attempt.
     */
    private CarReserveEntity car_reserve=new CarReserveEntity();
    /**
     * An empty string means no image; it changes only when the picker returns exactly one path.
     */
    private String img_path="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_car_reserve_info);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        add_car_reserve=(Button)this.findViewById(R.id.add_car_reserve);
        reserve_address=(Spinner)this.findViewById(R.id.reserve_address);
        reserve_date=(EditText)this.findViewById(R.id.reserve_date);
        reserve_car_num=(EditText)this.findViewById(R.id.reserve_car_num);
        reserve_car_model=(EditText)this.findViewById(R.id.reserve_car_model);
        reserve_user_phone=(EditText)this.findViewById(R.id.reserve_user_phone);
        reserve_user_name=(EditText)this.findViewById(R.id.reserve_user_name);
        reserve_user_card_id=(EditText)this.findViewById(R.id.reserve_user_card_id);
        ask_user_name=(EditText)this.findViewById(R.id.ask_user_name);
        ask_department=(EditText)this.findViewById(R.id.ask_department);
        ask_user_phone=(EditText)this.findViewById(R.id.ask_user_phone);
        reserve_reason=(EditText)this.findViewById(R.id.reserve_reason);
        back_img_btn=(ImageButton)this.findViewById(R.id.back_img_btn);
        reserve_date_begin_hour=(Spinner)this.findViewById(R.id.reserve_date_begin_hour);
        reserve_date_end_hour=(EditText)this.findViewById(R.id.reserve_date_end_hour);
        task_pictures=(ImageView)this.findViewById(R.id.task_pictures);
    }

    @Override
    protected void initData() {
        // Locking these fields stops typing: the applicant fields come from the logged-in user and
        // the end hour from the start-hour listener.
        ask_department.setFocusable(false);
        ask_user_name.setText(AppData.userEntity.getRealname());
        ask_user_name.setFocusable(false);
        ask_user_phone.setText(AppData.userEntity.getPhone());
        ask_user_phone.setFocusable(false);
        reserve_date_end_hour.setFocusable(false);

        List<String> placeNames = new ArrayList<String>();
        JSONArray place_list=AppData.reserve_place_list;
        // With an empty list no adapter is set; setCarReserve makes the same size check, so
        // submitting then does nothing.
        if(place_list.size()!=0) {
            for (int i = 0; i < place_list.size(); i++) {
                // Each element is turned back into a JSONObject through its string form, and only
                // its place_name is listed, in list order.
                JSONObject place = JSON.parseObject(place_list.get(i).toString());
                placeNames.add(place.getString("place_name"));
            }
            ArrayAdapter placeAdapter = new ArrayAdapter(this, R.layout.activity_car_reserve_info_place_item, R.id.activity_car_reserve_info_place_item, placeNames);
            reserve_address.setAdapter(placeAdapter);
        }
    }

    @Override
    protected void bindListener() {
        add_car_reserve.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        reserve_date.setOnClickListener(this);
        task_pictures.setOnClickListener(this);
        //动态监听
        reserve_date_begin_hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Each start-hour item must begin with two digits, or parseInt throws. The end
                 // time is four hours later and zero-padded below 10, for example "05:00" gives 9
                 // and "09:00", and "08:00" gives "12:00". There is no wrap past midnight, so
                 // "21:00" gives "25:00".
                 String startHour=reserve_date_begin_hour.getSelectedItem().toString().substring(0,2);
                 int hour=Integer.parseInt(startHour);
                 int endHour=hour+4;
                 String endTime;
                 if(endHour<10)
                 {
                     endTime="0"+endHour+":00";
                 }else {
                     endTime=endHour+":00";
                 }
                 reserve_date_end_hour.setText(endTime);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //注册时间监听事件,按下
        reserve_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the picker, and returning true consumes it, so the
                // EditText does not take its normal touch handling; other actions return false.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    try {
                        showDatePickDlg();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });

        //点击EditText获得焦点
        reserve_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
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
     * 对应的Calendar中month值为(0-11)，跟Date是一致的。
     */
    protected void showDatePickDlg() throws ParseException {
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight today
        // in the default time zone. With that midnight as T, minTime is T plus 86,400,000 ms and
        // maxTime is T plus 259,200,000 ms, so only the next three days can be picked. The
        // day-length products stay within int range, with the largest at 259,200,000.
        Date date= new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate=sf.format(date);
        long timeStamp=sf.parse(nowDate).getTime();
        long maxTime=timeStamp + 1000 * 60 * 60 * 24 *3;
        long minTime=timeStamp + 1000 * 60 * 60 * 24;
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(Activity_Car_Reserve_Info.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the plus one. Parts are not zero-padded, so
                // month index 2 and day 5 give "...-3-5".
                reserve_date.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth );
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(maxTime);
        datePickerDialog.getDatePicker().setMinDate(minTime);
        datePickerDialog.show();
    }

    /**
     * Resolves the placeid by comparing the selected spinner name with each place_name, ignoring
     * case. When no place matches, placeid keeps its earlier value. The fields are then checked in
     * nested order: car number, date, begin hour, end hour, visitor name, visitor phone, applicant
     * name, applicant phone, reason. The first empty field gets a toast and nothing is posted.
     * Only when all of them pass are the image path copied and the form posted with type "1".
     */
    private void setCarReserve()
    {
        JSONArray place_list=AppData.reserve_place_list;
        if(place_list.size()!=0) {
            for (int i = 0; i < place_list.size(); i++) {
                JSONObject place = JSON.parseObject(place_list.get(i).toString());
                // The comparison runs over the whole list, so if several places share a name, the
                // last one's placeid wins.
                if(reserve_address.getSelectedItem().toString().equalsIgnoreCase(place.getString
                        ("place_name")))
                {
                    car_reserve.setPlaceid(place.getString("placeid"));
                }
            }

            if(reserve_car_num.getText().toString().equalsIgnoreCase(""))
            {
                ToastUtil.showLongToast(context,"请填写车牌");
            }else {
                car_reserve.setReserve_car_num(reserve_car_num.getText().toString());
                // The car model is copied without an emptiness check, so it may be sent empty.
                car_reserve.setReserve_car_model(reserve_car_model.getText().toString());
                if(reserve_date.getText().toString().equalsIgnoreCase(""))
                {
                    ToastUtil.showLongToast(context,"请填写预约日期");
                }else {
                    car_reserve.setReserve_date(reserve_date.getText().toString());
                    if(reserve_date_begin_hour.getSelectedItem().toString().equalsIgnoreCase(""))
                    {
                        ToastUtil.showLongToast(context,"请填写预约开始时间");
                    }else {
                        car_reserve.setReserve_date_begin_hour(reserve_date_begin_hour.getSelectedItem().toString());
                        if(reserve_date_end_hour.getText().toString().equalsIgnoreCase(""))
                        {
                            ToastUtil.showLongToast(context,"请填写预约结束时间");
                        }else {
                            car_reserve.setReserve_date_end_hour(reserve_date_end_hour.getText().toString());
                            if(reserve_user_name.getText().toString().equalsIgnoreCase(""))
                            {
                                ToastUtil.showLongToast(context,"请填写来访人姓名");
                            }else {
                                car_reserve.setReserve_user_name(reserve_user_name.getText().toString());
                                if(reserve_user_phone.getText().toString().equalsIgnoreCase(""))
                                {
                                    ToastUtil.showLongToast(context,"请填写来访人手机号");
                                }else {
                                    car_reserve.setReserve_user_phone(reserve_user_phone.getText().toString());
                                    if(ask_user_name.getText().toString().equalsIgnoreCase(""))
                                    {
                                        ToastUtil.showLongToast(context,"请填写申请人姓名");
                                    }else {
                                        car_reserve.setAsk_user_name(ask_user_name.getText().toString());
                                        if(ask_user_phone.getText().toString().equalsIgnoreCase(""))
                                        {
                                            ToastUtil.showLongToast(context,"请填写申请人手机号");
                                        }else {
                                            car_reserve.setAsk_user_phone(ask_user_phone.getText().toString());
                                            if(reserve_reason.getText().toString().equalsIgnoreCase(""))
                                            {
                                                ToastUtil.showLongToast(context,"请填写申请事由");
                                            }else {
                                                car_reserve.setReserve_reason(reserve_reason.getText().toString());
                                                // Copied from img_path, which is empty when no
                                                // single image was picked.
                                                car_reserve.setReserve_img_url(img_path);

                                                postReserveCar(car_reserve,"1");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //选择照片
    public void selectImage() {
        // The picker may return up to nine images, with the camera option shown. Request code 10
        // is matched in onActivityResult.
        Intent intent = new Intent(Activity_Car_Reserve_Info.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 设置选择模式
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的图片列表
        if (requestCode == 10 && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
            // A path is kept and previewed only when exactly one image comes back; any other count
            // leaves the earlier img_path in place.
            if (path.size() == 1) {
                img_path = path.get(0);
                ImageUtil.displayWebImage(context, task_pictures, img_path);
            }
        }
    }

    /**
     * Sends the entity through submitReserve along with an image list, which holds the entity's
     * image path only when img_path is not empty; the two match because setCarReserve copies
     * img_path just before calling this. On success it only shows a toast, leaving the screen open
     * and the form filled. Both callbacks hide the loading dialog.
     */
    public void postReserveCar(CarReserveEntity car_resere,String type)
    {
       showLoading("正在提交......");
        ArrayList<String> img_list = new ArrayList<String>();
        if(!img_path.equalsIgnoreCase(""))
        {
            HttpFormFile formFile = new HttpFormFile();
            formFile.setFilePath(car_resere.getReserve_img_url());
            img_list.add(car_resere.getReserve_img_url());
        }
        HttpRequestLogic.submitReserve(AppData.userEntity.getUser_id(), car_resere, type, img_list, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtil.showShortToast(context, "提交成功！");
            }

            @Override
            public void onFailed(String errorString) {
                hideLoading();
                ToastUtil.showLongToast(context, "请求失败:" + errorString);
            }
        });
    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
           case R.id.back_img_btn:
               finish();
               break;
           case R.id.task_pictures:
               selectImage();
               break;
           // Tapping submit does not post directly; setCarReserve validates the form first and
           // posts only when every required field is filled.
           case R.id.add_car_reserve:
               setCarReserve();
               break;
       }
    }
}
