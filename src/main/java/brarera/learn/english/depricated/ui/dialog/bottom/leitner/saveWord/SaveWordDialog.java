/*
 * Shows a word-saving bottom sheet whose view and behaviour come from SaveWordLogic, which is
 * built in onCreateView with the word, the result listener and the dialog's own dismiss as its
 * close action. After the view is created, the sheet is expanded on a short delay. Cancelling is
 * forwarded to the listener, and onDestroyView releases the logic's view before the fragment's own
 * teardown.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SaveWordDialog extends BottomSheetDialogFragment {
    private final WordModel wordModel;
    private SaveWordResultListener resultListener;
    private SaveWordLogic logic;

    public SaveWordDialog(WordModel wordModel) {
        this.wordModel = wordModel;
    }

    public SaveWordDialog() {
        // Leaves wordModel null, so a dialog built this way dismisses itself as soon as its view
        // is requested.
        this(null);
    }

    /**
     * Call this before the view is created: the listener is handed to SaveWordLogic in
     * onCreateView, so setting it later does not reach the logic.
     */
    public void setResultListener(SaveWordResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;
        if (wordModel == null) {
            dismiss();
            return null;
        }
        if (getDialog() != null && getDialog().getWindow() != null){
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            // Deferred 50 ms through the shared handler; expandBottomSheet re-checks the dialog
            // and window because either may be gone by then.
            AppLoader.handler.postDelayed(SaveWordDialog.this::expandBottomSheet,50);
        }
        setCancelable(true);

        // The logic starts its limit-data request as soon as it is constructed, so the network
        // call begins here.
        logic = new SaveWordLogic(activity, this::dismiss,wordModel,resultListener);
        return logic.getParenView();
    }

    private void expandBottomSheet() {
        if (getDialog() == null || getDialog().getWindow() == null) return;
        // design_bottom_sheet is the container id used by the Material bottom-sheet dialog; when
        // it is absent, nothing is changed.
        FrameLayout bottomSheet = (FrameLayout) getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            final BottomSheetBehavior bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
            if (AccountManager.getSubscriptionModel().hasSubscribed()) {
                bottomSheetBehaviour.A(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehaviour.A(BottomSheetBehavior.STATE_EXPANDED);
            }
            bottomSheetBehaviour.D = true;
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (resultListener != null) resultListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Frees the logic's UI before the fragment view is torn down; later navigator callbacks
        // then find no ui and return.
        if (logic != null) logic.freeMemory();
        logic = null;
        super.onDestroyView();
    }
}
