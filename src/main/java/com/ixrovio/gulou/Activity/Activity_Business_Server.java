/*
 * Lets the user held in AppData.userEntity apply for a meeting and browse their earlier
 * applications, switching between the two with the business_apply and business_list tabs. onCreate
 * runs initView, initData and bindListener in that order, so views are found before they are
 * filled or given listeners. Picked images come back through onActivityResult into createImg,
 * which adds a thumbnail to img_box and records its view id and path in img_list_box.
 * submitBusiness checks the three text fields, copies the paths out of img_list_box and sends
 * everything, then resets the form and the counters on success. The list tab fetches applications
 * only while has_list is 0, and a tapped row opens Activity_Business_Server_Detail with that row's
 * meeting_id.
 */
package com.ixrovio.gulou.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.img.ImageUtil;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.OfficeContactsSearchAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;
import com.ixrovio.gulou.Views.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Activity_Business_Server extends BaseActivity implements View.OnClickListener{

    private TextView user_name;
    private TextView user_phone;
    private TextView user_depart;
    private EditText join_user_num;
    private RelativeLayout select_business_date;
    private EditText business_date;
    private EditText business_con;
    private ImageView add_repair_img;
    private Button business_apply;
    private Button business_list;
    private ImageView repair_img1;
    private ImageView repair_img2;
    private ImageView repair_img3;
    private ImageView repair_img4;
    private ImageButton back_img_btn;
    private Button submit_button;
    private XListView content_listview;
    /**
     * Path of the most recently picked image, set in onActivityResult and handed on to createImg.
     */
    private String img_path;
    /**
     * Filled from img_list_box afresh at each submit, and cleared on a successful submit.
     */
    private ArrayList<String> img_path_list = new ArrayList<String>();
    /**
     * One JSON object per added thumbnail, with "key" holding the ImageView id as a string and
     * "path" the picked file path; the submitted paths come from here, and a delete removes the
     * entry here while the view itself stays in img_box, hidden.
     */
    private JSONArray img_list_box = new JSONArray();
    private LinearLayout img_box;

    /**
     * Number of thumbnails currently kept: createImg adds one, a confirmed delete takes one away
     * and a successful submit resets it to 0; at 4 or more the add button is hidden.
     */
    private int imgNum = 0;
    private OfficeContactsSearchAdapter listAdapter;
    /**
     * Rows of the application list, replaced only when a load returns a non-empty array.
     */
    private JSONArray dataList = new JSONArray();
    /**
     * 1 once the list has loaded successfully, so going back to the list tab does not fetch again;
     * a successful submit sets it back to 0 so the new application is fetched on the next visit.
     */
    private int has_list = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_server);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        user_name = (TextView)findViewById(R.id.user_name);
        user_phone = (TextView)findViewById(R.id.user_phone);
        user_depart = (TextView)findViewById(R.id.user_depart);
        join_user_num = (EditText)findViewById(R.id.join_user_num);
        select_business_date = (RelativeLayout)findViewById(R.id.select_business_date);
        business_date = (EditText)findViewById(R.id.business_date);
        business_con = (EditText)findViewById(R.id.business_con);

        business_apply = (Button)findViewById(R.id.business_apply);
        business_list = (Button)findViewById(R.id.business_list);
        repair_img1 = (ImageView)findViewById(R.id.repair_img1);
        repair_img2 = (ImageView)findViewById(R.id.repair_img2);
        repair_img3 = (ImageView)findViewById(R.id.repair_img3);
        repair_img4 = (ImageView)findViewById(R.id.repair_img4);

        add_repair_img = (ImageView)findViewById(R.id.add_repair_img);
        img_box = (LinearLayout)findViewById(R.id.img_box);

        WindowManager wmManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width = wmManager.getDefaultDisplay().getWidth();
        wmManager.getDefaultDisplay().getHeight();
        // Each thumbnail is a square a quarter of the screen width minus 10 px, divided in int: a
        // 1080 px wide screen gives 1080/4 - 10 = 260.
        double viewWidth = (width/4)-10;
        ViewGroup.LayoutParams para;
        // The same LayoutParams object is given to all four preset images and the add button, so
        // changing it later changes them all; createImg fetches and edits this same object again.
        para = repair_img1.getLayoutParams();
        para.width= (int) viewWidth;
        para.height= (int) viewWidth;
        repair_img1.setLayoutParams(para);
        repair_img2.setLayoutParams(para);
        repair_img3.setLayoutParams(para);
        repair_img4.setLayoutParams(para);
        add_repair_img.setLayoutParams(para);
        back_img_btn = (ImageButton)findViewById(R.id.back_img_btn);
        submit_button = (Button)findViewById(R.id.submit_button);

        content_listview = (XListView)findViewById(R.id.content_listview);
        // The list is filled by a single request, so pull-to-refresh and load-more are both turned
        // off.
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);
    }

    @Override
    protected void initData() {
        // Fills the read-only name, phone and department labels from AppData.userEntity, which
        // must already be set when this screen opens.
        user_name.setText(AppData.userEntity.getRealname());
        user_phone.setText(AppData.userEntity.getPhone());
        user_depart.setText(AppData.userEntity.getDepartname());

    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        submit_button.setOnClickListener(this);
        add_repair_img.setOnClickListener(this);
        select_business_date.setOnClickListener(this);
        business_apply.setOnClickListener(this);
        business_list.setOnClickListener(this);
    }

    /**
     * Request code 10 is what onActivityResult checks to recognise the picker's reply.
     */
    public void selectImage(){
        Intent intent = new Intent(Activity_Business_Server.this, MultiImageSelectorActivity.class);
        //是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        //最大图片选择数量
        intent.putExtra("max_select_count", 9);
        //设置选择模式    (单选/多选)
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or a cancelled pick, are only passed to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
        //通过onActivityResult方法在请求成功后返回图像的存储路径list图像路径
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The picker runs in single mode (select_count_mode 0), so one selected image comes back.
            List<String> path = data.getStringArrayListExtra("select_result");
            // Any other count is ignored, so an empty result adds nothing.
            if(path.size() == 1){
                img_path = path.get(0);
                showSelectedImg(img_path);
            }
        }
    }

    public void showSelectedImg(String img_path){
        createImg(img_path);
    }

    /**
     * Checks attendee count, meeting time and description in that order and stops at the first
     * empty one with its own toast, so one tap shows at most one message and sends nothing until
     * all three are filled.
     */
    public void submitBusiness(){
        String num = join_user_num.getText().toString();
        if(num.equalsIgnoreCase("")){
            ToastUtil.showShortToast(context,"请填写参会人数");
        }else{
            String date = business_date.getText().toString();
            if(date.equalsIgnoreCase("")){
                ToastUtil.showShortToast(context,"请选择会议时间");
            }else{
                String reason = business_con.getText().toString();
                if(reason.equalsIgnoreCase("")){
                    ToastUtil.showShortToast(context,"请填写会议说明");
                }else{
                    // Year and month markers become hyphens and the day marker is dropped, so text
                    // such as "Y年M月D日" is sent as "Y-M-D".
                    date = date.replace("年","-").replace("月","-").replace("日","");
                    // Rebuilt from img_list_box instead of being kept in step with each change, so
                    // a thumbnail the user deleted is left out of the upload.
                    img_path_list.clear();
                    for(int i = 0;i < img_list_box.size();i++){
                        JSONObject obj = img_list_box.getJSONObject(i);
                        img_path_list.add(obj.getString("path"));
                    }


                    // The loading indicator is hidden again in both callbacks below.
                    showLoading("正在提交...");
                    HttpRequestLogic.submitBusiness(AppData.userEntity.getUser_id(), num, date, reason, img_path_list, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            // Clears the whole form after a successful submit: preset images are
                            // hidden, every added thumbnail (hidden ones too) is removed from
                            // img_box, the text fields are emptied and imgNum restarts at 0, so
                            // the add button is offered again.
                            hideLoading();
                            repair_img1.setVisibility(View.GONE);
                            repair_img2.setVisibility(View.GONE);
                            repair_img3.setVisibility(View.GONE);
                            repair_img4.setVisibility(View.GONE);
                            add_repair_img.setVisibility(View.VISIBLE);
                            img_path_list.clear();
                            img_list_box.clear();
                            img_box.removeAllViews();
                            join_user_num.setText("");
                            business_date.setText("");
                            business_con.setText("");
                            imgNum = 0;
                            has_list = 0;
                            ToastUtil.showLongToast(context, "提交成功");
                        }

                        @Override
                        public void onFailed(String errorString) {
                            // On failure the text fields and the chosen images are kept, so the
                            // user can tap submit again without re-entering anything.
                            hideLoading();
                            ToastUtil.showLongToast(context, "更新失败");
                        }
                    });

                }
            }
        }
    }

    /**
     * Called once per picked image; it counts the image first, then builds, shows and records its
     * thumbnail.
     */
    public void createImg(String img_path){
        imgNum++;
        WindowManager wmManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width = wmManager.getDefaultDisplay().getWidth();
        wmManager.getDefaultDisplay().getHeight();
        double viewWidth = (width/4)-10;
        ViewGroup.LayoutParams para;
        // Takes and edits the LayoutParams object that initView already shared with the preset
        // images, so each new thumbnail gets the same square size.
        para = repair_img1.getLayoutParams();
        para.width= (int) viewWidth;
        para.height= (int) viewWidth;
        ImageView img = new ImageView(this);//创建新的ImageView
        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);//设置缩放方式为居中完整显示
        img.setLayoutParams(para);//设置布局
        // The generated id is both the view's identity and the "key" stored in img_list_box, which
        // is how a delete finds the matching path.
        img.setId(View.generateViewId());//生成唯一ID
        img.setPadding(10, 10, 10, 10);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(Activity_Business_Server.this) .setTitle("信息框")
                        .setMessage("确定要删除该图片？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The thumbnail is hidden rather than removed from img_box; it
                                // stays there until a successful submit empties the container.
                                imgNum--;
                                int img_id = v.getId();
                                v.setVisibility(View.GONE);
                                for(int i = 0;i<img_list_box.size();i++){
                                    JSONObject obj = img_list_box.getJSONObject(i);
                                    // The key was stored as a string; getIntValue turns it back
                                    // into an int to compare with the clicked view's id.
                                    if(obj.getIntValue("key") == img_id){
                                        img_list_box.remove(i);
                                    }
                                }
                                // Deleting one frees a slot under the four-image limit, so the add
                                // button is shown again.
                                add_repair_img.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("否",null)
                        .show();
            }
        });//设置点击事件，用于后面移除操作
        ImageUtil.displayWebImage(context, img, img_path);//通过图片加载器将图片赋值给img
        img_box.addView(img);//添加图片视图到容器
        JSONObject imgObj = new JSONObject();
        imgObj.put("key",String.valueOf(img.getId()));
        imgObj.put("path",img_path);
        img_list_box.add(imgObj);
        // Four thumbnails is the limit: once imgNum reaches 4 the add button is hidden, which
        // stops further picks.
        if(imgNum >= 4){
            add_repair_img.setVisibility(View.GONE);
        }else{
            add_repair_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's applications; the list tab calls it only while has_list is 0.
     */
    public void getMyBusinessList(){
        showLoading("正在加载...");
        HttpRequestLogic.getBusinessList(AppData.userEntity.getUser_id(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Marked as loaded on any success, even an empty one, so it is not requested again
                // until a submit resets the flag; a failure leaves has_list at 0 so the next tap
                // on the list tab tries again.
                has_list = 1;
                JSONArray jsonArray = JSON.parseArray(result);
                // An empty array leaves dataList and any adapter already set untouched.
                if(jsonArray.size() != 0){
                    dataList = jsonArray;
                    initListAdapter();
                }

            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context,"加载失败，请稍后再试!");
            }
        });
    }

    /**
     * Builds a new adapter over dataList on each non-empty load and sets it on the list.
     */
    public void initListAdapter(){

        listAdapter = new OfficeContactsSearchAdapter(context,dataList) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return R.layout.activity_business_server_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                ImageView img = (ImageView) viewHolder.getView(R.id.icon);
                // An item with an empty icon string gets the bundled meeting drawable; otherwise
                // the image is loaded from the icon value.
                if(t.getString("icon").equalsIgnoreCase("")){
                    img.setImageDrawable(getResources().getDrawable(R.drawable.apply_list_huiwu));
                }else{
                    ImageUtil.displayWebImage(Activity_Business_Server.this.context,img,t.getString("icon"));
                }
                viewHolder.setText(R.id.reason,t.getString("title"));
                viewHolder.setText(R.id.statusName,t.getString("statusName"));
                viewHolder.setText(R.id.apply_date,t.getString("add_date"));

            }

            @Override
            public void onItemClickAction(JSONObject t, View v) {
                //打开详情页
                Intent intent = new Intent(Activity_Business_Server.this,Activity_Business_Server_Detail.class);
                // The detail screen reads this meeting_id from its extras to fetch the record.
                intent.putExtra("meeting_id",t.getString("meeting_id"));
                startActivity(intent);
            }
        };
        content_listview.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_img_btn:
                finish();
                break;
            // The two tabs swap text colours and backgrounds; the apply tab only hides the list,
            // while the list tab shows it and loads it if nothing has loaded yet.
            case R.id.business_apply:
                business_apply.setTextColor(getResources().getColor(R.color.main_header_bg));
                business_apply.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item));
                business_list.setTextColor(getResources().getColor(R.color.common_color));
                business_list.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                content_listview.setVisibility(View.GONE);
                break;
            case R.id.business_list:
                business_list.setTextColor(getResources().getColor(R.color.main_header_bg));
                business_list.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item2));
                business_apply.setTextColor(getResources().getColor(R.color.common_color));
                business_apply.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));

                content_listview.setVisibility(View.VISIBLE);
                if(has_list == 0){
                    getMyBusinessList();
                }
                break;
            case R.id.submit_button:
                submitBusiness();
                break;
            case R.id.select_business_date:
                // The dialog is given business_date to fill with the chosen value, which
                // submitBusiness later reads and converts.
                DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(this,"");
                dateTimePickDialog.dateTimePickDialog(business_date);
                break;
            case R.id.add_repair_img:
                selectImage();
                break;

            default:
                break;
        }
    }
}
