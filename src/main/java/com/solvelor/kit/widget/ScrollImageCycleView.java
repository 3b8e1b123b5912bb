/*
 * Shows a banner of pages in a CycleViewPager with a row of dot indicators in mGroup, and advances
 * it on a timer. setImageResources builds one dot per item, installs an adapter that asks an
 * ImageCycleViewListener for each page's URL, image loading and clicks, and starts the timer. The
 * timer is a single Runnable posted 3 seconds ahead on mHandler; each tick selects the next page,
 * and the pager settling to idle posts the next tick. Touching the pager stops the timer and
 * lifting the finger restarts it, and the String field state must be "1" for any restart to
 * schedule.
 */
package com.solvelor.kit.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovio.gulou.AppData;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部广告栏
 */
public class ScrollImageCycleView extends LinearLayout {
	
	/** 图片轮播视图 */
	private CycleViewPager mBannerPager = null;

	/** 滚动图片视图适配器 */
	private ImageCycleAdapter mAdvAdapter;

	/** 图片轮播指示器控件 */
	private ViewGroup mGroup;

	/** 当前创建的指示点视图 */
	private ImageView mImageView = null;

	/** 滚动图片指示视图列表 */
	private ImageView[] mImageViews = null;

	/** 图片滚动当前图片下标 */
	private int mImageIndex = 1;

	/** 手机密度 */
	private float mScale;

	private Context mContext;

	public ScrollImageCycleView(Context context) {
		super(context);
		init(context, null);
	}

