/*
 * Tracks a usage count against a free or premium ceiling, together with whether further use is
 * allowed. The count changes only through decrementCount and incrementCount. Each returns a new
 * instance and leaves this one unchanged, recomputing the status against the ceiling that type
 * selects.
 */
package brarera.learn.english.depricated.model.apiModels.models.leitner.limitData.response;

import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitType;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.ValueModel;

public final class LimitDataModel extends ValueModel {

    /**
     * The current usage. Nothing bounds it, so decrementing at 0 yields -1.
     */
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
        super();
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
     * Lowers the count by one, and sets the status to ALLOWED once the count drops below the
     * ceiling for its type; for example, FREE with maxFree 10 going from 10 to 9 becomes ALLOWED.
     */
    public LimitDataModel decrementCount() {
        int newCount = this.count - 1;
        if (type() == LimitType.FREE && newCount < maxFree()) {
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.ALLOWED, type());
        }
        if (type() == LimitType.PREMIUM && newCount < maxPremium()) {
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.ALLOWED, type());
        }

        // Reached when the count is still at or above the ceiling, or when type is null, so the
        // previous status carries over unchanged.
        return new LimitDataModel(newCount, maxPremium(), maxFree(), status(), type());
    }

    /**
     * Raises the count by one, and sets LIMITED once the count reaches the ceiling; for example,
     * PREMIUM with maxPremium 5 going from 4 to 5 becomes LIMITED, while going from 3 to 4 keeps
     * the old status.
     */
    public LimitDataModel incrementCount() {
        int newCount = this.count + 1;
        if (type() == LimitType.FREE && newCount >= maxFree()) {
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.LIMITED, type());
        }
        if (type() == LimitType.PREMIUM && newCount >= maxPremium()) {
            return new LimitDataModel(newCount, maxPremium(), maxFree(), LimitStatus.LIMITED, type());
        }
        return new LimitDataModel(newCount, maxPremium(), maxFree(), status(), type());
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof LimitDataModel)) {
            return false;
        }
        LimitDataModel other = (LimitDataModel) o;
        return count == other.count
                && maxPremium == other.maxPremium
                && maxFree == other.maxFree
                && Objects.equals(status, other.status)
                && Objects.equals(type, other.type);
    }

    @Override
    public final int hashCode() {
        // Combines the three ints and the two enum hashes with multiplier 31, and int overflow
        // wraps silently.
        int result = count;
        result = result * 31 + maxPremium;
        result = result * 31 + maxFree;
        result = result * 31 + Objects.hashCode(status);
        return result * 31 + Objects.hashCode(type);
    }

    @Override
    public final String toString() {
        return "LimitDataModel[count=" + count + ", maxPremium=" + maxPremium + ", maxFree=" + maxFree
                + ", status=" + status + ", type=" + type + "]";
    }
}
