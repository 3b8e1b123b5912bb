/*
 * Binds a list of canteen entries to one fixed row layout, showing each address and marking the
 * entry whose id matches the id given at construction with an underline view. Subclasses supply
 * onItemClick, which each row's click listener calls with the entry at that row's position.
 */
package com.ixrovio.gulou.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixrovio.gulou.Model.Entity.CanteenEntity;
import com.ixrovio.gulou.R;

import java.util.ArrayList;
import java.util.List;

public abstract class  CanteenListAdapter extends BaseAdapter{

    private Context context;
    private String canteen_id;
    /**
     * The empty initial list is always overwritten by the constructor, and the field is public, so
     * outside code can read or swap the backing list directly.
     */
    public List<CanteenEntity.CanteenList> canteen_list = new ArrayList<>();

    public CanteenListAdapter(Context context,List<CanteenEntity.CanteenList> canteen_list,String canteen_id){
        this.context = context;
        this.canteen_list = canteen_list;
        this.canteen_id = canteen_id;
    }

    public abstract void onItemClick(CanteenEntity.CanteenList canteenList);


    @Override
    public int getCount() {
        return canteen_list.size();
    }

    @Override
    public Object getItem(int i) {
        return canteen_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id does not follow an entry if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        int mLayoutId = R.layout.activity_main_dining_item;

        ViewHolder viewHolder = ViewHolder.getViewHolder(context,view,viewGroup,mLayoutId,i);
        CanteenEntity.CanteenList canteen = (CanteenEntity.CanteenList)getItem(i);
        viewHolder.setText(R.id.dining_address,canteen.getAddress_name());
        // A null id on an item throws here; a null canteen_id simply never matches. Every other
        // canteen's line is hidden again, so a recycled row does not keep it.
        if (canteen.getCanteen_id().equalsIgnoreCase(canteen_id)){
            viewHolder.getView(R.id.dining_address_line).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.dining_address_line).setVisibility(View.INVISIBLE);
        }

        View v =  viewHolder.getConvertView();
        // The listener re-reads getItem(i) when tapped, so it passes whatever entry sits at index
        // i at that moment.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick((CanteenEntity.CanteenList) getItem(i));
            }
        });
        return v;
    }
}
