/*
 * Builds and swaps the views of the learned-words screen inside a ScreenLayout: a toolbar, a
 * search bar, a shimmer placeholder while loading, and then an empty message, a not-found message
 * or a word RecyclerView. createView must run first, because the create methods throw once parent
 * is gone and most also need searchBarView, whose id goes into the later views' layout params. The
 * two message TextViews are removed and nulled when hidden and rebuilt on demand. The RecyclerView
 * and its adapter are kept and only toggled between VISIBLE and GONE.
 */
package brarera.learn.english.ui.main.leitner.learnedWord;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import brarera.learn.english.ui.spans.AnySdkTypefaceSpan;

import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Dimen.af;
import static brarera.learn.english.staticField.Dimen.s16;
import static brarera.learn.english.staticField.Dimen.s18;
import static brarera.learn.english.staticField.Dimen.s24;
import static brarera.learn.english.staticField.Dimen.s32;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Param.linearParam;

class LearnedWordUi {
    private final BaseActivity activity;
    private final LearnedWordNavigator navigator;
    private ScreenLayout parent;
    private TextView tvEmpty, tvNotFoundSearch;
    private LeitnerWordListAdapter leitnerWordListAdapter;
    private LinearLayout shimmerParent;
    private RecyclerView rvWordList;
    private SearchBarView searchBarView;


