/*
 * Keeps time ranges in a list ordered by start, equal starts in insertion order, and answers which
 * values are active at a time and when the active set changes next or last changed. The lookups
 * walk from the front and stop at the first range starting after the given time, which the start
 * ordering makes sound. The value -9223372036854775807L marks no candidate found inside the
 * methods.
 */
package unnamed;

import java.util.ArrayList;

public final class RangeTimeline implements TimelineInterface {
    /**
     * Orders active ranges by the key of IndexedFunction 24 in natural order, ties broken by the
     * key of IndexedFunction 25 in reversed order.
     */
    public static final Ordering sortOrder;
    public final ArrayList ranges = new ArrayList();

    static {
        ValueOrder natural = ValueOrder.natural;
        IndexedFunction firstKey = new IndexedFunction(24);
        KeyedOrdering firstOrdering = new KeyedOrdering(firstKey, natural);
        ValueOrder reversed = ValueOrder.reversed;
        IndexedFunction secondKey = new IndexedFunction(25);
        KeyedOrdering secondOrdering = new KeyedOrdering(secondKey, reversed);
        sortOrder = new Ordering(firstOrdering, secondOrdering);
    }

    @Override
    public final long nextChangeTime(long nowMillis) {
        long next = -9223372036854775807L;
        int i = 0;
        while (i < this.ranges.size()) {
            long start = ((TimeRange) this.ranges.get((int) i)).start;
            long end = ((TimeRange) this.ranges.get((int) i)).end;
            // Example with ranges [0,10), [5,8), [12,20) and now 6: active ends give 10 then 8,
            // the first future start 12 loses to 8, so 8 is returned; with no candidate at all,
            // Long.MIN_VALUE.
            if (nowMillis >= start) {
                if (nowMillis < end) {
                    next = next == -9223372036854775807L ? end : Math.min(next, end);
                }
                i++;
            } else {
                next = next == -9223372036854775807L ? start : Math.min(next, start);
                break;
            }
        }

        return next != -9223372036854775807L ? next : Long.MIN_VALUE;
    }

    @Override
    public final boolean addRange(TimeRange range, long nowMillis) {
        Worker.checkArgument(range.start != -9223372036854775807L);
        Worker.checkArgument(range.duration != -9223372036854775807L);
        // Result tells whether the new range already covers nowMillis; the range is inserted
        // either way.
        boolean boolQuestion = range.start <= nowMillis && nowMillis < range.end;
        // Scanning from the end finds the last range with an equal or earlier start and inserts
        // after it, so equal starts keep insertion order and a new earliest start goes to the
        // front.
        for (int i = this.ranges.size() - 1; i >= 0; i--) {
            if (range.start >= ((TimeRange) this.ranges.get(i)).start) {
                this.ranges.add(i + 1, range);
                return boolQuestion;
            }
        }
        this.ranges.add(0, range);
        return boolQuestion;
    }

    @Override
    public final void clear() {
        this.ranges.clear();
    }

    @Override
    public final ImmutableList valuesAt(long nowMillis) {
        // An empty list comes back when no range exists or nowMillis precedes the first start;
        // active values are returned in sortOrder, not by start.
        if (!this.ranges.isEmpty() && nowMillis >= ((TimeRange) this.ranges.get((int) 0)).start) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.ranges.size(); i++) {
                TimeRange rangeArr = (TimeRange) this.ranges.get(i);
                if (nowMillis >= rangeArr.start && nowMillis < rangeArr.end) {
                    arrayList.add(rangeArr);
                }
                if (nowMillis < rangeArr.start) {
                    break;
                }
            }
            RegularImmutableList sortedCopyOf = ImmutableList.sortedCopyOf(sortOrder, arrayList);
            ImmutableListBuilder builder = ImmutableList.builder();
            for (int i = 0; i < sortedCopyOf.size; i++) {
                builder.add(((TimeRange) sortedCopyOf.get(i)).value);
            }
            return builder.build();
        }

        Placeholder placeholder = ImmutableList.defaults;
        return RegularImmutableList.EMPTY;
    }

    @Override
    public final long previousChangeTime(long nowMillis) {
        int size = this.ranges.size();
        long j = -9223372036854775807L;
        // Example with [0,10), [5,8), [12,20) and now 9: the first start 0, then active start 0,
        // then ended end 8, then 12 is in the future, so 8 is returned.
        if (!this.ranges.isEmpty() && nowMillis >= ((TimeRange) this.ranges.get((int) 0)).start) {
            j = ((TimeRange) this.ranges.get((int) 0)).start;
            for (int i = 0; i < size; i++) {
                long j2 = ((TimeRange) this.ranges.get(i)).start;
                long j3 = ((TimeRange) this.ranges.get(i)).end;
                if (j3 <= nowMillis) {
                    j = Math.max(j, j3);
                } else if (j2 <= nowMillis) {
                    j = Math.max(j, j2);
                } else {
                    return j;
                }
            }
        }

        return j;
    }

    @Override
    public final void discardBefore(long nowMillis) {
        int i = 0;
        while (i < this.ranges.size()) {
            long start = ((TimeRange) this.ranges.get((int) i)).start;
            // A range ending exactly at nowMillis is kept, since both bounds must be strictly
            // earlier; i-- offsets the removal so the next range is not skipped.
            if (nowMillis > start && nowMillis > ((TimeRange) this.ranges.get((int) i)).end) {
                this.ranges.remove(i);
                i--;
            } else if (nowMillis < start) {
                return;
            }
            i++;
        }
    }
}
