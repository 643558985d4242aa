/*
 * Builds the whole discount sheet in code on a ScreenLayout and keeps its widgets so the
 * controller can switch them between states. There are three states: editing, where the submit
 * button is enabled only while the trimmed text is non-empty; error, with pink text and border
 * under the field; and progress, where a progress bar replaces the button and the field is locked.
 * User actions go out only through the DiscountNavigator. createView must run before any other
 * method, and after destroyView every view field is null, so the state methods must not be called
 * again.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForVip;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.ImageStyler;

public class DiscountUi {

    private DiscountNavigator navigator;
    private BaseActivity activity;
    private ScreenLayout parent;
    private EditText edtDiscount;
    private HamyarProgressBar hamyarProgressBar;
    private TextView txtError;
    private SelectorButton btnSubmit;

    public DiscountUi(DiscountNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    private void handleCloseClick(View view) {
        navigator.onCloseIconClicked();
    }

    private void handleSubmitClick(View view) {
        // The raw text is passed on untrimmed; any checks happen in the navigator.
        navigator.onSubmitClicked(edtDiscount.getText().toString());
    }

    public void checkNewDiscountValue() {
        // Editing after an error hides the error line and restores the same focusable background
        // that createView first set.
        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);
            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                    Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(),
                    Dimen.depricatedR8));
        }

        // The button follows the trimmed length, so "  " keeps it disabled while "A1" enables it.
        if (edtDiscount.getText().toString().trim().length() > 0) {
            // The state checks mean the appearance (enable/disable) and the enabled flag are
            // changed once per transition, not on every keystroke.
            if (!btnSubmit.isEnabled()){
                btnSubmit.enable();
                btnSubmit.setEnabled(true);
            }
        } else {
            if (btnSubmit.isEnabled()) {
                btnSubmit.disable();
                btnSubmit.setEnabled(false);
            }
        }
    }

    public void createError() {
        // This replaces the errorVerifyCode text set in createView with the wrong-discount message
        // and gives the field a pink border.
        txtError.setText(Texts.wrongDiscount());
        txtError.setVisibility(View.VISIBLE);

        edtDiscount.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(),
                Colors.firstBackground(), Dimen.depricatedR8));
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0,
                Colors.bottomSheetBackground()));

        TextView discountCode = new TextView(activity);
        // Fixed ids (10, 53, 11, 60, 14, 55) are how later views refer to earlier ones in their
        // layout params, so each must stay unique within parent.
        discountCode.setId(10);
        discountCode.setText(Texts.discountCode());
        discountCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        discountCode.setTextColor(Colors.bottomSheetTitle());
        discountCode.setTypeface(AppLoader.fontFamily500);
        parent.addView(discountCode, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1,
                Theme.depricatedAf(50), -1, -1, -1));

        ImageView btnClose = new ImageView(activity);
        btnClose.setId(53);
        btnClose.setOnClickListener(view -> handleCloseClick(view));
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.btnClose());
        btnClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20));
        ImageStyler.applyStyle(60, Colors.btnTransparentHover(), Colors.transparent(),
                Theme.depricatedAf(60), btnClose);
        parent.addView(btnClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                discountCode.getId(), -1, 0, discountCode.getId(), -1, -1,
                Theme.depricatedAf(30), -1));

        TextView txtDesc = new TextView(activity);
        txtDesc.setId(11);
        txtDesc.setText(Texts.enterCode());
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTextColor(Colors.bottomSheetTitle());
        txtDesc.setTypeface(AppLoader.fontFamily500);
        parent.addView(txtDesc, Param.consParam(0, WRAP_CONTENT, -discountCode.getId(), 0, 0, -1,
                Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        edtDiscount = new EditText(activity);
        edtDiscount.setMaxLines(1);
        edtDiscount.setSingleLine(true);

        // The LengthFilter is appended rather than set alone, which keeps any existing filters;
        // with one existing filter, the new array holds two, with the 15-character cap last.
        InputFilter[] itFilters = edtDiscount.getFilters();
        InputFilter[] newFilters = new InputFilter[itFilters.length + 1];
        System.arraycopy(itFilters, 0, newFilters, 0, itFilters.length);
        newFilters[itFilters.length] = new InputFilter.LengthFilter(15);
        edtDiscount.setFilters(newFilters);

        edtDiscount.setId(60);
        edtDiscount.setTypeface(AppLoader.fontFamily500);
        edtDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtDiscount.setTextColor(Colors.userInput());
        edtDiscount.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40),
                Theme.depricatedAf(35));

        edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(),
                Dimen.depricatedR8));

        edtDiscount.setGravity(Gravity.CENTER);
        // Only afterTextChanged reports to the navigator, once per edit, including edits made in
        // code.
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                navigator.onTypeDiscount();
            }
        });
        // The field takes focus as soon as it is built, so typing goes straight into it when the
        // sheet opens.
        edtDiscount.requestFocus();
        parent.addView(edtDiscount, Param.consParam(0, WRAP_CONTENT, -txtDesc.getId(), 0, 0, -1,
                Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        txtError = new TextView(activity);
        txtError.setId(14);
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        // Hidden until createError shows it; checkNewDiscountValue and gotoProgressState hide it
        // again.
        txtError.setVisibility(View.GONE);
        parent.addView(txtError, Param.consParam(0, WRAP_CONTENT, -edtDiscount.getId(), 0, 0, -1,
                Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        btnSubmit = new SelectorButton(activity);
        btnSubmit.setId(55);
        btnSubmit.setup(Texts.submitDiscount(),
                Colors.btnLoginHover(), Colors.btnLoginEnabledText(),
                Colors.btnLoginDisabledText(), Colors.green100(),
                Colors.btnLoginDisabledBackground(),
                view -> handleSubmitClick(view));
        // The button starts disabled because the field starts empty; only checkNewDiscountValue
        // turns it on, after the first non-blank text.
        btnSubmit.setEnabled(false);
        // The params are set on the button before addView, so the plain addView call keeps them.
        btnSubmit.setLayoutParams(Param.consParam(0, WRAP_CONTENT, -txtError.getId(), 0, 0,
                0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40,
                Dimen.depricatedM40));
        parent.addView(btnSubmit);

        // The progress bar is laid out using the submit button's id for every anchor and starts
        // hidden; gotoProgressState and removeProgress swap the two.
        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);
        parent.addView(hamyarProgressBar, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(),
                btnSubmit.getId()));
    }

    public void destroyView() {
        // Removing the children and nulling every reference lets the views be released once the
        // dialog drops this object.
        if (parent != null)
            parent.removeAllViews();

        parent = null;
        btnSubmit = null;
        edtDiscount = null;
        hamyarProgressBar = null;
        txtError = null;
    }

    public View getDiscountView() {
        return edtDiscount;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void gotoProgressState() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the views positioned from it do
        // not move while the bar shows.
        btnSubmit.setVisibility(View.INVISIBLE);

        // The field is locked so the code cannot change while the request for it is pending.
        edtDiscount.setEnabled(false);

        // Clears any earlier error the same way checkNewDiscountValue does, so a retry starts
        // without the pink state.
        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);

            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                    Colors.medalDesc(), Colors.green100(), Colors.edtDisabledBorder(),
                    Dimen.depricatedR8));
        }
    }

    public void removeProgress() {
        // Restores the editing state; an error, if any, is drawn afterwards by createError.
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);

        edtDiscount.setEnabled(true);
    }
}
