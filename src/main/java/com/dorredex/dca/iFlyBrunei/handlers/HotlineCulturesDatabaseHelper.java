/*
 * Reads and writes the hotline group and hotline item tables through the shared database handle
 * from iBegawan.getDBHelper(). Groups and items sit in separate tables, and an item points at its
 * group through its header id. Both tables carry a culture id, so each language keeps its own
 * rows. clearHotline empties both tables at once.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.DataBaseTables;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.HotlinesGroupItemTable;
import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants.HotlinesGroupTable;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class HotlineCulturesDatabaseHelper {
	
	/**
	 * checks hotline item existence based on its description and culture
	 * @param des
	 * @param cultureId
	 * @return
	 */
	public static boolean isRecordExist(String des, String cultureId){
		// The shared helper builds the query from the description and culture id. Only the
		// em_hotlines_id column of the first row is read, parsed as an integer.
		Cursor cursor = iBegawan.getDBHelper().getHotlineItem(des,cultureId);
		boolean isExist = false;
		cursor.moveToFirst();
		
		// For example, a stored value "3" gives true and "0" gives false. A value that is not a
		// number throws NumberFormatException.
		if(Integer.parseInt(cursor.getString(cursor.getColumnIndex(HotlinesGroupTable.em_hotlines_id.toString()))) >= 1){
			isExist = true;
		}
		
		if(cursor!=null){
			cursor.close();
		}
		return isExist;
	}
	
	public static void addHotlineGroup(String id,String des,String cultureId){
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		ContentValues values = new ContentValues();
		
		values.put(HotlinesGroupTable.em_hotlines_id.toString(), id);
		values.put(HotlinesGroupTable.em_hotline_category.toString(), des);
		values.put(HotlinesGroupTable.culture_id.toString(), cultureId);
		
		// No existence check is made here, so calling this twice with the same values adds a
		// second row unless the table schema rejects it.
		db.insert(DataBaseTables.hotlines_group_table.toString(), null,values);
	}
	
    public static void addHotlineItem(String id,String itemId,String name,String des,String contact,String cultureId){
    	SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		ContentValues values = new ContentValues();
		
		values.put(HotlinesGroupItemTable.em_hotlines_header_id.toString(), id);
		values.put(HotlinesGroupItemTable.em_hotlines_item_id.toString(), itemId);
		values.put(HotlinesGroupItemTable.em_hotlines_item_name.toString(), name);
		values.put(HotlinesGroupItemTable.em_hotlines_des.toString(), des);
		values.put(HotlinesGroupItemTable.em_hotlines_contact.toString(), contact);
		values.put(HotlinesGroupItemTable.culture_id.toString(), cultureId);
		
		db.insert(DataBaseTables.hotlines_group_item_table.toString(), null,values);
	}
	
	
    /**
     * Deleting with a null where clause removes every row. Groups are cleared before items, and
     * the two deletes run separately, not inside one transaction.
     */
    public static void clearHotline(){
		SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
		db.delete(DataBaseTables.hotlines_group_table.toString(), null, null);
		db.delete(DataBaseTables.hotlines_group_item_table.toString(), null, null);
	}
}
