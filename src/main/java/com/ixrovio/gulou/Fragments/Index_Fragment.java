/*
 * Home screen fragment: it builds a banner carousel sized to the screen width, a feature grid
 * whose tiles are enabled or greyed from the user's permission JSON, and a notice list. Loading
 * starts in onCreateView, which parses permissions, binds views and listeners, then fires the
 * notice and banner requests; the banner response in turn triggers the weather request, and both
 * rebuild the carousel through initScrollImage. Shared state lives in dataList, indexBanner and
 * the separately inflated weather view tianqi, which the carousel receives. It also registers
 * crash reporting and an update check that toasts when a new version exists.
 */
package com.ixrovio.gulou.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvelor.kit.HYUtils.LogX;
import com.solvelor.kit.HYUtils.ToastUtil;
import com.solvelor.kit.http.HttpCallback;
import com.solvelor.kit.widget.ScrollImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.ixrovio.gulou.Activity.Activity_Banner_Detail;
import com.ixrovio.gulou.Activity.Activity_Business_Server;
import com.ixrovio.gulou.Activity.Activity_Car_Reserve;
import com.ixrovio.gulou.Activity.Activity_Dining;
import com.ixrovio.gulou.Activity.Activity_Life_Server;
import com.ixrovio.gulou.Activity.Activity_Notice;
import com.ixrovio.gulou.Activity.Activity_Notice_Content;
import com.ixrovio.gulou.Activity.Activity_Office_Space;
import com.ixrovio.gulou.Activity.Activity_Park;
import com.ixrovio.gulou.Activity.Activity_Repair;
import com.ixrovio.gulou.Activity.Activity_Wage;
import com.ixrovio.gulou.Adapters.NewsListAdapter;
import com.ixrovio.gulou.Adapters.ViewHolder;
import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.Base.BaseFragment;
import com.ixrovio.gulou.Model.Entity.IndexBannerEntity;
import com.ixrovio.gulou.Model.Entity.NewsItemEntity;
import com.ixrovio.gulou.Model.Logic.HttpRequestLogic;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnEditorActionListener with a handler that does nothing; clicks from all enabled
 * tiles come through onClick.
 */
