/*
 * Writes facility rows into the local SQLite facility table: addFacility inserts one row per call,
 * and clearFacility empties the table, so a full reload is a clear followed by repeated adds.
 */
package com.dorredex.dca.iFlyBrunei.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorredex.dca.iFlyBrunei.misc.iBegawanConstants;
import com.dorredex.dca.iFlyBrunei.state.iBegawan;

public class FacilityCulturesDatabaseHelper {
    /**
     * Nothing here checks for an existing facilityId, so each call issues a fresh insert.
     */
    public static void addFacility(String facilityId, String facilityName, String facilityMap, String facilityLocation, String facilityCultureId){
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(iBegawanConstants.FacilityCultureTable.facility_id.toString(), facilityId);
        cv.put(iBegawanConstants.FacilityCultureTable.facility_name.toString(), facilityName);
        cv.put(iBegawanConstants.FacilityCultureTable.facility_map_name.toString(), facilityMap);
        cv.put(iBegawanConstants.FacilityCultureTable.facility_location_type.toString(), facilityLocation);
        cv.put(iBegawanConstants.FacilityCultureTable.facility_cultureId.toString(), facilityCultureId);
        db.insert(iBegawanConstants.DataBaseTables.facility_table.toString(), null, cv);
    }

    public static void clearFacility(){
        SQLiteDatabase db = iBegawan.getDBHelper().getDatabase();
        // The null where clause and arguments make the delete match every row in the table.
        db.delete(iBegawanConstants.DataBaseTables.facility_table.toString(), null, null);
    }
}
