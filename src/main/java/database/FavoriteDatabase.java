/*
 * SQLiteOpenHelper for two tables, favourites and location records, each keyed by an autoincrement
 * id. Model objects go in through ContentValues and come back through cursors that are read by
 * column position, in insertion order. Writes use getWritableDatabase and reads use
 * getReadableDatabase; these open the file and run onCreate the first time.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.FavoriteLocation;
import model.LocationRecord;

/**
 * SQLite store of favourite places and of tracked location records. Each call opens the database
 * again if needed, so an instance keeps working after close().
 */
public class FavoriteDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "locations.db";
    private static final String TABLE_FAVORITES = "favorites";
    private static final String TABLE_RECORDS = "records";

    public FavoriteDatabase(Context context) {
        // Version 1 with no cursor factory; onCreate runs only when the database file does not
        // exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the cursor indexes read in getAllFavorites: id 0, saved_at 1,
        // title 2, address 3, latitude 4, longitude 5.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " saved_at TEXT, title TEXT, address TEXT, latitude REAL, longitude REAL)");
        // Column indexes as read by getAllRecords: id 0, address 1, latitude 2, longitude 3, date
        // 4, time 5.
        db.execSQL("CREATE TABLE " + TABLE_RECORDS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " address TEXT, latitude REAL, longitude REAL, date TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Shared by add and update, so both write the same five columns; the id is left out and the
     * table assigns it.
     */
    private ContentValues favoriteValues(FavoriteLocation favorite) {
        ContentValues values = new ContentValues();
        values.put("saved_at", favorite.getSavedAt());
        values.put("title", favorite.getTitle());
        values.put("address", favorite.getAddress());
        values.put("latitude", favorite.getLatitude());
        values.put("longitude", favorite.getLongitude());
        return values;
    }

    public void addFavorite(FavoriteLocation favorite) {
        // insert returns the new row id, or -1 when the insert fails, and that value becomes the
        // object's id.
        favorite.setId((int) getWritableDatabase().insert(TABLE_FAVORITES, null, favoriteValues(favorite)));
    }

    /**
     * All favourites, oldest first.
     */
    public List<FavoriteLocation> getAllFavorites() {
        List<FavoriteLocation> favorites = new ArrayList<>();
        // A null column list selects every column in table order, and ordering by id returns the
        // rows oldest first.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            FavoriteLocation favorite = new FavoriteLocation(cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getDouble(4), cursor.getDouble(5));
            favorite.setId(cursor.getInt(0));
            favorites.add(favorite);
        }
        cursor.close();
        return favorites;
    }

    public void updateFavorite(FavoriteLocation favorite) {
        // Matches on the object's id, so an object that never went through addFavorite or
        // getAllFavorites keeps id 0 and updates no row.
        getWritableDatabase().update(TABLE_FAVORITES, favoriteValues(favorite), "id = ?",
                new String[]{String.valueOf(favorite.getId())});
    }

    public void deleteFavorite(int id) {
        getWritableDatabase().delete(TABLE_FAVORITES, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The record's own id is ignored; the table assigns a new one, and it is not written back to
     * the record.
     */
    public void insert(LocationRecord record) {
        ContentValues values = new ContentValues();
        values.put("address", record.getAddress());
        values.put("latitude", record.getLatitude());
        values.put("longitude", record.getLongitude());
        values.put("date", record.getDate());
        values.put("time", record.getTime());
        getWritableDatabase().insert(TABLE_RECORDS, null, values);
    }

    /**
     * All records, oldest first, in a new list the caller may change.
     */
    public List<LocationRecord> getAllRecords() {
        List<LocationRecord> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECORDS, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            LocationRecord record = new LocationRecord(cursor.getString(1), cursor.getDouble(2),
                    cursor.getDouble(3), cursor.getString(4), cursor.getString(5));
            record.setId(cursor.getInt(0));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * Removes every record whose date text (yyyy-MM-dd) equals the given one.
     */
    public void deleteByDate(String date) {
        // Exact text match on the date column, so the argument must use the same format the
        // records were stored with.
        getWritableDatabase().delete(TABLE_RECORDS, "date = ?", new String[]{date});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_RECORDS, null, null);
    }
}
