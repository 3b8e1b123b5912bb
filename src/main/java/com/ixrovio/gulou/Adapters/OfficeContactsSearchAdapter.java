/*
 * Adapter over a fastjson JSONArray of search results, with a subclass choosing the layout,
 * filling each row and handling taps. getView casts the element at the position to JSONObject for
 * getViewLayoutId and onItemClickAction, but hands convertItem a new JSONObject parsed from the
 * element's string form.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public abstract class OfficeContactsSearchAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mDatas;

    public final int TYPE_ITEM_NEWS_NORMAL = 0;
    public final int TYPE_ITEM_NEWS_PIC = 1;

    public void clearData() {
        mDatas.clear();
    }

    /**
     * The JSONArray is kept by reference, so clearData empties the caller's array too.
     */
    public OfficeContactsSearchAdapter(Context context, JSONArray List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(JSONObject item);

    public abstract void onItemClickAction(JSONObject item, View view);

    public abstract void convertItem(ViewHolder holder, JSONObject item);

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM_NEWS_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        getItemViewType(position);

        // The cast throws ClassCastException if the element at this position is not a JSONObject.
        int mLayoutId = getViewLayoutId((JSONObject) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        // Parsing the string form gives convertItem a separate object, so changes it makes to that
        // object do not reach the element stored in mDatas.
        convertItem(viewHolder, JSON.parseObject(getItem(position).toString()));

        View v = viewHolder.getConvertView();

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((JSONObject) getItem(position), v);
            }
        });
        return v;
    }

}
