/*
 * Callback for a time change, passing the hour and minute as integers.
 */
package brarera.learn.english.ui.customView.timePicker;

public interface OnTimeChangedListener {
	void onTimeChanged(int hour, int minute);
}
