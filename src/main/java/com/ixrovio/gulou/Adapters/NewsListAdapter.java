/*
 * Adapter for news items that leaves layout choice, row filling and tap handling to a subclass
 * through three abstract methods. It declares two view types but reports every row as
 * TYPE_ITEM_NEWS_NORMAL, so the list treats all rows as one type. getView calls getViewLayoutId,
 * builds a ViewHolder, lets convertItem fill it and sets a listener that passes the tapped entry
 * to onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.NewsItemEntity;

import java.util.List;

public abstract class NewsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewsItemEntity> mDatas;

    /**
     * Public instance constants, of which only TYPE_ITEM_NEWS_NORMAL is ever returned by
     * getItemViewType here.
     */
    public final int TYPE_ITEM_NEWS_NORMAL = 0;
    public final int TYPE_ITEM_NEWS_PIC = 1;

    /**
     * Clears the caller's own list, because the constructor keeps the reference rather than a
     * copy.
     */
    public void clearData() {
        mDatas.clear();
    }

    public NewsListAdapter(Context context, List<NewsItemEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(NewsItemEntity item);

    public abstract void onItemClickAction(NewsItemEntity item);

    public abstract void convertItem(ViewHolder holder, NewsItemEntity item);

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

        int mLayoutId = getViewLayoutId((NewsItemEntity) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, (NewsItemEntity) getItem(position));

        View v = viewHolder.getConvertView();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((NewsItemEntity) getItem(position));
            }
        });
        return v;
    }

}
