/*
 * Shows the saved words in a scrolling list under a toolbar and a three-button sort bar. The three
 * orders are the reverse of the source array (NEW), the array order (OLD), and alphabetical with a
 * letter header before each run of words (ALPHABET). mainWords, set through setup or reread from
 * the database, is the source; wordModels is the ordered copy that createAdapterItems turns into
 * adapter rows, and sort picks both the order and whether headers appear. A sort click locks
 * further clicks, restyles the buttons and saves the choice to shared preferences, then has the
 * list faded out, refilled and faded back in through the two animator listeners. When the fragment
 * is shown again it rereads the words, updating the list in place or popping itself when none are
 * left.
 */
package brarera.learn.english.ui.main.vocabBox;

import tasks.ShowSortedListTask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.main.vocabBox.listAdapter.VocabBoxAdapter;
import brarera.learn.english.ui.main.vocabBox.listAdapter.VocabBoxAdapterDataItem;
import brarera.learn.english.ui.main.vocabBox.listAdapter.VocabBoxAdapterDataType;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize12;
import static brarera.learn.english.staticField.Dimen.depricatedM10;
import static brarera.learn.english.staticField.Dimen.depricatedM12;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM24;
import static brarera.learn.english.staticField.Dimen.depricatedM4;
import static brarera.learn.english.staticField.Dimen.depricatedM8;
import static brarera.learn.english.staticField.Dimen.depricatedR12;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Param.linearParam;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

public class VocabBoxFragment extends BaseFragment {
    /**
     * Sort codes, stored under the preference key "vocab box last filter"; a stored 3 is not one
     * of them and is turned back into NEW on load.
     */
    public static final int NEW = 0;
    public static final int OLD = 1;
    public static final int ALPHABET = 2;
    /**
     * Cleared by each sort click and set back to true only by the unlock methods, so clicks on any
     * of the three buttons are dropped in between; public, so code outside this class can read or
     * change it.
     */
    public boolean clickable = true;
    private TextView txtOld, txtNew, txtAlphabet;
    private VocabBoxAdapter adapter;
    /**
     * Source array in the order given by setup or the database; it is never reordered here, only
     * copied into wordModels.
     */
    private WordModel[] mainWords;
    private RecyclerView recyclerView;
    /**
     * Current display order; openVocabParentFragment takes positions from it, so it must match
     * what the adapter shows.
     */
    private ArrayList<WordModel> wordModels;
    /**
     * Active sort code; besides the order, createAdapterItems reads it to decide whether to insert
     * letter headers.
     */
    private int sort = NEW;

