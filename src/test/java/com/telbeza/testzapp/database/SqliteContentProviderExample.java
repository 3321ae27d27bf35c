/*
 * Drives the provider end to end through a content resolver under Robolectric: one insert into
 * each of the three tables, an update that marks the quiz completed, a dump of every table, then a
 * delete of bookmarked notes and a read of the preference the provider writes. The order matters
 * because the update and the delete find only rows inserted earlier, and the dumps run before the
 * delete so the note still shows. Nothing is asserted; results are only printed.
 */
package com.telbeza.testzapp.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example caller, run by the README's start command: does through the application's
 * ContentResolver what the app's screens do with the provider, and prints what it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SqliteContentProviderExample {

    @Test
    public void run() {
        // Going through the resolver, not the helper, routes every call through the provider
        // registered for the contract's authority.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        ContentValues attempt = new ContentValues();
        attempt.put(SqliteDatabaseContract.UserAttemptedQuestionsColumns.USER_ID, "user1");
        attempt.put(SqliteDatabaseContract.UserAttemptedQuestionsColumns.QUESTION_ID, "q1");
        attempt.put(SqliteDatabaseContract.UserAttemptedQuestionsColumns.ANSWER, "B");
        // Flags and status go in as ints while ids and answers are strings, matching the INTEGER
        // and TEXT columns.
        attempt.put(SqliteDatabaseContract.UserAttemptedQuestionsColumns.STATUS, 1);
        // Insert returns the new row's URI, which is the table URI with the row id appended.
        System.out.println("inserted " + resolver.insert(SqliteDatabaseContract.UserAttemptedQuestions.CONTENT_URI, attempt));

        ContentValues note = new ContentValues();
        note.put(SqliteDatabaseContract.TextNotesTableColumns.USER_ID, "user1");
        note.put(SqliteDatabaseContract.TextNotesTableColumns.QUESTION_ID, "q1");
        note.put(SqliteDatabaseContract.TextNotesTableColumns.TEXT_NOTES, "Check this one again");
        note.put(SqliteDatabaseContract.TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK, 1);
        System.out.println("inserted " + resolver.insert(SqliteDatabaseContract.TextNotesTable.CONTENT_URI, note));

        ContentValues quiz = new ContentValues();
        quiz.put(SqliteDatabaseContract.QuizByUserColumns.USER_ID, "user1");
        quiz.put(SqliteDatabaseContract.QuizByUserColumns.QUIZ_ID, "quiz1");
        quiz.put(SqliteDatabaseContract.QuizByUserColumns.TITLE, "Practice quiz");
        quiz.put(SqliteDatabaseContract.QuizByUserColumns.IS_QUIZ_MODE, 1);
        quiz.put(SqliteDatabaseContract.QuizByUserColumns.IS_EXAM_MODE, 0);
        System.out.println("inserted " + resolver.insert(SqliteDatabaseContract.QuizByUser.CONTENT_URI, quiz));

        ContentValues completed = new ContentValues();
        completed.put(SqliteDatabaseContract.QuizByUserColumns.IS_COMPLETED, 1);
        // The ? placeholder is bound to quiz1, so only that quiz's row changes, and the printed
        // number is the count of rows updated.
        System.out.println("updated " + resolver.update(SqliteDatabaseContract.QuizByUser.CONTENT_URI, completed,
                SqliteDatabaseContract.QuizByUserColumns.QUIZ_ID + " = ?", new String[]{"quiz1"}) + " quiz");

        print(resolver, SqliteDatabaseContract.UserAttemptedQuestions.CONTENT_URI,
                SqliteDatabaseContract.UserAttemptedQuestions.PROJECTION);
        print(resolver, SqliteDatabaseContract.TextNotesTable.CONTENT_URI,
                SqliteDatabaseContract.TextNotesTable.PROJECTION);
        print(resolver, SqliteDatabaseContract.QuizByUser.CONTENT_URI,
                SqliteDatabaseContract.QuizByUser.PROJECTION);

        // The bound string 1 is compared against an INTEGER column, where SQLite converts it to a
        // number, so the bookmarked note inserted above matches.
        System.out.println("deleted " + resolver.delete(SqliteDatabaseContract.TextNotesTable.CONTENT_URI,
                SqliteDatabaseContract.TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK + " = ?", new String[]{"1"}) + " note");
        // Prints null if the provider never wrote the stamp.
        System.out.println("pref_db_update_datetime_stamp = " + PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("pref_db_update_datetime_stamp", null));
    }

    private static void print(ContentResolver resolver, Uri uri, String[] projection) {
        // A null selection and sort order return every row; try-with-resources closes the cursor
        // after the dump.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            System.out.println(uri + ":");
            System.out.print(DatabaseUtils.dumpCursorToString(cursor));
        }
    }
}
