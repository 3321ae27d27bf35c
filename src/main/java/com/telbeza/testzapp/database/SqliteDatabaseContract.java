/*
 * Defines the names shared by the content provider and its callers: the authority, one path, table
 * name and column set per table, and prebuilt content URIs. Each table has a columns interface
 * extending the common base columns plus a class holding its CONTENT_URI and a default projection.
 * Paths and table names use identical strings for every table.
 */
package com.telbeza.testzapp.database;

import android.net.Uri;

public class SqliteDatabaseContract {

    /**
     * The provider's UriMatcher registers its patterns under this authority, and every CONTENT_URI
     * here is built on it, so the two stay matched only while both use this constant.
     */
    public static final String CONTENT_AUTHORITY = "SqliteContentProvider.com.telbeza.testzapp.ntquiz";

    /**
     * A local interface rather than android.provider.BaseColumns; it declares the same "_id"
     * column name.
     */
    public interface BaseColumns {
        String _ID = "_id";
    }

    /**
     * Columns present in all three tables; USER_ID is also the key whose presence makes the
     * provider's update skip its timestamp.
     */
    public interface TestZappBaseColumns extends BaseColumns {

        String USER_ID = "userId";
        String EDITION = "edition";
        String DATETIME = "datetime";
    }

    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Private, so the provider repeats this string as a literal in its matcher.
     */
    private static final String PATH_USER_ATTEMPTED_QUESTIONS = "UserAttemptedQuestions";
    public static final String PATH_TEXT_NOTES = "TextNotesTable";
    public static final String PATH_QUIZ_BY_USER = "QuizByUser";

    public static final String TABLE_TEXT_NOTES = "TextNotesTable";
    public static final String TABLE_USER_ATTEMPTED_QUESTIONS = "UserAttemptedQuestions";
    public static final String TABLE_QUIZ_BY_USER = "QuizByUser";

    /**
     * Interface to know table details and a convenient class to get the uri.
     */
    public interface TextNotesTableColumns extends TestZappBaseColumns {
        String TEXT_NOTES = "textNotes";
        String QUESTION_ID = "questionId";
        String IS_ASKANEXPERT_OR_BOOKMARK = "isAskAnExpertOrBookmark";

    }

    public static class TextNotesTable {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TEXT_NOTES).build();

        /**
         * A cursor queried with this projection returns columns in this order, so positional
         * lookups depend on it.
         */
        public static final String[] PROJECTION = {
                TextNotesTableColumns._ID,
                TextNotesTableColumns.USER_ID,
                TextNotesTableColumns.EDITION,
                TextNotesTableColumns.DATETIME,
                TextNotesTableColumns.TEXT_NOTES,
                TextNotesTableColumns.QUESTION_ID,
                TextNotesTableColumns.IS_ASKANEXPERT_OR_BOOKMARK
        };
    }

    /**
     * Interface to know table details and a convenient class to get the uri.
     */
    public interface UserAttemptedQuestionsColumns extends TestZappBaseColumns {

        String STATUS = "status";
        String ANSWER = "answer";
        String QUESTION_ID = "questionId";
        /**
         * TIME_TAKEN is declared here but left out of the projection below, so a query using that
         * projection does not return it.
         */
        String TIME_TAKEN = "timeTaken";
    }

    public static class UserAttemptedQuestions {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_USER_ATTEMPTED_QUESTIONS).build();
        public static final String[] PROJECTION = {
                UserAttemptedQuestionsColumns._ID,
                UserAttemptedQuestionsColumns.USER_ID,
                UserAttemptedQuestionsColumns.EDITION,
                UserAttemptedQuestionsColumns.DATETIME,
                UserAttemptedQuestionsColumns.STATUS,
                UserAttemptedQuestionsColumns.QUESTION_ID,
                UserAttemptedQuestionsColumns.ANSWER
        };
    }

    /**
     * Interface to know table details and a convenient class to get the uri.
     */
    public interface QuizByUserColumns extends TestZappBaseColumns {
        String TITLE = "title";
        String QUIZ_ID = "quizId";
        String SELECTED_SECTION = "selectedSection";
        String QUESTIONS = "questions";
        /**
         * MAIN_CATEGORY_SELECTED is left out of QuizByUser.PROJECTION, so it has to be named
         * explicitly to be read.
         */
        String MAIN_CATEGORY_SELECTED = "selectedMainCategory";
        String IS_QUIZ_MODE = "isQuizMode";
        String IS_EXAM_MODE = "isExamMode";
        String IS_TIMED_MODE = "isTimedMode";
        String SELECTED_QUIZ_TIME = "selectedQuizTime";
        String AVAILABLE_QUIZ_TIME = "availableQuizTime";
        String IS_COMPLETED = "isCompleted";
        String COMPLETED_TIME = "completedTime";
        String CORRECT_QUESTIONS = "correctQuestions";
        String CORRECT_MA_QUESTIONS = "correctMAQuestions";
        String INCORRECT_QUESTIONS = "incorrectQuestions";
        String SKIPPED_QUESTIONS = "skippedQuestions";
        String UNATTEMPTED_QUESTIONS = "unattemptedQuestions";

    }

    public static class QuizByUser {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_QUIZ_BY_USER).build();

        /**
         * Twenty columns; IS_EXAM_MODE comes before IS_QUIZ_MODE here, unlike the interface order,
         * and the trailing comma is legal in a Java array initializer.
         */
        public static final String[] PROJECTION = {
                QuizByUserColumns._ID,
                QuizByUserColumns.USER_ID,
                QuizByUserColumns.EDITION,
                QuizByUserColumns.DATETIME,
                QuizByUserColumns.TITLE,
                QuizByUserColumns.QUIZ_ID,
                QuizByUserColumns.SELECTED_SECTION,
                QuizByUserColumns.QUESTIONS,
                QuizByUserColumns.IS_EXAM_MODE,
                QuizByUserColumns.IS_QUIZ_MODE,
                QuizByUserColumns.IS_TIMED_MODE,
                QuizByUserColumns.SELECTED_QUIZ_TIME,
                QuizByUserColumns.AVAILABLE_QUIZ_TIME,
                QuizByUserColumns.IS_COMPLETED,
                QuizByUserColumns.COMPLETED_TIME,
                QuizByUserColumns.CORRECT_QUESTIONS,
                QuizByUserColumns.CORRECT_MA_QUESTIONS,
                QuizByUserColumns.INCORRECT_QUESTIONS,
                QuizByUserColumns.SKIPPED_QUESTIONS,
                QuizByUserColumns.UNATTEMPTED_QUESTIONS,

        };
    }
}
