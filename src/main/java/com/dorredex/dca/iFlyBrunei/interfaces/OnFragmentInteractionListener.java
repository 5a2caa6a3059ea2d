package com.dorredex.dca.iFlyBrunei.interfaces;

import android.net.Uri;

/**
 * This interface must be implemented by activities that contain this fragment
 * to allow an interaction in this fragment to be communicated to the activity
 * and potentially other fragments contained in that activity.
 */
public interface OnFragmentInteractionListener {
	/**
	 * Fragment interaction
	 * 
	 * @param uri
	 */
	public void onFragmentInteraction(Uri uri);

	/**
	 * Fragment interaction
	 * 
	 * @param value
	 */
	public void onFragmentInteraction(String value);

}
