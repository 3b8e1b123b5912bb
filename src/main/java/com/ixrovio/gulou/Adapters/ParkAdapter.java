/*
 * Binds parking places to a fixed row layout, showing each place's name and two counts and
 * highlighting the place whose id matches the place_id given at construction. The highlight swaps
 * which of two name views is shown and reveals an underline view. A subclass implements
 * onItemClick, which each row's listener calls with the place at that position.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.ParkEntity;
import com.ixrovio.gulou.R;

import java.util.List;

public abstract class ParkAdapter extends BaseAdapter {

    private Context mContext;
    private List<ParkEntity.ParkPlace> mData;
    /**
     * The selected place id, fixed at construction; each row's id is compared with it
     * case-insensitively.
     */
    private String place_id;

    public ParkAdapter(Context context, List<ParkEntity.ParkPlace> data,String place_id){
        this.mContext = context;
        this.mData = data;
        this.place_id = place_id;
    }

    public abstract void onItemClick(ParkEntity.ParkPlace place);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        int mLayoutId = R.layout.activity_main_park_item;
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,view,viewGroup,mLayoutId,i);

        ParkEntity.ParkPlace park = (ParkEntity.ParkPlace)getItem(i);
        viewHolder.setText(R.id.park_address_name,park.getName());
        // The name is written to both views so that either one can be shown once the selection
        // check below decides visibility.
        viewHolder.setText(R.id.park_address_name_select,park.getName());
        // String.valueOf turns each count into its text form, for example 12 into "12".
        viewHolder.setText(R.id.park_address_num,String.valueOf(park.getNum()));
        viewHolder.setText(R.id.park_all_num,String.valueOf(park.getAllnum()));
        // Null place ids throw here. Every other place is set back to plain, so a reused row does
        // not keep the highlighted state of its earlier place.
        if (park.getPlace_id().equalsIgnoreCase(place_id)){
            viewHolder.getView(R.id.park_address_line).setVisibility(View.VISIBLE);
            // GONE, unlike the INVISIBLE used for the underline, frees the plain name's space so
            // the selected variant takes its place.
            viewHolder.getView(R.id.park_address_name).setVisibility(View.GONE);
            viewHolder.getView(R.id.park_address_name_select).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.park_address_line).setVisibility(View.INVISIBLE);
            viewHolder.getView(R.id.park_address_name).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.park_address_name_select).setVisibility(View.GONE);
        }
        View v = viewHolder.getConvertView();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick((ParkEntity.ParkPlace) getItem(i));
            }
        });
        return v;
    }
}
