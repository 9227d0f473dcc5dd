/*
 * Keeps a local SQLite file, media_db, with one table, videoinfo, whose rows carry a userid and a
 * numeric state among many other columns. getInstance hands out one shared helper, onCreate builds
 * the table on first open, and onUpgrade migrates nothing. Both counting methods query one user's
 * rows filtered by state, copy each row into a NoticeInfo and return how many were collected. They
 * are synchronized on the helper, so calls on one instance run one at a time.
 */
package app.localdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alsania.domain.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表结构
 */
public class MediaDbHelper extends SQLiteOpenHelper {
    /**
     * Holds the helper returned by getInstance; it stays null until the first call.
     */
    public static MediaDbHelper instance;

    public MediaDbHelper(Context context) {
        super(context,"media_db",null,1);
    }

    /**
     * Creates the helper on the first call with that call's context and returns the same object
     * afterwards, so contexts passed on later calls are not used.
     */
    public static MediaDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MediaDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run on a file that already has the table, and _id INTEGER
        // PRIMARY KEY aliases SQLite's rowid, so an insert that omits _id gets one assigned.
        db.execSQL("CREATE TABLE IF NOT EXISTS videoinfo(_id INTEGER PRIMARY KEY," +
                "userid INTEGER,videoId TEXT, imagePath TEXT, mediaPath TEXT,tag VERCHAR,time long,size long," +
                "mediaTime INTEGER,video_discrible TEXT,range long,uploadSize long,state INTEGER, " +
                "startDate VERCHAR,serviceType VERCHAR,priority VERCHAR,encodeType VERCHAR," +
                "serverDomain VERCHAR,fileName VERCHAR,fileLength VERCHAR,md5 VERCHAR," +
                "title VERCHAR,firstOrResume VERCHAR)");
    }

    /**
     * Left empty: the constructor passes version 1, so there is no older schema to bring up to
     * date.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Counts one user's rows whose state equals either value. The ints are written into the SQL
     * text directly, so uid 12, state 1 and secondState 3 give userid = 12 and (state = 1 or state
     * = 3).
     */
    public synchronized int countByUserAndStates(int uid, int state,int secondState) {

        SQLiteDatabase database = this.getReadableDatabase();
        List<NoticeInfo> list = new ArrayList<>();
        String sql = "SELECT * FROM videoinfo WHERE userid = " + uid + " and (state = "+state+" or state = "+secondState+")";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        // Each row adds one NoticeInfo, and only the list's size reaches the caller, so the result
        // equals the number of matching rows.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoticeInfo model = new NoticeInfo();
            model.setLevel(cursor.getInt(cursor.getColumnIndex("userid")));
            model.setImage(cursor.getString(cursor.getColumnIndex("videoId")));
            model.setName(cursor.getString(cursor.getColumnIndex("imagePath")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("mediaPath")));
            model.setStatus(cursor.getInt(cursor.getColumnIndex("mediaTime")));
            model.setCreateTime(cursor.getLong(cursor.getColumnIndex("range")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("size")));
            model.setType(cursor.getInt(cursor.getColumnIndex("state")));
            model.setDesc(cursor.getString(cursor.getColumnIndex("tag")));
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("time")));
            model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("uploadSize")));
            model.setTag(cursor.getString(cursor.getColumnIndex("video_discrible")));

            list.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return list.size();
    }

    /**
     * Single-state form of the method above: uid 12 and state 1 give the filter userid = 12 and
     * state = 1, and the count is taken the same way.
     */
    public synchronized int countByUserAndState(int uid, int state) {

        SQLiteDatabase database = this.getReadableDatabase();
        List<NoticeInfo> list = new ArrayList<>();
        list.clear();
        String sql = "SELECT * FROM videoinfo WHERE userid = " + uid + " and state = "+state;
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NoticeInfo model = new NoticeInfo();
            model.setLevel(cursor.getInt(cursor.getColumnIndex("userid")));
            model.setImage(cursor.getString(cursor.getColumnIndex("videoId")));
            model.setName(cursor.getString(cursor.getColumnIndex("imagePath")));
            model.setUrl(cursor.getString(cursor.getColumnIndex("mediaPath")));
            model.setStatus(cursor.getInt(cursor.getColumnIndex("mediaTime")));
            model.setCreateTime(cursor.getLong(cursor.getColumnIndex("range")));
            model.setEndTime(cursor.getLong(cursor.getColumnIndex("size")));
            model.setType(cursor.getInt(cursor.getColumnIndex("state")));
            model.setDesc(cursor.getString(cursor.getColumnIndex("tag")));
            model.setStartTime(cursor.getLong(cursor.getColumnIndex("time")));
            model.setUpdateTime(cursor.getLong(cursor.getColumnIndex("uploadSize")));
            model.setTag(cursor.getString(cursor.getColumnIndex("video_discrible")));

            list.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        database.close();
        return list.size();
    }

}