	public ScrollImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * 初始化相关参数
	 *
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		// The density converts dp sizes to pixels in setImageResources.
		mScale = context.getResources().getDisplayMetrics().density;
		// The layout is inflated into this view itself; it must contain pager_banner and
		// viewGroup, because both lookups below are used right away.
		LayoutInflater.from(context).inflate(R.layout.view_banner_content,this);
		mBannerPager = (CycleViewPager) findViewById(R.id.pager_banner);
		mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
		mBannerPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down, move and cancel all stop the timer; only ACTION_UP restarts it, and
				// only while state is "1". Returning false lets the pager still handle the swipe.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// 开始图片滚动
					if(state.equals("1")){
					startImageTimerTask(); 
					} 
					break;
				default:
					// 停止图片滚动
					stopImageTimerTask();
					break;
				}
				return false;
			}
		});
		mGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	public View tianqi = null;
	/**
	 * Auto-scroll may be scheduled only while this equals "1"; stopImageCycle sets it, and
	 * startImageTimerTask and the touch-up handler check it.
	 */
	private String state = "1";

	/**
	 * 装填图片数据
	 * 
	 * @param infoList
	 * @param imageCycleViewListener
	 * @param f_layout
	 */
	public <T> void setImageResources(List<T> infoList, ImageCycleViewListener imageCycleViewListener, View f_layout) {
		this.tianqi = f_layout;
		// 清除所有子视图
		mGroup.removeAllViews();
		// 图片广告数量
		final int imageCount = infoList.size();
		mImageViews = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {
			mImageView = new ImageView(mContext);

			// This is 10 dp rounded to pixels: at density 1.5, 10 * 1.5 + 0.5 = 15.5, which
			// truncates to 15 px. The margins below are in raw pixels.
			int width = (int) (10 * mScale + 0.5f);
			int height = (int) (10 * mScale + 0.5f);

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
			layout.setMargins(3, 0, 3, 0);

			mImageView.setLayoutParams(layout);

			mImageViews[i] = mImageView;

			// The first dot starts selected, which matches mImageIndex 1, since page k maps to dot
			// k - 1.
			if (i == 0) {
				mImageViews[i].setBackgroundResource(R.drawable.icon_point_pre);
			} else {
				mImageViews[i].setBackgroundResource(R.drawable.icon_point);
			}

			mGroup.addView(mImageViews[i]);
		}

		mAdvAdapter = new ImageCycleAdapter<T>(mContext, infoList, imageCycleViewListener);
		mBannerPager.setAdapter(mAdvAdapter);
		 // 开始图片滚动
		startImageTimerTask(); 
	}

	
	 /**
	  * Does nothing while state is not "1".
	  */
	 public  void startImageCycle() {  
		 // 开始图片滚动
		startImageTimerTask(); 
	 }  
	  
	 /**
	  * The state is stored before stopping, so any value other than "1" keeps later starts from
	  * scheduling until stopImageCycle("1") is called.
	  */
	 public void stopImageCycle(String state) {  
		 this.state = state;
	     stopImageTimerTask();  
	 }  
  
	 /**
	  * Stops the timer but leaves state alone, so a touch-up or an idle page restarts it.
	  */
	 public void pushImageCycle(){
	    stopImageTimerTask();  
	 }
	  
	/**
	 * 开启轮播 【 *3秒 】 切换一张图片
	 */
	private void startImageTimerTask() {
		// Removing first keeps at most one pending tick, so repeated starts do not stack.
		stopImageTimerTask();
		// 图片每3秒滚动一次
		if(state.equals("1")){
			mHandler.postDelayed(mImageTimerTask, 3000);
		}
	}

	/**
	 * 停止轮播
	 */
	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private Handler mHandler = new Handler();

	/** 图片滚动任务 */
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// run does not post itself again: setCurrentItem scrolls the pager, the scroll
			// settling to idle calls startImageTimerTask, and that schedules the next tick. Before
			// setImageResources has run, a tick does nothing.
			if (mImageViews != null) {
				// 下标超过图片数量说明已滚动到最后一张图片,重置为1
				if ((++mImageIndex) == mImageViews.length + 1) {
					mImageIndex = 1;
				}
				// With three images, successive ticks select pages 2, 3, 1, 2 and so on.
				mBannerPager.setCurrentItem(mImageIndex);
			}
		}
	};
	
	/**
	 * 填充ViewPager的页面适配器
	 */
	private class ImageCycleAdapter<T> extends PagerAdapter {
		private List<T> mAdList = new ArrayList<T>();

		/** 上下文 */
		private Context mContext;

		/** 切换显示 ImageView图片 */
		private ArrayList<RelativeLayout> mImageViewCacheList;

		private ImageCycleViewListener mImageCycleViewListener;

		public ImageCycleAdapter(Context context, List<T> adList, ImageCycleViewListener imageCycleViewListener) {
			this.mContext = context;
			// The list is kept by reference, so getCount follows its current size.
			this.mAdList = adList;
			this.mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<RelativeLayout>();
		}

		@Override
		public int getCount() {
			return mAdList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The URL comes from the listener, not from the stored list.
			String imageUrl = mImageCycleViewListener.getImageUrl(position);
			
			RelativeLayout view = null;
			ImageView imageView = null;
			if (mImageViewCacheList.isEmpty()) {
				
				view = new RelativeLayout(mContext);
				imageView = new ImageView(mContext);
				LinearLayout.LayoutParams imageparams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(imageparams);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				view.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
				view.addView(imageView);
				
				// Only the page at position 0 gets the weather overlay, filled from
				// AppData.tianqiObject under the keys temperature, weather and now_temperature.
				if(position == 0){
					View tian = LayoutInflater.from(mContext).inflate(R.layout.tianqi, null);
					TextView tem = (TextView) tian.findViewById(R.id.weacher_date);
					TextView wea= (TextView) tian.findViewById(R.id.weacher_weather);
					TextView n_tem= (TextView) tian.findViewById(R.id.weacher_temperature);
					tem.setText(AppData.tianqiObject.getString("temperature"));
					wea.setText(AppData.tianqiObject.getString("weather"));
					n_tem.setText(AppData.tianqiObject.getString("now_temperature"));
					view.addView(tian);
				}
			} else {
				view = mImageViewCacheList.remove(0);
			}
			
			
			
			OnClickListener mOnBannerItemClickListener  =new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mImageCycleViewListener.onImageClick(position, v);
				}
			};
			// A click reports the adapter position and the clicked view to the listener.
			imageView.setOnClickListener(mOnBannerItemClickListener);
			
			// The tag is set before displayImage, so the view carries the URL that is being loaded
			// into it.
			imageView.setTag(imageUrl);
			container.addView(view);

			mImageCycleViewListener.displayImage(imageUrl, imageView);
			// The page view is itself the key object, which isViewFromObject matches by identity.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			RelativeLayout view = (RelativeLayout) object;
			// removeViewInLayout removes the page without requesting a new layout pass.
			container.removeViewInLayout(view);
		}

	}

	/**
	 * 轮播页面切换监听
	 *
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Here state is the int parameter, which hides the String field; each return to idle,
			// after a swipe or a timer move, schedules the next tick.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startImageTimerTask(); // 开始图片滚动
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int index) {
			// Pages 0 and n + 1 leave the dots unchanged. Page k in 1..n lights dot k - 1 (e.g.
			// page 2 lights dot 1), and mImageIndex takes k so the timer continues from there.
			if (index == 0 || index == mImageViews.length + 1) {
				return;
			}
			mImageIndex = index;
			index -= 1;
			mImageViews[index].setBackgroundResource(R.drawable.icon_point_pre);
			for (int i = 0; i < mImageViews.length; i++) {
				if (index != i) {
					mImageViews[i].setBackgroundResource(R.drawable.icon_point);
				}
			}
		}
	}
	
	
	public int is_first=1;

	/**
	 * 轮播控件的监听事件
	 */
	public static interface ImageCycleViewListener {

		/** 加载图片资源 */
		public void displayImage(String imageURL, ImageView imageView);
		
		/** 单击图片事件 */
		public void onImageClick(int position,View imageview);
		
		/** 获取图片地址 */
		public String getImageUrl(int position);
	}
}
