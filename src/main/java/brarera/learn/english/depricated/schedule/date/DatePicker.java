/*
 * Builds a three-wheel year, month and day picker from a layout, seeded from a "year/month/day"
 * string or a placeholder, with bounds taken from the app calendar. One ClockValueChangeListener
 * is shared by all three wheels. Changes reach onPickerValueChanged through the static
 * forwardValueChange, which caps the day wheel at the chosen month's length and then notifies
 * mListener. toString gives the selection back in the slash-separated form the constructor parses.
 */
package brarera.learn.english.depricated.schedule.date;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.customView.numberpicker.NumberPicker;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.ClockValueChangeListener;

public class DatePicker extends LinearLayout {
    protected NumberPicker yearNumberPicker;
    protected NumberPicker monthNumberPicker;
    protected NumberPicker dayNumberPicker;
    protected OnDateChangedListener mListener;

    public DatePicker(Context context, String startDate) {
        super(context);
        int currentYear = CalendarManager.getAppCalendar().getYear();
        // Rounds down to the century and goes back one more, so a current year of 1402 gives a
        // minimum of 1300 and the year wheel spans 1300 to 1402.
        int minValue = currentYear - (currentYear % 100) - 100;
        // Without a start date the wheels open 20 years before the current year, on month 1, day
        // 1.
        int year = currentYear - 20;
        int month = 1;
        int day = 1;
        // Anything other than the exact placeholder is split on slashes and parsed as
        // year/month/day; fewer than three parts or a non-number throws.
        if (!startDate.equals("- - / - - / - - - -")) {
            String[] date = startDate.split("/");
            year = Integer.parseInt(date[0]);
            month = Integer.parseInt(date[1]);
            day = Integer.parseInt(date[2]);
        }
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.sl_persian_date_picker, this);
        yearNumberPicker = view.findViewById(R.id.yearNumberPicker);
        yearNumberPicker.setTypeface(AppLoader.fontFamily500);
        yearNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        yearNumberPicker.setTextColor(Colors.datePickerText());
        yearNumberPicker.setSelectedTextColor(Colors.datePickerText());
        yearNumberPicker.setDividerColor(Colors.transparent());
        yearNumberPicker.setFadingEdgeEnabled(false);

        monthNumberPicker = view.findViewById(R.id.monthNumberPicker);
        monthNumberPicker.setTypeface(AppLoader.fontFamily500);
        monthNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        monthNumberPicker.setTextColor(Colors.datePickerText());
        monthNumberPicker.setSelectedTextColor(Colors.datePickerText());
        monthNumberPicker.setDividerColor(Colors.transparent());
        monthNumberPicker.setFadingEdgeEnabled(false);

        dayNumberPicker = view.findViewById(R.id.dayNumberPicker);
        dayNumberPicker.setTypeface(AppLoader.fontFamily500);
        dayNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        dayNumberPicker.setTextColor(Colors.datePickerText());
        dayNumberPicker.setSelectedTextColor(Colors.datePickerText());
        dayNumberPicker.setDividerColor(Colors.transparent());
        dayNumberPicker.setFadingEdgeEnabled(false);

        yearNumberPicker.setMinValue(minValue);
        yearNumberPicker.setMaxValue(currentYear);
        yearNumberPicker.setValue(year);
        // The same listener instance serves all three wheels, so the handler rereads every wheel
        // rather than relying on picker or newVal.
        ClockValueChangeListener numberPickerChangeListener = new ClockValueChangeListener(this, 15);
        yearNumberPicker.setOnValueChangedListener(numberPickerChangeListener);

        monthNumberPicker.setMinValue(1);
        monthNumberPicker.setMaxValue(12);
        monthNumberPicker.setDisplayedValues(Utils.monthNames());
        monthNumberPicker.setValue(month);
        monthNumberPicker.setOnValueChangedListener(numberPickerChangeListener);

        dayNumberPicker.setMinValue(1);
        // The day wheel starts with a maximum of 31 whatever the month; the real limit is applied
        // only on the first value change.
        dayNumberPicker.setMaxValue(31);
        dayNumberPicker.setValue(day);
        dayNumberPicker.setOnValueChangedListener(numberPickerChangeListener);
    }

    /**
     * Static bridge that passes a change from any wheel to the given picker's private handler.
     */
    public static void forwardValueChange(
            DatePicker datePicker,
            NumberPicker picker,
            int oldVal,
            int newVal
    ) {
        datePicker.onPickerValueChanged(picker, oldVal, newVal);
    }

    private void onPickerValueChanged(NumberPicker picker, int oldVal, int newVal) {
        int noMonth = monthNumberPicker.getValue();
        int noYear = yearNumberPicker.getValue();
        int selectedDay = dayNumberPicker.getValue();
        dayNumberPicker.setMinValue(1);
        // Month length is asked of the app calendar each time, so switching month or year
        // re-bounds the wheel; with Persian rules, year 1401 month 12 gives 29.
        int maxNumberOfDays = CalendarManager.getAppCalendar().getDaysInMonth(noYear, noMonth);
        dayNumberPicker.setMaxValue(maxNumberOfDays);

        // A day past the new maximum, such as 31 when moving to month 12 of 1401, is pulled down
        // to it before the listener hears of the change.
        if (selectedDay > dayNumberPicker.getMaxValue())
            dayNumberPicker.setValue(dayNumberPicker.getMaxValue());
        if (mListener != null) {
            mListener.onDateChanged(yearNumberPicker.getValue(), monthNumberPicker.getValue(), dayNumberPicker.getValue());
        }
    }

    /**
     * Unlike BaseCalendar.standardFormatDate, this adds no zero padding, giving 1402/3/7; the
     * constructor parses either form.
     */
    @Override
    public String toString() {
        StringBuilder date = new StringBuilder();
        date.append(yearNumberPicker.getValue()).append("/").append(monthNumberPicker.getValue()).append("/")
                .append(dayNumberPicker.getValue());
        return date.toString();
    }

    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }
}
