/*
 * Stores room messages in R_message through a RoomMessageDbHelper: lookup of state by _id, a
 * conditional state change, insertion, a duplicate check on _seq and a restricted state update.
 * Each method is synchronized on the store, opens the database into the shared field and closes it
 * in a finally block, so no connection stays open between calls. Errors are printed and become
 * default results, except in insertMessage and existsBySeq, where exceptions reach the caller.
 */
package app.localdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alsania.domain.ChatMessage2;
import com.alsania.ui.ShowSelfApp;

/**
 * 直播间消息
 */
public class RoomMessageStore implements MessageStore {
    public RoomMessageDbHelper helper;
    /**
     * Shared by all methods and reassigned at the start of each; synchronized keeps two calls from
     * using or closing it at once.
     */
    public SQLiteDatabase database;

    public RoomMessageStore() {
        helper = new RoomMessageDbHelper(ShowSelfApp.getInstance2());
    }

    /**
     * Returns the state of the row whose _id equals id. It also returns 0 when no row matches or
     * the query throws, so 0 looks the same as a stored state of 0.
     */
    @Override
    public synchronized int queryCount(String id) {
        int state = 0;
        Cursor cursor = null;
        try {
            database = helper.getWritableDatabase();
            String sql = "select state from R_message where _id = ?";
            cursor = database.rawQuery(sql, new String[]{id});
            if(cursor.moveToNext()) {
                state = cursor.getInt(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return state;
    }

    @Override
    public synchronized boolean saveRecord(String id,int queryState ,int updateState) {
        boolean isFailureToSend = true;
        Cursor cursor = null;
        try {
            database = helper.getWritableDatabase();
            cursor = database.rawQuery("select * from R_message where state = ? and _id = ?", new String[]{queryState+"",id});
            if (cursor.moveToNext()) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("state", updateState);
                    database.update("R_message", values, "state=? and _id = ?", new String[]{queryState+"",id});
                    isFailureToSend = false;
                } catch (Exception e) {
                    isFailureToSend = false;
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return isFailureToSend;
    }

    /**
     * 插入消息
     */
    public synchronized long insertMessage(ChatMessage2 msg) {
        // Returns the new row id, which SQLiteDatabase.insert gives as -1 on failure; _id is not
        // put, so autoincrement assigns it.
        try {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", msg.getType());
            values.put("state", msg.getState());
            values.put("message", msg.getMessage());
            values.put("url", msg.getUrl());
            values.put("familyid", msg.getFamilyId());
            values.put("uid", msg.getUid());
            values.put("dateline", msg.getDateline());
            values.put("avatar", msg.getAvatar());
            values.put("audioduration", msg.getDuration());
            values.put("thumburl", msg.getThumbUrl());
            values.put("username", msg.getUsername());
            values.put("loginuserid", msg.getLoginUserId());
            values.put("latitude", msg.getLatitude());
            values.put("longitude", msg.longitude);
            values.put("_seq", msg.getSeq());
            values.put("sysdateline", msg.getSysdateline());
            return database.insert("R_message", null, values);

        } finally {
            if (database != null)
                database.close();
        }
    }

    /**
     * A null or empty _seq returns false without opening the database. Otherwise the result is
     * true if any stored row has the same _seq.
     */
    public synchronized boolean existsBySeq(ChatMessage2 msg) {
        if (TextUtils.isEmpty(msg.getSeq())) return false;
        Cursor cursor = null;
        try {
            database = helper.getReadableDatabase();
            cursor = database.rawQuery("select * from R_message where _seq = ?", new String[]{msg.getSeq()});
            if (cursor.moveToNext()) {
                return true;
            }
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Writes only to the row with this _id whose current state is 2 or 4; a row in any other state
     * keeps its value, and no error is reported.
     */
    public synchronized void updateState(String id, int state) {
        try {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("state", state);
            database.update("R_message", values, "_id = ? and ( state=2 or state = 4 )", new String[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }
}
