/*
 * Builds the vocabulary lesson screen entirely in code: a ScreenLayout root holding a loading
 * spinner, close and settings icons, a segmented story progress strip, and a rounded content panel
 * with a pager of word pages and previous/next buttons. Clicks and page selections are forwarded
 * to VocabularyParentNavigator, which drives the screen back through the public methods here.
 * initializeUi must run first, because every create method returns early while the root is null.
 * Adapter-based methods do nothing until createContentContainer has built the adapter. destroyView
 * releases the pager adapter, progress strip and tooltip and nulls the root, after which the
 * create methods do nothing again.
 */
package brarera.learn.english.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.HamyarPagerAdapter;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.HamyarViewPager;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.ViewTooltip;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.skill.vocabulary.item.TranslationState;
import brarera.learn.english.ui.skill.vocabulary.item.VocabularyItemFragment;

class VocabularyParentUi {
    /**
     * Receives every button click and page-selection event raised by the views built below.
     */
    private final VocabularyParentNavigator navigator;
    private final FragmentActivity activity;
    /**
     * Returned by getParentView; null before initializeUi and after destroyView, which is why each
     * create method checks it first.
     */
    private ScreenLayout parent;
    private StoriesProgressView storiesProgressView;
    /**
     * Its view tag carries the current NextButtonState, written by setNextButtonText and read back
     * by getNextButtonState.
     */
    private BasicButtonModule btnNext;

    private HamyarProgressBar hamyarProgressBar;

    private ImageView ivgSetting, ivPrevious;
    private HamyarViewPager viewPager;

    private ViewTooltip viewTooltip;

    /**
     * Holds the pager's fragments; created in createContentContainer, filled through
     * insertVocabItemToFragment and dropped in destroyView.
     */
    private HamyarPagerAdapter adapter;

