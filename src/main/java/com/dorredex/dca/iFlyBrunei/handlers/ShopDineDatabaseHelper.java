/*
 * Stores shop and restaurant records in the shops_master and dine_master tables through the shared
 * database handle, and can empty either table. Each add method maps its string arguments onto
 * columns named by the matching table enum and inserts one row. It makes no existence check, so
 * re-adding without clearing first stores duplicate rows unless the schema rejects them.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.DataBaseTables;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.DineMasterTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.ShopsMasterTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class ShopDineDatabaseHelper {

	public static void addShop(String shopId, String cultureId, String locationTypeId, String shopTypeId, String image, String unit, String contact, String url, String name, String description,
			String mapName) {
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		ContentValues values = new ContentValues();

		values.put(ShopsMasterTable.shop_id.toString(), shopId);
		values.put(ShopsMasterTable.culture_id.toString(), cultureId);
		values.put(ShopsMasterTable.location_type_id.toString(), locationTypeId);
		values.put(ShopsMasterTable.image.toString(), image);
		values.put(ShopsMasterTable.unit.toString(), unit);
		values.put(ShopsMasterTable.contact.toString(), contact);
		values.put(ShopsMasterTable.url.toString(), url);
		values.put(ShopsMasterTable.name.toString(), name);
		values.put(ShopsMasterTable.description.toString(), description);
		values.put(ShopsMasterTable.map_name.toString(), mapName);

		// Rows with different culture ids live side by side, so one shop can be stored once per
		// language. Utils.getCultureID gives "2" when the default locale language is "ms" and "1"
		// otherwise.
		db.insert(DataBaseTables.shops_master.toString(), null, values);
	}

	public static void clearShops() {
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		// A null where clause deletes every row in the shops table.
		db.delete(DataBaseTables.shops_master.toString(), null, null);
	}

	public static void clearDine() {
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		// Runs the same whole-table delete for restaurants and leaves shops_master untouched.
		db.delete(DataBaseTables.dine_master.toString(), null, null);
	}
	
	
	public static void addRestaurant(String dineId, String cultureId, String locationTypeId, String shopTypeId, String image, String unit, String contact, String url, String name, String description,String map_name) {
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		ContentValues values = new ContentValues();

		values.put(DineMasterTable.dine_id.toString(), dineId);
		values.put(DineMasterTable.culture_id.toString(), cultureId);
		values.put(DineMasterTable.location_type_id.toString(), locationTypeId);
		values.put(DineMasterTable.image.toString(), image);
		values.put(DineMasterTable.unit.toString(), unit);
		values.put(DineMasterTable.contact.toString(), contact);
		values.put(DineMasterTable.url.toString(), url);
		values.put(DineMasterTable.name.toString(), name);
		values.put(DineMasterTable.description.toString(), description);
		values.put(DineMasterTable.map_name.toString(), map_name);
		

		// Mirrors addShop column for column against dine_master, keyed by dine_id instead of
		// shop_id.
		db.insert(DataBaseTables.dine_master.toString(), null, values);
	}

}
