/*
 * Provides one lazily created helper for the bundled region database, schema version 2. Its
 * constructor copies the database from the app assets into the app's databases folder, so the file
 * is in place before getDatabaseProxy, inherited from BaseDatabaseHelper, opens it. IO failures
 * are printed and the helper is still built. onUpgrade does nothing, so a version change keeps the
 * copied file as it is.
 */
package app.localdb;

import android.database.sqlite.SQLiteDatabase;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RegionDatabaseHelper extends BaseDatabaseHelper {
    public static RegionDatabaseHelper instance = null;

    // Copies the bundled region database from the assets into the app's databases folder.
    public RegionDatabaseHelper() {
        super(ShowSelfApp.getInstance2(), "china_Province_city_zone.db", null, 2);
        try {
            InputStream input = ShowSelfApp.getInstance2().getAssets().open("china_Province_city_zone.db");
            File directory = new File("/data/data/" + ShowSelfApp.getInstance2().getPackageName().toString() + "/databases");
            // The mkdir result is not checked; if the folder is still missing, createNewFile
            // throws an IOException that the catch below prints.
            if (!directory.exists()) {
                directory.mkdir();
            }
            File databaseFile = new File("/data/data/" + ShowSelfApp.getInstance2().getPackageName().toString() + "/databases/china_Province_city_zone.db");
            if (!databaseFile.exists()) {
                databaseFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so each construction replaces the file
            // with the asset contents.
            copyStreamToFile(input, databaseFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The synchronized method and the inner block both lock RegionDatabaseHelper.class, so
     * concurrent first calls still create only one instance.
     */
    public static synchronized RegionDatabaseHelper getInstance() {
        RegionDatabaseHelper regionDatabaseHelper;
        synchronized (RegionDatabaseHelper.class) {
            if (instance == null) {
                instance = new RegionDatabaseHelper();
            }
            regionDatabaseHelper = instance;
        }
        return regionDatabaseHelper;
    }

    /**
     * Copies in chunks of up to 8192 bytes until read returns -1, writing only the bytes read; a
     * 20000-byte asset may go as 8192, 8192 and 3616. Errors are printed, not thrown, and both
     * streams are closed in finally.
     */
    public static void copyStreamToFile(InputStream inputStream, File file) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // app.localdb.BaseDatabaseHelper, android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        super.onCreate(database);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