    public VocabularyParentUi(VocabularyParentNavigator navigator, FragmentActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void initializeUi() {
        // Android makes a view clickable when any click listener is set, even a null one, so taps
        // on empty areas of the root are consumed here rather than passed to views underneath.
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        parent.setOnClickListener(null);
    }

    public void pauseAudio(int tag) {
        if (adapter != null) {
            // The tag is treated as a page index; the instanceof check skips any page that is not
            // a word page.
            Fragment fragment = adapter.getItem(tag);
            if (fragment instanceof VocabularyItemFragment) {
                ((VocabularyItemFragment) fragment).pauseAudio();
            }
        }
    }

    /**
     * Must run after initializeUi; the pager's first page comes from initialPage, which is handed
     * to the adapter.
     */
    public void createContentContainer(int initialPage, FragmentManager fragmentManager) {
        if (parent == null)
            return;

        ConstraintLayout layoutContent = new ConstraintLayout(activity);
        layoutContent.setBackground(Theme.createRoundDrawable(
                Dimen.scaleByDiameter(32), 0, Colors.secondBackground()));
        // The panel starts 72 scaled units below the top, leaving the strip above for the close
        // icon, settings icon and story progress view that are added directly to the root.
        parent.addView(layoutContent, new ConstraintParams(0, 0)
                .topToTop(ConstraintParams.PARENT_ID)
                .leftToLeft(ConstraintParams.PARENT_ID)
                .rightToRight(ConstraintParams.PARENT_ID)
                .bottomToBottom(ConstraintParams.PARENT_ID)
                .margin(0, Dimen.scaleByDiameter(72), 0, 0));

        ImageView ivHeader = new ImageView(activity);
        ivHeader.setImageResource(R.drawable.background_line_skill);
        ivHeader.setColorFilter(Colors.skillColorVocab());
        ivHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tinted header image is stretched with FIT_XY to fill the whole panel and is added
        // first, so every later child draws on top of it.
        layoutContent.addView(ivHeader, new ConstraintParams(0, 0)
                .topToTop(ConstraintParams.PARENT_ID)
                .bottomToBottom(ConstraintParams.PARENT_ID)
                .leftToLeft(ConstraintParams.PARENT_ID)
                .rightToRight(ConstraintParams.PARENT_ID));

        ivPrevious = new ImageView(activity);
        // An id is generated here because btnNext is constrained to this view's id.
        ivPrevious.setId(View.generateViewId());
        ivPrevious.setImageResource(R.drawable.ic_arrow_left_dark);
        ivPrevious.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        ivPrevious.setBackground(Theme.createRoundSelectorDrawable(
                Colors.black10Op(),
                Colors.skillExamDoNotKnowBackground(),
                Dimen.s8, Dimen.s8));
        ivPrevious.setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);
        ivPrevious.setOnClickListener(v -> navigator.onPreviousButtonClicked());
        layoutContent.addView(ivPrevious,
                new ConstraintParams(Dimen.s64, Dimen.s64)
                        .leftToLeft(ConstraintParams.PARENT_ID)
                        .bottomToBottom(ConstraintParams.PARENT_ID)
                        .margin(Dimen.s40, 0, 0, Dimen.scaleByDiameter(31)));

        btnNext = BasicButtonModule.newInstance(activity)
                        .style(ButtonStyle.PRIMARY)
                        .onClickListener(v -> navigator.onNextButtonClicked())
                        .textSize(Dimen.s18)
                        .build();
        btnNext.setId(View.generateViewId());
        // Width 0 with left and right constraints makes the button stretch from the previous
        // arrow's right edge to the panel's right margin, top-aligned with the arrow.
        layoutContent.addView(btnNext,
                new ConstraintParams(0, Dimen.s64)
                        .topToTop(ivPrevious.getId())
                        .leftToRight(ivPrevious.getId())
                        .rightToRight(ConstraintParams.PARENT_ID)
                        .margin(Dimen.s16,0, Dimen.s40, 0));


        viewPager = new HamyarViewPager(activity);
        viewPager.setId(View.generateViewId());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setSpeedViewPager(700);
        viewPager.noFullOnPage(activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is reported; the scroll callbacks are left empty.
                navigator.onPageInViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager is constrained to btnNext's top edge, so btnNext must already have its
        // generated id when this runs.
        layoutContent.addView(viewPager,
                new ConstraintParams(0, 0)
                        .topToTop(ConstraintParams.PARENT_ID)
                        .rightToRight(ConstraintParams.PARENT_ID)
                        .leftToLeft(ConstraintParams.PARENT_ID)
                        .bottomToTop(btnNext.getId())
                        .margin(0, Dimen.s40, 0, Dimen.s40));





        adapter = new HamyarPagerAdapter(fragmentManager, initialPage);
        viewPager.setAdapter(adapter);

    }

    /**
     * The strip gets one more segment than there are words; for example, vocabCount 10 produces 11
     * segments.
     */
    public void createStoryProgressView(int topMargin, int vocabCount) {
        if (parent == null)
            return;

        storiesProgressView = new StoriesProgressView(activity,
                Colors.white(),
                Colors.white(),
                Colors.whiteAlpha24(),
                topMargin,
                vocabCount + 1);
        storiesProgressView.setId(View.generateViewId());
        parent.addView(storiesProgressView,
                new ConstraintParams(0, Dimen.scaleByDiameter(6))
                        .topToTop(ConstraintParams.PARENT_ID)
                        .leftToLeft(ConstraintParams.PARENT_ID)
                        .rightToRight(ConstraintParams.PARENT_ID)
                        .margin(Dimen.scaleByDiameter(86),
                                Dimen.scaleByDiameter(33),
                                Dimen.scaleByDiameter(86),
                                0));
    }

    /**
     * Every view on the root is removed first, so calling this after the content has been built
     * wipes that content too, leaving only the centred spinner.
     */
    public void createScreenProgressBar() {
        if (parent == null)
            return;
        parent.removeAllViews();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar,
                new ConstraintParams(ConstraintParams.WRAP_CONTENT, ConstraintParams.WRAP_CONTENT)
                        .leftToLeft(ConstraintParams.PARENT_ID)
                        .rightToRight(ConstraintParams.PARENT_ID)
                        .topToTop(ConstraintParams.PARENT_ID)
                        .bottomToBottom(ConstraintParams.PARENT_ID));
    }

