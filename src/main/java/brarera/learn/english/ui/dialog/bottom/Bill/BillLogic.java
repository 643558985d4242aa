package brarera.learn.english.ui.dialog.bottom.Bill;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.ui.common.BaseActivity;

/**
 * Connects BillUi to the dialog: it builds the views when constructed, and on a pay click it runs
 * the dismiss action and then the caller's listener.
 */
public class BillLogic implements BillNavigator{
    private Runnable dismissAction;
    private BillUi ui;
    private View.OnClickListener onClickListener;

    public BillLogic(BaseActivity activity, PurchaseModel purchaseModel, View.OnClickListener onClickListener) {
        this.onClickListener=onClickListener;
        ui = new BillUi(this,activity, purchaseModel);
        ui.createView();
    }

    public void freeMemory(){
        ui.destroyView();
    }
    public ViewGroup getParenView(){
        return ui.getParentView();
    }
    @Override
    public void onPayBtnClicked(View view) {
        // The dismiss action must be set before a pay click; the sheet is dismissed before the
        // listener runs.
        dismissAction.run();
        onClickListener.onClick(view);
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
