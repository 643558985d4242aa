/*
 * Shared base for the app's dialogs. It builds an empty ConstraintLayout, mainParent, that
 * subclasses fill after calling super.onCreateView. Once the window exists, it applies the size,
 * animation and cancel flag given to the constructor.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import brarera.learn.english.R;

public class BaseDialog extends DialogFragment {

    private final int w, h;
    private final boolean cancelable;
    public ConstraintLayout mainParent;

    public BaseDialog(int width, int height, boolean cancelable) {
        this.w = width;
        this.h = height;
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, so it sits here ahead of
        // returning the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mainParent = new ConstraintLayout(getContext());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // Width and height are the raw values from the constructor, applied in
            // onViewStateRestored, after the window has been built.
            window.setLayout(w, h);
            getDialog().setCancelable(cancelable);
            // Clearing the window background leaves only mainParent's own drawable visible.
            window.setBackgroundDrawable(null);
        }
    }
}
