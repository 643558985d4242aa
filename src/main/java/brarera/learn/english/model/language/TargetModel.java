/*
 * Mutable holder for one target language. Callers create it with the implicit no-argument
 * constructor, then fill in the language code, English title, translation, new flag, CourseModel
 * list and speaking accents through setters, and read them back through matching getters.
 */
package brarera.learn.english.model.language;

import java.util.List;

/**
 * A target language with its courses. courses and speakingAccents stay null until their setters
 * run, and getters return the stored references.
 */
public class TargetModel {
    public static final String EN = "en";
    public static final String UNKNOWN = "unknown";
    /**
     * DEFAULT is the same value as EN.
     */
    public static final String DEFAULT = EN;

    private String language;
    private String titleEn;
    private String translation;
    /**
     * Starts false, so a target is reported as not new unless setIsNew(true) is called.
     */
    private boolean isNew = false;
    private List<CourseModel> courses;
    private String[] speakingAccents;

    public List<CourseModel> getCourses() {
        return courses;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public String getLanguage() {
        return language;
    }

    public String[] getSpeakingAccents() {
        return speakingAccents;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTranslation() {
        return translation;
    }

    /**
     * No copy is taken: the list passed in is the one getCourses later returns, so edits the
     * caller makes to it afterwards are visible here, and passing null puts courses back to null.
     */
    public void setCourses(List<CourseModel> courses) {
        this.courses = courses;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Like setCourses, this keeps the caller's array itself, so changing its elements later also
     * changes what getSpeakingAccents returns.
     */
    public void setSpeakingAccents(String[] speakingAccents) {
        this.speakingAccents = speakingAccents;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
