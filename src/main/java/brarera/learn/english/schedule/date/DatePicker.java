/*
 * Lets the user choose a year, month and day in the app calendar with three NumberPickers inside a
 * LinearLayout. The constructor inflates the layout, styles the pickers, sets their ranges and
 * starting values from a "year/month/day" string, and attaches one shared change listener. Each
 * change reaches handleValueChanged through onPickerValueChanged, which fits the day range to the
 * chosen month and then reports the date to mListener when one is set. toString gives the
 * selection back in the same slash-separated form.
 */
package brarera.learn.english.schedule.date;

import callback.DatePickerValueChangeListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.customView.numberpicker.NumberPicker;
import brarera.learn.english.utils.Utils;

public class DatePicker extends LinearLayout {

    /**
     * Receives the date after every picker change; it is only read here, and null means nobody is
     * notified.
     */
    protected OnDateChangedListener mListener;
    protected NumberPicker dayNumberPicker;
    protected NumberPicker monthNumberPicker;
    protected NumberPicker yearNumberPicker;

    /**
     * Static entry point for the shared listener; it forwards to the private handler of the given
     * picker.
     */
    public static void onPickerValueChanged(DatePicker datePicker, NumberPicker picker, int oldVal, int newVal) {
        datePicker.handleValueChanged(picker, oldVal, newVal);
    }

    public DatePicker(Context context, String dateString) {
        super(context);
        int standardYear = 20;
        int year = CalendarManager.getAppCalendar().getYear();
        // The year range starts at the previous century, e.g. current year 1403 gives 1403 - 3 -
        // 100 = 1300 up to 1403; with no date the selection starts 20 years back at 1383, month 1,
        // day 1.
        int minValue = (year - (year % 100)) - 100;
        int maxValue = year;
        int selectedYear = year - standardYear;
        int month = 1;
        int day = 1;
        // Any other string must be "year/month/day" with three integer parts, or parsing throws;
        // the toString output fits this form.
        if (!dateString.equals("- - / - - / - - - -")) {
            String[] parts = dateString.split("/");
            selectedYear = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        }
        View mainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.datepicket, this);
        this.yearNumberPicker = mainView.findViewById(R.id.yearPicker);
        this.yearNumberPicker.setTypeface(AppLoader.fontFamily500);
        this.yearNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        this.yearNumberPicker.setTextColor(Colors.datePickerText());
        this.yearNumberPicker.setSelectedTextColor(Colors.datePickerText());
        this.yearNumberPicker.setDividerColor(Colors.transparent());
        this.yearNumberPicker.setFadingEdgeEnabled(false);
        this.monthNumberPicker = mainView.findViewById(R.id.monthPicker);
        this.monthNumberPicker.setTypeface(AppLoader.fontFamily500);
        this.monthNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        this.monthNumberPicker.setTextColor(Colors.datePickerText());
        this.monthNumberPicker.setSelectedTextColor(Colors.datePickerText());
        this.monthNumberPicker.setDividerColor(Colors.transparent());
        this.monthNumberPicker.setFadingEdgeEnabled(false);
        this.dayNumberPicker = mainView.findViewById(R.id.dayPicker);
        this.dayNumberPicker.setTypeface(AppLoader.fontFamily500);
        this.dayNumberPicker.setSelectedTypeface(AppLoader.fontFamily500);
        this.dayNumberPicker.setTextColor(Colors.datePickerText());
        this.dayNumberPicker.setSelectedTextColor(Colors.datePickerText());
        this.dayNumberPicker.setDividerColor(Colors.transparent());
        this.dayNumberPicker.setFadingEdgeEnabled(false);
        this.yearNumberPicker.setMinValue(minValue);
        this.yearNumberPicker.setMaxValue(maxValue);
        this.yearNumberPicker.setValue(selectedYear);
        // One listener instance serves all three pickers, so any change runs the same handler.
        DatePickerValueChangeListener valueChangedListener = new DatePickerValueChangeListener(this, 23);
        this.yearNumberPicker.setOnValueChangedListener(valueChangedListener);
        this.monthNumberPicker.setMinValue(1);
        this.monthNumberPicker.setMaxValue(12);
        this.monthNumberPicker.setDisplayedValues(Utils.monthNames());
        this.monthNumberPicker.setValue(month);
        this.monthNumberPicker.setOnValueChangedListener(valueChangedListener);
        this.dayNumberPicker.setMinValue(1);
        // Until the first change, the day range is 1 to 31 whatever the month; handleValueChanged
        // then narrows it.
        this.dayNumberPicker.setMaxValue(31);
        this.dayNumberPicker.setValue(day);
        this.dayNumberPicker.setOnValueChangedListener(valueChangedListener);
    }

    /**
     * Ignores its arguments and rereads all three pickers, so it behaves the same whichever picker
     * changed.
     */
    private void handleValueChanged(NumberPicker picker, int oldVal, int newVal) {
        int year = this.yearNumberPicker.getValue();
        int month = this.monthNumberPicker.getValue();
        int day = this.dayNumberPicker.getValue();
        this.dayNumberPicker.setMinValue(1);
        // The maximum follows the month, e.g. month 12 of a non-leap Persian year allows 29 days.
        this.dayNumberPicker.setMaxValue(CalendarManager.getAppCalendar().getDaysInMonth(year, month));
        // A day past the new maximum is set to it, e.g. 31 becomes 30 when moving to month 7,
        // before the listener reads the values.
        if (day > this.dayNumberPicker.getMaxValue()) {
            this.dayNumberPicker.setValue(this.dayNumberPicker.getMaxValue());
        }
        OnDateChangedListener onDateChangedListener = this.mListener;
        if (onDateChangedListener != null) {
            // The values are read again rather than reused, so the listener sees the clamped day.
            onDateChangedListener.onDateChanged(this.yearNumberPicker.getValue(), this.monthNumberPicker.getValue(), this.dayNumberPicker.getValue());
        }
    }

    @Override
    public String toString() {
        // Parts are unpadded, e.g. 1383/1/1, unlike BaseCalendar.standardFormatDate.
        return this.yearNumberPicker.getValue() + "/" + this.monthNumberPicker.getValue() + "/" + this.dayNumberPicker.getValue();
    }

    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }
}
