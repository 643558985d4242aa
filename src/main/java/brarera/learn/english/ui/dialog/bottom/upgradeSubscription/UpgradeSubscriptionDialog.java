/*
 * Presents the subscription-upgrade screen as a bottom sheet whose content view comes from
 * UpgradeSubscriptionLogic. Callers build it with newInstance and must call setShowWarning before
 * it is shown, because onCreateView passes that flag to the logic once, when it constructs it. The
 * logic gets dismissDialog as its close callback. The view is freed through freeMemory both in
 * dismissDialog and in onDismiss, so that path may free it twice.
 */
package brarera.learn.english.ui.dialog.bottom.upgradeSubscription;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public class UpgradeSubscriptionDialog extends BottomSheetDialogFragment {
    private boolean showWarning;
    private UpgradeSubscriptionLogic logic;

    /**
     * Retained across configuration changes, so showWarning and logic survive activity recreation.
     * Public so the framework can recreate the fragment; build instances through newInstance.
     */
    public UpgradeSubscriptionDialog() {
        setRetainInstance(true);
    }

    private void dismissDialog() {
        dismiss();
        logic.freeMemory();
    }

    public static UpgradeSubscriptionDialog newInstance() {
        return new UpgradeSubscriptionDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The host activity must be a BaseActivity. When the fragment has no activity, no view and
        // no logic are created.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity == null)
            return null;

        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(baseActivity, getDialog().getWindow());

        logic = new UpgradeSubscriptionLogic(baseActivity, showWarning, this::dismissDialog);
        return logic.getParenView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        logic.freeMemory();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The BottomSheetBehavior sits on the sheet's parent view. For example, a screen height of
        // 2000 with an M16 of 40 and an M48 of 120 gives a peek height of 2000 - (80 + 120) =
        // 1800.
        BottomSheetBehavior.from(((View) view.getParent()))
                .setPeekHeight(AppLoader.heightScreen - (2 * Dimen.depricatedM16 + Dimen.depricatedM48));
    }

    public UpgradeSubscriptionDialog setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;

        return this;
    }
}
