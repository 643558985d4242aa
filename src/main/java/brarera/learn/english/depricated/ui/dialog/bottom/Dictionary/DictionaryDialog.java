/*
 * Shows a dictionary lookup for one word as a bottom sheet, optionally with the sentence it came
 * from, its translation and the word's character range. These values and a hash derived from them
 * are written to the saved state bundle. onCreateView restores them when the fragment came back
 * through the no-argument constructor, then hands them to a DictionaryLogic that builds the
 * content. onDestroyView releases that logic and then runs any dismiss action the caller set.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.DictionaryRunnable;
import unnamed.Log2;

public class DictionaryDialog extends BottomSheetDialogFragment {

  /**
   * No-argument form, used by fragment re-creation. The empty word is what marks the fields to be
   * restored from saved state.
   */
  public DictionaryDialog() {
    startIndex = 0;
    endIndex = 0;
    word = "";
    hash = Utils.generateHash(word + "0", null);
  }

  public DictionaryDialog(String word) {
    startIndex = 0;
    endIndex = 0;
    this.word = word;
    hash = Utils.generateHash(word + "0", null);
  }

  public DictionaryDialog(String originalText, String word, int startIndex, int endIndex) {
    if (endIndex < startIndex) {
      Log2.logError("endIndex can not be smaller than startIndex");
      throw null;
    }
    this.originalText = originalText;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.word = word;
    hash = Utils.generateHash(originalText + word + startIndex, null);
  }

  public DictionaryDialog(String originalText, String translatedText, String word, int startIndex, int endIndex) {
    if (endIndex < startIndex) {
      Log2.logError("endIndex can not be smaller than startIndex");
      throw null;
    }
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.word = word;
    this.translatedText = translatedText;
    this.originalText = originalText;

    hash = Utils.generateHash(originalText + translatedText + word + startIndex, null);
  }

  private String hash;
  private String originalText;
  private int startIndex;
  private int endIndex;
  private String word;
  private String translatedText;

  private DictionaryLogic logic;
  private Runnable dismissAction;

  public static void expandBottomSheet(DictionaryDialog dictionaryDialog){
    dictionaryDialog.expandBottomSheetBehavior();
  }

  /**
   * Needs a live dialog, because getDialog() is used without a null check. The sheet container is
   * found by the Material library's design_bottom_sheet id.
   */
  private void expandBottomSheetBehavior() {
    Dialog dialog = getDialog();
    FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
    behavior.A(BottomSheetBehavior.STATE_EXPANDED);
    behavior.D = true;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    BaseActivity activity = (BaseActivity) getActivity();

    if (activity == null)
      return null;

    // Restores only when no word was supplied, so a dialog built with a word keeps its constructor
    // values.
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
      // Posted to run 50 ms later on the app handler, and only when the dialog window exists.
      AppLoader.handler.postDelayed(new DictionaryRunnable(this,0), 50);
    }

    setCancelable(true);
    logic = new DictionaryLogic(activity, new DictionaryRunnable(this,1), originalText, translatedText, word, startIndex, endIndex, hash);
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
    // The logic is released before the dismiss action runs, and logic stays null until
    // onCreateView runs again.
    if (logic != null)
      logic.freeMemory();
    logic = null;
    if (dismissAction != null)
      dismissAction.run();
    super.onDestroyView();
  }

  public void setDismissAction(Runnable dismissAction) {
    this.dismissAction = dismissAction;
  }
}
