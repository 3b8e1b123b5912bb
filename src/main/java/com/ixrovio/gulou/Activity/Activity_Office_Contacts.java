/*
 * Shows a contact directory grouped by department. getDepartList fetches the departments into
 * dataList, and each department row can be expanded to list its users. getUsers fetches those
 * users once per department and caches them in user_list. user_list_status records, per department
 * name, whether a row is open (1), closed (0) or never opened (no key), and convertItem rebuilds
 * each recycled row from these two maps. Tapping a user opens a dialog with branch, address and
 * telephone, plus the mobile number when is_contact_vip is "1". Submitting a search opens
 * Activity_Office_Contacts_Search with the query.
 */
package com.ixrovio.gulou.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.OfficeContactsAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.ContactsEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Office_Contacts extends BaseActivity implements View.OnClickListener {

    private List<ContactsEntity> dataList = new ArrayList<ContactsEntity>();
    private OfficeContactsAdapter listAdapter;

    private ImageButton back_img_btn; //返回
    private SearchView search;

    private XListView content_listview;

    /**
     * Maps a department name to the users returned for it. A department whose reply was empty gets
     * no entry here, so it is requested again the next time its row is tapped.
     */
    private JSONObject user_list = new JSONObject();
    /**
     * Maps a department name to 1 when its row is expanded and 0 when it is collapsed. A missing
     * key means the row has never been tapped, and convertItem treats that as collapsed.
     */
    private JSONObject user_list_status = new JSONObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_contacts);

        initView();
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {
        search = (SearchView) findViewById(R.id.search);

        // The search box is hidden only when is_contact_vip is exactly "0"; any other value,
        // including "1", leaves it shown.
        if(AppData.userEntity.getIs_contact_vip().equalsIgnoreCase("0")){
            search.setVisibility(View.GONE);
        }

        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setPullRefreshEnable(false);
        content_listview.setPullLoadEnable(false);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                //执行搜索相关操作
                Intent intent =  new Intent(Activity_Office_Contacts.this,Activity_Office_Contacts_Search.class);
                intent.putExtra("query", query);
                startActivity(intent);
                // Returning false lets the SearchView carry out its default handling after the
                // search screen has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //响应输入法每个键盘输入操作
                return false;
            }
        });

        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);

    }

    @Override
    protected void initData() {
        //搜索框默认展开显示
        search.setIconifiedByDefault(false);

        getDepartList();

    }

    public void getDepartList() {
        showLoading("正在加载...");

        HttpRequestLogic.getUserDepart(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray.size() != 0) {
                    List<ContactsEntity> list = JSON.parseArray(jsonArray.toJSONString(), ContactsEntity.class);
                    dataList.addAll(list);

                    // Once the departments arrive, the adapter is rebuilt and set on the list view
                    // again, replacing the one made in onCreate.
                    initListAdapter();
                    listAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    public void  getUsers(final String departname,final LinearLayout  user_list_box){
        showLoading("正在加载...");

        HttpRequestLogic.getUsers(AppData.userEntity.getUser_id(),departname, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                JSONArray jsonArray = JSON.parseArray(result);
                if (jsonArray.size() != 0) {
                   // The users are cached under the department name before they are drawn, so
                   // later toggles of this department reuse them without a new request.
                   user_list.put(departname,jsonArray.toArray());
                    // A row recycled for another department in the meantime gets no users; the
                    // department's own row draws them from user_list the next time it is bound.
                    if (departname.equals(user_list_box.getTag())) {
                        addDepartUser(jsonArray,user_list_box);
                    }


                }

            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    /**
     * Appends one inflated row per user to user_list_box without clearing it first, so any caller
     * that redraws a department must call removeAllViews beforehand. Each row shows branch,
     * address, telephone and mobile, and tapping it opens a dialog with the same details.
     */
    public void addDepartUser(JSONArray jsonArray,LinearLayout user_list_box){
        LayoutInflater inflater  = getLayoutInflater();

        for(int i = 0; i < jsonArray.size(); i++){
            JSONObject user = JSON.parseObject(jsonArray.get(i).toString());
            View view = inflater.inflate(R.layout.activity_office_contacts_user_item, null);
            TextView user_branch =  (TextView) view.findViewById(R.id.user_branch) ;
            TextView user_address =  (TextView) view.findViewById(R.id.user_address) ;
            TextView user_tel =  (TextView) view.findViewById(R.id.user_tel) ;
            TextView user_phone =  (TextView) view.findViewById(R.id.user_phone) ;
            TextView top_line =  (TextView) view.findViewById(R.id.top_line) ;
            LinearLayout user_box =  (LinearLayout) view.findViewById(R.id.user_box) ;

            // The first user's top divider is set to INVISIBLE rather than GONE, so it keeps its
            // space while no line shows above the first entry.
            if(i==0){
                top_line.setVisibility(View.INVISIBLE);
            }

            user_branch.setText(user.getString("branch"));
            user_address.setText(user.getString("address"));
            user_tel.setText(user.getString("tel"));

            // An empty phone hides the mobile field, but the dialog text below still adds a mobile
            // line when is_contact_vip is "1".
            if(user.getString("phone").equalsIgnoreCase("")){
                user_phone.setVisibility(View.GONE);
            }else {
                user_phone.setText(user.getString("phone"));
            }

            // Example: branch "Office", address "No. 1 Road" and tel "1234" build "Office\n地址：No.
            // 1 Road\n电话：1234\n". A fourth line starting with 手机： is added only when
            // is_contact_vip is "1".
            String alert = user.getString("branch") + "\n";
            alert = alert + "地址：" + user.getString("address") + "\n";
            alert = alert + "电话：" + user.getString("tel") + "\n";

            if(AppData.userEntity.getIs_contact_vip().equalsIgnoreCase("1")){
                alert = alert + "手机：" + user.getString("phone") + "\n";
            }else {
                // For any other is_contact_vip value the mobile field is hidden, even if a phone
                // number was set above.
                user_phone.setVisibility(View.GONE);
            }

            // The text is copied into a final local so each row's click listener keeps its own
            // dialog text.
            final String  finalAlert = alert;
            user_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(Activity_Office_Contacts.this).setTitle("信息框").setMessage(finalAlert).setPositiveButton("是",null).show();
                }
            });


            user_list_box.addView(view);
        }
    }

    public void initListAdapter() {

        listAdapter = new OfficeContactsAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(ContactsEntity t) {
                return R.layout.activity_office_contacts_item;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, ContactsEntity t) {
                viewHolder.setText(R.id.depart_name, t.getDepartname());
                View view = viewHolder.getConvertView();
                final LinearLayout depart_user_list = (LinearLayout) view.findViewById(R.id.depart_user_list);
                // getUsers checks this, so a reply lands only while the row still shows its
                // department.
                depart_user_list.setTag(t.getDepartname());
                final ImageView  down_up_img = (ImageView) view.findViewById(R.id.down_up_img);
                final TextView  bottom_line= (TextView) view.findViewById(R.id.bottom_line);

                // Rows are recycled, so every branch sets visibility explicitly from
                // user_list_status instead of relying on whatever state the row last had.
                if(user_list_status.getInteger(t.getDepartname())==null){
                    depart_user_list.setVisibility(View.GONE);
                    bottom_line.setVisibility(View.GONE);
                }else {

                    if(user_list_status.getInteger(t.getDepartname()) == 1){
                        depart_user_list.setVisibility(View.VISIBLE);
                        bottom_line.setVisibility(View.VISIBLE);
                        JSONArray users =   user_list.getJSONArray(t.getDepartname());
                        // The container is cleared first because addDepartUser only appends.
                        // Without this, a reused row would show this department's users twice, or
                        // show another department's users.
                        depart_user_list.removeAllViews();
                        // 部门用户可能尚未加载或为空
                        if(users != null) {
                            addDepartUser(users,depart_user_list);
                        }
                        down_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_sj));
                    }else {
                        depart_user_list.setVisibility(View.GONE);
                        bottom_line.setVisibility(View.GONE);
                        down_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_hb2));
                    }
                }
            }

            @Override
            public void onItemClickAction(final ContactsEntity t, View view) {
                final LinearLayout depart_user_list = (LinearLayout) view.findViewById(R.id.depart_user_list);
                final ImageView  down_up_img = (ImageView) view.findViewById(R.id.down_up_img);
                final TextView  bottom_line= (TextView) view.findViewById(R.id.bottom_line);

                //判断是不是第一次打开
                if(user_list_status.getInteger(t.getDepartname())==null){
                    depart_user_list.setVisibility(View.VISIBLE);
                    bottom_line.setVisibility(View.VISIBLE);
                    user_list_status.put(t.getDepartname(),1);
                    down_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_sj));
                } else {
                    //判断关闭还是打开
                    int status = user_list_status.getInteger(t.getDepartname());

                    // Example: successive taps on one department move its status from absent to 1,
                    // then 1 to 0, then 0 to 1, so the row opens, closes and opens again.
                    if(status == 1){
                        depart_user_list.setVisibility(View.GONE);
                        bottom_line.setVisibility(View.GONE);
                        user_list_status.put(t.getDepartname(),0);
                        down_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_hb2));
                    }else {
                        depart_user_list.setVisibility(View.VISIBLE);
                        bottom_line.setVisibility(View.VISIBLE);
                        user_list_status.put(t.getDepartname(),1);
                        down_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_sj));
                    }
                }

                // This runs whether the row is being opened or closed. Cached users are redrawn
                // into the container either way, and a request is made whenever nothing is cached
                // for the department.
                JSONArray users =   user_list.getJSONArray(t.getDepartname());
                if(users != null) {
                    depart_user_list.removeAllViews();
                    addDepartUser(users,depart_user_list);
                }else {
                    // The request holds this row's container; getUsers adds the users only if the
                    // row still shows this department when the reply arrives.
                    getUsers(t.getDepartname(),depart_user_list);
                }

            }
        };
        content_listview.setAdapter(listAdapter);
    }

    @Override
    protected void bindListener() {
        back_img_btn.setOnClickListener(this);
    }


        @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;

            default:
                break;
        }
    }
}
