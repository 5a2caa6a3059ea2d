package com.dorredex.dca.iFlyBrunei.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * INTERFACE THAT SHOULD BE IMPLEMENTED BY PRIMARY FRAGMENTS THAT USE A LIST
 * VIEW i.e. A LISTVIEW WITH A CALLBACK FUNCTION THAT HANDLES ITEM CLICK ON ITEM
 * LIST
 * 
 */
public interface IFragmentHelper {

	public void reloadList();

	/**
	 * Takes the same parameters as AdapterView.OnItemClickListener.onItemClick, so a list listener
	 * can pass them straight through.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id);

	public boolean isFragVisible();
}
