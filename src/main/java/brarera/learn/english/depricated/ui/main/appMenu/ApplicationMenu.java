/*
 * Builds a side menu as a view tree in code and sends each tap to a screen, a dialog, logout, a
 * profile-photo change or the light/dark theme toggle. createNavigationMenu lays out the fixed
 * header and footer views and computes the ordered label and icon lists for the scrollable rows.
 * It then puts off building those rows through a chain of view posts until the anchor views have
 * sizes. A static initialized flag, shared by every instance, decides whether init builds a fresh
 * tree or only recolors the existing one through refreshMenu, and reset switches between the two.
 * Every clickable view shares one listener, which picks an action by matching the view's content
 * description against Texts labels.
 */
package brarera.learn.english.depricated.ui.main.appMenu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.FAQ.FAQFragment;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.dialog.bottom.ChooseProfileDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SecondUserDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.update.UpdateDialog;
import brarera.learn.english.depricated.ui.exam.PlacementFragment;
import brarera.learn.english.depricated.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.profile.ProfileFragment;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.depricated.ui.main.setting.SettingFragment;
import brarera.learn.english.depricated.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.depricated.ui.payments.PaymentsFragment;
import brarera.learn.english.depricated.ui.ticket.SupportFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseMenuLayout;

/**
 * Keeps references to its child views so that refreshMenu and the profile and name setters can
 * update them in place after the first build instead of recreating them.
 */
public class ApplicationMenu extends BaseMenuLayout {

    /**
     * Default highlight value. The same text also appears as a literal in reset,
     * removeSecondUserMenuBody, buildScrollableMenuBody and refreshMenu, so all copies must stay
     * identical or the subscription row loses its emphasized style.
     */
    public static final String PAY_VIP_HEIGHT_LIGHT = "خرید اشتراک";

    /**
     * Static, so one instance's build state is visible to any later instance. The constructor sets
     * it back to false so that a new menu always builds its own views.
     */
    private static boolean initialized = false;

    private final BaseActivity activity;
    private ConstraintLayout parentNavigationMenu, menuParentCons;
    private ImageView imgProfile;
    private TextView txtAccount, txtVip, txtVersion, txtMain;
    private View divider1, divider3;
    private TransparentButton btnPolicy;
    /**
     * Chooses the order of the menu rows and which row gets the emphasized style. It is set only
     * when the tree is built, so a new value stored in preferences takes effect only on a full
     * rebuild.
     */
    private String highlight;
    /**
     * Icon resource for each menu row, index-aligned with the labels list built alongside it. A 0
     * entry marks a divider row, whose label is an empty string. refreshMenu walks it again to
     * find each row by id.
     */
    private List<Integer> images;
    private SwitchCompat switchCompat;

    /**
     * Cleared on each click that reaches the listener and set back after a delay, so rapid
     * repeated taps open only one screen or dialog.
     */
    private boolean clickable = true;

    //region listeners

    private View.OnClickListener onClickListener = view -> onMenuItemClickedBody(view);

    /**
     * reset detaches and reattaches this listener around its programmatic setChecked, so syncing
     * the switch to the current theme never calls changeTheme.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChanged =
            (buttonView, isChecked) -> onThemeSwitchCheckedBody(buttonView, isChecked);

    /**
     * Handles the three choices of the profile-photo dialog. Camera and gallery open the cropper
     * with identical settings and differ only in the source string passed to CropImage.activity.
     * Removal goes to the server.
     */
    private final ChooseProfileDialog.ChooseProfileListener chooseProfileListener = new ChooseProfileDialog.ChooseProfileListener() {
        @Override
        public void onBtnCameraClicked() {
            // A fixed aspect ratio together with a requested size of 400 by 400 gives a square
            // result. The cropper is started on the host activity, not on this view.
            CropImage.activity("camera")
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setBorderLineThickness(3)
                    .setGuidelinesThickness(3)
                    .setBorderCornerThickness(5)
                    .setBorderCornerLength(50)
                    .setBorderCornerOffset(0)
                    .setFixAspectRatio(true)
                    .setBorderCornerColor(Colors.cropperBorderCornerColor())
                    .setGuidelinesColor(Colors.setGuidelinesColor())
                    .setRequestedSize(400, 400)
                    .start(ApplicationMenu.this.activity);
        }

        @Override
        public void onBtnGalleryClicked() {
            CropImage.activity("gallery")
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setBorderLineThickness(3)
                    .setGuidelinesThickness(3)
                    .setBorderCornerThickness(5)
                    .setBorderCornerLength(50)
                    .setBorderCornerOffset(0)
                    .setFixAspectRatio(true)
                    .setBorderCornerColor(Colors.cropperBorderCornerColor())
                    .setGuidelinesColor(Colors.setGuidelinesColor())
                    .setRequestedSize(400, 400)
                    .start(ApplicationMenu.this.activity);
        }

        @Override
        public void onBtnRemovePhotoClicked() {
            // The progress dialog opened here is closed by onDeleteProfile on both the success and
            // the failure path.
            ApplicationMenu.this.activity.showProgressDialog();
            // The request carries 0 as its argument, and its reply arrives in onDeleteProfile.
            EmitManager.getInstance(ApplicationMenu.this.activity).emit("deleteProfile",
                    0,
                    ApplicationMenu.this.onDeleteProfile);
        }
    };

