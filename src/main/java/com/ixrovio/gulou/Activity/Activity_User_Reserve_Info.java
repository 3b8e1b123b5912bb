/*
 * Collects a vehicle reservation form, checks its required fields and submits it with at most one
 * photo through HttpRequestLogic.submitReserve. onCreate runs initView, initData and bindListener
 * in that order, because the later two use the views that initView looks up. initData prefills the
 * applicant fields from AppData and fills the place spinner, while the listeners fill in the date,
 * the end hour and the photo path. The submit button runs setUserReserve, which copies each
 * checked field into the shared car_reserve entity and then hands it to postReserveCar.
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

/**
 * 用车预约详情
 */
public class Activity_User_Reserve_Info extends BaseActivity implements View.OnClickListener {

    private Button add_use_reserve;
    private Spinner reserve_address; //预约地点
    private EditText reserve_date; // 预约日期
    private EditText reserve_car_num; // 预约车牌号码
    private EditText reserve_car_model; // 预约车辆型号
    private EditText reserve_user_phone; // 预约司机电话
    private EditText reserve_user_name; // 预约司机姓名
    private EditText reserve_user_card_id; // 预约人身份证号

    private EditText ask_user_name; // 申请人姓名
    private EditText ask_department; // 申请人部门
    private EditText ask_user_phone; // 申请人电话

    private EditText reserve_reason; // 预约事由
    private EditText reserve_date_end_hour; // 预约结束时间
    private Spinner reserve_date_begin_hour; // 预约开始时间
    private ImageButton back_img_btn;

    /**
     * One entity is reused across submit attempts. Each attempt overwrites only the fields it
     * reaches, so values from an earlier attempt that stopped at a failed check stay until they
     * are overwritten.
     */
    private CarReserveEntity car_reserve = new CarReserveEntity();

    /**
     * Tapping it opens the image selector, and once a single image is chosen it displays that
     * image.
     */
    private ImageView task_pictures;// 照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_reserve_info);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {

        add_use_reserve = (Button) findViewById(R.id.add_use_reserve);
        reserve_address = (Spinner) findViewById(R.id.reserve_address);
        reserve_date = (EditText) findViewById(R.id.reserve_date);
        reserve_car_num = (EditText) findViewById(R.id.reserve_car_num);
        reserve_car_model = (EditText) findViewById(R.id.reserve_car_model);
        reserve_user_phone = (EditText) findViewById(R.id.reserve_user_phone);
        reserve_user_name = (EditText) findViewById(R.id.reserve_user_name);
        reserve_user_card_id = (EditText) findViewById(R.id.reserve_user_card_id);

        ask_user_name = (EditText) findViewById(R.id.ask_user_name);
        ask_department = (EditText) findViewById(R.id.ask_department);
        ask_user_phone = (EditText) findViewById(R.id.ask_user_phone);

        reserve_reason = (EditText) findViewById(R.id.reserve_reason);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        reserve_date_begin_hour = (Spinner) findViewById(R.id.reserve_date_begin_hour);
        reserve_date_end_hour = (EditText) findViewById(R.id.reserve_date_end_hour);