    public VocabBoxFragment() {
        backgroundColor = Colors.secondBackground();
        // Retaining the instance keeps mainWords, wordModels and sort across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Must be called before the view is built, as onViewFragmentCreate reads mainWords.length and
     * throws on null; returns this so it can be chained onto the constructor.
     */
    public VocabBoxFragment setup(WordModel[] mainWords) {
        this.mainWords = mainWords;
        return this;
    }

    /**
     * The position is the word's index in the current display order, found by indexOf and so by
     * equals, and is -1 when the word is absent. With NEW and source [a, b, c] the list is [c, b,
     * a], so opening a gives position 2.
     */
    public void openVocabParentFragment(WordModel word) {
        int position = wordModels.indexOf(word);
        Log.i("Tester", "openVocabParentFragment: position: " + position);
        VocabularyParentFragment fragment = new VocabularyParentFragment(position, null, null,
                VocabularyParentFragment.FragmentType.VOCAB_BOX, false, 0);
        baseActivity.pushFragment(fragment, null);
    }

    /**
     * Builds the screen in code: toolbar, sort bar under it, list under the bar; then fills
     * wordModels for the saved sort and highlights its button before creating the adapter.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.wordsSaved(),
                Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, consParam(0, WRAP_CONTENT, 0, 0, 0, -1));


        LinearLayout sortBar = new LinearLayout(baseActivity);
        sortBar.setId(31);
        sortBar.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum of 3 is the total the three buttons' layout weights are measured against.
        sortBar.setWeightSum(3);
        sortBar.setPadding(depricatedM8 + depricatedM12, depricatedM12, depricatedM8 + depricatedM12, depricatedM12);
        parent.addView(sortBar, consParam(0, WRAP_CONTENT, -toolbar.getId(), 0, 0, -1, -1, -1, -1, -1));

        txtOld = new TextView(baseActivity);
        txtOld.setId(12);
        txtOld.setText(Texts.filterOld());
        txtOld.setTextColor(Colors.introDescription());
        txtOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
        txtOld.setGravity(Gravity.CENTER);
        txtOld.setTypeface(fontFamily500);
        txtOld.setSingleLine();
        txtOld.setPadding(depricatedM10, depricatedM12, depricatedM10, depricatedM12);
        txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
        // The 0, 1 and 2 passed to SortClickListener are not the sort constants: OLD is 1, but
        // this button gets 0.
        txtOld.setOnClickListener(new SortClickListener(this, 0));
        sortBar.addView(txtOld, linearParam(0, WRAP_CONTENT, 1, depricatedM4, depricatedAf(10), depricatedAf(10), depricatedM4));

        txtNew = new TextView(baseActivity);
        txtNew.setId(13);
        txtNew.setText(Texts.filterNew());
        txtNew.setTextColor(Colors.introDescription());
        txtNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
        txtNew.setTypeface(fontFamily500);
        txtNew.setGravity(Gravity.CENTER);
        txtNew.setSingleLine();
        txtNew.setPadding(depricatedM10, depricatedM12, depricatedM10, depricatedM12);
        txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
        txtNew.setOnClickListener(new SortClickListener(this, 1));
        sortBar.addView(txtNew, linearParam(0, WRAP_CONTENT, 1, depricatedM4, depricatedAf(10), depricatedAf(10), depricatedM4));


        txtAlphabet = new TextView(baseActivity);
        txtAlphabet.setText(Texts.filterAlphabet());
        txtAlphabet.setTextColor(Colors.introDescription());
        txtAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize12);
        txtAlphabet.setTypeface(fontFamily500);
        txtAlphabet.setGravity(Gravity.CENTER);
        txtAlphabet.setSingleLine();
        txtAlphabet.setPadding(depricatedM10, depricatedM12, depricatedM10, depricatedM12);
        txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
        txtAlphabet.setOnClickListener(new SortClickListener(this, 2));

        sortBar.addView(txtAlphabet, linearParam(0, WRAP_CONTENT, 1, depricatedM4, depricatedAf(10), depricatedM4, depricatedM4));

        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(44);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // With clipping off, rows scroll through the bottom padding, so the padding only adds a
        // gap after the last row.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, depricatedM16);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));

        parent.addView(recyclerView, consParam(0, 0, -sortBar.getId(), 0, 0, 0, -1, depricatedM24, depricatedM24, -1));

        wordModels = new ArrayList<>();
        // Restores the last sort, defaulting to NEW; a stored 3 is rewritten as NEW both here and
        // in storage.
        sort = AppLoader.sharedPreferences.getInt("vocab box last filter", NEW);
        if (sort == 3) {
            sort = NEW;
            AppLoader.editor.putInt("vocab box last filter", NEW).apply();
        }
        // Only the three codes are handled; any other stored value leaves wordModels empty and no
        // button highlighted.
        switch (sort) {
            case NEW: {
                // Reverse copy: source [a, b, c] gives wordModels [c, b, a].
                for (int i = mainWords.length - 1; i >= 0; i--)
                {
                    wordModels.add(mainWords[i]);
                }

                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtNew.setTextColor(Colors.green100());
                break;
            }

            case OLD: {
                wordModels.addAll(Arrays.asList(mainWords));

                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtOld.setTextColor(Colors.green100());
                break;
            }

            case ALPHABET: {
                orderByAlphabet();

                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtAlphabet.setTextColor(Colors.green100());
                break;
            }
        }

        // Runs after sort is final, so ALPHABET gets its header rows.
        adapter = new VocabBoxAdapter(createAdapterItems(), this);
        recyclerView.setAdapter(adapter);
        return parent;
    }

    private void unlockAfterOldClick() {
        clickable = true;
    }

    /**
     * Sets the shared lock, posts delayed task code 0 after Dimen.DELAY_LOCK_CLICK, then sorts; a
     * click while the lock is set is ignored.
     */
    private void onOldClick(View view) {
        if (!clickable) {
            return;
        } else {
            clickable = false;
        }

        AppLoader.handler.postDelayed(new FragmentDelayedTask(this, 0), Dimen.DELAY_LOCK_CLICK);
        sortClick(OLD);
    }

    private void unlockAfterNewClick() {
        clickable = true;
    }

    /**
     * Same lock-then-sort sequence as onOldClick, with delayed task code 2.
     */
    private void onNewClick(View view) {
        if (!clickable) {
            return;
        } else {
            clickable = false;
        }

        AppLoader.handler.postDelayed(new FragmentDelayedTask(this, 2), Dimen.DELAY_LOCK_CLICK);
        sortClick(NEW);
    }

    private void unlockAfterAlphabetClick() {
        clickable = true;
    }

    /**
     * Same lock-then-sort sequence as onOldClick, with delayed task code 1.
     */
    private void onAlphabetClick(View view) {
        if (!clickable) {
            return;
        } else {
            clickable = false;
        }

        AppLoader.handler.postDelayed(new FragmentDelayedTask(this, 1), Dimen.DELAY_LOCK_CLICK);
        sortClick(ALPHABET);
    }

    private void popWhenEmpty() {
        // Pops this fragment off the base activity's stack.
        baseActivity.popFragment(true, 0, 0);
    }

    /**
     * Rebuilds wordModels for type, then starts the fade-out (alpha to 0, slide down 100 px); the
     * adapter keeps the old rows until ListFadedOutListener swaps them at the end, so the change
     * happens while the list is invisible.
     */
    private void showSortedList(int type) {
        wordModels.clear();
        switch (type) {
            case OLD: {
                wordModels.addAll(Arrays.asList(mainWords));
                break;
            }
            case ALPHABET: {
                orderByAlphabet();
                break;
            }
            case NEW:
            default: {
                for (int i = mainWords.length - 1; i >= 0; i--)
                {
                    wordModels.add(mainWords[i]);
                }
                break;
            }
        }
        // fade the list out, then swap the data in ListFadedOutListener
        recyclerView.animate().alpha(0.0F).setDuration(190);
        // The listener is set on the view's shared ViewPropertyAnimator, so it receives the end of
        // this fade-out.
        recyclerView.animate().translationY(100.0F).setDuration(195).setListener(new ListFadedOutListener(this));
    }

    // Entry points used by the click, delayed-task and list-task classes
    public static void dispatchNewClick(VocabBoxFragment fragment, View view) {
        fragment.onNewClick(view);
    }

    public static void dispatchUnlockAfterNewClick(VocabBoxFragment fragment) {
        fragment.unlockAfterNewClick();
    }

    public static void dispatchShowSortedList(VocabBoxFragment fragment, int type) {
        fragment.showSortedList(type);
    }

    public static void dispatchAlphabetClick(VocabBoxFragment fragment, View view) {
        fragment.onAlphabetClick(view);
    }

    public static void dispatchUnlockAfterAlphabetClick(VocabBoxFragment fragment) {
        fragment.unlockAfterAlphabetClick();
    }

    public static void dispatchOldClick(VocabBoxFragment fragment, View view) {
        fragment.onOldClick(view);
    }

    public static void dispatchPopWhenEmpty(VocabBoxFragment fragment) {
        fragment.popWhenEmpty();
    }

    public static void dispatchUnlockAfterOldClick(VocabBoxFragment fragment) {
        fragment.unlockAfterOldClick();
    }

    public static VocabBoxAdapter getAdapter(VocabBoxFragment fragment) {
        return fragment.adapter;
    }

    public static RecyclerView getRecyclerView(VocabBoxFragment fragment) {
        return fragment.recyclerView;
    }

    /**
     * Builds rows from the fragment's current wordModels and sort without changing either.
     */
    public static ArrayList<VocabBoxAdapterDataItem> buildAdapterItems(VocabBoxFragment fragment) {
        return fragment.createAdapterItems();
    }

    /**
     * Rereads the box into mainWords and rebuilds wordModels for the current sort, then replaces
     * the adapter rows at once, with no fade. On a null or empty read it posts the pop task and
     * returns, leaving wordModels cleared and the adapter rows unchanged.
     */
    private void refreshData() {
        wordModels.clear();
        mainWords = HamyarDatabase.getInstance().readVocabBox();
        if (mainWords == null || mainWords.length == 0)
        {
            AppLoader.handler.post(new FragmentDelayedTask(this, 3)); // pops this fragment
            return;
        }
        // Case order does not matter here: ALPHABET still matches its own label, and only values
        // outside the three codes reach default.
        switch (sort) {
            case OLD: {
                wordModels.addAll(Arrays.asList(mainWords));
                break;
            }
            case NEW:
            default: {
                for (int i = mainWords.length - 1; i >= 0; i--)
                {
                    wordModels.add(mainWords[i]);
                }
                break;
            }
            case ALPHABET: {
                orderByAlphabet();
                break;
            }
        }
        adapter.updateDataset(createAdapterItems());
    }

    /**
     * Copies mainWords in array order and sorts by the key WordAlphabetKey gives; List.sort is
     * stable, so words with equal keys keep their array order.
     */
    private void orderByAlphabet() {
        wordModels.clear();
        wordModels.addAll(Arrays.asList(this.mainWords));
        wordModels.sort(Comparator.comparing(new WordAlphabetKey()));
    }

    /**
     * One WORD row per entry of wordModels; with ALPHABET, a header row comes before each word
     * whose first character differs, ignoring case, from the last header. Example: [apple, Ant,
     * bee] gives header a, apple, Ant, header b, bee. Every word must be non-empty, since
     * charAt(0) is read.
     */
    private ArrayList<VocabBoxAdapterDataItem> createAdapterItems() {
        ArrayList<VocabBoxAdapterDataItem> items = new ArrayList<>();
        String alphabetKey = "";
        String key = "";
        for (int i = 0; i < wordModels.size(); i++)
        {
            if (sort == ALPHABET) {
                key = String.valueOf(wordModels.get(i).getWord().charAt(0));

                if (!alphabetKey.equalsIgnoreCase(key)) {
                    // The stored key is upper-cased in the user target locale, while the header
                    // shows the character as written; the case-insensitive compare puts 'a' and
                    // 'A' in one group.
                    alphabetKey = key.toUpperCase(new Locale(TargetManager.getUserTarget()));
                    items.add(new VocabBoxAdapterDataItem(key, VocabBoxAdapterDataType.ALPHABET));
                }
            }

            items.add(new VocabBoxAdapterDataItem(wordModels.get(i), VocabBoxAdapterDataType.WORD));
        }
        return items;
    }

    /**
     * Hands the rebuild to a ShowSortedListTask posted on AppLoader.handler instead of running it
     * inside the click call.
     */
    private void viewList(int type) {
        AppLoader.handler.post(new ShowSortedListTask(type, 3, this));
    }

    /**
     * Stops any playing item first, even when the sort is unchanged; clicking the active button
     * does nothing else.
     */
    private void sortClick(int type) {
        VocabBoxAdapter.WordHolder.stopPlayingItem(baseActivity);
        if (sort != type) {
            sortListBy(type);
        }
    }

    /**
     * Unhighlights the old sort's button, stores type in sort, highlights its button, saves it
     * under the key read at creation, then posts the rebuild. sort must change before viewList, as
     * createAdapterItems checks it when the rows are rebuilt.
     */
    private void sortListBy(int type) {
        switch (sort) {
            case NEW: {
                txtNew.setTextColor(Colors.introDescription());
                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
                break;
            }
            case OLD: {
                txtOld.setTextColor(Colors.introDescription());
                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
                break;
            }
            case ALPHABET: {
                txtAlphabet.setTextColor(Colors.introDescription());
                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), depricatedR12, depricatedR12));
                break;
            }
        }
        sort = type;

        switch (sort) {
            case NEW: {
                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtNew.setTextColor(Colors.green100());
                break;
            }
            case OLD: {
                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtOld.setTextColor(Colors.green100());
                break;
            }
            case ALPHABET: {
                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), depricatedR12, depricatedR12));
                txtAlphabet.setTextColor(Colors.green100());
                break;
            }
        }

        // apply writes asynchronously, so the click does not wait on storage.
        AppLoader.editor.putInt("vocab box last filter", type);
        AppLoader.editor.apply();

        viewList(type);
    }

    /**
     * Pops this fragment after the base back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baseActivity.popFragment(true);
    }

    /**
     * On becoming visible, restores this screen's status bar and reloads the words, since the box
     * may have changed while hidden; playback is paused both when hiding and when showing.
     */
    @Override
    public void onHideChange(boolean isHidden) {
        if (!isHidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
            refreshData();
        }
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the AudioPlayer from getInstance along with the view.
        AudioPlayer.getInstance(baseActivity).destroy();
    }

    @Override
    public void onPause() {
        // Playback is paused before the base onPause runs.
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
        super.onPause();
    }

    /**
     * At the end of the fade-out it rebuilds the adapter rows from the already sorted wordModels,
     * posts delayed task code 4 carrying this listener 100 ms later, and swaps itself out of the
     * animator.
     */
    static class ListFadedOutListener extends AnimatorListenerAdapter {

        final VocabBoxFragment fragment;

        public ListFadedOutListener(VocabBoxFragment fragment) {
            this.fragment = fragment;
        }

        // Entry point used by the delayed-task class
        public static void dispatchAnimateRecyclerIn(ListFadedOutListener listener) {
            listener.animateRecyclerIn();
        }

        /**
         * Returns the list to full opacity and its resting position over 150 ms, reversing the
         * fade-out.
         */
        private void animateRecyclerIn() {
            VocabBoxFragment.getRecyclerView(fragment).animate().alpha(1.0F).setDuration(150);
            VocabBoxFragment.getRecyclerView(fragment).animate().translationY(0.0F).setDuration(150);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            VocabBoxFragment.getAdapter(fragment).updateDataset(VocabBoxFragment.buildAdapterItems(fragment));
            AppLoader.handler.postDelayed(new FragmentDelayedTask(this, 4), 100);
            VocabBoxFragment.getRecyclerView(fragment).animate().setListener(new ListFadedInListener(this));
        }
    }

    /**
     * Does nothing at animation end; it replaces ListFadedOutListener on the shared animator so the
     * fade-in cannot rerun the data swap.
     */
    static class ListFadedInListener extends AnimatorListenerAdapter {

        /**
         * The fade-out listener that installed this one.
         */
        final ListFadedOutListener parentListener;

        public ListFadedInListener(ListFadedOutListener parentListener)
        {
            this.parentListener = parentListener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    }
}
