package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Base of the shop and dine name lists: binds each row map to its row views.
 */
public class ShopsBaseListAdapter extends SimpleAdapter {

    public ShopsBaseListAdapter(Context context, List<? extends Map<String, ?>> data,
                                int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
