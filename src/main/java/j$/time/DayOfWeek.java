/*
 * Models the seven weekdays as an enum whose number is its position plus one, Monday 1 through
 * Sunday 7. of maps such a number back, and the accessor methods expose that number only through
 * ChronoField.DAY_OF_WEEK, handing other fields to the field itself or to TemporalAccessor's
 * defaults.
 */
package j$.time;

import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalAdjuster;
import j$.time.temporal.TemporalField;
import j$.time.temporal.UnsupportedTemporalTypeException;
import j$.time.temporal.ValueRange;

public enum DayOfWeek implements TemporalAccessor, TemporalAdjuster {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;
    /**
     * Cached copy of values(), kept so of can index it without building a new array on each call;
     * index i - 1 turns 7 into 6, SUNDAY.
     */
    public static final DayOfWeek[] a_2 = values();

    public static DayOfWeek of(int i) {
        if (i >= 1 && i <= 7) {
            return a_2[i - 1];
        }
        g.a("Invalid value for DayOfWeek: ", i);
        return null;
    }

    public final Object b(j$.time.format.a query) {
        if (query != j$.time.temporal.p.c) {
            return TemporalAccessor.super.b(query);
        }
        return ChronoUnit.DAYS;
    }

    public final Temporal adjustInto(Temporal temporal) {
        return temporal.c(getValue(), ChronoField.DAY_OF_WEEK);
    }

    public final int get(TemporalField temporalField) {
        if (temporalField != ChronoField.DAY_OF_WEEK) {
            return TemporalAccessor.super.get(temporalField);
        }
        return getValue();
    }

    public int getValue() {
        return ordinal() + 1;
    }

    /**
     * Among ChronoField values only DAY_OF_WEEK is supported; a null field gives false, and any
     * other field type decides through isSupportedBy.
     */
    public final boolean isSupported(TemporalField temporalField) {
        if (temporalField instanceof ChronoField) {
            return temporalField == ChronoField.DAY_OF_WEEK;
        }
        return temporalField != null && temporalField.isSupportedBy(this);
    }

    public final long getLong(TemporalField temporalField) {
        if (temporalField == ChronoField.DAY_OF_WEEK) {
            return (long) getValue();
        }
        // Any other ChronoField is rejected here, before the field-specific getFrom path below.
        if (temporalField instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException(d.a("Unsupported field: ", temporalField));
        }
        return temporalField.getFrom(this);
    }

    public final ValueRange range(TemporalField temporalField) {
        if (temporalField == ChronoField.DAY_OF_WEEK) {
            return temporalField.range();
        }
        return TemporalAccessor.super.range(temporalField);
    }
}
