/*
 * Callback that receives a lesson name, a skill and an integer value.
 */
package brarera.learn.english.listener;

public interface OnUpdateLessonListener {
    void onUsesKey(String lessonName, String skill, int value);
}
