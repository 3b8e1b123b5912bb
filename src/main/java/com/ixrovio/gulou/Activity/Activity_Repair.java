/*
 * Lets the signed-in user file a repair request and browse their past requests on one screen,
 * switched by two tab buttons. On creation it fills in name and phone from AppData.userEntity and
 * loads the office areas into repair_area; the area picker later turns these into tappable rows
 * that set select_area_id. Photos come back from the multi-image picker and are added as views in
 * img_box, while their paths go into img_list_box. repairSubmit flattens those paths into
 * img_path_list, posts them with the area and text, and then resets the form. The history list is
 * fetched lazily, gated by has_list.
 */
package com.ixrovio.gulou.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Activity_Repair extends BaseActivity implements View.OnClickListener {
    private TextView user_name, user_phone;
    private EditText repair_con;
    // 返回
    private ImageButton back_img_btn;
    // 提交报修
    private Button submit_button;

    private Button repair_apply, repair_list;
    // 选择区域
    private RelativeLayout repair_area_select;
    /**
     * Area records from the server, each read for area_id and area_name; stays null when loading
     * fails or returns an empty array.
     */
    private JSONArray repair_area;
    /**
     * select_area holds the inflated area rows; alpha_box is the overlay behind it, and tapping
     * the overlay hides both.
     */
    private LinearLayout select_area, alpha_box;
    /**
     * Chosen area id; 0 means none chosen, and repairSubmit refuses to send until an area row sets
     * it.
     */
    private int select_area_id = 0;
    private TextView select_area_name;
    // 添加按钮
    private ImageView add_repair_img;
    // 展示报修照片
    private LinearLayout img_box;
    // 报修图片
    private ImageView repair_img1, repair_img2, repair_img3, repair_img4;
    // 图片路径
    private String img_path;

    // 申请表
    private LinearLayout repair_apply_box;

    /**
     * Rebuilt from img_list_box on every submit, so only paths still listed there are sent.
     */
    private ArrayList<String> img_path_list = new ArrayList<String>();
    /**
     * One object per shown photo: key is the view id as a string and path is the picked file path;
     * deleting a photo looks up its entry by that id.
     */
    private JSONArray img_list_box = new JSONArray();

    /**
     * Count of photos currently shown; at 4 the add button is hidden, and a deletion or a
     * successful submit lowers it again.
     */
    private int imgNum = 0;

    // 报修历史
    private XListView content_listview;
    // 报修历史数据
    private JSONArray dataList = new JSONArray();
    private OfficeContactsSearchAdapter listAdapter;

    /**
     * 0 until the history has loaded once; the history tab fetches only while it is 0, and a
     * successful submit sets it back to 0 so the new request shows on the next visit.
     */
    private int has_list = 0;


    /**
     * Views must be bound before initData writes into them and before bindListener attaches
     * handlers, hence this order.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        user_name = (TextView) findViewById(R.id.user_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        repair_con = (EditText) findViewById(R.id.repair_con);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        // 提交报修
        submit_button = (Button) findViewById(R.id.submit_button);

        repair_apply = (Button) findViewById(R.id.repair_apply);
        repair_list = (Button) findViewById(R.id.repair_list);

        repair_area_select = (RelativeLayout) findViewById(R.id.repair_area_select);
        select_area = (LinearLayout) findViewById(R.id.select_area);
        alpha_box = (LinearLayout) findViewById(R.id.alpha_box);
        select_area_name = (TextView) findViewById(R.id.select_area_name);

        add_repair_img = (ImageView) findViewById(R.id.add_repair_img);

        img_box = (LinearLayout) findViewById(R.id.img_box);
        // 图片
        repair_img1 = (ImageView) findViewById(R.id.repair_img1);
        repair_img2 = (ImageView) findViewById(R.id.repair_img2);
        repair_img3 = (ImageView) findViewById(R.id.repair_img3);
        repair_img4 = (ImageView) findViewById(R.id.repair_img4);
        // 获取窗口管理器
        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        int width = wmManager.getDefaultDisplay().getWidth();
        // 获取屏幕高度
        int height = wmManager.getDefaultDisplay().getHeight();
        // Four thumbnails per row with a small gap; the integer division runs first, so a 1080 px
        // wide screen gives 270 - 10 = 260 px per side.
        double viewWidth = (width / 4) - 10;

        ViewGroup.LayoutParams para;
        // One LayoutParams object is edited and then set on all four fixed thumbnails and the add
        // button, so they all get the same square size.
        para = repair_img1.getLayoutParams();
        para.width = (int) viewWidth;
        para.height = (int) viewWidth;
        repair_img1.setLayoutParams(para);
        repair_img2.setLayoutParams(para);
        repair_img3.setLayoutParams(para);
        repair_img4.setLayoutParams(para);
        add_repair_img.setLayoutParams(para);
        // 报修入口
        repair_apply_box = (LinearLayout) findViewById(R.id.repair_apply_box);



        // 报修历史列表
        content_listview = (XListView) findViewById(R.id.content_listview);
        // The history arrives in a single request, so pull-to-refresh and load-more stay off.
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);

        // A minimum of the full screen height keeps the list area filling the screen even when it
        // has few rows.
        content_listview.setMinimumHeight(height);


    }

    @Override
    protected void initData() {
        user_name.setText(AppData.userEntity.getRealname());// 姓名
        user_phone.setText(AppData.userEntity.getPhone());// 电话

        // Areas are loaded up front so the picker can build its rows without a request of its own.
        getArea();
    }

    public void getArea()
    {
        showLoading("正在加载...");
        HttpRequestLogic.getRepairArea(AppData.userEntity.getUser_id(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        hideLoading();
                        // The response is an object whose office_area field holds the array; an
                        // empty array leaves repair_area as it was.
                        JSONArray jsonArray = JSON.parseArray(JSON
                                .parseObject(result).getString("office_area"));
                        if (jsonArray.size() != 0) {
                            repair_area = jsonArray;
                        }
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString", errorString);
                        hideLoading();
                        ToastUtil
                                .showLongToast(context, "加载失败，请稍后再试!");
                    }
                });
    }
    @Override
    protected void bindListener() {

        back_img_btn.setOnClickListener(this);
        // 点击提交
        submit_button.setOnClickListener(this);
        repair_list.setOnClickListener(this);
        repair_apply.setOnClickListener(this);

        repair_area_select.setOnClickListener(this);
        add_repair_img.setOnClickListener(this);

        // The overlay is clickable so that a tap outside the area list can close the picker.
        alpha_box.setOnClickListener(this);


    }

    public void selectImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        boolean showCamera = true;

        // 是否显示调用相机拍照
        intent.putExtra("show_camera", showCamera);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", 0);
        // Request code 10 is what onActivityResult checks for to recognise the picker's answer.
        startActivityForResult(intent, 10);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes fall through, and no photo is added.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra("select_result");
            // The picker runs in single mode (select_count_mode 0), so one picked image comes back.
            if (path.size() == 1) {
                img_path = path.get(0);
                showRepairImg(img_path);
            }
        }
    }

    public void showRepairImg(String img_path)
    {
        createImg(img_path);
    }

    /**
     * Adds one removable thumbnail to img_box and records its path. For example, with three photos
     * shown, a fourth raises imgNum to 4 and hides the add button; deleting one brings it back to
     * 3 and shows the button again.
     */
    public void createImg(final String img_path)
    {
        imgNum++;
        //动态加载图片
        // 获取窗口管理器
        WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕宽度
        int width = wmManager.getDefaultDisplay().getWidth();
        // 获取屏幕高度
        wmManager.getDefaultDisplay().getHeight();
        double viewWidth = (width / 4) - 10;

        ViewGroup.LayoutParams para;
        // Reuses repair_img1's LayoutParams instance, so the new thumbnail gets the same square
        // size as the fixed ones.
        para = repair_img1.getLayoutParams();
        para.width = (int) viewWidth;
        para.height = (int) viewWidth;

        ImageView img = new ImageView(this);

        img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        img.setLayoutParams(para);

        // The generated id is this photo's key in img_list_box, which lets the delete handler find
        // the matching path.
        img.setId(View.generateViewId());

        img.setPadding(10,10,10,10);

        // 点击图片确认后删除
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                new AlertDialog.Builder(Activity_Repair.this).setTitle("信息框").setMessage("确定要删除该图片？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The view is only hidden and stays in img_box; the count and the
                                // list entry are what keep it out of the next submit.
                                imgNum--;
                                int img_id=v.getId();
                                v.setVisibility(View.GONE);

                                //从Data中去除

                                for(int i=0;i<img_list_box.size();i++)
                                {
                                    JSONObject obj=img_list_box.getJSONObject(i);
                                    int key=obj.getIntValue("key");
                                    if(key==img_id)
                                    {
                                        img_list_box.remove(i);
                                    }

                                }

                                // After a deletion fewer than 4 photos remain, so adding is
                                // allowed again.
                                add_repair_img.setVisibility(View.VISIBLE);
                            }
                        }).setNegativeButton("否", null).show();
            }
        });


        ImageUtil.displayWebImage(context, img, img_path);

        img_box.addView(img);
        JSONObject imgObj=new JSONObject();
        // Stored as a string; the delete loop reads it back with getIntValue to compare it with
        // the view id.
        imgObj.put("key",String.valueOf(img.getId()));
        imgObj.put("path",img_path);
        img_list_box.add(imgObj);


        if (imgNum >= 4) {
            add_repair_img.setVisibility(View.GONE);
        } else {
            add_repair_img.setVisibility(View.VISIBLE);
        }

    }


    public void repairSubmit() {

        // Checks run in this order, area first and then text; each failure shows a toast and sends
        // nothing.
        if(select_area_id==0)
        {

            ToastUtil.showShortToast(context,"请选择办公区");
            return;
        }
        String reason = repair_con.getText().toString();
        // Only an empty string is rejected; text made only of spaces passes.
        if (reason.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context, "请填写报修内容");
            return;
        }


        showLoading("正在提交...");

        // Cleared before refilling so paths from an earlier failed attempt are not sent twice.
        img_path_list.clear();
        for(int i=0;i<img_list_box.size();i++)
        {
            JSONObject obj=img_list_box.getJSONObject(i);
            img_path_list.add(obj.getString("path"));
        }


        HttpRequestLogic.submitRepairInfo(AppData.userEntity.getUser_id(),
                select_area_id, reason, img_path_list,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        hideLoading();
                        repair_img1.setVisibility(View.GONE);
                        repair_img2.setVisibility(View.GONE);
                        repair_img3.setVisibility(View.GONE);
                        repair_img4.setVisibility(View.GONE);
                        add_repair_img.setVisibility(View.VISIBLE);
                        img_path_list.clear();
                        img_list_box.clear();
                        // Removing all views also drops photos hidden by deletion, whose views had
                        // stayed in img_box.
                        img_box.removeAllViews();
                        imgNum=0;

                        select_area_id=0;
                        repair_con.setText("");
                        select_area_name.setText("");
                        has_list=0;



                        ToastUtil.showLongToast(context, "提交成功");
                    }

                    @Override
                    public void onFailed(String errorString) {
                        hideLoading();
                        // On failure the form keeps its photos, area and text, so the user can
                        // retry.
                        ToastUtil.showLongToast(context, "更新失败");
                    }
                });


    }



    // 获取报修列表
    public void getMyRepairList()
    {
        showLoading("正在加载...");
        HttpRequestLogic.getRepairList(
                AppData.userEntity.getUser_id(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        hideLoading();

                        // Set before parsing, so an empty response still counts as loaded and the
                        // tab will not fetch again until a submit resets it.
                        has_list=1;


                        // This endpoint returns a bare array, unlike the area endpoint's wrapped
                        // object.
                        JSONArray jsonArray = JSON.parseArray(result);
                        // With an empty array no adapter is set and the list stays as it was.
                        if (jsonArray.size() != 0) {
                            dataList = jsonArray;
                            initListAdapter();
                        }
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString", errorString);
                        hideLoading();
                        ToastUtil
                                .showLongToast(context, "加载失败，请稍后再试!");
                    }
                });
    }
    // 初始化报修历史数据

    public void initListAdapter() {

        // Each history row uses activity_repair_item; tapping a row opens the detail screen, and
        // only status 3 rows get a button leading to the comment screen; both pass the row's
        // repair_id.
        listAdapter = new OfficeContactsSearchAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(JSONObject t) {
                return R.layout.activity_repair_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, JSONObject t) {
                // 设置图标
                ImageView img = (ImageView) viewHolder.getView(R.id.icon);
                // An empty icon string falls back to the bundled repair drawable; otherwise the
                // icon is loaded from the given address.
                if (t.getString("icon").equalsIgnoreCase("")) {
                    img.setImageDrawable(getResources().getDrawable(
                            R.drawable.apply_list_baoxiu));
                } else {
                    ImageUtil.displayWebImage(context, img, t.getString("icon"));// 图标
                }
                viewHolder.setText(R.id.reason, t.getString("reason"));// 报修内容
                viewHolder.setText(R.id.statusName, t.getString("statusName"));// 状态
                viewHolder.setText(R.id.apply_date, t.getString("apply_date"));// 申请日期


                if(t.getString("status").equalsIgnoreCase("3"))
                {
                    viewHolder.getView(R.id.repair_button).setVisibility(View.VISIBLE);

                    // The listener captures this row's t, so the comment screen gets this row's
                    // repair_id even when the row view is reused.
                    viewHolder.getView(R.id.repair_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Activity_Repair.this,
                                    Activity_Repair_Comment.class);
                            intent.putExtra("repair_id", t.getString("repair_id"));
                            startActivity(intent);
                        }
                    });
                } else {
                    // A reused row may still show the button of an earlier status-3 entry.
                    viewHolder.getView(R.id.repair_button).setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemClickAction(JSONObject t, View v) {
                // item的点击事件
                Intent intent = new Intent(Activity_Repair.this,
                        Activity_Repair_detail.class);
                intent.putExtra("repair_id", t.getString("repair_id"));
                startActivity(intent);
            }
        };
        content_listview.setAdapter(listAdapter);

    }


    @Override
    public void onClick(View v) {
        // Handles the views registered in bindListener; area rows carry their own listeners.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.submit_button:
                repairSubmit();
                break;
            case R.id.add_repair_img:
                selectImage();
                break;
            case R.id.alpha_box:
                // Tapping the dimmed overlay closes the picker without changing the selection.
                alpha_box.setVisibility(View.GONE);
                select_area.setVisibility(View.GONE);
                break;
            case R.id.repair_apply:


                // Highlights the apply tab, dims the list tab, then shows the form in place of the
                // list.
                repair_apply.setTextColor(getResources().getColor(
                        R.color.main_header_bg));
                repair_apply.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item));

                repair_list.setTextColor(getResources().getColor(
                        R.color.common_color));

                repair_list.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));


                content_listview.setVisibility(View.GONE);
                repair_apply_box.setVisibility(View.VISIBLE);
                break;

            case R.id.repair_list:
                repair_list.setTextColor(getResources().getColor(
                        R.color.main_header_bg));
                repair_list.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item2));

                repair_apply.setTextColor(getResources().getColor(
                        R.color.common_color));
                repair_apply.setBackground(getResources().getDrawable(R.drawable.border_radius_white_item3));


                content_listview.setVisibility(View.VISIBLE);
                repair_apply_box.setVisibility(View.GONE);

                // Fetches only on the first visit or after a successful submit.
                if(has_list==0) {
                    getMyRepairList();
                }

                break;
            case R.id.repair_area_select:
                alpha_box.setVisibility(View.VISIBLE);
                select_area.setVisibility(View.VISIBLE);

                // Rows are rebuilt on each opening so that repeated openings do not stack
                // duplicates.
                select_area.removeAllViews();

                LayoutInflater inflater= getLayoutInflater();


                // 区域列表未加载成功时不生成选项
                for (int i = 0; repair_area != null && i < repair_area.size(); i++) {
                    // Each element is parsed again from its string form into a JSONObject for
                    // reading.
                    final JSONObject ob = JSON.parseObject(repair_area.get(i)
                            .toString());

                    View view=inflater.inflate(R.layout.activity_repair_area_item, null);


                    TextView area_name = (TextView)view.findViewById(R.id.area_name);
                    TextView area_id = (TextView)view.findViewById(R.id.area_id);

                    area_name.setText(ob.getString("area_name"));
                    area_id.setText(ob.getString("area_id"));


                    select_area.addView(view);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // area_id is read as text and parsed, so a non-numeric id throws
                            // NumberFormatException here.
                            select_area_id=Integer.parseInt(ob.getString("area_id"));
                            select_area_name.setText(ob.getString("area_name"));
                            alpha_box.setVisibility(View.GONE);
                            select_area.setVisibility(View.GONE);
                        }
                    });


                }
                break;
        }
    }

}
