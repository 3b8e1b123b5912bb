/*
 * Generic list adapter for reservation entries in which subclasses choose the layout per item,
 * fill the row and handle taps. getView asks getViewLayoutId, obtains a ViewHolder for that
 * layout, hands it to convertItem, then attaches a click listener that calls onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.CarReserveEntity;

import java.util.List;

public abstract class CarReserveAdapter extends BaseAdapter {

    private Context mContext;
    private List<CarReserveEntity> mDatas;


    /**
     * Empties the same list object the caller passed to the constructor, since only the reference
     * is stored.
     */
    public void clearData() {
        mDatas.clear();
    }

    public CarReserveAdapter(Context context, List<CarReserveEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(CarReserveEntity item);

    public abstract void onItemClickAction(CarReserveEntity item);

    public abstract void convertItem(ViewHolder holder, CarReserveEntity item);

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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The layout is picked per item before the holder is requested, so convertItem always gets
        // a holder built for the layout its item asked for.
        int mLayoutId = getViewLayoutId((CarReserveEntity) getItem(i));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,view,viewGroup,mLayoutId,i);
        convertItem(viewHolder, (CarReserveEntity) getItem(i));
        View v =  viewHolder.getConvertView();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((CarReserveEntity) getItem(i));
            }
        });
        return v;
    }

}
