/*
 * Shows the upgrade-subscription screen as a bottom sheet whose view and click handling come from
 * UpgradeSubscriptionLogic. Create it with newInstance and call setShowWarning before showing it,
 * because onCreateView reads that flag when it builds the logic and hands it the dismissDialog
 * callback. The logic's root view becomes the fragment's view, and onViewCreated then sets up the
 * sheet's behaviour. Both dismissDialog and the framework's onDismiss call freeMemory on the
 * logic.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class UpgradeSubscriptionDialog extends BottomSheetDialogFragment {

    /**
     * Built in onCreateView and null until then.
     */
    private UpgradeSubscriptionLogic logic;
    /**
     * Read only in onCreateView, so a later change has no effect on a view that is already built.
     */
    private boolean showWarning;

    /**
     * Public so the framework can recreate the fragment; create instances with newInstance.
     * Retaining the instance keeps showWarning across configuration changes.
     */
    public UpgradeSubscriptionDialog() {
        setRetainInstance(true);
    }


    /**
     * Passed to the logic as its dismiss action. It closes the sheet first and then releases the
     * logic's view.
     */
    private void dismissDialog() {
        this.dismiss();
        logic.freeMemory();
    }




    public static void closeDialog(UpgradeSubscriptionDialog dialog) {
        dialog.dismissDialog();
    }





    public static UpgradeSubscriptionDialog newInstance() {
        return new UpgradeSubscriptionDialog();
    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity. Without a host no view is returned and logic stays
        // unset.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return null;

        // The navigation bar fix runs only when the dialog and its window already exist.
        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity,getDialog().getWindow());

        logic = new UpgradeSubscriptionLogic(activity, showWarning ,this::dismissDialog);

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

        // The behaviour is looked up on the content view's parent container, not on the content
        // view itself.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        // The value passed is the screen height minus two M16 dimensions and one M48 dimension.
        behavior.z(AppLoader.heightScreen - (Dimen.depricatedM16 * 2 + Dimen.depricatedM48));
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public UpgradeSubscriptionDialog setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
        return this;
    }
}