    public void createSettingView() {
        if (parent == null)
            return;
        // Kept as a field because createTooltipOnSettingView anchors its tooltip to this view.
        ivgSetting = new ImageView(activity);
        ivgSetting.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnSkillHover(), Colors.transparent(),
                Dimen.scaleByDiameter(300),
                Dimen.scaleByDiameter(300)
        ));
        ivgSetting.setImageResource(R.drawable.ic_menu_settings);
        ivgSetting.setColorFilter(Colors.white());
        ivgSetting.setOnClickListener(v -> navigator.onSettingClicked());
        ivgSetting.setPadding(
                Dimen.scaleByDiameter(6),
                Dimen.scaleByDiameter(6),
                Dimen.scaleByDiameter(6),
                Dimen.scaleByDiameter(6));

        parent.addView(ivgSetting,
                new ConstraintParams(
                        Dimen.scaleByDiameter(44),
                        Dimen.scaleByDiameter(44))
                        .topToTop(ConstraintParams.PARENT_ID)
                        .rightToRight(ConstraintParams.PARENT_ID)
                        .margin(0,
                                Dimen.scaleByDiameter(14),
                                Dimen.scaleByDiameter(34),
                                0));
    }

    /**
     * Mirrors the settings icon on the left side with the same 44-unit size and margins; the view
     * is not stored, since only its click listener needs it.
     */
    public void createBackView() {
        if (parent == null)
            return;
        ImageView ivgBack = new ImageView(activity);
        ivgBack.setImageResource(R.drawable.ic_close);
        ivgBack.setColorFilter(Colors.icon());
        ivgBack.setOnClickListener(v -> navigator.onBackButtonClicked());
        ivgBack.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnSkillHover(), Colors.transparent(),
                Dimen.scaleByDiameter(100),
                Dimen.scaleByDiameter(100)
        ));
        ivgBack.setPadding(
                Dimen.scaleByDiameter(5),
                Dimen.scaleByDiameter(5),
                Dimen.scaleByDiameter(5),
                Dimen.scaleByDiameter(5));

        parent.addView(ivgBack,
                new ConstraintParams(
                        Dimen.scaleByDiameter(44),
                        Dimen.scaleByDiameter(44))
                        .topToTop(ConstraintParams.PARENT_ID)
                        .leftToLeft(ConstraintParams.PARENT_ID)
                        .margin(
                                Dimen.scaleByDiameter(34),
                                Dimen.scaleByDiameter(14),
                                0,
                                0));
    }

    /**
     * Both story-step methods do nothing if createStoryProgressView has not run or destroyView has
     * cleared the strip.
     */
    public void previousStoryProgress() {
        if (storiesProgressView != null) {
            storiesProgressView.previous();
        }
    }

    public void nextStoryProgress() {
        if (storiesProgressView != null){
            storiesProgressView.next();
        }
    }

    /**
     * Requires createSettingView to have run; the tooltip is stored so that pauseUi and
     * destroyView can dismiss it.
     */
    public void createTooltipOnSettingView () {
        if (ivgSetting == null || parent == null) {
            return;
        }
        viewTooltip = ViewTooltip.on(activity, ivgSetting);
        viewTooltip
                .align(ViewTooltip.ALIGN.CENTER)
                .position(ViewTooltip.Position.BOTTOM)
                .text(Texts.tooltipVocabSetting())
                .show();
    }

    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        if (viewPager != null) {
            // Detaching the adapter from the pager before the adapter reference is dropped lets
            // the pager let go of its pages.
            viewPager.setAdapter(null);
        }
        adapter = null;
        if (storiesProgressView != null) {
            // The strip is asked to free its own resources before the reference is cleared.
            storiesProgressView.freeMemory();
        }
        storiesProgressView = null;
        if (viewTooltip != null) {
            viewTooltip.destroy();
        }
        viewTooltip = null;
        parent = null;
        hamyarProgressBar = null;
        ivgSetting = null;
        viewPager = null;
        btnNext = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void removeScreenProgressBar() {
        if (parent == null)
            return;
        // Removes only the spinner, unlike createScreenProgressBar, which clears the whole root.
        parent.removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    public void setupHeaderTheme() {
        if (parent == null)
            return;
        // The root colour shows above the rounded content panel, behind the top icons, and the
        // status bar is given the same colour.
        parent.setBackgroundColor(Colors.skillColorVocab());
        Theme.setUpStatusBar(activity, Colors.skillColorVocab(), true);
    }

    public VocabularyItemFragment getVocabularyItemFragment(int position) {
        if (adapter == null) {
            return null;
        }
        // The item is cast without a type check, so the page at this position is expected to be a
        // VocabularyItemFragment; returns null when no adapter exists.
        return (VocabularyItemFragment)adapter.getItem(position);
    }

    public void setNextButtonText(NextButtonState state) {
        if (btnNext == null) {
            return;
        }
        switch (state) {
            case NEXT:
                btnNext.text(Texts.next());
                break;
            case END:
                btnNext.text(Texts.end());
                break;
            case EXAM:
                btnNext.text(Texts.exam());
                break;
        }
        // Storing the state as the tag lets getNextButtonState report the label last chosen
        // without comparing texts.
        btnNext.setTag(state);
    }

    public NextButtonState getNextButtonState () {
        if (btnNext == null) {
            return null;
        }
        // Returns null both when the button does not exist and when setNextButtonText has never
        // been called.
        return (NextButtonState) btnNext.getTag();
    }

    public void setCurrentPagerItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, 700);
        }
    }

    public void setPreviousButtonVisibility(int visibility) {
        if (ivPrevious != null) {
            // Visibility is changed only when it differs from the current value, so repeated calls
            // with the same value do nothing.
            if (ivPrevious.getVisibility() != visibility) {
                ivPrevious.setVisibility(visibility);
            }
        }
    }

    public void applyAdapterChanges() {
        if (adapter != null) {
            // Lets the pager pick up fragments added through insertVocabItemToFragment.
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyTranslateSettingChanged(TranslationState state) {
        if (adapter != null) {
            int count = adapter.getCount();
            // Pushes the new setting to every page, using the adapter's current count; an empty
            // adapter skips the loop.
            for (int i = 0; i < count; i++) {
                ((VocabularyItemFragment)adapter.getItem(i)).changeTranslationSetting(state);
            }
        }
    }
    public void notifyPhoneticSettingChanged(boolean transliterationActivated) {
        if (adapter != null) {
            int count = adapter.getCount();
            // Same walk as the translation setting, applying the phonetic flag to each page in
            // order.
            for (int i = 0; i < count; i++) {
                ((VocabularyItemFragment)adapter.getItem(i)).changePhoneticSetting(transliterationActivated);
            }
        }
    }

    public void insertVocabItemToFragment(VocabularyItemFragment fragment) {
        if (adapter != null) {
            adapter.insertFragment(fragment);
        }
    }

    // Plays the word on the given page after a short delay, if auto play is enabled.
    public void autoPlay(int tag) {
        // Auto play is on by default and only turns off when the preference has been stored as
        // false; playback starts 400 ms later on the shared handler.
        if (AppLoader.sharedPreferences.getBoolean("auto play word", true)){
           AppLoader.handler.postDelayed(() -> playItemAt(tag), 400L);
        }
    }
    private void playItemAt(int tag) {
        // The adapter is checked again at run time, since destroyView may have cleared it during
        // the 400 ms delay.
        if (adapter != null) {
            Fragment fragment = adapter.getItem(tag);
            if (fragment instanceof VocabularyItemFragment) {
                ((VocabularyItemFragment) fragment).autoPlay();
            }
        }
    }

    public void pauseUi() {
        // Dismisses and forgets the tooltip so it does not remain on screen;
        // createTooltipOnSettingView can show a new one later.
        if (viewTooltip != null) {
            viewTooltip.destroy();
            viewTooltip = null;
        }
    }

}
