/*
 * Serves as a menu screen. After the layout is set, initView looks up five row layouts and a back
 * button, and bindListener registers this activity as the click listener on all six. onClick then
 * switches on the clicked view's id to either close the screen or start one of five other
 * activities. initData is empty, so nothing is loaded from storage or the network here.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.R;

/**
 * Implements View.OnClickListener itself, so a single onClick handles every tap on the screen
 * instead of one listener object per row.
 */
public class Activity_Office_Space extends BaseActivity implements View.OnClickListener {
    // 房源信息
    private LinearLayout my_office;
    private LinearLayout my_contacts;
    private LinearLayout my_office_address;
    private LinearLayout my_office_adjustment;
    private LinearLayout application_record;
    private ImageButton back_img_btn;	// 返回上一级目录按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_space);
        // initView must run before bindListener, because bindListener calls setOnClickListener on
        // the fields that initView fills; in the other order those fields would still be null and
        // the calls would throw a NullPointerException.
        initView();
        initData();
        bindListener();
    }


    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        my_office = (LinearLayout) findViewById(R.id.my_office);
        my_contacts = (LinearLayout) findViewById(R.id.my_contacts);
        my_office_address = (LinearLayout) findViewById(R.id.my_office_address);
        my_office_adjustment = (LinearLayout) findViewById(R.id.my_office_adjustment);
        application_record = (LinearLayout) findViewById(R.id.application_record);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        my_office.setOnClickListener(this);
        my_contacts.setOnClickListener(this);
        my_office_address.setOnClickListener(this);
        my_office_adjustment.setOnClickListener(this);
        application_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row case starts a new activity on top of this one and leaves this screen in place,
        // so pressing back returns here; only the back button calls finish. Any id not handled
        // below falls to default and does nothing.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.my_office:
                intent = new Intent(this, Activity_Office_My_Office.class);
                startActivity(intent);
                break;
            case R.id.my_contacts:
                intent = new Intent(this, Activity_Office_Contacts.class);
                startActivity(intent);
                break;
            case R.id.my_office_address:
                intent = new Intent(this, Activity_Workspace.class);
                startActivity(intent);
                break;
            case R.id.my_office_adjustment:
                intent = new Intent(this, Activity_Office_Apply.class);
                startActivity(intent);
                break;
            case R.id.application_record:
                intent = new Intent(this, Activity_Office_Apply_List.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
