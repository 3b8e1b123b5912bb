/*
 * Shows the logged-in user's office and address as read-only text, both taken from the shared
 * AppData.userEntity when the screen is created. onCreate sets the layout, then looks up the
 * views, fills them and binds the back button, which finishes the screen.
 */
package com.ixrovio.gulou.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.R;

/**
 * Office address: the user's office and address from the logged-in user.
 */
public class Activity_Workspace extends BaseActivity implements View.OnClickListener {

    private TextView workspace_office; //办公室
    private TextView workspace_address; //地址

    private ImageButton back_img_btn; //返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workspace);

        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        workspace_office = (TextView) findViewById(R.id.workspace_office);
        workspace_address = (TextView) findViewById(R.id.workspace_address);
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    @Override
    protected void initData() {
        // Both values are read once here; if AppData.userEntity is replaced later, for example
        // when My_Fragment refetches the user, this screen keeps the old text until it is opened
        // again.
        workspace_office.setText(AppData.userEntity.getOffice());
        workspace_address.setText(AppData.userEntity.getAddress());
    }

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
