/*
 * Builds the My tab: a header with the user's avatar, name, balance and department, above a fixed
 * menu whose rows open personal screens. initView creates the menu entries and an anonymous
 * UserInfoAdapter that picks gap or item layouts and maps clicks to activities by row title.
 * initData asks the server for the user's details, replaces the shared AppData.userEntity with the
 * reply and fills the header. onCreateView inflates the layout into layout_view and runs the three
 * hooks in order, because the later two rely on the views and the adapter that initView sets up.
 */
package com.ixrovio.gulou.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.img.ImageUtil;
import com.ixrovio.gulou.Activity.Activity_Car_Info;
import com.ixrovio.gulou.Activity.Activity_Dining_Info;
import com.ixrovio.gulou.Activity.Activity_Gesture;
import com.ixrovio.gulou.Activity.Activity_Pay;
import com.ixrovio.gulou.Activity.Activity_User;
import com.ixrovio.gulou.Activity.Activity_User_Order;
import com.ixrovio.gulou.Adapters.UserInfoAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseFragment;
import com.ixrovio.gulou.Model.Entity.UserEntity;
import com.ixrovio.gulou.Model.Entity.VO_UserInfoCell;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My tab: refetches the user (avatar, name, balance, department) on each selection, with a menu
 * of the personal screens below.
 */
public class My_Fragment extends BaseFragment {

    private ImageView my_avatar;

    private TextView my_realname, my_balance, my_departname;

    private ListView my_menu_list;

    private UserInfoAdapter menuAdapter;

    /**
     * Holds the menu rows in screen order; the adapter reads this list, so its contents decide
     * what the menu shows.
     */
    private List<VO_UserInfoCell> menuList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so layout parameters on the root of fragment_my
        // are not resolved against container.
        layout_view = inflater.inflate(R.layout.fragment_my, null);

        initView();
        initData();
        bindListener();

        return layout_view;
    }

    @Override
    protected void initView() {
        my_avatar = (ImageView) layout_view.findViewById(R.id.my_avatar);
        my_realname = (TextView) layout_view.findViewById(R.id.my_realname);
        my_balance = (TextView) layout_view.findViewById(R.id.my_balance);
        my_departname = (TextView) layout_view.findViewById(R.id.my_departname);
        my_menu_list = (ListView) layout_view.findViewById(R.id.my_menu_list);

        // viewType 0 is a gap row, 1 a menu row.
        menuList.add(new VO_UserInfoCell(0, "", 0));
        menuList.add(new VO_UserInfoCell(1, "个人信息", R.drawable.my_icon_user));
        menuList.add(new VO_UserInfoCell(1, "我的账单", R.drawable.my_icon_order));
        menuList.add(new VO_UserInfoCell(1, "我的车辆", R.drawable.my_icon_car));
        menuList.add(new VO_UserInfoCell(1, "团餐钱包", R.drawable.my_icon_wallet));
        menuList.add(new VO_UserInfoCell(0, "", 0));
        menuList.add(new VO_UserInfoCell(1, "手势密码", R.drawable.my_icon_gesture));
        menuList.add(new VO_UserInfoCell(1, "充值", R.drawable.my_icon_pay));

        menuAdapter = new UserInfoAdapter(context, menuList) {
            @Override
            public int getViewLayoutId(VO_UserInfoCell item) {
                // Two layouts are used: fragment_my_gap for viewType 0 and fragment_my_item for
                // every other type, and ViewHolder re-inflates a recycled row whose layout
                // differs.
                return item.getViewType() == 0 ? R.layout.fragment_my_gap : R.layout.fragment_my_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, VO_UserInfoCell item) {
                // Gap rows get no title or icon; only viewType 1 rows are filled in.
                if (item.getViewType() == 1) {
                    viewHolder.setText(R.id.my_item_title, item.getTitle());
                    ((ImageView) viewHolder.getView(R.id.my_item_icon)).setImageResource(item.getIcon());
                }
            }

            @Override
            public void onItemClickAction(VO_UserInfoCell cell, int position) {
                Intent intent;
                // Clicks are routed by the row's title text, so a title changed in initView must
                // be changed here too, or its row will open nothing.
                switch (cell.getTitle()) {
                    case "个人信息":
                        intent = new Intent(getActivity(), Activity_User.class);
                        break;
                    case "我的账单":
                        intent = new Intent(getActivity(), Activity_User_Order.class);
                        break;
                    case "我的车辆":
                        intent = new Intent(getActivity(), Activity_Car_Info.class);
                        break;
                    case "团餐钱包":
                        intent = new Intent(getActivity(), Activity_Dining_Info.class);
                        break;
                    case "手势密码":
                        intent = new Intent(getActivity(), Activity_Gesture.class);
                        break;
                    case "充值":
                        intent = new Intent(getActivity(), Activity_Pay.class);
                        break;
                    default:
                        // Gap rows open nothing.
                        return;
                }
                startActivity(intent);
            }
        };

        my_menu_list.setAdapter(menuAdapter);
    }

    @Override
    protected void initData() {
        showLoading("正在加载...");

        // Needs a logged-in AppData.userEntity for the user id; the reply replaces that shared
        // object for every screen that reads it afterwards.
        HttpRequestLogic.getUserInfo(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                // The loading indicator is hidden first on both paths, before any check on whether
                // the fragment is still attached.
                hideLoading();
                UserEntity userEntity = JSON.parseObject(result, UserEntity.class);
                // The shared user is replaced before the isAdded check, so fresh data is kept even
                // when the header can no longer be updated.
                AppData.userEntity = userEntity;
                if (!isAdded()) {
                    // The tab was rebuilt or its screen closed before the reply: nothing left to show it in.
                    return;
                }

                ImageUtil.displayCircleImage(context, my_avatar, userEntity.getAvatar(), R.drawable.ph_image);
                my_realname.setText(userEntity.getRealname());
                // Example: a balance of 12.5 is shown as "余额：12.5".
                my_balance.setText("余额：" + userEntity.getBalance());
                my_departname.setText(userEntity.getDepartname());
            }

            @Override
            public void onFailed(String errorString) {
                // A failure only logs, hides the spinner and shows a toast; the header keeps
                // whatever it showed before.
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    @Override
    protected void bindListener() {

    }
}
