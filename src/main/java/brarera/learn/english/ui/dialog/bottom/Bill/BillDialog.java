package brarera.learn.english.ui.dialog.bottom.Bill;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

/**
 * Bottom sheet fragment that shows a bill for a purchase and reports the pay click to the caller.
 * The purchase data and click listener must be set through the chained setters before the view is
 * created. onCreateView hands them to BillLogic, which builds the views at once, and gives
 * BillLogic this fragment's dismiss as its dismiss action.
 */
public class BillDialog extends BottomSheetDialogFragment {


    private BillLogic logic;
    private View.OnClickListener onClickListener;
    PurchaseModel purchaseModel;

    /**
     * Private, so instances come only from newInstance; retaining the instance keeps the fields
     * set by the setters across configuration changes.
     */
    private BillDialog() {
        setRetainInstance(true);
    }

    public static BillDialog newInstance() {
        return new BillDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Without an attached activity, no view is built.
        if (activity == null) return null;
        if (getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());

        logic = new BillLogic(activity,purchaseModel, onClickListener);
        logic.setDismissAction(this::dismiss);

        setCancelable(true);
        return logic.getParenView();
    }
    public BillDialog setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener= onClickListener;
        return this;
    }

    public  BillDialog setPurchaseData(PurchaseModel purchaseModel){
        this.purchaseModel= purchaseModel;
        return this;
    }
    @Override
    public void onDestroyView() {
        logic.freeMemory();
        super.onDestroyView();
    }
}
