/*
 * Builds, updates and tears down the views of the Leitner learning-word screen in code, placing
 * each inside a ScreenLayout root. User events (typing a search, toggling the search bar, choosing
 * a box, deleting a word, tapping the add button) are passed to the navigator, which calls back
 * into the create/remove methods to switch between loading, list, empty and not-found states.
 * Creation order matters: createView must run first, then createBoxFilter, which needs the search
 * bar, before createWordListState or createNotFoundSearchState, which need the box list. The view
 * fields are the shared state, and destroyView nulls most of them so later calls return early or
 * throw.
 */
package brarera.learn.english.ui.main.leitner.learningWord;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
import static brarera.learn.english.staticField.Dimen.s16;
import static brarera.learn.english.staticField.Dimen.s18;
import static brarera.learn.english.staticField.Dimen.s24;
import static brarera.learn.english.staticField.Dimen.s32;
import static brarera.learn.english.staticField.Dimen.s40;
import static brarera.learn.english.staticField.Dimen.scaleByDiameter;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Param.linearParam;
import static brarera.learn.english.ui.common.Theme.createRoundSelectorDrawable;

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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.OnProcessFinished;
import brarera.learn.english.R;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.adapter.LeitnerWordListAdapter;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.search.SearchBarView;
import brarera.learn.english.ui.customView.shimmer.LeitnerItemShimmerView;
import brarera.learn.english.ui.main.leitner.learningWord.adapter.BoxAdapter;
import brarera.learn.english.ui.main.leitner.learningWord.model.BoxModel;
import brarera.learn.english.ui.spans.AnySdkTypefaceSpan;
import brarera.learn.english.ui.spans.ExactLineHeightSpan;

import java.util.ArrayList;

/**
 * Holds the screen's views as fields so the state methods can add, reuse or remove them; a null
 * field means that part is not currently built.
 */
class LearningWordUi {
    private final BaseActivity activity;
    private final LearningWordNavigator navigator;
    private ScreenLayout parent;
    private RecyclerView rvWordList, rvBoxList;
    private TextView tvNotFoundSearch, tvEmpty, btnAddManualWord;
    private SearchBarView searchBarView;
    private BoxAdapter boxAdapter;
    private LeitnerWordListAdapter leitnerWordListAdapter;
    private LinearLayout shimmerParent;