    /**
     * Server reply to the photo removal. Local state changes only on success; on failure the
     * stored profile link and both images stay as they were.
     */
    private RequestListener onDeleteProfile = new RequestListener() {

        // Clears the stored link first, so later AccountManager.getProfile reads see none. It then
        // resets the profile screen if one exists, and finally the menu's own image.
        private void runDeleteProfile() {
            ApplicationMenu.this.activity.dismissProgressDialog();

            AccountManager.setProfile("");

            ProfileFragment profileFragment = ApplicationMenu.this.findProfileFragment();
            if (profileFragment != null)
                profileFragment.deleteProfile();

            ApplicationMenu.this.deleteProfile();
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The socket callback does no UI work itself; it posts the update through
            // AppLoader.handler.
            AppLoader.handler.post(this::runDeleteProfile);
        }

        @Override
        public void onFailure() {
            ApplicationMenu.this.activity.dismissProgressDialog();
            ApplicationMenu.this.activity.showToast(Texts.errorConnection());
        }
    };

    /**
     * Logout confirmation. Only the yes button acts: it stops the main screen's campaign timer if
     * that fragment is present, clears the account, pops the current fragment and shows the login
     * methods screen.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            MainFragment mainFragment = (MainFragment) ApplicationMenu.this.activity.getFM().findFragmentByTag("MainFragment");
            if (mainFragment != null)
                mainFragment.stopCampaignTimer();

            AppLoader.exitAccount(ApplicationMenu.this.activity, true);
            ApplicationMenu.this.activity.popFragment(false);
            ApplicationMenu.this.activity.pushFragment(new LoginMethodsFragment(), null);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    /**
     * SecondUserDialog calls this after a second user is removed; the handler rebuilds the menu
     * without that row.
     */
    private SecondUserDialog.SecondUserDialogListener secondUserDialogListener =
            (name, identifierCode) -> removeSecondUserMenuBody(name, identifierCode);

    //endregion


    //region lifecycle

    public ApplicationMenu(BaseActivity activity) {
        super(activity);

        // Must run before init. Otherwise a flag left true by an earlier instance would make
        // createNavigationMenu refresh views that this instance never created.
        initialized = false;

        this.activity = activity;

        init();
    }

    private void init() {
        setBackgroundColor(Colors.bottomSheetBackground());
        // On the refresh path the tree is already a child of this layout, so the returned value is
        // dropped. Only a fresh build attaches it, at a width of Theme.depricatedAf(700).
        if (initialized)
            createNavigationMenu();
        else
            addView(createNavigationMenu(), Theme.depricatedAf(700), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps on the layout background also run the shared listener, which acts only when the
        // tapped view's content description matches one of the labels.
        setOnClickListener(onClickListener);
    }

    /**
     * With clearView true, all child views are dropped and the flag is cleared, so init rebuilds
     * everything from current data. With false, the views are kept and only their colors are
     * reapplied through refreshMenu. In both cases the switch must already exist, which the
     * constructor's first build guarantees.
     */
    public void reset(boolean clearView) {
        initialized = !clearView;
        if (clearView)
            removeAllViews();

        setBackgroundColor(Colors.bottomSheetBackground());

        // The listener is removed while the checked state is synced to Theme.isLight (checked
        // means dark), so this sync never triggers changeTheme or the fade animation.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(!Theme.isLight);
        switchCompat.setOnCheckedChangeListener(onCheckedChanged);

        // Stores the highlight for the next full build: the second-user layout while any dual
        // authority remains, otherwise the subscription layout. After reset(false) the value is
        // stored but not applied until a later rebuild.
        if (!AppLoader.myDualAuthorities.isEmpty())
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        else
            AppLoader.editor.putString("highlight", "خرید اشتراک").apply();

        init();
    }

    //endregion


    //region create menu

    private ViewGroup createNavigationMenu() {

        //region initialize refresh

        if (initialized) {
            // Refresh path: recolors the existing views and hands back the same root without
            // creating anything.
            refreshMenu();
            return parentNavigationMenu;
        }
        // Set before any view is created, so a second call during this build takes the refresh
        // path.
        initialized = true;

        //endregion

        //region create data for update and payment enable

        highlight = PAY_VIP_HEIGHT_LIGHT;
        // highlight starts as the constant. With payments on, the stored preference replaces it,
        // and a pending update whose type is not "no" then overrides both. For example, with
        // payments off, haveUpdate true and updateType "r", the result is Texts.update(), so the
        // update row comes first.
        if (FeatureManager.isPaymentEnabled())
            highlight = AppLoader.sharedPreferences.getString("highlight", PAY_VIP_HEIGHT_LIGHT);
        // add update highlight
        if (AppLoader.haveUpdate && !AppLoader.updateType.equals("no"))
            highlight = Texts.update();

        //endregion

        //region create parent UI

        parentNavigationMenu = new ConstraintLayout(activity);

        //endregion


        //region profile image

        imgProfile = new ImageView(activity);
        imgProfile.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(1000)));
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fixed ids 21, 10, 11, 131, 12, 53, 13 and 42 serve as constraint anchors between
        // siblings. Menu rows take ids from 132 upward, so these must not fall in that range.
        imgProfile.setId(21);
        imgProfile.setOnClickListener(onClickListener);
        imgProfile.setContentDescription(Texts.profile());
        // With no stored profile link the default icon is shown; otherwise setProfile loads the
        // remote image.
        if (TextUtils.isEmpty(AccountManager.getProfile()))
            imgProfile.setImageResource(R.drawable.ic_user_profile);
        else
            setProfile();
        parentNavigationMenu.addView(imgProfile,
                Param.consParam(Theme.depricatedAf(175), Theme.depricatedAf(175),
                        0, -1, 0, -1, Dimen.depricatedM40, -1, Theme.depricatedAf(50), -1));

