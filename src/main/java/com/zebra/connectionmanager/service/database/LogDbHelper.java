package com.zebra.connectionmanager.service.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Class used to maintain a history of log/message entries in a local table in an sql database
 */
public class LogDbHelper extends SQLiteOpenHelper {
    private static final String TAG = LogDbHelper.class.getName();
    /**
     * Changing this value runs onUpgrade or onDowngrade, which drop the table and every stored
     * entry.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Upper bound on stored rows. writeMsgToDb enforces it after each insert.
     */
    private static final int MAX_ENTRIES_ALLOWED = 1000;
    private static final String DATABASE_NAME = "LogReader.db";
    private static LogDbHelper instance = null;

    private Context initializingContext = null;
    private Context englishContext = null;

    public static class LogEntry implements BaseColumns {
        public static final String TABLE_NAME = "logentrytable";
        public static final String COLUMN_NAME_TIMESTAMP = "timestamp";
        public static final String COLUMN_NAME_MESSAGE_ENGLISH = "english";
        public static final String COLUMN_NAME_MESSAGE_LOCALE = "locale";
    }

    /**
     * _ID is INTEGER PRIMARY KEY, which makes it the SQLite rowid, and new rows get larger ids.
     * The trim in writeMsgToDb depends on this order.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + LogEntry.TABLE_NAME + " (" +
                    LogEntry._ID + " INTEGER PRIMARY KEY," +
                    LogEntry.COLUMN_NAME_TIMESTAMP + " INTEGER," +
                    LogEntry.COLUMN_NAME_MESSAGE_ENGLISH + " TEXT," +
                    LogEntry.COLUMN_NAME_MESSAGE_LOCALE + " TEXT)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + LogEntry.TABLE_NAME;

    private LogDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Messages in the current language are resolved with this context, so they follow its
        // locale.
        this.initializingContext = context;

        Configuration englishConf = new Configuration(this.initializingContext.getResources().getConfiguration());
        // A copy of the configuration with the locale forced to English. Each message can then be
        // stored in English and in the device language.
        englishConf.locale = new Locale("en");
        this.englishContext = initializingContext.createConfigurationContext(englishConf);
    }

    /**
     * Only the first caller's context is used. Contexts passed on later calls are ignored.
     */
    public static synchronized LogDbHelper getInstance(Context context) {
        if (null == instance) {
            instance = new LogDbHelper(context);
        }
        return instance;
    }

    /**
     * For callers without a Context. It throws until getInstance has run at least once.
     */
    public static synchronized LogDbHelper getExistingInstance() {
        if (null == instance) {
            throw new RuntimeException("No context with which to instantiate LogDbHelper");
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh helper. This call does not close the previous helper.
     */
    public static void resetSingleton() {
        instance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // As the DB handles non-critical data we just want to delete the old
        // data and start over when that table changes.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade also drops and recreates the table, so all entries are lost.
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Overloaded function to insert a log entry after resolving the strings from the resource_id's
     */
    public void insert( String tag, int string_id ) {
        // Both columns share the tag prefix. For example, tag "BT" gives "BT: " followed by the
        // English text in one column and the translated text in the other.
        writeMsgToDb( String.format("%s: %s", tag, englishContext.getString(string_id)),
                      String.format("%s: %s", tag, initializingContext.getString(string_id)) );
    }

    /**
     * Overloaded function to insert a log entry after resolving the string from the resource_id
     */
    public void insert( int string_id ) {
        // Both lookups use the same resource id. Only the locale differs.
        writeMsgToDb( englishContext.getString(string_id), initializingContext.getString(string_id) );
    }

    /**
     * Inserts first, then trims. The subquery skips the newest 1000 ids (LIMIT -1 means no limit)
     * and deletes every older one, so at most 1000 rows remain. Example: the 1001st insert removes
     * the oldest row.
     */
    private void writeMsgToDb( String english, String locale ) {

        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Milliseconds since the epoch. getLog formats it back into a date and time.
        values.put( LogEntry.COLUMN_NAME_TIMESTAMP, System.currentTimeMillis() );
        values.put( LogEntry.COLUMN_NAME_MESSAGE_ENGLISH, english );
        values.put( LogEntry.COLUMN_NAME_MESSAGE_LOCALE, locale );

        // Insert the new row
        db.insert( LogEntry.TABLE_NAME, null, values );

        // Delete older records if there are too many
        db.execSQL("DELETE FROM " + LogEntry.TABLE_NAME +
                " WHERE " + LogEntry._ID + " IN (SELECT " + LogEntry._ID + " FROM "
                + LogEntry.TABLE_NAME + " ORDER BY " + LogEntry._ID + " DESC LIMIT -1 OFFSET "
                + MAX_ENTRIES_ALLOWED + ")" );
    }

    /**
     * Gets the log with the messages in the current locale
     */
    public String getLogLocale() {
        return getLog( LogDbHelper.LogEntry.COLUMN_NAME_TIMESTAMP,
                       LogDbHelper.LogEntry.COLUMN_NAME_MESSAGE_LOCALE );
    }

    /**
     * Gets the log with the messages in English
     */
    public String getLogEnglish() {
        return getLog( LogDbHelper.LogEntry.COLUMN_NAME_TIMESTAMP,
                       LogDbHelper.LogEntry.COLUMN_NAME_MESSAGE_ENGLISH );
    }

    /**
     * col1 must be the timestamp column, because it is sorted newest first and formatted as a
     * date.
     */
    private String getLog( String col1, String col2) {
        // Gets the data repository in read mode
        SQLiteDatabase db = getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                col1, col2
        };

        // Do not limit records
        // Order all records in descending order of the first column (newest first)
        String sortOrder = col1 + " DESC";

        // How you want the results sorted in the resulting Cursor
        Cursor cursor = db.query(
                LogEntry.TABLE_NAME,  // The table to query
                projection,                               // The array of columns to return (pass null to get all)
                null,                                            // The columns for the WHERE clause
                null,                                        // The values for the WHERE clause
                null,                                            // don't group the rows
                null,                                            // don't filter by row groups
                sortOrder                                        // The sort order
        );

        int col1_Index = cursor.getColumnIndexOrThrow( col1 );
        int col2_Index = cursor.getColumnIndexOrThrow( col2 );

        StringBuilder retVal = new StringBuilder();
        while (cursor.moveToNext()) {
            // Formatted with the device's default locale and time zone, not the stored English
            // context.
            retVal.append(SimpleDateFormat.getDateTimeInstance().format(cursor.getLong(col1_Index)));
            retVal.append("\n");
            retVal.append(cursor.getString(col2_Index));
            retVal.append("\n----------\n");
        }
        cursor.close();

        // An empty table gives an empty string. Each entry is the time, a newline, the message, a
        // newline, then a dashed separator line.
        return retVal.toString();
    }
}
