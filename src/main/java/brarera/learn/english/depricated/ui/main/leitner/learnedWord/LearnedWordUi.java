/*
 * Builds and swaps the views of the learned-word screen inside a ScreenLayout. createView adds a
 * toolbar and search bar, and loading rows, a word list, an empty message or a not-found message
 * appear beneath them. The empty and not-found views are created only while their field is null,
 * and their remove methods detach them and null the field so the next create rebuilds them. The
 * list is only hidden and later reused. Typing, enable toggles and deletions go back to the
 * navigator through NavigatorListener. Each create method except createView logs and returns once
 * destroyView has nulled parent.
 */
package brarera.learn.english.depricated.ui.main.leitner.learnedWord;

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
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.spans.AnySdkTypefaceSpan;

import java.util.ArrayList;

import unnamed.DebugLog;

class LearnedWordUi {
    private ScreenLayout parent;
    private SearchBarView searchBarView;
    private RecyclerView rvWordList;
    private LeitnerWordListAdapter leitnerWordListAdapter;
    private LinearLayout shimmerParent;
    private TextView tvNotFoundSearch, tvEmpty;
    private final LearnedWordNavigator navigator;
    private final BaseActivity activity;

    public LearnedWordUi(LearnedWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Builds the empty message only while tvEmpty is unset: the title comes first, then a newline,
     * then the description in light gray, with an illustration drawn above the text. For a
     * 10-character title and a 20-character description, the builder is 31 characters long, so the
     * gray span covers positions 11 to 31.
     */
    public void crateEmptyState() {
        if (this.parent == null) {
            DebugLog.log("You want crate empty state part but page that has been destroyed");
            return;
        }

        if (tvEmpty == null) {
            String title = Texts.emptyLearnWordTitle();
            String desc = Texts.emptyLearnWordDesc();

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(title);
            AnySdkTypefaceSpan boldSpan = new AnySdkTypefaceSpan(AppLoader.fontFamily700);
            // The bold and size spans cover only 0 to title.length, so the newline and description
            // keep the s16 size and the weight-500 face set on the TextView.
            ssb.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Dimen.s18, false);
            ssb.setSpan(sizeSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append("\n");

            ssb.append(desc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Colors.lightGray1());
            ssb.setSpan(colorSpan, ssb.length() - desc.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvEmpty = new TextView(activity);
            tvEmpty.setText(ssb);
            tvEmpty.setTextColor(Colors.textOnBackground());
            tvEmpty.setTypeface(AppLoader.fontFamily500);
            tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
            tvEmpty.setLineSpacing(Dimen.af(3), 1);
            tvEmpty.setGravity(Gravity.CENTER);
            tvEmpty.setCompoundDrawablePadding(Dimen.s32);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, R.drawable.ic_empty_leitner, Dimen.af(180), Dimen.af(180)), null, null);
            parent.addView(tvEmpty, Param.consParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Dimen.af(80), Dimen.af(80), 0));
        }
    }

    public void createNotFoundSearchState() {
        if (this.parent == null) {
            DebugLog.log("You want crate empty state part but page that has been destroyed");
            return;
        }

        if (this.searchBarView == null) {
            DebugLog.log("Initialize searchBarView before tvNotFoundSearch.");
            return;
        }

        // Created only while tvNotFoundSearch is null. Its layout params take the negated search
        // bar id, the same value the list and the shimmer use. translationZ 3 raises it above
        // views at the default elevation.
        if (tvNotFoundSearch == null) {
            tvNotFoundSearch = new TextView(activity);
            tvNotFoundSearch.setTextColor(Colors.textOnBackground());
            tvNotFoundSearch.setGravity(Gravity.CENTER);
            tvNotFoundSearch.setTranslationZ(3);
            tvNotFoundSearch.setCompoundDrawablePadding(Dimen.s32);
            tvNotFoundSearch.setCompoundDrawablesWithIntrinsicBounds(null, Theme.resizeDrawable(activity, Drawables.icLeitnerNotFoundSearch(), Dimen.af(140), Dimen.af(140)), null, null);
            tvNotFoundSearch.setTypeface(AppLoader.fontFamily500);
            tvNotFoundSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvNotFoundSearch.setText(Texts.notFoundSearch());
            parent.addView(tvNotFoundSearch, Param.consParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, -searchBarView.getId(), 0, 0, 0, 0, Dimen.af(80), Dimen.af(80), 0));
        }
    }

    public void createShimmerProgressBar() {
        if (this.parent == null) {
            DebugLog.log("You want create shimmer progressBar part but page that has been destroyed");
            return;
        }

        if (this.searchBarView == null) {
            DebugLog.log("To create shimmer progressBar you need to create searchBarView first");
            return;
        }

        // Searching stays disabled while loading; removeShimmerProgressBar enables it again after
        // the fade-out.
        searchBarView.setEnabled(false);

        shimmerParent = new LinearLayout(activity);
        shimmerParent.setOrientation(LinearLayout.VERTICAL);
        parent.addView(shimmerParent, Param.consParam(0, 0, -searchBarView.getId(), 0, 0, 0));

        // Five placeholder rows, each af(56) tall, stand in for the words until the reply arrives.
        for (int i = 0; i < 5; i++) {
            LeitnerItemShimmerView itemShimmerView = new LeitnerItemShimmerView(activity);
            shimmerParent.addView(itemShimmerView, Param.linearParam(LinearLayout.LayoutParams.MATCH_PARENT, Dimen.af(56), Dimen.s16, Dimen.s24, Dimen.s24, 0));
        }
    }

    public void createView() {
        this.parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());

        Toolbar toolbar = new Toolbar(activity, Texts.learnedWord(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The toolbar's id is passed negated into the search bar's layout params, and the search
        // bar's id is passed the same way into the views placed below it.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1));

        searchBarView = new SearchBarView(activity);
        searchBarView.setId(41);
        // Separate NavigatorListener instances forward typing and enable changes to the same
        // navigator.
        searchBarView.setOnTypeListener(new NavigatorListener(navigator));
        searchBarView.setEnabledChangeListener(new NavigatorListener(navigator));
        parent.addView(searchBarView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -toolbar.getId(), 0, 0, -1, Dimen.s24, Dimen.s24, Dimen.s24, 0));
    }

    /**
     * The RecyclerView and adapter are built on the first call only. Each call then makes the list
     * visible and hands it the new words and the query, which is null when no search is active.
     */
    public void createWordListState(ArrayList<WordModel> filteredItems, String query) {
        if (this.parent == null) {
            DebugLog.log("You want crate word list part but page that has been destroyed");
            return;
        }

        if (this.searchBarView == null) {
            DebugLog.log("To create recyclerView you need to create searchBarView first");
            return;
        }

        if (this.rvWordList == null) {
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
            // With clipping off, the bottom s16 padding becomes scrollable space after the last
            // row instead of a cut-off band.
            rvWordList.setClipToPadding(false);
            rvWordList.setPadding(0, 0, 0, Dimen.s16);
            parent.addView(rvWordList, Param.consParam(0, 0, -searchBarView.getId(), 0, 0, 0, -1, Dimen.s24, Dimen.s24, -1));

            leitnerWordListAdapter = new LeitnerWordListAdapter(activity, filteredItems).enableEdit(false);
            leitnerWordListAdapter.setOnWordDeleteListener(new NavigatorListener(navigator));
            leitnerWordListAdapter.setEnabled(true);
            rvWordList.setAdapter(leitnerWordListAdapter);
        }

        if (rvWordList.getVisibility() != View.VISIBLE)
            rvWordList.setVisibility(View.VISIBLE);

        if (leitnerWordListAdapter != null) {
            leitnerWordListAdapter.setNewWordList(filteredItems);
            leitnerWordListAdapter.setQueryFilter(query);
        }
    }


    /**
     * Removes every child of the root and nulls the view references. Afterwards the create calls
     * log and return, and getSearchQuery returns null. The search bar gets freeMemory before it is
     * dropped.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;

        if (searchBarView != null)
            searchBarView.freeMemory();
        searchBarView = null;

        leitnerWordListAdapter = null;

        tvNotFoundSearch = null;

        rvWordList = null;

        tvEmpty = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public String getSearchQuery() {
        if (searchBarView == null) return null;
        return searchBarView.getSearchQuery();
    }

    public void removeEmptyState() {
        if (parent == null || tvEmpty == null) return;
        parent.removeView(tvEmpty);
        tvEmpty = null;
    }

    public void removeNotFoundSearchState() {
        if (parent == null || tvNotFoundSearch == null) return;
        parent.removeView(tvNotFoundSearch);
        tvNotFoundSearch = null;
    }

    /**
     * Does nothing if no shimmer exists, and in that case onRemoved never runs. Otherwise it fades
     * the shimmer out over 250 ms after a 100 ms delay, then detaches it, runs onRemoved and
     * re-enables the search bar. parent and searchBarView are checked again because the page may
     * have been destroyed during the animation.
     */
    public void removeShimmerProgressBar(OnProcessFinished onRemoved) {
        if (shimmerParent == null) return;

        shimmerParent.animate().alpha(0).setDuration(250).setStartDelay(100).withEndAction(() -> {
            shimmerParent.removeAllViews();
            if (parent != null) {
                parent.removeView(shimmerParent);
            }
            shimmerParent = null;
            onRemoved.onFinish();
            if (searchBarView != null)
                searchBarView.setEnabled(true);
        });
    }

    public void removeWordListState() {
        // Only hides the list, keeping the RecyclerView and its adapter for the next
        // createWordListState.
        if (rvWordList == null || rvWordList.getVisibility() == View.GONE) return;

        rvWordList.setVisibility(View.GONE);
    }
}
