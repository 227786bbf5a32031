package com.ralviria.logiceditor.Natalia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. No code reads a table from it yet, so it holds none.
 */
public class leticia extends SQLiteOpenHelper {

    public leticia(Context context) {
        // The file name is the one AppTest looks for under the database path. Raising the version
        // above 1 runs the empty onUpgrade on existing files.
        super(context, "logiceditor.db", null, 1);
    }

    /**
     * Opens the database for writing, so its file exists from the first start.
     */
    public void createDatabase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
