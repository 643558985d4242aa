/*
 * Builds the login screen's views in code inside a ScreenLayout and forwards clicks, text changes
 * and spinner selections to the LoginMethodsNavigator. createView must run first. It builds the
 * views in a fixed order because each later view is placed against the id of an earlier one: the
 * title under the support button, the input under the title or beside the country spinner, the
 * divider and Google button under the input, then the toggle and the law text. The shared
 * inputType field decides the keyboard type, hint, length filter and title text. It changes
 * through setInputType and through adding or removing the country spinner. After destroyView
 * clears the references, most create and remove methods throw NullPointerException, while the
 * update methods skip their work.
 */
package brarera.learn.english.ui.login.loginMethods;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.LocaleManager;
import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.OnFocus;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.GoogleFacebookButton;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.spinner.country.CountrySpinner;
import brarera.learn.english.ui.main.profile.customview.CustomSpinnerV2;
import brarera.learn.english.utils.Utils;

import java.util.Locale;

class LoginMethodsUi {

    private final BaseActivity activity;
    private final LoginMethodsNavigator navigator;

    private ScreenLayout parent;
    private CustomSpinnerV2 localeLanguageSpinner;
    private BasicButtonModule btnSendCode;
    private EditText edtPhoneNumber;
    private TextView tvTitle;
    private CountrySpinner spinnerCountry;
    private TextView tvOr;
    private GoogleFacebookButton btnGoogle;
    private GoogleFacebookButton btnEmailPhoneToggle;
    private BasicButtonModule btnLaw;
    private BasicButtonModule btnSupport;
    /**
     * The constructor always overwrites this initializer, and the rest of the class compares it
     * only with TYPE_CLASS_NUMBER and TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
     */
    private int inputType = InputType.TYPE_CLASS_PHONE;
    /**
     * Holds the progress bar that stands in for the send button while a request runs. It is set by
     * createProgressBarForSendOtpButton and removed by removeProgressBarOfSendOtpButton.
     */
    private HamyarProgressBar hamyarProgressBar;


    /**
     * Only stores the collaborators and picks the starting input mode; no view exists until
     * createView runs.
     */
    public LoginMethodsUi(BaseActivity activity, LoginMethodsNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;

        // Phone login gets a numeric keyboard. Otherwise the email variation is stored alone and
        // is combined with TYPE_CLASS_TEXT each time it is applied to the EditText.
        if (FeatureManager.isLoginViaPhoneEnabled())
            inputType = InputType.TYPE_CLASS_NUMBER;
        else {
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }
    }

    /**
     * Requires parent and tvTitle. Placement depends on whether spinnerCountry already exists:
     * beside it at a narrowed width, or full width below the title.
     */
    private void createAccountInputEditText() {
        if (parent == null) {
            throw new NullPointerException("create account input edit text but page that has been destroyed");
        }
        if (tvTitle == null) {
            throw new NullPointerException("create account input edit text but tvTitle has been destroyed");
        }
        edtPhoneNumber = new EditText(activity);
        edtPhoneNumber.setSingleLine(true);
        edtPhoneNumber.setId(11);
        // A reserved account prefills the field with a leading zero; for example, "123" is shown
        // as "0123". createSendOtpButton uses the same check to start the button enabled.
        if (!TextUtils.isEmpty(AppLoader.reserveAccount)) {
            edtPhoneNumber.setText("0" + AppLoader.reserveAccount);
        }
        edtPhoneNumber.setHighlightColor(Colors.hint());
        edtPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        edtPhoneNumber.setTextColor(Colors.userInput());
        edtPhoneNumber.setHintTextColor(Colors.hint());
        edtPhoneNumber.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(35));//container start and end 40(depricated)
        // beforeTextChanged tells the navigator an edit is starting. afterTextChanged turns the
        // digits into ASCII numbers and lowercases them with Locale.US, so the navigator sees the
        // same form as getTypedAccount except that getTypedAccount also trims.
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
                String accountNumber = Utils.convertToEnglishNumbers(s.toString()).toLowerCase(Locale.US);

