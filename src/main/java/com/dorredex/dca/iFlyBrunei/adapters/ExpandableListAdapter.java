/*
 * Feeds an expandable list where each group row shows a header string and its child rows come from
 * the map entry whose key equals that header's text. A row view is inflated only when the list
 * passes no recycled one, and its text is set on every call. The four layout and text-view id
 * fields are package-visible and not final, so a subclass can point the same binding code at other
 * layouts by changing them in its constructor.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;

import java.util.HashMap;
import java.util.List;

/**
 * Items listed under their headers (facilities under their areas); the child lists are keyed by
 * header text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> mListDataHeader;
    private HashMap<String, List<String>> mListDataChild;
    /**
     * Subclasses overwrite these four ids after the super constructor runs. That takes effect
     * because rows are inflated only on demand, after construction.
     */
    int mGroupLayout = R.layout.fragment_airport_guide_list_group;
    int mGroupText = R.id.airport_guide_listHeader;
    int mChildLayout = R.layout.fragment_airport_guide_list_item;
    int mChildText = R.id.airport_guide_listItem;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listDataChild) {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every header needs a key in the map; if one is missing, get returns null and this line
        // throws a NullPointerException, as getChildrenCount does. Example: headers ["Arrival"]
        // and map {"Arrival": ["ATM", "Taxi"]} give getChild(0, 1) = "Taxi".
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change when the lists change; hasStableIds returns
        // false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A recycled row already has the right layout, so only its text needs setting.
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; parent is passed only
            // for its layout parameters.
            convertView = LayoutInflater.from(mContext).inflate(mChildLayout, parent, false);
        }
        ((TextView) convertView.findViewById(mChildText)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListDataChild.get(mListDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mGroupLayout, parent, false);
        }
        ((TextView) convertView.findViewById(mGroupText)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions and do not follow an item when the lists are edited.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's listener.
        return true;
    }
}
