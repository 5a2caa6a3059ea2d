/*
 * Supplies an item count and the Fragment for a given position.
 */
package com.dorredex.dca.iFlyBrunei.interfaces;

import android.app.Fragment;

public interface IShopDine {

	public int getCount();

	public Fragment getItem(int position);
}
