/*
 * Base list adapter that shows each JSONObject of a fastjson JSONArray as one row. Subclasses
 * choose a row layout per item in getViewLayoutId and fill the row in convertItem; getView
 * connects the two through ViewHolder, which reuses a recycled row only when its layout matches.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Rows of a fastjson JSONArray of JSONObjects (the user's cars), each in the layout getViewLayoutId picks.
 */
public abstract class CarListAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mDatas;

    public CarListAdapter(Context context, JSONArray List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(JSONObject item);

    public abstract void convertItem(ViewHolder holder, JSONObject item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int mLayoutId = getViewLayoutId((JSONObject) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        // convertItem receives a fresh JSONObject parsed from the item's JSON text rather than the
        // stored object, so changes made to it there do not reach mDatas.
        convertItem(viewHolder, JSON.parseObject(getItem(position).toString()));
        return viewHolder.getConvertView();
    }

}
