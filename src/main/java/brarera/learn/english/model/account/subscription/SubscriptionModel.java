/*
 * Pairs a subscription tier with its remaining days, where -1 means unlimited time. fromJson
 * range-checks the "permission" and "vip" fields before the private constructor normalizes the
 * pair. upgradeSubscription and setRemainedDays later write the fields directly, without those
 * checks.
 */
package brarera.learn.english.model.account.subscription;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionModel
{
    private SubscriptionType subscriptionType;
    private int remainedDays;

    public SubscriptionModel()
    {
        subscriptionType = SubscriptionType.NONE;
        remainedDays = 0;
    }

    private SubscriptionModel(SubscriptionType subscriptionType , int remainedDays)
    {

        boolean isGold = subscriptionType == SubscriptionType.GOLD;
        // Only GOLD may carry -1; for example (SILVER, -1) or (NONE, -1) throws before any field
        // is set.
        if (!isGold && remainedDays == -1)
        {
            throw new RuntimeException("remained days == -1 |none-gold subscriptions can not have infinite time!");
        }

        if (subscriptionType == SubscriptionType.NONE)
        {
            this.remainedDays = 0;
        } else
        {
            this.remainedDays = remainedDays;
        }

        // The test reads the parameter, so (SILVER, 0) and (GOLD, 0) both become NONE with 0 days,
        // and (NONE, 5) stays NONE with 0 stored.
        if (remainedDays == 0)
        {
            this.subscriptionType = SubscriptionType.NONE;
        } else
        {
            this.subscriptionType = subscriptionType;
        }
    }

    public static SubscriptionModel fromJson(JSONObject jsonObject)
    {
        try
        {
            int permission = jsonObject.getInt("permission");
            // Accepts 0 to 3 inclusive; any other value fails here, before
            // SubscriptionType.fromInt sees it.
            if (permission > 3 || permission < 0)
            {
                throw new RuntimeException("permission field in userInfo jason has an invalid value! \n" +
                        " jsonObject.getInt(\"permission\"): " + permission);
            }
            int remainedDays = jsonObject.getInt("vip");
            // -1 passes as the unlimited marker; -2 and below are rejected.
            if (remainedDays < -1)
            {
                throw new RuntimeException("vip field in userInfo jason has an invalid value! \n" +
                        " jsonObject.getInt(\"vip\"): " + remainedDays);
            }
            return new SubscriptionModel(SubscriptionType.fromInt(permission), remainedDays);
        } catch (JSONException e)
        {
            // A missing or non-integer field surfaces as an unchecked RuntimeException that wraps
            // the JSONException.
            throw new RuntimeException(e);
        }
    }

    public int getRemainedDays()
    {
        return remainedDays;
    }

    public SubscriptionType getSubscriptionType()
    {
        return subscriptionType;
    }

    public boolean hasSubscribed()
    {
        // GOLD counts as subscribed even with 0 days, a state that setRemainedDays(0) on a GOLD
        // model can reach.
        return remainedDays > 0 || subscriptionType == SubscriptionType.GOLD;
    }

    public boolean hasSubscribedToNoneGold()
    {
        return subscriptionType == SubscriptionType.BRONZE || subscriptionType == SubscriptionType.SILVER;
    }

    public boolean isSubscriptionGold()
    {
        return subscriptionType == SubscriptionType.GOLD;
    }

    public boolean isSubscriptionTimeInfinite()
    {
        return remainedDays == -1;
    }

    public void upgradeSubscription(int permission, int remainedDays)
    {
        subscriptionType = SubscriptionType.fromInt(permission);
        setRemainedDays(remainedDays);
    }

    public void setRemainedDays(int remainedDays)
    {
        this.remainedDays = remainedDays;
    }

}
