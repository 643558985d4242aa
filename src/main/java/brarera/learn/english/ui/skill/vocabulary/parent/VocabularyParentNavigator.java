/*
 * Lists the page-change and button callbacks that VocabularyParentLogic handles for the vocabulary
 * screen.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

interface VocabularyParentNavigator {
    void onPageInViewPagerSelected(int index);
    void onSettingClicked();
    void onNextButtonClicked();
    void onPreviousButtonClicked();
    void onBackButtonClicked();
    void onPhoneBackClicked();
}