public class Index_Fragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Feature tiles; which of them get a click listener depends on powerArray.
     */
    private LinearLayout car_reserve, wage_box, repair_box, office_space, business_server, main_dining, main_notice, main_park, main_life_server;

    private RelativeLayout tianqi_box;

    private ListView main_notice_list;

    private ScrollView index_scrollview;

    private NewsListAdapter listAdapter;

    /**
     * Backs listAdapter; it is refilled in place so the adapter keeps seeing the same list.
     */
    private List<NewsItemEntity> dataList = new ArrayList<>();

    LayoutInflater layoutInflater = null;

    /**
     * Holds the banner list that the carousel listener indexes by position.
     */
    private IndexBannerEntity indexBanner = new IndexBannerEntity();

    ScrollImageCycleView mAdView;

    private TextView weacher_date, weacher_temperature, weacher_weather;

    /**
     * Weather panel inflated outside layout_view and handed to the carousel, so its text views are
     * found through it, not through layout_view.
     */
    private View tianqi;

    private ImageView weacher_img;

    private ImageView notice_more;

    /**
     * Permission flags from AppData.userEntity; bindListener enables a tile only where its key is
     * "1".
     */
    private JSONObject powerArray = new JSONObject();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the view is kept in layout_view for the later lookups in
        // initView and the callbacks.
        layout_view = inflater.inflate(R.layout.fragment_index, null);

        // The image loader must be set up before the carousel calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        // Parsed before initView because initView ends in bindListener, which reads these flags.
        powerArray = JSON.parseObject(AppData.userEntity.getPower());

        // Views must exist before initData, whose requests and adapter write into them.
        initView();
        initData();


        // 初始化 点击蒲公英日志 并且自动获取新版本
        PgyCrashManager.register(getActivity(), "YOUR_PGYER_APP_ID");
        updateVersion();


        return layout_view;
    }

    @Override
    protected void initView() {


        // Inflated with no parent; tianqi_box inside it holds the weather text views.
        tianqi = getActivity().getLayoutInflater().inflate(R.layout.tianqi, null);
        tianqi_box = (RelativeLayout) tianqi.findViewById(R.id.tianqi_box);

        LinearLayout banner = (LinearLayout) layout_view.findViewById(R.id.main_banner);

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthSW = metric.widthPixels;

        // Keeps a 1125:381 width-to-height ratio; the product is divided as integers before
        // becoming a double, e.g. 1080 px wide gives 411480 / 1125 = 365.
        double bannerHeight = widthSW * 381 / 1125;

        ViewGroup.LayoutParams para = banner.getLayoutParams();
        // Setting the height on the banner container fixes its size before the carousel fills it.
        para.height = (int) bannerHeight;
        banner.setLayoutParams(para);


        main_notice_list = (ListView) layout_view.findViewById(R.id.main_notice_list);
        main_park = (LinearLayout) layout_view.findViewById(R.id.main_park);
        main_dining = (LinearLayout) layout_view.findViewById(R.id.main_dining);
        wage_box = (LinearLayout) layout_view.findViewById(R.id.wage_box);

        weacher_date = (TextView) tianqi_box.findViewById(R.id.weacher_date);
        weacher_temperature = (TextView) tianqi_box.findViewById(R.id.weacher_temperature);
        weacher_weather = (TextView) tianqi_box.findViewById(R.id.weacher_weather);

        car_reserve = (LinearLayout) layout_view.findViewById(R.id.car_reserve);

        index_scrollview = (ScrollView) layout_view.findViewById(R.id.index_scrollview);

        notice_more = (ImageView) layout_view.findViewById(R.id.notice_more);

        office_space = (LinearLayout) layout_view.findViewById(R.id.office_space);

        repair_box = (LinearLayout) layout_view.findViewById(R.id.repair_box);
        business_server = (LinearLayout) layout_view.findViewById(R.id.business_server);
        main_life_server = (LinearLayout) layout_view.findViewById(R.id.main_life_server);

        // Called here, right after the views are found, so each listener has its target.
        bindListener();


    }

    @Override
    protected void initData() {
        index_scrollview.smoothScrollTo(0, 0);
        // Both requests open the loading dialog and each of their success callbacks closes it.
        loadMainInfo();
        getBannerList();
        initListAdapter();
    }

    public void initListAdapter() {


        // Each row uses R.layout.notice_list with the title and add_date2; a tap opens
        // Activity_Notice_Content with the item's url, id and the item itself as extras.
        listAdapter = new NewsListAdapter(context, this.dataList) {
            @Override
            public int getViewLayoutId(NewsItemEntity item) {
                return R.layout.notice_list;
            }

            @Override
            public void convertItem(ViewHolder viewHolder, NewsItemEntity item) {
                viewHolder.setText(R.id.notice_list, item.getTitle());
                viewHolder.setText(R.id.notice_date, item.getAdd_date2());
            }

            @Override
            public void onItemClickAction(NewsItemEntity item) {
                Intent intent = new Intent(getActivity(), Activity_Notice_Content.class);
                intent.putExtra("http_url", item.getHttp_url());
                intent.putExtra("news_id", item.getNews_id());
                intent.putExtra("item_object", item);
                startActivity(intent);
            }
        };


        this.main_notice_list.setAdapter(this.listAdapter);
    }

    public void loadMainInfo() {

        // The message text is passed, so showLoading takes its message branch.
        showLoading("正在加载...");

        HttpRequestLogic.getNewsList(AppData.userEntity.getUser_id(), 1, 5, new HttpCallback() {

            @Override
            public void onSuccess(String resultString) {

                // The dialog is closed before parsing, so it goes away even when the reply is
                // empty.
                hideLoading();
                JSONArray jsonArray = JSON.parseArray(resultString);

                // An empty array keeps whatever notices were already shown.
                if (jsonArray.size() == 0) {

                } else {
                    // Re-serialised and parsed again to map each element onto NewsItemEntity.
                    List<NewsItemEntity> list = JSON.parseArray(jsonArray.toJSONString(),
                            NewsItemEntity.class);

                    // The latest notices replace those of an earlier load.
                    dataList.clear();
                    dataList.addAll(list);

                    // Needed after the in-place change to dataList so rows are redrawn.
                    listAdapter.notifyDataSetChanged();

                    float main_notice_list_height = main_notice_list.getHeight();

                    ViewGroup.LayoutParams para = main_notice_list.getLayoutParams();
                    // The current height is cast to int, split into five row slots and scaled by
                    // the new item count, e.g. 500 px with 3 items gives 500 / 5 * 3 = 300.
                    para.height = (int) main_notice_list_height / 5 * (list.size());
                    main_notice_list.setLayoutParams(para);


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

    public void getBannerList() {
        showLoading("正在加载...");
        HttpRequestLogic.getBannerList(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String resultString) {
                hideLoading();
                // Banner items come as a JSON array mapped onto BannerListEntity.
                JSONArray jsonArray = JSON.parseArray(resultString);

                // With no banners neither the carousel nor the weather request is started.
                if (jsonArray.size() == 0) {

                } else {
                    List<IndexBannerEntity.BannerListEntity> list = JSON.parseArray(jsonArray.toJSONString(),
                            IndexBannerEntity.BannerListEntity.class);
                    // Replaces the list that the carousel listener reads by position.
                    indexBanner.setBanner_list(list);
                    initScrollImage();
                    // Weather is fetched only after the banner list is set, because its success
                    // path rebuilds the carousel from that list.
                    getTianQi();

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

    @Override
    protected void bindListener() {
        notice_more.setOnClickListener(this);

        // Each tile follows the same rule: a flag of "1", ignoring case, gets a click listener;
        // any other value swaps in the grey icon and leaves the tile without a listener, so
        // onClick never sees it.
        if (powerArray.getString("MJ").equalsIgnoreCase("1")) {
            car_reserve.setOnClickListener(this);
        } else {
            ImageView car_reserve_img = (ImageView) layout_view.findViewById(R.id.car_reserve_img);
            car_reserve_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_time_g));
        }

        if (powerArray.getString("JC").equalsIgnoreCase("1")) {
            main_dining.setOnClickListener(this);
        } else {
            ImageView main_dining_img = (ImageView) layout_view.findViewById(R.id.main_dining_img);
            main_dining_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_food_g));
        }

        if (powerArray.getString("TC").equalsIgnoreCase("1")) {
            main_park.setOnClickListener(this);
        } else {
            ImageView main_park_img = (ImageView) layout_view.findViewById(R.id.main_park_img);
            main_park_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_park_g));
        }

        if (powerArray.getString("GZ").equalsIgnoreCase("1")) {
            wage_box.setOnClickListener(this);
        } else {
            ImageView wage_box_img = (ImageView) layout_view.findViewById(R.id.wage_box_img);
            wage_box_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_gongzi_g));
        }

        if (powerArray.getString("BG").equalsIgnoreCase("1")) {
            office_space.setOnClickListener(this);
        } else {
            ImageView office_space_img = (ImageView) layout_view.findViewById(R.id.office_space_img);
            office_space_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_bangong_g));
        }

        if (powerArray.getString("BX").equalsIgnoreCase("1")) {
            repair_box.setOnClickListener(this);
        } else {
            ImageView repair_box_img = (ImageView) layout_view.findViewById(R.id.repair_box_img);
            repair_box_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_baoxiu_g));

        }

        if (powerArray.getString("HW").equalsIgnoreCase("1")) {
            business_server.setOnClickListener(this);
        } else {
            ImageView business_server_img = (ImageView) layout_view.findViewById(R.id.business_server_img);
            business_server_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_huiwu_g));

        }

        if (powerArray.getString("SH").equalsIgnoreCase("1")) {
            main_life_server.setOnClickListener(this);
        } else {
            ImageView main_life_server_img = (ImageView) layout_view.findViewById(R.id.main_life_server_img);
            main_life_server_img.setImageDrawable(getResources().getDrawable(R.drawable.home_btn_sh_g));
        }


    }

    @Override
    public void onClick(View view) {
        // Only tiles given a listener in bindListener, plus notice_more, reach this switch; each
        // opens its screen with no extras.
        switch (view.getId()) {
            case R.id.car_reserve:// 车位预定
                Intent intent = new Intent(getActivity(), Activity_Car_Reserve.class);
                startActivity(intent);
                break;
            case R.id.main_dining:// 订餐

                Intent intentMainDining = new Intent(getActivity(), Activity_Dining.class);
                startActivity(intentMainDining);
                break;
            case R.id.main_park:// 停车费
                Intent intentParkFree = new Intent(getActivity(), Activity_Park.class);
                startActivity(intentParkFree);
                break;

            case R.id.wage_box: // 工资查询
                Intent intentWage = new Intent(getActivity(), Activity_Wage.class);
                startActivity(intentWage);
                break;
            case R.id.office_space:// 办公位预约
                Intent intentOfficeSpace = new Intent(getActivity(), Activity_Office_Space.class);
                startActivity(intentOfficeSpace);
                break;
            case R.id.repair_box:// 维修保修
                Intent intentRepair = new Intent(getActivity(), Activity_Repair.class);
                startActivity(intentRepair);
                break;
            case R.id.business_server: // 商务会务

                Intent intentBusinessServer = new Intent(getActivity(), Activity_Business_Server.class);
                startActivity(intentBusinessServer);
                break;
            case R.id.main_life_server://生活服务
                Intent intentServer = new Intent(getActivity(), Activity_Life_Server.class);
                startActivity(intentServer);
                break;
            case R.id.notice_more: //更多通知公告
                Intent intentMoreNotice = new Intent(getActivity(), Activity_Notice.class);
                startActivity(intentMoreNotice);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // Returning false leaves the editor action to the default handling.
        return false;
    }


    public void getTianQi() {

        HttpRequestLogic.getWeather(AppData.userEntity.getUser_id(), new HttpCallback() {

            @Override
            public void onSuccess(String resultString) {

                hideLoading();
                // A bare empty array means no weather; the panel keeps its current text.
                if (resultString.equalsIgnoreCase("[]")) {

                } else {
                    // A non-empty reply is read as one JSON object, not an array.
                    JSONObject jsonObject = JSON.parseObject(resultString);
                    // Shared through AppData; the same reply also fills the three text views
                    // below, with the "temperature" field going into weacher_date.
                    AppData.tianqiObject = jsonObject;
                    weacher_date.setText(jsonObject.getString("temperature"));
                    weacher_weather.setText(jsonObject.getString("weather"));
                    weacher_temperature.setText(jsonObject.getString("now_temperature"));

                    // Rebuilds the carousel so it gets the weather panel after its text is filled.
                    initScrollImage();


                }
            }

            @Override
            public void onFailed(String errorString) {
                LogX.i("errorString", errorString);
                // Unlike the other requests' failures, the toast here includes the error text.
                ToastUtil.showLongToast(context, "加载失败，请稍后再试!" + errorString);
            }
        });
    }


    /**
     * Bridges the carousel to indexBanner: images load through ImageLoader and positions index the
     * same list given to setImageResources.
     */
    private ScrollImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ScrollImageCycleView.ImageCycleViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {

            ImageLoader.getInstance().displayImage(imageURL, imageView);
        }

        @Override
        public void onImageClick(int postion, View imageView) {

            // postion indexes the banner list; only entries with a non-empty url open
            // Activity_Banner_Detail, others ignore the tap.
            IndexBannerEntity.BannerListEntity bannerEntity = indexBanner.getBanner_list().get(postion);

            if (!bannerEntity.getUrl().equalsIgnoreCase("")) {
                Intent intent = new Intent(getActivity(), Activity_Banner_Detail.class);
                intent.putExtra("url", bannerEntity.getUrl());
                startActivity(intent);
            }

        }

        @Override
        public String getImageUrl(int postion) {
            // Supplies the img field of the banner at that position as the image address.
            IndexBannerEntity.BannerListEntity bannerEntity = indexBanner.getBanner_list().get(postion);
            return bannerEntity.getImg();
        }
    };


    /**
     * Looks up the carousel each time and resets its images with the current banner list and the
     * weather view before starting the cycle; called from both the banner and weather callbacks.
     */
    public void initScrollImage() {

        mAdView = (ScrollImageCycleView) layout_view.findViewById(R.id.index_banner_viewpager);
        mAdView.setImageResources(indexBanner.getBanner_list(),
                mAdCycleViewListener, tianqi);

        mAdView.startImageCycle();

    }

    public void updateVersion() {

        // Captured as final so the anonymous listener can toast on the same activity.
        final Activity thisActivity = getActivity();


        // Only an available update has an effect, a short toast; the no-update callback does
        // nothing.
        PgyUpdateManager.register(thisActivity, "YOUR_PGYER_APP_ID", new UpdateManagerListener() {

            @Override
            public void onUpdateAvailable() {

                Toast.makeText(thisActivity, "有新的版本", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNoUpdateAvailable() {
            }
        });


    }
}
