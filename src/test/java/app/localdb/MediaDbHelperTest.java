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
