/*
 * Builds the login screen in code inside a ScreenLayout: a support button, a language spinner, a
 * title, a send-code button, an optional country spinner, the account input, an "or" divider, a
 * Google button, an optional email/phone toggle and a terms button. Every tap or edit is passed to
 * LoginMethodsNavigator, and the screen changes only when a caller uses the public methods here.
 * The inputType field is the shared mode: it picks the title text, the keyboard class, the hint
 * and the length limit, and it changes when the country spinner is added or removed or when
 * setInputType is called. createView must run first and in its fixed order, because views are
 * placed relative to the ids of views made earlier. After destroyView clears every view reference,
 * most methods return early.
 */
package brarera.learn.english.depricated.ui.login.loginMethods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.OnFocus;
import brarera.learn.english.depricated.ui.customView.button.GoogleFacebookButton;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.spinner.country.CountrySpinner;
import brarera.learn.english.depricated.ui.main.profile.customview.CustomSpinnerV2;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.Locale;

import unnamed.DebugLog;

/**
 * Keeps every view in a nullable field so that later calls can update, animate or remove one view.
 * A field is null before its create method runs, when that method's precondition failed, or after
 * destroyView.
 */
class LoginMethodsUi {

    private final BaseActivity activity;
    private final LoginMethodsNavigator navigator;
    private BasicButtonModule btnSupport;
    /**
     * Progress indicator that stands in for the send-code button between
     * createProgressBarForSendOtpButton and removeProgressBarOfSendOtpButton.
     */
    private HamyarProgressBar hamyarProgressBar;
    private CustomSpinnerV2 localeLanguageSpinner;
    private BasicButtonModule btnSendCode;
    private EditText edtPhoneNumber;
    /**
     * Holds the bare mode value, which is compared with TYPE_CLASS_NUMBER and
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS throughout. The email variation is stored without
     * TYPE_CLASS_TEXT; that class is OR-ed in only when the value is applied to the EditText, so
     * the equality checks keep working. destroyView does not reset it.
     */
    private int inputType;
    private TextView tvTitle;
    private CountrySpinner spinnerCountry;
    private TextView tvOr;
    private GoogleFacebookButton btnGoogle;
    private GoogleFacebookButton btnEmailPhoneToggle;
    private BasicButtonModule btnLaw;
    /**
     * Root container. Each create method checks it for null first and logs instead of adding views
     * once destroyView has cleared it.
     */
    private ScreenLayout parent;

    public LoginMethodsUi(BaseActivity activity, LoginMethodsNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
        // One of the two branches below always replaces this value, so the field never keeps the
        // phone class.
        inputType = InputType.TYPE_CLASS_PHONE;

        // TYPE_TEXT_VARIATION_NORMAL is zero, so the phone branch stores exactly
        // TYPE_CLASS_NUMBER, the value that getLoginTitle and createAccountInputEditText test for.
        // The email branch stores the bare variation 0x20.
        if (FeatureManager.isLoginViaPhoneEnabled())
            inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_NORMAL;
        else
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

    }

