/*
 * Actions the result UI sends to its logic: submit, and retry after a connection failure.
 */
package brarera.learn.english.ui.main.leitner.result;

interface ReviewResultNavigator {
    void onBtnSubmitClicked();

    void onBtnFailedConnectionClicked();
}
