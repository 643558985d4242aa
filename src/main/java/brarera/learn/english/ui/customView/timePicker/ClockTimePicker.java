/*
 * An hour and minute picker inflated from a layout of three NumberPickers: hour 0–23, a separator
 * and minute 0–59. The constructor starts from the current local time unless it is given an "H:M"
 * string other than "-:-". Each change on either digit picker writes "hour:minute" into the static
 * DEFAULT_CLOCK_REGEX and, when a listener is set, passes both values to mListener.
 */
package brarera.learn.english.ui.customView.timePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.customView.numberpicker.NumberPicker;

import java.time.LocalTime;

public class ClockTimePicker extends LinearLayout {
    /**
     * Static and reassigned on every value change, so it holds the last time picked by any
     * instance. The constructor compares against the literal "-:-", not this field.
     */
    public static String DEFAULT_CLOCK_REGEX = "-:-";
    protected NumberPicker npHourDigit;
    protected NumberPicker npMinuteDigit;
    protected OnTimeChangedListener mListener;

    public ClockTimePicker(Context context, String regex) {
        super(context);

        int hour = LocalTime.now().getHour();
        int minute = LocalTime.now().getMinute();

        // For example, "7:30" splits into "7" and "30", giving hour 7 and minute 30. Text without
        // a colon, or with non-digits, makes split indexing or Integer.parseInt throw.
        if (!regex.equals("-:-")) {
            String[] time = regex.split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root inflates the layout into this view, so findViewById below finds
        // the inflated pickers.
        View view = inflater.inflate(R.layout.view_clock_time_picker, this);

        this.npHourDigit = view.findViewById(R.id.npHourDigit);
        npHourDigit.setTypeface(AppLoader.fontFamily500);
        npHourDigit.setSelectedTypeface(AppLoader.fontFamily500);
        npHourDigit.setTextColor(Colors.datePickerText1());
        npHourDigit.setSelectedTextColor(Colors.datePickerSelectedText1());
        npHourDigit.setDividerColor(Colors.transparent());
        npHourDigit.setFadingEdgeEnabled(false);

        NumberPicker npSeparator = view.findViewById(R.id.npSeparator);
        npSeparator.setTypeface(AppLoader.fontFamily500);
        npSeparator.setSelectedTypeface(AppLoader.fontFamily500);
        npSeparator.setTextColor(Colors.datePickerText1());
        npSeparator.setSelectedTextColor(Colors.datePickerSelectedText1());
        npSeparator.setDividerColor(Colors.transparent());
        // Disabled, and it gets no value listener, so it only displays and takes no part in the
        // time.
        npSeparator.setEnabled(false);
        npSeparator.setFadingEdgeEnabled(false);

        this.npMinuteDigit = view.findViewById(R.id.npMinuteDigit);
        npMinuteDigit.setTypeface(AppLoader.fontFamily500);
        npMinuteDigit.setSelectedTypeface(AppLoader.fontFamily500);
        npMinuteDigit.setTextColor(Colors.datePickerText1());
        npMinuteDigit.setSelectedTextColor(Colors.datePickerSelectedText1());
        npMinuteDigit.setDividerColor(Colors.transparent());
        npMinuteDigit.setFadingEdgeEnabled(false);

        // One listener serves both digit pickers; onValueChanged reads both values again rather
        // than using which picker fired.
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onValueChanged(picker, oldVal, newVal);
            }
        };

        npHourDigit.setMinValue(0);
        npHourDigit.setMaxValue(23);
        // The starting values are set before the listener is attached, so they do not trigger
        // onValueChanged.
        npHourDigit.setValue(hour);
        npHourDigit.setOnValueChangedListener(listener);

        npMinuteDigit.setMinValue(0);
        npMinuteDigit.setMaxValue(59);
        npMinuteDigit.setValue(minute);
        npMinuteDigit.setOnValueChangedListener(listener);
    }

    private void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
        // The hour picker's maximum is 23; an hour reading above that is reset to 0 before the
        // values are used.
        if (getHour() > 23) npHourDigit.setValue(0);

        // No zero-padding is applied, so hour 7 and minute 5 give "7:5".
        DEFAULT_CLOCK_REGEX = npHourDigit.getValue() + ":" + npMinuteDigit.getValue();

        if (mListener != null) {
            mListener.onTimeChanged(npHourDigit.getValue(), npMinuteDigit.getValue());
        }
    }

    public int getHour() {
        return npHourDigit.getValue();
    }

    public int getMinute() {
        return npMinuteDigit.getValue();
    }

    @Override
    public String toString() {
        // Produces the same unpadded form, for example "9:0" for hour 9 and minute 0.
        return (npHourDigit.getValue() == 0 ? "0" : npHourDigit.getValue()) + ":" + (npMinuteDigit.getValue() == 0 ? "0" : npMinuteDigit.getValue());
    }
}
