package brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

/**
 * A modal bottom-sheet dialog for viewing the meaning of a Leitner word.
 * <p>
 * The view is built and controlled by {@link ViewLeitnerWordLogic}.
 * It presents the word information, plays audio, and allows editing or deletion.
 */
public final class ViewLeitnerWordDialog extends BottomSheetDialogFragment {
    private final WordModel leitnerWordModel;
    private ViewLeitnerWordLogic logic;
    private OnItemActionListener onItemActionListener;
    private boolean enableEdit;

    /**
     * Constructs the dialog with the given leitnerWordModel.
     *
     * @param leitnerWordModel The word to display.
     */
    public ViewLeitnerWordDialog(WordModel leitnerWordModel) {
        this.leitnerWordModel = leitnerWordModel;
        // Edit is enabled unless enableEdit(false) is called.
        enableEdit = true;
    }

    public ViewLeitnerWordDialog() {
        this(null);
    }

    /**
     * Sets whether the edit action is enabled in the dialog UI.
     */
    public ViewLeitnerWordDialog enableEdit(boolean enable) {
        // This takes effect only if called before onCreateView, because the flag is read once when
        // the logic is built.
        enableEdit = enable;
        return this;
    }

    /**
     * Builds the dialog view and initializes the logic controller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This returns no view when the dialog is not attached. The host must be a BaseActivity.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return null;
        if (leitnerWordModel == null) {
            dismiss();
            return null;
        }

        //=====================Fixing Container size====================
        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        //===============================================================
        // keyboard input
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        logic = new ViewLeitnerWordLogic(activity, leitnerWordModel, this::dismiss, enableEdit);
        // The listener is passed once here, so setOnItemActionListener must be called before the
        // view is created.
        logic.setOnItemActionListener(onItemActionListener);
        setCancelable(true);
        return logic.getParenView();
    }

    /**
     * Clears references and memory to prevent leaks.
     */
    @Override
    public void onDestroyView() {
        if (logic != null) {
            // freeMemory stops audio and tears down the UI. Nulling logic keeps later calls from
            // reaching the old controller.
            logic.freeMemory();
        }
        logic = null;
        super.onDestroyView();
    }

    /**
     * This is read only in onCreateView. Setting it later does not reach the existing logic.
     */
    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }
}
