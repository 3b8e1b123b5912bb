/*
 * Caches a list row's inflated layout and its child views, so repeated getView calls skip both
 * inflation and lookups. Each holder sets itself as its row's tag, getViewHolder reads the tag
 * back from a recycled row, and getView and setText fetch children through a per-row cache.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder shared by the list adapters; a row is inflated again when its layout differs.
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;
    private int mLayoutId;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A recycled row built from another layout is not reused; for example, a gap row
            // offered for a menu-item position leads to a new inflation.
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing is cached as null and is therefore searched again on the
        // next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
