/*
 * List adapter for parking list entries that leaves layout choice, row filling and tap handling to
 * a subclass. getView asks getViewLayoutId for the item's layout, builds a ViewHolder with it,
 * lets convertItem fill the row and sets a listener that calls onItemClickAction with the entry at
 * that position.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.ParkListEntity;

import java.util.List;

public abstract class ParkListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ParkListEntity> mDatas;

    /**
     * Empties the list the caller passed in, since the field holds that same reference.
     */
    public void clearData() {
        mDatas.clear();
    }

    public ParkListAdapter(Context context, List<ParkListEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(ParkListEntity item);

    public abstract void onItemClickAction(ParkListEntity item);

    public abstract void convertItem(ViewHolder holder, ParkListEntity item);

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
        // Ids are plain positions, so no id stays with an entry across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        int mLayoutId = getViewLayoutId((ParkListEntity) getItem(i));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,view,viewGroup,mLayoutId,i);
        convertItem(viewHolder, (ParkListEntity) getItem(i));
        View v =  viewHolder.getConvertView();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((ParkListEntity) getItem(i));
            }
        });
        return v;
    }
}
