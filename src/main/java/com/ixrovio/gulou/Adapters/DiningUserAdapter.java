package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user's canteen cards, backed by a fastjson JSONArray; type "1" cards use their own row type.
 */
public abstract class DiningUserAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray mDatas;

    public final int TYPE_ITEM_CARD = 0;
    public final int TYPE_ITEM_OTHER = 1;

    public DiningUserAdapter(Context context, JSONArray List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(JSONObject item);

    public abstract void convertItem(ViewHolder holder, JSONObject item);

    @Override
    public int getItemViewType(int position) {
        return "1".equalsIgnoreCase(((JSONObject) getItem(position)).getString("type")) ? TYPE_ITEM_CARD : TYPE_ITEM_OTHER;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        int mLayoutId = getViewLayoutId((JSONObject) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, JSON.parseObject(getItem(position).toString()));
        return viewHolder.getConvertView();
    }

}
