/*
 * Exposes three SQLite tables (attempted questions, text notes and per-user quizzes) through the
 * Android content provider API. A static UriMatcher turns each incoming URI into a table code, and
 * query, insert, update and delete each switch on that code to pick the table name from
 * SqliteDatabaseContract. Every operation gets its database from the helper created in onCreate,
 * so onCreate must run before any request. Inserts and most updates also record a last-modified
 * timestamp in the default shared preferences.
 */
package com.telbeza.testzapp.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SqliteContentProvider extends ContentProvider {
    private static final String TAG = SqliteContentProvider.class.getSimpleName();

    /**
     * Codes returned by sUriMatcher.match; any URI outside the three patterns yields
     * UriMatcher.NO_MATCH and falls through every switch below.
     */
    private static final int ENTITY_USER_ATTEMPTED_QUESTIONS = 1;
    private static final int ENTITY_TEXT_NOTES = 2;
    private static final int ENTITY_QUIZ_BY_USER = 3;

    /**
     * Built once when the class loads and shared by all requests.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Builder that maps the constants to their corresponding path.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String AUTHORITY = SqliteDatabaseContract.CONTENT_AUTHORITY;

        // This literal is equal to the contract's private PATH_USER_ATTEMPTED_QUESTIONS and to its
        // table name. None of the patterns has a "#" or "*" segment, so only the bare collection
        // URIs match; a URI with a row id appended, such as the one insert returns, matches
        // nothing.
        matcher.addURI(AUTHORITY, "UserAttemptedQuestions",
                ENTITY_USER_ATTEMPTED_QUESTIONS);
        matcher.addURI(AUTHORITY, SqliteDatabaseContract.PATH_TEXT_NOTES,
                ENTITY_TEXT_NOTES);
        matcher.addURI(AUTHORITY, SqliteDatabaseContract.PATH_QUIZ_BY_USER,
                ENTITY_QUIZ_BY_USER);
        return matcher;

    }

    /**
     * Assigned in onCreate; each operation asks it for the database again rather than caching one
     * here.
     */
    private SqliteDatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SqliteDatabaseHelper(getContext());
        // Opens the writable database once at startup, before any request arrives.
        mOpenHelper.getWritableDatabase();
        return true;
    }



    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        final SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cursor = null;

        // Selection, arguments and sort order pass through unchanged with no GROUP BY or HAVING;
        // an unmatched URI leaves the cursor null, and that null is what the caller receives.
        switch (sUriMatcher.match(uri)) {
            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                queryBuilder.setTables(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS);
                cursor = queryBuilder.query(sqLiteDatabase, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            case ENTITY_TEXT_NOTES:
                queryBuilder.setTables(SqliteDatabaseContract.TABLE_TEXT_NOTES);
                cursor = queryBuilder.query(sqLiteDatabase, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;

            case ENTITY_QUIZ_BY_USER:
                queryBuilder.setTables(SqliteDatabaseContract.TABLE_QUIZ_BY_USER);
                cursor = queryBuilder.query(sqLiteDatabase, projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();

        Uri _uri = null;
        // A null values map returns before URI matching, so no row is added and no timestamp is
        // written.
        if (values == null) {
            return null;
        }

        switch (sUriMatcher.match(uri)) {
            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                // SQLiteDatabase.insert returns -1 on failure, so the "> 0" test turns a failed
                // insert into an SQLException that leaves the method before the timestamp step.
                long _id = sqLiteDatabase.insert(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS,
                        "", values);
                if (_id > 0) {
                    _uri = ContentUris.withAppendedId(SqliteDatabaseContract.UserAttemptedQuestions.CONTENT_URI,_id);
                    getContext().getContentResolver().notifyChange(_uri, null);
                } else {
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;

            case ENTITY_TEXT_NOTES:
                long _idNotes = sqLiteDatabase.insert(SqliteDatabaseContract.TABLE_TEXT_NOTES,
                        "", values);
                if (_idNotes > 0) {
                    _uri = ContentUris.withAppendedId(SqliteDatabaseContract.TextNotesTable.CONTENT_URI,_idNotes);
                    getContext().getContentResolver().notifyChange(_uri, null);
                } else {
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;

            case ENTITY_QUIZ_BY_USER:
                long _idQuizByUser = sqLiteDatabase.insert(SqliteDatabaseContract.TABLE_QUIZ_BY_USER,
                        "", values);
                if (_idQuizByUser > 0) {
                    _uri = ContentUris.withAppendedId(SqliteDatabaseContract.QuizByUser.CONTENT_URI,_idQuizByUser);
                    getContext().getContentResolver().notifyChange(_uri, null);
                } else {
                    throw new SQLException("Failed to add a record into " + uri);
                }
                break;
        }
        // Update data time stamp to preferences.
        setDbUpdateDateTimeStamp();
        // Reached either after a successful insert or when the URI matched no table; in the second
        // case the timestamp was still written and null is returned.
        return _uri;
    }



    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        // Returns the deleted row count, or 0 for an unmatched URI; delete writes no timestamp and
        // sends no change notification.
        int rows = 0;
        switch (sUriMatcher.match(uri)) {
            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                rows = sqLiteDatabase.delete(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS,
                        selection, selectionArgs);
                break;

            case ENTITY_TEXT_NOTES:
                rows = sqLiteDatabase.delete(SqliteDatabaseContract.TABLE_TEXT_NOTES,
                        selection, selectionArgs);
                break;

            case ENTITY_QUIZ_BY_USER:
                rows = sqLiteDatabase.delete(SqliteDatabaseContract.TABLE_QUIZ_BY_USER,
                        selection, selectionArgs);
                break;
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase sqLiteDatabase = mOpenHelper.getWritableDatabase();
        // Returns the updated row count, or 0 for an unmatched URI; no change notification is
        // sent.
        int rows = 0;
        switch (sUriMatcher.match(uri)) {
            case ENTITY_USER_ATTEMPTED_QUESTIONS:
                rows = sqLiteDatabase.update(SqliteDatabaseContract.TABLE_USER_ATTEMPTED_QUESTIONS,
                        values, selection, selectionArgs);
                break;

            case ENTITY_TEXT_NOTES:
                rows = sqLiteDatabase.update(SqliteDatabaseContract.TABLE_TEXT_NOTES,
                        values, selection, selectionArgs);
                break;

            case ENTITY_QUIZ_BY_USER:
                rows = sqLiteDatabase.update(SqliteDatabaseContract.TABLE_QUIZ_BY_USER,
                        values, selection, selectionArgs);
                break;
        }
        // containsKey tests only for the key, so a map holding userId with a null value also skips
        // the stamp; the check applies to all three tables, since each shares the same "userId"
        // column name.
        if (!values.containsKey(SqliteDatabaseContract.UserAttemptedQuestionsColumns.USER_ID)) {
            // Skip the time stamp when the update sets the user id.
            setDbUpdateDateTimeStamp();
        }

        return rows;
    }

    /**
     * Update database last modified date time.
     */
    public void setDbUpdateDateTimeStamp() {
        // Formats the current time as fourteen digits from year down to second, using the default
        // locale, and apply() writes the preference asynchronously.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("pref_db_update_datetime_stamp",
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())).apply();
    }
}
