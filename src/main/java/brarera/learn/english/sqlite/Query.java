/*
 * Holds SQLite CREATE TABLE statements as string constants; the class has no methods, so nothing
 * here runs them. Every statement uses IF NOT EXISTS, so running one against a database that
 * already has that table leaves the table unchanged instead of raising an error.
 */
package brarera.learn.english.sqlite;

public class Query {
    /**
     * Lesson stores the per-skill rates and keys as INTEGER columns, while point is TEXT.
     */
    public static final String queryCreateLesson = "CREATE TABLE IF NOT EXISTS Lesson(id INTEGER PRIMARY KEY AUTOINCREMENT, level TEXT, number INTEGER, name TEXT, icon TEXT," +
            " time TEXT, background TEXT, wordRate INTEGER, grammarRate INTEGER, readingRate INTEGER, listeningRate INTEGER, speakingRate INTEGER, grammarKey INTEGER, readingKey INTEGER, listeningKey INTEGER, speakingKey INTEGER, point TEXT);";
    public static final String queryCreateTicket = "CREATE TABLE IF NOT EXISTS Ticket(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, status INTEGER, ticketId INTEGER, lastMessage INTEGER);";
    public static final String leitnerSystem = "CREATE TABLE IF NOT EXISTS LeitnerSystem(id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, meaning TEXT, example TEXT, exampleMeaning TEXT, image TEXT, wordVoice TEXT, exampleVoice TEXT, phonetic TEXT, level TEXT, english_meaning TEXT, lesson INTEGER);";
    public static final String queryCreateSentence = "CREATE TABLE IF NOT EXISTS Sentences(id INTEGER PRIMARY KEY AUTOINCREMENT, sentence TEXT);";
    /**
     * The date is split into integer dayInMonth, month and year columns plus a TEXT dayInWeek, and
     * lessonList holds a whole list in a single TEXT column.
     */
    public static final String queryStudyPlan = "CREATE TABLE IF NOT EXISTS StudyPlan(id INTEGER PRIMARY KEY AUTOINCREMENT, dayInMonth INTEGER, dayInWeek TEXT, month INTEGER, year INTEGER," +
            " numberSkill INTEGER, lessonList TEXT);";
    public static final String queryUsesKey = "CREATE TABLE IF NOT EXISTS UsesKeyBook(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, season INTEGER);";
    /**
     * Same columns as UsesKeyBook; only the table name differs.
     */
    public static final String queryBook = "CREATE TABLE IF NOT EXISTS Book(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, season INTEGER);";


}
