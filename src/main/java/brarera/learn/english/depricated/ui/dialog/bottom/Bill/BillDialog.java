/*
 * Shows a purchase bill as a cancelable bottom sheet. Callers get an instance from newInstance,
 * give it the purchase data and a pay click listener through the chained setters, and then show
 * it. onCreateView passes both to a BillLogic that builds the content view, and onDestroyView asks
 * that logic to release it.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.HideTextRunnable;

public class BillDialog extends BottomSheetDialogFragment {

  private BillLogic logic;

  private View.OnClickListener onClickListener;
  PurchaseModel purchaseModel;

  /**
   * The constructor is private, so instances come only from newInstance. setRetainInstance keeps
   * this fragment and its model and listener fields across activity re-creation instead of
   * rebuilding it.
   */
  private BillDialog() {
    setRetainInstance(true);
  }

  public static BillDialog newInstance() {
    return new BillDialog();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity == null)
      return null;

    if (getDialog() != null && getDialog().getWindow() != null) {
      Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
    }

    // purchaseModel must be set by this point, because BillUi reads it while it builds the view.
    logic = new BillLogic(activity, purchaseModel, onClickListener);
    logic.setDismissAction(new HideTextRunnable(this, 9));
    setCancelable(true);
    return logic.getParenView();
  }

  @Override
  public void onDestroyView() {
    logic.freeMemory();
    super.onDestroyView();
  }

  public BillDialog setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
    return this;
  }

  public BillDialog setPurchaseData(PurchaseModel purchaseModel){
    this.purchaseModel = purchaseModel;
    return this;
  }
}
