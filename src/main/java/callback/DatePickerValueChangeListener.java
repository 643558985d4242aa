package callback;

import brarera.learn.english.schedule.date.DatePicker;
import brarera.learn.english.ui.customView.numberpicker.NumberPicker;

/**
 * Value-change listener that DatePicker registers on its three pickers; each change goes to
 * DatePicker.onPickerValueChanged. kind tells the registering places apart (DatePicker passes 23).
 */
public final class DatePickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    private final DatePicker datePicker;
    private final int kind;

    public DatePickerValueChangeListener(DatePicker datePicker, int kind) {
        this.datePicker = datePicker;
        this.kind = kind;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DatePicker.onPickerValueChanged(datePicker, picker, oldVal, newVal);
    }
}
