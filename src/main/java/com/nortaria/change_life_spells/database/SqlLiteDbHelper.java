/*
 * Serves a prebuilt SQLite database shipped in the app's assets. openDataBase copies the asset
 * into the app's databases directory on first use and then opens it. getDetails reads every row of
 * the category table into MyData objects. The constructor stores the context in a static field
 * that the copy and path code reads, so a helper must be constructed before those run. onCreate
 * and onUpgrade do nothing, so the tables come only from the copied asset, and getDetails depends
 * on that copy having been made.
 */
package com.nortaria.change_life_spells.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nortaria.change_life_spells.data.MyData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SqlLiteDbHelper";
    private static final String DATABASE_NAME = "change_life_spells.db";
    private static final int DATABASE_VERSION = 1;
    private static Context ctx;
    private static final String DB_PATH_SUFFIX = "/databases/";

    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // ctx is static, so the context of the most recently constructed helper is the one every
        // later copy or path lookup uses.
        ctx = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Since we're using an existing database, this should not create a new one
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<MyData> getDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MyData> myDataList = new ArrayList<>();

        // Columns are read by position (0 as int, 1 and 2 as strings), so the table's column order
        // must match MyData's constructor arguments. Any exception is logged, and the rows read so
        // far are returned.
        try (Cursor cursor = db.rawQuery("SELECT * FROM category", null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MyData mydata = new MyData(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2)
                    );
                    myDataList.add(mydata);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting details: " + e.getMessage());
        } finally {
            // Closes the connection the helper holds after every call, so the next
            // getReadableDatabase has to reopen it.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

        return myDataList;
    }

    public void CopyDataBaseFromAsset() throws IOException {
        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
        String dataDir = applicationInfo.dataDir;
        // For example, a dataDir of /data/data/app gives
        // /data/data/app/databases/change_life_spells.db.
        String outFileName = dataDir + DB_PATH_SUFFIX + DATABASE_NAME;

        // Ensure the databases directory exists
        File f = new File(dataDir + DB_PATH_SUFFIX);
        // mkdir creates only the last directory level, so dataDir itself must already exist.
        if (!f.exists() && !f.mkdir()) {
            throw new IOException("Failed to create database directory");
        }

        // The copy goes to a temporary file and is renamed into place only when complete, so a copy
        // that fails midway leaves no partial database for the existence check to accept.
        File partial = new File(outFileName + ".tmp");
        try (InputStream myInput = ctx.getAssets().open(DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(partial)) {

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
        // renameTo reports failure by returning false rather than by throwing, so that result is
        // turned into an IOException here.
        if (!partial.renameTo(new File(outFileName))) {
            throw new IOException("Failed to move the copied database into place");
        }
    }

    private static String getDatabasePath() {
        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
        String dataDir = applicationInfo.dataDir;
        return dataDir + "/databases/" + DATABASE_NAME;
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        String databasePath = ctx.getDatabasePath(DATABASE_NAME).getPath();
        File file = new File(databasePath);
        // The asset is copied only when no file exists, so an existing database is never
        // overwritten.
        if (!file.exists()) {
            try {
                CopyDataBaseFromAsset();
                Log.d(TAG, "Database copied successfully from Assets folder");
            } catch (IOException e) {
                Log.e(TAG, "Error creating source database: " + e.getMessage());
                // Rethrown unchecked, so callers of openDataBase see a RuntimeException rather
                // than an IOException.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        // NO_LOCALIZED_COLLATORS skips the locale metadata setup. CREATE_IF_NECESSARY would create
        // an empty file only if none existed at this point.
        return SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }
}
