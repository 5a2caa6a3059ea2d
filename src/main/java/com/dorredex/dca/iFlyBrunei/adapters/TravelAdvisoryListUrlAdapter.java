package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * The travel advisory header URLs, by header position.
 */
public class TravelAdvisoryListUrlAdapter extends TravelAdvisoryListAdapter {

    public TravelAdvisoryListUrlAdapter(Context context, List<String> listHeaderUrl,
                                        HashMap<String, List<String>> listChildUrl) {
        super(context, listHeaderUrl, listChildUrl);
    }

    /**
     * The item URL map is keyed by header description, not by URL, so a group's items cannot be
     * found from its URL: the groups here have none.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }
}
