/*
 * Holds one update-type string, set and read through its accessor pair.
 */
package com.dorredex.dca.iFlyBrunei.objects;

public class NotificationDetail {
	private String mUpdateType;

	public void setUpdateType(String updateType) {
		mUpdateType = updateType;		
	}
	
	public String getUpdateType() {
		return mUpdateType;
	}


}
