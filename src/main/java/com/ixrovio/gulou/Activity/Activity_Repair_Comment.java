/*
 * Collects a rating and a text comment for one repair and posts them. The repair_id comes from the
 * launching intent, and mark holds the chosen score of 1 to 3, set by the three boxes.
 * submitComment sends the score and text with the user id. On success it starts a new
 * Activity_Repair and closes itself.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

public class Activity_Repair_Comment extends BaseActivity implements
        View.OnClickListener {
    private String repair_id;
    // 提交按钮
    private Button submit_button;
    // 返回
    private ImageView back_img_btn;
    // 评论选择
    private TextView mark_id1, mark_id2, mark_id3;
    private LinearLayout mark_id1_box, mark_id2_box, mark_id3_box;
    private ImageView mark_id1_img, mark_id2_img, mark_id3_img;
    // 评论内容
    private EditText content;

    /**
     * Score sent with the comment; starts at 1 and is set to 1, 2 or 3 by the matching box.
     */
    private int mark=1;

    /**
     * initView must run before bindListener attaches listeners to the views it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_comment);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {

        mark_id1_box = (LinearLayout) findViewById(R.id.mark_id1_box);
        mark_id2_box = (LinearLayout) findViewById(R.id.mark_id2_box);
        mark_id3_box = (LinearLayout) findViewById(R.id.mark_id3_box);
        mark_id1_img = (ImageView) findViewById(R.id.mark_id1_img);
        mark_id2_img = (ImageView) findViewById(R.id.mark_id2_img);
        mark_id3_img = (ImageView) findViewById(R.id.mark_id3_img);
        submit_button = (Button) findViewById(R.id.submit_button);
        mark_id1 = (TextView) findViewById(R.id.mark_id1);
        mark_id2 = (TextView) findViewById(R.id.mark_id2);
        mark_id3 = (TextView) findViewById(R.id.mark_id3);
        content = (EditText) findViewById(R.id.content);
        back_img_btn = (ImageView) findViewById(R.id.back_img_btn);

    }

    @Override
    protected void initData() {
        // Requires an extras bundle with repair_id, which Activity_Repair supplies from a status 3
        // row; without extras getExtras returns null and this line throws.
        repair_id =getIntent().getExtras().getString("repair_id");
    }

    @Override
    protected void bindListener() {
        // The three boxes receive the taps, not the labels or icons inside them.
        submit_button.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        mark_id1_box.setOnClickListener(this);
        mark_id2_box.setOnClickListener(this);
        mark_id3_box.setOnClickListener(this);

    }

    public void submitComment() {
        String con = content.getText().toString();
        // Only empty text is refused; the score always has a value, so it needs no check.
        if (con.equalsIgnoreCase("")) {
            ToastUtil.showShortToast(context, "请填写评论内容");
            return;
        }

        // The loading indicator is hidden in both callbacks, so whichever one runs releases it.
        showLoading("正在加载...");
        HttpRequestLogic.repairComment(
                AppData.userEntity.getUser_id(), repair_id, con, mark,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        hideLoading();
                        // A new repair screen starts with has_list at 0, so its history is fetched
                        // fresh and reflects this comment.
                        Intent intent =new Intent(Activity_Repair_Comment.this, Activity_Repair.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(String errorString) {
                        LogX.i("errorString", errorString);
                        hideLoading();
                        // On failure the screen stays open with the text kept, ready for a retry.
                        ToastUtil
                                .showLongToast(context, "加载失败，请稍后再试!");
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.submit_button:
                //提交
                submitComment();
                break;
            // Each score case paints its own label and icon as selected and the other two as
            // normal, so exactly one appears chosen; icon suffixes 0, 1 and 2 pair with scores 1,
            // 2 and 3.
            case R.id.mark_id1_box:
                //评分1
                mark_id1.setTextColor(getResources().getColor(R.color.repair_comment_select));
                mark_id2.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id3.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id1_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_select0));
                mark_id2_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_normal1));
                mark_id3_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_normal2));
                mark=1;
                break;
            case R.id.mark_id2_box:
                //评分2
                mark=2;
                mark_id2.setTextColor(getResources().getColor(R.color.repair_comment_select));
                mark_id1.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id3.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id1_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_normal0));
                mark_id2_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_select1));
                mark_id3_img.setImageDrawable(getResources().getDrawable(
                        R.drawable.repaire_comment_normal2));
                break;
            case R.id.mark_id3_box:
                //评分3
                mark=3;
                mark_id3.setTextColor(getResources().getColor(R.color.repair_comment_select));
                mark_id2.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id1.setTextColor(getResources().getColor(R.color.repair_comment_not_select));
                mark_id1_img.setImageDrawable(getResources().getDrawable(R.drawable.repaire_comment_normal0));
                mark_id2_img.setImageDrawable(getResources().getDrawable(R.drawable.repaire_comment_normal1));
                mark_id3_img.setImageDrawable(getResources().getDrawable(R.drawable.repaire_comment_select2));
                break;
        }
    }

}
