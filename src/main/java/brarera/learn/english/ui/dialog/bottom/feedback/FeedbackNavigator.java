/*
 * Callbacks the feedback view uses to report send clicks and text edits.
 */
package brarera.learn.english.ui.dialog.bottom.feedback;

interface FeedbackNavigator {

    void onSend(String feedback);
    void onTextChanged(String text);

}
