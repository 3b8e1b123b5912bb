/*
 * Adapter for reservation entries that hands layout choice, row filling and tap handling to a
 * subclass. Two view types are declared but getItemViewType always answers TYPE_ITEM_NEWS_NORMAL,
 * so all rows count as one type. getView resolves the layout, builds a ViewHolder, runs
 * convertItem and attaches a listener that passes the entry to onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.ReserveEntity;

import java.util.List;

public abstract class ReserveListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReserveEntity> mDatas;

    public final int TYPE_ITEM_NEWS_NORMAL = 0;
    public final int TYPE_ITEM_NEWS_PIC = 1;

    /**
     * Clears the caller's list itself, since the constructor stores the reference.
     */
    public void clearData() {
        mDatas.clear();
    }

    public ReserveListAdapter(Context context, List<ReserveEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(ReserveEntity item);

    public abstract void onItemClickAction(ReserveEntity item);

    public abstract void convertItem(ViewHolder holder, ReserveEntity item);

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

        int mLayoutId = getViewLayoutId((ReserveEntity) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, (ReserveEntity) getItem(position));

        View v = viewHolder.getConvertView();
        // The entry is fetched again on tap, so if the list changed after binding, the subclass
        // receives what is now at that index.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((ReserveEntity) getItem(position));
            }
        });
        return v;
    }

}
