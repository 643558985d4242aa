/*
 * Serves as the base for the app's code-built dialog fragments. The constructor fixes a window
 * size and a cancel flag, and onCreateView gives each subclass an empty ConstraintLayout in
 * mainParent to fill. onViewStateRestored later applies the size, the animation, the cancel flag
 * and a null background to the dialog window.
 */
package brarera.learn.english.ui.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import brarera.learn.english.R;

public class BaseDialog extends DialogFragment {

    private final int width, height;
    private final boolean cancelable;
    /**
     * Root view created in onCreateView; subclasses must call super.onCreateView before adding any
     * child to it.
     */
    public ConstraintLayout mainParent;

    public BaseDialog(int width, int height, boolean cancelable) {
        this.width = width;
        this.height = height;
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be dropped before the dialog's content is set, and that happens
        // only after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mainParent = new ConstraintLayout(getContext());

        return mainParent;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = R.style.PauseDialogAnimation;
            window.setLayout(width, height);
            getDialog().setCancelable(cancelable);
            window.setBackgroundDrawable(null);
        }
    }
}
