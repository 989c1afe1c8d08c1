package com.app.findcall.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache of numbers already looked up, with the name found for each.
 */
public class FindNumberHistoryDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "FindNumberHistoryDatabase";
    private final Context context;

    public FindNumberHistoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (phone TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes the whole database file; nothing happens when there is none yet.
     */
    public void removeDatabase() {
        close();
        context.deleteDatabase(DATABASE_NAME);
    }
}
