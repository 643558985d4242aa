/*
 * Callback from the article sheet's view to its logic on close.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog;

interface ArticleNavigator {
    void onCloseIconClicked();
}
