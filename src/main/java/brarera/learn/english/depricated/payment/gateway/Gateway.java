package brarera.learn.english.depricated.payment.gateway;

import android.view.View;

import brarera.learn.english.depricated.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.depricated.ui.dialog.bottom.discount.DiscountModel;

public abstract class Gateway {

	protected String gatewayName;

	/**
	 * gatewayName is stored for subclasses; nothing in this class reads it.
	 */
	public Gateway(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	/**
	 * A bill click ignores the view and only starts purchase for the given model.
	 */
	public static void handleBillClick(Gateway gateway,
	                                   PurchaseModel purchaseModel, View view) {
		gateway.onBillClick(purchaseModel, view);
	}

	private void onBillClick(PurchaseModel purchaseModel, View view) {
		purchase(purchaseModel);
	}

	/**
	 * Each call returns a new listener bound to this gateway and this model.
	 */
	public View.OnClickListener getBillClickListener(PurchaseModel purchaseModel) {
		return view -> handleBillClick(this, purchaseModel, view);
	}

	public abstract void openGateway(DiscountModel discountModel,
	                                 int sku, StartPurchaseListener purchaseListener);

	public abstract void purchase(PurchaseModel purchaseModel);

	public abstract void startPurchaseProcess(String discountId, int sku,
	                                          StartPurchaseListener purchaseListener);

	public abstract void verifyPaymentGateway(CheckPaymentListener listener);

}
