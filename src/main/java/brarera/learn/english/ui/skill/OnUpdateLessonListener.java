/*
 * One-method callback receiving a skill key, lesson id and lesson key.
 */
package brarera.learn.english.ui.skill;

public interface OnUpdateLessonListener {
    void onUsesKey(String skillKey, int lessonId, String lessonKey);
}
