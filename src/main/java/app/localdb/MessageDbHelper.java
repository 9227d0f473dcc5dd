/*
 * Defines the message_info.db schema at version 10. onCreate builds T_newuser, T_message and
 * Chat_temporary directly at their latest layout, each with its indexes. onUpgrade brings older
 * files to that layout by adding the columns introduced since their version. For files below
 * version 5 it also creates the newer tables and fills T_newuser from T_user. Tables and indexes
 * use IF NOT EXISTS, so the upgrade path can call the create methods on a file where some of these
 * objects already exist.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库表结构
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares 10 with the version stored in the file; raising it makes onUpgrade
     * run with the stored number as oldVersion.
     */
    public MessageDbHelper(Context context) {
        super(context,"message_info.db",null,10);
    }

    /**
     * Three columns keyed by an autoincrement _id; the 100 passed to StringBuilder is only its
     * starting capacity.
     */
    public final void createChatTemporaryTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CREATE TABLE ");
        sb.append("if not exists");
        sb.append(" ");
        sb.append("Chat_temporary");
        sb.append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("uid").append(" INTEGER,");
        sb.append("money").append(" INTEGER,");
        sb.append("fuid").append(" TEXT)");
        db.execSQL(sb.toString());
    }

    /**
     * After the table come three indexes: uid, _to and _from together, dateline alone and _seq
     * alone. onUpgrade repeats the same index statements for files older than version 5.
     */
    public final void createMessageTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CREATE TABLE ");
        sb.append("if not exists");
        sb.append(" ");
        sb.append("T_message");
        sb.append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("type").append(" INTEGER,").append("nickname").append(" TEXT,");
        sb.append("state").append(" INTEGER,");
        sb.append("message").append(" TEXT,");
        sb.append("url").append(" TEXT,");
        sb.append("latitude").append(" DOUBLE,");
        sb.append("longitude").append(" DOUBLE,");
        sb.append("_from").append(" INTEGER,");
        sb.append("_to").append(" INTEGER,");
        sb.append("dateline").append(" LONG,");
        sb.append("uid").append(" INTEGER,");
        sb.append("avatar").append(" TEXT,");
        sb.append("gender").append(" INTEGER,");

        sb.append("audioduration").append(" INTEGER,");
        sb.append("messageKey").append(" TEXT,");
        sb.append("imgUrl").append(" TEXT,");
        sb.append("redirectUrl").append(" TEXT,");
        sb.append("ref").append(" TEXT,");

        sb.append("thumburl").append(" TEXT,");
        sb.append("_seq").append(" INTEGER,");

        sb.append("gift_string").append(" TEXT,");
        sb.append("sysdateline").append(" LONG);");

        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX if not exists [message_uids] ON [T_message] ([uid], [_to], [_from])");
        db.execSQL("CREATE INDEX if not exists [message_dateline] ON [T_message] ([dateline])");
        db.execSQL("CREATE INDEX if not exists [message_seq] ON [T_message] ([_seq])");
    }

    /**
     * Creates T_newuser with an index on uid and fuid. Below version 5, onUpgrade calls this
     * before copyUsersToNewUser, because the copy inserts into this table.
     */
    public final void createNewUserTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("CREATE TABLE ");
        sb.append("if not exists");
        sb.append(" ");
        sb.append("T_newuser");
        sb.append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("type").append(" INTEGER,");
        sb.append("nickname").append(" VARCHAR,");
        sb.append("relation").append(" INTEGER,");
        sb.append("state").append(" INTEGER,");
        sb.append("message").append(" TEXT,");
        sb.append("_from").append(" INTEGER,");

        sb.append("officialType").append(" INTEGER,");
        sb.append("messageKey").append(" TEXT,");

        sb.append("notreadnum").append(" INTEGER,");
        sb.append("fuid").append(" INTEGER,");
        sb.append("_to").append(" INTEGER,");
        sb.append("dateline").append(" LONG,");
        sb.append("uid").append(" INTEGER,");
        sb.append("avatar").append(" TEXT,");
        sb.append("isOfficial").append(" TEXT,");
        sb.append("gender").append(" INTEGER);");
        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX if not exists [user_uids] ON [T_newuser] ([uid], [fuid])");
    }

    //升级数据库 把user表数据复制到新表T_newuser
    public final void copyUsersToNewUser(SQLiteDatabase db) {
        // For each (fuid, uid) pair in T_user, the inner select keeps the highest _id and the join
        // copies only that row. For example, rows with _id 3 and 7 sharing a pair give one
        // T_newuser row, taken from _id 7. The remaining columns get fixed values: type 1, state
        // 2, empty message, notreadnum 0, _from set to fuid, _to set to uid and dateline from
        // lastdateline.
        db.execSQL("insert into " + "T_newuser" +
                " ( avatar, nickname,\trelation,fuid,dateline,uid\t,gender,type,\tstate,message,_from,notreadnum,_to) " +
                "select  t1.avatar\t,t1.nickname\t, t1.relation\t,t1.fuid\t,t1.lastdateline\t,t1.uid\t, t1.gender, 1 as type ,2 as state,'' as message ,t1.fuid, 0  as notreadnum , t1.uid from  T_user t1 " +
                "inner join " +
                "  (select max(t._id) as max_id from  T_user t " +
                "  group by  t.fuid,t.uid ) t2 " +
                " on t1._id =  t2.max_id");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createNewUserTable(db);
        createMessageTable(db);
        createChatTemporaryTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Before version 5 the data sits in T_user. This branch creates the two tables, fills
        // T_newuser, then adds columns to the existing T_message. The other T_message columns come
        // from the blocks further down.
        if (oldVersion < 5) {
            createChatTemporaryTable(db);
            createNewUserTable(db);
            copyUsersToNewUser(db);
            db.execSQL("alter table T_message add audioduration text");
            db.execSQL("alter table T_message add thumburl text");
            db.execSQL("alter table T_message add _seq INTEGER");
            db.execSQL("alter table T_message add gift_string text");
            db.execSQL("alter table T_message add sysdateline LONG default 0");
            db.execSQL("CREATE INDEX if not exists [message_uids] ON [T_message] ([uid], [_to], [_from])");
            db.execSQL("CREATE INDEX if not exists [message_dateline] ON [T_message] ([dateline])");
            db.execSQL("CREATE INDEX if not exists [user_uids] ON T_newuser ([uid], [fuid])");
            db.execSQL("CREATE INDEX if not exists [message_seq] ON [T_message] ([_seq])");
        } else if (oldVersion == 5) {
            db.execSQL("alter table T_message add sysdateline LONG default 0");
        } else if (oldVersion == 6) {
            // A version 6 file already has sysdateline, so this only sets its null values to 0
            // instead of adding the column again.
            db.execSQL("update T_message set sysdateline = 0 where sysdateline is null");
        }
        // From here the checks are separate ifs, so an old file runs every later step in order.
        // For example, version 6 runs the ==6, <8, <9 and <10 blocks. Below 5, T_newuser was
        // just created at the latest layout, so its ALTER steps are skipped.
        if (oldVersion >= 5 && oldVersion < 8) {
            db.execSQL("alter table T_newuser add isOfficial text");
        }
        // For a version 8 file this block and the next are the only ones that run.
        if(oldVersion<9){
            db.execSQL("alter table T_message add nickname text default '' ");
            if (oldVersion >= 5) {
                db.execSQL("alter table T_newuser add messageKey text default '' ");
            }
            db.execSQL("alter table T_message add messageKey text default '' ");
        }
        if(oldVersion < 10){
            // The last step: a version 9 file runs only these three empty-default columns plus
            // officialType.
            db.execSQL("alter table T_message add imgUrl text default '' ");
            db.execSQL("alter table T_message add redirectUrl text default '' ");
            db.execSQL("alter table T_message add ref text default '' ");
            if (oldVersion >= 5) {
                db.execSQL("alter table T_newuser add officialType INTEGER default 0");
            }
        }
    }

}
