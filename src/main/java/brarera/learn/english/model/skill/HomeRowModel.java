/*
 * Data for one home-screen row. Each constructor fills only its own kind of row: a level row with
 * title, learners, progress and current flag, a banner row, or a lesson row.
 */
package brarera.learn.english.model.skill;

import android.text.Spanned;

public class HomeRowModel {
    public Spanned titleLevel;
    public String txtNumberLearnerTrue;
    public String txtNumberLearnerFalse;
    public String txtLesson;
    public int learner;
    public int progressLevel;
    public boolean isCurrent;
    public LessonModel lessonModel;
    public String banner;

    public HomeRowModel(Spanned titleLevel, int learner, int progressLevel, boolean isCurrent){
        this.titleLevel = titleLevel;
        this.learner = learner;
        this.progressLevel = progressLevel;
        this.isCurrent = isCurrent;
    }

    /**
     * Returns this so the call can be chained onto the level constructor, as in new
     * HomeRowModel(t, 5, 40, true).setTexts(a, b, c).
     */
    public HomeRowModel setTexts(String txtNumberLearnerTrue, String txtNumberLearnerFalse, String txtLesson){
        this.txtLesson = txtLesson;
        this.txtNumberLearnerTrue = txtNumberLearnerTrue;
        this.txtNumberLearnerFalse = txtNumberLearnerFalse;
        return this;
    }

    /**
     * Banner rows leave every level field at its default.
     */
    public HomeRowModel(String banner){
        this.progressLevel = 0;
        this.banner = banner;
    }

    public HomeRowModel(LessonModel lessonModel){
        this.progressLevel = 0;
        this.lessonModel = lessonModel;
    }
}
