/*
 * Wraps a PagerAdapter so that the pager can scroll on past either end. With n real pages, the
 * wrapper has n+2 pages, and page k maps to (k-1+n)%n. When a scroll settles on one of the two
 * extra pages, the page-change listener jumps without animation to the real page it copies.
 * setCurrentItem also turns a jump from page n to page 1 into a forward step. A listener is needed
 * for the jump back, and it only works through setOnPageChangeListener.
 */
package com.solvelor.kit.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环轮播的ViewPager：适配器的n页放在第1..n页，第0页是第n页的替身，第n+1页是第1页的替身，
 * 滑到替身停下后无动画跳到对应的真实页。
 */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		super.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// An empty adapter stays at 0 pages, so the modulo below never runs with n of 0.
				return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return adapter.isViewFromObject(view, object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// For n=3: page 0 maps to 2 (a copy of the last page), pages 1 to 3 map to 0 to 2,
				// and page 4 maps to 0 (a copy of the first page).
				return adapter.instantiateItem(container, (position - 1 + adapter.getCount()) % adapter.getCount());
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				adapter.destroyItem(container, (position - 1 + adapter.getCount()) % adapter.getCount(), object);
			}
		});
		// The pager starts on the first real page, so a swipe back from it has the copy to land
		// on.
		setCurrentItem(1, false);
	}

	@Override
	public void setCurrentItem(int item) {
		// The banner timer wraps from page n to 1: scroll on to the copy of page 1 instead of back.
		if (getAdapter() != null && item == 1 && getCurrentItem() == getAdapter().getCount() - 2) {
			// For n=3 the wrapper count is 5. From page 3, a request for page 1 becomes page 4,
			// and the idle handler then jumps to page 1.
			item = getCurrentItem() + 1;
		}
		super.setCurrentItem(item);
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The listener receives wrapper positions, so the real index is position-1, except
				// on the two copies.
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// This is the count of real pages, which is the wrapper count minus the two
				// copies.
				int n = getAdapter() == null ? 0 : getAdapter().getCount() - 2;
				if (state == SCROLL_STATE_IDLE && n > 0) {
					if (getCurrentItem() == 0) {
						// The two-argument setCurrentItem skips the wrap rule of the override
						// above. The jump happens without animation, so the user does not see the
						// swap.
						setCurrentItem(n, false);
					} else if (getCurrentItem() == n + 1) {
						setCurrentItem(1, false);
					}
				}
				listener.onPageScrollStateChanged(state);
			}
		});
	}
}
