package brarera.learn.english.depricated.model.account.subscription;

import brarera.learn.english.model.account.subscription.SubscriptionType;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;
import unnamed.Log2;

/**
 * Represents a subscription model for the user, which includes a subscription type and remaining days.
 * <p>
 * This class provides utilities to manage subscriptions, including checking the status,
 * setting the remaining days, and parsing subscription information from JSON.
 */
public class SubscriptionModel {
    private SubscriptionType subscriptionType;
    private int remainedDays;

    public SubscriptionModel() {
        this.subscriptionType = SubscriptionType.NONE;
        this.remainedDays = 0;
    }

    /**
     * Constructor to initialize a SubscriptionModel instance.
     * <p>
     * validate some rules:
     * <ul>
     *   <li>If the subscription type is not GOLD and the remaining days are -1, an exception is thrown.</li>
     *   <li>If the subscription type is NONE, remaining days are set to 0.</li>
     *   <li>If remaining days are 0, the subscription type is set to NONE.</li>
     * </ul>
     *
     * @param subscriptionType The subscription type.
     * @param remainedDays     The remaining days of the subscription.
     */
    private SubscriptionModel(SubscriptionType subscriptionType, int remainedDays) {
        // Validates subscription time constraints
        if (subscriptionType != SubscriptionType.GOLD && remainedDays == -1)
            Log2.fail("remained days == -1 |none-gold subscriptions can not have infinite time!");

        // The order is NONE forcing 0 days, then 0 days forcing NONE. For example, (NONE, 5) gives
        // (NONE, 0), (BRONZE, 0) gives (NONE, 0), and (GOLD, -1) stays infinite.
        if (subscriptionType == SubscriptionType.NONE) this.remainedDays = 0;
        else this.remainedDays = remainedDays;
        // This tests the argument, not the field already adjusted above.
        if (remainedDays == 0)
            this.subscriptionType = SubscriptionType.NONE;
        else this.subscriptionType = subscriptionType;
    }

    public int getRemainedDays() {
        return remainedDays;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * GOLD counts as subscribed even at 0 days, which upgradeSubscription or setRemainedDays can
     * produce.
     */
    public boolean hasSubscribed() {
        return remainedDays > 0 || subscriptionType == SubscriptionType.GOLD;
    }

    public boolean hasSubscribedToNoneGold() {
        return subscriptionType == SubscriptionType.BRONZE || subscriptionType == SubscriptionType.SILVER;
    }

    public boolean isSubscriptionGold() {
        return subscriptionType == SubscriptionType.GOLD;
    }

    /**
     * Only GOLD passes the constructor with -1. setRemainedDays can still set -1 on any type.
     */
    public boolean isSubscriptionTimeInfinite() {
        return remainedDays == -1;
    }

    /**
     * This bypasses the constructor rules, so the type is not adjusted when days reach 0.
     */
    public void setRemainedDays(int remainedDays) {
        this.remainedDays = remainedDays;
    }

    /**
     * An unknown permission number becomes NONE, and vip is stored unchecked.
     */
    public void upgradeSubscription(int permission, int vip) {
        subscriptionType = SubscriptionType.fromInt(permission);
        setRemainedDays(vip);
    }

    public static SubscriptionModel fromJson(JSONObject jsonObject) {
        try {
            int subscriptionTypeIndex = jsonObject.getInt("permission");
            // The range 0..3 matches the SubscriptionType values. These RuntimeExceptions are not
            // JSONException, so they propagate to the caller instead of returning null.
            if (subscriptionTypeIndex > 3 || subscriptionTypeIndex < 0)
                throw new RuntimeException("permission field in userInfo jason has an invalid value! " +
                        "\n jsonObject.getInt(\"permission\"): " + subscriptionTypeIndex);
            int remainedDays = jsonObject.getInt("vip");
            if (remainedDays < -1)
                throw new RuntimeException("vip field in userInfo jason has an invalid value! " +
                        "\n jsonObject.getInt(\"vip\"): " + remainedDays);
            return new SubscriptionModel(SubscriptionType.fromInt(subscriptionTypeIndex), remainedDays);
        } catch (JSONException e) {
            DebugLog.logException(e);
            // A missing or non-integer "permission" or "vip" returns null.
            return null;
        }
    }

}
