/*
 * Wraps one SQLite database with feeds and items tables, created on first open by the nested
 * helper. Every operation takes the table straight from the URI's first path segment. Writes
 * notify the URI's observers, and query registers its cursor on the URI, so observers of a queried
 * cursor hear of later changes. Inserting a feed whose link is already stored adds no row.
 */
package com.mivorio.dev726867.app852413;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the feeds and their videos behind YouTubeContract. A URI's first segment names the
 * table; a second one is a row id.
 */
public class YouTubeProvider extends ContentProvider {

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 with an empty onUpgrade, so the schema is created and never migrated.
            super(context, "youtube.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " link TEXT UNIQUE, last_update TEXT)");
            // items has no unique key; YouTubeService keeps channel_id plus video_id unique by
            // updating before it inserts.
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " channel_id INTEGER, title TEXT, video_id TEXT, description TEXT,"
                    + " pubdate TEXT, thumb TEXT, last_update TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = uri.getPathSegments().get(0);
        if (uri.getPathSegments().size() > 1) {
            // concatenateWhere wraps both parts in parentheses joined by AND, so a caller's OR
            // still holds; the id is bound as the last argument, after the caller's.
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[] { uri.getLastPathSegment() });
        }
        // pubdate is stored as yyyy-MM-dd HH:mm:ss, so text order is date order and DESC puts the
        // newest video first.
        if (sortOrder == null && table.equals("items")) {
            sortOrder = "pubdate DESC";
        }

        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI so that a later notifyChange on it reaches the cursor's
        // observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A feed whose link is stored already keeps its row, whose URI is returned.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = uri.getPathSegments().get(0);
        long id = -1;
        if (table.equals("feeds")) {
            // max over no rows is NULL, so ifnull turns "no feed with this link" into -1;
            // otherwise the existing feed's _id is kept.
            id = DatabaseUtils.longForQuery(db,
                    "SELECT ifnull(max(_id), -1) FROM feeds WHERE link = ?",
                    new String[] { values.getAsString("link") });
        }
        // Only a real insert notifies; a repeated feed link returns the existing row's URI and
        // reports no change.
        if (id == -1) {
            id = db.insertOrThrow(table, null, values);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
                selection, selectionArgs);
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(uri.getPathSegments().get(0), selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public void shutdown() {
        // Closes the database; FeedScreenTest calls this in its teardown.
        helper.close();
    }
}
