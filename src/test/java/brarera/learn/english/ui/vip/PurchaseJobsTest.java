package brarera.learn.english.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.apiModels.models.purchase.checkPay.response.CheckPayResponseModel;
import brarera.learn.english.model.apiModels.models.purchase.startPurchaseProcess.PurchaseModel;
import brarera.learn.english.payment.gateway.CheckPaymentListener;
import brarera.learn.english.payment.gateway.StartPurchaseListener;
import brarera.learn.english.payment.gateway.gatewayImpl.GooglePlayGateway;
import brarera.learn.english.payment.gateway.gatewayImpl.ZarinPalGateway;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.LaunchFragment;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.Bill.BillDialog;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.ui.dialog.bottom.discount.DiscountDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.customview.VipCardView;
import brarera.learn.english.ui.payments.PaymentsFragment;
import brarera.learn.english.ui.receipt.ReceiptActivity;
import brarera.learn.english.ui.subscription.PromotionFragment;

/**
 * The VIP, checkout, promotion, payments and receipt jobs through the app against the backend
 * stand-in. The stand-in never reports a payment, so every purchase stays unpaid.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseJobsTest {

    /**
     * The VIP screen from the side menu: plans from "vip", the bill of a started purchase, the
     * gateway page, then the receipt the app shows on return, which checks the payment: unpaid;
     * its Back leads to the home.
     */
    @Test
    public void vipPurchaseEndsInAnUnpaidReceipt() {
        BaseActivity activity = AppRun.signIn();
        clickMenu(activity, Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()));
        VipFragment vip = AppRun.await(activity, VipFragment.class);
        assertTrue("plans shown", AppRun.runUntil(() -> vip.getView().findViewById(13) != null, 10000));
        assertTrue(AppRun.texts(vip.getView()).contains(Texts.vip() + " 1 " + Texts.month() + " Bronze"));

        vip.getView().findViewById(13).performClick();
        assertTrue("bill shown", AppRun.runUntil(() -> bill(activity) != null && bill(activity).getView() != null, 10000));
        String authority = AppLoader.sharedPreferences.getString("authority pay", "");
        // the app keeps the authority of the payment the backend opened (its request may go out
        // twice, so the backend may hold two)
        assertFalse(authority.isEmpty());
        Map<String, Object> payment = lastPayment();
        byText(bill(activity).getView(), Texts.purchase()).performClick();
        assertGatewayOpened(authority);

        // the user comes back from the gateway page to the receipt
        ActivityController<ReceiptActivity> controller = Robolectric.buildActivity(ReceiptActivity.class).setup();
        ReceiptActivity receipt = controller.get();
        assertTrue("receipt shown", AppRun.runUntil(() -> receipt.findViewById(10) != null, 10000));
        assertEquals(Texts.failedPay(), ((TextView) receipt.findViewById(10)).getText().toString());
        assertEquals(Texts.backPay(), ((TextView) receipt.findViewById(13)).getText().toString());
        assertEquals("", AppLoader.sharedPreferences.getString("authority pay", ""));
        assertEquals(false, payment.get("paid"));
        assertEquals(0, account().permission);
        assertFalse(AccountManager.getSubscriptionModel().hasSubscribed());

        receipt.findViewById(53).performClick();
        assertTrue("support dialog", AppRun.runUntil(() -> find(receipt.getFM().getFragments(), SupportDialog.class) != null, 5000));

        // Back: the app starts again and builds the home once the banners come anew (getBanners),
        // at once, not after the request's 15 s time-out
        receipt.findViewById(54).performClick();
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class, shadowOf(receipt).getNextStartedActivity()).setup().get();
        assertTrue("home built", AppRun.runUntil(() -> home.getCurrentFragment() instanceof MainFragment
                && ((MainFragment) home.getCurrentFragment()).homeFragment.recyclerView != null, 10000));
        controller.pause().stop().destroy();
    }

    /**
     * Back from the receipt asks the home to start again (the flags ReceiptLogic sets): the home,
     * resumed once more while its launch screen still shows, goes on to the home screen.
     */
    @Test
    public void receiptRestartResumedDuringLaunchReachesHome() {
        BaseActivity activity = AppRun.signIn();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        BaseActivity.restartApp = true;
        BaseActivity.restartAppSource = "Receipt";
        instrumentation.callActivityOnResume(activity);
        activity.getFM().executePendingTransactions();
        assertTrue(activity.getCurrentFragment() instanceof LaunchFragment);
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        assertTrue("home built", AppRun.runUntil(() -> activity.getCurrentFragment() instanceof MainFragment, 20000));
    }

    /**
     * Checkout from the profile's subscription card: the first purchase code lowers the price, and
     * the buy button opens the gateway page for the lowered price.
     */
    @Test
    public void checkoutFromProfileOpensTheGateway() {
        BaseActivity activity = AppRun.signIn();
        BottomNavigationView nav = find(activity.getWindow().getDecorView(), BottomNavigationView.class);
        nav.findViewById(74).performClick();
        VipCardView[] card = new VipCardView[1];
        assertTrue("profile card", AppRun.runUntil(() -> (card[0] = find(activity.getWindow().getDecorView(), VipCardView.class)) != null
                && card[0].findViewById(53) != null, 10000));
        card[0].findViewById(53).performClick();
        CheckoutFragment checkout = AppRun.await(activity, CheckoutFragment.class);
        String buy = Texts.buyButton("Bronze");
        assertTrue("plans shown", AppRun.runUntil(() -> byText(checkout.getView(), buy) != null, 10000));

        first(checkout.getView(), v -> Texts.discountWithCode("WELCOME10").equals(String.valueOf(v.getContentDescription()))).performClick();
        assertTrue("code applied", AppRun.runUntil(() -> byText(checkout.getView(), "135,000 Toman") != null, 10000));

        byText(checkout.getView(), buy).performClick();
        String[] authority = new String[1];
        assertTrue(AppRun.runUntil(() -> !(authority[0] = AppLoader.sharedPreferences.getString("authority pay", "")).isEmpty(), 10000));
        assertGatewayOpened(authority[0]);
        assertEquals(1, lastPayment().get("type"));
        assertEquals(135000, lastPayment().get("price"));
        assertEquals(0, account().permission);
    }

    /** The payments history from the side menu lists paid purchases only: none. */
    @Test
    public void paymentsHistoryIsEmptyWhileNothingIsPaid() {
        BaseActivity activity = AppRun.signIn();
        clickMenu(activity, Texts.pays());
        PaymentsFragment payments = AppRun.await(activity, PaymentsFragment.class);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(payments.getView()).contains(Texts.emptyPayments()), 10000));
    }

    /** The payments history still shows when the app is stopped and started while its request runs. */
    @Test
    public void paymentsHistoryShowsAfterAStopWhileLoading() {
        BaseActivity activity = AppRun.signIn();
        clickMenu(activity, Texts.pays());
        // one task at a time, so the screen stops before the reply's task runs
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!(activity.getCurrentFragment() instanceof PaymentsFragment && activity.getCurrentFragment().getView() != null)
                && System.currentTimeMillis() < end)
            if (looper.isIdle())
                looper.idleFor(Duration.ofMillis(1));
            else
                looper.runOneTask();
        View payments = activity.getCurrentFragment().getView();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(payments).contains(Texts.emptyPayments()), 10000));
    }

    /** The promotion screen the app loads by name leads to the VIP plans. */
    @Test
    public void promotionLeadsToThePlans() {
        BaseActivity activity = AppRun.signIn();
        PromotionFragment.loadClass(activity);
        PromotionFragment promotion = AppRun.await(activity, PromotionFragment.class);
        AppRun.runUntil(() -> false, Dimen.DELAY_LOCK_CLICK);
        promotion.getView().findViewById(54).performClick();
        VipFragment vip = AppRun.await(activity, VipFragment.class);
        assertTrue("plans shown", AppRun.runUntil(() -> vip.getView().findViewById(13) != null, 10000));
    }

    /**
     * A discount code on the VIP screen: a wrong one is refused, a good one lowers the monthly price
     * shown, and the bill of the purchase then names its percentage and the lowered price.
     */
    @Test
    public void discountCodeLowersThePriceAndTheBill() {
        BaseActivity activity = AppRun.signIn();
        clickMenu(activity, Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()));
        VipFragment vip = AppRun.await(activity, VipFragment.class);
        assertTrue("plans shown", AppRun.runUntil(() -> vip.getView().findViewById(13) != null, 10000));
        vip.getView().findViewById(55).performClick();
        DiscountDialog[] dialog = new DiscountDialog[1];
        assertTrue("discount dialog", AppRun.runUntil(() -> (dialog[0] = find(activity.getFM().getFragments(), DiscountDialog.class)) != null
                && dialog[0].getView() != null, 5000));

        ((TextView) dialog[0].getView().findViewById(60)).setText("NOCODE");
        dialog[0].getView().findViewById(55).performClick();
        TextView error = dialog[0].getView().findViewById(14);
        assertTrue("code refused", AppRun.runUntil(() -> error.getVisibility() == View.VISIBLE, 5000));
        assertEquals(Texts.wrongDiscount(), error.getText().toString());

        ((TextView) dialog[0].getView().findViewById(60)).setText("welcome10");
        dialog[0].getView().findViewById(55).performClick();
        TextView price = vip.getView().findViewById(11);
        assertTrue(price.getText().toString().contains("150,000"));
        // Bronze: 150,000 a month less 10 %
        assertTrue("price lowered", AppRun.runUntil(() -> price.getText().toString().contains("135,000"), 5000));

        vip.getView().findViewById(13).performClick();
        assertTrue("bill shown", AppRun.runUntil(() -> bill(activity) != null && bill(activity).getView() != null, 10000));
        String billText = String.join("\n", AppRun.texts(bill(activity).getView()));
        assertTrue(billText, billText.contains("10\u066a " + Texts.discount()));
        assertEquals(135000, lastPayment().get("price"));
        assertEquals(false, lastPayment().get("paid"));

        // made again by the system after the process was ended, the sheet has lost its caller and closes
        new DiscountDialog().show(activity.getFM(), null);
        activity.getFM().executePendingTransactions();
        assertTrue(AppRun.runUntil(() -> find(activity.getFM().getFragments(), DiscountDialog.class) == null, 5000));
    }

    /**
     * Purchase error paths: Play billing, which the stand-in leaves unavailable, starts no purchase
     * flow; a check without a stored authority fails in both gateways; the receipt then offers a
     * retry instead of a result.
     */
    @Test
    public void purchaseErrorPathsStayUnpaid() {
        BaseActivity activity = AppRun.signIn();
        GooglePlayGateway play = GooglePlayGateway.newInstance(activity);
        PurchaseModel[] started = new PurchaseModel[1];
        play.openGateway(null, 3, new StartPurchaseListener() {
            @Override
            public void onFailure(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onSuccess(PurchaseModel purchaseModel) {
                started[0] = purchaseModel;
            }
        });
        assertTrue("purchase started", AppRun.runUntil(() -> started[0] != null, 10000));
        AppRun.runUntil(() -> false, 300);
        play.purchase(started[0]);
        assertTrue(AppRun.runUntil(() -> Texts.noConnection().equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("", AppLoader.sharedPreferences.getString("tempAuthorityPay", ""));

        String[] failure = new String[2];
        play.verifyPaymentGateway(failureInto(failure, 0));
        ZarinPalGateway.getInstance(activity).verifyPaymentGateway(failureInto(failure, 1));
        assertEquals(Texts.checkPaymentErrorNoAuthority(), failure[0]);
        assertEquals(Texts.checkPaymentErrorNoAuthority(), failure[1]);

        ActivityController<ReceiptActivity> controller = Robolectric.buildActivity(ReceiptActivity.class).setup();
        assertTrue("retry offered", AppRun.runUntil(() -> find(controller.get().getFM().getFragments(), FailedConnectionDialog.class) != null, 5000));
        assertEquals(0, account().permission);
        controller.pause().stop().destroy();
    }

    private static CheckPaymentListener failureInto(String[] messages, int index) {
        return new CheckPaymentListener() {
            @Override
            public void onFailure(String description, CheckPayResponseModel responseModel) {
                messages[index] = description;
            }

            @Override
            public void onSuccess(CheckPayResponseModel model) {
                throw new AssertionError("checked without an authority");
            }
        };
    }

    private static void assertGatewayOpened(String authority) {
        Intent[] intent = new Intent[1];
        assertTrue("gateway page", AppRun.runUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(intent[0].getAction()), 10000));
        assertEquals(BackendServer.url() + "/pay/" + authority, intent[0].getDataString());
    }

    private static Store.Account account() {
        return BackendServer.store().account(AccountManager.getAccount());
    }

    private static Map<String, Object> lastPayment() {
        Store.Account account = account();
        assertFalse("a payment kept", account.payments.isEmpty());
        return account.payments.get(account.payments.size() - 1);
    }

    private static BillDialog bill(BaseActivity activity) {
        return find(activity.getFM().getFragments(), BillDialog.class);
    }

    private static <T> T find(Iterable<?> items, Class<T> type) {
        for (Object item : items)
            if (type.isInstance(item))
                return type.cast(item);
        return null;
    }

    /** Clicks the side menu row with the given description. */
    private static void clickMenu(BaseActivity activity, String description) {
        View[] row = new View[1];
        assertTrue("menu row " + description, AppRun.runUntil(() -> (row[0] = first(activity.getWindow().getDecorView(),
                v -> description.equals(String.valueOf(v.getContentDescription())))) != null, 10000));
        row[0].performClick();
    }

    private static View byText(View root, String text) {
        return first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return type.cast(first(root, type::isInstance));
    }

    private static View first(View view, java.util.function.Predicate<View> test) {
        if (test.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null)
                    return found;
            }
        return null;
    }
}
