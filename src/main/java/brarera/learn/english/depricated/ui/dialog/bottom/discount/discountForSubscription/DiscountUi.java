/*
 * Builds the discount sheet's view tree in code and exposes the state changes DiscountLogic asks
 * for. createView must run first. It fills a ScreenLayout with a title, a close icon, a prompt, a
 * single-line code field of up to 15 characters, a hidden error text, a submit button that starts
 * disabled, and a hidden progress bar. Each edit calls navigator.onTypeDiscount, which comes back
 * to checkNewDiscountValue to clear the error and toggle submit. gotoProgressState and
 * removeProgress swap the button and spinner, createError flags a wrong code, and destroyView
 * drops every view.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.discount.discountForSubscription;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import y1.a_2;

import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.*;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR8;

public class DiscountUi {

    /**
     * Receives the close tap, each text change and the submit with the field's text.
     */
    private DiscountNavigator navigator;
    private BaseActivity activity;

    /**
     * Root returned to the dialog; null after destroyView.
     */
    private ScreenLayout parent;
    private EditText edtDiscount;
    private TextView txtError;
    private SelectorButton btnSubmit;
    private HamyarProgressBar hamyarProgressBar;

    public DiscountUi(DiscountNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(depricatedR16, 0, bottomSheetBackground()));

        TextView txtTitle = new TextView(activity);
        // Ids 10, 11, 60, 14 and 55 are passed to later consParam calls to place views relative to
        // one another, so they must stay distinct.
        txtTitle.setId(10);
        txtTitle.setText(Texts.discountCode());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(bottomSheetTitle());
        txtTitle.setTypeface(fontFamily500);

        LayoutParams txtTitleLP = Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, -1, Theme.depricatedAf(50), -1, -1, -1
        );

        parent.addView(txtTitle, txtTitleLP);

        ImageView ivClose = new ImageView(activity);
        ivClose.setId(53);
        ivClose.setOnClickListener(v -> navigator.onCloseIconClicked());
        ivClose.setImageResource(2131231088);
        ivClose.setColorFilter(btnClose());
        ivClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        a_2.w(60, btnTransparentHover(), transparent(), Theme.depricatedAf(60), ivClose);

        LayoutParams ivCloseLP = Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                txtTitle.getId(), -1, 0, txtTitle.getId(), -1,
                -1, Theme.depricatedAf(30), -1
        );

        parent.addView(ivClose, ivCloseLP);

        TextView txtEnterCode = new TextView(activity);
        txtEnterCode.setId(11);
        txtEnterCode.setText(Texts.enterCode());
        txtEnterCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtEnterCode.setTextColor(bottomSheetTitle());
        txtEnterCode.setTypeface(fontFamily500);

        LayoutParams txtEnterCodeLP = Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtTitle.getId(), 0, 0,
                -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1
        );

        parent.addView(txtEnterCode, txtEnterCodeLP);

        edtDiscount = new EditText(activity);
        edtDiscount.setMaxLines(1);
        edtDiscount.setSingleLine(true);
        // A LengthFilter is appended to the field's existing filters rather than replacing them.
        // For example, pasting 20 characters into an empty field keeps only the first 15.
        InputFilter[] filterArray = edtDiscount.getFilters();
        InputFilter[] newFilterArray = new InputFilter[filterArray.length + 1];
        System.arraycopy(filterArray, 0, newFilterArray, 0, filterArray.length);
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(15);
        newFilterArray[filterArray.length] = maxLengthFilter;//<-the new filter added here
        edtDiscount.setFilters(newFilterArray);

        edtDiscount.setId(60);
        edtDiscount.setTypeface(fontFamily500);
        edtDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtDiscount.setTextColor(userInput());
        edtDiscount.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtDiscount.setBackground(Theme.createRoundFocusableDrawable(firstBackground(), medalDesc(),
                green100(), edtDisabledBorder(), depricatedR8));
        edtDiscount.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // afterTextChanged fires on every edit; DiscountLogic forwards it to
        // checkNewDiscountValue.
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                navigator.onTypeDiscount();
            }
        });
        // Focus starts in the code field when the sheet is built.
        edtDiscount.requestFocus();
        LayoutParams edtDiscountLP = Param.consParam(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtEnterCode.getId(), 0, 0,
                -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1
        );


        parent.addView(edtDiscount, edtDiscountLP);

        txtError = new TextView(activity);
        txtError.setId(14);
        // This HTML-rendered text is only a placeholder: createError replaces it with the
        // wrong-code message before the view becomes visible.
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(fontFamily400);
        txtError.setTextColor(pink30());
        // GONE takes no space, so the button sits directly under the field until an error is
        // shown.
        txtError.setVisibility(View.GONE);

        LayoutParams txtErrorLP = Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -edtDiscount.getId(),
                0, 0,
                -1, Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1
        );

        parent.addView(txtError, txtErrorLP);

        btnSubmit = new SelectorButton(activity);
        btnSubmit.setId(55);

        // The click passes the field's current text untrimmed to navigator.onSubmitClicked.
        btnSubmit.setup(
                Texts.submitDiscount(),
                btnLoginHover(),
                btnLoginEnabledText(), btnLoginDisabledText(),
                green100(), btnLoginDisabledBackground(),
                (v) -> {
                    navigator.onSubmitClicked(edtDiscount.getText().toString());
                }
        );
        // The button starts disabled because the field starts empty; checkNewDiscountValue enables
        // it once non-blank text is typed.
        btnSubmit.setEnabled(false);

        LayoutParams btnSubmitLP = Param.consParam(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, -txtError.getId(),
                0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40
        );

        // The params are attached to the button itself, so addView without params uses them.
        btnSubmit.setLayoutParams(btnSubmitLP);
        parent.addView(btnSubmit);

        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);

        // The spinner is anchored on the submit button's id, and gotoProgressState hides the
        // button with INVISIBLE so its space is kept.
        LayoutParams hamyarProgressBarLP = Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()
        );

        parent.addView(hamyarProgressBar, hamyarProgressBarLP);


    }

    /**
     * Clears the children and nulls every view field. The state methods below expect createView's
     * views, so callers must stop using them after this; DiscountLogic's viewDestroyed flag covers
     * the posted error path.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        btnSubmit = null;
        edtDiscount = null;
        hamyarProgressBar = null;
        txtError = null;
    }

    /**
     * Error visible and "A" typed: the error is hidden and the normal border restored. "A" trims
     * to length 1, so a disabled button is enabled. Clearing the field to "  " trims to empty, so
     * an enabled button is disabled. Each change calls both the button's own enable or disable and
     * View.setEnabled, and only when the state flips.
     */
    public void checkNewDiscountValue() {
        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);
            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(firstBackground(), medalDesc(),
                    green100(), edtDisabledBorder(), depricatedR8));
        }
        if (edtDiscount.getText().toString().trim().length() > 0) {
            if (!btnSubmit.isEnabled()) {
                btnSubmit.enable();
                btnSubmit.setEnabled(true);
            }
        } else if (btnSubmit.isEnabled()) {
            btnSubmit.disable();
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Replaces the placeholder with the wrong-code message and gives the field a pink border; the
     * next edit or submit resets both.
     */
    public void createError() {
        txtError.setText(Texts.wrongDiscount());
        txtError.setVisibility(View.VISIBLE);
        edtDiscount.setBackground(Theme.createBorderRoundDrawable(pink30(), firstBackground(),
                depricatedR8));
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public View getDiscountView(){
        return edtDiscount;
    }


    /**
     * The field is disabled so the code stays fixed while the request runs, and any shown error is
     * cleared with the border reset, as in checkNewDiscountValue.
     */
    public void gotoProgressState() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.INVISIBLE);
        edtDiscount.setEnabled(false);
        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);
            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(firstBackground(), medalDesc(),
                    green100(), edtDisabledBorder(), depricatedR8));
        }
    }

    /**
     * Leaves the error text as it is, so createError called after this still shows its message.
     */
    public void removeProgress() {
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        edtDiscount.setEnabled(true);
    }
}
