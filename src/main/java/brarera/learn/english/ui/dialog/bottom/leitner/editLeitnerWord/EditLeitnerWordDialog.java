/*
 * A bottom-sheet fragment that hosts the form for editing one Leitner word. onCreateView builds
 * EditLeitnerWordLogic with this fragment's dismiss as its close action and returns the logic's
 * root view. onDestroyView frees that logic and its views. The listener must be set before
 * onCreateView runs, because it is copied into the logic only at that point.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.editLeitnerWord;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public final class EditLeitnerWordDialog extends BottomSheetDialogFragment
{
    private final WordModel wordModel;
    private EditLeitnerWordLogic logic;
    private OnEditLeitnerWordListener onEditLeitnerWordListener;

    public EditLeitnerWordDialog(WordModel wordModel)
    {
        this.wordModel = wordModel;
    }

    /**
     * Leaves wordModel null. onCreateView then dismisses the sheet at once, since nothing can be
     * edited.
     */
    public EditLeitnerWordDialog()
    {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        BaseActivity activity = (BaseActivity) getActivity();

        if (activity == null)
        {
            return null;
        }
        if (wordModel == null)
        {
            dismiss();
            return null;
        }

        // The activity window does not adjust for the keyboard, while the dialog window resizes.
        // The sheet makes room for the keyboard, and the screen behind it stays where it is.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        logic = new EditLeitnerWordLogic(activity, wordModel, this::dismiss);
        // A listener set after this line no longer reaches the logic, because only the fragment's
        // field would change.
        logic.setOnEditLeitnerWordListener(onEditLeitnerWordListener);
        setCancelable(true);

        return logic.getParenView();
    }

    @Override
    public void onDestroyView()
    {
        // Both references are dropped before super.onDestroyView, so a later onCreateView starts
        // from new logic and needs a new listener.
        onEditLeitnerWordListener = null;
        if (logic != null)
        {
            logic.freeMemory();
        }
        logic = null;

        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        View view = getView();
        if (view != null)
        {
            // The sheet is the parent of the fragment's view. Forcing STATE_EXPANDED shows the
            // whole form on open instead of a partly collapsed sheet.
            BottomSheetBehavior.from((View) view.getParent())
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void setOnEditLeitnerWordListener(OnEditLeitnerWordListener listener)
    {
        onEditLeitnerWordListener = listener;
    }

}
