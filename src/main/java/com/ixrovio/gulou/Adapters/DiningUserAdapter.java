package com.ixrovio.gulou.Adapters;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user's canteen cards, backed by a fastjson JSONArray; type "1" cards use their own row type.
 */
public abstract class DiningUserAdapter extends CarListAdapter {

    public final int TYPE_ITEM_CARD = 0;
    public final int TYPE_ITEM_OTHER = 1;

    public DiningUserAdapter(Context context, JSONArray List) {
        super(context, List);
    }

    @Override
    public int getItemViewType(int position) {
        // "1" is matched ignoring case. A missing or other "type" gives TYPE_ITEM_OTHER.
        return "1".equalsIgnoreCase(((JSONObject) getItem(position)).getString("type")) ? TYPE_ITEM_CARD : TYPE_ITEM_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above both type values, 0 and 1, that getItemViewType returns.
        return 2;
    }

}
