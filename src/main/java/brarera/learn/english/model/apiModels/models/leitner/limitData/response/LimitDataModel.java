/*
 * Tracks one usage count against a free cap and a premium cap, plus whether further use is ALLOWED
 * or LIMITED for the current type. The instance is never changed in place: incrementCount and
 * decrementCount each return a new instance with the count moved by one and the status re-derived
 * against the cap for the current type. Callers must keep the returned object, because the
 * original stays as it was.
 */
package brarera.learn.english.model.apiModels.models.leitner.limitData.response;

import unnamed.ValueModel;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class LimitDataModel extends ValueModel {

    @SerializedName("count")
    private final int count;

    @SerializedName("maxPremium")
    private final int maxPremium;

    @SerializedName("maxFree")
    private final int maxFree;

    @SerializedName("status")
    private final LimitStatus status;

    @SerializedName("type")
    private final LimitType type;

    public LimitDataModel(int count, int maxPremium, int maxFree, LimitStatus status, LimitType type) {
        this.count = count;
        this.maxPremium = maxPremium;
        this.maxFree = maxFree;
        this.status = status;
        this.type = type;
    }

    @SerializedName("count")
    public int count() {
        return count;
    }

    @SerializedName("maxPremium")
    public int maxPremium() {
        return maxPremium;
    }

    @SerializedName("maxFree")
    public int maxFree() {
        return maxFree;
    }

    @SerializedName("status")
    public LimitStatus status() {
        return status;
    }

    @SerializedName("type")
    public LimitType type() {
        return type;
    }

    /**
     * The count reaches the cap for its type, or goes past it, and status becomes LIMITED: FREE
     * with maxFree 10 and count 9 gives count 10 and LIMITED. Any other type, including null,
     * keeps the old status, and the caps and type are carried over unchanged.
     */
    public LimitDataModel incrementCount() {

        int newCount = count() + 1;
        LimitType type = type();

        // The comparison is >= rather than ==, so a count already above the cap stays LIMITED.
        if (type == LimitType.FREE && newCount >= maxFree())
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.LIMITED, type);

        if (type == LimitType.PREMIUM && newCount >= maxPremium())
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.LIMITED, type);

        return new LimitDataModel(newCount, maxPremium(), maxFree(), status(), type);

    }

    /**
     * Drops the count by one, with no lower bound, so 0 becomes -1. Status becomes ALLOWED once
     * the count is below the cap for its type: FREE with maxFree 10 and count 10 gives count 9 and
     * ALLOWED.
     */
    public LimitDataModel decrementCount() {

        int newCount = count() - 1;
        LimitType type = type();

        if (type == LimitType.FREE && newCount < maxFree())
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.ALLOWED, type);

        if (type == LimitType.PREMIUM && newCount < maxPremium())
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.ALLOWED, type);

        // A type that matches neither branch keeps its status, as does a null type, which fails
        // both == checks.
        return new LimitDataModel(newCount, maxPremium(), maxFree(), status(), type);

    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof LimitDataModel))
            return false;
        LimitDataModel other = (LimitDataModel) o;
        return count == other.count
                && maxPremium == other.maxPremium
                && maxFree == other.maxFree
                && Objects.equals(status, other.status)
                && Objects.equals(type, other.type);
    }

    @Override
    public final int hashCode() {
        // This is standard 31-based chaining, so int overflow wraps silently and only spreads the
        // hash.
        int hash = (count * 31 + maxPremium) * 31 + maxFree;
        hash = hash * 31 + Objects.hashCode(status);
        return hash * 31 + Objects.hashCode(type);
    }

    @Override
    public final String toString() {
        return "LimitDataModel[count=" + count
                + ", maxPremium=" + maxPremium
                + ", maxFree=" + maxFree
                + ", status=" + status
                + ", type=" + type + "]";
    }

}
