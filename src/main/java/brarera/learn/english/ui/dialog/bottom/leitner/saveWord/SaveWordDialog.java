/*
 * Shows a word-saving bottom sheet whose content and behaviour come from SaveWordLogic, which
 * onCreateView builds from the word, the host activity, a dismiss callback and the result
 * listener. Shortly after creation the sheet is expanded. A user cancel is forwarded to the
 * listener, and onDestroyView releases the logic's view.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;

public class SaveWordDialog extends BottomSheetDialogFragment {
    private final WordModel wordModel;
    private SaveWordLogic logic;
    private SaveWordResultListener resultListener;

    public SaveWordDialog(WordModel wordWrapper) {
        wordModel = wordWrapper;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, which leaves
     * wordModel null, so a re-created dialog dismisses itself in onCreateView.
     */
    public SaveWordDialog() {
        this(null);
    }

    /**
     * Must be called before onCreateView, because the listener is handed to SaveWordLogic only
     * once, when it is built there.
     */
    public void setResultListener(SaveWordResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return null;
        }
        if (wordModel == null) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            // The 50 ms delay makes the bottom sheet lookup run after this method has returned its
            // view, not while the view is still being created.
            AppLoader.handler.postDelayed(this::expandBottomSheet, 50);
        }
        setCancelable(true);

        logic = new SaveWordLogic(activity, this::dismiss, wordModel, resultListener);

        return logic.getParenView();
    }

    /**
     * Fires when the user cancels the sheet, which setCancelable(true) allows. A plain dismiss()
     * from the logic does not pass through here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Tears down SaveWordUi. Afterwards the logic's ui is null, so late server replies skip
        // their UI updates.
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;
        super.onDestroyView();
    }

    private void expandBottomSheet() {
        if (getDialog() == null) {
            return;
        }
        FrameLayout bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> login_bottom_sheet = BottomSheetBehavior.from(bottomSheet);
        if (AccountManager.getSubscriptionModel().hasSubscribed()) {
            login_bottom_sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            login_bottom_sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        login_bottom_sheet.setSkipCollapsed(true);
    }
}