        task_pictures = (ImageView) findViewById(R.id.task_pictures);
    }

    @Override
    protected void initData() {

        // The applicant's department, name and phone come from the logged-in user in AppData and
        // are made non-focusable, so they are shown but not typed into. They still go through the
        // empty checks in setUserReserve.
        ask_department.setText(AppData.departname);
        ask_department.setFocusable(false);

        ask_user_name.setText(AppData.userEntity.getRealname());
        ask_user_name.setFocusable(false);

        ask_user_phone.setText(AppData.userEntity.getPhone());
        ask_user_phone.setFocusable(false);

        reserve_date_end_hour.setFocusable(false); // 结束时间由开始时间自动计算

        // Each entry of AppData.reserve_user_place_list is parsed as an object and its place_name
        // is added in the same order. A spinner position is therefore also an index into that
        // list, which setUserReserve relies on to look up the placeid.
        List<String> placeNames = new ArrayList<String>();

        JSONArray place_list = AppData.reserve_user_place_list;
        // With an empty place list no adapter is set, so the spinner has no selected item and
        // setUserReserve sends no placeid.
        if (place_list.size() != 0) {
            for (int i = 0; i < place_list.size(); i++) {
                placeNames.add(JSON.parseObject(place_list.get(i).toString()).getString("place_name"));
            }

            ArrayAdapter<String> placeAdapter = new ArrayAdapter<String>(this, R.layout.activity_car_reserve_info_place_item, R.id.activity_car_reserve_info_place_item, placeNames);

            reserve_address.setAdapter(placeAdapter);
        }
    }

    @Override
    protected void bindListener() {

        add_use_reserve.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        task_pictures.setOnClickListener(this);

        // 手动计算预约结束时间
        reserve_date_begin_hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The end time is the start hour plus four, always on the hour. Only the first two
                // characters of the selected entry are parsed, so every spinner entry has to begin
                // with a two-digit hour. For example, "08:30" gives 8, then 12, shown as "12:00";
                // "05:00" gives 9, padded to "09:00".
                String startHourText = reserve_date_begin_hour.getSelectedItem().toString().substring(0, 2);
                int hour = Integer.parseInt(startHourText);
                int endHour = hour + 4;
                String endTime = "";
                if (endHour < 10) {
                    endTime = "0" + endHour + ":00";
                } else {
                    endTime = endHour + ":00";
                }
                reserve_date_end_hour.setText(endTime);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Returning true on ACTION_DOWN consumes the touch, so touching the field opens the date
        // picker instead of taking typed input. Other touch actions return false.
        reserve_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bool = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        showDatePickDlg();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    bool = true;
                }
                return bool;
            }
        });

        // Covers the date field gaining focus without a touch, which opens the same picker.
        reserve_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
     * Opens a date picker limited to tomorrow through three days after today. Formatting now as
     * yyyy-MM-dd and parsing it back drops the time of day, giving the timestamp of today's local
     * midnight. One day and three days of milliseconds are added to that for the lower and upper
     * bounds. A ParseException from sf.parse is passed to the callers, which print it.
     */
    protected void showDatePickDlg() throws ParseException {

        Date date = new Date();//取时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sf.format(date); // 当前年月日
        long timeStamp = sf.parse(nowDate).getTime(); // 当前天的时间搓
        long maxTime = (timeStamp + 3 * (long) 24 * 60 * 60 * 1000); // 三天后
        long minTime = (timeStamp + (long) 24 * 60 * 60 * 1000); // 明天
        // The picker opens on today's date from this calendar, and the min and max set below limit
        // which days can be picked.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked date is written without zero padding, so month index 2 and day 5 end
                // in "-3-5".
                reserve_date.setText(year + "-" + (monthOfYear + 1)// 因为DatePickerDialog控件设置月份的时候
                        + "-" + dayOfMonth); // 月份偏移一位，所以此处+1
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(maxTime);
        datePickerDialog.getDatePicker().setMinDate(minTime);
        datePickerDialog.show();
    }

    /**
     * 校验页面填写的内容，全部填写后提交预约
     */
    private void setUserReserve() {


        // 这个里面依次判断，哪个为空就提示哪个

        if (reserve_date.getText().toString().equalsIgnoreCase("")) {
            ToastUtil.showLongToast(context, "请填写预约时间");
        } else {
            // Each value is stored as soon as its check passes, so stopping at a later check
            // leaves the earlier fields already set in car_reserve.
            car_reserve.setReserve_date(reserve_date.getText().toString());

            // The begin hour is the spinner's selected text, the same entry the item listener used
            // to compute the end time.
            if (reserve_date_begin_hour.getSelectedItem().toString().equalsIgnoreCase("")) {
                ToastUtil.showLongToast(context, "请填写预约开始时间");
            } else {
                car_reserve.setReserve_date_begin_hour(reserve_date_begin_hour.getSelectedItem().toString());

                if (reserve_date_end_hour.getText().toString().equalsIgnoreCase("")) {
                    ToastUtil.showLongToast(context, "请填写预约结束时间");
                } else {
                    car_reserve.setReserve_date_end_hour(reserve_date_end_hour.getText().toString());

                    if (reserve_user_phone.getText().toString().equalsIgnoreCase("")) {
                        ToastUtil.showLongToast(context, "请填写来访人手机号");
                    } else {
                        car_reserve.setReserve_user_phone(reserve_user_phone.getText().toString());

                        if (reserve_user_name.getText().toString().equalsIgnoreCase("")) {
                            ToastUtil.showLongToast(context, "请填写来访人姓名");
                        } else {
                            car_reserve.setReserve_user_name(reserve_user_name.getText().toString());
                            // Optional, sent as typed.
                            car_reserve.setReserve_user_card_id(reserve_user_card_id.getText().toString());
                            // Plate number and model are stored without a check, so an empty field
                            // is sent as an empty string.
                            car_reserve.setReserve_car_num(reserve_car_num.getText().toString());
                            car_reserve.setReserve_car_model(reserve_car_model.getText().toString());

                            if (ask_user_name.getText().toString().equalsIgnoreCase("")) {
                                ToastUtil.showLongToast(context, "请填写申请人姓名");
                            } else {
                                car_reserve.setAsk_user_name(ask_user_name.getText().toString());
                                car_reserve.setAsk_department(ask_department.getText().toString());

                                if (ask_user_phone.getText().toString().equalsIgnoreCase("")) {
                                    ToastUtil.showLongToast(context, "请填写被访人手机号");
                                } else {
                                    car_reserve.setAsk_user_phone(ask_user_phone.getText().toString());

                                    if (reserve_reason.getText().toString().equalsIgnoreCase("")) {
                                        ToastUtil.showLongToast(context, "请填写来访事由");
                                    } else {

                                        car_reserve.setReserve_reason(reserve_reason.getText().toString());

                                        // Empty unless onActivityResult stored a single chosen
                                        // image. postReserveCar checks img_path to decide whether
                                        // to attach a file.
                                        car_reserve.setReserve_img_url(img_path);

                                        // The place picked in the spinner; initData listed the places in this order.
                                        if (reserve_address.getSelectedItem() != null) {
                                            car_reserve.setPlaceid(AppData.reserve_user_place_list.getJSONObject(reserve_address.getSelectedItemPosition()).getString("placeid"));
                                        }

                                        // The type argument is passed unchanged to
                                        // HttpRequestLogic.submitReserve.
                                        postReserveCar(car_reserve, "2");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Local path of the chosen photo, empty until onActivityResult stores one. setUserReserve
     * copies it into car_reserve before submitting.
     */
    private String img_path = "";

    /**
     * Opens MultiImageSelectorActivity with the camera shown and up to nine images allowed.
     * Request code 10 is what onActivityResult matches to pick up the result.
     */
    public void selectImage() {

        Intent intent = new Intent(this, MultiImageSelectorActivity.class);

        // whether show camera
        intent.putExtra("show_camera", true);

        // max select image amount
        intent.putExtra("max_select_count", 9);

        // select mode
        intent.putExtra("select_count_mode", 0);

        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 10 that finished with RESULT_OK is read.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            List<String> path = data.getStringArrayListExtra("select_result");

            // Only a list of exactly one path is kept and displayed. An empty list or several
            // paths leave img_path and the shown image as they were.
            if (path.size() == 1) {
                img_path = path.get(0);

                ImageUtil.displayWebImage(context, task_pictures, img_path);
            }

        }
    }

    /**
     * Shows a loading message, sends the reservation for the current user, and hides the message
     * in both callbacks. Success shows a short toast; failure shows a long toast with the error
     * text.
     */
    public void postReserveCar(CarReserveEntity car_resere, String type) {

        showLoading("正在提交......");

        ArrayList<String> img_list = new ArrayList<String>();
        // The image list holds the entity's image path only when img_path is non-empty; otherwise
        // submitReserve receives an empty list.
        if (!img_path.equalsIgnoreCase("")) {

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
    public void onClick(View view) {

        // Routes taps by view id: back finishes the page, the photo opens the selector, and the
        // submit button runs the checks and the submission.
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.task_pictures:
                selectImage();
                break;
            case R.id.add_use_reserve:
                setUserReserve();
                break;
            default:
                break;
        }
    }
}
