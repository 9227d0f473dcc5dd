/*
 * Creates a local SQLite database at schema version 3 with six tables and migrates it on upgrade.
 * Two tables come from inline SQL in onCreate and four from the public SQL string fields, which
 * onUpgrade reuses so that both paths share the same column definitions. Each table has an
 * autoincrement integer _id, and most other columns are varchar.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FoxMessageDatabaseHelper extends SQLiteOpenHelper {
    /**
     * These fields are public and mutable, and onCreate and onUpgrade read them when they run, so
     * changing one changes the schema used by later creates and upgrades.
     */
    public String createVipInfoSql = "create table vipinfo (_id integer primary key autoincrement, uid varchar(10), type varchar(10), num integer)";
    public String createVipNumInfoSql = "create table vipnuminfo (_id integer primary key autoincrement, auid varchar(10), buid varchar(10), type varchar(10), num integer, syntype varchar(10))";
    public String createChatReplaySql = "create table chatreplay (_id integer primary key autoincrement, uid varchar(10), id varchar(10), type varchar(10), subtype varchar(10), gender integer, key text, content text)";
    public String createPropGuideSql = "create table propguide (_id integer primary key autoincrement, uid varchar(10), fuid varchar(10), type varchar(10), num varchar(10), expire text)";

    public FoxMessageDatabaseHelper(Context context) {
        // The platform compares this version 3 with the stored version to decide whether onCreate
        // or onUpgrade runs.
        super(context, "foxmessage.db", null, 3);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table foxmessage (_id integer primary key autoincrement, uid varchar(10), foxid varchar(10), foximage varchar(100))");
        database.execSQL("create table action (_id integer primary key autoincrement, uid varchar(10), foxid varchar(10), action_type varchar(10), action_sub_type varchar(10), content varchar(1000), first_button varchar(50), fuid varchar(10), avatar varchar(100), nickname varchar(50), act_id varchar(10), act_title varchar(100), act_rule varchar(100), act_status varchar(10), pid varchar(100), bigurl varchar(100), praise_num varchar(10), comment_num varchar(10), is_prise varchar(10), gender varchar(10))");
        database.execSQL(this.createVipInfoSql);
        database.execSQL(this.createVipNumInfoSql);
        database.execSQL(this.createChatReplaySql);
        database.execSQL(this.createPropGuideSql);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade from version 1 also adds any missing vipinfo, vipnuminfo and chatreplay tables;
        // every upgrade adds propguide. Existing tables and their rows are left as they were.
        if (oldVersion < 2) {
            // Rewriting to create table if not exists lets the statement succeed on a database
            // that already has the table; for example, the vipinfo SQL becomes create table if not
            // exists vipinfo (...).
            database.execSQL(this.createVipInfoSql.replace("create table", "create table if not exists"));
            database.execSQL(this.createVipNumInfoSql.replace("create table", "create table if not exists"));
            database.execSQL(this.createChatReplaySql.replace("create table", "create table if not exists"));
        }
        // Example: an upgrade from 1 to 3 runs four statements, while one from 2 to 3 runs only
        // this one.
        database.execSQL(this.createPropGuideSql);
    }
}
