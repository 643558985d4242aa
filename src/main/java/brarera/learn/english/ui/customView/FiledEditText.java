/*
 * Builds a text field with a title label over a rounded outlined EditText. The title grows or
 * shrinks through HamyarAnimation as an empty field gains or loses focus. Taps on the field or the
 * title go to focusJustOne. It opens ChooseBirthdayDialog when the field is non-focusable, and
 * otherwise calls enable to focus it and show the keyboard. disableFiled and hasDefaultText put
 * the title straight into its small raised position, and setLimitShow attaches HandleTextWatcher
 * to show a typed-length counter.
 */
package brarera.learn.english.ui.customView;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartlook.sdk.smartlook.Smartlook;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.ChooseBirthdayDialog;
import brarera.learn.english.utils.Utils;

public class FiledEditText extends ConstraintLayout implements View.OnFocusChangeListener {

    public final EditText edtText;
    private final TextView txtTitle;
    private final BaseActivity activity;
    /**
     * The limit given to the constructor, used both for the length filter and for the counter
     * text.
     */
    private final int maxLength;

    public FiledEditText(BaseActivity activity, String title, int cornerRadius, int maxLength) {
        super(activity);
        this.activity = activity;
        this.maxLength = maxLength;
        edtText = new EditText(activity);
        edtText.setId(10);
        Smartlook.registerWhitelistedView(edtText);
        edtText.setOnFocusChangeListener(this);
        edtText.setGravity(Gravity.RIGHT);
        edtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        edtText.setPadding(Dimen.s26, Dimen.s35, Dimen.s26, Dimen.s26);
        edtText.setTextColor(Colors.black);
        // The LengthFilter is appended to the EditText's existing filters instead of replacing
        // them, so any filtering already set stays in place.
        InputFilter[] oldFilters = edtText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = new InputFilter.LengthFilter(maxLength);
        edtText.setFilters(newFilters);
        edtText.setTypeface(AppLoader.regularTypeface);
        edtText.setMinimumHeight(Dimen.s140);
        edtText.setBackground(Theme.createRoundFocusableDrawable(Colors.noColor, Colors.noColor, Colors.greenDark(), Colors.gray200(), cornerRadius));
        addView(edtText, Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0,
                0, 0, Dimen.s65, Dimen.s30, Dimen.s30, 0,
                -1, Dimen.s400, -1f, -1f
        ));

        // Returning false lets the EditText handle the touch as usual after focusJustOne runs on
        // release.
        edtText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP)
                focusJustOne();
            return false;
        });

        txtTitle = new TextView(activity);
        txtTitle.setText(title);
        txtTitle.setOnClickListener(v -> focusJustOne());
        txtTitle.setBackgroundColor(Colors.white());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTypeface(AppLoader.regularTypeface);
        txtTitle.setTextColor(Colors.gray800);
        txtTitle.setPadding(Dimen.s5, 0, Dimen.s5, 0);
        addView(txtTitle, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, -1,
                0, -1, Dimen.s95, -1, Dimen.s55, 0));

        // Only this exact title switches the field into date mode.
        if (title.equals("تاریخ تولد"))
            asAge();
    }

    private void asAge() {
        // Non-focusable, so no keyboard opens. Taps open the dialog, and the submitted date fills
        // the field.
        edtText.setFocusable(false);
    }

    private void focusJustOne() {
        if (!edtText.isFocusable()) {
            // In date mode the dialog is given the current text. On submit, the chosen date
            // replaces the text and the title goes back to gray. While the dialog is open the
            // title is tinted green, and an empty field first has its title animated into the
            // raised position.
            new ChooseBirthdayDialog().setup(getText(), date -> {
                edtText.setText(date);
                txtTitle.setTextColor(Colors.gray800);
            }).show(activity.getFM(), null);
            if (edtText.getText().toString().isEmpty())
                HamyarAnimation.focusEditText(txtTitle, Dimen.s45, Dimen.s35, Dimen.s45);
            txtTitle.setTextColor(Colors.greenDark());
        } else if (!edtText.isFocused())
            enable();
    }

    /**
     * Locks the field and shows hint in place of any input.
     */
    public void disableFiled(String hint) {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        edtText.setHint(hint);
        // Unary minus binds before the shift, so the title moves up by four times (Dimen.s50 -
        // Dimen.s35); with values 50 and 35 that is -60.
        txtTitle.setTranslationY(-(Dimen.s50 - Dimen.s35) << 2);
        txtTitle.setEnabled(false);
        edtText.setEnabled(false);
    }

    public void enable() {
        // Only an empty field animates the title from size s45 to s35 and opens the keyboard; a
        // field with text already has its title raised.
        if (edtText.getText().toString().isEmpty()) {
            HamyarAnimation.focusEditText(txtTitle, Dimen.s45, Dimen.s35, Dimen.s45);
            Theme.showKeyboard(activity);
        }
        // Date-mode fields are non-focusable, so they never take focus here.
        if (edtText.isFocusable())
            edtText.requestFocus();
    }

    public String getText() {
        return edtText.getText().toString();
    }

    public void hasDefaultText(String text) {
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        edtText.setText(text);
        txtTitle.setTranslationY(-(Dimen.s50 - Dimen.s35) << 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus tints the title green. Losing it turns the title gray and, when the field
        // is empty, animates it back from s35 to s45.
        if (hasFocus) {
            txtTitle.setTextColor(Colors.greenDark());
            if (!edtText.isFocused())
                enable();
        } else {
            txtTitle.setTextColor(Colors.gray800);
            if (edtText.getText().toString().isEmpty())
                HamyarAnimation.focusEditText(txtTitle, Dimen.s35, Dimen.s45, Dimen.s45);
        }
    }

    public void setLimitShow() {
        // Each call adds another watcher. The counter shows the maxLength the constructor was
        // given as its limit.
        edtText.addTextChangedListener(new HandleTextWatcher(this, maxLength));
    }

    public void setTypeface(Typeface typeface) {
        edtText.setTypeface(typeface);
    }

    public static class HandleTextWatcher implements TextWatcher {
        private final int maxLength;
        private final FiledEditText filedText;
        private TextView txtLength;

        public HandleTextWatcher(FiledEditText filedText, int maxLength) {
            this.maxLength = maxLength;
            this.filedText = filedText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter view is created on the first text change, not when the watcher is
            // attached.
            if (txtLength == null) {
                createTextView();
            }
            // The counter is hidden for empty text. Otherwise it reads length/max, with both
            // numbers passed through Utils.convertToPersianNumbers: 5 characters with limit 20
            // gives 5/20 in converted digits.
            if(s.length() == 0) txtLength.setVisibility(GONE);
            else txtLength.setVisibility(VISIBLE);
            txtLength.setText(Utils.convertToPersianNumbers(String.valueOf(s.length()))
                    + "/" + Utils.convertToPersianNumbers(String.valueOf(maxLength)));
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        private void createTextView() {
            txtLength = new TextView(filedText.getContext());
            txtLength.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtLength.setTypeface(AppLoader.regularTypeface);
            txtLength.setTextColor(Colors.gray800);
            // The counter is added as a child of the FiledEditText and positioned using the
            // EditText's id.
            filedText.addView(txtLength, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    -1, filedText.edtText.getId(),
                    -1, -filedText.edtText.getId()
            ));
        }
    }

}
