package com.dorredex.dca.iFlyBrunei.interfaces;

/**
 * updateDetails carries no data; implementers read the new details themselves.
 */
public interface OnFlightDetailMonitorUpdate {
	/**
	 * void updateDetails() 
	 * Called when the flight details have been updated.
	 */
	public void updateDetails();
}
