/*
 * Wraps a dine identifier; the constructor stores the whole argument only when it contains the
 * dine_id column name, otherwise leaving it null.
 */
package com.dorredex.dca.iFlyBrunei.objects;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.DineMasterTable;

public class DineDetail {
	private String mDineID;

	public DineDetail(String parms) {
		if (parms != null) {
			if (parms.contains(DineMasterTable.dine_id.toString())) {
				setDineID(parms);
			}
		}
	}

	public void setDineID(String dineID) {
		mDineID = dineID;
	}

	public String getDineID() {
		return mDineID;
	}
}
