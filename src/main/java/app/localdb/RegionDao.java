/*
 * Reads province, city and zone rows from the region database through the shared
 * RegionDatabaseHelper proxy. Each query returns null when no database could be opened. Otherwise
 * list queries return a list that may be empty, and single-row lookups return the last matching
 * row, or a placeholder of empty strings and zeros when nothing matches. Rows are mapped by column
 * position, so the table layouts decide which column feeds which constructor argument, and each
 * cursor is passed to ListCleaner.close after reading.
 */
package app.localdb;

import android.database.Cursor;

import com.alsania.domain.CityInfo;
import com.alsania.domain.GradeInfo;
import com.alsania.domain.DistrictInfo;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.util.ListCleaner;

public abstract class RegionDao {
    public static List<CityInfo> queryCitiesByProvince(int provinceId) {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        String sql = "select * from T_City where ProID = " + provinceId;
        List<CityInfo> list = new ArrayList<>();
        Cursor cursor = databaseProxy.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns 0, 1 and 2 go to the CityInfo arguments in order; with select * this
                // depends on the column order of T_City.
                list.add(new CityInfo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2)));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        Utils.logDebug("********************cityInfos.size()==**" + list.size());
        return list;
    }

    public static CityInfo queryCityBySort(int citySort) {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        String sql = "select * from T_City where CitySort = " + citySort;
        CityInfo cityInfo = new CityInfo("", 0, 0);
        Cursor cursor = databaseProxy.rawQuery(sql, null);
        if (cursor != null) {
            // The loop keeps overwriting, so when several rows share the sort value the last one
            // wins; with no match the empty placeholder is returned.
            while (cursor.moveToNext()) {
                cityInfo = new CityInfo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        return cityInfo;
    }

    public static GradeInfo queryProvinceBySort(int provinceSort) {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        GradeInfo gradeInfo = new GradeInfo("", 0, "");
        Cursor cursor = databaseProxy.rawQuery("select * from T_Province where ProSort = " + provinceSort, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Same string, int, string mapping as queryAllProvinces, but from select *, so it
                // depends on the column order of T_Province.
                gradeInfo = new GradeInfo(cursor.getString(0), cursor.getInt(1), cursor.getString(2));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        return gradeInfo;
    }

    public static DistrictInfo queryZoneById(int zoneId) {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        String sql = "select * from T_Zone where ZoneID = " + zoneId;
        DistrictInfo districtInfo = new DistrictInfo(0, "", 0);
        Cursor cursor = databaseProxy.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // T_Zone rows are read as int, string, int, the reverse of the city and province
                // layout.
                districtInfo = new DistrictInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        return districtInfo;
    }

    public static List<GradeInfo> queryAllProvinces() {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        List<GradeInfo> list = new ArrayList<>();
        // Unlike the other queries, this one names its three columns and sorts by ProSort
        // ascending, so the list order is fixed by the database.
        Cursor cursor = databaseProxy.query("T_Province", new String[]{"ProName", "ProSort", "ProRemark"}, null, null, null, null, "ProSort asc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new GradeInfo(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        Utils.logDebug("********************provinceInfos.size()==**" + list.size());
        return list;
    }

    public static List<DistrictInfo> queryZonesByCity(int cityId) {
        SQLiteDatabaseProxy databaseProxy = RegionDatabaseHelper.getInstance().getDatabaseProxy();
        if (databaseProxy == null) {
            return null;
        }
        String sql = "select * from T_Zone where CityID = " + cityId;
        List<DistrictInfo> list = new ArrayList<>();
        Cursor cursor = databaseProxy.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Uses the same int, string, int mapping as queryZoneById, adding one DistrictInfo
                // per zone of the city.
                list.add(new DistrictInfo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
            cursor.moveToFirst();
        }
        ListCleaner.close(cursor);
        Utils.logDebug("********************zoneInfos.size()==**" + list.size());
        return list;
    }
}
