/*
 * Callback a reading UI uses to ask its owner to leave.
 */
package brarera.learn.english.ui.skill.reading;

public interface ReadingNavigator {

    void onBackClicked();
}
