/*
 * Builds and owns the views of a vocabulary lesson screen in code: a ScreenLayout root, a header
 * strip with close and settings icons and a story-style progress bar, and a rounded content card
 * holding a view pager of word fragments above previous and next buttons. initializeUi has to run
 * first, because each create method returns early while the root is null. Clicks and page
 * selections go out to the navigator, and the navigator drives the screen back through the
 * setters, which reach into the pager's adapter and its fragments. destroyView detaches the
 * adapter, frees the progress view and tooltip, and nulls most references, so later calls mostly
 * skip their work.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.HamyarPagerAdapter;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.HamyarViewPager;
import brarera.learn.english.depricated.ui.customView.ViewTooltip;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.TranslationState;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.VocabularyItemFragment;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds only view references plus the activity and navigator, so nearly every public method
 * null-checks the view it touches before using it.
 */
class VocabularyParentUi {

    /**
     * Receives the back, settings, previous and next clicks and each selected pager page.
     */
    private final VocabularyParentNavigator navigator;
    private ScreenLayout parent;
    private StoriesProgressView storiesProgressView;
    private ImageView ivgSetting;
    private HamyarViewPager viewPager;
    private BasicButtonModule btnNext;
    private ViewTooltip viewTooltip;
    private HamyarProgressBar hamyarProgressBar;
    private final FragmentActivity activity;
    private ImageView ivPrevious;

