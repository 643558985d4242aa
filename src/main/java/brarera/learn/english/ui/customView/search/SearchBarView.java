/*
 * A search bar built in code: a rounded single-line EditText, with a search icon and a hidden
 * close icon drawn over it, inside a ConstraintLayout. Focus drives the state. Gaining focus runs
 * enable(), which restores the saved query, shows the close icon and tints the search icon green.
 * Losing focus runs disable(), which saves the text into temp, clears it and hides the keyboard
 * and close icon. Every text change, including the programmatic ones in these two methods, is
 * passed to the type listener. The enabled listener hears each switch.
 */
package brarera.learn.english.ui.customView.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

@SuppressLint("ViewConstructor")
public class SearchBarView extends ConstraintLayout {

    private final Activity activity;
    private ImageView ivClose;
    private ImageView ivSearch;
    private EditText editText;
    private OnTypeListener onTypeListener;
    private EnabledChangeListener enabledChangeListener;
    /**
     * Query saved by disable() and restored by enable(); the close button empties it.
     */
    private String temp;

    public SearchBarView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    /**
     * Also reached on every focus loss. Clearing the text fires afterTextChanged, so the type
     * listener receives "" here. After freeMemory() nulls the views, the guard makes this a no-op.
     */
    public void disable() {
        if (ivSearch != null && ivClose != null && editText != null) {
            // keep the typed query so it can be restored when the bar gets focus again
            temp = editText.getText().toString();
            editText.setText("");
            editText.clearFocus();
            Theme.hideKeyboard(activity);
            ivClose.setVisibility(GONE);
            ivSearch.setColorFilter(Colors.arrowStudyPlan());
            if (enabledChangeListener != null)
                enabledChangeListener.enabledChanged(false);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    private void init() {
        // Tapping anywhere on the bar focuses the field, which reaches enable() through the focus
        // listener.
        setOnClickListener(v -> {
            if (editText != null) editText.requestFocus();
        });
        createSearchIcon();
        createCloseIcon();
        createEditText();
    }

    public void freeMemory() {
        removeAllViews();
        ivClose = null;
        ivSearch = null;
        editText = null;
        onTypeListener = null;
    }

    /**
     * Close-icon visibility serves as the active flag, so null means the bar is inactive, while ""
     * means it is active with an empty query.
     */
    public String getSearchQuery() {
        if (ivClose.getVisibility() == GONE) return null;
        return editText.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (ivClose != null) ivClose.setEnabled(enabled);
        if (ivSearch != null) ivSearch.setEnabled(enabled);
        if (editText != null) editText.setEnabled(enabled);
    }

    private void enable() {
        if (ivSearch != null && ivClose != null && editText != null) {
            // The window resizes around the keyboard while the bar is active; disable() switches
            // back to ADJUST_NOTHING.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Restoring the text also fires the type listener with the saved query.
            editText.setText(temp);
            ivClose.setVisibility(VISIBLE);
            ivSearch.setColorFilter(Colors.green100());
            if (enabledChangeListener != null)
                enabledChangeListener.enabledChanged(true);
        }
    }

    private void createSearchIcon() {
        ivSearch = new ImageView(activity);
        ivSearch.setImageResource(R.drawable.ic_search);
        ivSearch.setColorFilter(Colors.arrowStudyPlan());
        // A Z translation of 1 draws the icon above the EditText, whose side padding leaves room
        // for it.
        ivSearch.setTranslationZ(1);
        addView(ivSearch, Param.consParam(Theme.convertToMinResponsivePx(24), Theme.convertToMinResponsivePx(24), 0, -1, 0, 0, 0, 0, Dimen.m16, 0));
    }

    private void createCloseIcon() {
        ivClose = new ImageView(activity);
        ivClose.setImageResource(R.drawable.ic_input_close);
        ivClose.setTranslationZ(1);
        ivClose.setVisibility(GONE);
        ivClose.setColorFilter(Colors.studyListImgGo());
        addView(ivClose, Param.consParam(Theme.convertToMinResponsivePx(24), Theme.convertToMinResponsivePx(24), 0, 0, -1, 0, 0, Dimen.m16, 0, 0));
        // Empties both the saved and the visible query, so the next focus starts blank. If the
        // field had focus, clearFocus() then runs disable() through the focus listener.
        ivClose.setOnClickListener(v -> {
            if (editText != null) {
                temp = "";
                editText.setText("");
                editText.clearFocus();
            }
        });
    }

    private void createEditText() {
        editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setId(60);
        editText.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        editText.setTypeface(AppLoader.fontFamily500);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        editText.setHintTextColor(Colors.gray1());
        editText.setTextColor(Colors.userInput());
        editText.setHint(Texts.searchWord());
        // The 48-unit padding on both sides keeps typed text clear of the overlaid icons.
        editText.setPadding(Dimen.s48, 0, Dimen.s48, 0);
        editText.setBackground(Theme.createRoundFocusableDrawable(
                Colors.firstBackground(), Colors.skillExamDoNotKnowBackground(),
                Colors.green100(), Colors.edtDisabledBorder(), Dimen.r8));
        editText.setGravity(Gravity.CENTER_VERTICAL);

        // setFilters replaces the whole array, so existing filters are copied and a 40-character
        // limit is added at the end. For example, with no old filters the new array has length 1.
        InputFilter[] oldFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[oldFilters.length + 1];
        System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.length);
        newFilters[oldFilters.length] = new InputFilter.LengthFilter(40);
        editText.setFilters(newFilters);

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                enable();
                return;
            }
            disable();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Receives the full current text after each edit, not just the changed range.
                if (onTypeListener != null) onTypeListener.onType(s.toString());
            }
        });

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // hide the keyboard when the user confirms the input
        editText.setOnEditorActionListener((view, actionId, event) -> {
            // For any other action, it returns false so default handling goes on. An Enter key
            // event is accepted whatever the action id.
            if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_SEARCH
                    && actionId != EditorInfo.IME_ACTION_NEXT
                    && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            // Only the keyboard is hidden. Focus stays, so the bar remains active and the query
            // remains readable.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            return true;
        });

        addView(editText, Param.consParam(0, Theme.convertToMinResponsivePx(56), 0, 0, 0, -1));
    }

    public void setEnabledChangeListener(EnabledChangeListener enabledChangeListener) {
        this.enabledChangeListener = enabledChangeListener;
    }

    public void setOnTypeListener(OnTypeListener onTypeListener) {
        this.onTypeListener = onTypeListener;
    }
}
