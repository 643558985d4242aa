/*
 * Shows one Leitner word in a bottom sheet and hands the view and every action to a
 * ViewLeitnerWordLogic, which is created in onCreateView and released in onDestroyView. Edit mode
 * and the item listener are kept on the dialog and passed to the logic only when the view is
 * built.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.DispatchTask;

public final class ViewLeitnerWordDialog extends BottomSheetDialogFragment {

    private OnItemActionListener onItemActionListener;
    private ViewLeitnerWordLogic logic;
    private final WordModel leitnerWordModel;
    /**
     * Defaults to true; enableEdit has to be called before the view is created to take effect.
     */
    private boolean enableEdit;

    public ViewLeitnerWordDialog(WordModel item) {
        leitnerWordModel = item;
        enableEdit = true;
    }

    public ViewLeitnerWordDialog enableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();

        // Without a host activity no view is built and the logic stays null.
        if (activity == null) return null;

        if (getDialog() != null && getDialog().getWindow() != null) {

            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());

            getDialog().getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING);
        }
        activity.getWindow().setSoftInputMode(SOFT_INPUT_ADJUST_NOTHING);


        // The DispatchTask is the dismiss action that the logic runs on close, edit and delete.
        logic = new ViewLeitnerWordLogic(
                activity,
                leitnerWordModel,
                new DispatchTask(this, 21),
                enableEdit
        );

        // Only a listener set before this point reaches the logic; calling setOnItemActionListener
        // later does not update it.
        logic.setOnItemActionListener(onItemActionListener);

        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        if (logic != null) {
            logic.freeMemory();
        }
        logic = null;

        super.onDestroyView();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.onItemActionListener = listener;
    }
}
