package com.dorredex.dca.iFlyBrunei.interfaces;

/**
 * 
 * 
 * IMPLEMENTED BY FRAGMENTS ATTACHED TO THE ACTIVITY
 * TO HANDLE THE BACK BUTTON PRESS
 * 
 */
public interface iFragmentOnBackPressedListener {
	/**
	 * HANDLES THE BACK PRESS EVENT
	 * 
	 * @return -> true: EVENT IS HANDLED / false: NOT HANDLED
	 */
	public boolean onBackPressed();
}
