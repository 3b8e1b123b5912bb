/*
 * List adapter for user orders that leaves layout choice, row filling and tap handling to a
 * subclass. getView asks getViewLayoutId for the order's layout, builds a ViewHolder from it, runs
 * convertItem and attaches a listener that calls onItemClickAction with the order at that
 * position.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.UserOrder;

import java.util.List;

public abstract class UserOrderAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserOrder> mDatas;

    /**
     * Empties the caller's own list, because only its reference is kept.
     */
    public void clearData() {
        mDatas.clear();
    }

    public UserOrderAdapter(Context context, List<UserOrder> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(UserOrder item);

    public abstract void onItemClickAction(UserOrder item);

    public abstract void convertItem(ViewHolder holder, UserOrder item);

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
        int mLayoutId = getViewLayoutId((UserOrder) getItem(i));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,view,viewGroup,mLayoutId,i);
        convertItem(viewHolder, (UserOrder) getItem(i));
        View v =  viewHolder.getConvertView();
        // The listener is set on every bind and replaces any listener the row view already had, so
        // a tap reports the row's current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((UserOrder) getItem(i));
            }
        });
        return v;
    }
}
