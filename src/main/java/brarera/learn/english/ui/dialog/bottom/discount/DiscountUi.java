/*
 * Builds the discount sheet's views in code and keeps references to the ones that change.
 * createView places a title, close icon, label, single-line code field, hidden error line, submit
 * button and hidden progress bar in one ScreenLayout, each through Param.consParam. Clicks and
 * every text change go to the DiscountNavigator. The navigator then calls checkNewDiscountValue,
 * gotoProgressState, removeProgress and createError to switch states. createView must run before
 * those methods, because they use the fields it sets, and destroyView clears those fields again.
 */
package brarera.learn.english.ui.dialog.bottom.discount;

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

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.SelectorButton;

public class DiscountUi {
    private DiscountNavigator navigator;
    private BaseActivity activity;
    private SelectorButton btnSubmit;
    private ScreenLayout parent;
    private TextView txtError;
    private EditText edtDiscount;
    private HamyarProgressBar hamyarProgressBar;

    public DiscountUi(DiscountNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Sends the raw field text without trimming. The navigator decides what counts as empty.
     */
    private void onSubmitClick(View v) {
        navigator.onSubmitClicked(edtDiscount.getText().toString());
    }

    private void onCloseClick(View v) {
        navigator.onCloseIconClicked();
    }

    /**
     * Runs after every edit, through onTypeDiscount. A shown error is hidden and the field gets
     * its normal focusable background back, so a wrong code stays marked only until the text
     * changes.
     */
    public void checkNewDiscountValue() {
        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);
            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(),
                    Colors.edtDisabledBorder(), Dimen.depricatedR8));
        }

        // The button follows the trimmed text. "AB " trims to "AB" (length 2) and enables it,
        // while "   " trims to length 0 and disables it. enable() and setEnabled run only when the
        // state actually changes.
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
     * Puts in the wrong-code text and a pink bordered background. Both stay until
     * checkNewDiscountValue or gotoProgressState resets them.
     */
    public void createError() {
        txtError.setText(Texts.wrongDiscount());
        txtError.setVisibility(View.VISIBLE);
        edtDiscount.setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView txtTitle = new TextView(activity);
        // These ids are passed to Param.consParam for later views, so changing one also means
        // changing the references to it below.
        txtTitle.setId(10);
        txtTitle.setText(Texts.discountCode());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        txtTitle.setTypeface(AppLoader.fontFamily500);

        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0, 0, -1,
                Theme.depricatedAf(50), -1, -1, -1));

        ImageView imgClose = new ImageView(activity);
        imgClose.setId(53);
        imgClose.setOnClickListener(view -> onCloseClick(view));
        // close icon drawable
        imgClose.setImageResource(2131231037);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        ViewStyler.setSelectorBackground(60, Colors.btnTransparentHover(),
                Colors.transparent(), Theme.depricatedAf(60), imgClose);

        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), txtTitle.getId(),
                -1, 0, txtTitle.getId(), -1, -1, Theme.depricatedAf(30),
                -1));

        TextView txtCode = new TextView(activity);
        txtCode.setId(11);
        txtCode.setText(Texts.enterCode());
        txtCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtCode.setTextColor(Colors.bottomSheetTitle());
        txtCode.setTypeface(AppLoader.fontFamily500);

        // Each of the next four views passes the previous view's id, negated, to Param.consParam,
        // which chains them from the title downward.
        parent.addView(txtCode, Param.consParam(0, -2, -txtTitle.getId(), 0, 0,
                -1, Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        edtDiscount = new EditText(activity);
        edtDiscount.setMaxLines(1);
        edtDiscount.setSingleLine(true);

        // setFilters replaces the whole array, so the existing filters are copied and the
        // 15-character limit is added at the end. Pasting 20 characters into the empty field keeps
        // the first 15.
        InputFilter[] fArray = edtDiscount.getFilters();
        InputFilter[] newFArray = new InputFilter[fArray.length + 1];
        System.arraycopy(fArray, 0, newFArray, 0, fArray.length);
        newFArray[fArray.length] = new InputFilter.LengthFilter(15);
        edtDiscount.setFilters(newFArray);

        edtDiscount.setId(60);
        edtDiscount.setTypeface(AppLoader.fontFamily500);
        edtDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtDiscount.setTextColor(Colors.userInput());
        edtDiscount.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35),
                Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(),
                Colors.edtDisabledBorder(), Dimen.depricatedR8));
        edtDiscount.setGravity(Gravity.CENTER);
        edtDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including paste and deletion, so the button state and
                // the error state follow the text.
                navigator.onTypeDiscount();
            }
        });

        // Gives the field focus when the sheet opens, so the user can type at once.
        edtDiscount.requestFocus();

        parent.addView(edtDiscount, Param.consParam(0, -2, -txtCode.getId(), 0, 0,
                -1, Theme.depricatedAf(40), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        txtError = new TextView(activity);
        txtError.setId(14);
        // This starting text is never shown, because only createError makes the line visible, and
        // it replaces the text first.
        txtError.setText(Html.fromHtml(Texts.errorVerifyCode()));
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
        txtError.setTypeface(AppLoader.fontFamily400);
        txtError.setTextColor(Colors.pink30());
        txtError.setVisibility(View.GONE);

        parent.addView(txtError, Param.consParam(0, -2, -edtDiscount.getId(), 0, 0,
                -1, Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));

        btnSubmit = new SelectorButton(activity);
        btnSubmit.setId(55);
        btnSubmit.setup(
                Texts.submitDiscount(), Colors.btnLoginHover(),
                Colors.btnLoginEnabledText(), Colors.btnLoginDisabledText(),
                Colors.green100(), Colors.btnLoginDisabledBackground(),
                view -> onSubmitClick(view)
        );
        // Starts disabled because the field starts empty.
        btnSubmit.setEnabled(false);
        btnSubmit.setLayoutParams(Param.consParam(0, -2, -txtError.getId(), 0,
                0, 0, Dimen.depricatedM24, Dimen.depricatedM40, Dimen.depricatedM40,
                Dimen.depricatedM40));

        parent.addView(btnSubmit);

        hamyarProgressBar = new HamyarProgressBar(activity);
        hamyarProgressBar.setVisibility(View.GONE);

        // The bar is placed only against btnSubmit. gotoProgressState hides the button with
        // INVISIBLE, which unlike GONE keeps its layout space.
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, btnSubmit.getId(), btnSubmit.getId()
                , btnSubmit.getId(), btnSubmit.getId()));
    }

    /**
     * Empties the layout and clears the view fields, while navigator and activity stay set.
     * Afterwards getParentView and getDiscountView return null.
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

    public View getDiscountView() {
        return edtDiscount;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Shows the bar, hides the button and locks the field, so the text cannot change while a
     * request is out. Any earlier error is cleared as well.
     */
    public void gotoProgressState() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        btnSubmit.setVisibility(View.INVISIBLE);
        edtDiscount.setEnabled(false);

        if (txtError != null && txtError.getVisibility() == View.VISIBLE) {
            txtError.setVisibility(View.GONE);
            edtDiscount.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(), Colors.medalDesc(), Colors.green100(),
                    Colors.edtDisabledBorder(), Dimen.depricatedR8));
        }
    }

    /**
     * Undoes gotoProgressState except for the error state. The bar ends INVISIBLE rather than GONE
     * as it started.
     */
    public void removeProgress() {
        hamyarProgressBar.setVisibility(View.INVISIBLE);
        btnSubmit.setVisibility(View.VISIBLE);
        edtDiscount.setEnabled(true);
    }
}
