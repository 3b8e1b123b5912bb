/*
 * Adapter for contact entries in which a subclass supplies the row layout, fills each row and
 * reacts to taps, receiving the tapped row view along with its entry. Every row reports the same
 * view type even though two are declared. getView resolves the layout, builds a ViewHolder, calls
 * convertItem, looks up two LinearLayouts in the row and sets a listener that forwards the entry
 * and the row to onItemClickAction.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixrovio.gulou.Model.Entity.ContactsEntity;
import com.ixrovio.gulou.R;

import java.util.List;

public abstract class OfficeContactsAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContactsEntity> mDatas;

    public final int TYPE_ITEM_NEWS_NORMAL = 0;
    public final int TYPE_ITEM_NEWS_PIC = 1;

    public void clearData() {
        mDatas.clear();
    }

    public OfficeContactsAdapter(Context context, List<ContactsEntity> List) {
        mContext = context;
        mDatas = List;
    }

    public abstract int getViewLayoutId(ContactsEntity item);

    /**
     * The view argument is the row that was clicked, so the subclass can change that row in place.
     */
    public abstract void onItemClickAction(ContactsEntity item, View view);

    public abstract void convertItem(ViewHolder holder, ContactsEntity item);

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

        int mLayoutId = getViewLayoutId((ContactsEntity) getItem(position));
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, view, viewGroup, mLayoutId, position);
        convertItem(viewHolder, (ContactsEntity) getItem(position));

        View v = viewHolder.getConvertView();
        // findViewById returns null for either id when the layout chosen by getViewLayoutId does
        // not contain it.
        LinearLayout depart_list = (LinearLayout) v.findViewById(R.id.depart_list);
        LinearLayout depart_user_list = (LinearLayout) v.findViewById(R.id.depart_user_list);

        // Inside onClick, v is the listener's own parameter, the clicked row, which shadows the
        // outer v.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickAction((ContactsEntity) getItem(position), v);
            }
        });
        return v;
    }

}