    public LearningWordUi(LearningWordNavigator navigator,
                          BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Adds the word to the list only when it belongs to what is shown: -1 means the all-boxes
     * filter, otherwise the box numbers must match. For example, with box 3 selected, a word with
     * box number 2 is not added.
     */
    public void notifyWordAdded(WordModel wordModel) {
        // The adapter check short-circuits first, so getCurrentBoxId, which throws without a box
        // adapter, is reached only once the word list exists.
        if (leitnerWordListAdapter != null && (getCurrentBoxId() == -1
                || getCurrentBoxId() == wordModel.getLeitnerBoxNumber()))
            leitnerWordListAdapter.addWordToAdapter(wordModel);
    }

    /**
     * Only adds the toolbar and search bar; the other parts come from the separate create methods
     * called later.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());

        Toolbar toolbar = new Toolbar(activity,
                Texts.learningWord(),
                Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(),
                Colors.toolbarBackHover());
        // The ids are set before the views are added because later consParam calls pass the
        // negated id of a view to place other views against it.
        toolbar.setId(40);
        parent.addView(toolbar,
                consParam(0, -2, 0, 0, 0, -1));


        searchBarView = new SearchBarView(activity);
        searchBarView.setId(41);
        searchBarView.setOnTypeListener(navigator::onSearch);
        searchBarView.setEnabledChangeListener(navigator::searchBarEnabledChanged);

        parent.addView(searchBarView,
                consParam(0, -2, -toolbar.getId(), 0, 0,
                        -1, s24, s24, s24, 0));
    }

    /**
     * Shows five placeholder rows under the search bar while data loads, and disables the search
     * bar until removeShimmerProgressBar finishes.
     */
    public void createShimmerProgressBar() {
        if (parent == null)
            throw new NullPointerException("You want create shimmer progressBar part but page that has been destroyed");

        if (searchBarView == null)
            throw new NullPointerException("To create shimmer progressBar you need to create rvBoxList first");

        searchBarView.setEnabled(false);

        shimmerParent = new LinearLayout(activity);
        // RecyclerView.VERTICAL has the same value as LinearLayout.VERTICAL, so the rows stack
        // vertically.
        shimmerParent.setOrientation(RecyclerView.VERTICAL);
        parent.addView(shimmerParent,
                consParam(0, 0, -searchBarView.getId(), 0, 0, 0));
        for (int i = 0; i < 5; i++) {
            LeitnerItemShimmerView shimmer = new LeitnerItemShimmerView(activity);
            shimmerParent.addView(shimmer,
                    linearParam(-1, scaleByDiameter(56),
                            s16, s24, s24, 0));
        }
    }

    /**
     * Fades the placeholders out over 250 ms after a 100 ms delay, then removes them. When no
     * shimmer exists, nothing runs and onProcessFinished is never called.
     */
    public void removeShimmerProgressBar(OnProcessFinished onProcessFinished) {
        if (shimmerParent != null)
            shimmerParent.animate()
                    .alpha(0)
                    .setDuration(250)
                    .setStartDelay(100)
                    .withEndAction(() -> {
                        shimmerParent.removeAllViews();
                        // The page may be destroyed while the animation runs, so parent is checked
                        // again inside the end action.
                        if (parent != null)
                            parent.removeView(shimmerParent);
                        shimmerParent = null;
                        // The callback runs before the search bar is re-enabled, so the navigator
                        // sees the loaded state while searching is still off.
                        onProcessFinished.onFinish();
                        if (searchBarView != null)
                            searchBarView.setEnabled(true);
                    });
    }

    /**
     * Does nothing until both the root and the box list exist. The first call builds the
     * RecyclerView and its adapter; later calls reuse them, make the list visible again and swap
     * in the new list and query.
     */
    public void createWordListState(ArrayList<WordModel> wordList, String query) {
        if (parent == null || rvBoxList == null)
            return;

        if (rvWordList == null) {
            // Returning 0 from getBottomFadingEdgeStrength turns off the bottom fade, so only the
            // top edge fades.
            rvWordList = new RecyclerView(activity, null) {
                @Override
                protected float getBottomFadingEdgeStrength() {
                    return 0;
                }
            };
            rvWordList.setId(44);
            rvWordList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            rvWordList.setFadingEdgeLength(scaleByDiameter(5));
            rvWordList.setVerticalFadingEdgeEnabled(true);
            rvWordList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_item_anim));
            rvWordList.setClipToPadding(false);
            // With clipToPadding off, the 110 scaled-pixel bottom padding becomes extra scroll
            // room under the last item instead of a blank band.
            rvWordList.setPadding(0, 0, 0, scaleByDiameter(110));
            parent.addView(rvWordList,
                    consParam(0, 0, -rvBoxList.getId(), 0, 0,
                            0, -1, s24, s24, -1));
            leitnerWordListAdapter = new LeitnerWordListAdapter(activity, wordList);
            leitnerWordListAdapter.setOnWordDeleteListener(navigator::onDeleteWord);
            rvWordList.setAdapter(leitnerWordListAdapter);
        }

