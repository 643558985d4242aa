/*
 * Declares the UI events the vocabulary pager forwards to its logic: button clicks, page selection
 * and the phone back key.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

interface VocabularyParentNavigator {
    void onBackButtonClicked();

    void onNextButtonClicked();

    void onPreviousButtonClicked();

    void onSettingClicked();

    void onPageInViewPagerSelected(int position);

    void onPhoneBackClicked();
}
