/*
 * Shows a bottom sheet that looks up a word, alone or inside a sentence with its translation, and
 * hands all view and lookup work to a DictionaryLogic built in onCreateView. The constructors
 * store the word, its span and the texts, and derive a hash from them. onSaveInstanceState writes
 * these under fixed keys so that onCreateView can restore them when the fragment is recreated
 * through the no-argument constructor. onCreateView posts a delayed step that expands the sheet,
 * and onDestroyView cancels that step, frees the logic and runs the optional dismiss callback.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class DictionaryDialog extends BottomSheetDialogFragment {

    private int startIndex;
    private int endIndex;
    private String word;
    private String translatedText;
    private String originalText;
    private DictionaryLogic logic;
    private Runnable dismissAction;
    /**
     * Held in a final field so the same Runnable instance that is posted can later be removed with
     * removeCallbacks.
     */
    private final Runnable configureAction = this::configureBottomSheet;
    /**
     * Passed to DictionaryLogic, which names its lookup request with it so the request can be
     * cancelled.
     */
    private String hash;

    /**
     * An empty word marks an instance made without arguments, which is the case onCreateView
     * checks before restoring saved state.
     */
    public DictionaryDialog() {
        startIndex = 0;
        endIndex = 0;
        word = "";
        hash = Utils.generateHash(word + startIndex, null);
    }

    public DictionaryDialog(String word) {
        startIndex = 0;
        endIndex = 0;
        this.word = word;
        hash = Utils.generateHash(word + startIndex, null);
    }

    /**
     * A span with endIndex equal to startIndex is accepted. The hash includes the sentence, so the
     * same word at the same index in two different sentences gets different hashes.
     */
    public DictionaryDialog(String originalText, String word, int startIndex, int endIndex) {
        if (endIndex < startIndex)
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        this.originalText = originalText;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.word = word;
        hash = Utils.generateHash(originalText + word + startIndex, null);
    }

    public DictionaryDialog(String originalText, String translatedText, String word, int startIndex, int endIndex) {
        if (endIndex < startIndex)
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.word = word;
        this.translatedText = translatedText;
        this.originalText = originalText;
        hash = Utils.generateHash(originalText + translatedText + word + startIndex, null);
    }

    /**
     * Finds the Material bottom sheet container in the dialog and expands it. Skipping the
     * collapsed state means a downward drag hides the sheet instead of stopping at the peek
     * height. It runs 50 ms after onCreateView, once the dialog window has been set up.
     */
    private void configureBottomSheet() {
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setSkipCollapsed(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;
        // State is restored only when the word is empty; otherwise the constructor values win.
        if (word.isEmpty() && savedInstanceState != null) {
            originalText = savedInstanceState.getString("originalText");
            translatedText = savedInstanceState.getString("translatedText");
            word = savedInstanceState.getString("word");
            startIndex = savedInstanceState.getInt("startIndex");
            endIndex = savedInstanceState.getInt("endIndex");
            hash = savedInstanceState.getString("hash");
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            AppLoader.handler.postDelayed(configureAction, 50);
        }

        setCancelable(true);

        // The logic gets this::dismiss so its close button and failure paths can close the sheet;
        // its root view becomes this fragment's view.
        logic = new DictionaryLogic(activity, this::dismiss, originalText, translatedText, word, startIndex, endIndex, hash);
        return logic.getParenView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("originalText", originalText);
        outState.putString("translatedText", translatedText);
        outState.putString("word", word);
        outState.putInt("startIndex", startIndex);
        outState.putInt("endIndex", endIndex);
        outState.putString("hash", hash);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending expand step if the view is destroyed within the 50 ms delay.
        AppLoader.handler.removeCallbacks(configureAction);
        if (logic != null)
            logic.freeMemory();
        logic = null;
        // Runs on every view destruction, not only when the user dismisses the sheet.
        if (dismissAction != null)
            dismissAction.run();
        super.onDestroyView();
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
