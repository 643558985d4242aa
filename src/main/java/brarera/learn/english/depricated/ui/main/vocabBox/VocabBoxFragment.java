/*
 * Shows the saved vocabulary words in a list that the user can order three ways: reversed input
 * order, input order, or alphabetical with letter headers. setup() must supply the word array
 * before the view is built, because onViewFragmentCreate reads it and rebuilds the ordered list
 * from it. onViewFragmentCreate also restores the last chosen order from shared preferences. A
 * filter tap recolours the buttons, saves the choice and then posts an animated swap of the
 * adapter data. When the fragment is shown again, its words are reloaded from the database, and it
 * pops itself if none are left.
 */
package brarera.learn.english.depricated.ui.main.vocabBox;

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

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.Toolbar;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.main.vocabBox.listAdapter.VocabBoxAdapter;
import brarera.learn.english.depricated.ui.main.vocabBox.listAdapter.VocabBoxAdapterDataItem;
import brarera.learn.english.depricated.ui.main.vocabBox.listAdapter.VocabBoxAdapterDataType;
import brarera.learn.english.depricated.ui.skill.vocabulary.parent.VocabularyParentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class VocabBoxFragment extends BaseFragment {

    /**
     * These values are also written to shared preferences under "vocab box last filter", so
     * changing them changes how saved choices are read back.
     */
    public static final int NEW = 0;
    public static final int OLD = 1;
    public static final int ALPHABET = 2;


    /**
     * Source array in the order it was supplied; every ordering is rebuilt from it, and NEW walks
     * it backwards.
     */
    private WordModel[] mainWords;
    private RecyclerView recyclerView;
    private VocabBoxAdapter adapter;
    private TextView txtOld, txtNew, txtAlphabet;
    private int sort = NEW;
    /**
     * Current display order, rebuilt in place from mainWords; adapter items and
     * openVocabParentFragment positions are derived from it.
     */
    private ArrayList<WordModel> wordModels;
    /**
     * Turned off for Dimen.DELAY_LOCK_CLICK after a filter tap so rapid taps cannot start
     * overlapping re-sorts.
     */
    public boolean clickable = true;


    public VocabBoxFragment() {
        // setRetainInstance keeps this instance, and so its fields, across configuration changes.
        this.backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Turns wordModels into adapter rows, adding a letter header before each new first letter only
     * in ALPHABET mode. Example with Apple, apricot, banana: "A" differs from the empty start so
     * header "A" is added; "a" equals "A" ignoring case so no header; "b" adds header "b".
     */
    private ArrayList<VocabBoxAdapterDataItem> createAdapterItems() {
        ArrayList<VocabBoxAdapterDataItem> items = new ArrayList<>();
        String lastWordHeader = "";
        for (int i = 0; i < wordModels.size(); i++) {
            if (sort == ALPHABET) {
                String currentWordHeader = String.valueOf(wordModels.get(i).getWord().charAt(0));
                if (!lastWordHeader.equalsIgnoreCase(currentWordHeader)) {
                    // The stored header is upper-cased with the target-language locale, but the
                    // comparison ignores case, so upper and lower first letters share one header.
                    lastWordHeader = currentWordHeader.toUpperCase(new Locale(TargetManager.getUserTarget()));
                    items.add(new VocabBoxAdapterDataItem(currentWordHeader, VocabBoxAdapterDataType.ALPHABET));
                }
            }

            items.add(new VocabBoxAdapterDataItem(wordModels.get(i), VocabBoxAdapterDataType.WORD));
        }
        return items;
    }

    /**
     * Must be called before the view is created; returns this so it can be chained at
     * construction.
     */
    public VocabBoxFragment setup(WordModel[] inputWords) {
        mainWords = inputWords;
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fragment is popped after the base handling runs.
        baseActivity.popFragment(true);
    }


    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.wordsSaved(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // Ids are set before getId() is handed to Param.consParam for the next view, so each must
        // stay unique inside parent.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        LinearLayout hLayout = new LinearLayout(baseActivity);
        hLayout.setId(31);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        hLayout.setWeightSum(3);
        hLayout.setPadding(Dimen.depricatedM12 + Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM12 + Dimen.depricatedM8, Dimen.depricatedM12);
        parent.addView(hLayout, Param.consParam(0, -2, -toolbar.getId(), 0, 0, -1, -1, -1, -1, -1));


        txtOld = new TextView(baseActivity);
        txtOld.setId(12);
        txtOld.setText(Texts.filterOld());
        txtOld.setTextColor(Colors.introDescription());
        txtOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtOld.setGravity(Gravity.CENTER);
        txtOld.setTypeface(AppLoader.fontFamily500);
        txtOld.setSingleLine();
        txtOld.setPadding(Dimen.depricatedM10, Dimen.depricatedM12, Dimen.depricatedM10, Dimen.depricatedM12);
        txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        txtOld.setOnClickListener(this::onOldFilterClick);

        hLayout.addView(txtOld, Param.linearParam(0, -2, 1, Dimen.depricatedM4, Theme.depricatedAf(10), Theme.depricatedAf(10), Dimen.depricatedM4));


        txtNew = new TextView(baseActivity);
        txtNew.setId(13);
        txtNew.setText(Texts.filterNew());
        txtNew.setTextColor(Colors.introDescription());
        txtNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtNew.setTypeface(AppLoader.fontFamily500);
        txtNew.setGravity(Gravity.CENTER);
        txtNew.setSingleLine();
        txtNew.setPadding(Dimen.depricatedM10, Dimen.depricatedM12, Dimen.depricatedM10, Dimen.depricatedM12);
        txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        txtNew.setOnClickListener(this::onNewFilterClick);

        hLayout.addView(txtNew, Param.linearParam(0, -2, 1, Dimen.depricatedM4, Theme.depricatedAf(10), Theme.depricatedAf(10), Dimen.depricatedM4));


        txtAlphabet = new TextView(baseActivity);
        txtAlphabet.setText(Texts.filterAlphabet());
        txtAlphabet.setTextColor(Colors.introDescription());
        txtAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtAlphabet.setTypeface(AppLoader.fontFamily500);
        txtAlphabet.setGravity(Gravity.CENTER);
        txtAlphabet.setSingleLine();
        txtAlphabet.setPadding(Dimen.depricatedM10, Dimen.depricatedM12, Dimen.depricatedM10, Dimen.depricatedM12);
        txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        txtAlphabet.setOnClickListener(this::onAlphabetFilterClick);

        // Unlike the other two buttons, this one has no id set and is not referenced by later
        // layout calls.
        hLayout.addView(txtAlphabet, Param.linearParam(0, -2, 1, Dimen.depricatedM4, Theme.depricatedAf(10), Dimen.depricatedM4, Dimen.depricatedM4));


        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(44);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, 0, 0, Dimen.depricatedM16);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list sits below the filter row through hLayout's id. Bottom padding with
        // clipToPadding off lets the last row scroll clear of the edge.
        parent.addView(recyclerView, Param.consParam(0, 0, -hLayout.getId(), 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, -1));


        wordModels = new ArrayList<>();
        // Restores the last chosen order and falls back to NEW when nothing is saved.
        sort = AppLoader.sharedPreferences.getInt("vocab box last filter", NEW);
        // A stored 3 matches none of the three orders, so it is replaced by NEW both here and in
        // preferences.
        if (sort == 3) {
            sort = NEW;
            AppLoader.editor.putInt("vocab box last filter", NEW).apply();
        }
        // Fills wordModels and highlights the matching button. Only the chosen button is
        // recoloured green; the other two keep the default colours set above.
        switch (sort) {
            case NEW:
                for (int i = mainWords.length - 1; i >= 0; i--)
                    wordModels.add(mainWords[i]);
                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtNew.setTextColor(Colors.green100());
                break;

            case OLD:
                wordModels.addAll(Arrays.asList(mainWords));
                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtOld.setTextColor(Colors.green100());
                break;

            case ALPHABET:
                orderByAlphabet();
                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtAlphabet.setTextColor(Colors.green100());
                break;
        }

        // Built last, after wordModels holds the restored order.
        adapter = new VocabBoxAdapter(createAdapterItems(), this);
        recyclerView.setAdapter(adapter);

        return parent;
    }

    /**
     * Each filter tap posts its own unlock; all three unlock methods only reset clickable.
     */
    private void onOldFilterClick(View view) {
        if (!clickable) return;

        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
        sortClick(OLD);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void onNewFilterClick(View view) {
        if (!clickable) return;

        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClickAlt, Dimen.DELAY_LOCK_CLICK);
        sortClick(NEW);
    }

    private void unlockClickAlt() {
        clickable = true;
    }

    private void onAlphabetFilterClick(View view) {
        if (!clickable) return;

        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClickLast, Dimen.DELAY_LOCK_CLICK);
        sortClick(ALPHABET);
    }

    private void unlockClickLast() {
        clickable = true;
    }

    /**
     * The pop is posted from refreshData so it runs after the current callback returns.
     */
    private void popBackIfEmpty() {
        baseActivity.popFragment(true, 0, 0);
    }

    /**
     * Rebuilds wordModels for the given order; any unknown value falls through to NEW. The adapter
     * data is swapped only after the fade-out ends.
     */
    private void updateListFor(int type) {
        wordModels.clear();
        switch (type) {
            default:
            case NEW:
                for (int i = mainWords.length - 1; i >= 0; i--)
                    wordModels.add(mainWords[i]);
                break;

            case OLD:
                wordModels.addAll(Arrays.asList(mainWords));
                break;

            case ALPHABET:
                orderByAlphabet();
                break;
        }
        // Both calls share the view's single ViewPropertyAnimator, so the listener set on the next
        // line fires once, when this combined fade-and-slide ends.
        recyclerView.animate().alpha(0).setDuration(190);
        recyclerView.animate().translationY(100).setDuration(195).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The data is swapped while the list is invisible and shifted down 100 px, so the
                // reordering itself is not seen.
                adapter.updateDataset(createAdapterItems());

                // After a 100 ms pause the list fades and slides back in over 150 ms.
                AppLoader.handler.postDelayed(() -> {
                    recyclerView.animate().alpha(1).setDuration(150);
                    recyclerView.animate().translationY(0).setDuration(150);
                }, 100);

                // The animator keeps its listener for later animations. Replacing it with an empty
                // one stops the fade-in from re-triggering this dataset swap and fade-in in a
                // loop.
                recyclerView.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
            }
        });
    }

    /**
     * Copies mainWords and sorts it by String natural order, which is case-sensitive, so
     * upper-case initials come before lower-case ones.
     */
    private void orderByAlphabet() {
        wordModels.clear();
        wordModels.addAll(Arrays.asList(mainWords));
        wordModels.sort(Comparator.comparing(WordModel::getWord));
    }

    /**
     * Reloads from the database while keeping the current order, and updates the adapter without
     * animation. An empty or null result leaves wordModels cleared and posts a pop instead.
     */
    private void refreshData() {
        wordModels.clear();
        mainWords = HamyarDatabase.getInstance().readVocabBox();
        if (mainWords == null || mainWords.length == 0) {
            AppLoader.handler.post(this::popBackIfEmpty);
            return;
        }
        switch (sort) {
            default:
            case NEW:
                for (int i = mainWords.length - 1; i >= 0; i--)
                    wordModels.add(mainWords[i]);
                break;

            case OLD:
                wordModels.addAll(Arrays.asList(mainWords));
                break;

            case ALPHABET:
                orderByAlphabet();
                break;
        }
        adapter.updateDataset(createAdapterItems());
    }

    private void sortClick(int newSort) {
        // Playback of any item is stopped on every filter tap, even if the order does not change.
        VocabBoxAdapter.WordHolder.stopPlayingItem(baseActivity);

        // Tapping the already active filter does nothing more.
        if (sort != newSort) {
            sortListBy(newSort);
        }
    }

    /**
     * Resets the previously active button to the default colours before sort is overwritten, then
     * highlights the new one.
     */
    private void sortListBy(int newSort) {
        switch (sort) {
            case NEW:
                txtNew.setTextColor(Colors.introDescription());
                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                break;
            case OLD:
                txtOld.setTextColor(Colors.introDescription());
                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                break;
            case ALPHABET:
                txtAlphabet.setTextColor(Colors.introDescription());
                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.edtBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                break;
        }

        sort = newSort;
        switch (sort) {
            case NEW:
                txtNew.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtNew.setTextColor(Colors.green100());
                break;
            case OLD:
                txtOld.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtOld.setTextColor(Colors.green100());
                break;
            case ALPHABET:
                txtAlphabet.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Colors.green100(), Dimen.depricatedR12, Dimen.depricatedR12));
                txtAlphabet.setTextColor(Colors.green100());
                break;
        }

        // Saving here lets the next onViewFragmentCreate restore this order.
        AppLoader.editor.putInt("vocab box last filter", sort);
        AppLoader.editor.apply();
        viewList(sort);
    }

    /**
     * Posting lets the button recolouring finish in the current turn before the list animation
     * starts.
     */
    private void viewList(int newSort) {
        AppLoader.handler.post(() -> updateListFor(newSort));
    }

    /**
     * Stops both audio sources so sound does not continue after the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
        super.onPause();
    }

    @Override
    public void onHideChange(boolean hide) {
        // On becoming visible, the status bar colour is restored and the list is reloaded, so the
        // list matches what the database now holds. Audio is paused whether it is hidden or shown.
        if (!hide) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
            refreshData();
        }
        AudioPlayer.getInstance(baseActivity).pause();
        TextToSpeechEngine.getInstance(baseActivity).pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the AudioPlayer instance after the base class has torn down the view.
        AudioPlayer.getInstance(baseActivity).destroy();
    }

    /**
     * Passes the word's index in the current display order, not in mainWords; indexOf gives -1
     * when no element equals the word.
     */
    public void openVocabParentFragment(WordModel word) {
        int wordPosition = wordModels.indexOf(word);
        Log.i("Avery", "openVocabParentFragment: position: " + wordPosition);
        VocabularyParentFragment vocabularyParentFragment = new VocabularyParentFragment(wordPosition, null, null, VocabularyParentFragment.FragmentType.VOCAB_BOX, false, 0);
        baseActivity.pushFragment(vocabularyParentFragment, null);
    }
}
