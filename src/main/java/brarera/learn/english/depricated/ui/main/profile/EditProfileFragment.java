/*
 * Builds the edit-profile screen entirely in code: a header with a back button, and a card with
 * name, phone, email, birthday and sex inputs plus a Save button. The phone and email rows each
 * show either a disabled field with the stored value or a submit button; which one, and how the
 * rows are anchored, follow from whether the primary account contains "@". Save validates the
 * inputs and emits "completeInfo" with the EditProfileFragment$4 listener. The submit buttons open
 * ExtraAccountDialog, whose Google path ends in a "submitExtraAccount" request answered by
 * EditProfileFragment$2. The static accessors give those listener classes the private views and
 * state they change.
 */
package brarera.learn.english.depricated.ui.main.profile;

import android.accounts.Account;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.dialog.bottom.ChooseBirthdayDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.ExtraAccountDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.main.profile.customview.CustomSpinnerV2;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.ImageStyler;
import unnamed.m3;
import unnamed.mc;
import unnamed.p3;
import unnamed.q3;
import unnamed.sx0;
import unnamed.vf3;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class EditProfileFragment extends BaseFragment {
    private ImageView imgBack;
    private ConstraintLayout cardView;
    private TextView edtAge, txtEmail, txtPhone;
    /**
     * edtPhone and edtEmail stay null until createEdtPhone or createEdtEmail runs. Null marks a
     * row that shows only a submit button, and validation, saving and the feature check rely on
     * that.
     */
    private EditText edtNameAndLastname, edtPhone, edtEmail;
    /**
     * btnPhone and btnEmail are null when their row has no submit button; onViewClicked
     * null-checks them before comparing ids.
     */
    private ColoredButton btnSaveInfo, btnEmail, btnPhone;
    private CustomSpinnerV2 spinnerSex;
    private EditProfileListener listener;
    /**
     * Empty means no sex is chosen, which Save rejects. It is set from AccountManager.getSex() at
     * build time and replaced by onSexSelected.
     */
    private String selectedSex = "";
    private ChooseBirthdayDialog chooseBirthdayDialog;
    /**
     * Click lock: onViewClicked clears it and sets it again after Dimen.DELAY_LOCK_CLICK, so
     * clicks in between are dropped.
     */
    private boolean clickable = true;
    public sx0 signInResult;
    private ExtraAccountDialog extraAccountDialog;

    /**
     * Registered as a field initializer, during construction, since the Activity Result API
     * requires registration before the fragment is started; each result is handed to
     * onGoogleSignInResult.
     */
    private final q3 googleSignResult = registerForActivityResult(
            new p3(1),
            this::onGoogleSignInResult
    );

    /**
     * Callbacks from ExtraAccountDialog: the Google button starts signInWithGoogle, and a verified
     * value replaces its row's submit button and is sent to the server.
     */
    private final ExtraAccountDialog.ExtraAccountDialogListener extraAccountDialogListener = new ExtraAccountDialog.ExtraAccountDialogListener() {
        @Override
        public void onBtnGoogleClicked() {
            signInWithGoogle();
        }

        @Override
        public void verifiedExtraAccount(String extraAccount) {
            // Set before createEdtEmail or createEdtPhone runs, so they take the verified layout:
            // a full-width field with no submit button.
            AccountManager.setIsVerified(true);
            if (extraAccount.contains("@")) {
                createEdtEmail(extraAccount);
                btnEmail.setEnabled(false);
                btnEmail.setVisibility(View.INVISIBLE);
                baseActivity.showToast(Texts.emailSubmitted());
            } else {
                createEdtPhone(extraAccount);
                btnPhone.setEnabled(false);
                btnPhone.setVisibility(View.INVISIBLE);
                baseActivity.showToast(Texts.phoneNumberSubmitted());
            }
            // Only the extra-account slot is filled; onCompleteInfoExtraAccount stores the value
            // locally once the server replies.
            EmitManager.getInstance(baseActivity).emit("completeInfo", 0, onCompleteInfoExtraAccount, "", "", extraAccount, "");
        }
    };

    public EditProfileFragment() {
        backgroundColor = Colors.secondBackground();
        // A retained fragment keeps its instance across configuration changes, so fields such as
        // signInResult and extraAccountDialog survive while the views are rebuilt.
        setRetainInstance(true);
    }

    public interface EditProfileListener {
        void successfullyChanged();
    }

    /**
     * One listener serves every clickable view; onViewClicked tells them apart by view id.
     */
    private final View.OnClickListener onClickListener = this::onViewClicked;

    /**
     * Both request listeners are created once per fragment and reused by every emit that names
     * them.
     */
    private final RequestListener onCompleteInfoExtraAccount = new EditProfileFragment$3(this);

    private final RequestListener onCompleteInfo = new EditProfileFragment$4(this);

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.editProfileHeader(), true);
        parent.setBackgroundColor(backgroundColor);
        parent.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // spinnerSex is assigned further down; the click lambdas read it only when clicked, after
        // this method has finished.
        parent.setOnClickListener(v -> spinnerSex.hideItems());
        // Starting from the stored value lets Save pass the sex check without touching the
        // spinner, as long as a sex is stored.
        selectedSex = AccountManager.getSex();

        // Returning 0 removes the fading edge at the bottom of the scroll view.
        NestedScrollView scrollView = new NestedScrollView(baseActivity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        parent.addView(scrollView, Param.consParam(0, 0, 0, 0, 0, 0));

        ViewGroup chromeView = new ConstraintLayout(baseActivity);
        scrollView.addView(chromeView, Param.consParam(-1, -1, 0, 0, 0, 0));
        ConstraintLayout header = new ConstraintLayout(baseActivity);
        // Ids only need to be unique inside one ConstraintLayout: 10 is used by txtProfile in
        // header and by txtName in cardView.
        header.setId(31);
        header.setBackgroundColor(Colors.editProfileHeader());
        header.setOnClickListener(v -> spinnerSex.hideItems());
        chromeView.addView(header, Param.consParam(0, Theme.depricatedAf(400), 0, 0, 0, -1));

        imgBack = new ImageView(baseActivity);
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_back);
        imgBack.setOnClickListener(onClickListener);
        ImageStyler.setRoundBackground(60, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(60), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        header.addView(imgBack, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), 0, 0, -1, -1, Theme.depricatedAf(35), Theme.depricatedAf(35), -1, -1));

        TextView txtProfile = new TextView(baseActivity);
        txtProfile.setId(10);
        txtProfile.setText(Texts.editProfile());
        txtProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtProfile.setTextColor(Colors.coloredToolbarText());
        txtProfile.setTypeface(AppLoader.fontFamily500);
        header.addView(txtProfile, Param.consParam(-2, -2, imgBack.getId(), 0, 0, imgBack.getId()));

        ConstraintLayout body = new ConstraintLayout(baseActivity);
        body.setOnClickListener(v -> spinnerSex.hideItems());
        body.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.secondBackground()));
        chromeView.addView(body, Param.consParam(0, -2, 0, 0, 0, 0, Theme.depricatedAf(200), -1, -1, -1));

        //card view starts
        cardView = new ConstraintLayout(baseActivity);
        cardView.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(33), Theme.depricatedAf(33), Colors.bottomSheetBackground()));
        body.addView(cardView, Param.consParam(0, -2, 0, 0, 0, 0, Theme.depricatedAf(55), Theme.depricatedAf(55), Theme.depricatedAf(55), Theme.depricatedAf(55)));

        TextView txtName = new TextView(baseActivity);
        txtName.setText(Texts.nameAndLastname());
        txtName.setId(10);
        txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtName.setTextColor(Colors.skipAndSupportBtnText());
        txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        cardView.addView(txtName, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));

        edtNameAndLastname = new EditText(baseActivity);
        edtNameAndLastname.setSingleLine();
        edtNameAndLastname.setSingleLine(true);
        edtNameAndLastname.setId(60);
        edtNameAndLastname.setTypeface(AppLoader.fontFamily500);
        edtNameAndLastname.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtNameAndLastname.setTextColor(Colors.userInput());
        edtNameAndLastname.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        edtNameAndLastname.setOnClickListener(v -> spinnerSex.hideItems());

        // Appends a 31-character limit to the filters the field already has, because setFilters
        // replaces the whole array.
        InputFilter[] currentFilters = edtNameAndLastname.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        newFilters[currentFilters.length] = new InputFilter.LengthFilter(31);
        edtNameAndLastname.setFilters(newFilters);

        edtNameAndLastname.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtNameAndLastname.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        // When the stored name is empty the field starts blank, and Save stops at errorName until
        // a name is typed.
        if (!AccountManager.getName().isEmpty())
            edtNameAndLastname.setText(AccountManager.getName());
        cardView.addView(edtNameAndLastname, Param.consParam(0, -2, -txtName.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));

        txtPhone = new TextView(baseActivity);
        txtPhone.setId(11);
        txtPhone.setText(Texts.phoneNumber());
        txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtPhone.setTextColor(Colors.skipAndSupportBtnText());
        txtPhone.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        String phoneNumber = !AccountManager.getAccount().contains("@") ? AccountManager.getAccount() : AccountManager.getExtraAccount();
        // An empty value adds a submit button; otherwise createEdtPhone adds a disabled field.
        // Either one is constrained to txtPhone's id before txtPhone is added, which
        // ConstraintLayout resolves when it lays out.
        if (phoneNumber.isEmpty()) {
            btnPhone = new ColoredButton(baseActivity);
            btnPhone.setId(55);
            btnPhone.setup(Texts.phoneSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
            btnPhone.changePadding(0, Theme.depricatedAf(30), 0, Theme.depricatedAf(30));
            cardView.addView(btnPhone, Param.consParam(0, -2, -txtPhone.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
        } else
            createEdtPhone(phoneNumber);

        txtEmail = new TextView(baseActivity);
        txtEmail.setId(12);
        txtEmail.setText(Texts.email());
        txtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtEmail.setTextColor(Colors.skipAndSupportBtnText());
        txtEmail.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        String email = AccountManager.getAccount().contains("@") ? AccountManager.getAccount() : AccountManager.getExtraAccount();
        if (email.isEmpty()) {
            btnEmail = new ColoredButton(baseActivity);
            btnEmail.setId(56);
            btnEmail.setup(Texts.emailSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
            btnEmail.changePadding(0, Theme.depricatedAf(30), 0, Theme.depricatedAf(30));
            cardView.addView(btnEmail, Param.consParam(0, -2, -txtEmail.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
        } else
            createEdtEmail(email);

        // Width given to txtAge and txtSex: half the screen minus depricatedAf(125). With
        // widthScreen 1080 and depricatedAf(125) returning 125, it is 415.
        int halfOfWidthScreen = (AppLoader.widthScreen / 2) - Theme.depricatedAf(125);
        TextView txtAge = new TextView(baseActivity);
        txtAge.setId(14);
        txtAge.setText(Texts.age());
        txtAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAge.setTextColor(Colors.skipAndSupportBtnText());
        txtAge.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        edtAge = new TextView(baseActivity);
        edtAge.setId(64);
        edtAge.setTypeface(AppLoader.fontFamily500);
        edtAge.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtAge.setTextColor(Colors.userInput());
        edtAge.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtAge.setOnClickListener(onClickListener);
        edtAge.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        // A stored age is shown with locale digits; Save converts it back with
        // convertToEnglishNumbers.
        if (!AccountManager.getAge().isEmpty())
            edtAge.setText(Utils.convertToLocaleNumbers(AccountManager.getAge()));
        else {
            // Placeholder for a missing age, drawn in gray1. onViewClicked compares the text with
            // this exact string to reject a save, so both must change together.
            edtAge.setText("- - / - - / - - - -");
            edtAge.setTextColor(Colors.gray1());
        }
        cardView.addView(edtAge, Param.consParam(0, -2, -txtAge.getId(), txtAge.getId(), txtAge.getId(), -1, Theme.depricatedAf(40), -1, -1, -1));

        TextView txtSex = new TextView(baseActivity);
        txtSex.setId(15);
        txtSex.setText(Texts.sex());
        txtSex.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtSex.setTextColor(Colors.skipAndSupportBtnText());
        txtSex.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);


        // Each label is anchored to the view of the row before it. An email account anchors email
        // to the name field, phone to the email row, and age and sex to the phone row; a phone
        // account swaps phone and email.
        if (AccountManager.getAccount().contains("@")) {
            cardView.addView(txtEmail, Param.consParam(-2, -2, -edtNameAndLastname.getId(), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            // email.isEmpty() matches how the row was built: edtEmail exists only when the value
            // is not empty, and btnEmail whenever it is.
            cardView.addView(txtPhone, Param.consParam(-2, -2, -(email.isEmpty() ? btnEmail.getId() : edtEmail.getId()), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            cardView.addView(txtAge, Param.consParam(halfOfWidthScreen, -2, -(phoneNumber.isEmpty() ? btnPhone.getId() : edtPhone.getId()), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            cardView.addView(txtSex, Param.consParam(halfOfWidthScreen, -2, -(phoneNumber.isEmpty() ? btnPhone.getId() : edtPhone.getId()), 0, -1, -1, Theme.depricatedAf(55), Theme.depricatedAf(55), -1, -1));
        } else {
            cardView.addView(txtPhone, Param.consParam(-2, -2, -edtNameAndLastname.getId(), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            cardView.addView(txtEmail, Param.consParam(-2, -2, -(phoneNumber.isEmpty() ? btnPhone.getId() : edtPhone.getId()), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            cardView.addView(txtAge, Param.consParam(halfOfWidthScreen, -2, -(email.isEmpty() ? btnEmail.getId() : edtEmail.getId()), -1, 0, -1, Theme.depricatedAf(55), -1, Theme.depricatedAf(55), -1));
            cardView.addView(txtSex, Param.consParam(halfOfWidthScreen, -2, -(email.isEmpty() ? btnEmail.getId() : edtEmail.getId()), 0, -1, -1, Theme.depricatedAf(55), Theme.depricatedAf(55), -1, -1));
        }

        // With the feature off, submit buttons are hidden, and a label only when its row has no
        // field. A row that already shows a value stays visible.
        if (!FeatureManager.isExtraAccountEnabled()) {
            if (btnEmail != null) {
                btnEmail.setVisibility(View.GONE);
                if (edtEmail == null)
                    txtEmail.setVisibility(View.GONE);
            }
            if (btnPhone != null) {
                if (edtPhone == null)
                    txtPhone.setVisibility(View.GONE);
                btnPhone.setVisibility(View.GONE);
            }
        }

        spinnerSex = new CustomSpinnerV2(baseActivity, Utils.sexes(), Texts.choose());
        spinnerSex.setCornerRadius(Dimen.depricatedR8);
        // The spinner starts on whichever item Utils.getSex maps the stored sex to.
        spinnerSex.setDefaultItem(Utils.getSex(AccountManager.getSex().trim()));
        spinnerSex.setOnSelectedListener(this::onSexSelected);
        spinnerSex.setupMainTextView(Dimen.depricatedFontSize14, Colors.userInput(), -1, 5);
        spinnerSex.build();
        cardView.addView(spinnerSex, Param.consParam(0, -2, -txtSex.getId(), 0, txtSex.getId(), -1, Dimen.depricatedM16, Theme.depricatedAf(55), -1, -1));

        btnSaveInfo = new ColoredButton(baseActivity);
        btnSaveInfo.setId(54);
        btnSaveInfo.setup(Texts.save(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
        cardView.addView(btnSaveInfo, Param.consParam(0, -2, -edtAge.getId(), 0, 0, 0, Theme.depricatedAf(80), Theme.depricatedAf(55), Theme.depricatedAf(55), Theme.depricatedAf(80)));
        return parent;
    }

    /**
     * Adds a disabled email field showing extraAccount and reassigns edtEmail; a field added by an
     * earlier call stays in cardView. A verified account, or a value equal to the primary account,
     * gets a full-width field. Otherwise the field is narrowed to widthScreen minus
     * depricatedAf(500), and a new btnEmail is constrained to it; this button opens
     * ExtraAccountDialog like the row's plain submit button.
     */
    private void createEdtEmail(String extraAccount) {
        edtEmail = new EditText(baseActivity);
        edtEmail.setSingleLine(true);
        edtEmail.setId(62);
        edtEmail.setTypeface(AppLoader.fontFamily500);
        edtEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtEmail.setTextColor(Colors.gray1());
        edtEmail.setEnabled(false);
        edtEmail.setSingleLine();
        edtEmail.setOnClickListener(v -> spinnerSex.hideItems());
        edtEmail.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtEmail.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        edtEmail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Digits are localized for display; onViewClicked converts them back with
        // convertToEnglishNumbers before sending.
        edtEmail.setText(Utils.convertToLocaleNumbers(extraAccount));
        if (AccountManager.isVerified()) {
            cardView.addView(edtEmail, Param.consParam(0, -2, -txtEmail.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
            return;
        }
        // An unverified value equal to the primary account also gets the full-width field and no
        // button.
        if (extraAccount.equals(AccountManager.getAccount()))
            cardView.addView(edtEmail, Param.consParam(0, -2, -txtEmail.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
        else {
            cardView.addView(edtEmail, Param.consParam(AppLoader.widthScreen - Theme.depricatedAf(500), -2, -txtEmail.getId(), -1, 0, -1, Theme.depricatedAf(40), -1, Theme.depricatedAf(55), -1));
            btnEmail = new ColoredButton(baseActivity);
            btnEmail.setId(56);
            btnEmail.setup(Texts.emailSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
            btnEmail.changePadding(0, Theme.depricatedAf(30), 0, Theme.depricatedAf(30));
            cardView.addView(btnEmail, Param.consParam(0, -2, edtEmail.getId(), 0, -edtEmail.getId(), edtEmail.getId(), -1, Theme.depricatedAf(55), Theme.depricatedAf(30), -1));
        }
    }

    /**
     * Mirrors createEdtEmail for the phone row, using edtPhone, btnPhone and txtPhone; unlike the
     * email field, it sets no click listener to close the spinner.
     */
    private void createEdtPhone(String phoneNumber) {
        edtPhone = new EditText(baseActivity);
        edtPhone.setSingleLine(true);
        edtPhone.setId(61);
        edtPhone.setTypeface(AppLoader.fontFamily500);
        edtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtPhone.setTextColor(Colors.gray1());
        edtPhone.setEnabled(false);
        edtPhone.setSingleLine();
        edtPhone.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtPhone.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8));
        edtPhone.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        edtPhone.setText(Utils.convertToLocaleNumbers(phoneNumber));
        if (AccountManager.isVerified()) {
            cardView.addView(edtPhone, Param.consParam(0, -2, -txtPhone.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
            return;
        }
        if (phoneNumber.equals(AccountManager.getAccount()))
            cardView.addView(edtPhone, Param.consParam(0, -2, -txtPhone.getId(), 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(55), Theme.depricatedAf(55), -1));
        else {
            cardView.addView(edtPhone, Param.consParam(AppLoader.widthScreen - Theme.depricatedAf(500), -2, -txtPhone.getId(), -1, 0, -1, Theme.depricatedAf(40), -1, Theme.depricatedAf(55), -1));
            btnPhone = new ColoredButton(baseActivity);
            btnPhone.setId(55);
            btnPhone.setup(Texts.phoneSubmit(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, onClickListener);
            btnPhone.changePadding(0, Theme.depricatedAf(30), 0, Theme.depricatedAf(30));
            cardView.addView(btnPhone, Param.consParam(0, -2, edtPhone.getId(), 0, -edtPhone.getId(), edtPhone.getId(), -1, Theme.depricatedAf(55), Theme.depricatedAf(30), -1));
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        if (extraAccountDialog != null)
            extraAccountDialog.onConnectionChanged(isConnected);
    }

    private void showExitDialog() {
        FragmentManager fragmentManager = baseActivity.getFM();
        // Without a fragment manager no dialog appears, and the back press has no effect.
        if (fragmentManager == null)
            return;
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descEditProfile());
        questionDialog.show(fragmentManager, null);
    }

    /**
     * Yes leaves the screen without saving; No keeps it open.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };

    /**
     * Maps the spinner's display text back to stored values: Utils.sexes()[0] gives Texts.man(),
     * [1] gives Texts.woman(), and anything else clears the choice so Save rejects it.
     */
    private void onSexSelected(String sex) {
        if (sex.equals(Utils.sexes()[0]))
            selectedSex = Texts.man();
        else if (sex.equals(Utils.sexes()[1]))
            selectedSex = Texts.woman();
        else
            selectedSex = "";
    }

    /**
     * Without Google Play services only a toast is shown. Otherwise the client's c() result is
     * passed to googleSignResult, and the outcome reaches onGoogleSignInResult. Any exception
     * while building or launching ends in the retry toast.
     */
    private void signInWithGoogle() {
        if (AppLoader.isGooglePlayService) {
            try {
                // Sign-in options built from the library defaults plus one extra scope
                GoogleSignInOptions defaults = GoogleSignInOptions.k;
                new HashSet<>();
                new HashMap<>();
                vf3.n(defaults);
                HashSet scopes = new HashSet<>(defaults.b);
                boolean serverAuthCodeRequested = defaults.e;
                boolean forceCodeForRefreshToken = defaults.f;
                boolean idTokenRequested = defaults.d;
                String serverClientId = defaults.g;
                Account account = defaults.c;
                String hostedDomain = defaults.h;
                HashMap extensions = GoogleSignInOptions.i(defaults.i);
                String logSessionId = defaults.j;
                // Scope l is added every time; n is dropped when o is present, and m is added when
                // an ID token is requested and either no account is set or the set is not empty.
                scopes.add(GoogleSignInOptions.l);
                if (scopes.contains(GoogleSignInOptions.o)) {
                    Scope redundantScope = GoogleSignInOptions.n;
                    if (scopes.contains(redundantScope)) {
                        scopes.remove(redundantScope);
                    }
                }
                if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                    scopes.add(GoogleSignInOptions.m);
                }
                GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                        serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId);
                googleSignResult.a(GoogleSignIn.getClient(baseActivity, options).c(), null);
            } catch (Exception e) {
                baseActivity.showToast(Texts.retry());
            }
        } else baseActivity.showToast(Texts.pleasTryByPhone());
    }

    /**
     * Acts only on RESULT_OK while BaseActivity.stacks is non-empty; any other result is ignored
     * without a toast. The dialog dismissed here is the one whose Google button started sign-in.
     */
    private void onGoogleSignInResult(m3 result) {
        if (result.a == Activity.RESULT_OK && BaseActivity.stacks.size() > 0) {
            extraAccountDialog.dismiss();
            baseActivity.showProgressDialog();
            signInResult = mc.b.i(result.b);
            GoogleSignInAccount account = signInResult.b;
            // Needs a non-empty account.d and a connection. Every failing branch closes the
            // progress dialog opened above, while success leaves closing it to
            // EditProfileFragment$2.
            if (account != null && !TextUtils.isEmpty(account.d) && NetworkManager.internetConnected) {
                // account.d is the value submitted as the extra email.
                String credential = account.d;
                if (signInResult.a.g())
                    setVerifyGoogleBtnEmail(credential);
                else {
                    baseActivity.dismissProgressDialog();
                    baseActivity.showToast(Texts.googleNotRespond());
                }
            } else {
                baseActivity.dismissProgressDialog();
                baseActivity.showToast(Texts.errorConnection());
            }
        }
    }

    /**
     * Every click first closes the sex spinner's list and then goes through the click lock; even a
     * click that matches no branch below starts the lock delay.
     */
    private void onViewClicked(View view) {
        if (spinnerSex != null)
            spinnerSex.hideItems();
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            // Save checks, in order, name, phone field, email field, age placeholder, sex,
            // connection and then phone format, and stops at the first failure with its own toast.
            // For example, an empty name with no sex chosen shows only errorName.
            if (view.getId() == btnSaveInfo.getId()) {
                if (edtNameAndLastname.getText().toString().isEmpty()) {
                    baseActivity.showToast(Texts.errorName());
                    return;
                }
                // A null field means the row has no value to check.
                if (edtPhone != null && edtPhone.getText().toString().isEmpty()) {
                    baseActivity.showToast(Texts.phoneNumberEnterToast());
                    return;
                }
                if (edtEmail != null && edtEmail.getText().toString().isEmpty()) {
                    baseActivity.showToast(Texts.emailEnterToast());
                    return;
                }
                if (edtAge.getText().toString().equals("- - / - - / - - - -")) {
                    baseActivity.showToast(Texts.errorAge());
                    return;
                }
                if (TextUtils.isEmpty(selectedSex)) {
                    baseActivity.showToast(Texts.errorSex());
                    return;
                }
                if (NetworkManager.internetConnected) {
                    // The phone format is checked only when online, after the connection check.
                    if (edtPhone != null && !Utils.formatPhoneNumber(edtPhone.getText().toString())) {
                        baseActivity.showToast(Texts.errorPhoneNumberFormat());
                        return;
                    }
                    String age = Utils.convertToEnglishNumbers(edtAge.getText().toString().trim());
                    String name = edtNameAndLastname.getText().toString().trim().replace("\n", "");
                    String extraAccount = "";
                    // An extra account is sent only when AccountManager already holds both
                    // accounts. It is read from the row opposite the primary account, emails are
                    // lower-cased, and digits are converted back to English.
                    if (isExtraAccountAdded()) {
                        if (AccountManager.getAccount().contains("@")) {
                            if (edtPhone != null)
                                extraAccount = Utils.convertToEnglishNumbers(edtPhone.getText().toString().trim().replace("\n", ""));
                        } else if (edtEmail != null)
                            extraAccount = Utils.convertToEnglishNumbers(edtEmail.getText().toString().trim().replace("\n", "").toLowerCase(Locale.US));
                    }
                    // The progress dialog opens after the emit; EditProfileFragment$4 closes it on
                    // success or failure.
                    EmitManager.getInstance(baseActivity).emit("completeInfo", 0, onCompleteInfo, age, selectedSex, extraAccount, name);
                    baseActivity.showProgressDialog();
                } else
                    baseActivity.showToast(Texts.errorConnection());
            } else if (view.getId() == edtAge.getId()) {
                FragmentManager fragmentManager = baseActivity.getFM();
                if (fragmentManager == null)
                    return;
                // The dialog starts from the current text, which may be the placeholder.
                chooseBirthdayDialog = new ChooseBirthdayDialog().setup(edtAge.getText().toString(), new ChooseBirthdayDialog.ChooseBirthdayDialogListener() {
                    @Override
                    public void onSubmitClicked(String birthday) {
                        edtAge.setText(Utils.convertToLocaleNumbers(birthday));
                        // Replaces the placeholder's gray1 with the normal input color.
                        edtAge.setTextColor(Colors.userInput());
                    }
                });
                chooseBirthdayDialog.show(fragmentManager, null);
            } else if ((btnEmail != null && view.getId() == btnEmail.getId()) || (btnPhone != null && view.getId() == btnPhone.getId())) {
                // Both submit buttons open the same kind of dialog. A new one is created per click
                // and kept in extraAccountDialog for onConnectionChanged and onGoogleSignInResult.
                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null) {
                    extraAccountDialog = new ExtraAccountDialog().setup(extraAccountDialogListener);
                    extraAccountDialog.show(fragmentManager, null);
                }
            } else if (view.getId() == imgBack.getId()) {
                baseActivity.popFragment(true);
            }
        }

    }

    /**
     * The new EditProfileFragment$2 keeps this fragment and extraEmail for the reply, whose
     * objects[0] carries the outcome.
     */
    public void setVerifyGoogleBtnEmail(String extraEmail) {
        EmitManager.getInstance(baseActivity).emit("submitExtraAccount", 0, new EditProfileFragment$2(this, extraEmail), extraEmail);
    }

    /**
     * True only when both the primary and the extra account stored in AccountManager are
     * non-empty; the screen's fields are not consulted.
     */
    private boolean isExtraAccountAdded() {
        return !AccountManager.getAccount().isEmpty() && AccountManager.getAccount().length() > 0 && !AccountManager.getExtraAccount().isEmpty() && AccountManager.getExtraAccount().length() > 0;
    }

    // Accessors used by the request listener classes of this screen
    public static void createEmailField(EditProfileFragment fragment, String email) {
        // createEdtEmail picks its layout from isVerified at call time; EditProfileFragment$2 sets
        // it to true first.
        fragment.createEdtEmail(email);
    }

    public static ColoredButton getBtnEmail(EditProfileFragment fragment) {
        // May be null when the email row was built without a submit button.
        return fragment.btnEmail;
    }

    public static RequestListener getOnCompleteInfoExtraAccount(EditProfileFragment fragment) {
        return fragment.onCompleteInfoExtraAccount;
    }

    public static EditText getEdtPhone(EditProfileFragment fragment) {
        return fragment.edtPhone;
    }

    public static EditText getEdtEmail(EditProfileFragment fragment) {
        return fragment.edtEmail;
    }

    public static EditText getEdtNameAndLastname(EditProfileFragment fragment) {
        return fragment.edtNameAndLastname;
    }

    public static TextView getEdtAge(EditProfileFragment fragment) {
        return fragment.edtAge;
    }

    public static String getSelectedSex(EditProfileFragment fragment) {
        return fragment.selectedSex;
    }

    public static boolean hasExtraAccount(EditProfileFragment fragment) {
        return fragment.isExtraAccountAdded();
    }

    public static EditProfileListener getListener(EditProfileFragment fragment) {
        // Null until setListener is called; EditProfileFragment$4 calls successfullyChanged on it
        // after a successful save.
        return fragment.listener;
    }

    public void setListener(EditProfileListener listener) {
        this.listener = listener;
    }
}
