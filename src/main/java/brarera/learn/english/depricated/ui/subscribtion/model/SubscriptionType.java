/*
 * Names three subscription tiers, each carrying a fixed integer that fromValue maps back to its
 * tier.
 */
package brarera.learn.english.depricated.ui.subscribtion.model;

public enum SubscriptionType {
    BRONZE(1),
    SILVER(2),
    GOLD(3);

    private final int value;

    SubscriptionType(int value) {
        this.value = value;
    }

    /**
     * Returns null instead of throwing for values outside 1 to 3.
     */
    public static SubscriptionType fromValue(int value) {
        for (SubscriptionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
