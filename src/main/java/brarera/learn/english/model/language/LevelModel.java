/*
 * Holds one level's key, title, translation and lesson and learner counts. The constructor sets
 * them once and nothing changes them afterwards, because the class has only getters.
 */
package brarera.learn.english.model.language;

import brarera.learn.english.model.language.CourseModel;

/**
 * One level as parsed by CourseModel.setLevels. A missing count in the JSON becomes 0.
 */
public class LevelModel {
    private String key;
    private String title;
    private String translation;
    private int numberOfLessons;
    private int numberOfLearners;

    /**
     * Parameters follow the field order, and CourseModel.setLevels passes "key", "title",
     * "translation", "numberOfLessons" and "numberOfLearners" in that order, so reordering them
     * means changing that call.
     */
    public LevelModel(String key, String title, String translation, int numberOfLessons, int numberOfLearners){
        this.key = key;
        this.title = title;
        this.translation = translation;
        this.numberOfLessons = numberOfLessons;
        this.numberOfLearners = numberOfLearners;
    }

    public String getKey() {
        return key;
    }

    public int getNumberOfLearners() {
        return numberOfLearners;
    }

    public int getNumberOfLessons() {
        return numberOfLessons;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslation() {
        return translation;
    }
}
