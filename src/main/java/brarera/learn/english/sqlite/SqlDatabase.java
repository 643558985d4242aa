/*
 * onCreate creates every table at once, and onUpgrade runs those same statements again. Lesson
 * rows are keyed by level and number, and ticket rows by ticketId; both are written as upserts: an
 * update first, and an insert only when no row changed. A rate column counts passes, and a skill
 * counts as passed when its rate is above 0; the progress, count and certificate checks all rely
 * on that. Each study plan day's lessonList feeds the two progress methods. Every read closes its
 * cursor, and writes of many rows run in one transaction.
 */
package brarera.learn.english.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import brarera.learn.english.model.LessonModel;
import brarera.learn.english.model.SentencesModel;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.model.WordModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SQLite store of lessons with their rates and keys, tickets, the Leitner words, the launch
 * sentences, the study plan and the book seasons opened with a key, in the tables of Query.
 * AppLoader.sql holds the one instance.
 */
public class SqlDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BrareRa.db";
    /**
     * Raising this makes onUpgrade run, which only repeats the creation statements of Query.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The rate columns in skill order, 1 = word to 5 = speaking.
     */
    private static final String[] RATE_COLUMNS = {"wordRate", "grammarRate", "readingRate", "listeningRate", "speakingRate"};
    /**
     * There is no word key; the order matches RATE_COLUMNS from grammar on, and usesKeyForLesson
     * accepts only these names.
     */
    private static final String[] KEY_COLUMNS = {"grammarKey", "readingKey", "listeningKey", "speakingKey"};

    /**
     * New tickets become seen through readNewMassage; getNumberOpenTicket counts every status
     * except closed.
     */
    private static final int STATUS_NEW_TICKET = 1;
    private static final int STATUS_SEEN_TICKET = 2;
    private static final int STATUS_CLOSE_TICKET = 3;

    public SqlDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Query.queryCreateLesson);
        db.execSQL(Query.queryCreateTicket);
        db.execSQL(Query.leitnerSystem);
        db.execSQL(Query.queryCreateSentence);
        db.execSQL(Query.queryStudyPlan);
        db.execSQL(Query.queryUsesKey);
        db.execSQL(Query.queryBook);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    //region Study plan

    public void addStudyPlan(StudyPlanModel model) {
        ContentValues values = new ContentValues();
        values.put("dayInMonth", model.dayInMonth);
        // Stored as text and read back through parseInt, so a value that is not a number reads as
        // 0.
        values.put("dayInWeek", String.valueOf(model.dayInWeekNumber));
        values.put("month", model.month);
        values.put("year", model.year);
        values.put("numberSkill", model.numberSkill);
        values.put("lessonList", model.lessonList);
        getWritableDatabase().insert("StudyPlan", null, values);
    }

    /**
     * The days in date order.
     */
    public StudyPlanModel[] readStudyPlan() {
        ArrayList<StudyPlanModel> models = new ArrayList<>();
        // Sorted by year, then month, then day, which gives date order.
        try (Cursor cursor = getReadableDatabase().query("StudyPlan", null, null, null, null, null, "year, month, dayInMonth")) {
            while (cursor.moveToNext()) {
                StudyPlanModel model = new StudyPlanModel();
                model.dayInMonth = cursor.getInt(cursor.getColumnIndexOrThrow("dayInMonth"));
                model.dayInWeekNumber = parseInt(cursor.getString(cursor.getColumnIndexOrThrow("dayInWeek")));
                model.month = cursor.getInt(cursor.getColumnIndexOrThrow("month"));
                model.year = cursor.getInt(cursor.getColumnIndexOrThrow("year"));
                model.numberSkill = cursor.getInt(cursor.getColumnIndexOrThrow("numberSkill"));
                model.lessonList = cursor.getString(cursor.getColumnIndexOrThrow("lessonList"));
                models.add(model);
            }
        }
        return models.toArray(new StudyPlanModel[0]);
    }

    public void removeStudyPlan() {
        getWritableDatabase().delete("StudyPlan", null, null);
    }

    /**
     * Percent of the planned skills, counted as the '/'-separated parts of each day's lessonList,
     * whose day is before today; rounded up and at most 100. An empty plan gives 0.
     */
    public int progressStudy() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = now.get(java.util.Calendar.YEAR);
        int month = now.get(java.util.Calendar.MONTH) + 1;
        int day = now.get(java.util.Calendar.DAY_OF_MONTH);
        int count = 0, passed = 0;
        for (StudyPlanModel model : readStudyPlan()) {
            // "A1,1,word/A1,1,grammar" gives 2 parts; a null or empty list gives 0, so a day
            // without lessons adds nothing.
            int parts = model.lessonList == null || model.lessonList.isEmpty() ? 0 : model.lessonList.split("/").length;
            count += parts;
            // Only days strictly before today count, so today's skills count from tomorrow; with 3
            // of 7 skills passed, 300 / 7 = 42.86 rounds up to 43.
            if (model.year < year || model.year == year && (model.month < month || model.month == month && model.dayInMonth < day))
                passed += parts;
        }
        if (count == 0) return 0;
        return Math.min((int) Math.ceil(passed * 100d / count), 100);
    }

    /**
     * Percent of the planned skills, each written level,lesson,skill, that are already passed.
     */
    public int getMostProgress() {
        int count = 0, passed = 0;
        for (StudyPlanModel model : readStudyPlan()) {
            if (model.lessonList == null || model.lessonList.isEmpty()) continue;
            for (String part : model.lessonList.split("/")) {
                count++;
                String[] item = part.split(",");
                // A part without exactly three fields still adds to count but never to passed,
                // which lowers the percent; an unknown skill name maps to 0, which isLessonPassed
                // rejects.
                if (item.length == 3 && isLessonPassed(item[0], parseInt(item[1]), skillIndex(item[2])))
                    passed++;
            }
        }
        if (count == 0) return 0;
        return Math.min((int) Math.ceil(passed * 100d / count), 100);
    }

    //endregion

    //region Lessons, rates and keys

    /**
     * Keeps the rates and keys of the lessons already stored and replaces what the server sends:
     * name, icon, time, background and point.
     */
    public void updateLesson(LessonModel[] lessonModels) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LessonModel lesson : lessonModels) {
                ContentValues values = new ContentValues();
                values.put("name", lesson.name);
                values.put("icon", lesson.icon);
                values.put("time", String.valueOf(lesson.time));
                values.put("background", lesson.background);
                values.put("point", lesson.point);
                String[] args = {lesson.level, String.valueOf(lesson.number)};
                // Existing rows keep their rates and keys because only these columns are updated;
                // a new row gets level and number added and no rate or key here.
                if (db.update("Lesson", values, "level = ? AND number = ?", args) == 0) {
                    values.put("level", lesson.level);
                    values.put("number", lesson.number);
                    db.insert("Lesson", null, values);
                }
            }
            // An exception inside the loop skips this line, so endTransaction rolls back every
            // lesson of the call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertRateAndKey(LessonModel[] lessonModels) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LessonModel lesson : lessonModels) {
                ContentValues values = new ContentValues();
                values.put("wordRate", lesson.wordRate);
                values.put("grammarRate", lesson.grammarRate);
                values.put("readingRate", lesson.readingRate);
                values.put("listeningRate", lesson.listeningRate);
                values.put("speakingRate", lesson.speakingRate);
                values.put("grammarKey", lesson.grammarKey);
                values.put("readingKey", lesson.readingKey);
                values.put("listeningKey", lesson.listeningKey);
                values.put("speakingKey", lesson.speakingKey);
                // A lesson not yet stored gets a row with only rates and keys; its name, icon and
                // other fields stay unset until updateLesson.
                putLessonValues(db, lesson.level, lesson.number, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The same as insertRateAndKey for the rows of a JSON array, each holding level and number
     * with the rate and key fields under the column names; a missing field reads as 0.
     */
    public void saveRateKey(JSONArray array) {
        if (array == null) return;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // An entry that is not an object is skipped, and the other entries are still
                // saved.
                if (item == null) continue;
                ContentValues values = new ContentValues();
                // A missing field writes 0 over the stored value; it does not keep the stored
                // value.
                for (String column : RATE_COLUMNS) values.put(column, item.optLong(column));
                for (String column : KEY_COLUMNS) values.put(column, item.optInt(column));
                // Without level and number the row is keyed by an empty level and number 0.
                putLessonValues(db, item.optString("level"), item.optInt("number"), values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteRateAndKey() {
        ContentValues values = new ContentValues();
        for (String column : RATE_COLUMNS) values.put(column, 0);
        for (String column : KEY_COLUMNS) values.put(column, 0);
        // No where clause, so every lesson loses its rates and keys; names, icons and the rest
        // stay.
        getWritableDatabase().update("Lesson", values, null, null);
    }

    /**
     * Adds one pass to the lesson's rate of the skill, given as its code (v, g, r, l, s), as the
     * column name or as "final" for the level's final exam.
     */
    public void insertRate(String level, String skill, int lessonNumber) {
        String column = rateColumn(skill);
        // An unknown skill code changes nothing.
        if (column == null) return;
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {level, String.valueOf(lessonNumber)};
        try (Cursor cursor = db.query("Lesson", new String[]{column}, "level = ? AND number = ?", args, null, null, null)) {
            ContentValues values = new ContentValues();
            if (cursor.moveToFirst()) {
                // A stored rate of 2 becomes 3; with no row for the lesson, a new row starts the
                // column at 1.
                values.put(column, cursor.getLong(0) + 1);
                db.update("Lesson", values, "level = ? AND number = ?", args);
            } else {
                values.put("level", level);
                values.put("number", lessonNumber);
                values.put(column, 1);
                db.insert("Lesson", null, values);
            }
        }
    }

    /**
     * Whether the skill, 1 = word to 5 = speaking, of the lesson has a rate.
     */
    public boolean isLessonPassed(String level, int lessonNumber, int skill) {
        // Skill 0, which skillIndex returns for an unknown name, and any value above 5 give false
        // without a query.
        if (skill < 1 || skill > RATE_COLUMNS.length) return false;
        try (Cursor cursor = getReadableDatabase().query("Lesson", new String[]{RATE_COLUMNS[skill - 1]},
                "level = ? AND number = ?", new String[]{level, String.valueOf(lessonNumber)}, null, null, null)) {
            // A missing lesson row reads as not passed.
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /**
     * The number of lesson skills that have a rate.
     */
    public int getNumberSkillPassed() {
        int passed = 0;
        // The projection is RATE_COLUMNS, so index i is RATE_COLUMNS[i]; a lesson with word and
        // grammar rates adds 2.
        try (Cursor cursor = getReadableDatabase().query("Lesson", RATE_COLUMNS, null, null, null, null, null)) {
            while (cursor.moveToNext())
                for (int i = 0; i < RATE_COLUMNS.length; i++)
                    if (cursor.getLong(i) > 0) passed++;
        }
        return passed;
    }

    /**
     * The number of lessons with at least one rate.
     */
    public int getLessonRatesCount() {
        // Builds "wordRate > 0 OR grammarRate > 0 OR ..." with one clause per rate column.
        StringBuilder where = new StringBuilder();
        for (String column : RATE_COLUMNS) {
            if (where.length() > 0) where.append(" OR ");
            where.append(column).append(" > 0");
        }
        try (Cursor cursor = getReadableDatabase().query("Lesson", new String[]{"id"}, where.toString(), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Marks the skill's key column (grammarKey, readingKey, listeningKey or speakingKey) of the
     * lesson as used.
     */
    public void usesKeyForLesson(String keyColumn, String level, int lessonNumber) {
        boolean known = false;
        // A name outside KEY_COLUMNS is ignored, so only these four names can reach ContentValues
        // as a column.
        for (String column : KEY_COLUMNS) known |= column.equals(keyColumn);
        if (!known) return;
        ContentValues values = new ContentValues();
        values.put(keyColumn, 1);
        putLessonValues(getWritableDatabase(), level, lessonNumber, values);
    }

    public LessonModel readLesson(String level, int lessonNumber) {
        try (Cursor cursor = getReadableDatabase().query("Lesson", null, "level = ? AND number = ?",
                new String[]{level, String.valueOf(lessonNumber)}, null, null, null)) {
            // Null when the lesson has no row.
            return cursor.moveToFirst() ? toLesson(cursor) : null;
        }
    }

    /**
     * The lessons of the level in number order.
     */
    public LessonModel[] readLesson(String level) {
        ArrayList<LessonModel> lessons = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("Lesson", null, "level = ?", new String[]{level}, null, null, "number")) {
            while (cursor.moveToNext()) lessons.add(toLesson(cursor));
        }
        return lessons.toArray(new LessonModel[0]);
    }

    /**
     * The icon and background links of every lesson, without empty ones.
     */
    public String[] readLessonIconAdnBackground() {
        ArrayList<String> links = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("Lesson", new String[]{"icon", "background"}, null, null, null, null, null)) {
            while (cursor.moveToNext())
                for (int i = 0; i < 2; i++) {
                    String link = cursor.getString(i);
                    if (link != null && !link.isEmpty()) links.add(link);
                }
        }
        return links.toArray(new String[0]);
    }

    /**
     * Whether the lesson table holds any lesson.
     */
    public boolean ensureSetupLesson() {
        // The limit of "1" stops at the first row, so the count is 0 or 1.
        try (Cursor cursor = getReadableDatabase().query("Lesson", new String[]{"id"}, null, null, null, null, null, "1")) {
            return cursor.getCount() > 0;
        }
    }

    /**
     * Whether every skill of every lesson of the last level has a rate, which the certificate
     * needs.
     */
    public boolean canGiveEvidence() {
        LessonModel[] lessons = readLesson(brarera.learn.english.staticField.Arrays.levels[brarera.learn.english.staticField.Arrays.levels.length - 1]);
        if (lessons.length == 0) return false;
        // Every lesson needs a word rate; apart from the lesson numbered 21, which needs only its
        // word rate, each also needs all four other rates.
        for (LessonModel lesson : lessons)
            if (lesson.wordRate <= 0 || lesson.number != 21 && (lesson.grammarRate <= 0 || lesson.readingRate <= 0
                    || lesson.listeningRate <= 0 || lesson.speakingRate <= 0))
                return false;
        return true;
    }

    //endregion

    //region Book seasons opened with a key

    public void addUsesKeyBook(String name, int season) {
        // The check keeps a single row for each pair of name and season when the call repeats.
        if (isUsesKeyBook(name, season)) return;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("season", season);
        getWritableDatabase().insert("UsesKeyBook", null, values);
    }

    public boolean isUsesKeyBook(String name, int season) {
        try (Cursor cursor = getReadableDatabase().query("UsesKeyBook", new String[]{"id"}, "name = ? AND season = ?",
                new String[]{name, String.valueOf(season)}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void removeUseKey() {
        getWritableDatabase().delete("UsesKeyBook", null, null);
    }

    //endregion

    //region Tickets

    public void addTicket(brarera.learn.english.model.ticket.TicketModel ticket) {
        // The two TicketModel types come from different packages and share putTicket.
        putTicket(ticket.ticketId, ticket.title, ticket.status, ticket.lastMessage);
    }

    public void addTicket(brarera.learn.english.model.TicketModel ticket) {
        putTicket(ticket.ticketId, ticket.title, ticket.status, ticket.lastMessage);
    }

    public void addTicket(brarera.learn.english.model.TicketModel[] tickets) {
        for (brarera.learn.english.model.TicketModel ticket : tickets) addTicket(ticket);
    }

    /**
     * Stores each ticket under its id, replacing the stored one.
     */
    public void updateTicket(brarera.learn.english.model.TicketModel[] tickets) {
        // Tickets missing from the array stay stored; nothing is deleted.
        addTicket(tickets);
    }

    /**
     * The tickets, the latest message first.
     */
    public ArrayList<brarera.learn.english.model.TicketModel> readTicket() {
        ArrayList<brarera.learn.english.model.TicketModel> tickets = new ArrayList<>();
        // Sorted by lastMessage, newest first.
        try (Cursor cursor = getReadableDatabase().query("Ticket", null, null, null, null, null, "lastMessage DESC")) {
            while (cursor.moveToNext()) {
                brarera.learn.english.model.TicketModel ticket = new brarera.learn.english.model.TicketModel();
                ticket.ticketId = cursor.getLong(cursor.getColumnIndexOrThrow("ticketId"));
                ticket.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                ticket.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                ticket.lastMessage = cursor.getLong(cursor.getColumnIndexOrThrow("lastMessage"));
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /**
     * The number of tickets that are not closed.
     */
    public int getNumberOpenTicket() {
        // Counts new and seen tickets, and any other status except closed.
        try (Cursor cursor = getReadableDatabase().query("Ticket", new String[]{"id"}, "status != ?",
                new String[]{String.valueOf(STATUS_CLOSE_TICKET)}, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * A ticket with new messages becomes seen.
     */
    public void readNewMassage(long ticketId) {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_SEEN_TICKET);
        // Only a ticket whose status is new changes; a seen or closed ticket keeps its status.
        getWritableDatabase().update("Ticket", values, "ticketId = ? AND status = ?",
                new String[]{String.valueOf(ticketId), String.valueOf(STATUS_NEW_TICKET)});
    }

    public void removeTickets() {
        getWritableDatabase().delete("Ticket", null, null);
    }

    //endregion

    //region Sentences

    /**
     * Replaces the stored sentences. The version is kept by the caller.
     */
    public void updateSentence(String[] sentences, int version) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so a failure keeps the old
            // sentences.
            db.delete("Sentences", null, null);
            for (String sentence : sentences) {
                ContentValues values = new ContentValues();
                values.put("sentence", sentence);
                db.insert("Sentences", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateSentence(SentencesModel[] sentencesModels) {
        String[] sentences = new String[sentencesModels.length];
        for (int i = 0; i < sentences.length; i++) sentences[i] = sentencesModels[i].sentence;
        // The version argument is not used by the other overload, so 0 changes nothing.
        updateSentence(sentences, 0);
    }

    public SentencesModel[] readSentences() {
        ArrayList<SentencesModel> sentences = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("Sentences", new String[]{"sentence"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                SentencesModel model = new SentencesModel();
                model.sentence = cursor.getString(0);
                sentences.add(model);
            }
        }
        return sentences.toArray(new SentencesModel[0]);
    }

    //endregion

    //region Leitner words

    public void addToLeitner(WordModel word) {
        // A word already stored is skipped; the match is on the exact word text.
        if (isExitWordInLeitner(word.getWord())) return;
        ContentValues values = new ContentValues();
        values.put("word", word.getWord());
        values.put("meaning", word.getTranslation());
        values.put("example", word.getExample());
        values.put("exampleMeaning", word.getExampleTranslation());
        values.put("image", word.getImageLink());
        values.put("phonetic", word.getPhonetic());
        values.put("english_meaning", word.getDefinition());
        values.put("lesson", word.getLessonNumber());
        getWritableDatabase().insert("LeitnerSystem", null, values);
    }

    public void removeFromLeitner(String word) {
        getWritableDatabase().delete("LeitnerSystem", "word = ?", new String[]{word});
    }

    public boolean isExitWordInLeitner(String word) {
        try (Cursor cursor = getReadableDatabase().query("LeitnerSystem", new String[]{"id"}, "word = ?", new String[]{word}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void dropLeitnerAndCreate() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every stored word and leaves an empty table with the creation statement of
        // Query.
        db.execSQL("DROP TABLE IF EXISTS LeitnerSystem");
        db.execSQL(Query.leitnerSystem);
    }

    //endregion

    private static void putLessonValues(SQLiteDatabase db, String level, int lessonNumber, ContentValues values) {
        // On zero updated rows the caller's values gain level and number before the insert, so the
        // map passed in is changed.
        if (db.update("Lesson", values, "level = ? AND number = ?", new String[]{level, String.valueOf(lessonNumber)}) == 0) {
            values.put("level", level);
            values.put("number", lessonNumber);
            db.insert("Lesson", null, values);
        }
    }

    private void putTicket(long ticketId, String title, int status, long lastMessage) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("status", status);
        values.put("lastMessage", lastMessage);
        SQLiteDatabase db = getWritableDatabase();
        // The same upsert as putLessonValues, keyed by ticketId.
        if (db.update("Ticket", values, "ticketId = ?", new String[]{String.valueOf(ticketId)}) == 0) {
            values.put("ticketId", ticketId);
            db.insert("Ticket", null, values);
        }
    }

    private static LessonModel toLesson(Cursor cursor) {
        LessonModel lesson = new LessonModel();
        lesson.level = cursor.getString(cursor.getColumnIndexOrThrow("level"));
        lesson.number = cursor.getInt(cursor.getColumnIndexOrThrow("number"));
        lesson.name = valueOrEmpty(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        lesson.icon = valueOrEmpty(cursor.getString(cursor.getColumnIndexOrThrow("icon")));
        // time is stored as text, so a value that is not a number reads as 0.
        lesson.time = parseInt(cursor.getString(cursor.getColumnIndexOrThrow("time")));
        lesson.background = valueOrEmpty(cursor.getString(cursor.getColumnIndexOrThrow("background")));
        // point does not go through valueOrEmpty, so it can be null.
        lesson.point = cursor.getString(cursor.getColumnIndexOrThrow("point"));
        lesson.wordRate = cursor.getLong(cursor.getColumnIndexOrThrow("wordRate"));
        lesson.grammarRate = cursor.getLong(cursor.getColumnIndexOrThrow("grammarRate"));
        lesson.readingRate = cursor.getLong(cursor.getColumnIndexOrThrow("readingRate"));
        lesson.listeningRate = cursor.getLong(cursor.getColumnIndexOrThrow("listeningRate"));
        lesson.speakingRate = cursor.getLong(cursor.getColumnIndexOrThrow("speakingRate"));
        lesson.grammarKey = cursor.getInt(cursor.getColumnIndexOrThrow("grammarKey"));
        lesson.readingKey = cursor.getInt(cursor.getColumnIndexOrThrow("readingKey"));
        lesson.listeningKey = cursor.getInt(cursor.getColumnIndexOrThrow("listeningKey"));
        lesson.speakingKey = cursor.getInt(cursor.getColumnIndexOrThrow("speakingKey"));
        return lesson;
    }

    /**
     * The rate column of a skill code; "final" is the final exam, stored as the lesson's word
     * rate.
     */
    private static String rateColumn(String skill) {
        switch (skill) {
            case "v":
            case "final":
                return "wordRate";
            case "g":
                return "grammarRate";
            case "r":
                return "readingRate";
            case "l":
                return "listeningRate";
            case "s":
                return "speakingRate";
        }
        for (String column : RATE_COLUMNS) if (column.equals(skill)) return column;
        return null;
    }

    /**
     * The skill number, 1 = word to 5 = speaking, of a skill name of the study plan.
     */
    private static int skillIndex(String skill) {
        switch (skill) {
            case "word":
                return 1;
            case "grammar":
                return 2;
            case "reading":
                return 3;
            case "listening":
                return 4;
            case "speaking":
                return 5;
        }
        // An unknown name gives 0, which is outside 1 to 5.
        return 0;
    }

    private static int parseInt(String value) {
        try {
            // A null or non-numeric value gives 0; the trim lets " 12 " read as 12.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
