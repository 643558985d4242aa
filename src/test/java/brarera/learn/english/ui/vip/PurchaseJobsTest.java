package brarera.learn.english.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.Bill.BillDialog;

/**
 * The VIP, checkout, payments and receipt jobs through the app against the backend stand-in. The
 * stand-in never reports a payment, so every purchase stays unpaid.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseJobsTest {

    /** The VIP screen from the side menu: plans from "vip", then a purchase that stays unpaid. */
    @Test
    public void vipScreenStartsAPurchaseThatStaysUnpaid() {
        BaseActivity activity = AppRun.signIn();
        clickMenu(activity, Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()));
        VipFragment vip = AppRun.await(activity, VipFragment.class);
        View pay = vip.getView().findViewById(13);
        assertTrue("plans shown", AppRun.runUntil(() -> vip.getView().findViewById(13) != null, 10000));
        System.out.println("VIP: " + AppRun.texts(vip.getView()));

        vip.getView().findViewById(13).performClick();
        assertTrue("bill shown", AppRun.runUntil(() -> bill(activity) != null, 10000));
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        Map<String, Object> payment = account.payments.get(account.payments.size() - 1);
        assertEquals(payment.get("authority"), AppLoader.sharedPreferences.getString("authority pay", ""));
        assertEquals(false, payment.get("paid"));
        assertEquals(0, account.permission);
        assertFalse(AccountManager.getSubscriptionModel().hasSubscribed());
    }

    private static BillDialog bill(BaseActivity activity) {
        for (Object f : activity.getFM().getFragments())
            if (f instanceof BillDialog)
                return (BillDialog) f;
        return null;
    }

    /** Clicks the side menu row with the given description, as the user does after opening it. */
    private static void clickMenu(BaseActivity activity, String description) {
        View[] row = new View[1];
        assertTrue("menu row " + description, AppRun.runUntil(
                () -> (row[0] = byDescription(activity.getWindow().getDecorView(), description)) != null, 10000));
        row[0].performClick();
    }

    private static View byDescription(View view, String description) {
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null)
                    return found;
            }
        return null;
    }
}
