/*
 * Wraps a shop identifier; the constructor stores the whole argument only when it contains the
 * shop_id column name, otherwise leaving it null.
 */
package com.dorredex.dca.iFlyBrunei.objects;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopsMasterTable;

public class ShopDetail {
	private String mShopID;

	public ShopDetail(String parms) {
		if (parms != null) {
			if (parms.contains(ShopsMasterTable.shop_id.toString())) {
				setShopID(parms);
			}
		}
	}

	public void setShopID(String shopID) {
		mShopID = shopID;
	}

	public String getShopID() {
		return mShopID;
	}
}
