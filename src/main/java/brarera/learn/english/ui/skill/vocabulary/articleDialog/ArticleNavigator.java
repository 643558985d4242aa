/*
 * Callback from the article UI to its owner when the close icon is tapped.
 */
package brarera.learn.english.ui.skill.vocabulary.articleDialog;

interface ArticleNavigator {
    void onCloseIconClicked();
}
