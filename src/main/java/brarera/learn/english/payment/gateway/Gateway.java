package brarera.learn.english.payment.gateway;

import android.view.View;

import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountModel;

public abstract class Gateway {

	protected String gatewayName;

	/**
	 * gatewayName is stored for subclasses; nothing in this class reads it.
	 */
	public Gateway(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	/**
	 * Each call returns a new listener bound to this gateway and this model. A bill click ignores
	 * the view and only starts the payment for the given model.
	 */
	public abstract View.OnClickListener getBillClickListener(PurchaseModel purchaseModel);

	public abstract void openGateway(DiscountModel discountModel,
	                                 int sku, StartPurchaseListener purchaseListener);

	/**
	 * Starts the payment for the model as a click on the bill's pay button would.
	 */
	public void purchase(PurchaseModel purchaseModel) {
		getBillClickListener(purchaseModel).onClick(null);
	}

	public abstract void startPurchaseProcess(String discountId, int sku,
	                                          StartPurchaseListener purchaseListener);

	public abstract void verifyPaymentGateway(CheckPaymentListener listener);

}