    public VocabularyParentUi(VocabularyParentNavigator navigator, FragmentActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Created in createContentContainer and dropped in destroyView, so it is null before the
     * content is built and after teardown.
     */
    private HamyarPagerAdapter adapter;

    public void applyAdapterChanges() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Reads the "auto play word" preference, which is true when unset, and only then schedules
     * playback of the fragment at index.
     */
    public void autoPlay(final int index) {
        if (AppLoader.sharedPreferences.getBoolean("auto play word", true))
            AppLoader.handler.postDelayed(() -> {
                // The adapter is checked again inside the delayed task because destroyView may
                // have nulled it during the 400 ms wait.
                if (adapter != null) {
                    Fragment item = adapter.getItem(index);
                    if (item instanceof VocabularyItemFragment)
                        ((VocabularyItemFragment) item).autoPlay();
                }
            }, 400);
    }

    public void createBackView() {
        if (parent == null)
            return;
        ImageView ivClose = new ImageView(activity);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setColorFilter(Colors.icon());
        ivClose.setOnClickListener(v -> navigator.onBackButtonClicked());
        ivClose.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.transparent(),
                Dimen.af(100),
                Dimen.af(100)));
        ivClose.setPadding(Dimen.af(5), Dimen.af(5), Dimen.af(5), Dimen.af(5));
        // A 44 by 44 icon pinned to the top-left with a 34 left and 14 top margin;
        // createSettingView mirrors it at the top-right.
        parent.addView(ivClose, new ConstraintParams(Dimen.af(44), Dimen.af(44))
                .topToTop(0).leftToLeft(0)
                .margin(Dimen.af(34), Dimen.af(14), 0, 0));
    }

    public void createContentContainer(int position, FragmentManager supportFragmentManager) {
        if (parent == null)
            return;

        // create content layout
        ConstraintLayout container = new ConstraintLayout(activity);
        container.setBackground(Theme.createRoundDrawable(Dimen.af(32), 0, Colors.secondBackground()));
        // Width and height of 0 with all four sides constrained make the card fill the root, and
        // the 72 top margin leaves the header strip above it for the close, settings and progress
        // views.
        parent.addView(container, new ConstraintParams(0, 0).topToTop(0)
                .leftToLeft(0)
                .rightToRight(0)
                .bottomToBottom(0)
                .margin(0, Dimen.af(72), 0, 0));

        //create background line
        ImageView backgroundLine = new ImageView(activity);
        backgroundLine.setImageResource(R.drawable.background_line_skill);
        backgroundLine.setColorFilter(Colors.skillColorVocab());
        backgroundLine.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added before the buttons and pager so they draw on top of this stretched line image.
        container.addView(backgroundLine, new ConstraintParams(0, 0)
                .topToTop(0)
                .bottomToBottom(0)
                .leftToLeft(0)
                .rightToRight(0));

        //create previous button
        ivPrevious = new ImageView(activity);
        // The generated id lets the next button be constrained against this view; without it the
        // relative constraints below would have nothing to refer to.
        ivPrevious.setId(View.generateViewId());
        ivPrevious.setImageResource(R.drawable.ic_arrow_left_dark);
        ivPrevious.setColorFilter(Colors.btnGoBackPlacementResultTxt());
        ivPrevious.setBackground(
                Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.skillExamDoNotKnowBackground(),
                        Dimen.s8, Dimen.s8));
        ivPrevious.setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);
        ivPrevious.setOnClickListener(v -> navigator.onPreviousButtonClicked());
        container.addView(ivPrevious, new ConstraintParams(Dimen.s64, Dimen.s64)
                .leftToLeft(0)
                .bottomToBottom(0)
                .margin(Dimen.s40, 0, 0, Dimen.af(31)));

        //create next button
        btnNext = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY)
                .onClickListener(v -> navigator.onNextButtonClicked())
                .textSize(Dimen.s18)
                .build();
        btnNext.setId(View.generateViewId());
        // Width 0 between the previous button's right edge and the card's right edge makes the
        // button take the remaining width, and aligning its top to the previous button's top, with
        // both 64 tall, keeps them on one row.
        container.addView(btnNext, new ConstraintParams(0, Dimen.s64)
                .topToTop(ivPrevious.getId())
                .leftToRight(ivPrevious.getId())
                .rightToRight(0)
                .margin(Dimen.s16, 0, Dimen.s40, 0));

        //create view pager
        viewPager = new HamyarViewPager(activity);
        viewPager.setId(View.generateViewId());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setSpeedViewPager(700);
        viewPager.noFullOnPage(activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only selection is forwarded; scroll offsets and scroll state changes are
                // ignored.
                navigator.onPageInViewPagerSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The pager spans from the card top down to the next button's top, with 40 of space above
        // and below, so it depends on btnNext having been given an id first.
        container.addView(viewPager, new ConstraintParams(0, 0)
                .topToTop(0)
                .rightToRight(0)
                .leftToLeft(0)
                .bottomToTop(btnNext.getId()).margin(0, Dimen.s40, 0, Dimen.s40));

        adapter = new HamyarPagerAdapter(supportFragmentManager, position);
        viewPager.setAdapter(adapter);
    }

    public void createScreenProgressBar() {
        if (parent == null)
            return;
        // Clears the whole root so only the centered progress bar shows; removeScreenProgressBar
        // later takes out just that view.
        parent.removeAllViews();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, new ConstraintParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .leftToLeft(0)
                .rightToRight(0)
                .topToTop(0)
                .bottomToBottom(0));
    }

    public void createSettingView() {
        if (parent == null)
            return;
        //setting
        ivgSetting = new ImageView(activity);
        ivgSetting.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.transparent(),
                Dimen.af(300),
                Dimen.af(300)));
        ivgSetting.setImageResource(R.drawable.ic_menu_settings);
        ivgSetting.setColorFilter(Colors.white());
        ivgSetting.setOnClickListener(v -> navigator.onSettingClicked());
        ivgSetting.setPadding(Dimen.af(6), Dimen.af(6), Dimen.af(6), Dimen.af(6));
        parent.addView(ivgSetting, new ConstraintParams(Dimen.af(44), Dimen.af(44))
                .topToTop(0).rightToRight(0)
                .margin(0, Dimen.af(14), Dimen.af(34), 0));
    }

    public void createStoryProgressView(final int storySize, final int index) {
        if (parent == null)
            return;
        // Passes index + 1, so the first item (index 0) is handed over as 1.
        storiesProgressView = new StoriesProgressView(activity, Colors.white(), Colors.white(),
                Colors.whiteAlpha24(), storySize, index + 1);
        storiesProgressView.setId(View.generateViewId());
        // Height 6 with 86 side margins keeps the bar clear of the two 44-wide header icons: 34 +
        // 44 = 78, leaving 8 of space on each side.
        parent.addView(storiesProgressView, new ConstraintParams(0, Dimen.af(6))
                .topToTop(0)
                .leftToLeft(0)
                .rightToRight(0)
                .margin(Dimen.af(86), Dimen.af(33), Dimen.af(86), 0));
    }

    public void createTooltipOnSettingView() {
        // The tooltip is anchored to the settings icon, so createSettingView must have run first.
        if (ivgSetting == null || parent == null)
            return;
        viewTooltip = ViewTooltip.on(activity, ivgSetting);
        viewTooltip.align(ViewTooltip.ALIGN.CENTER)
                .position(ViewTooltip.Position.BOTTOM)
                .text(Texts.tooltipVocabSetting())
                .show();
    }

    /**
     * Removes the views, detaches the adapter from the pager before dropping it, then releases the
     * progress view and tooltip. ivPrevious keeps its reference, so setPreviousButtonVisibility
     * can still reach the detached view.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        if (viewPager != null)
            viewPager.setAdapter(null);
        adapter = null;

        if (storiesProgressView != null) {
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

    public NextButtonState getNextButtonState() {
        if (btnNext == null)
            return null;
        // The state lives in the button's tag, written by setNextButtonText, so this returns null
        // until that method has been called once.
        return (NextButtonState) btnNext.getTag();
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public VocabularyItemFragment getVocabularyItemFragment(int position) {
        // The cast assumes every page is a VocabularyItemFragment, whereas autoPlay and pauseAudio
        // check with instanceof before casting.
        return adapter == null ? null : (VocabularyItemFragment) adapter.getItem(position);
    }

    public void initializeUi() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        parent.setOnClickListener(null);
    }

    public void insertVocabItemToFragment(final VocabularyItemFragment item) {
        if (adapter != null)
            adapter.insertFragment(item);
    }

    public void nextStoryProgress() {
        if (storiesProgressView != null)
            storiesProgressView.next();
    }

    public void notifyPhoneticSettingChanged(final boolean status) {
        if (adapter != null) {
            // Pushes the new phonetic setting to every page the adapter reports, not only the
            // visible one.
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                ((VocabularyItemFragment) adapter.getItem(i)).changePhoneticSetting(status);
            }
        }
    }

    public void notifyTranslateSettingChanged(final TranslationState status) {
        if (adapter != null) {
            int size = adapter.getCount();
            // Same pass as the phonetic loop, applying the translation state to each page in turn.
            for (int i = 0; i < size; i++) {
                ((VocabularyItemFragment) adapter.getItem(i)).changeTranslationSetting(status);
            }
        }
    }

    public void pauseAudio(int index) {
        if (adapter != null) {
            Fragment item = adapter.getItem(index);
            if (item instanceof VocabularyItemFragment)
                ((VocabularyItemFragment) item).pauseAudio();
        }
    }

    public void pauseUi() {
        // Clearing the field after destroy keeps destroyView from destroying the same tooltip a
        // second time.
        if (viewTooltip != null) {
            viewTooltip.destroy();
            viewTooltip = null;
        }
    }

    public void previousStoryProgress() {
        if (storiesProgressView != null)
            storiesProgressView.previous();
    }

    public void removeScreenProgressBar() {
        if (parent == null)
            return;
        // Leaves the rest of the root in place, unlike createScreenProgressBar, which cleared it.
        parent.removeView(hamyarProgressBar);
        hamyarProgressBar = null;
    }

    public void setCurrentPagerItem(int position) {
        if (viewPager != null) {
            // Passes 700, the same value given to setSpeedViewPager when the pager was created.
            viewPager.setCurrentItem(position, 700);
        }
    }

    public void setNextButtonText(NextButtonState state) {
        if (btnNext == null)
            return;
        // Each of NEXT, EXAM and END picks its label; the state is stored as the tag afterwards so
        // getNextButtonState can read it back.
        switch (state) {
            case NEXT:
                btnNext.text(Texts.next());
                break;
            case EXAM:
                btnNext.text(Texts.exam());
                break;
            case END:
                btnNext.text(Texts.end());
                break;
        }
        btnNext.setTag(state);
    }

    public void setPreviousButtonVisibility(int visibility) {
        if (ivPrevious != null) {
            // setVisibility is only called when the value actually changes.
            if (ivPrevious.getVisibility() != visibility) {
                ivPrevious.setVisibility(visibility);
            }
        }
    }

    public void setupHeaderTheme() {
        if (parent == null)
            return;
        // Switches the root from the secondBackground colour set in initializeUi to the vocabulary
        // skill colour. The header strip above the card shows this colour, and the status bar gets
        // the same colour.
        parent.setBackgroundColor(Colors.skillColorVocab());
        Theme.setUpStatusBar(activity, Colors.skillColorVocab(), true);
    }

}
