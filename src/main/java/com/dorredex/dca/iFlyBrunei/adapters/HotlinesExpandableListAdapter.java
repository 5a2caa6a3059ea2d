/*
 * Shows hotline contacts as an expandable list. Each group is one header string from the header
 * list, and its children are the HotLineItem list stored under that same string in the map. Group
 * rows turn the header codes "1" and "2" into the emergency and contacts titles. Child rows show
 * the item text, an optional sub-text and a single action button whose clicks go back to the
 * owning HotLinesFragment.
 */
package com.dorredex.dca.iFlyBrunei.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorredex.dca.iFlyBrunei.R;
import com.dorredex.dca.iFlyBrunei.fragments.HotLinesFragment;
import com.dorredex.dca.iFlyBrunei.objects.HotLineItem;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List Adapter for Hotline Fragment
 */

public class HotlinesExpandableListAdapter extends BaseExpandableListAdapter
{
    private Context context;
    /**
     * Header strings in display order; group position n is element n of this list.
     */
    private List<String> hotlines_data_header;
    /**
     * Children per header string; a header with no key here makes get return null, and the chained
     * call in getChild or getChildrenCount then throws NullPointerException.
     */
    private HashMap<String, ArrayList<HotLineItem>> hotlines_data_item;
    /**
     * Receives the call and link actions from the child row buttons.
     */
    private HotLinesFragment mParentFragment;

    public HotlinesExpandableListAdapter(Context context, List<String> data_header, HashMap<String, ArrayList<HotLineItem>> data_item, HotLinesFragment parentFragment)
    {
        this.context = context;
        this.hotlines_data_header = data_header;
        this.hotlines_data_item = data_item;
        this.mParentFragment = parentFragment;
    }

    @Override
    public HotLineItem getChild(int groupPosition, int childPosition)
    {
        // Resolves the group's header string first, then uses it as the map key; for example group
        // 1 with header "2" returns the item at childPosition from the list stored under "2".
        return this.hotlines_data_item.get(this.hotlines_data_header.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public int getGroupCount()
    {
        return this.hotlines_data_header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return this.hotlines_data_item.get(this.hotlines_data_header.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return this.hotlines_data_header.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are plain positions, and returning false tells the list not to treat them as naming
        // the same item after the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_hotlines_list_group, null);
        }

        TextView hotlines_header_title = (TextView) convertView.findViewById(R.id.hotlines_list_group);
        // Header text colour is set to white on every bind, not only when the view is first
        // inflated.
        hotlines_header_title.setTextColor(context.getResources().getColor(R.color.white));

        // Headers are codes rather than display text: "1" shows the emergency title and "2" the
        // contacts title; any other value sets no text, so the row keeps whatever text the view
        // already held.
        if (headerTitle.equals("1"))
        {
            hotlines_header_title.setText(this.context.getString(R.string.contact_emergency));
        }
        else if (headerTitle.equals("2"))
        {
            hotlines_header_title.setText(this.context.getString(R.string.contact_contacts));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final HotLineItem hotLineItem = getChild(groupPosition, childPosition);

        if (convertView == null)
        {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.fragment_hotlines_list_item, null);
        }

        // The row background is reset to white on each bind, using the resources of
        // iBegawan.getInstance().
        convertView.setBackgroundColor(iBegawan.getInstance().getResources().getColor(R.color.white));

        Button callButton = (Button) convertView.findViewById(R.id.contact_button);

        // A non-empty phone number takes priority: the row gets a call button, and the email
        // button is used only when the number is empty. When both are empty, the row has no
        // button, so a recycled view keeps none of the previous item's action.
        callButton.setVisibility(hotLineItem.getHotlineNumber().equals("") && hotLineItem.getHotlineUrl().equals("") ? View.GONE : View.VISIBLE);
        if (!hotLineItem.getHotlineNumber().equals(""))
        {
            //******** Image Button Drawable ********//
            Drawable image = context.getResources().getDrawable(R.drawable.ic_action_call);
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            // setCompoundDrawables uses the bounds already set on the drawable, so the icon is
            // sized to its intrinsic width and height before being placed left of the text.
            image.setBounds(0, 0, w, h);
            callButton.setCompoundDrawables(image, null, null, null);
            callButton.setBackgroundResource(R.drawable.callbutton);
            callButton.setText(R.string.btn_call);

            // The listener is replaced on each bind, so a recycled row calls back with this row's
            // item and not an earlier one.
            callButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    mParentFragment.callPhoneNumber(hotLineItem);
                }
            });
        }
        else if (!hotLineItem.getHotlineUrl().equals(""))
        {
            //******** Image Button Drawable ********//
            Drawable image = context.getResources().getDrawable(R.drawable.ic_action_email);
            int h = image.getIntrinsicHeight();
            int w = image.getIntrinsicWidth();
            image.setBounds(0, 0, w, h);
            callButton.setCompoundDrawables(image, null, null, null);
            callButton.setBackgroundResource(R.drawable.emailbutton);
            callButton.setText(R.string.btn_email);
            callButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Email rows hand the item to the fragment's gotoLink instead of
                    // callPhoneNumber.
                    mParentFragment.gotoLink(hotLineItem);
                }
            });
        }

        TextView textListChild = (TextView) convertView.findViewById(R.id.hot_lines_list_item);
        TextView textSubChild = (TextView) convertView.findViewById(R.id.sub_text);

        textListChild.setText(hotLineItem.getHotlineText());

        // The sub-text is compared with the four-letter string "null", not a null reference; when
        // it matches, the second line is hidden and the main text gets 10/20 padding to fill the
        // row.
        if (hotLineItem.getHotlineSubText().equals("null"))
        {
            textSubChild.setVisibility(View.GONE);
            textListChild.setPadding(10, 20, 10, 20);
        }
        else
        {
            textSubChild.setText(hotLineItem.getHotlineSubText());
            textSubChild.setVisibility(View.VISIBLE);
            // With a sub-text shown, the main text's padding drops to one bottom pixel so both
            // lines fit; padding is set in both branches so a recycled row does not keep the other
            // branch's value.
            textListChild.setPadding(0, 0, 0, 1);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child row can be selected.
        return true;
    }
}
