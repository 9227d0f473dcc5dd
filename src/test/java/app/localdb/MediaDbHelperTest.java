package app.localdb;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local upload table: the settings screen counts a user's uploads in given states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaDbHelperTest {

    private static void insert(MediaDbHelper helper, int uid, int state) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", uid);
        values.put("videoId", "v" + uid + state);
        values.put("state", state);
        db.insert("videoinfo", null, values);
    }

    /** MessageDbHelper: a version-4 file opens (T_newuser is not given its columns a second time) and keeps its users. */
    @Test
    public void messageFileOfVersionFourUpgrades() {
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("message_info.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table T_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, state INTEGER, message TEXT, url TEXT,"
                + " latitude DOUBLE, longitude DOUBLE, _from INTEGER, _to INTEGER, dateline LONG, uid INTEGER, avatar TEXT, gender INTEGER)");
        old.execSQL("create table T_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, avatar TEXT, nickname VARCHAR, relation INTEGER,"
                + " fuid INTEGER, lastdateline LONG, uid INTEGER, gender INTEGER)");
        old.execSQL("insert into T_user (avatar, nickname, relation, fuid, lastdateline, uid, gender) values ('a.png', '小周', 1, 8, 100, 7, 2)");
        old.setVersion(4);
        old.close();

        android.database.Cursor c = new MessageDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("select nickname, isOfficial, messageKey, officialType from T_newuser where uid = 7 and fuid = 8", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("小周", c.getString(0));
        c.close();
    }

    /** FoxMessageDatabaseHelper: a version-1 file gets the tables added after version 1, not only propguide. */
    @Test
    public void foxMessageFileOfVersionOneGetsItsLaterTables() {
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("foxmessage.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table foxmessage (_id integer primary key autoincrement, uid varchar(10), foxid varchar(10), foximage varchar(100))");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new FoxMessageDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (String table : new String[]{"vipinfo", "vipnuminfo", "chatreplay", "propguide"}) {
            android.database.Cursor c = db.rawQuery("select * from " + table, null);
            assertEquals(0, c.getCount());
            c.close();
        }
    }

    @Test
    public void countsOnlyTheUsersRowsInTheGivenStates() {
        MediaDbHelper helper = new MediaDbHelper(RuntimeEnvironment.getApplication());
        insert(helper, 7, 2);
        insert(helper, 7, 3);
        insert(helper, 7, 4);
        insert(helper, 7, 1);
        insert(helper, 8, 3);

        assertEquals(2, helper.countByUserAndStates(7, 3, 4));
        assertEquals(1, helper.countByUserAndState(7, 2));
        assertEquals(0, helper.countByUserAndState(9, 2));
    }
}
