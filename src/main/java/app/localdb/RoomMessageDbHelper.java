/*
 * Owns roommessage_info.db at version 3, holding the single table R_message with an index on
 * loginuserid plus familyid and another on _seq. onUpgrade deals only with the sysdateline column,
 * which onCreate already includes.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RoomMessageDbHelper extends SQLiteOpenHelper {
    public String createTableSql = "create table R_message (_id integer primary key autoincrement, type INTEGER, state INTEGER, message varchar(10),url varchat(100),familyid INTEGER,uid INTEGER, dateline LONG, avatar varchar(100), audioduration INTEGER,thumburl varchar(100),username varchar(10),loginuserid INTEGER, latitude DOUBLE, longitude DOUBLE, _seq TEXT, sysdateline LONG )";

    public RoomMessageDbHelper(Context context) {
        super(context, "roommessage_info.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
        db.execSQL("CREATE INDEX if not exists [rooms_familyids] ON R_message ([loginuserid], [familyid])");
        db.execSQL("CREATE INDEX if not exists [rooms_seq] ON R_message ([_seq])");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 files lack sysdateline, so it is added with default 0; version 2 files already
        // have it and only their nulls are set to 0.
        if (oldVersion == 1) {
            db.execSQL("alter table R_message add sysdateline LONG default 0");
        } else if (oldVersion == 2) {
            db.execSQL("update R_message set sysdateline = 0 where sysdateline is null");
        }
    }
}
