/*
 * Builds a vertical layout holding a bold title above a single-line rounded input field, and
 * exposes setters that forward to those two children. Each accessor checks its child for null, so
 * after freeMemory drops the children every setter does nothing and getText returns an empty
 * string.
 */
package brarera.learn.english.ui.customView;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class TextInputWithTitleView extends LinearLayout {
    private TextView tvTitle;
    private EditText editText;

    public TextInputWithTitleView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        tvTitle = new TextView(context);
        tvTitle.setId(10);
        tvTitle.setTextColor(Colors.black3());
        tvTitle.setTypeface(AppLoader.fontFamily700);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(18));
        // Title spans the full width and wraps its text height.
        addView(tvTitle, Param.linearParam(-1, -2, 0, 0,0,0));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setId(60);
        editText.setTypeface(AppLoader.fontFamily400);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        editText.setTextColor(Colors.input2());
        editText.setHintTextColor(Colors.gray1());
        editText.setPadding(Dimen.s24, 0, Dimen.s24, 0);
        editText.setBackground(Theme.createRoundFocusableDrawable(Colors.skillExamBackground(), Colors.skillExamBackground(), Colors.green100(), Colors.otpBackground(), Dimen.s8));

        editText.setGravity(Gravity.CENTER_VERTICAL);
        // Input field spans the full width with a fixed scaled height; Dimen.af(16) sits in the
        // same argument position as the title's 0.
        addView(editText, Param.linearParam(-1, Dimen.af(50), Dimen.af(16), 0,0,0));

    }

    /**
     * The watcher is attached straight to the input field, so it sees the raw text rather than the
     * trimmed value that getText returns.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Children are detached before the references are cleared; calling it again just removes
     * nothing and re-clears the fields.
     */
    public void freeMemory() {
        removeAllViews();
        editText = null;
        tvTitle = null;
    }

    /**
     * Leading and trailing whitespace is trimmed, so input of only spaces yields an empty string.
     */
    public String getText() {
        if (editText != null && editText.getText() != null)
            return editText.getText().toString().trim();

        return "";
    }

    /**
     * Sets the actual field content, not the hint, and it can be edited afterwards.
     */
    public void setDefault(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setHint(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }


    /**
     * Appends a length filter to the existing filters rather than replacing them; calling this
     * twice keeps both limits, so the smaller one takes effect.
     */
    public void setMaxLength(int maxLength) {
        if (editText != null) {
            InputFilter[] FilterArray = editText.getFilters();
            InputFilter[] NewFilterArray = new InputFilter[FilterArray.length + 1];
            System.arraycopy(FilterArray, 0, NewFilterArray, 0, FilterArray.length);
            NewFilterArray[FilterArray.length] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(NewFilterArray);
        }
    }

    public void setTitle(String s) {
        if(tvTitle!=null){
            tvTitle.setText(s);
        }
    }
}
