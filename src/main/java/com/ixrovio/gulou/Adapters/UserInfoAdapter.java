/*
 * Adapter for user info cells in which each cell carries its own view type and a subclass supplies
 * the layout, fills the row and handles taps with the cell and its position. getView prints the
 * position, resolves the layout for the cell, builds a ViewHolder, lets convertItem fill it and
 * sets a listener that calls onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.VO_UserInfoCell;

import java.util.List;

public abstract class UserInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VO_UserInfoCell> mDatas;

    public void clearData() {
        mDatas.clear();
    }

    public UserInfoAdapter(Context context, List<VO_UserInfoCell> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(VO_UserInfoCell item);

    public abstract void onItemClickAction(VO_UserInfoCell cell,int position);

    public abstract void convertItem(ViewHolder holder, VO_UserInfoCell item);

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the cell; the list requires it to lie from 0 to
        // getViewTypeCount() minus 1, so here only 0 or 1 are allowed.
        VO_UserInfoCell cell = (VO_UserInfoCell) this.getItem(position);
        return cell.getViewType();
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
        // Writes one line to standard output each time a row is bound.
        System.out.println("position:"+position);

        getItemViewType(position);

        int mLayoutId = getViewLayoutId((VO_UserInfoCell) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, (VO_UserInfoCell) getItem(position));


        View v = viewHolder.getConvertView();

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index captured at bind time and is passed along with the
                // cell.
                onItemClickAction((VO_UserInfoCell) getItem(position),position);
            }
        });

        return v;
    }

}
