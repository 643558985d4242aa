package brarera.learn.english.staticField;

/**
 * Fixed lists that the screens index by position: the six level codes from A1 to C2 with their
 * titles and meanings, and the month names of the Gregorian year.
 */
public class Arrays {

    public static final String[] levels = {"A1", "A2", "B1", "B2", "C1", "C2"};

    public static final String[] titleLevel = {"Starter", "Elementary", "Intermediate", "Upper intermediate", "Expert", "Mastery"};

    public static final String[] titleLevelMeaning = {"مبتدی", "مقدماتی", "متوسط", "بالاتر از متوسط", "پیشرفته", "مسلط"};

    public static final String[] titleLevelMeaningAr = {"مبتدئ", "ابتدائي", "متوسط", "فوق المتوسط", "متقدم", "متمكن"};

    public static final String[] monthNames = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
}
