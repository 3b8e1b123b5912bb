/*
 * Paged list of notices for the logged-in user. Pull-to-refresh resets page to 1 and load-more
 * increments it; both go through initData to loadMainInfo, which asks for perpage items of that
 * page. A successful response clears the list for page 1, appends the parsed NewsItemEntity items,
 * and notifies the adapter. A failure rolls back the page increment. Tapping an item opens
 * Activity_Notice_Content with the item's URL, id and the entity itself.
 */
package com.ixrovio.gulou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.ScrollImageCycleView;
import com.solvelor.kit.widget.XListView;
import com.ixrovio.gulou.Adapters.NewsListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseActivity;
import com.ixrovio.gulou.Model.Entity.NewsItemEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告;
 */
public class Activity_Notice extends BaseActivity implements View.OnClickListener{
    private ImageButton back_img_btn ;
    ScrollImageCycleView bannerView;
    private XListView content_listview;
    private NewsListAdapter listAdapter ;
    /**
     * The same list object is handed to the adapter, so appends appear after notifyDataSetChanged;
     * it is cleared only when page 1 loads.
     */
    private List<NewsItemEntity> dataList = new ArrayList<>();
    LayoutInflater layoutInflater = null;
    RelativeLayout headerView = null;
    /**
     * 1-based page number of the last requested page, with 10 items per request.
     */
    private int page = 1;
    private int perpage = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_notice);
        initView();
        initData();
        initListAdapter();
        bindListener();
    }

    @Override
    protected void initView() {

        content_listview = (XListView) findViewById(R.id.content_listview);
        content_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        content_listview.setPullRefreshEnable(true);
        content_listview.setPullLoadEnable(true);
        content_listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailed undoes this if the request
                // fails.
                page++;
                initData();
            }
        });

        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
    }

    public void initListAdapter(){
        // The anonymous adapter supplies the row layout, binds title, date and description, and
        // sets the click destination.
        listAdapter = new NewsListAdapter(context, dataList) {
            @Override
            public int getViewLayoutId(NewsItemEntity t) {
                return R.layout.activity_main_notice_item;
            }
            @Override
            public void convertItem(ViewHolder viewHolder, NewsItemEntity t) {
                viewHolder.setText(R.id.notice_list_title,t.getTitle());
                viewHolder.setText(R.id.notice_list_add_date,t.getAdd_date());
                viewHolder.setText(R.id.notice_list_des,t.getDes());
            }

            @Override
            public void onItemClickAction(NewsItemEntity t) {
                Intent intent = new Intent(Activity_Notice.this,Activity_Notice_Content.class);
                intent.putExtra("http_url",t.getHttp_url());
                intent.putExtra("news_id",t.getNews_id());
                // Passing the entity as an extra compiles only if NewsItemEntity is Serializable
                // or Parcelable.
                intent.putExtra("item_object",t);
                startActivity(intent);
            }

        };
        content_listview.setAdapter(listAdapter);
    }


    public void loadMainInfo(){

        showLoading("正在加载...");
        // Requires AppData.userEntity, which is set by a successful login.
        HttpRequestLogic.getNewsList(AppData.userEntity.getUser_id(),page,perpage,new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Both are stopped, so whichever gesture started the load is ended.
                content_listview.stopLoadMore();
                content_listview.stopRefresh();

                // Page 1 replaces the contents; for example, a refresh after three loaded pages
                // leaves just the first 10 items.
                if(page ==1){
                    dataList.clear();
                }
                JSONArray jsonArray =  JSON.parseArray(result);
                // An empty array leaves the list unchanged but still notifies the adapter.
                if(jsonArray.size()!=0) {
                    List<NewsItemEntity> list = JSON.parseArray(jsonArray.toJSONString(), NewsItemEntity.class);
                    dataList.addAll(list);
                }
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                hideLoading();
                content_listview.stopLoadMore();
                content_listview.stopRefresh();
                // Undoes the increment so the next load-more asks for the same page again; for
                // example, page 3 fails, page becomes 2, and the next pull requests 3 again. Page
                // 1 is never lowered.
                if(page>1){
                    page--;
                }
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!");
            }
        });
    }

    @Override
    protected void initData() {
        loadMainInfo();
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
