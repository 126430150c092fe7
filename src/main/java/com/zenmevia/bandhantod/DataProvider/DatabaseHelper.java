/*
 * Keeps one process-wide SQLiteOpenHelper and its writable database, seeding the database file
 * from a same-named asset when no openable file exists yet. getInstance runs initialize, which
 * does its work only on the first call. There checkDatabase tries a read-only open of the file,
 * copyDatabase streams the asset into the app's database path if that fails, and the helper is
 * then built at version 2 and opened writable. That open is when SQLiteOpenHelper calls onCreate
 * or onUpgrade. getDatabase hands out the resulting shared static connection.
 */
package com.zenmevia.bandhantod.DataProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = "DatabaseHelper";

    /**
     * Set once; later getInstance calls return this same helper even when given another name or
     * context.
     */
    private static DatabaseHelper instance;

    /**
     * The connection opened at initialization and returned to every caller of getDatabase.
     */
    private static SQLiteDatabase sqliteDb;

    /**
     * A file whose stored version is below this gets onUpgrade the first time it is opened
     * writable.
     */
    private static final int DATABASE_VERSION = 2;
    private static String DB_PATH = "";
    private static String DB_PATH_PREFIX = "/data/data/";
    private static String DB_PATH_SUFFIX = "/databases/";
    private Context context;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        Log.i(TAG, "Create or Open Database : " + name);
    }

    /**
     * If the asset copy fails the error is only logged and the helper still opens, so
     * SQLiteOpenHelper creates an empty database, which onCreate leaves without tables.
     */
    private static void initialize(Context context, String databaseName) {
        if (instance == null) {
            if (!checkDatabase(context, databaseName)) {
                try {
                    copyDatabase(context, databaseName);
                } catch (Exception ex) {
                    Log.e(TAG, "Database does not exists and there is no copy of database in asset directory");
                }
            }
            Log.i(TAG, "Creating database instance ....");
            instance = new DatabaseHelper(context, databaseName, null, DATABASE_VERSION);
            sqliteDb = instance.getWritableDatabase();
            Log.i(TAG, "Database instance created!");
        }
    }

    public static final DatabaseHelper getInstance(Context context, String dbName) {
        initialize(context, dbName);
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return sqliteDb;
    }

    public void copyDatabase(String databaseName) throws IOException {
        copyDatabase(context, databaseName);
    }

    /**
     * Overwrites the target file in 1024-byte chunks until read reports the end of the stream; the
     * asset must have exactly the database name.
     */
    private static void copyDatabase(Context context, String databaseName) throws IOException {

        InputStream inputStream = context.getAssets().open(databaseName);
        String outFileName = getDatabasePath(context, databaseName);
        // mkdir creates only the last directory level, so the parent of the databases directory
        // must already exist.
        String databaseDirectoryPath = new File(outFileName).getParent();

        File databaseDirectory = new File(databaseDirectoryPath);
        if (!databaseDirectory.exists()) {
            databaseDirectory.mkdir();
        }

        Log.i(TAG, "Copying local database into : " + outFileName);

        OutputStream fileOutputStream = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, length);
        }

        fileOutputStream.flush();
        fileOutputStream.close();
        inputStream.close();

        Log.i(TAG, "Database (" + databaseName + ") copied successfully!");
    }

    public boolean checkDatabase(String databaseName) {
        return checkDatabase(context, databaseName);
    }

    /**
     * db is assigned only when the open succeeds, so a non-null value after the catch means the
     * file exists and opens as a database.
     */
    private static boolean checkDatabase(Context context, String databaseName) {
        SQLiteDatabase db = null;
        try {
            String databasePath = getDatabasePath(context, databaseName);
            Log.i(TAG, "Trying to conntect to : " + databasePath);
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            Log.i(TAG, "Database " + databaseName + " found!");
            db.close();
        } catch (SQLiteException e) {
            Log.i(TAG, "Database " + databaseName + " does not exists!");
        }

        return db != null;
    }

    public String getDatabasePath(String databaseName) {
        return getDatabasePath(context, databaseName);
    }

    private static String getDatabasePath(Context context, String databaseName) {
        // The file SQLiteOpenHelper opens; also stores the latest computed path in the static DB_PATH.
        return DB_PATH = context.getDatabasePath(databaseName).getPath();
    }

    /**
     * Runs only for a file whose stored version is 0 and creates nothing, so the tables must come
     * from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "OnCreate :: Called ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "OnCreate :: Upgrade ");
        if (oldVersion < 2) {
            // Add the Language column only when selecting it fails
            try {

                db.rawQuery("select Language from MstUser", null).close();
            } catch (Exception sq) {
                db.execSQL("ALTER TABLE MstUser ADD Language  INTEGER ");
            }
            // Created on every upgrade from a version below 2, with no existence check.
            db.execSQL("CREATE TABLE `L3_MSTBlock` (`ID` INTEGER,`BlockID` INTEGER,`LanguageID` INTEGER,`BlockCode` TEXT,`Block` TEXT,`DistrictID` INTEGER,`IsDeleted` INTEGER);");
        }
    }
}
