/*
 * Base for SQLite helpers that makes the platform's readable and writable getters return null and
 * hands out the database only wrapped in SQLiteDatabaseProxy. getDatabaseProxy opens the database
 * through the superclass getters, logs open failures and returns null rather than throwing, so
 * each caller must check for null.
 */
package app.localdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.Logger2;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    public BaseDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    public final void closeDatabase(SQLiteDatabase database) {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Synchronized on the helper, as the overridden getters are, so concurrent opens run one at a
     * time.
     */
    public synchronized SQLiteDatabaseProxy getDatabaseProxy() {
        SQLiteDatabase database = null;
        try {
            // Calls super to get past the overrides; if the readable call gives null, the writable
            // one is tried.
            SQLiteDatabase opened = super.getReadableDatabase();
            if (opened == null) {
                opened = super.getWritableDatabase();
            }
            database = opened;
        } catch (IllegalStateException e) {
            Logger2.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
        } catch (SQLiteException e) {
            Logger2.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
            closeDatabase(database);
        } catch (NullPointerException e) {
            Logger2.error("BaseDatabaseHelper", "getReadableDatabaseProxy", e);
            closeDatabase(database);
        }
        // A caught failure leaves database null, which gives a null result.
        if (database == null) {
            return null;
        }
        return new SQLiteDatabaseProxy(database);
    }

    // Always null; databases are reached through getDatabaseProxy().
    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized SQLiteDatabase getReadableDatabase() {
        return null;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public synchronized SQLiteDatabase getWritableDatabase() {
        return null;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
    }
}
