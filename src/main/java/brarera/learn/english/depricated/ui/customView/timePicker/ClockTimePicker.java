/*
 * Shows a 24-hour clock as two scrolling number pickers for hour and minute, with a disabled
 * picker between them as the separator. The start time is parsed from an "h:m" string, or taken
 * from the current time when the string is "-:-". Every scroll of either picker goes through
 * updateTimeFromPicker. That method records the time in the static DEFAULT_CLOCK_REGEX and passes
 * hour and minute to mListener when one is set.
 */
package brarera.learn.english.depricated.ui.customView.timePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.customView.numberpicker.NumberPicker;

import java.time.LocalTime;

public class ClockTimePicker extends LinearLayout {

	/**
	 * Called on every value change; it stays null unless it is assigned elsewhere.
	 */
	protected OnTimeChangedListener mListener;
	protected NumberPicker npHourDigit, npMinuteDigit;

	/**
	 * Static, so all instances share it, and each change in any picker overwrites it with the last
	 * chosen time, without zero padding.
	 */
	public static String DEFAULT_CLOCK_REGEX = "-:-";
  
	public ClockTimePicker(Context context, String defaultClockTimeRegex) {
		super(context);

		int h = LocalTime.now().getHour();
		int m = LocalTime.now().getMinute();

		// "-:-" means no preset time: keep the current time
		if (!defaultClockTimeRegex.equals("-:-")) {
			// For "7:30" this gives h=7 and m=30. A part that is not an integer throws
			// NumberFormatException, and a string with no colon fails on splitted[1].
			String[] splitted = defaultClockTimeRegex.split(":");
			h = Integer.parseInt(splitted[0]);
			m = Integer.parseInt(splitted[1]);
		}

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates into this layout as the parent, so the pickers are found among this view's
		// children.
		View view = inflater.inflate(R.layout.clock_time_picker, this);

		npHourDigit = view.findViewById(R.id.numberPicker_hourDigit);
		npHourDigit.setTypeface(AppLoader.fontFamily500);
		npHourDigit.setSelectedTypeface(AppLoader.fontFamily500);
		npHourDigit.setTextColor(Colors.datePickerText1());
		npHourDigit.setSelectedTextColor(Colors.datePickerSelectedText1());
		npHourDigit.setDividerColor(Colors.transparent());
		npHourDigit.setFadingEdgeEnabled(false);

		NumberPicker npSeperator = view.findViewById(R.id.numberPicker_clockSeperator);
		npSeperator.setTypeface(AppLoader.fontFamily500);
		npSeperator.setSelectedTypeface(AppLoader.fontFamily500);
		npSeperator.setTextColor(Colors.datePickerText1());
		npSeperator.setSelectedTextColor(Colors.datePickerSelectedText1());
		npSeperator.setDividerColor(Colors.transparent());
		// Disabled so the separator cannot be scrolled.
		npSeperator.setEnabled(false);
		npSeperator.setFadingEdgeEnabled(false);

		npMinuteDigit = view.findViewById(R.id.numberPicker_minuteDigit);
		npMinuteDigit.setTypeface(AppLoader.fontFamily500);
		npMinuteDigit.setSelectedTypeface(AppLoader.fontFamily500);
		npMinuteDigit.setTextColor(Colors.datePickerText1());
		npMinuteDigit.setSelectedTextColor(Colors.datePickerSelectedText1());
		npMinuteDigit.setDividerColor(Colors.transparent());
		npMinuteDigit.setFadingEdgeEnabled(false);

		// One listener serves both pickers and reads both values afresh, so it does not matter
		// which picker changed.
		NumberPicker.OnValueChangeListener timeChangeListener = (picker, oldVal, newVal) -> updateTimeFromPicker(picker, oldVal, newVal);
		
		npHourDigit.setMinValue(0);
		npHourDigit.setMaxValue(23);
		// Set after min and max, so the value falls within 0..23 for the hour and 0..59 for the
		// minute.
		npHourDigit.setValue(h);
		npHourDigit.setOnValueChangedListener( timeChangeListener );

		npMinuteDigit.setMinValue(0);
		npMinuteDigit.setMaxValue(59);
		npMinuteDigit.setValue(m);
		npMinuteDigit.setOnValueChangedListener( timeChangeListener );
	}
  
	private void updateTimeFromPicker(NumberPicker picker, int oldVal, int newVal) {
		if (this.getHour() > 23) {
			this.npHourDigit.setValue(0);
		}

		// For hour 9 and minute 5 this stores "9:5".
		DEFAULT_CLOCK_REGEX = this.npHourDigit.getValue() + ":" + this.npMinuteDigit.getValue();
		if (this.mListener != null) {
			this.mListener.onTimeChanged(this.npHourDigit.getValue(), this.npMinuteDigit.getValue());
		}
	}
  
	public int getHour() {
		return this.npHourDigit.getValue();
	}
  
	public int getMinute() {
		return this.npMinuteDigit.getValue();
	}
  
	@Override
	public String toString() {
		String hh = this.npHourDigit.getValue() == 0 ? "0" : String.valueOf(this.npHourDigit.getValue());
		// Values are not padded: 9 hours 5 minutes gives "9:5", and midnight gives "0:0".
		String mm = this.npMinuteDigit.getValue() == 0 ? "0" : String.valueOf(this.npMinuteDigit.getValue());
		return hh + ":" + mm;
	}
}
