/*
 * Sits between the bill dialog and its view. It builds BillUi at once in its constructor and
 * receives the pay button callback through BillNavigator.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Bill;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;

public class BillLogic implements BillNavigator {

  private BillUi ui;
  private Runnable dismissAction;
  private View.OnClickListener onClickListener;

  public BillLogic(BaseActivity activity, PurchaseModel model, View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
    ui = new BillUi(this, activity, model);
    ui.createView();
  }


  public void freeMemory() {
    ui.destroyView();
  }

  public ViewGroup getParenView() {
    return ui.getParentView();
  }

  public void setDismissAction(Runnable dismissAction) {
    this.dismissAction = dismissAction;
  }

  /**
   * Runs the dismiss action first and then passes the same button to the caller's listener.
   * setDismissAction must have been called before any click.
   */
  @Override
  public void onPayBtnClicked(View button) {
    dismissAction.run();
    onClickListener.onClick(button);
  }
}