        if (rvWordList.getVisibility() != View.VISIBLE)
            rvWordList.setVisibility(View.VISIBLE);
        // On the first call the adapter was just built with this same list; setNewWordList and
        // setQueryFilter still run so the query filter is applied in both cases.
        if (leitnerWordListAdapter != null) {
            leitnerWordListAdapter.setNewWordList(wordList);
            leitnerWordListAdapter.setQueryFilter(query);
        }
    }

    /**
     * Builds a horizontal list of boxes under the search bar and forwards box selection to the
     * navigator. Throws when the page is destroyed or the search bar has not been created.
     */
    public void createBoxFilter(ArrayList<BoxModel> boxList) {
        if (parent == null)
            throw new NullPointerException("You want crate word list part but page that has been destroyed");

        if (searchBarView == null)
            throw new NullPointerException("To create recyclerView you need to create searchBarView first");

        rvBoxList = new RecyclerView(activity, null);
        rvBoxList.setId(42);
        rvBoxList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rvBoxList.setFadingEdgeLength(scaleByDiameter(5));
        rvBoxList.setHorizontalFadingEdgeEnabled(true);
        // Right-to-left direction places the first box at the right edge, so the start padding
        // (s24) falls on the right.
        rvBoxList.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        rvBoxList.setClipToPadding(false);
        rvBoxList.setPadding(s24, 0, s16, 0);
        parent.addView(rvBoxList,
                consParam(0, -2, -searchBarView.getId(), 0, 0,
                        -1, s16, -1, 0, -1));
        boxAdapter = new BoxAdapter(boxList);
        rvBoxList.setAdapter(boxAdapter);
        boxAdapter.setOnSelectItemListener(navigator::onSelectedBox);
    }

    /**
     * -1 selects the text for the all-boxes filter; any other id gets a generic empty-box message.
     * Returns early if an empty view is already shown, so repeated calls do not stack views.
     */
    public void crateEmptyState(int currentBoxId) {
        if (parent == null || tvEmpty != null)
            return;

        tvEmpty = new TextView(activity);
        tvEmpty.setTextColor(Colors.textOnBackground());
        tvEmpty.setGravity(Gravity.CENTER);
        tvEmpty.setCompoundDrawablePadding(s32);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(
                activity, R.drawable.ic_empty_box_state,
                scaleByDiameter(180), scaleByDiameter(180)),
                null, null);
        tvEmpty.setTypeface(AppLoader.fontFamily500);
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, s16);
        if (currentBoxId == -1) {
            tvEmpty.setText(emptyAllBoxOfLearningWord());
        } else {
            // Builds the title in the 700 weight at s18, then a newline whose ExactLineHeightSpan
            // sets the gap, then the description in light gray.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String title = Texts.emptyABoxOfLearningWordTitle();
            String desc = Texts.emptyABoxOfLearningWordDesc();
            builder.append(title);
            builder.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700),
                    0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(s18, false),
                    0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString newLine = new SpannableString("\n");
            newLine.setSpan(new ExactLineHeightSpan(scaleByDiameter(8), s18, s16),
                    0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(newLine);

            // start is read before appending, so the gray span covers only the description.
            int start = builder.length();
            builder.append(desc);
            builder.setSpan(new ForegroundColorSpan(Colors.lightGray1()),
                    start, builder.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
            tvEmpty.setText(builder);
        }
        parent.addView(tvEmpty,
                consParam(0, -2, 0, 0, 0,
                        0, 0, scaleByDiameter(80), scaleByDiameter(80), 0));
    }

    /**
     * Splits the description at "{{icon}}" and puts an inline image in its place. The description
     * must contain the placeholder, because indexOf returns -1 and substring(0, -1) throws.
     */
    private Spanned emptyAllBoxOfLearningWord() {
        String title = Texts.noLearningWordTitle();
        String desc = Texts.noLearningWordDescription();
        // the "{{icon}}" placeholder in the description is replaced by an inline image
        int separation = desc.indexOf("{{icon}}");
        // 8 is the length of "{{icon}}". For "Tap {{icon}} to add", separation is 4 and
        // iconPositionEnd is 12, giving "Tap " and " to add".
        int iconPositionEnd = separation + 8;

        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString titleSpan = new SpannableString(title);
        titleSpan.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700),
                0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        titleSpan.setSpan(new AbsoluteSizeSpan(s18, false),
                0, title.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(titleSpan);

        SpannableString newLine = new SpannableString("\n");
        newLine.setSpan(new ExactLineHeightSpan(scaleByDiameter(8), s18, s16),
                0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(newLine);

        SpannableString descSpan = new SpannableString(desc.substring(0, separation));
        descSpan.setSpan(new ForegroundColorSpan(0xFF818181),
                0, descSpan.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(descSpan);

        // If the drawable cannot be loaded, the placeholder is dropped and the two halves of the
        // text are joined directly.
        Drawable icon = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_empty_all_box_icon, null);
        if (icon != null) {
            int size = scaleByDiameter(18);
            // Bounds must be set because ImageSpan draws the drawable at its current bounds; here
            // that is an 18 scaled-pixel square.
            icon.setBounds(0, 0, size, size);
            // A single space is the character the ImageSpan replaces with the icon.
            SpannableString iconSpan = new SpannableString(" ");
            iconSpan.setSpan(new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM),
                    0, 1, SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(iconSpan);
        }

        SpannableString descSpan2 = new SpannableString(desc.substring(iconPositionEnd));
        descSpan2.setSpan(new ForegroundColorSpan(0xFF818181),
                0, descSpan2.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(descSpan2);
        return builder;
    }

    /**
     * Builds a rounded button with a green plus icon at its end that asks the navigator to add a
     * word manually. Returns early when the page is destroyed.
     */
    public void createAddManualWordButton() {
        if (parent == null)
            return;
        btnAddManualWord = new TextView(activity);
        btnAddManualWord.setId(10);
        btnAddManualWord.setText(Texts.addManualWord());
        btnAddManualWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, s18);
        btnAddManualWord.setTypeface(AppLoader.fontFamily400);
        btnAddManualWord.setTextColor(Colors.cropperBorderCornerColor());
        btnAddManualWord.setGravity(Gravity.CENTER);
        btnAddManualWord.setOnClickListener(view -> navigator.onAddManualButtonClicked());
        btnAddManualWord.setCompoundDrawablesWithIntrinsicBounds(null, null,
                Theme.resizeDrawable(activity, R.drawable.ic_plus_green,
                        scaleByDiameter(24), scaleByDiameter(24)), null);
        btnAddManualWord.setPadding(scaleByDiameter(16), 0, scaleByDiameter(12), 0);
        btnAddManualWord.setBackground(createRoundSelectorDrawable(Colors.black10Op(),
                Colors.green100(), s40));
        parent.addView(btnAddManualWord,
                consParam(scaleByDiameter(192), scaleByDiameter(54),
                        -1, 0, 0,
                        0, 0, 0, 0, s40));
    }

    /**
     * Only alpha is animated over 250 ms; the view's visibility flag is never changed. Any value
     * other than VISIBLE fades the button out.
     */
    public void setBtnAddManualWordVisibility(int visibility) {
        if (btnAddManualWord != null) {
            if (visibility == View.VISIBLE)
                btnAddManualWord.animate().alpha(1f).setDuration(250);
            else
                btnAddManualWord.animate().alpha(0f).setDuration(250);
        }
    }

    /**
     * Shows the not-found message under the box list, replacing the list area. Throws when the
     * page is destroyed or the box list is missing, and returns early if the message is already
     * shown.
     */
    public void createNotFoundSearchState() {
        if (parent == null)
            throw new NullPointerException("You want crate empty state part but page that has been destroyed");

        if (rvBoxList == null)
            throw new NullPointerException("Initialize rvBoxList before tvNotFoundSearch.");

        if (tvNotFoundSearch != null)
            return;

        tvNotFoundSearch = new TextView(activity);
        tvNotFoundSearch.setTextColor(Colors.textOnBackground());
        tvNotFoundSearch.setGravity(Gravity.CENTER);
        // Raising translationZ to 3 draws this view above siblings with a lower Z, such as the
        // word list.
        tvNotFoundSearch.setTranslationZ(3f);
        tvNotFoundSearch.setCompoundDrawablePadding(s32);
        tvNotFoundSearch.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(
                activity, Drawables.icLeitnerNotFoundSearch(),
                scaleByDiameter(140), scaleByDiameter(140)),
                null, null);
        tvNotFoundSearch.setTypeface(AppLoader.fontFamily500);
        tvNotFoundSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, s18);
        tvNotFoundSearch.setText(Texts.notFoundSearch());
        parent.addView(tvNotFoundSearch,
                consParam(-2, -2,
                        -rvBoxList.getId(), 0, 0,
                        0, 0, scaleByDiameter(80), scaleByDiameter(80), 0));
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Returns the selected box id as reported by the box adapter; -1 is the all-boxes filter used
     * by notifyWordAdded and crateEmptyState. Throws after destroyView.
     */
    public int getCurrentBoxId() {
        if (boxAdapter == null)
            throw new NullPointerException("Box adapter was destroyed");
        return boxAdapter.getCurrentBoxId();
    }

    /**
     * Returns null when the view is not built or has been destroyed, so callers must handle null.
     */
    public String getSearchQuery() {
        if (searchBarView == null)
            return null;
        return searchBarView.getSearchQuery();
    }

    public void disableWordSearching() {
        if (searchBarView != null)
            searchBarView.disable();
    }

    /**
     * Removes every child view, lets the search bar free its resources, then nulls the references.
     * After this the create methods return early or throw through their parent checks.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();

        parent = null;
        if (searchBarView != null) {
            searchBarView.freeMemory();
        }
        searchBarView = null;
        leitnerWordListAdapter = null;
        boxAdapter = null;
        rvWordList = null;
        tvNotFoundSearch = null;
        tvEmpty = null;
        btnAddManualWord = null;
    }

    /**
     * Hides the list instead of removing it, so createWordListState can show the same RecyclerView
     * and adapter again.
     */
    public void removeWordListState() {
        if (rvWordList != null && rvWordList.getVisibility() != View.GONE)
            rvWordList.setVisibility(View.GONE);
    }

    /**
     * Nulling the field after removal lets createNotFoundSearchState build a new view next time,
     * since it skips creation while the field is set.
     */
    public void removeNotFoundSearchState() {
        if (parent != null && tvNotFoundSearch != null) {
            parent.removeView(tvNotFoundSearch);
            tvNotFoundSearch = null;
        }
    }

    /**
     * Nulling the field after removal re-enables crateEmptyState, which skips creation while
     * tvEmpty is set.
     */
    public void removeEmptyState() {
        if (parent != null && tvEmpty != null) {
            parent.removeView(tvEmpty);
            tvEmpty = null;
        }
    }

    /**
     * Passes the box number to the box adapter to raise that box's word count; does nothing after
     * destroyView.
     */
    public void boxWordCountIncrement(int boxNumber) {
        if (boxAdapter != null)
            boxAdapter.insertWord(boxNumber);
    }

    /**
     * Passes the box number to the box adapter to lower that box's word count; does nothing after
     * destroyView.
     */
    public void boxWordCountDecrement(int boxNumber) {
        if (boxAdapter != null)
            boxAdapter.deleteWord(boxNumber);
    }
}