    public LearnedWordUi(LearnedWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        Toolbar toolbar = new Toolbar(activity, Texts.learnedWord(), Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The fixed ids let later views reference the toolbar and search bar in their layout
        // params.
        toolbar.setId(40);
        parent.addView(toolbar, consParam(0, WRAP_CONTENT,
                0, 0, 0, -1));

        searchBarView = new SearchBarView(activity);
        searchBarView.setId(41);
        // Typing and enabled changes go straight to the navigator's onSearch and
        // searchBarEnabledChanged.
        searchBarView.setOnTypeListener(navigator::onSearch);
        searchBarView.setEnabledChangeListener(navigator::searchBarEnabledChanged);
        parent.addView(searchBarView,
                consParam(0, WRAP_CONTENT, -toolbar.getId(),
                        0, 0, -1,
                        s24, s24, s24, 0));
    }

    public void createShimmerProgressBar() {
        if (parent == null)
            throw new NullPointerException("You want create shimmer progressBar part" +
                    " but page that has been destroyed");
        if (searchBarView == null)
            throw new NullPointerException("To create shimmer progressBar you need to" +
                    " create searchBarView first");
        // Search is disabled while loading and is re-enabled only in
        // removeShimmerProgressBarAnimated.
        searchBarView.setEnabled(false);
        shimmerParent = new LinearLayout(activity);
        shimmerParent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(shimmerParent,
                consParam(0, 0,
                        -searchBarView.getId(),
                        0, 0, 0));
        // Five placeholder rows, each 56 scaled units high, stand in for list items.
        for (int i = 0, size = 5; i < size; i++) {
            LeitnerItemShimmerView child = new LeitnerItemShimmerView(activity);
            shimmerParent.addView(child, linearParam(MATCH_PARENT, af(56),
                    s16, s24, s24, 0));
        }
    }

    public void removeShimmerProgressBar(@NonNull OnProcessFinished onProcessFinished) {
        // Fades out over 250 ms after a 100 ms delay, then removes the shimmer in the end action.
        // If there is no shimmer, nothing happens and onProcessFinished is not called.
        if (shimmerParent != null)
            shimmerParent.animate().alpha(0f).setDuration(250).setStartDelay(100)
                    .withEndAction(() -> removeShimmerProgressBarAnimated(onProcessFinished));
    }


    private void removeShimmerProgressBarAnimated(@NonNull OnProcessFinished onProcessFinished) {
        // Runs after the fade. It drops the placeholder rows and nulls shimmerParent so a second
        // removal does nothing, then runs the callback and only after that re-enables search.
        shimmerParent.removeAllViews();
        if (parent != null) parent.removeView(shimmerParent);
        shimmerParent = null;
        onProcessFinished.onFinish();
        if (searchBarView != null)
            searchBarView.setEnabled(true);
    }

    public void crateEmptyState() {
        if (parent == null)
            throw new NullPointerException("You want crate empty state part" +
                    " but page that has been destroyed");
        // Built only while absent. removeEmptyState nulls tvEmpty, so the next call rebuilds it
        // from scratch.
        if (tvEmpty == null) {
            String title = Texts.emptyLearnWordTitle();
            String desc = Texts.emptyLearnWordDesc();

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title);
            // The title gets the 700-weight font and an s18 size in pixels (dip false). The
            // description's range is counted back from the end: a 10-character title and a
            // 20-character description give 31 characters, with the gray span on 11 to 31.
            builder.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(s18, false), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("\n");
            builder.append(desc);
            builder.setSpan(new ForegroundColorSpan(Colors.lightGray1()), builder.length() - desc.length(),
                    builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvEmpty = new TextView(activity);
            tvEmpty.setText(builder);
            tvEmpty.setTextColor(Colors.textOnBackground());
            tvEmpty.setTypeface(AppLoader.fontFamily500);
            tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, s16);
            tvEmpty.setLineSpacing(af(3), 1f);
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setCompoundDrawablePadding(s32);
            // The image sits above the text as a top compound drawable, resized to 180 by 180
            // scaled units.
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null,
                    Theme.resizeDrawable(activity, R.drawable.state_empty_word,
                            af(180), af(180)), null, null);
            parent.addView(tvEmpty, consParam(WRAP_CONTENT, WRAP_CONTENT,
                    0, 0, 0, 0, 0,
                    af(80), af(80), 0));
        }
    }

    public void createNotFoundSearchState() {
        if (parent == null)
            throw new NullPointerException("You want crate empty state part" +
                    " but page that has been destroyed");
        if (searchBarView == null)
            throw new NullPointerException("Initialize searchBarView before tvNotFoundSearch.");
        // Like tvEmpty, this view is created only when absent and is rebuilt after
        // removeNotFoundSearchState nulls it.
        if (tvNotFoundSearch == null) {
            tvNotFoundSearch = new TextView(activity);
            tvNotFoundSearch.setTextColor(Colors.textOnBackground());
            tvNotFoundSearch.setGravity(Gravity.CENTER);
            // A translationZ of 3 raises the message above siblings with a lower z in the same
            // area.
            tvNotFoundSearch.setTranslationZ(3);
            tvNotFoundSearch.setCompoundDrawablePadding(s32);
            tvNotFoundSearch.setCompoundDrawablesWithIntrinsicBounds(null,
                    Theme.resizeDrawable(activity, Drawables.icLeitnerNotFoundSearch(), af(140), af(140)),
                    null, null);
            tvNotFoundSearch.setTypeface(AppLoader.fontFamily500);
            tvNotFoundSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, s18);
            tvNotFoundSearch.setText(Texts.notFoundSearch());
            parent.addView(tvNotFoundSearch, consParam(WRAP_CONTENT, WRAP_CONTENT,
                    -searchBarView.getId(), 0, 0, 0, 0,
                    af(80), af(80), 0));
        }
    }

    public void createWordListState(ArrayList<WordModel> data, String query) {
        if (parent == null)
            throw new NullPointerException("You want crate word list part" +
                    " but page that has been destroyed");
        if (searchBarView == null)
            throw new NullPointerException("To create recyclerView you need to" +
                    " create searchBarView first");
        // The RecyclerView and adapter are made once and reused. Later calls only make the list
        // visible and pass in the new words and query.
        if (rvWordList == null) {
            rvWordList = new RecyclerView(activity, null) {
                @Override
                public float getBottomFadingEdgeStrength() {
                    return 0;
                }
            };
            rvWordList.setId(44);
            rvWordList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            rvWordList.setFadingEdgeLength(af(5));
            rvWordList.setVerticalFadingEdgeEnabled(true);
            // Bottom padding with clipToPadding off leaves space under the last item while still
            // letting rows scroll through that padding.
            rvWordList.setClipToPadding(false);
            rvWordList.setPadding(0, 0, 0, s16);
            parent.addView(rvWordList,
                    consParam(0, 0,
                            -searchBarView.getId(), 0, 0, 0,
                            -1, s24, s24, -1));
            // Deletions in the adapter reach the navigator's onWordDeleted, which refilters and
            // calls back into this class.
            leitnerWordListAdapter = new LeitnerWordListAdapter(activity, data)
                    .enableEdit(false);
            leitnerWordListAdapter.setOnWordDeleteListener(navigator::onWordDeleted);
            leitnerWordListAdapter.setEnabled(true);
            rvWordList.setAdapter(leitnerWordListAdapter);
        }
        if (rvWordList.getVisibility() != View.VISIBLE)
            rvWordList.setVisibility(View.VISIBLE);
        // On first creation the list given to the constructor is set again here together with the
        // query filter. A null query is passed when the full list is shown.
        if (leitnerWordListAdapter != null) {
            leitnerWordListAdapter.setNewWordList(data);
            leitnerWordListAdapter.setQueryFilter(query);
        }
    }

    public void removeEmptyState() {
        if (parent != null && tvEmpty != null) {
            parent.removeView(tvEmpty);
            tvEmpty = null;
        }
    }

    public void removeNotFoundSearchState() {
        if (parent != null && tvNotFoundSearch != null) {
            parent.removeView(tvNotFoundSearch);
            tvNotFoundSearch = null;
        }
    }

    public void removeWordListState() {
        // The list is only hidden, not removed, so createWordListState can show it again with the
        // same adapter.
        if (rvWordList != null && rvWordList.getVisibility() != View.GONE) {
            rvWordList.setVisibility(View.GONE);
        }
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void destroyView() {
        // Clears all references. After this every create method throws, every remove method does
        // nothing and getSearchQuery returns null.
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (searchBarView != null)
            searchBarView.freeMemory();
        searchBarView = null;
        leitnerWordListAdapter = null;
        tvNotFoundSearch = null;
        rvWordList = null;
        tvEmpty = null;
    }

    @Nullable
    public String getSearchQuery() {
        // A null result, once the view is destroyed, is treated as an empty query by searchWords
        // in LearnedWordLogic.
        return searchBarView == null ? null : searchBarView.getSearchQuery();
    }
}
