/*
 * Builds and updates the learning-word screen in code: a ScreenLayout root holding a toolbar,
 * search bar, horizontal box filter and word list, plus transient loading-shimmer, empty and
 * no-search-result states. createView must run first, because the other create methods need the
 * root and the search bar or box list and otherwise only log. User actions reach the navigator
 * through NavigatorListenerBridge instances set on the search bar and the adapters. View fields
 * stay null until created and are cleared by destroyView, and most methods check for null, so
 * calls after destruction do nothing.
 */
package brarera.learn.english.depricated.ui.main.leitner.learningWord;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.OnProcessFinished;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.adapter.LeitnerWordListAdapter;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.depricated.ui.customView.search.SearchBarView;
import brarera.learn.english.depricated.ui.customView.shimmer.LeitnerItemShimmerView;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.adapter.BoxAdapter;
import brarera.learn.english.depricated.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.spans.AnySdkTypefaceSpan;
import brarera.learn.english.main.designSystem.spans.ExactLineHeightSpan;

import java.util.ArrayList;

import unnamed.DebugLog;

class LearningWordUi {

    private final BaseActivity activity;
    private final LearningWordNavigator navigator;
    /**
     * Root of the screen. It is null before createView and after destroyView, and the create and
     * remove methods use that as their guard.
     */
    private ScreenLayout parent;
    private RecyclerView rvBoxList;
    private LeitnerWordListAdapter leitnerWordListAdapter;
    private SearchBarView searchBarView;
    private TextView tvNotFoundSearch;
    private TextView btnAddManualWord;
    private LinearLayout shimmerParent;
    /**
     * Set by createBoxFilter; getCurrentBoxId and the word count updates depend on it.
     */
    private BoxAdapter boxAdapter;
    private RecyclerView rvWordList;
    private TextView tvEmpty;