                navigator.afterChangeInputAccountEditText(accountNumber);
            }
        });
        edtPhoneNumber.setOnClickListener(this::invokeInputAccountClick);
        // The focus listener is attached 200 ms later through the shared handler.
        // setupAccountInputFocus checks for null because the view may be destroyed in that gap.
        AppLoader.handler.postDelayed(this::setupAccountInputFocus, 200);
        Theme.showKeyboard(activity);
        edtPhoneNumber.setTypeface(AppLoader.fontFamily500);
        edtPhoneNumber.setBackground(Theme.createRoundFocusableDrawable(Colors.firstBackground(),
                Colors.edtBackground(), Colors.green100(), Colors.edtDisabledBorder(), Dimen.depricatedR8));// 8 depricated
        edtPhoneNumber.requestFocus();
        // The email variation carries no input class of its own, so TYPE_CLASS_TEXT is ORed in;
        // the numeric type passes through unchanged.
        edtPhoneNumber.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
        edtPhoneNumber.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The 11-character limit and the phone hint apply only when numeric input is used without
        // multi-country support. Every other case gets the email hint.
        if (inputType == InputType.TYPE_CLASS_NUMBER && !FeatureManager.otpMultiCountrySupport()) {
            edtPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            edtPhoneNumber.setHint(Texts.phoneNumberHint());
        } else
            edtPhoneNumber.setHint(Texts.emailHint());
        int paddingWithoutStatusBar = Theme.depricatedAf(80);//paddingStart and paddingEnd 80 depricated
        if (spinnerCountry != null) {
            // This narrowed width (screen minus edge margin, the 196 spinner slot and 160 of side
            // padding) is also an animation endpoint in createCountyCodeSpinner and
            // removeCountyCodeSpinner. All three formulas must change together.
            int widthEditText = AppLoader.widthScreen - Dimen.depricatedM12//margin line start and end of the screen 12 depricated
                    - Theme.depricatedAf(196)
                    - Theme.depricatedAf(160);
            parent.addView(edtPhoneNumber, Param.consParam(widthEditText, Theme.depricatedAf(140),//140 and //196 depricated
                    spinnerCountry.getId(), -1, 0, -1, 0,
                    paddingWithoutStatusBar / 2, paddingWithoutStatusBar, -1));
        } else {
            parent.addView(edtPhoneNumber, Param.consParam(0, Theme.depricatedAf(140),//140 depricated
                    -tvTitle.getId(), 0, 0, -1, Theme.depricatedAf(30), paddingWithoutStatusBar,
                    paddingWithoutStatusBar, -1));//30 depricated

        }
    }

    /**
     * Returns early if the spinner already exists. When createView calls it, the input does not
     * exist yet, so the spinner is only added and the input is laid out beside it afterwards. When
     * called later with the input present, it slides the spinner in, switches to numeric input and
     * shrinks the input over 300 ms.
     */
    public void createCountyCodeSpinner() {
        if (spinnerCountry != null) return;
        if (parent == null)
            throw new NullPointerException("create select country code but page that has been destroyed");
        if (tvTitle == null)
            throw new NullPointerException("create  select country code but tvTitle has been destroyed");


        spinnerCountry = new CountrySpinner(activity, CountryModel.getOtpSupportedCountries());
        spinnerCountry.setId(131);
        spinnerCountry.setListener(new LoginMethodsSelectionListener(navigator));
        parent.addView(spinnerCountry, Param.consParam(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                -tvTitle.getId(),
                0, 0, -1,
                Theme.depricatedAf(30),
                Theme.depricatedAf(80),
                Theme.depricatedAf(80),
                -1
        ));

        if (edtPhoneNumber != null) {
            spinnerCountry.animateParentItem(300, 1, -1).start();
            // inputType is updated together with the EditText so that getLoginTitle and
            // getInputType reflect phone mode.
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputType = InputType.TYPE_CLASS_NUMBER;
            int widthEditText = AppLoader.widthScreen
                    - Dimen.depricatedM12//margin line start end of the screen 12 depricated
                    - Theme.depricatedAf(196)//196 depricated
                    - Theme.depricatedAf(160);//(paddingStart and paddingEnd =80 depricated)*2
            int widthEditText2 = AppLoader.widthScreen - Theme.depricatedAf(160);//paddingStart and paddingEnd =80 depricated
            // Animates from the full width (screen minus 160 of padding) down to the narrowed
            // width that leaves room for the spinner. onCountryCodeAnimationUpdate applies each
            // frame.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(widthEditText2, widthEditText);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(this::onCountryCodeAnimationUpdate);
            valueAnimator.start();
        }
    }

    /**
     * Anchored to both btnGoogle and btnSendCode, so it must run after both exist; createView
     * calls it last.
     */
    private void createLaw() {
        if (parent == null)
            throw new NullPointerException("create law but page that has been destroyed");
        if (btnGoogle == null)
            throw new NullPointerException("create law but btnGoogle has been destroyed");
        if (btnSendCode == null)
            throw new NullPointerException("create law but btnSendCode has been destroyed");

        btnLaw = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.TEXT)
                .text(Html.fromHtml(Texts.lawLogin()))
                .onClickListener(this::invokeLawClick)
                .build();
        btnLaw.setId(57);
        parent.addView(btnLaw, Param.consParam(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                -btnGoogle.getId(),
                0, 0, -btnSendCode.getId(),
                0.8f, -1f));
    }

    /**
     * Needs btnSupport because the title is positioned against the support button's id. The title
     * text depends on inputType, so the mode must be settled before this runs.
     */
    private void createLoginTitle() {
        if (parent == null) {
            throw new NullPointerException("create title View but page that has been destroyed");
        }
        if (btnSupport == null)
            throw new NullPointerException("BtnSupport not installed");
        tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setText(Html.fromHtml(getLoginTitle()));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.bottomSheetDescription());
        tvTitle.setLineSpacing(Theme.depricatedAf(10), 1f);// 10 depricated
        parent.addView(tvTitle, Param.consParam(
                0,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                -btnSupport.getId(),
                0, 0, -1,
                Theme.depricatedAf(30), Theme.depricatedAf(80), Theme.depricatedAf(80), -1
        ));//30,80,80 depricated
    }

    /**
     * Needs edtPhoneNumber, since the button is positioned against the input's id with a large top
     * margin.
     */
    private void createLoginViaGoogleButton() {
        if (parent == null) {
            throw new NullPointerException("create login via google button but page that has been destroyed");
        }
        if (edtPhoneNumber == null)
            throw new NullPointerException("create login via google button but edtPhoneNumber has been destroyed");
        btnGoogle = new GoogleFacebookButton(activity);
        btnGoogle.setId(55);
        btnGoogle.setup(Texts.googleSignIn(),
                R.drawable.ic_guide,
                true, Dimen.depricatedR8, this::invokeGoogleLoginClick);//8 depricated
        int margin = Dimen.depricatedM40;
        parent.addView(btnGoogle, Param.consParam(0,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                -edtPhoneNumber.getId()
                , 0, 0, -1,
                Theme.depricatedAf(180),//180 depricated
                margin, margin, -1));
    }

    /**
     * Builds a thin divider line under the input and the "or" label anchored to the divider's id.
     * The input must already exist.
     */
    private void createOtpAndGoogleDivider() {
        if (parent == null) {
            throw new NullPointerException("create otp and google divider but page that has been destroyed");
        }
        if (edtPhoneNumber == null)
            throw new NullPointerException("create otp and google divider but edtPhoneNumber has been destroyed");
        int param = Theme.depricatedAf(80);
        View charityDivider = new View(activity);
        charityDivider.setId(40);
        charityDivider.setBackgroundColor(Colors.divider());
        parent.addView(charityDivider, Param.consParam(0,
                Theme.depricatedAf(2),//2 depricated
                -edtPhoneNumber.getId(),
                0, 0, -1,
                Theme.depricatedAf(90),//90 depricated
                param, param, -1));

        tvOr = new TextView(activity);
        tvOr.setId(13);
        tvOr.setText(Texts.or());
        tvOr.setTextColor(Colors.introDescription());
        // The label's background uses the same color that createView gives the screen, with side
        // padding around the word.
        tvOr.setBackgroundColor(Colors.secondBackground());
        tvOr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        tvOr.setTypeface(AppLoader.fontFamily400);
        tvOr.setPadding(Theme.depricatedAf(10), 0, Theme.depricatedAf(10), 0);
        parent.addView(tvOr, Param.consParam(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                charityDivider.getId(),
                0, 0, charityDivider.getId(),
                -1, -1, -1, -1));
    }

    /**
     * Needs only parent. The list comes from LocaleManager, the default item is the user's current
     * locale name, and selections go to the navigator through LoginMethodsSelectionListener.
     */
    private void createSelectLocaleLanguageView() {
        if (parent == null) {
            throw new NullPointerException("create select locale language View but page that has been destroyed");
        }
        localeLanguageSpinner = new CustomSpinnerV2(activity, LocaleManager.getLocaleNames(), Texts.choose());
        localeLanguageSpinner.setOnSelectedListener(new LoginMethodsSelectionListener(navigator));
        localeLanguageSpinner.setDefaultItem(LocaleManager.getUserLocaleModel().getName());
        localeLanguageSpinner.setupMainTextView(Dimen.depricatedFontSize18,//18 depricated
                Colors.skipAndSupportBtnText(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        localeLanguageSpinner.setMainViewBackgroundColor(Colors.secondBackground());
        localeLanguageSpinner.build(); // Note: adjust build after setting of fields of the spinner
        parent.addView(localeLanguageSpinner, Param.consParam(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                0, -1, -1,
                Theme.depricatedAf(30),//30 depricated
                Theme.depricatedAf(65),//65 depricated
                -1, -1
        ));//65 depricated
    }

    /**
     * Starts as inactive and disabled unless a reserved account has prefilled the input.
     * enableSendOtpButton and disableSendOtpButton later switch the style and enabled state
     * together.
     */
    private void createSendOtpButton() {
        if (parent == null) {
            throw new NullPointerException("create send otp button but page that has been destroyed");
        }
        ButtonStyle style = (TextUtils.isEmpty(AppLoader.reserveAccount) ? ButtonStyle.INACTIVE : ButtonStyle.PRIMARY);
        btnSendCode = BasicButtonModule.newInstance(activity)
                .style(style)
                .text(Texts.sendCode())
                .onClickListener(this::invokeSendOtpClick)
                .build();
        btnSendCode.setId(54);
        btnSendCode.setEnabled(!TextUtils.isEmpty(AppLoader.reserveAccount));
        parent.addView(btnSendCode, Param.consParam(0,
                Theme.depricatedAf(130),//130 depricated
                -1, 0, 0, 0,
                -1, Theme.depricatedAf(80),//80,80 depricated
                Theme.depricatedAf(80),
                Theme.depricatedAf(40)));
    }

    /**
     * Built first in createView because it needs only parent, and the title and its followers are
     * chained below it.
     */
    private void createSupportButton() {
        if (parent == null) {
            throw new NullPointerException("create support button but page that has been destroyed");
        }
        btnSupport = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.TEXT)
                .text(Texts.support())
                .onClickListener(this::invokeSupportClick)
                .build();
        btnSupport.setId(46);
        btnSupport.setPadding(Theme.depricatedAf(25),//25,20,25,20 depricated
                Theme.depricatedAf(20),
                Theme.depricatedAf(25),
                Theme.depricatedAf(20));
        parent.addView(btnSupport, Param.consParam(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                0,
                -1, 0, -1,
                Theme.depricatedAf(30),//30 depricated
                -1,
                Theme.depricatedAf(65),//65 depricated
                -1));
    }

    /**
     * Returns HTML for Html.fromHtml: a colored, big, bold heading, a line break, then the
     * description. Any inputType other than TYPE_CLASS_NUMBER gets the email heading.
     */
    private String getLoginTitle() {
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            return "<font color='" + Colors.loginTitleCode() + "'><big><b>" + Texts.loginTitlePhoneOnly() + "</b></big></font>"
                    + "<br>"
                    + Texts.loginDescription();
        }
        return "<font color='" + Colors.loginTitleCode() + "'><big><b>" + Texts.loginTitleEmailOnly() + "</b></big></font>"
                + "<br>"
                + Texts.loginDescription();
    }

    private void invokeSupportClick(View view) {
        navigator.onSupportClicked();
    }

    private void invokeScreenClick(View view) {
        navigator.onScreenClicked();
    }

    private void invokeInputAccountClick(View view) {
        navigator.onInputAccountEditTextClicked();
    }

    /**
     * Runs from the delayed handler post, so it returns quietly if destroyView has already cleared
     * the input.
     */
    private void setupAccountInputFocus() {
        if (edtPhoneNumber == null) return;
        edtPhoneNumber.setOnFocusChangeListener(OnFocus.onFocusListener(activity));
    }

    /**
     * Called on every frame of the shrink animation. It rebuilds the input's layout params with
     * the animated width, still anchored to the spinner. The guards stop updates if the view or
     * spinner is gone before the 300 ms end.
     */
    private void onCountryCodeAnimationUpdate(ValueAnimator animation) {
        if (edtPhoneNumber == null) return;
        if (spinnerCountry == null) return;
        int animatedValue = (int) animation.getAnimatedValue();
        edtPhoneNumber.setLayoutParams(Param.consParam(animatedValue,
                Theme.depricatedAf(140),//140 depricated
                spinnerCountry.getId(),
                -1, 0, -1, 0,
                Theme.depricatedAf(40),//40 then 80 depricated
                Theme.depricatedAf(80), -1));
    }

    private void invokeEmailPhoneToggleClick(View view) {
        navigator.onEmailPhoneToggleClicked();
    }

    private void invokeLawClick(View view) {
        navigator.onLawButtonClicked();
    }

    private void invokeGoogleLoginClick(View view) {
        navigator.onLoginViaGoogleClicked();
    }

    private void invokeSendOtpClick(View view) {
        navigator.onSendOtpClicked();
    }

    /**
     * Public so that it can be called again after removeEmailAndPhoneToggleButton. It returns
     * early if the button exists and throws if btnGoogle is missing. It starts tagged PHONE, which
     * shows the email option.
     */
    public void createEmailAndPhoneToggleButton() {
        if (parent == null)
            throw new NullPointerException("create email and phone toggle button but page that has been destroyed");
        if (btnGoogle == null)
            throw new NullPointerException("create email and phone toggle button but btnGoogle has been destroyed");
        if (btnEmailPhoneToggle != null) return;
        btnEmailPhoneToggle = new GoogleFacebookButton(activity);
        btnEmailPhoneToggle.setId(56);
        btnEmailPhoneToggle.setup(Texts.signInEmail(),
                Drawables.icEmail(),
                true, Dimen.depricatedR8, this::invokeEmailPhoneToggleClick);//8 depricated
        setToggleButtonTag(ToggleButtonTag.PHONE);
        parent.addView(btnEmailPhoneToggle, Param.consParam(0,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                -btnGoogle.getId(),
                0, 0, -1,
                Dimen.depricatedM8 ,//marginTop 8 depricated
                Theme.depricatedAf(80),//80 paddingStart depricated
                Theme.depricatedAf(80),
                -1));//80 paddingEnd depricated
    }

    /**
     * Per-frame update for the widening animation in removeCountyCodeSpinner. It re-anchors the
     * input under the title instead of beside the spinner.
     */
    private void onRemoveSpinnerAnimationUpdate(ValueAnimator animation) {
        if (tvTitle == null) return;
        if (edtPhoneNumber == null) return;
        int animatedValue = (int) animation.getAnimatedValue();
        edtPhoneNumber.setLayoutParams(Param.consParam(animatedValue,
                Theme.depricatedAf(140),//140 depricated
                -tvTitle.getId(), -1, 0, -1,
                Theme.depricatedAf(30),//30 depricated
                Theme.depricatedAf(40), Theme.depricatedAf(80), -1));
    }

    /**
     * Order matters because each create method checks for or anchors to views built before it.
     * Reordering turns those checks into NullPointerExceptions.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.secondBackground());
        parent.setOnClickListener(this::invokeScreenClick);
        createSupportButton();
        createSelectLocaleLanguageView();
        createLoginTitle();
        createSendOtpButton();
        // The country spinner is built only when phone login and multi-country support are both
        // on. It comes before the input so the input can be placed beside it.
        if (FeatureManager.isLoginViaPhoneEnabled() &&
                FeatureManager.otpMultiCountrySupport()) {
            createCountyCodeSpinner();
        }
        createAccountInputEditText();
        createOtpAndGoogleDivider();
        createLoginViaGoogleButton();
        if (FeatureManager.isLoginViaPhoneEnabled()) {
            createEmailAndPhoneToggleButton();
        }
        createLaw();
    }

    public void disableScreen() {
        if (parent != null) parent.disableScreen();
    }

    /**
     * The isEnabled check skips rebuilding the style when the button is already inactive;
     * enableSendOtpButton mirrors it.
     */
    public void disableSendOtpButton() {
        if (btnSendCode != null && btnSendCode.isEnabled()) {
            btnSendCode.setEnabled(false);
            btnSendCode.style(ButtonStyle.INACTIVE).build();
        }
    }

    /**
     * Clears the views and every view reference, so later update calls become no-ops and create
     * calls that need parent throw. inputType keeps its value across a rebuild.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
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

    public void dismissSpinners() {
        if (localeLanguageSpinner != null) localeLanguageSpinner.hideItems();
        if (spinnerCountry != null) spinnerCountry.hideDropDown();
    }

    public void enableScreen() {
        if (parent != null) parent.enableScreen(200);
    }

    public void enableSendOtpButton() {
        if (btnSendCode != null && !btnSendCode.isEnabled()) {
            btnSendCode.setEnabled(true);
            btnSendCode.style(ButtonStyle.PRIMARY).build();
        }
    }

    public int getInputType() {
        return inputType;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Returns the string form of the tag last set by setToggleButtonTag. Throws if the toggle was
     * never created or has been removed.
     */
    public String getToggleButtonTag() {

        if (btnEmailPhoneToggle == null) {
            throw new NullPointerException("get email and phone toggle button tag but button has been destroyed");
        }
        return btnEmailPhoneToggle.getTag().toString();
    }

    /**
     * Returns an empty string after destroyView. Otherwise it normalizes like afterTextChanged and
     * also trims surrounding spaces.
     */
    public String getTypedAccount() {

        if (edtPhoneNumber == null) {
            return "";
        }
        return Utils.convertToEnglishNumbers(edtPhoneNumber.getText().toString()).toLowerCase(Locale.US).trim();
    }

    /**
     * Does nothing unless both parent and the input exist. It closes any open dropdown, then locks
     * the screen and schedules unlocking after Dimen.DELAY_LOCK_CLICK to block repeated taps.
     */
    public void prepareUiForAction() {
        if (parent == null) return;
        if (edtPhoneNumber == null) return;
        if (localeLanguageSpinner != null) localeLanguageSpinner.hideItems();
        if (spinnerCountry != null) spinnerCountry.hideDropDown();
        parent.disableScreen();
        parent.enableScreen(Dimen.DELAY_LOCK_CLICK);
    }

    /**
     * Rereads every label from Texts, skipping views that do not exist. The toggle's text is
     * chosen from its current tag, the same way setToggleButtonTag does.
     */
    public void reloadText() {
        if (btnSupport != null) btnSupport.setText(Texts.support());
        if (tvTitle != null) tvTitle.setText(Html.fromHtml(getLoginTitle()));
        if (btnSendCode != null) btnSendCode.setText(Texts.sendCode());
        if (tvOr != null) tvOr.setText(Texts.or());
        if (btnGoogle != null) btnGoogle.changeText(Texts.googleSignIn());
        if (btnLaw != null) btnLaw.setText(Html.fromHtml(Texts.lawLogin()));

        if (btnEmailPhoneToggle != null) {
            if (btnEmailPhoneToggle.getTag() == ToggleButtonTag.PHONE) {
                btnEmailPhoneToggle.changeText(Texts.signInEmail());
            } else {
                btnEmailPhoneToggle.changeText(Texts.signInPhone());
            }
        }
    }

    /**
     * No-op when there is no spinner. With the input present, it switches to email input, slides
     * the spinner out, removes it when that animation ends and widens the input over 300 ms.
     * Without the input, the spinner is removed immediately.
     */
    public void removeCountyCodeSpinner() {
        if (spinnerCountry == null) return;
        if (parent == null)
            throw new NullPointerException("remove select country code but page that has been destroyed");
        if (edtPhoneNumber != null) {
            edtPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

           ValueAnimator va= spinnerCountry.animateParentItem(300, -1, 1);
           va.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationEnd(Animator animation) {
                   super.onAnimationEnd(animation);
                   // spinnerCountry stays non-null until this point, so a createCountyCodeSpinner
                   // call during the 300 ms slide returns early.
                   if (parent != null) parent.removeView(spinnerCountry);
                   spinnerCountry = null;
               }
           });
            va.start();

            int widthEditText = AppLoader.widthScreen
                    - Dimen.depricatedM12//margin line start end of the screen 12 depricated
                    - Theme.depricatedAf(196)
                    - Theme.depricatedAf(160);//(paddingStart and paddingEnd =80 depricated)*2
            int widthEditText2 = AppLoader.widthScreen - Theme.depricatedAf(160);//paddingStart and paddingEnd =80 depricated
            // The reverse of the createCountyCodeSpinner animation: from the narrowed width back
            // to the full width.
            ValueAnimator valueAnimator =ValueAnimator.ofInt(widthEditText, widthEditText2);

            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(this::onRemoveSpinnerAnimationUpdate);
            valueAnimator.start();


            return;
        }

        parent.removeView(spinnerCountry);
        spinnerCountry = null;
    }

    public void removeEmailAndPhoneToggleButton() {
        if (btnEmailPhoneToggle == null) return;
        if (parent == null)
            throw new NullPointerException("remove email and phone toggle button but page that has been destroyed");
        parent.removeView(btnEmailPhoneToggle);
        btnEmailPhoneToggle = null;
    }

    /**
     * Shows the chosen country, closes the dropdown, reloads the supported list and stores the
     * country code under "reserveAccountCountryCode". A null countryCode throws at getCode.
     */
    public void selectCountryCode(CountryModel countryCode) {
        if (spinnerCountry == null) return;
        spinnerCountry.updateParentItem(countryCode);
        spinnerCountry.hideDropDown();
        spinnerCountry.updateCountryList(CountryModel.getOtpSupportedCountries());
        AppLoader.editor.putString("reserveAccountCountryCode", countryCode.getCode()).apply();
    }

    /**
     * No-op until the title exists. It clears the typed text and sets the hint and filters for the
     * new mode. An empty filter array drops the 11-character limit left over from phone mode.
     */
    public void setInputType(int inputType) {
        if (tvTitle == null) return;
        this.inputType = inputType;
        if (edtPhoneNumber != null) {
            edtPhoneNumber.setInputType(inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ? InputType.TYPE_CLASS_TEXT | inputType : inputType);
            edtPhoneNumber.setText("");
            if (inputType == InputType.TYPE_CLASS_NUMBER && !FeatureManager.otpMultiCountrySupport()) {
                edtPhoneNumber.setHint(Texts.phoneNumberHint());
                edtPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtPhoneNumber.setHint(Texts.emailHint());
                edtPhoneNumber.setFilters(new InputFilter[0]);
            }
        }
        // The title fades out over 150 ms, gets its new text at the end, then fades back in after
        // 50 ms. setListener(null) is needed because a ViewPropertyAnimator keeps its listener,
        // and without it the fade-in's end would call this handler again and loop.
        tvTitle.setAlpha(1f);
        tvTitle.animate().alpha(0f).setDuration(150)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (tvTitle == null) return;
                        tvTitle.setText(Html.fromHtml(getLoginTitle()));
                        tvTitle.animate().alpha(1f).setStartDelay(50).setDuration(150).setListener(null).start();
                    }
                }).start();
    }

    public void setSelectedItemAsSpinnerText(String item) {
        if (localeLanguageSpinner == null) return;
        localeLanguageSpinner.setTextOfTvMain(item);
    }

    /**
     * The tag records the current mode and the button offers the other one: EMAIL shows the phone
     * icon and text, and any other tag shows the email ones. Throws if the button does not exist.
     */
    public void setToggleButtonTag(ToggleButtonTag tag) {
        if (btnEmailPhoneToggle == null) {
            throw new NullPointerException("set email and phone toggle button tag but button has been destroyed");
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

    /**
     * INVISIBLE keeps the send button's space in the layout, so its id can still anchor the
     * progress bar on all four sides. Each call creates a new bar and replaces the field.
     */
    public void createProgressBarForSendOtpButton() {

        if (parent == null) {
            throw new NullPointerException("create ProgressBar for send otp button but page that has been destroyed");
        }
        if (btnSendCode == null) {
            throw new NullPointerException("create ProgressBar for send otp button but btnSendCode has been destroyed");
        }
        btnSendCode.setVisibility(View.INVISIBLE);
        int id = btnSendCode.getId();
        hamyarProgressBar = new HamyarProgressBar(activity);
        parent.addView(hamyarProgressBar, Param.consParam(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                id, id, id, id));
    }

    /**
     * Shows the send button again and removes the bar held in the field. It throws when parent or
     * the send button has been destroyed.
     */
    public void removeProgressBarOfSendOtpButton() {

        if (parent == null) {
            throw new NullPointerException("remove ProgressBar of send otp button but page that has been destroyed");
        }
        if (btnSendCode == null) {
            throw new NullPointerException("remove ProgressBar of send otp button but btnSendCode has been destroyed");
        }
        btnSendCode.setVisibility(View.VISIBLE);
        parent.removeView(hamyarProgressBar);
    }
}
