/*
 * Adapter for apply-list entries in which a subclass supplies the row layout, fills each row and
 * reacts to taps. getItemViewType always returns TYPE_ITEM_NEWS_NORMAL even though two types are
 * declared, so every row shares one type. For each row getView resolves the layout, builds a
 * ViewHolder, calls convertItem and attaches a listener that forwards the entry to
 * onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.ApplyListEntity;

import java.util.List;

public abstract class OfficeApplyListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApplyListEntity> mDatas;

    public final int TYPE_ITEM_NEWS_NORMAL = 0;
    public final int TYPE_ITEM_NEWS_PIC = 1;

    /**
     * Operates on the list passed to the constructor, so the caller's list is emptied as well.
     */
    public void clearData() {
        mDatas.clear();
    }

    public OfficeApplyListAdapter(Context context, List<ApplyListEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(ApplyListEntity item);

    public abstract void onItemClickAction(ApplyListEntity item);

    public abstract void convertItem(ViewHolder holder, ApplyListEntity item);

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

    /**
     * Positions double as ids, so an id names a slot, not a particular entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        getItemViewType(position);

        int mLayoutId = getViewLayoutId((ApplyListEntity) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, (ApplyListEntity) getItem(position));

        View v = viewHolder.getConvertView();
        // The entry is looked up when the row is clicked, not when it was bound.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((ApplyListEntity) getItem(position));
            }
        });
        return v;
    }

}