    /**
     * Call order matters. The title anchors to btnSupport; the country spinner and the input
     * anchor to tvTitle; the divider and the Google button anchor to the input; the toggle and the
     * terms button anchor to btnGoogle, and the terms button also to btnSendCode. If a creator's
     * anchor is null it logs and skips its view, and every later creator that needs that view is
     * skipped as well.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        // Taps on empty screen area go to the navigator.
        parent.setOnClickListener(v -> navigator.onScreenClicked());

        createSupportButton();
        createSelectLocaleLanguageView();
        createLoginTitle();
        createSendOtpButton();
        // The country spinner is created before the input field here, so edtPhoneNumber is still
        // null. createCountyCodeSpinner therefore adds the spinner without the width animation,
        // and the input is then laid out beside it at the narrow width.
        if (FeatureManager.isLoginViaPhoneEnabled())
            if (FeatureManager.otpMultiCountrySupport())
                createCountyCodeSpinner();

        createAccountInputEditText();
        createOtpAndGoogleDivider();
        createLoginViaGoogleButton();

        if (FeatureManager.isLoginViaPhoneEnabled())
            createEmailAndPhoneToggleButton();

        createLaw();
    }

    private void createSupportButton() {
        if (parent == null) {
            DebugLog.log("create support button but page that has been destroyed");
            return;
        }
        btnSupport = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.TEXT)
                .text(Texts.support())
                .onClickListener(v -> navigator.onSupportClicked())
                .build();

        // Fixed id that the title uses as its anchor. The ids set in this class (46, 54, 131, 11,
        // 40, 13, 55, 56, 57, 10) are all distinct, which placement by getId() relies on.
        btnSupport.setId(46);
        btnSupport.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(20), Theme.depricatedAf(25), Theme.depricatedAf(20));
        parent.addView(btnSupport,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, -1,
                        0, -1,
                        Theme.depricatedAf(30),
                        -1,
                        Theme.depricatedAf(65),
                        -1));
    }

    private void createSelectLocaleLanguageView() {
        if (parent == null) {
            DebugLog.log("create select locale language View but page that has been destroyed");
            return;
        }
        localeLanguageSpinner = new CustomSpinnerV2(activity, LocaleManager.getLocaleNames(), Texts.choose());
        localeLanguageSpinner.setOnSelectedListener(navigator::onLanguageSelected);
        localeLanguageSpinner.setDefaultItem(LocaleManager.getUserLocaleModel().getName());
        localeLanguageSpinner.setupMainTextView(Dimen.depricatedFontSize18, Colors.skipAndSupportBtnText(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        localeLanguageSpinner.setMainViewBackgroundColor(Colors.secondBackground());
        localeLanguageSpinner.build();
        parent.addView(localeLanguageSpinner,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0, 0,
                        -1, -1,
                        Theme.depricatedAf(30),
                        Theme.depricatedAf(65),
                        -1,
                        -1));
    }

    private void createSendOtpButton() {
        if (parent == null) {
            DebugLog.log("create send otp button but page that has been destroyed");
            return;
        }
        ButtonStyle primary;
        // Both the style and the enabled state come from whether a reserved account is stored. The
        // button therefore starts active only when the input is prefilled with that account.
        if (TextUtils.isEmpty(AppLoader.reserveAccount))
            primary = ButtonStyle.INACTIVE;
        else
            primary = ButtonStyle.PRIMARY;
        btnSendCode = BasicButtonModule.newInstance(activity)
                .style(primary)
                .text(Texts.sendCode())
                .onClickListener(v -> navigator.onSendOtpClicked())
                .build();

        btnSendCode.setId(54);
        // enableSendOtpButton and disableSendOtpButton read isEnabled() to skip rebuilding, so
        // this starting state must match the style chosen above.
        btnSendCode.setEnabled(!TextUtils.isEmpty(AppLoader.reserveAccount));
        parent.addView(btnSendCode,
                Param.consParam(
                        0,
                        Theme.depricatedAf(130),
                        -1,
                        0,
                        0, 0,
                        -1,
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(40)));
    }

    public void createCountyCodeSpinner() {
        //if an instance is already present it will remain there and no new instance
        //will be created
        if (spinnerCountry != null)
            return;

        if (parent == null) {
            DebugLog.log("create select country code but page that has been destroyed");
            return;
        }
        // The spinner is placed under the title, so it cannot be created without one.
        if (tvTitle == null) {
            DebugLog.log("create  select country code but tvTitle has been destroyed");
            return;
        }

        spinnerCountry = new CountrySpinner(activity, CountryModel.getOtpSupportedCountries());
        spinnerCountry.setId(131);
        spinnerCountry.setListener(navigator::onCountryItemSelected);
        parent.addView(spinnerCountry,
                Param.consParam(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -tvTitle.getId(),
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(30),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        -1));

        // This branch runs only when the input already exists, meaning a later call rather than
        // the first createView pass. It switches the mode to plain numbers and narrows the field
        // with an animation. On the first pass, createAccountInputEditText picks the narrow layout
        // itself.
        if (edtPhoneNumber != null) {
            spinnerCountry.animateParentItem(300, 1, -1).start();
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Stored as bare TYPE_CLASS_NUMBER so that getLoginTitle and the hint and filter
            // checks see phone mode.
            inputType = InputType.TYPE_CLASS_NUMBER;

            // shrink the input field to make room for the country spinner
            ValueAnimator valueAnimator = ValueAnimator.ofInt(
                    AppLoader.widthScreen - Theme.depricatedAf(160),
                    AppLoader.widthScreen - Dimen.depricatedM12 - Theme.depricatedAf(196) - Theme.depricatedAf(160))
                    .setDuration(300);
            // The width starts at widthScreen - af(160) and shrinks by Dimen.depricatedM12 +
            // af(196) over 300 ms. It ends at the same narrow width that
            // createAccountInputEditText uses, so both paths give the same layout.
            valueAnimator.addUpdateListener(animation -> {
                // destroyView may run during the 300 ms animation. These checks stop later frames
                // from touching released views.
                if (edtPhoneNumber == null || spinnerCountry == null)
                    return;
                Integer value = (int) animation.getAnimatedValue();
                edtPhoneNumber.setLayoutParams(
                        Param.consParam(
                                value,
                                Theme.depricatedAf(140),
                                spinnerCountry.getId(),
                                -1,
                                0,
                                -1,
                                0,
                                Theme.depricatedAf(40),
                                Theme.depricatedAf(80),
                                -1));
            });
            valueAnimator.start();
        }

    }

    /**
     * Undoes createCountyCodeSpinner. The field returns to email mode and, when the input exists,
     * the spinner is animated out and removed only when that animation ends.
     */
    public void removeCountyCodeSpinner() {
        if (spinnerCountry == null)
            return;

        if (parent == null) {
            DebugLog.log("remove select country code but page that has been destroyed");
            return;
        }

        if (edtPhoneNumber != null) {

            // Applied together with TYPE_CLASS_TEXT but stored as the bare email variation, the
            // same value the constructor uses for email.
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

            ValueAnimator valueAnimator = spinnerCountry.animateParentItem(300, -1, 1);
            // spinnerCountry stays non-null until this listener runs. A createCountyCodeSpinner
            // call within those 300 ms therefore returns early instead of adding a second spinner.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (parent != null)
                        parent.removeView(spinnerCountry);
                    spinnerCountry = null;
                }
            });
            valueAnimator.start();

            // Mirrors the shrink in createCountyCodeSpinner. The field widens from the narrow
            // width back to widthScreen - af(160) and is re-anchored under the title, because the
            // spinner it was anchored to is being removed.
            ValueAnimator widthEasing = ValueAnimator.ofInt(
                    AppLoader.widthScreen - Dimen.depricatedM12 - Theme.depricatedAf(196) - Theme.depricatedAf(160),
                    AppLoader.widthScreen - Theme.depricatedAf(160))
                    .setDuration(300);
            widthEasing.addUpdateListener(animation -> {
                // Guards against destroyView running during the animation.
                if (tvTitle == null || edtPhoneNumber == null)
                    return;
                int value = (int) animation.getAnimatedValue();
                edtPhoneNumber.setLayoutParams(
                        Param.consParam(
                                value,
                                Theme.depricatedAf(140),
                                -tvTitle.getId(),
                                -1,
                                0,
                                -1,
                                Theme.depricatedAf(30),
                                Theme.depricatedAf(40),
                                Theme.depricatedAf(80),
                                -1));
            });
            widthEasing.start();
        } else {
            // With no input there is no width to restore, so the spinner is removed at once.
            parent.removeView(spinnerCountry);
            spinnerCountry = null;
        }
    }

    /**
     * Builds the account field. The title is required because, when there is no country spinner,
     * the field is anchored below it.
     */
    private void createAccountInputEditText() {
        if (parent == null) {
            DebugLog.log("create account input edit text but page that has been destroyed");
            return;
        }
        if (tvTitle == null) {
            DebugLog.log("create account input edit text but tvTitle has been destroyed");
            return;
        }
        edtPhoneNumber = new EditText(activity);
        edtPhoneNumber.setSingleLine(true);
        edtPhoneNumber.setId(11);
        // A stored reserved account is shown with a leading zero; for example, a stored 123
        // appears as 0123.
        if (!TextUtils.isEmpty(AppLoader.reserveAccount))
            edtPhoneNumber.setText("0" + AppLoader.reserveAccount);

        edtPhoneNumber.setHighlightColor(Colors.hint());
        edtPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtPhoneNumber.setTextColor(Colors.userInput());
        edtPhoneNumber.setHintTextColor(Colors.hint());
        edtPhoneNumber.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));
        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                navigator.beforeChangeInputAccountEditText();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is passed through Utils.convertToEnglishNumbers and lowercased with
                // Locale.US before it reaches the navigator, so the result does not depend on the
                // device locale. Unlike getTypedAccount, this text is not trimmed.
                String afterValidatedText = Utils.convertToEnglishNumbers(s.toString()).toLowerCase(Locale.US);
                navigator.afterChangeInputAccountEditText(afterValidatedText);
            }
        });
        edtPhoneNumber.setOnClickListener(view -> navigator.onInputAccountEditTextClicked());
        // The focus listener is attached 200 ms later, after requestFocus below has already run,
        // so that initial focus change does not reach it. The null check covers destroyView
        // running in between.
        AppLoader.handler.postDelayed(() -> {
            if (edtPhoneNumber != null)
                edtPhoneNumber.setOnFocusChangeListener(OnFocus.onFocusListener(activity));
        }, 200);

        Theme.showKeyboard(activity);
        edtPhoneNumber.setTypeface(AppLoader.fontFamily500);
        edtPhoneNumber.setBackground(Theme.createRoundFocusableDrawable(
                Colors.firstBackground(),
                Colors.edtBackground(),
                Colors.green100(),
                Colors.edtDisabledBorder(),
                Dimen.depricatedR8
        ));
        edtPhoneNumber.requestFocus();
        // Email mode is OR-ed with TYPE_CLASS_TEXT because the variation alone (0x20) carries no
        // input class; the phone value already includes its class.
        edtPhoneNumber.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
        edtPhoneNumber.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // The 11-character limit and the phone hint apply only to single-country phone mode.
        // Multi-country phone mode and email mode get the email hint and no filter.
        if (inputType == InputType.TYPE_CLASS_NUMBER && !FeatureManager.otpMultiCountrySupport()) {
            edtPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            edtPhoneNumber.setHint(Texts.phoneNumberHint());
        } else
            edtPhoneNumber.setHint(Texts.emailHint());

        // Despite its name, margin40 holds af(80); the narrow branch uses half of it as one
        // margin.
        int margin40 = Theme.depricatedAf(80);
        // When the country spinner exists, the field sits beside it at the narrow width. This
        // expression matches the end values of the animations in createCountyCodeSpinner and
        // removeCountyCodeSpinner, so all three must change together.
        if (spinnerCountry != null) {
            int width = AppLoader.widthScreen - Dimen.depricatedM12 - Theme.depricatedAf(196) - Theme.depricatedAf(160);
            parent.addView(edtPhoneNumber,
                    Param.consParam(
                            width,
                            Theme.depricatedAf(140),
                            spinnerCountry.getId(),
                            -1,
                            0,
                            -1,
                            0,
                            margin40 / 2,
                            margin40,
                            -1));
        } else {
            parent.addView(edtPhoneNumber,
                    Param.consParam(
                            0,
                            Theme.depricatedAf(140),
                            -tvTitle.getId(),
                            0,
                            0,
                            -1,
                            Theme.depricatedAf(30),
                            margin40,
                            margin40,
                            -1));
        }

    }

    private void createOtpAndGoogleDivider() {
        if (parent == null) {
            DebugLog.log("create otp and google divider but page that has been destroyed");
            return;
        }
        // The divider is positioned relative to the input field.
        if (edtPhoneNumber == null) {
            DebugLog.log("create otp and google divider but edtPhoneNumber has been destroyed");
            return;
        }
        int margin40 = Theme.depricatedAf(80);
        View divider = new View(activity);
        divider.setId(40);
        divider.setBackgroundColor(Colors.divider());
        parent.addView(divider,
                Param.consParam(
                        0,
                        Theme.depricatedAf(2),
                        -edtPhoneNumber.getId(),
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(90),
                        margin40,
                        margin40,
                        -1));


        // The "or" label is anchored to the divider's id on both sides and uses the same
        // background colour as parent. Where the label overlaps the divider, the line is hidden
        // behind the text.
        tvOr = new TextView(activity);
        tvOr.setId(13);
        tvOr.setText(Texts.or());
        tvOr.setTextColor(Colors.introDescription());
        tvOr.setBackgroundColor(Colors.secondBackground());
        tvOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvOr.setTypeface(AppLoader.fontFamily400);
        tvOr.setPadding(Theme.depricatedAf(10), 0, Theme.depricatedAf(10), 0);
        parent.addView(tvOr,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        divider.getId(),
                        0,
                        0,
                        divider.getId(),
                        -1,
                        -1,
                        -1,
                        -1));
    }

    private void createLoginViaGoogleButton() {
        if (parent == null) {
            DebugLog.log("create login via google button but page that has been destroyed");
            return;
        }
        if (edtPhoneNumber == null) {
            DebugLog.log("create login via google button but edtPhoneNumber has been destroyed");
            return;
        }
        btnGoogle = new GoogleFacebookButton(activity);
        btnGoogle.setId(55);
        btnGoogle.setup(Texts.googleSignIn(), R.drawable.ic_google_small, true, Dimen.depricatedR8, v -> navigator.onLoginViaGoogleClicked());
        // This uses Dimen.depricatedM40 for the side margins, unlike the af(80) margins used by
        // the neighbouring views.
        int margin40 = Dimen.depricatedM40;
        parent.addView(btnGoogle,
                Param.consParam(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -edtPhoneNumber.getId(),
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(180),
                        margin40,
                        margin40,
                        -1));
    }

    /**
     * Returns early when a toggle already exists. btnGoogle is required because the toggle is
     * placed below it.
     */
    public void createEmailAndPhoneToggleButton() {
        if (parent == null) {
            DebugLog.log("create email and phone toggle button but page that has been destroyed");
            return;
        }
        if (btnGoogle == null) {
            DebugLog.log("create email and phone toggle button but btnGoogle has been destroyed");
            return;
        }
        if (btnEmailPhoneToggle != null)
            return;
        btnEmailPhoneToggle = new GoogleFacebookButton(activity);
        btnEmailPhoneToggle.setId(56);
        btnEmailPhoneToggle.setup(Texts.signInEmail(), Drawables.icEmail(), true, Dimen.depricatedR8, v -> navigator.onEmailPhoneToggleClicked());

        // Starts with the PHONE tag, which shows the email icon and text and so offers a switch to
        // email.
        setToggleButtonTag(ToggleButtonTag.PHONE);
        parent.addView(btnEmailPhoneToggle,
                Param.consParam(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -btnGoogle.getId(),
                        0,
                        0,
                        -1,
                        Dimen.depricatedM8,
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        -1));
    }

    /**
     * The terms button is positioned using the ids of btnGoogle and btnSendCode, so both must
     * exist.
     */
    private void createLaw() {
        if (parent == null) {
            DebugLog.log("create law but page that has been destroyed");
            return;
        }
        if (btnGoogle == null) {
            DebugLog.log("create law but btnGoogle has been destroyed");
            return;
        }
        if (btnSendCode == null) {
            DebugLog.log("create law but btnSendCode has been destroyed");
            return;
        }
        btnLaw = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.TEXT)
                .text(Html.fromHtml(Texts.lawLogin()))
                .onClickListener(v -> navigator.onLawButtonClicked())
                .build();

        btnLaw.setId(57);
        parent.addView(btnLaw,
                Param.consParam(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -btnGoogle.getId(),
                        0,
                        0,
                        -btnSendCode.getId(),
                        0.8f,
                        -1f));
    }

    /**
     * The title is anchored below btnSupport, so it is skipped when the support button is missing.
     */
    private void createLoginTitle() {
        if (parent == null) {
            DebugLog.log("create title View but page that has been destroyed");
            return;
        }
        if (btnSupport == null) {
            DebugLog.log("BtnSupport not installed");
            return;
        }
        tvTitle = new TextView(activity);
        tvTitle.setId(10);
        // The title's HTML depends on inputType, so the mode set by the constructor is what the
        // first title shows.
        tvTitle.setText(Html.fromHtml(getLoginTitle()));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.bottomSheetDescription());
        tvTitle.setLineSpacing(Theme.depricatedAf(10), 1f);
        parent.addView(tvTitle,
                Param.consParam(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        -btnSupport.getId(),
                        0,
                        0,
                        -1,
                        Theme.depricatedAf(30),
                        Theme.depricatedAf(80),
                        Theme.depricatedAf(80),
                        -1));
    }

    /**
     * For example, with inputType TYPE_CLASS_NUMBER the big, bold, coloured first line is the
     * phone-only title. Any other value, including the email variation, gives the email-only
     * title. Both append the shared description after a <br>.
     */
    private String getLoginTitle() {

        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            return "<font color='" + Colors.loginTitleCode() + "'>" +
                    "<big>" +
                    "<b>" +
                    Texts.loginTitlePhoneOnly() +
                    "</b>" +
                    "</big>" +
                    "</font>" +
                    "<br>" +
                    Texts.loginDescription();
        } else {
            return "<font color='" + Colors.loginTitleCode() + "'>" +
                    "<big>" +
                    "<b>" +
                    Texts.loginTitleEmailOnly() +
                    "</b>" +
                    "</big>" +
                    "</font>" +
                    "<br>" +
                    Texts.loginDescription();
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the button keeps its space and views anchored to its id
     * stay put. The bar is anchored to that same id on all four sides.
     */
    public void createProgressBarForSendOtpButton() {
        if (parent == null) {
            DebugLog.log("create ProgressBar for send otp button but page that has been destroyed");
            return;
        }
        if (btnSendCode == null) {
            DebugLog.log("create ProgressBar for send otp button but btnSendCode has been destroyed");
            return;
        }
        btnSendCode.setVisibility(View.INVISIBLE);

        int id = btnSendCode.getId();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                id,
                id,
                id,
                id));
    }

    /**
     * Makes the send-code button visible again and removes the current bar from the layout.
     */
    public void removeProgressBarOfSendOtpButton() {
        if (parent == null) {
            DebugLog.log("remove ProgressBar of send otp button but page that has been destroyed");
            return;
        }
        if (btnSendCode == null) {
            DebugLog.log("remove ProgressBar of send otp button but btnSendCode has been destroyed");
            return;
        }
        btnSendCode.setVisibility(View.VISIBLE);
        parent.removeView(hamyarProgressBar);
    }

    /**
     * Does nothing, and saves nothing, when no country spinner exists. Otherwise it updates the
     * spinner's shown item, closes its dropdown, refreshes the list and stores the code under
     * "reserveAccountCountryCode" via apply(), which writes asynchronously.
     */
    public void selectCountryCode(CountryModel countryItem) {
        if (spinnerCountry == null)
            return;
        spinnerCountry.updateParentItem(countryItem);
        spinnerCountry.hideDropDown();
        spinnerCountry.updateCountryList(CountryModel.getOtpSupportedCountries());
        AppLoader.editor.putString("reserveAccountCountryCode", countryItem.getCode()).apply();
    }


    /**
     * Clearing the field lets createEmailAndPhoneToggleButton add a new toggle later.
     */
    public void removeEmailAndPhoneToggleButton() {
        if (btnEmailPhoneToggle == null)
            return;
        if (parent == null) {
            DebugLog.log("remove email and phone toggle button but page that has been destroyed");
            return;
        }
        parent.removeView(btnEmailPhoneToggle);
        btnEmailPhoneToggle = null;
    }

    /**
     * Disable screen and  prevent user to interact with ui before start action (eg:start sending otp)
     */
    public void prepareUiForAction() {
        if (parent == null)
            return;
        if (edtPhoneNumber == null)
            return;
        // Open spinner popups are closed before the screen is locked.
        if (localeLanguageSpinner != null)
            localeLanguageSpinner.hideItems();
        if (spinnerCountry != null)
            spinnerCountry.hideDropDown();
        parent.disableScreen();
        parent.enableScreen(Dimen.DELAY_LOCK_CLICK);
    }


    /**
     * Ignored entirely when the title is missing, so the stored mode does not change after
     * destroyView. Otherwise it also clears any typed text.
     */
    public void setInputType(int inputType) {
        if (tvTitle == null)
            return;
        this.inputType = inputType;

        if (edtPhoneNumber != null) {
            edtPhoneNumber.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
            edtPhoneNumber.setText("");

            if (inputType == InputType.TYPE_CLASS_NUMBER && !FeatureManager.otpMultiCountrySupport()) {
                edtPhoneNumber.setHint(Texts.phoneNumberHint());
                edtPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhoneNumber.setHint(Texts.emailHint());
                // Outside single-country phone mode, an empty filter array removes any earlier
                // 11-character limit.
                edtPhoneNumber.setFilters(new InputFilter[]{});
            }

        }
        // Fades the title out over 150 ms, swaps its HTML when the fade ends, then fades it back
        // in after a 50 ms delay.
        tvTitle.setAlpha(1f);
        tvTitle.animate().alpha(0)
                .setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvTitle.setText(Html.fromHtml(getLoginTitle()));
                        // setListener(null) detaches this end listener, so the end of the fade-in
                        // does not swap the text again and start another fade.
                        tvTitle.animate().alpha(1f).setStartDelay(50).setDuration(150).setListener(null).start();
                    }
                })
                .start();
    }

    public void setSelectedItemAsSpinnerText(String item) {
        if (localeLanguageSpinner == null) {
            return;
        }

        localeLanguageSpinner.setTextOfTvMain(item);
    }


    /**
     * Does nothing when the button is already disabled, so its style is not rebuilt.
     */
    public void disableSendOtpButton() {
        if (btnSendCode == null)
            return;
        if (!btnSendCode.isEnabled())
            return;

        btnSendCode.setEnabled(false);
        btnSendCode.style(ButtonStyle.INACTIVE).build();
    }

    public void dismissSpinners() {
        if (localeLanguageSpinner != null)
            localeLanguageSpinner.hideItems();
        if (spinnerCountry != null)
            spinnerCountry.hideDropDown();
    }

    public void disableScreen() {
        if (parent != null)
            parent.disableScreen();
    }

    /**
     * Uses a fixed 250 here, whereas prepareUiForAction passes Dimen.DELAY_LOCK_CLICK.
     */
    public void enableScreen() {
        if (parent != null)
            parent.enableScreen(250);
    }

    /**
     * The tag records the current mode, and the button offers the other one: an EMAIL tag shows
     * the phone icon and text, and a PHONE tag shows the email icon and text.
     */
    public void setToggleButtonTag(ToggleButtonTag tag) {
        if (btnEmailPhoneToggle == null) {
            DebugLog.log("set email and phone toggle button tag but button has been destroyed");
            return;
        }
        btnEmailPhoneToggle.setTag(tag);
        if (tag == ToggleButtonTag.EMAIL) {
            btnEmailPhoneToggle.changeIcon(Drawables.icPhone());
            btnEmailPhoneToggle.changeText(Texts.signInPhone());
        } else {
            btnEmailPhoneToggle.changeIcon(Drawables.icEmail());
            btnEmailPhoneToggle.changeText(Texts.signInEmail());
        }
    }

    public String getToggleButtonTag() {
        if (btnEmailPhoneToggle != null) {
            // Returns the tag's toString(), or null once the button is gone, so callers must
            // handle null.
            return btnEmailPhoneToggle.getTag().toString();
        } else {
            DebugLog.log("get email and phone toggle button tag but button has been destroyed");
            return null;
        }
    }

    public void enableSendOtpButton() {
        if (btnSendCode == null)
            return;
        if (btnSendCode.isEnabled())
            return;

        btnSendCode.setEnabled(true);
        btnSendCode.style(ButtonStyle.PRIMARY).build();
    }

    /**
     * Re-reads every text, for example after a language change. Views that were never created or
     * have been destroyed are skipped.
     */
    public void reloadText() {
        if (btnSupport != null)
            btnSupport.setText(Texts.support());

        if (tvTitle != null)
            tvTitle.setText(Html.fromHtml(getLoginTitle()));

        if (btnSendCode != null)
            btnSendCode.setText(Texts.sendCode());

        if (tvOr != null)
            tvOr.setText(Texts.or());

        if (btnGoogle != null)
            btnGoogle.changeText(Texts.googleSignIn());

        if (btnLaw != null)
            btnLaw.setText(Html.fromHtml(Texts.lawLogin()));

        if (btnEmailPhoneToggle != null) {
            // Any tag other than PHONE, including EMAIL, shows the phone sign-in text, matching
            // setToggleButtonTag.
            if (btnEmailPhoneToggle.getTag() == ToggleButtonTag.PHONE)
                btnEmailPhoneToggle.changeText(Texts.signInEmail());
            else
                btnEmailPhoneToggle.changeText(Texts.signInPhone());
        }
    }


    public String getTypedAccount() {
        if (edtPhoneNumber == null)
            return "";
        else
            return Utils.convertToEnglishNumbers(edtPhoneNumber.getText().toString()).toLowerCase(Locale.US).trim();
    }

    public int getInputType() {
        return inputType;
    }

    /**
     * Null before createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Removes the child views and then nulls every view field, so each later create or update call
     * hits its null guard. inputType and hamyarProgressBar keep their values.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();

        parent = null;
        btnSupport = null;
        localeLanguageSpinner = null;
        btnSendCode = null;
        edtPhoneNumber = null;
        tvTitle = null;
        spinnerCountry = null;
        tvOr = null;
        btnGoogle = null;
        btnEmailPhoneToggle = null;
        btnLaw = null;
    }

}
