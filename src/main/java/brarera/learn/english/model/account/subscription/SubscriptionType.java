/*
 * Subscription tiers with their integer codes 0 to 3.
 */
package brarera.learn.english.model.account.subscription;

public enum SubscriptionType {
    NONE(0),
    BRONZE(1),
    SILVER(2),
    GOLD(3);

    private final int value;

    SubscriptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any unmatched code falls back to NONE, so 5 gives NONE and the method never returns null.
     */
    public static SubscriptionType fromInt(int value) {
        for (SubscriptionType subscriptionType : SubscriptionType.values())
            if (subscriptionType.value == value) return subscriptionType;
        return NONE;
    }
}
