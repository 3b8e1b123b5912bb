/*
 * A ListView that adds pull-to-refresh and a "load more" footer, with both built in code. Touch
 * moves make the header taller while the list shows its top. Releasing past a 60 dp mark holds the
 * header open and calls onRefresh; releasing short of the mark folds it. Loading more starts from
 * a footer click or from an idle scroll that reaches the last row. Flags keep one refresh and one
 * load running until stopRefresh or stopLoadMore is called.
 */
package com.solvelor.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、加载更多的ListView。头部(下拉时变高)和底部("查看更多")都在代码中创建，
 * 头部占第0行，所以onItemClick的position比数据下标大1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener mListViewListener;

	private TextView mHeaderText;
	private TextView mFooterView;

	private boolean mEnablePullRefresh = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	/**
	 * -1 marks that no finger position is tracked. It is reset on release, so the next gesture
	 * starts fresh.
	 */
	private float mLastY = -1;
	/** 松开后刷新需要的头部高度(60dp) */
	private int mRefreshHeight;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, at density 2 this mark is 120 px.
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// The header's height starts at 0, so it is hidden until it is pulled.
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// The header is added as not selectable. It still takes list position 0.
		addHeaderView(header, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// The footer is padded by a quarter of the mark, which is 15 dp top and bottom.
		mFooterView.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list listens to itself through super. Another setOnScrollListener call would replace
		// this listener, and idle-scroll loading would stop.
		super.setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// This guard keeps the footer from being added twice or removed when it is absent.
		if (enable == mEnablePullLoad) {
			return;
		}
		mEnablePullLoad = enable;
		if (enable) {
			addFooterView(mFooterView, null, false);
		} else {
			removeFooterView(mFooterView);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// The header folds to 0, and pulls are accepted again.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Only the flag is cleared, so the footer stays in place for the next load.
		mPullLoading = false;
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Nothing happens while a load runs, when load is disabled, or when there is no listener.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This catches a first move that arrives without a tracked DOWN, so the first delta is 0
		// rather than measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only at the top of the list. Once it is open it also
			// shrinks on an upward move: a header of 40 moved up 30 becomes 10.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) deltaY);
				mHeaderText.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// When released past the mark, the header is held at exactly the mark during the
			// refresh. A release while refreshing leaves it as it is.
			if (!mPullRefreshing && getHeaderHeight() > mRefreshHeight && mListViewListener != null) {
				mPullRefreshing = true;
				mHeaderText.setText("正在刷新...");
				setHeaderHeight(mRefreshHeight);
				mListViewListener.onRefresh();
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scrolled away from the top until the last row shows.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			// This goes through startLoadMore, so the enable flag and the in-progress guard apply
			// here too.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
