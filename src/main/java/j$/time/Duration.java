/*
 * Holds a signed length of time as whole seconds plus a nanosecond part that stays non-negative,
 * so -0.5 s is -1 s plus 500,000,000 ns. Factories build that form, create reuses ZERO when both
 * parts are zero, and toMillis and toString turn it back into a signed count or ISO-8601 text such
 * as PT1H2M5S.
 */
package j$.time;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.math.BigInteger;

public final class Duration implements Comparable, Serializable {
    private static final long serialVersionUID = 3078945930695997490L;
    public static final Duration ZERO = new Duration(0, 0);
    public final long seconds;
    public final int nanos;

    static {
        BigInteger.valueOf(1000000000L);
    }

    /**
     * Reading the object straight from a stream always fails; serialization goes through the
     * object returned by writeReplace.
     */
    private void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    private Object writeReplace() {
        return new r((byte) 1, this);
    }

    public static Duration ofNanos(long j) {
        long j2 = j / 1000000000;
        int i = (int) (j % 1000000000);
        // Java's % keeps the dividend's sign, so -1 ns gives i = -1; borrowing one second yields
        // -1 s and 999,999,999 ns.
        if (i < 0) {
            i = (int) (((long) i) + 1000000000);
            j2--;
        }
        return create(j2, i);
    }

    public static Duration ofMinutes(long j) {
        return create(Math.multiplyExact(j, 60), 0);
    }

    public static Duration create(long j, int i) {
        if ((((long) i) | j) == 0) {
            return ZERO;
        }
        return new Duration(j, i);
    }

    public Duration(long j, int i) {
        this.seconds = j;
        this.nanos = i;
    }

    public final int compareTo(Object obj) {
        Duration duration = (Duration) obj;
        int compare = Long.compare(this.seconds, duration.seconds);
        if (compare != 0) {
            return compare;
        }
        // Subtracting nanos cannot overflow while both lie in 0..999,999,999.
        return this.nanos - duration.nanos;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Duration)) {
            return false;
        }
        Duration duration = (Duration) obj;
        if (this.seconds == duration.seconds && this.nanos == duration.nanos) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        long j = this.seconds;
        return ((int) (j ^ (j >>> 32))) + (this.nanos * 51);
    }

    public long toMillis() {
        long j;
        long j2 = this.seconds;
        long j3 = (long) this.nanos;
        // For negative seconds one second moves into the nano part so millis truncate toward zero:
        // -1 s plus 999,999,999 ns becomes 0 s and -1 ns, giving 0 ms instead of -1.
        if (j2 < 0) {
            j3 -= 1000000000;
            j = j2 + 1;
        } else {
            j = j2;
        }
        return Math.addExact(Math.multiplyExact(j, 1000), j3 / 1000000);
    }

    public final String toString() {
        if (this == ZERO) {
            return "PT0S";
        }
        long j = this.seconds;
        // A negative value with a fraction is counted from the next whole second up, since the
        // fraction is printed below as what remains toward it.
        if (j < 0 && this.nanos > 0) {
            j++;
        }
        long j2 = j / 3600;
        int i = (int) ((j % 3600) / 60);
        int i2 = (int) (j % 60);
        StringBuilder sb = new StringBuilder(24);
        sb.append("PT");
        if (j2 != 0) {
            sb.append(j2);
            sb.append('H');
        }
        if (i != 0) {
            sb.append(i);
            sb.append('M');
        }
        // Whole hours or minutes with no remainder end here, giving PT1H rather than PT1H0S.
        if (i2 == 0 && this.nanos == 0 && sb.length() > 2) {
            return sb.toString();
        }
        if (this.seconds < 0 && this.nanos > 0) {
            if (i2 == 0) {
                // With zero whole seconds the sign would be lost, so -0 is written before the
                // fraction.
                sb.append("-0");
            } else {
                sb.append(i2);
            }
        } else {
            sb.append(i2);
        }
        if (this.nanos > 0) {
            // Both branches print a ten-digit number whose first digit becomes the dot: for -1 s
            // and 500,000,000 ns, 1500000000 trims to 15, giving PT-0.5S; for 5,000,000 ns,
            // 1005000000 gives .005.
            int length = sb.length();
            if (this.seconds < 0) {
                sb.append(2000000000 - this.nanos);
            } else {
                sb.append(((long) this.nanos) + 1000000000);
            }
            while (sb.charAt(sb.length() - 1) == '0') {
                sb.setLength(sb.length() - 1);
            }
            sb.setCharAt(length, '.');
        }
        sb.append('S');
        return sb.toString();
    }
}
