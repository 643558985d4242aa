/*
 * Hosts the start-option choice in a bottom sheet. onCreateView builds a StartOptionLogic from the
 * host activity and the listener, hands it a dismiss task, blocks cancelling, and returns the view
 * the logic built. The listener is only supplied through newInstance; the public no-arg
 * constructor, which Android uses when it recreates a fragment, leaves it null and the sheet then
 * dismisses itself. onDestroyView releases the logic's views and drops it, so a later onCreateView
 * starts fresh.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.startOption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView.StartOption;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.DispatchTask;

public final class StartOptionDialog extends BottomSheetDialogFragment {

    public interface OnStartMethodSelectedListener{
        void onSelected(StartOption options);
    }

    public static StartOptionDialog newInstance(OnStartMethodSelectedListener listener) {
        return new StartOptionDialog(listener);
    }

    private StartOptionLogic logic;
    private final OnStartMethodSelectedListener listener;

    private StartOptionDialog(OnStartMethodSelectedListener listener) {
        this.listener = listener;
    }

    public StartOptionDialog() {
        this(null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return null;
        }
        // With no listener there is nowhere to report the choice, so the sheet closes instead of
        // showing.
        if (listener == null) {
            dismiss();
            return null;
        }

        if (getDialog() != null && getDialog().getWindow() != null) {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
        }

        logic = new StartOptionLogic(activity, listener);
        // The logic runs this task on submit before calling the listener; what it does is defined
        // by DispatchTask.
        logic.setDismissAction(new DispatchTask(this, 2));
        // Back presses and outside taps cannot close the sheet, so it closes through submit or the
        // null-listener path.
        setCancelable(false);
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
}
