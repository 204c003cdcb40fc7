/*
 * Keeps up to five score rows in one SQLite table through a single shared helper. getDB creates
 * the helper on first use and returns the same one afterwards, and onCreate seeds five placeholder
 * rows when the database is first made. updateScore replaces every row with the given list and
 * getScore reads them all back unsorted; each of these opens and closes the database per call.
 */
package com.tortavio.catpiano.game.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {

    static final String DB_NAME = "pianoscore";
    static final int VERSION = 1;

    private static Database database;

    /**
     * Not synchronized, and only the first caller's context is kept by the helper.
     */
    public static Database getDB(Context context) {
        if (database == null) {
            database = new Database(context);
        }
        return database;
    }

    private Database(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String ddl = "create table SCORE_RECORDS ( " +
                "ID INTEGER primary key, " +
                "DATE text, SCORE integer)";
        db.execSQL(ddl);
        // five empty slots, marked by a score of -1
        for (int i = 0; i < 5; i++) {
            // Values are bound as strings, and the integer column affinity stores "-1" as a
            // number.
            db.execSQL("insert into SCORE_RECORDS ( ID, DATE, SCORE) values (?, ?, ?)",
                    new String[]{(i + 1) + "", "", "-1"});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("SCORE_RECORDS", null, null);
        db.close();
    }

    /**
     * Deletes every row first, then inserts the list in its own order with IDs from 0, so saved
     * IDs differ from the seeded 1 to 5 and the row count becomes the list size.
     */
    public void updateScore(List<ScoreRecord> scores) {
        deleteAll();
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < scores.size(); i++) {
            ContentValues c = new ContentValues();
            c.put("ID", i);
            c.put("DATE", scores.get(i).date);
            c.put("SCORE", scores.get(i).score);
            db.insert("SCORE_RECORDS", null, c);
        }
        db.close();
    }

    public List<ScoreRecord> getScore() {
        List<ScoreRecord> scores = new ArrayList<ScoreRecord>();
        SQLiteDatabase db = this.getReadableDatabase();

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them, and
        // callers sort the result.
        Cursor c = db.rawQuery("select DATE, SCORE from SCORE_RECORDS", null);
        if (c.moveToFirst()) {
            do {
                ScoreRecord s = new ScoreRecord();
                s.date = c.getString(0);
                s.score = c.getInt(1);
                scores.add(s);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return scores;
    }
}