    public LearningWordUi(LearningWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Static entry point that DeferredCall uses once the shimmer fade ends, because
     * hideShimmerAndEnableSearch is private.
     */
    public static void finishShimmerRemoval(LearningWordUi ui, OnProcessFinished callback) {
        ui.hideShimmerAndEnableSearch(callback);
    }

    /**
     * Builds the no-learning-word message: a bold, larger title, then a line break whose height
     * ExactLineHeightSpan fixes, then the grey description with its {{icon}} placeholder replaced
     * by the add icon. The description must contain the placeholder. For "Tap {{icon}} to add",
     * the start index is 4 and the end is 12, giving "Tap " before the icon and " to add" after
     * it.
     */
    private Spanned emptyAllBoxOfLearningWord() {
        String title = Texts.noLearningWordTitle();
        String text = Texts.noLearningWordDescription();
        int drawStartIndex = text.indexOf("{{icon}}");
        final int drawEndIndex = drawStartIndex + 8; //"{{icon}}".length()
        final int titleSize = Dimen.s18;
        final int descSize = Dimen.s16;
        SpannableStringBuilder conversation = new SpannableStringBuilder();
        SpannableString titleSpan = new SpannableString(title);
        titleSpan.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700), 0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new AbsoluteSizeSpan(titleSize, false), 0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        conversation.append(titleSpan);
        SpannableString blankLine = new SpannableString("\n");
        blankLine.setSpan(new ExactLineHeightSpan(Dimen.af(8), titleSize, descSize), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        conversation.append(blankLine);
        SpannableString beforeIcon = new SpannableString(text.substring(0, drawStartIndex));
        beforeIcon.setSpan(new ForegroundColorSpan(0xFF818181), 0, beforeIcon.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        conversation.append(beforeIcon);
        Drawable d = activity.getResources().getDrawable(R.drawable.ic_add_leitner, null);
        // If the drawable cannot be loaded, the placeholder is dropped and the text before and
        // after it join directly.
        if (d != null) {
            final int imageSize = Dimen.af(18);
            // ImageSpan draws the drawable within its bounds, so they are set to a square first;
            // the single space gives the span one character to replace.
            d.setBounds(0, 0, imageSize, imageSize);
            SpannableString iconSpan = new SpannableString(" ");
            iconSpan.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
            conversation.append(iconSpan);
        }
        SpannableString afterIcon = new SpannableString(text.substring(drawEndIndex));
        afterIcon.setSpan(new ForegroundColorSpan(0xFF818181), 0, afterIcon.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        conversation.append(afterIcon);
        return conversation;
    }

    /**
     * Does nothing until createBoxFilter has built the box adapter, or after destroyView.
     */
    public void boxWordCountDecrement(int boxID) {
        if (boxAdapter != null)
            boxAdapter.deleteWord(boxID);
    }

    public void boxWordCountIncrement(int boxID) {
        if (boxAdapter != null)
            boxAdapter.insertWord(boxID);
    }

    /**
     * Adds the empty-state text only once; while tvEmpty exists, further calls are ignored until
     * removeEmptyState clears it. A boxID of -1 selects the all-boxes message, and any other value
     * selects the single-box message.
     */
    public void crateEmptyState(int boxID) {
        if (parent != null && tvEmpty == null) {
            tvEmpty = new TextView(activity);
            tvEmpty.setTextColor(Colors.textOnBackground());
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setCompoundDrawablePadding(Dimen.s32);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, R.drawable.ic_empty_leitner, Dimen.af(180), Dimen.af(180)), null, null);
            tvEmpty.setTypeface(AppLoader.fontFamily500);
            tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);

            if (boxID == -1) {
                tvEmpty.setText(emptyAllBoxOfLearningWord());
            } else {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String t = Texts.emptyABoxOfLearningWordTitle();
                String d = Texts.emptyABoxOfLearningWordDesc();
                int tSize = Dimen.s18;
                int dSize = Dimen.s16;
                spannableString.append(t);
                spannableString.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700), 0, t.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(tSize, false), 0, t.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString s = new SpannableString("\n");
                s.setSpan(new ExactLineHeightSpan(Dimen.af(8), tSize, dSize), 0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append(s);
                // The colour span starts after the title and the line break, so only the
                // description turns grey.
                int spanStart = spannableString.length();
                spannableString.append(d);
                int sColor = Colors.lightGray1();
                spannableString.setSpan(new ForegroundColorSpan(sColor), spanStart, spannableString.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

                tvEmpty.setText(spannableString);
            }

            parent.addView(tvEmpty, Param.consParam(0, -2, 0, 0, 0, 0, 0, Dimen.af(80), Dimen.af(80), 0));
        }
    }

    /**
     * Requires the root; a click goes straight to navigator.onAddManualButtonClicked.
     */
    public void createAddManualWordButton() {
        if (parent == null)
            return;

        btnAddManualWord = new TextView(activity);
        btnAddManualWord.setId(10);
        btnAddManualWord.setText(Texts.addManualWord());
        btnAddManualWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        btnAddManualWord.setTypeface(AppLoader.fontFamily400);
        btnAddManualWord.setTextColor(Colors.cropperBorderCornerColor());
        btnAddManualWord.setGravity(Gravity.CENTER);
        btnAddManualWord.setOnClickListener(v -> navigator.onAddManualButtonClicked());
        Drawable d = Theme.resizeDrawable(activity, R.drawable.ic_add_dark, Dimen.af(24), Dimen.af(24));
        btnAddManualWord.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
        btnAddManualWord.setPadding(Dimen.af(16), 0, Dimen.af(12), 0);
        btnAddManualWord.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.green100(), Dimen.s40));
        parent.addView(btnAddManualWord, Param.consParam(Dimen.af(192), Dimen.af(54), -1, 0, 0, 0, 0, 0, 0, Dimen.s40));
    }

    /**
     * Needs the search bar from createView, because the box row is positioned against its id. The
     * resulting rvBoxList (id 42) then anchors the word list and the not-found view.
     */
    public void createBoxFilter(ArrayList<BoxModel> boxModels) {
        if (this.parent != null) {
            if (this.searchBarView != null) {

                rvBoxList = new RecyclerView(activity, null);
                rvBoxList.setId(42);
                rvBoxList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rvBoxList.setFadingEdgeLength(Dimen.af(5));
                rvBoxList.setHorizontalFadingEdgeEnabled(true);
                // With a horizontal LinearLayoutManager, RTL direction makes the first box sit at
                // the right end of the row.
                rvBoxList.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                rvBoxList.setClipToPadding(false);
                rvBoxList.setPadding(Dimen.s24, 0, Dimen.s16, 0);
                parent.addView(rvBoxList, Param.consParam(0, -2, -searchBarView.getId(), 0, 0,
                        -1, Dimen.s16, -1, 0, -1));

                boxAdapter = new BoxAdapter(boxModels);
                rvBoxList.setAdapter(boxAdapter);
                boxAdapter.setOnSelectItemListener(new NavigatorListenerBridge(this.navigator));

            } else
                DebugLog.log("To create recyclerView you need to create searchBarView first");
        } else
            DebugLog.log("You want crate word list part but page that has been destroyed");
    }

    /**
     * Creates the not-found view at most once until removeNotFoundSearchState clears it. It needs
     * createBoxFilter to have run, because it is positioned against rvBoxList.
     */
    public void createNotFoundSearchState() {
        if (this.parent != null) {
            if (rvBoxList != null) {
                if (tvNotFoundSearch == null) {
                    tvNotFoundSearch = new TextView(activity);
                    tvNotFoundSearch.setTextColor(Colors.textOnBackground());
                    tvNotFoundSearch.setGravity(Gravity.CENTER);
                    // Raising translationZ draws this view above siblings with default elevation,
                    // such as the word list it can overlap.
                    tvNotFoundSearch.setTranslationZ(3);
                    tvNotFoundSearch.setCompoundDrawablePadding(Dimen.s32);
                    tvNotFoundSearch.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, Drawables.icLeitnerNotFoundSearch(), Dimen.af(140), Dimen.af(140)), null, null);
                    tvNotFoundSearch.setTypeface(AppLoader.fontFamily500);
                    tvNotFoundSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
                    tvNotFoundSearch.setText(Texts.notFoundSearch());
                    parent.addView(tvNotFoundSearch, Param.consParam(-2, -2, -rvBoxList.getId(), 0, 0, 0, 0, Dimen.af(80), Dimen.af(80), 0));
                }
            } else
                DebugLog.log("Initialize rvBoxList before tvNotFoundSearch.");
        } else
            DebugLog.log("You want crate empty state part but page that has been destroyed");
    }

    /**
     * Disables the search bar while five placeholder rows are shown below it. The bar stays
     * disabled until the fade started by removeShimmerProgressBar completes and
     * hideShimmerAndEnableSearch re-enables it.
     */
    public void createShimmerProgressBar() {
        if (this.parent != null) {
            if (this.searchBarView != null) {
                this.searchBarView.setEnabled(false);
                // shimmerParent is replaced on each call, and removeShimmerProgressBar fades only
                // the latest one.
                this.shimmerParent = new LinearLayout(this.activity);
                this.shimmerParent.setOrientation(LinearLayout.VERTICAL);
                parent.addView(shimmerParent, Param.consParam(0, 0, -this.searchBarView.getId(), 0, 0, 0));
                for (int i = 0; i < 5; i++) {
                    LeitnerItemShimmerView item = new LeitnerItemShimmerView(this.activity);
                    shimmerParent.addView(item, Param.linearParam(-1, Dimen.af(56), Dimen.s16, Dimen.s24, Dimen.s24, 0));
                }
            } else
                DebugLog.log("To create shimmer progressBar you need to create rvBoxList first");
        } else
            DebugLog.log("You want create shimmer progressBar part but page that has been destroyed");
    }

    /**
     * Must run before every other create method, because it makes the root and the search bar they
     * check for. Ids 40 and 41 let later views pass these ids (negated) to Param.consParam for
     * positioning.
     */
    public void createView() {
        this.parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());

        final Toolbar toolbar = new Toolbar(activity, Texts.learningWord(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        this.searchBarView = new SearchBarView(activity);
        this.searchBarView.setId(41);
        // Each listener gets its own NavigatorListenerBridge, and all of them forward to the same
        // navigator.
        this.searchBarView.setOnTypeListener(new NavigatorListenerBridge(this.navigator));
        this.searchBarView.setEnabledChangeListener(new NavigatorListenerBridge(this.navigator));
        parent.addView(this.searchBarView, Param.consParam(0, -2, -toolbar.getId(), 0, 0, -1, Dimen.s24, Dimen.s24, Dimen.s24, 0));
    }

    /**
     * Creates the word list and its adapter only on the first call. Later calls reuse them, make
     * the list visible again after removeWordListState, and replace the data. The query filter is
     * applied after the new list, so it covers the fresh words.
     */
    public void createWordListState(ArrayList<WordModel> words, String searchQuery) {
        if (parent != null && rvBoxList != null) {
            if (rvWordList == null) {
                rvWordList = new RecyclerView(activity, null) {
                    @Override
                    public float getBottomFadingEdgeStrength() {
                        return 0;
                    }
                };
                rvWordList.setId(44);
                rvWordList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                rvWordList.setFadingEdgeLength(Dimen.af(5));
                rvWordList.setVerticalFadingEdgeEnabled(true);
                rvWordList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.recycler_view_leitner_item_layout));
                rvWordList.setClipToPadding(false);
                // With clipToPadding off, rows still draw inside this bottom padding, which adds
                // empty scroll space after the last row.
                rvWordList.setPadding(0, 0, 0, Dimen.af(110));
                parent.addView(rvWordList, Param.consParam(0, 0, -rvBoxList.getId(), 0, 0,
                        0, -1, Dimen.s24, Dimen.s24, -1));
                leitnerWordListAdapter = new LeitnerWordListAdapter(activity, words);
                leitnerWordListAdapter.setOnWordDeleteListener(new NavigatorListenerBridge(this.navigator));
                rvWordList.setAdapter(leitnerWordListAdapter);
            }

            if (rvWordList.getVisibility() != View.VISIBLE)
                rvWordList.setVisibility(View.VISIBLE);
            if (leitnerWordListAdapter != null) {
                leitnerWordListAdapter.setNewWordList(words);
                leitnerWordListAdapter.setQueryFilter(searchQuery);
            }
        }
    }

    /**
     * Drops the views and adapters so that later calls fall into their null checks. The search bar
     * frees its resources before its reference is cleared.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (searchBarView != null)
            searchBarView.freeMemory();
        searchBarView = null;
        leitnerWordListAdapter = null;
        boxAdapter = null;
        rvWordList = null;
        tvNotFoundSearch = null;
        btnAddManualWord = null;
        tvEmpty = null;
    }

    public void disableWordSearching() {
        if (searchBarView != null)
            searchBarView.disable();
    }

    /**
     * Returns 0 when the box filter was never built or was destroyed. -1 is the value
     * notifyWordAdded treats as all boxes.
     */
    public int getCurrentBoxId() {
        if (boxAdapter != null) {
            return boxAdapter.getCurrentBoxId();
        } else {
            DebugLog.log("Box adapter was destroyed");
            return 0;
        }
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Returns null before createView or after destroyView, so callers must handle a missing query.
     */
    public String getSearchQuery() {
        if (searchBarView == null)
            return null;
        return searchBarView.getSearchQuery();
    }

    /**
     * Adds the word only when the selected box accepts it: with -1 every word is added, otherwise
     * the word's box number must match. For example, with box 3 selected, a word in box 3 is added
     * and a word in box 2 is left out.
     */
    public void notifyWordAdded(WordModel newWord) {
        if (leitnerWordListAdapter != null &&
                (getCurrentBoxId() == -1 || getCurrentBoxId() == newWord.getLeitnerBoxNumber()))
            leitnerWordListAdapter.addWordToAdapter(newWord);
    }

    /**
     * Once tvEmpty is cleared, repeated calls do nothing, and crateEmptyState can build a fresh
     * view next time.
     */
    public void removeEmptyState() {
        if (parent != null) {
            if (tvEmpty != null) {
                parent.removeView(tvEmpty);
                tvEmpty = null;
            }
        }
    }

    public void removeNotFoundSearchState() {
        if (parent != null) {
            if (tvNotFoundSearch != null) {
                parent.removeView(tvNotFoundSearch);
                tvNotFoundSearch = null;
            }
        }
    }

    /**
     * Fades the placeholder rows out over 250 ms after a 100 ms delay, then DeferredCall with kind
     * 1 runs finishShimmerRemoval. If no shimmer is showing, nothing is scheduled and the callback
     * is not called.
     */
    public void removeShimmerProgressBar(OnProcessFinished callback) {
        if (shimmerParent != null) {
            shimmerParent.animate().alpha(0.0f)
                    .setDuration(250)
                    .setStartDelay(100)
                    .withEndAction(new DeferredCall(1, this, callback));
        }
    }

    /**
     * Runs at the end of the fade. It detaches the rows and their container, reports completion to
     * the callback, then re-enables the search that createShimmerProgressBar disabled. The
     * callback must not be null.
     */
    private void hideShimmerAndEnableSearch(OnProcessFinished callback) {
        shimmerParent.removeAllViews();
        if (parent != null)
            parent.removeView(shimmerParent);
        shimmerParent = null;
        callback.onFinish();
        if (searchBarView != null)
            searchBarView.setEnabled(true);
    }

    /**
     * Only hides the list and keeps the RecyclerView and adapter, so createWordListState can show
     * them again without rebuilding.
     */
    public void removeWordListState() {
        if (rvWordList != null) {
            if (rvWordList.getVisibility() != View.GONE)
                rvWordList.setVisibility(View.GONE);
        }
    }

    /**
     * Only alpha is animated: any value other than VISIBLE fades the button out, and the view's
     * visibility flag is left unchanged.
     */
    public void setBtnAddManualWordVisibility(int visibility) {
        if (btnAddManualWord != null) {
            if (visibility == View.VISIBLE)
                btnAddManualWord.animate().alpha(1f).setDuration(250);
            else
                btnAddManualWord.animate().alpha(0f).setDuration(250);
        }
    }

}
