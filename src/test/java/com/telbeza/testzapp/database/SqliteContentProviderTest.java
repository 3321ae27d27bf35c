/*
 * Checks the content provider through the application's resolver under Robolectric: that it is
 * registered for the contract's authority, that each table exposes its projection columns, and
 * that insert, query, update and delete work on each table. Further tests cover change
 * notification, the stamp preference the provider writes, null values, unknown URIs and rejected
 * rows. The tests rely on each one starting with empty tables and empty preferences, since
 * expected row ids begin at 1 and the stamp is expected to be absent.
 */
package com.telbeza.testzapp.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.telbeza.testzapp.database.SqliteDatabaseContract.QuizByUser;
import com.telbeza.testzapp.database.SqliteDatabaseContract.QuizByUserColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.TextNotesTable;
import com.telbeza.testzapp.database.SqliteDatabaseContract.TextNotesTableColumns;
import com.telbeza.testzapp.database.SqliteDatabaseContract.UserAttemptedQuestions;
import com.telbeza.testzapp.database.SqliteDatabaseContract.UserAttemptedQuestionsColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqliteContentProviderTest {
    /**
     * Preference key the provider writes after a successful insert or a qualifying update; tests
     * read it back to see whether such a write happened.
     */
    private static final String STAMP = "pref_db_update_datetime_stamp";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Takes alternating keys and values, so an odd count throws on the missing value. Every value
     * is stored as a string, and the INTEGER columns convert numeric ones on write.
     */
    private static ContentValues values(String... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /**
     * Passes only when the cursor's column names equal the requested projection, in the same
     * order.
     */
    private void assertColumns(Uri uri, String... projection) {
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            assertArrayEquals(projection, cursor.getColumnNames());
        }
    }

    /**
     * A null projection and a null selection count every row of the table.
     */
    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void startCreatesTheProviderWithEveryTableAndColumn() {
        // The manifest must map the contract's authority to this provider class.
        assertEquals(SqliteContentProvider.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider(SqliteDatabaseContract.CONTENT_AUTHORITY, 0).name);
        assertColumns(UserAttemptedQuestions.CONTENT_URI, UserAttemptedQuestions.PROJECTION);
        // A one-column projection checks a single column on its own and fails if the table lacks
        // it.
        assertColumns(UserAttemptedQuestions.CONTENT_URI, UserAttemptedQuestionsColumns.TIME_TAKEN);
        assertColumns(TextNotesTable.CONTENT_URI, TextNotesTable.PROJECTION);
        assertColumns(QuizByUser.CONTENT_URI, QuizByUser.PROJECTION);
        assertColumns(QuizByUser.CONTENT_URI, QuizByUserColumns.MAIN_CATEGORY_SELECTED);
    }

    @Test
    public void attemptedQuestionsInsertQueryUpdateDelete() {
        Uri uri = UserAttemptedQuestions.CONTENT_URI;
        // Ids 1 and 2 hold only because the table starts empty and _ID autoincrements.
        assertEquals(ContentUris.withAppendedId(uri, 1),
                resolver.insert(uri, values("userId", "u1", "questionId", "q1", "answer", "A", "status", "1")));
        assertEquals(ContentUris.withAppendedId(uri, 2),
                resolver.insert(uri, values("userId", "u1", "questionId", "q2", "answer", "B", "status", "0")));
        // This u2 row leaves answer and status null and must not appear in the u1 query below.
        resolver.insert(uri, values("userId", "u2", "questionId", "q3"));

        try (Cursor cursor = resolver.query(uri, UserAttemptedQuestions.PROJECTION,
                "userId = ?", new String[]{"u1"}, "questionId DESC")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("q2", cursor.getString(cursor.getColumnIndexOrThrow("questionId")));
            assertEquals("B", cursor.getString(cursor.getColumnIndexOrThrow("answer")));
            // The string 0 was stored in an INTEGER column, so it reads back as the int 0.
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            cursor.moveToNext();
            assertEquals("A", cursor.getString(cursor.getColumnIndexOrThrow("answer")));
        }

        // Both u1 rows match; the u2 row keeps its null status.
        assertEquals(2, resolver.update(uri, values("status", "2"), "userId = ?", new String[]{"u1"}));
        assertEquals(1, resolver.delete(uri, "questionId = ?", new String[]{"q1"}));
        // A null selection deletes every remaining row: the q2 row and the u2 row.
        assertEquals(2, resolver.delete(uri, null, null));
        assertEquals(0, count(uri));
    }

    @Test
    public void notesAndBookmarksInsertQueryUpdateDelete() {
        Uri uri = TextNotesTable.CONTENT_URI;
        resolver.insert(uri, values("textNotes", "a note", "questionId", "q1", "isAskAnExpertOrBookmark", "0"));
        // This bookmark row has no note text, only a question id and the flag 1.
        Uri bookmark = resolver.insert(uri, values("questionId", "q2", "isAskAnExpertOrBookmark", "1"));

        try (Cursor cursor = resolver.query(uri, TextNotesTable.PROJECTION,
                "isAskAnExpertOrBookmark = ?", new String[]{"1"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 0 of TextNotesTable.PROJECTION must be the row id, since it has to equal the
            // id parsed from the returned URI.
            assertEquals(ContentUris.parseId(bookmark), cursor.getLong(0));
            assertEquals("q2", cursor.getString(cursor.getColumnIndexOrThrow("questionId")));
        }

        assertEquals(1, resolver.update(uri, values("textNotes", "changed"), "questionId = ?", new String[]{"q1"}));
        try (Cursor cursor = resolver.query(uri, TextNotesTable.PROJECTION, "textNotes = ?", new String[]{"changed"}, null)) {
            assertEquals(1, cursor.getCount());
        }
        assertEquals(1, resolver.delete(uri, "isAskAnExpertOrBookmark = ?", new String[]{"1"}));
        assertEquals(1, resolver.delete(uri, null, null));
    }

    @Test
    public void quizzesByUserReadByProjectionIndex() {
        Uri uri = QuizByUser.CONTENT_URI;
        resolver.insert(uri, values("quizId", "z1", "title", "Quiz", "isExamMode", "1", "isQuizMode", "0"));
        resolver.insert(uri, values("quizId", "z2", "isExamMode", "0", "isQuizMode", "1"));

        // Ordering by quizId makes z1 the first row.
        try (Cursor cursor = resolver.query(uri, QuizByUser.PROJECTION, null, null, "quizId")) {
            cursor.moveToFirst();
            // These reads go by position, so reordering QuizByUser.PROJECTION breaks them: title
            // is at 4 and quizId at 5, while 8 and 9 must read back the 1 and 0 given to z1's two
            // mode flags.
            assertEquals("Quiz", cursor.getString(4));
            assertEquals("z1", cursor.getString(5));
            assertEquals(1, cursor.getInt(8));
            assertEquals(0, cursor.getInt(9));
        }

        assertEquals(1, resolver.update(uri, values("isCompleted", "1"), "quizId = ?", new String[]{"z2"}));
        // The selection compares against a literal 1 with no arguments, and only z2 was marked
        // completed.
        try (Cursor cursor = resolver.query(uri, QuizByUser.PROJECTION, "isCompleted = 1", null, null)) {
            cursor.moveToFirst();
            assertEquals("z2", cursor.getString(5));
        }
        assertEquals(1, resolver.delete(uri, "quizId = ?", new String[]{"z1"}));
        assertEquals(1, resolver.delete(uri, null, null));
    }

    @Test
    public void insertNotifiesTheRowAndInsertOrUpdateStampsTheTime() {
        List<Uri> changes = new ArrayList<>();
        // Observing descendants as well lets the observer receive the row URI, not only the table
        // URI.
        resolver.registerContentObserver(TextNotesTable.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri row = resolver.insert(TextNotesTable.CONTENT_URI, values("textNotes", "n"));
        // Exactly one notification, for the new row's URI, is expected as soon as the insert
        // returns.
        assertEquals(List.of(row), changes);
        // The stamp is a string of exactly 14 digits.
        assertTrue(prefs.getString(STAMP, "").matches("\\d{14}"));

        // Clearing with commit writes synchronously, so the next checks see only what the
        // following updates write.
        prefs.edit().clear().commit();
        resolver.update(TextNotesTable.CONTENT_URI, values("userId", "u1"), null, null);
        // An update that sets only userId leaves no stamp, while the textNotes update below does,
        // so stamping depends on which columns the update sets.
        assertFalse(prefs.contains(STAMP));
        resolver.update(TextNotesTable.CONTENT_URI, values("textNotes", "m"), null, null);
        assertTrue(prefs.getString(STAMP, "").matches("\\d{14}"));
    }

    @Test
    public void nullValuesInsertNothingAndStampNothing() {
        // The failure shows as a null URI rather than an exception.
        assertNull(resolver.insert(QuizByUser.CONTENT_URI, null));
        assertEquals(0, count(QuizByUser.CONTENT_URI));
        assertFalse(prefs.contains(STAMP));
    }

    @Test
    public void uriOfNoTableReachesNoTable() {
        Uri uri = Uri.parse("content://" + SqliteDatabaseContract.CONTENT_AUTHORITY + "/Unknown");
        // Every call reports nothing: query and insert return null, and update and delete count 0.
        assertNull(resolver.query(uri, null, null, null, null));
        assertNull(resolver.insert(uri, values("userId", "u1")));
        assertEquals(0, resolver.update(uri, values("userId", "u1"), null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void refusedRowThrowsWithoutStamp() {
        // An unknown column makes the insert throw SQLException to the caller and leaves the stamp
        // unwritten, so stamping happens only after the row is accepted.
        assertThrows(SQLException.class,
                () -> resolver.insert(UserAttemptedQuestions.CONTENT_URI, values("noSuchColumn", "x")));
        assertFalse(prefs.contains(STAMP));
    }
}