        //endregion

        //region user name

        txtAccount = new TextView(activity);
        txtAccount.setId(10);
        txtAccount.setTypeface(AppLoader.fontFamily500);
        txtAccount.setGravity(Gravity.RIGHT);
        txtAccount.setTextColor(Colors.skipAndSupportBtnText());
        txtAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAccount.setSingleLine();
        txtAccount.setEllipsize(TextUtils.TruncateAt.END);
        setNameInMenu();

        // With payments on, start stays -1 because txtVip takes that side of the header. With
        // payments off, txtVip is never added and the account text is anchored to the image id
        // instead.
        int start = -1;
        if (!FeatureManager.isPaymentEnabled())
            start = imgProfile.getId();
        parentNavigationMenu.addView(txtAccount,
                Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        imgProfile.getId(), 0, -imgProfile.getId(), start, Theme.depricatedAf(10),
                        Dimen.depricatedM24, Dimen.depricatedM16, -1));

        //endregion

        //region vip

        txtVip = new TextView(activity);
        txtVip.setId(11);
        txtVip.setGravity(Gravity.CENTER);
        txtVip.setTypeface(AppLoader.fontFamily500);
        txtVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtVip.setText(Utils.getPermissionTitle());
        txtVip.setTextColor(Utils.getPermissionColor(false));
        txtVip.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true)));
        // Utils.getPermissionIcon returning 0 means no icon. The badge then gets wider symmetric
        // padding in place of room for a trailing drawable.
        if (Utils.getPermissionIcon() != 0) {
            txtVip.setCompoundDrawablesWithIntrinsicBounds(null,
                    null,
                    Theme.resizeDrawable(activity, Utils.getPermissionIcon(), Theme.depricatedAf(50), Theme.depricatedAf(50)),
                    null);
            txtVip.setCompoundDrawablePadding(Theme.depricatedAf(20));
            txtVip.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10),
                    Theme.depricatedAf(20), Theme.depricatedAf(10));
        } else
            txtVip.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(10),
                    Theme.depricatedAf(40), Theme.depricatedAf(10));
        // txtVip is always created, because refreshMenu recolors it without checking, but it is
        // attached only when payments are enabled.
        if (FeatureManager.isPaymentEnabled())
            parentNavigationMenu.addView(txtVip,
                    Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            -1, -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, Dimen.depricatedM16, Theme.depricatedAf(10)));

        //endregion

        //region divider

        divider1 = new View(activity);
        divider1.setId(131);
        divider1.setBackgroundColor(Colors.accountBtnCloseBackground());
        parentNavigationMenu.addView(divider1,
                Param.consParam(0, Dimen.depricatedDivider, -imgProfile.getId(), 0, 0, -1,
                        Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, -1));

        //endregion

        //region add items

        List<String> items = new ArrayList<>();
        // items and images are filled in lockstep, so index k of each describes row k. With the
        // second-user highlight, 2 dual payment types and no update, images becomes [second,
        // second, vip, placement, saved, identifier, payments, support, faq, 0, settings, logout].
        // That is 12 rows, the 0 being the divider. The subscription layout is the same without
        // the leading second-user rows. The update layout puts the update row first, then the
        // second-user rows, then the rest.
        images = new ArrayList<>();
        if (highlight.equals(Texts.secondUserMenu())) {
            for (int i = 0; i < AppLoader.myDualPaymentsType.size(); i++) {
                images.add(R.drawable.ic_menu_second_user);
                // The label carries the permission name of the matching dual payment type. That is
                // why click dispatch later rewrites these rows' content description to the plain
                // label.
                items.add(Texts.secondUserMenu() + " (" + Utils.getPermissionName(AppLoader.myDualPaymentsType.get(i)) + ")");
            }

            images.addAll(Arrays.asList(
                    R.drawable.ic_menu_vip, R.drawable.ic_menu_placement_test, R.drawable.ic_menu_saved_word, R.drawable.ic_menu_identifier_code, R.drawable.ic_menu_payments,
                    R.drawable.ic_menu_support));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()),
                    Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(),
                    Texts.support()));
            if (AppLoader.haveUpdate) {
                images.add(R.drawable.ic_menu_update);
                items.add(Texts.update());
            }
            images.addAll(Arrays.asList(R.drawable.ic_menu_faq, 0, R.drawable.ic_menu_settings, R.drawable.ic_menu_logout));
            items.addAll(Arrays.asList(Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        } else if (highlight.equals(PAY_VIP_HEIGHT_LIGHT)) {
            images.addAll(Arrays.asList(
                    R.drawable.ic_menu_vip, R.drawable.ic_menu_placement_test, R.drawable.ic_menu_saved_word, R.drawable.ic_menu_identifier_code, R.drawable.ic_menu_payments,
                    R.drawable.ic_menu_support));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()),
                    Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(),
                    Texts.support()));
            if (AppLoader.haveUpdate) {
                images.add(R.drawable.ic_menu_update);
                items.add(Texts.update());
            }
            images.addAll(Arrays.asList(R.drawable.ic_menu_faq, 0, R.drawable.ic_menu_settings, R.drawable.ic_menu_logout));
            items.addAll(Arrays.asList(Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        } else if (highlight.equals(Texts.update())) {
            images.add(R.drawable.ic_menu_update);
            items.add(Texts.update());
            for (int i = 0; i < AppLoader.myDualPaymentsType.size(); i++) {
                images.add(R.drawable.ic_menu_second_user);
                items.add(Texts.secondUserMenu() + " (" + Utils.getPermissionName(AppLoader.myDualPaymentsType.get(i)) + ")");
            }
            images.addAll(Arrays.asList(
                    R.drawable.ic_menu_vip, R.drawable.ic_menu_placement_test, R.drawable.ic_menu_saved_word,
                    R.drawable.ic_menu_identifier_code, R.drawable.ic_menu_payments,
                    R.drawable.ic_menu_support, R.drawable.ic_menu_faq, 0, R.drawable.ic_menu_settings, R.drawable.ic_menu_logout));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()),
                    Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(),
                    Texts.support(), Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        }

        // Each removal drops the icon by its position and the label by its equal text, which keeps
        // both lists aligned. The payVip label is rebuilt with the same target translation used
        // when it was added, so the strings compare equal.
        if (!FeatureManager.isPaymentEnabled()) {
            int index = images.indexOf(R.drawable.ic_menu_vip);
            images.remove(index);
            // List.remove(Object) removes the first equal string, so this relies on no other row
            // sharing the label.
            items.remove(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()));

            index = images.indexOf(R.drawable.ic_menu_payments);
            images.remove(index);
            items.remove(Texts.pays());
        }

        if (!FeatureManager.isPlacementTestEnabled()) {
            int index = images.indexOf(R.drawable.ic_menu_placement_test);
            images.remove(index);
            items.remove(Texts.placementTest());
        }

        //endregion

        //region version

        txtVersion = new TextView(activity);
        txtVersion.setId(12);
        // Shows the installed version name with digits converted by Utils.convertToLocaleNumbers.
        // If the package lookup fails, the text stays empty and the stored version is cleared.
        try {
            txtVersion.setText(Utils.convertToLocaleNumbers(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            AccountManager.setMyVersion("");
        }
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtVersion.setTypeface(AppLoader.fontFamily400);
        txtVersion.setTextColor(Colors.loginGoogleText());
        // txtVersion sits at the bottom. The policy button sits beside it, the theme row sits
        // above it, the switch is aligned with the theme row, and divider3 sits above the switch.
        // The scrollable rows later fill the space between divider1 and the theme row.
        parentNavigationMenu.addView(txtVersion,
                Param.consParam(-2, -2, -1, 0, -1, 0,
                        -1, Dimen.depricatedM24, -1, Dimen.depricatedM24));

        //endregion

        //region policy

        btnPolicy = new TransparentButton(activity);
        btnPolicy.setId(53);
        btnPolicy.setBackground(Theme.createRoundDrawable(0, Colors.transparent()));
        btnPolicy.setContentDescription(Texts.policy());
        btnPolicy.setup(Texts.policy(),
                Colors.bottomSheetDescription(), Dimen.depricatedFontSize14, AppLoader.fontFamily400, " ", 0, false, onClickListener);
        parentNavigationMenu.addView(btnPolicy,
                Param.consParam(-2, -2, txtVersion.getId(), -1, 0, txtVersion.getId(),
                        -1, -1, Dimen.depricatedM24, -1));

        //endregion

        //region main

        txtMain = new TextView(activity);
        // The theme row shows Texts.dark() but its content description is Texts.light(). Click
        // dispatch matches on the latter, and refreshMenu sets it again.
        txtMain.setId(13);
        txtMain.setOnClickListener(onClickListener);
        txtMain.setContentDescription(Texts.light());
        txtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtMain.setText(Texts.dark());
        txtMain.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                Theme.resizeDrawable(activity, R.drawable.ic_moon, Theme.depricatedAf(60), Theme.depricatedAf(60)),
                null);
        Theme.setTextViewDrawableColor(txtMain, Colors.bottomSheetDescription());
        txtMain.setTypeface(AppLoader.fontFamily500);
        txtMain.setTextColor(Colors.skipAndSupportBtnText());
        txtMain.setCompoundDrawablePadding(Theme.depricatedAf(30));
        txtMain.setGravity(Gravity.RIGHT);
        txtMain.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));
        parentNavigationMenu.addView(txtMain,
                Param.consParam(0, -2, -1, 0,
                        0, -txtVersion.getId(), -1, -1, Dimen.depricatedM24, Theme.depricatedAf(10)));

        //endregion

        //region theme switcher

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // Track tint by state: green100 when checked (dark theme), otpBackground when unchecked.
        // refreshMenu builds the same list again so the colors follow a theme change.
        int[] thumbColors = new int[]{
                Colors.green100(),
                Colors.otpBackground()
        };
        ColorStateList myList = new ColorStateList(states, thumbColors);

        switchCompat = new SwitchCompat(activity);
        switchCompat.setId(42);
        final ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        switchCompat.setBackground(transparent);
        switchCompat.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.switch_selector, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.switch_track, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switchCompat.setTrackTintList(myList);
        // The checked state is set before the listener is attached, so the initial state does not
        // fire changeTheme.
        switchCompat.setChecked(!Theme.isLight);
        switchCompat.setOnCheckedChangeListener(onCheckedChanged);
        // Left-to-right direction keeps the thumb's travel the same even when the surrounding
        // layout runs right to left.
        switchCompat.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        parentNavigationMenu.addView(switchCompat,
                Param.consParam(-2, -2, txtMain.getId(), 0, -1, txtMain.getId(),
                        -1, Dimen.depricatedM24, -1, -1));

        //endregion

        //region divider

        divider3 = new View(activity);
        // This divider has no id, so nothing anchors to it, but it is recolored in refreshMenu.
        divider3.setBackgroundColor(Colors.accountBtnCloseBackground());
        parentNavigationMenu.addView(divider3,
                Param.consParam(0, Dimen.depricatedDivider, -1, 0,
                        0, -switchCompat.getId(), -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(20)));

        //endregion

        divider1.post(() -> postSwitchMenuRefreshBody(items));

        // Returned before any scrollable row exists. menuParentCons stays null until the post
        // chain finishes, and refreshMenu checks for that.
        return parentNavigationMenu;
    }

    /**
     * Runs only at the end of the post chain, when divider1's bottom and the heights of the switch
     * and the version text are read from laid-out views rather than as zero.
     */
    private void buildScrollableMenuBody(List<String> items) {

        int scrollableParentTop = divider1.getBottom();
        int max = Dimen.depricatedM24;
        int scrollableParentBottom = max + switchCompat.getHeight() + txtVersion.getHeight();
        // Available height is the screen height minus the space above the list (divider1 bottom
        // plus M24), minus the footer (M24 plus switch and version heights), minus M12. For
        // example, with a screen of 2000, bottom 400, M24 60, switch 80, version 50 and M12 30,
        // the height is 2000 − 460 − 190 − 30 = 1320.
        int height = AppLoader.heightScreen - (scrollableParentTop + max) - scrollableParentBottom - Dimen.depricatedM12;

        ScrollView scrollView = new ScrollView(activity);
        parentNavigationMenu.addView(scrollView,
                Param.consParam(0, height,
                        -divider1.getId(), 0, 0, -txtMain.getId(),
                        Theme.depricatedAf(30), 0, 0, 0));

        menuParentCons = new ConstraintLayout(activity);
        scrollView.addView(menuParentCons, Param.consParam(-1, -1));

        // Row k gets id 132 + k, so i − firstId maps each id back to its index in images and
        // items. Each row passes the previous id, i − 1, to Param.consParam, which stacks the rows
        // in list order.
        int firstId = 132, endId = 132 + images.size();
        for (int i = firstId; i < endId; i++) {
            // A 0 icon becomes a thin view in the background color, so the divider reads as a gap
            // between groups of rows.
            if (images.get(i - firstId) == 0) {
                View divider = new View(activity);
                divider.setId(i);
                divider.setBackgroundColor(Colors.bottomSheetBackground());
                menuParentCons.addView(divider,
                        Param.consParam(0, Dimen.depricatedDivider, -(i - 1), 0,
                                0, -1, 0, Dimen.depricatedM24, Dimen.depricatedM24, -1));
            } else {
                TextView txtMenuItem = new TextView(activity);
                txtMenuItem.setId(i);
                txtMenuItem.setOnClickListener(onClickListener);
                txtMenuItem.setGravity(Gravity.CENTER_VERTICAL);
                txtMenuItem.setTypeface(AppLoader.fontFamily500);
                // The visible label doubles as the content description, which is how
                // onMenuItemClickedBody recognizes the row.
                txtMenuItem.setContentDescription(items.get(i - firstId));
                txtMenuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
                txtMenuItem.setText(items.get(i - firstId));
                txtMenuItem.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        Theme.resizeDrawable(activity, images.get(i - firstId), Theme.depricatedAf(65), Theme.depricatedAf(65)),
                        null);
                txtMenuItem.setCompoundDrawablePadding(Theme.depricatedAf(30));

                // Only the row matching the current highlight is emphasized. Second-user rows get
                // a tinted background here and their text color further down. The subscription row
                // gets gold text and icon. The update row is red for type "r", yellow for "y" and
                // green otherwise. All other rows get neutral colors on a transparent background.
                if (highlight.equals(Texts.secondUserMenu()) && images.get(i - firstId) == R.drawable.ic_menu_second_user) {
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals("خرید اشتراک") && images.get(i - firstId) == R.drawable.ic_menu_vip) {
                    txtMenuItem.setTextColor(Colors.gold());
                    Theme.setTextViewDrawableColor(txtMenuItem, Colors.gold());
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.referralCodeBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals(Texts.update()) && images.get(i - firstId) == R.drawable.ic_menu_update) {
                    if (AppLoader.updateType.equals("r")) {
                        txtMenuItem.setTextColor(Colors.red7());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.red8());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.backgroundRed(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else if (AppLoader.updateType.equals("y")) {
                        txtMenuItem.setTextColor(Colors.yellow1());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.yellow2());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.myLevelPlacementResultBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else {
                        txtMenuItem.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.green100());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                } else {
                    txtMenuItem.setTextColor(Colors.homeLevel());
                    Theme.setTextViewDrawableColor(txtMenuItem, Colors.bottomSheetDescription());
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                }

                // The second-user rows form a contiguous block starting at firstSecondIndex, and
                // each row's offset in that block picks the identifier from myDualAuthorities. For
                // example, in the update layout the block starts at index 1, so the row at index 2
                // gets authority 1. This relies on myDualAuthorities being in the same order as
                // myDualPaymentsType.
                if (images.get(i - firstId) == R.drawable.ic_menu_second_user) {
                    int firstSecondIndex = images.indexOf(R.drawable.ic_menu_second_user);
                    if (highlight.equals(Texts.secondUserMenu())) {
                        txtMenuItem.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.green100());
                    } else {
                        txtMenuItem.setTextColor(Colors.homeLevel());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.bottomSheetDescription());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                    // Replaces the suffixed label so that every second-user row dispatches to the
                    // same branch; the tag set next tells them apart.
                    txtMenuItem.setContentDescription(Texts.secondUserMenu());
                    txtMenuItem.setTag(R.string.secondUserTag, AppLoader.myDualAuthorities.get((i - firstId) - firstSecondIndex));
                }

                txtMenuItem.setPadding(Theme.depricatedAf(25),
                        Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
                menuParentCons.addView(txtMenuItem,
                        Param.consParam(0, -2, -(i - 1), 0,
                                0, -1, i - firstId == 0 ? Dimen.depricatedM24 : Theme.depricatedAf(5), Dimen.depricatedM24, Dimen.depricatedM24, -1));
            }
        }
    }

    /**
     * Third hop: posting through divider3 moves the build one more message-loop turn later before
     * the rows are created.
     */
    private void postDividerMenuRefreshBody(List<String> items) {
        divider3.post(() -> buildScrollableMenuBody(items));
    }

    /**
     * Second hop, posted through the version text.
     */
    private void buildVersionMenuBody(List<String> items) {
        txtVersion.post(() -> postDividerMenuRefreshBody(items));
    }

    /**
     * First hop, posted through the switch. Together with divider1's post, the chain runs
     * buildScrollableMenuBody only after all four anchor views have been attached and laid out.
     */
    private void postSwitchMenuRefreshBody(List<String> items) {
        switchCompat.post(() -> buildVersionMenuBody(items));
    }

    //endregion

    //region menu click

    private void enableClicksBody() {
        // Runs after Dimen.DELAY_LOCK_CLICK, reopening the listener to taps.
        clickable = true;
    }

    /**
     * Every tap locks clicks for the delay, including taps whose content description is null or
     * matches no label. Labels are compared as exact strings, so changing a Texts label also
     * changes which rows it recognizes.
     */
    private void onMenuItemClickedBody(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> enableClicksBody(), Dimen.DELAY_LOCK_CLICK);

            if (view.getContentDescription() != null) {
                String tag = view.getContentDescription().toString();
                if (tag.equals(Texts.placementTest())) {
                    if (NetworkManager.internetConnected)
                        activity.pushFragment(new PlacementFragment(), null);
                    else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation())) && FeatureManager.isPaymentEnabled()) {
                    if (NetworkManager.internetConnected) {
                        if (FeatureManager.isPaymentEnabled())
                            activity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                    } else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.wordsSaved())) {
                    // Reads the whole saved-word box first. An empty box shows a toast and opens
                    // nothing.
                    WordModel[] words = HamyarDatabase.getInstance().readVocabBox();
                    if (words.length == 0) {
                        activity.showToast(Texts.vocabBoxEmpty());
                        return;
                    }

                    VocabBoxFragment vocabBoxFragment = new VocabBoxFragment().setup(words);
                    activity.pushFragment(vocabBoxFragment, null);
                } else if (tag.equals(Texts.update())) {
                    onUpdateMenuClicked();
                } else if (tag.equals(Texts.pays())) {
                    if (NetworkManager.internetConnected)
                        activity.pushFragment(new PaymentsFragment(), null);
                    else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.rateUs())) {
                    if (NetworkManager.internetConnected) {
                        // -1 means no "r" medal is stored yet. The insert runs on a new thread
                        // while the rate link opens at once.
                        if (HamyarDatabase.getInstance().getUserMedal("r") == -1)
                            HamyarDatabase.performOnNewThread(2, () -> insertRateMedalBody());
                        ImportantIntent.openLink(activity, StoreManager.getRateLink());
                    } else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.share())) {
                    if (NetworkManager.internetConnected)
                        ImportantIntent.shareText(activity, Texts.shareText());
                    else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.support())) {
                    activity.pushFragment(new SupportFragment(), "SupportFragment");
                } else if (tag.equals(Texts.commonQuestions())) {
                    if (NetworkManager.internetConnected)
                        activity.pushFragment(new FAQFragment(), null);
                    else
                        activity.showToast(Texts.errorConnection());
                } else if (tag.equals(Texts.setting())) {
                    activity.pushFragment(new SettingFragment(), "SettingFragment");
                } else if (tag.equals(Texts.exist())) {
                    exit();
                } else if (tag.equals(Texts.profile())) {
                    // Every dialog branch returns quietly when the activity has no fragment
                    // manager.
                    FragmentManager fm = activity.getFM();
                    if (fm == null)
                        return;
                    new ChooseProfileDialog().setup(chooseProfileListener, !AccountManager.getProfile().isEmpty())
                            .show(fm, null);
                } else if (tag.equals(Texts.identifierCodeMenu())) {
                    FragmentManager fm = activity.getFM();
                    if (fm == null)
                        return;
                    new ReferralDialog()
                            .show(fm, null);
                } else if (tag.equals(Texts.light())) {
                    // Plays the fade, then flips the switch. The flip fires
                    // onThemeSwitchCheckedBody, which applies the theme but does not play the fade
                    // again, because the switch itself is not pressed.
                    changeThemeAnimation();
                    switchCompat.setChecked(!switchCompat.isChecked());
                } else if (tag.equals(Texts.policy())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(LinkGenerator.generatePrivacyPolicy()));
                    activity.startActivity(browserIntent);
                } else if (tag.equals(Texts.secondUserMenu())) {
                    // The identifier was attached as a tag when the row was built or refreshed.
                    String identifierCode = view.getTag(R.string.secondUserTag).toString();
                    FragmentManager fm = activity.getFM();
                    if (fm == null)
                        return;
                    new SecondUserDialog().setup(secondUserDialogListener, identifierCode, false)
                            .show(fm, null);
                }
            }
        }
    }

    //endregion

    //region theme

    private void onThemeSwitchCheckedBody(CompoundButton buttonView, boolean isChecked) {
        // The fade runs only when the user drags or taps the switch itself; taps on the theme row
        // have already played it. The id check limits theme changes to the menu's own switch, id
        // 42.
        if (buttonView.isPressed())
            changeThemeAnimation();

        if (buttonView.getId() == 42)
            changeTheme(isChecked);
    }

    private void changeTheme(boolean isChecked) {
        // Checked means dark, which stores darkMode 0. Unchecked stores 1. The same number goes to
        // Theme.changeTheme before the activity re-themes itself.
        if (isChecked) {
            AppLoader.editor.putInt("darkMode", 0).apply();
            Theme.changeTheme(activity, 0);
        } else {
            AppLoader.editor.putInt("darkMode", 1).apply();
            Theme.changeTheme(activity, 1);
        }

        activity.changeTheme();
    }

    /**
     * Vibrates for 50 ms (amplitude 12 on API 26 and later), then lays a screenshot of the current
     * screen over the root view and fades it from alpha 1 to 0 over 600 ms. The new theme drawn
     * underneath shows through gradually. The overlay is removed when the animation ends or is
     * cancelled.
     */
    private void changeThemeAnimation() {
        Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            v.vibrate(VibrationEffect.createOneShot(50, 12));
        else
            v.vibrate(50);

        final ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        Bitmap fullScreenshot = takeScreenshot();
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(fullScreenshot);
        rootView.addView(imageView);

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(600);
        animator.start();
        // Each animation frame sets the overlay's alpha to the animator's current value, from 1
        // down to 0.
        animator.addUpdateListener(animation -> updateScreenshotAlpha(imageView, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
                rootView.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
                rootView.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
            }
        });
    }

    // fades out the screenshot laid over the screen while the theme changes
    private static void updateScreenshotAlpha(ImageView view, ValueAnimator animator) {
        view.setAlpha((Float) animator.getAnimatedValue());
    }

    /**
     * Copies the decor view's drawing cache into a new bitmap, so the image remains valid after
     * the cache is switched off again.
     */
    private Bitmap takeScreenshot() {
        View view = activity.getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    //endregion

    //region profile

    private ProfileFragment findProfileFragment() {
        // Returns null when there is no fragment manager or no fragment tagged "MainFragment";
        // otherwise it returns that fragment's profileFragment field, which may itself be null.
        FragmentManager fm = activity.getFM();
        if (fm == null)
            return null;

        MainFragment fragment = (MainFragment) fm.findFragmentByTag("MainFragment");
        if (fragment == null)
            return null;

        return fragment.profileFragment;
    }

    public void deleteProfile() {
        imgProfile.setImageResource(R.drawable.ic_user_profile);
    }

    /**
     * Loads the stored link after LinkGenerator.polishLink, at high priority and without the
     * cache, so a newly uploaded photo is not replaced by an old copy. On success the profile
     * screen refreshes its own image as well; on failure the current image stays.
     */
    public void setProfile() {
        ImageLoader.load(activity, LinkGenerator.polishLink(AccountManager.getProfile())).into(imgProfile)
                .highPriority()
                .noUseCache()
                .listener(new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {

                        ProfileFragment fragment = ApplicationMenu.this.findProfileFragment();
                        if (fragment != null)
                            fragment.setProfile();
                    }

                    @Override
                    public void onFailure() {
                    }
                })
                .start();
    }

    //endregion

    //region user name

    public void setNameInMenu() {
        // Picks the stored name when it is non-empty. Otherwise it uses the account, with digits
        // localized only when the account starts with "09". Any other account is shown raw, and so
        // is one whose conversion throws. For example, an empty name with an account starting "09"
        // shows localized digits, while an account of any other form shows as stored.
        String view;
        try {
            view = Utils.convertToLocaleNumbers(AccountManager.getAccount());
        } catch (Exception e) {
            view = AccountManager.getAccount();
        }
        if (TextUtils.isEmpty(AccountManager.getName())) {
            if (!AccountManager.getAccount().startsWith("09"))
                view = AccountManager.getAccount();
        } else
            view = AccountManager.getName();

        // truncate long names
        if (view.length() > 18)
            view = view.substring(0, 18)
                    .concat("…");

        txtAccount.setText(view);
    }

    //endregion

    //region second user

    private void removeSecondUserMenuBody(String name, String identifierCode) {
        // Both lists are parallel, so the same index is removed from each. The stored highlight
        // then falls back to the subscription layout once no second user remains, and reset(true)
        // rebuilds every row from the updated lists.
        int index = AppLoader.myDualAuthorities.indexOf(identifierCode);
        AppLoader.myDualAuthorities.remove(index);
        AppLoader.myDualPaymentsType.remove(index);
        if (!AppLoader.myDualAuthorities.isEmpty())
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        else
            AppLoader.editor.putString("highlight", "خرید اشتراک").apply();

        reset(true);
    }

    //endregion

    //region update

    private void onUpdateMenuClicked() {
        // Opens the update dialog, or does nothing when the activity has no fragment manager.
        FragmentManager fm = activity.getFM();
        if (fm == null)
            return;

        new UpdateDialog().show(fm, null);
    }

    //endregion

    //region rate medal

    private static void insertRateMedalBody() {
        // Records the "r" medal with value 0, which is what makes later rate taps skip the insert.
        HamyarDatabase.getInstance().insertUserMedal("r", 0);
    }

    //endregion

    //region exit

    private void exit() {
        // Only asks for confirmation; the actual logout happens in questionListener when yes is
        // chosen.
        FragmentManager fm = activity.getFM();
        if (fm == null)
            return;

        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descLogout());
        questionDialog.show(fm, null);
    }

    //endregion

    private void refreshMenu() {
        // Reapplies current theme colors to the existing views without rebuilding them or changing
        // any text or row order. Row list or label changes therefore need reset(true). It returns
        // early while the scrollable rows are still pending in the post chain.
        if (menuParentCons == null)
            return;

        txtAccount.setTextColor(Colors.skipAndSupportBtnText());

        txtVip.setTextColor(Utils.getPermissionColor(false));
        txtVip.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true)));

        divider1.setBackgroundColor(Colors.accountBtnCloseBackground());
        divider3.setBackgroundColor(Colors.accountBtnCloseBackground());

        txtVersion.setTextColor(Colors.loginGoogleText());

        btnPolicy.setup(Texts.policy(), Colors.bottomSheetDescription(), Dimen.depricatedFontSize14,
                AppLoader.fontFamily400, " ", 0, false, onClickListener);

        Theme.setTextViewDrawableColor(txtMain, Colors.bottomSheetDescription());
        txtMain.setTextColor(Colors.skipAndSupportBtnText());

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        int[] thumbColors = new int[]{
                Colors.green100(),
                Colors.otpBackground()
        };
        ColorStateList colorStateList = new ColorStateList(states, thumbColors);
        switchCompat.setTrackTintList(colorStateList);

        // Finds each row by the same 132-based ids used when building. The highlight styling below
        // repeats buildScrollableMenuBody's logic, so the two must change together.
        int firstId = 132, endId = 132 + images.size();
        for (int i = firstId; i < endId; i++) {
            if (images.get(i - firstId) == 0)
                menuParentCons.findViewById(i).setBackgroundColor(Colors.bottomSheetBackground());
            else {
                TextView txtMenuItem = (TextView) menuParentCons.findViewById(i);

                if (highlight.equals(Texts.secondUserMenu()) && images.get(i - firstId) == R.drawable.ic_menu_second_user) {
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals("خرید اشتراک") && images.get(i - firstId) == R.drawable.ic_menu_vip) {
                    txtMenuItem.setTextColor(Colors.gold());
                    Theme.setTextViewDrawableColor(txtMenuItem, Colors.gold());
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.referralCodeBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals(Texts.update()) && images.get(i - firstId) == R.drawable.ic_menu_update) {
                    if (AppLoader.updateType.equals("r")) {
                        txtMenuItem.setTextColor(Colors.red7());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.red8());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.backgroundRed(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else if (AppLoader.updateType.equals("y")) {
                        txtMenuItem.setTextColor(Colors.yellow1());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.yellow2());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.myLevelPlacementResultBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else {
                        txtMenuItem.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.green100());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                } else {
                    txtMenuItem.setTextColor(Colors.homeLevel());
                    Theme.setTextViewDrawableColor(txtMenuItem, Colors.bottomSheetDescription());
                    txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                            Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                }

                if (images.get(i - firstId) == R.drawable.ic_menu_second_user) {
                    int firstSecondIndex = images.indexOf(R.drawable.ic_menu_second_user);
                    txtMenuItem.setContentDescription(Texts.secondUserMenu());
                    if (highlight.equals(Texts.secondUserMenu())) {
                        txtMenuItem.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.green100());
                    } else {
                        txtMenuItem.setTextColor(Colors.homeLevel());
                        Theme.setTextViewDrawableColor(txtMenuItem, Colors.bottomSheetDescription());
                        txtMenuItem.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                                Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                    // Re-tags each second-user row from the current myDualAuthorities, using the
                    // same block-offset rule as the build.
                    txtMenuItem.setTag(R.string.secondUserTag, AppLoader.myDualAuthorities.get((i - firstId) - firstSecondIndex));
                }

                txtMenuItem.setPadding(Theme.depricatedAf(25),
                        Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
            }
        }

        // Resets the content descriptions that click dispatch depends on, in case they were
        // changed.
        imgProfile.setContentDescription(Texts.profile());
        btnPolicy.setContentDescription(Texts.policy());
        txtMain.setContentDescription(Texts.light());
    }

}
