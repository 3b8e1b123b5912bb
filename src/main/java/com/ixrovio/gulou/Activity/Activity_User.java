/*
 * Shows the logged-in user's profile and lets them replace the avatar. The text fields and avatar
 * are filled straight from AppData.userEntity without a request. Tapping the avatar area opens an
 * image picker with request code 10. onActivityResult stores the chosen path in img_path, and
 * updateAvatar uploads it as a form file, then displays the avatar URL the server sends back.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.http.HttpFormFile;
import com.solvelor.kit.img.ImageUtil;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Activity_User extends BaseActivity implements View.OnClickListener {
    private ImageButton back_img_btn;

    private RelativeLayout user_avatar_box;
    private ImageView user_avatar_img;
    private TextView user_real_name, user_phone, user_office, user_sex, user_rank, user_posts;
    /**
     * Local path of the picked image, set in onActivityResult just before updateAvatar reads it.
     */
    private String img_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
        initData();
        bindListener();
    }

    @Override
    protected void initView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        user_avatar_box = (RelativeLayout) findViewById(R.id.user_avatar_box);
        user_avatar_img = (ImageView) findViewById(R.id.user_avatar_img);
        user_real_name = (TextView) findViewById(R.id.user_real_name);
        user_phone = (TextView) findViewById(R.id.user_phone);
        user_office = (TextView) findViewById(R.id.user_office);
        user_sex = (TextView) findViewById(R.id.user_sex);
        user_rank = (TextView) findViewById(R.id.user_rank);
        user_posts = (TextView) findViewById(R.id.user_posts);
    }

    @Override
    protected void initData() {
        // All values come from the user entity held in AppData, so this screen shows whatever it
        // held when opened.
        user_real_name.setText(AppData.userEntity.getRealname());
        user_phone.setText(AppData.userEntity.getPhone());
        user_office.setText(AppData.userEntity.getOffice());
        user_sex.setText(AppData.userEntity.getSex());
        user_rank.setText(AppData.userEntity.getRank());
        user_posts.setText(AppData.userEntity.getPosts());
        // The avatar is loaded from the address stored on the user entity.
        ImageUtil.displayWebImage(context, user_avatar_img, AppData.userEntity.getAvatar());
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
        user_avatar_box.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code selectAvatar uses, so only the picker's result reaches this
        // branch; a cancelled pick returns another result code and changes nothing.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                List<String> path = data.getStringArrayListExtra("select_result");
                // The picker reports its choices in "select_result"; only a single chosen image is
                // uploaded, and any other count is ignored.
                if (path.size() == 1) {
                    img_path = path.get(0);
                    updateAvatar();
                }
            }
        }
    }

    /**
     * Wraps img_path in an HttpFormFile and sends it together with the current user entity. The
     * response is expected to be a JSON object whose "avatar" field is the image address to
     * display.
     */
    public void updateAvatar() {
        HttpFormFile formFile = new HttpFormFile();
        formFile.setFilePath(img_path);

        HttpRequestLogic.updateInfo(AppData.userEntity, formFile, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONObject avatarObj = JSON.parseObject(result);
                ImageUtil.displayWebImage(context, user_avatar_img, avatarObj.getString("avatar"));
               ToastUtil.showLongToast(context, "更新成功");
            }

            @Override
            public void onFailed(String errorString) {
                hideLoading();
                ToastUtil.showLongToast(context, "更新失败");
            }
        });
    }

    public void selectAvatar() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true); // 是否显示调用相机拍照
        intent.putExtra("max_select_count", 9); // 最大张数
        intent.putExtra("select_count_mode", 0); // 单选 or 多选
        // The result comes back to onActivityResult under request code 10.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.user_avatar_box:
                selectAvatar();
                break;
            default:
                break;
        }
    }
}
