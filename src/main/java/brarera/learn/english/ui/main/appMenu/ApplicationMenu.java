/*
 * Builds and maintains the side navigation drawer: a profile picture, account name and plan badge
 * at the top, a scrollable list of menu rows in the middle, and a dark-mode switch, version label
 * and policy link at the bottom. createNavigationMenu creates the fixed views once, chooses which
 * row is emphasized and in what order rows appear, then posts buildMenuItems so the list height
 * can be measured from laid-out neighbors. Later calls either refresh colors in place
 * (refreshMenu) or tear everything down and rebuild (reset with true). All clicks go through one
 * listener that dispatches on each view's content description, so row texts double as action keys.
 */
package brarera.learn.english.ui.main.appMenu;

import android.os.VibrationEffect;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.FAQ.FAQFragment;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.dialog.bottom.ChooseProfileDialog;
import brarera.learn.english.ui.dialog.bottom.ChooseProfileDialog.ChooseProfileListener;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog.QuestionListener;
import brarera.learn.english.ui.dialog.bottom.ReferralDialog;
import brarera.learn.english.ui.dialog.bottom.SecondUserDialog;
import brarera.learn.english.ui.dialog.bottom.SecondUserDialog.SecondUserDialogListener;
import brarera.learn.english.ui.dialog.bottom.update.UpdateDialog;
import brarera.learn.english.ui.exam.PlacementFragment;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.ProfileFragment;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.ui.main.setting.SettingFragment;
import brarera.learn.english.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.ui.payments.PaymentsFragment;
import brarera.learn.english.ui.ticket.SupportFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static brarera.learn.english.ui.main.profile.customview.cropper.CropImageView.CropShape.RECTANGLE;

@SuppressLint({"LogNotTimber", "RtlHardcoded", "RtlSymmetry", "ClickableViewAccessibility"})
public class ApplicationMenu extends NavigationView {
    // Serves two roles: the fallback value for the saved "highlight" preference, and the marker
    // compared against highlight to choose the VIP-first row layout and the gold styling of the
    // VIP row.
    public static final String PAY_VIP_HEIGHT_LIGHT = "خرید اشتراک";
    // Root of the drawer content; it is created once per full build and returned again by
    // createNavigationMenu when the static flag says the menu already exists.
    private ConstraintLayout parentNavigationMenu;
    private ImageView imgProfile;
    private TextView txtAccount;
    private TextView txtVip;
    private View divider1;
    private TextView txtVersion;
    private TextView txtMain;
    private TransparentButton btnPolicy;
    private SwitchCompat switchCompat;
    private View divider3;
    private ConstraintLayout menuParentCons;

    private BaseActivity activity;
    // Drawable ids of the menu rows, parallel to the item texts handed to buildMenuItems; entry k
    // becomes the view with id 132 + k, and a 0 entry marks a divider instead of a clickable row.
    private List<Integer> images;
    // Click lock shared by every view using onClickListener; it is cleared on AppLoader.handler
    // after Dimen.DELAY_LOCK_CLICK so rapid taps open at most one screen or dialog.
    private boolean clickable = true;
    // Static, so it is shared by every instance; the constructor clears it and reset sets it, and
    // it decides whether init builds new views or only recolors the existing ones.
    private static boolean initialized;
    // Text of the row that gets emphasized; it also picks the row order in createNavigationMenu
    // and the styling branch in buildMenuItems and refreshMenu.
    private String highlight;

    // Clearing the static flag before init guarantees a new instance always builds its own views
    // instead of trying to refresh views it never created.
    public ApplicationMenu(BaseActivity activity) {
        super(activity);
        initialized = false;
        this.activity = activity;
        init();
    }

    private void init() {
        setBackgroundColor(Colors.bottomSheetBackground());

        // When already built, createNavigationMenu only refreshes and its returned layout is
        // ignored, because that layout is still attached from the first build; adding it again
        // would fail.
        if (initialized)
            createNavigationMenu();
        else
            addView(createNavigationMenu(), Theme.depricatedAf(700), LayoutParams.WRAP_CONTENT);

        // The drawer itself gets the shared listener as well; its content description is not set
        // here, so the listener's null check makes such taps return without an action.
        setOnClickListener(onClickListener);
    }

    // Creates the fixed header and footer views and the lists of row texts and icons, or just
    // recolors when the menu already exists. The row lists are built in one of three orders keyed
    // by highlight, trimmed by feature flags, and passed to buildMenuItems once layout has run.
    @SuppressLint("NonConstantResourceId")
    private ViewGroup createNavigationMenu() {
        if (initialized) {
            refreshMenu();

            return parentNavigationMenu;
        } else
            initialized = true;

        // Priority of the highlight choice: the VIP default first, then the saved preference when
        // payments are enabled, and finally an update notice overrides both when an update exists
        // and its type is not "no".
        highlight = PAY_VIP_HEIGHT_LIGHT;
        if (FeatureManager.isPaymentEnabled())
            highlight = AppLoader.sharedPreferences.getString("highlight", PAY_VIP_HEIGHT_LIGHT);

        if (AppLoader.haveUpdate && !AppLoader.updateType.equals("no"))
            highlight = Texts.update();

        parentNavigationMenu = new ConstraintLayout(activity);

        int margin24 = Dimen.depricatedM24, margin16 = Dimen.depricatedM16;

        imgProfile = new ImageView(activity);
        imgProfile.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(1000)));
        imgProfile.setScaleType(ScaleType.CENTER_CROP);
        imgProfile.setId(21);
        imgProfile.setOnClickListener(onClickListener);
        imgProfile.setContentDescription(Texts.profile());
        // An empty stored profile address shows a placeholder icon; otherwise setProfile fetches
        // the picture over the network.
        if (TextUtils.isEmpty(AccountManager.getProfile()))
            imgProfile.setImageResource(R.drawable.ic_account_line);
        else
            setProfile();
        parentNavigationMenu.addView(imgProfile, Param.consParam(Theme.depricatedAf(175), Theme.depricatedAf(175), 0, -1, 0, -1, Dimen.depricatedM40, -1, Theme.depricatedAf(50), -1));

        txtAccount = new TextView(activity);
        txtAccount.setId(10);
        txtAccount.setTypeface(AppLoader.fontFamily500);
        txtAccount.setGravity(Gravity.RIGHT);
        txtAccount.setTextColor(Colors.skipAndSupportBtnText());
        txtAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtAccount.setSingleLine();
        txtAccount.setEllipsize(TruncateAt.END);
        setNameInMenu();

        // When payments are off, txtVip is never added to the layout, so txtAccount uses
        // imgProfile's id in this slot instead of -1 and does not depend on a view that is absent.
        int account2Right = -1;
        if (!FeatureManager.isPaymentEnabled())
            account2Right = imgProfile.getId();

        parentNavigationMenu.addView(txtAccount, Param.consParam(0, LayoutParams.WRAP_CONTENT, imgProfile.getId(), 0, -imgProfile.getId(), account2Right, Theme.depricatedAf(10), margin24, margin16, -1));

        txtVip = new TextView(activity);
        txtVip.setId(11);
        txtVip.setGravity(Gravity.CENTER);
        txtVip.setTypeface(AppLoader.fontFamily500);
        txtVip.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtVip.setText(Utils.getPermissionTitle());
        txtVip.setTextColor(Utils.getPermissionColor(false));
        txtVip.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true)));
        // getPermissionIcon returns 0 when the plan has no icon; in that case the badge gets
        // wider, even side padding in place of the icon and its gap.
        if (Utils.getPermissionIcon() != 0) {
            txtVip.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(activity, Utils.getPermissionIcon(), Theme.depricatedAf(50), Theme.depricatedAf(50)), null);
            txtVip.setCompoundDrawablePadding(Theme.depricatedAf(20));
            txtVip.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(10), Theme.depricatedAf(20), Theme.depricatedAf(10));
        } else
            txtVip.setPadding(Theme.depricatedAf(40), Theme.depricatedAf(10), Theme.depricatedAf(40), Theme.depricatedAf(10));

        // The plan badge is shown only when payments are enabled, matching the account2Right
        // choice above.
        if (FeatureManager.isPaymentEnabled())
            parentNavigationMenu.addView(txtVip, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, -1, -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, margin16, Theme.depricatedAf(10)));

        divider1 = new View(activity);
        divider1.setId(131);
        divider1.setBackgroundColor(Colors.accountBtnCloseBackground());
        parentNavigationMenu.addView(divider1, Param.consParam(0, Dimen.depricatedDivider, -imgProfile.getId(), 0, 0, -1, margin24, margin24, margin24, -1));

        // items and images are filled in step, so index k in one always describes index k in the
        // other; an empty string paired with a 0 icon marks the divider row.
        List<String> items = new ArrayList<>();
        images = new ArrayList<>();

        // Second-user highlight: one row per entry in AppLoader.myDualPaymentsType comes first,
        // labelled with that entry's plan name, then the standard rows. If highlight matches none
        // of the three branches, both lists stay empty and the drawer shows no rows.
        if (highlight.equals(Texts.secondUserMenu())) {
            for (int i = 0; i < AppLoader.myDualPaymentsType.size(); i++) {
                images.add(R.drawable.ic_user_white_fill);
                items.add(Texts.secondUserMenu() + " (" + Utils.getPermissionName(AppLoader.myDualPaymentsType.get(i)) + ")");
            }
            images.addAll(Arrays.asList(R.drawable.ic_vip, R.drawable.ic_book_mark_fill, R.drawable.ic_graduate_cap, R.drawable.ic_user_add_line, R.drawable.ic_card_line, R.drawable.ic_message_2_line));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()), Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(), Texts.support()));

            // The update row is inserted after support and before the FAQ whenever an update
            // exists, even when it is not the highlighted row.
            if (AppLoader.haveUpdate) {
                images.add(R.drawable.ic_refresh_line);
                items.add(Texts.update());
            }

            images.addAll(Arrays.asList(R.drawable.ic_question_line, 0, R.drawable.ic_settings_3_line, R.drawable.ic_logout_box_r_line));
            items.addAll(Arrays.asList(Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        } else if (highlight.equals(PAY_VIP_HEIGHT_LIGHT)) {
            images.addAll(Arrays.asList(R.drawable.ic_vip, R.drawable.ic_book_mark_fill, R.drawable.ic_graduate_cap, R.drawable.ic_user_add_line, R.drawable.ic_card_line, R.drawable.ic_message_2_line));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()), Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(), Texts.support()));

            if (AppLoader.haveUpdate) {
                images.add(R.drawable.ic_refresh_line);
                items.add(Texts.update());
            }

            images.addAll(Arrays.asList(R.drawable.ic_question_line, 0, R.drawable.ic_settings_3_line, R.drawable.ic_logout_box_r_line));
            items.addAll(Arrays.asList(Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        } else if (highlight.equals(Texts.update())) {
            images.add(R.drawable.ic_refresh_line);
            items.add(Texts.update());

            for (int i = 0; i < AppLoader.myDualPaymentsType.size(); i++) {
                images.add(R.drawable.ic_user_white_fill);
                items.add(Texts.secondUserMenu() + " (" + Utils.getPermissionName(AppLoader.myDualPaymentsType.get(i)) + ")");
            }
            images.addAll(Arrays.asList(R.drawable.ic_vip, R.drawable.ic_book_mark_fill, R.drawable.ic_graduate_cap, R.drawable.ic_user_add_line, R.drawable.ic_card_line, R.drawable.ic_message_2_line, R.drawable.ic_question_line, 0, R.drawable.ic_settings_3_line, R.drawable.ic_logout_box_r_line));
            items.addAll(Arrays.asList(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()), Texts.placementTest(), Texts.wordsSaved(), Texts.identifierCodeMenu(), Texts.pays(), Texts.support(), Texts.commonQuestions(), "", Texts.setting(), Texts.exist()));
        }

        // With payments off, the VIP and payments rows are dropped from both lists; icons are
        // removed by position and texts by value, which keeps the two lists aligned.
        if (!FeatureManager.isPaymentEnabled()) {
            int imageId = images.indexOf(R.drawable.ic_vip);
            images.remove(imageId);
            items.remove(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation()));
            imageId = images.indexOf(R.drawable.ic_card_line);
            images.remove(imageId);
            items.remove(Texts.pays());
        }

        // Same pruning for the placement test row when that feature is disabled.
        if (!FeatureManager.isPlacementTestEnabled()) {
            int imageId = images.indexOf(R.drawable.ic_graduate_cap);
            images.remove(imageId);
            items.remove(Texts.placementTest());
        }

        txtVersion = new TextView(activity);
        txtVersion.setId(12);
        // If the package info lookup fails, the version label is left blank and the stored version
        // is cleared.
        try {
            txtVersion.setText(Utils.convertToLocaleNumbers(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
        } catch (NameNotFoundException e) {
            AccountManager.setMyVersion("");
        }
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtVersion.setTypeface(AppLoader.fontFamily400);
        txtVersion.setTextColor(Colors.loginGoogleText());
        parentNavigationMenu.addView(txtVersion, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, -1, 0, -1, 0, -1, margin24, -1, margin24));

        // The policy button's content description, Texts.policy(), is what the click listener uses
        // to open the privacy policy link.
        btnPolicy = new TransparentButton(activity);
        btnPolicy.setId(53);
        btnPolicy.setBackground(Theme.createRoundDrawable(0, Colors.transparent()));
        btnPolicy.setContentDescription(Texts.policy());
        btnPolicy.setup(Texts.policy(), Colors.bottomSheetDescription(), Dimen.depricatedFontSize14, AppLoader.fontFamily400, " ", 0, false, onClickListener);
        parentNavigationMenu.addView(btnPolicy, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, txtVersion.getId(), -1, 0, txtVersion.getId(), -1, -1, margin24, -1));

        // The dark-mode label uses Texts.light() as its content description, which sends its taps
        // to the branch that animates and flips the switch.
        txtMain = new TextView(activity);
        txtMain.setId(13);
        txtMain.setOnClickListener(onClickListener);
        txtMain.setContentDescription(Texts.light());
        txtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtMain.setText(Texts.dark());
        txtMain.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(activity, R.drawable.ic_moon_reverse_line, Theme.depricatedAf(60), Theme.depricatedAf(60)), null);
        Theme.setTextViewDrawableColor(txtMain, Colors.bottomSheetDescription());
        txtMain.setTypeface(AppLoader.fontFamily500);
        txtMain.setTextColor(Colors.skipAndSupportBtnText());
        txtMain.setCompoundDrawablePadding(Theme.depricatedAf(30));
        txtMain.setGravity(Gravity.RIGHT);
        txtMain.setPadding(Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30), Theme.depricatedAf(30));
        parentNavigationMenu.addView(txtMain, Param.consParam(0, LayoutParams.WRAP_CONTENT, -1, 0, 0, -txtVersion.getId(), -1, -1, margin24, Theme.depricatedAf(10)));

        // Track tint: green100 while checked and otpBackground while unchecked; refreshMenu
        // rebuilds the same list after a theme change so the colors follow the new palette.
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
        int[] colors = new int[]{Colors.green100(), Colors.otpBackground()};
        ColorStateList stateList = new ColorStateList(states, colors);

        // Id 42 is what onCheckedChanged tests before changing the theme.
        switchCompat = new SwitchCompat(activity);
        switchCompat.setId(42);
        Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
        switchCompat.setBackground(transparent);
        switchCompat.setThumbDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_ellipse, Theme.depricatedAf(66), Theme.depricatedAf(66)));
        switchCompat.setTrackDrawable(Theme.resizeDrawable(activity, R.drawable.ic_switch_oval, Theme.depricatedAf(129), Theme.depricatedAf(66)));
        switchCompat.setTrackTintList(stateList);
        // Checked means dark, so the switch starts checked when the current theme is not light.
        switchCompat.setChecked(!Theme.isLight);
        switchCompat.setOnCheckedChangeListener(onCheckedChanged);
        // This forces left-to-right layout, so the thumb moves the same way whatever the app's
        // text direction.
        switchCompat.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        parentNavigationMenu.addView(switchCompat, Param.consParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, txtMain.getId(), 0, -1, txtMain.getId(), -1, margin24, -1, -1));

        // divider3 gets no id here; the scroll view in buildMenuItems is sized from the measured
        // switch and version heights rather than from divider3.
        divider3 = new View(activity);
        divider3.setBackgroundColor(Colors.accountBtnCloseBackground());
        parentNavigationMenu.addView(divider3, Param.consParam(0, Dimen.depricatedDivider, -1, 0, 0, -switchCompat.getId(), -1, margin24, margin24, Theme.depricatedAf(20)));

        // wait until the surrounding views are laid out before measuring the space left for the items
        divider1.post(() -> switchCompat.post(() -> txtVersion.post(() -> divider3.post(() -> buildMenuItems(items)))));

        // The row list is not in the layout yet when this returns; the nested posts add it later,
        // so refreshMenu has to cope with menuParentCons still being null.
        return parentNavigationMenu;
    }

    // Adds a scroll view sized to the space between the header divider and the footer, then
    // creates one view per entry in images. Views are given ids 132, 133 and so on, so each one
    // can be laid out against the id just before it (i - 1). The first row gets the larger top
    // margin.
    private void buildMenuItems(List<String> items) {
        // Heights and positions read here are only valid after layout, which is why this method
        // runs from the chained posts in createNavigationMenu.
        int topSpace = (divider1.getBottom() + Dimen.depricatedM24);
        int bottomSpace = (switchCompat.getHeight() + txtVersion.getHeight()) + Dimen.depricatedM24;
        // topSpace is reused as the scroll height. With a screen height of 2000, divider1 ending
        // at 400, a 100 px switch and a 50 px version label, and margins of 24 and 12, it is 2000
        // - 424 - 174 - 12 = 1390.
        topSpace = AppLoader.heightScreen - topSpace - bottomSpace - Dimen.depricatedM12;

        ScrollView scrollHeight = new ScrollView(activity);
        parentNavigationMenu.addView(scrollHeight, Param.consParam(0, topSpace, -divider1.getId(), 0, 0, -txtMain.getId(), Theme.depricatedAf(30), 0, 0, 0));

        // Rows go into an inner ConstraintLayout because a ScrollView holds a single child.
        menuParentCons = new ConstraintLayout(activity);
        scrollHeight.addView(menuParentCons, Param.consParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Ids start at 132 so they continue after divider1's id of 131 and do not clash with the
        // header and footer ids. refreshMenu repeats the same range to find these views again.
        int first = 132, last = first + images.size();
        for (int i = first; i < last; i++) {
            // A 0 icon becomes a thin divider view; its id still takes a slot so the next row can
            // anchor to it.
            if (images.get(i - first) == 0) {
                View divider = new View(activity);
                divider.setId(i);
                divider.setBackgroundColor(Colors.bottomSheetBackground());
                menuParentCons.addView(divider, Param.consParam(0, Dimen.depricatedDivider, -(i - 1), 0, 0, -1, 0, Dimen.depricatedM24, Dimen.depricatedM24, -1));
            } else {
                TextView item = new TextView(activity);
                item.setId(i);
                item.setOnClickListener(onClickListener);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setTypeface(AppLoader.fontFamily500);
                // The row text is also its content description, which is the key the click
                // listener compares against Texts values.
                item.setContentDescription(items.get(i - first));
                item.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
                item.setText(items.get(i - first));
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(activity, images.get(i - first), Theme.depricatedAf(65), Theme.depricatedAf(65)), null);
                item.setCompoundDrawablePadding(Theme.depricatedAf(30));

                // Emphasis styling: second-user rows get a tinted background, the VIP row gets
                // gold text and icon, and the update row is colored by AppLoader.updateType. Every
                // other row gets the plain colors and a transparent background.
                if (highlight.equals(Texts.secondUserMenu()) && images.get(i - first) == R.drawable.ic_user_white_fill)
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                else if (highlight.equals(PAY_VIP_HEIGHT_LIGHT) && images.get(i - first) == R.drawable.ic_vip) {
                    item.setTextColor(Colors.gold());
                    Theme.setTextViewDrawableColor(item, Colors.gold());
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.referralCodeBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals(Texts.update()) && images.get(i - first) == R.drawable.ic_refresh_line) {
                    // "r" gives a red update row and "y" a yellow one; any other type falls back
                    // to green.
                    if (AppLoader.updateType.equals("r")) {
                        item.setTextColor(Colors.red7());
                        Theme.setTextViewDrawableColor(item, Colors.red8());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.backgroundRed(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else if (AppLoader.updateType.equals("y")) {
                        item.setTextColor(Colors.yellow1());
                        Theme.setTextViewDrawableColor(item, Colors.yellow2());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.myLevelPlacementResultBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else {
                        item.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(item, Colors.green100());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                } else {
                    item.setTextColor(Colors.homeLevel());
                    Theme.setTextViewDrawableColor(item, Colors.bottomSheetDescription());
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                }

                // Second-user rows all share the same content description so one click branch
                // handles them; the account each row belongs to travels in the view tag instead.
                if (images.get(i - first) == R.drawable.ic_user_white_fill) {
                    // indexOf returns the position of the first second-user row, so subtracting it
                    // maps the rows to AppLoader.myDualAuthorities in order. With the update row
                    // at position 0 and two account rows after it, secondUserIndex is 1, and ids
                    // 133 and 134 map to authorities 0 and 1.
                    int secondUserIndex = images.indexOf(R.drawable.ic_user_white_fill);
                    if (highlight.equals(Texts.secondUserMenu())) {
                        item.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(item, Colors.green100());
                    } else {
                        item.setTextColor(Colors.homeLevel());
                        Theme.setTextViewDrawableColor(item, Colors.bottomSheetDescription());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                    item.setContentDescription(Texts.secondUserMenu());
                    item.setTag(R.id.application_menu_second_user, AppLoader.myDualAuthorities.get(i - first - secondUserIndex));
                }

                item.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
                // Only the row at offset 0 gets the larger top margin; later rows sit 5 scaled
                // units below the view before them.
                int marginTop = (i - first == 0) ? Dimen.depricatedM24 : Theme.depricatedAf(5);
                menuParentCons.addView(item, Param.consParam(0, LayoutParams.WRAP_CONTENT, -(i - 1), 0, 0, -1, marginTop, Dimen.depricatedM24, Dimen.depricatedM24, -1));
            }
        }
    }

    // Only swaps the picture back to the placeholder; clearing the stored profile address is left
    // to the caller (see updateAfterDelete).
    public void deleteProfile() {
        imgProfile.setImageResource(R.drawable.ic_account_line);
    }

    // With changeLanguage true, every view is removed and the static flag is cleared so init
    // rebuilds the whole menu with the current texts. With false, the flag is set so init only
    // recolors the existing views.
    public void reset(boolean changeLanguage) {
        initialized = !changeLanguage;
        if (changeLanguage)
            removeAllViews();
        setBackgroundColor(Colors.bottomSheetBackground());
        // The listener is detached while the switch is synced to the theme, because setChecked
        // would otherwise call changeTheme again and restart the theme change.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(!Theme.isLight);
        switchCompat.setOnCheckedChangeListener(onCheckedChanged);

        // The highlight preference is written before init, so a full rebuild reads second-user
        // emphasis when any linked account remains and the VIP default otherwise.
        if (!AppLoader.myDualAuthorities.isEmpty())
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        else
            AppLoader.editor.putString("highlight", PAY_VIP_HEIGHT_LIGHT).apply();

        init();
    }

    // Shows the account's name when one is set; otherwise it shows the account string, with its
    // digits localized only when it starts with "09". Anything longer than 18 characters is cut to
    // 18 followed by an ellipsis.
    public void setNameInMenu() {
        String nameOrPhoneNumber;

        // If digit conversion throws, the raw account string is used so the label is never left
        // empty.
        try {
            nameOrPhoneNumber = Utils.convertToLocaleNumbers(AccountManager.getAccount());
        } catch (Exception ignore) {
            nameOrPhoneNumber = AccountManager.getAccount();
        }

        if (TextUtils.isEmpty(AccountManager.getName())) {
            // Accounts that do not start with "09" are shown unconverted, replacing the localized
            // form computed above.
            if (!AccountManager.getAccount().startsWith("09"))
                nameOrPhoneNumber = AccountManager.getAccount();
        } else
            nameOrPhoneNumber = AccountManager.getName();

        // For example, a 25-character name becomes its first 18 characters plus "…", so 19
        // characters in all.
        if (nameOrPhoneNumber.length() > 18)
            nameOrPhoneNumber = nameOrPhoneNumber.substring(0, 18) + "…";

        txtAccount.setText(nameOrPhoneNumber);
    }

    // PROFILE
    public void setProfile() {
        // The cache is bypassed so a newly uploaded picture replaces the old one. On success the
        // profile screen, if it is open, reloads its own copy so both places match; failures leave
        // the current image in place.
        ImageLoader.load(activity, AccountManager.getProfile())
                .into(imgProfile)
                .highPriority()
                .noUseCache()
                .listener(new RequestListener() {
                    @Override
                    public void onSuccess(Socket emit, Object... response) {
                        ProfileFragment profileFragment = findProfileFragment();
                        if (profileFragment != null)
                            profileFragment.setProfile();
                    }

                    @Override
                    public void onFailure() {

                    }
                })
                .start();
    }

    // HELPER
    private ProfileFragment findProfileFragment() {
        // Returns the profile fragment held by the fragment tagged "MainFragment", or null when
        // there is no fragment manager, no such fragment or no profile fragment.
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (mainFragment != null)
                return mainFragment.profileFragment;
        }
        return null;
    }

    // Captures the current window content as a bitmap for the theme cross-fade.
    private Bitmap takeScreenshot() {
        View rootView = activity.getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        // The bitmap is copied while the drawing cache is still enabled, because disabling the
        // cache on the next line releases the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    // The mode is stored as 0 for dark and 1 for light before it is applied. The activity then
    // redraws with it.
    private void changeTheme(boolean isDark) {
        // isDark is the switch's checked state, so checking the switch selects mode 0.
        if (isDark) {
            AppLoader.editor.putInt("darkMode", 0).apply();
            Theme.changeTheme(activity, 0);
        } else {
            AppLoader.editor.putInt("darkMode", 1).apply();
            Theme.changeTheme(activity, 1);
        }
        activity.changeTheme();
    }

    // Gives a 50 ms vibration, then lays a screenshot of the old theme over the whole window and
    // fades it from full opacity to clear over 600 ms, so the redrawn theme appears to dissolve in
    // beneath it.
    private void changeThemeAnimation() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26 (O); older devices use the deprecated
        // duration-only vibrate call.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
        // The overlay is added to the root view above the content, so it covers the entire window,
        // toolbars included.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        // The screenshot must be taken before changeTheme runs, which is why onCheckedChanged
        // calls this method first.
        Bitmap bitmap = takeScreenshot();
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        imageView.setImageBitmap(bitmap);
        content.addView(imageView);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(600L);
        valueAnimator.start();
        valueAnimator.addUpdateListener(valueAnimator1 -> imageView.setAlpha((Float) valueAnimator1.getAnimatedValue()));
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            // The overlay is removed both on end and on cancel, so an interrupted fade never
            // leaves a frozen screenshot covering the screen.
            @Override
            public void onAnimationEnd(Animator animator) {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
                content.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
                content.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    // Reapplies theme-dependent colors, drawables and descriptions to views that already exist,
    // without rebuilding them; rows are found again by the same 132-based ids that buildMenuItems
    // assigned.
    private void refreshMenu() {
        // menuParentCons stays null until the posted buildMenuItems has run, so a refresh that
        // arrives earlier has nothing to recolor and returns.
        if (menuParentCons == null)
            return;

        txtAccount.setTextColor(Colors.skipAndSupportBtnText());
        txtVip.setTextColor(Utils.getPermissionColor(false));
        txtVip.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Utils.getPermissionColor(true)));
        divider1.setBackgroundColor(Colors.accountBtnCloseBackground());
        divider3.setBackgroundColor(Colors.accountBtnCloseBackground());
        txtVersion.setTextColor(Colors.loginGoogleText());
        btnPolicy.setup(Texts.policy(), Colors.bottomSheetDescription(), Dimen.depricatedFontSize14, AppLoader.fontFamily400, " ", 0, false, onClickListener);
        Theme.setTextViewDrawableColor(txtMain, Colors.bottomSheetDescription());
        txtMain.setTextColor(Colors.skipAndSupportBtnText());
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}};
        int[] colors = new int[]{Colors.green100(), Colors.otpBackground()};
        ColorStateList stateList = new ColorStateList(states, colors);
        switchCompat.setTrackTintList(stateList);

        // The row styling below matches buildMenuItems branch for branch, so the emphasized row
        // keeps its look after a theme switch.
        int first = 132, last = first + this.images.size();
        for (int i = first; i < last; i++) {
            if (this.images.get(i - first) == 0) {
                View divider = menuParentCons.findViewById(i);
                divider.setBackgroundColor(Colors.bottomSheetBackground());
            } else {
                TextView item = menuParentCons.findViewById(i);
                if (highlight.equals(Texts.secondUserMenu()) && this.images.get(i - first) == R.drawable.ic_user_white_fill)
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                else if (highlight.equals(PAY_VIP_HEIGHT_LIGHT) && this.images.get(i - first) == R.drawable.ic_vip) {
                    item.setTextColor(Colors.gold());
                    Theme.setTextViewDrawableColor(item, Colors.gold());
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.referralCodeBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                } else if (highlight.equals(Texts.update()) && this.images.get(i - first) == R.drawable.ic_refresh_line) {
                    if (AppLoader.updateType.equals("r")) {
                        item.setTextColor(Colors.red7());
                        Theme.setTextViewDrawableColor(item, Colors.red8());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.backgroundRed(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else if (AppLoader.updateType.equals("y")) {
                        item.setTextColor(Colors.yellow1());
                        Theme.setTextViewDrawableColor(item, Colors.yellow2());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.myLevelPlacementResultBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    } else {
                        item.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(item, Colors.green100());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.secondaryTextBtnBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                } else {
                    item.setTextColor(Colors.homeLevel());
                    Theme.setTextViewDrawableColor(item, Colors.bottomSheetDescription());
                    item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                }

                if (this.images.get(i - first) == R.drawable.ic_user_white_fill) {
                    int secondUserIndex = this.images.indexOf(R.drawable.ic_user_white_fill);
                    if (highlight.equals(Texts.secondUserMenu())) {
                        item.setTextColor(Colors.green100());
                        Theme.setTextViewDrawableColor(item, Colors.green100());
                    } else {
                        item.setTextColor(Colors.homeLevel());
                        Theme.setTextViewDrawableColor(item, Colors.bottomSheetDescription());
                        item.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                    }
                    item.setContentDescription(Texts.secondUserMenu());
                    item.setTag(R.id.application_menu_second_user, AppLoader.myDualAuthorities.get(i - first - secondUserIndex));
                }

                item.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
            }
        }

        // Content descriptions are set again because the click listener dispatches on them and the
        // Texts values they come from may have changed.
        imgProfile.setContentDescription(Texts.profile());
        btnPolicy.setContentDescription(Texts.policy());
        txtMain.setContentDescription(Texts.light());
    }

    // isPressed is true only when the user touched the switch itself. When the dark-mode label
    // flips it in code, the label has already started the animation, so it is not played twice,
    // but the theme still changes through the id check.
    private OnCheckedChangeListener onCheckedChanged = (compoundButton, isChecked) -> {
        if (compoundButton.isPressed())
            changeThemeAnimation();
        if (compoundButton.getId() == 42)
            changeTheme(isChecked);
    };

    // One listener for every clickable view: it takes the click lock, reads the view's content
    // description and runs the action whose Texts value matches it. Views without a description
    // return after the lock has already been taken.
    private OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            // The lock is released on a delayed handler post, not when the action finishes, so a
            // slow screen push cannot keep the menu locked.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            String tag = null;
            if (v.getContentDescription() != null)
                tag = v.getContentDescription().toString();
            else
                return;

            // Most screens that need the network check NetworkManager.internetConnected first and
            // show a connection-error toast when offline instead of opening.
            if (tag.equals(Texts.placementTest())) {
                if (NetworkManager.internetConnected)
                    activity.pushFragment(new PlacementFragment(), null);
                else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.payVip().replace("target", TargetManager.getUserTargetModel().getTranslation())) && FeatureManager.isPaymentEnabled()) {
                if (NetworkManager.internetConnected) {
                    if (FeatureManager.isPaymentEnabled())
                        activity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
                } else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.wordsSaved())) {
                // The saved words are read synchronously; an empty box shows a toast and opens
                // nothing.
                WordModel[] wordsSaved = HamyarDatabase.getInstance().readVocabBox();

                if (wordsSaved.length == 0) {
                    activity.showToast(Texts.vocabBoxEmpty());
                    return;
                }

                VocabBoxFragment vocabBoxFragment = new VocabBoxFragment().setup(wordsSaved);
                activity.pushFragment(vocabBoxFragment, null);
            } else if (tag.equals(Texts.update()))
                onUpdateMenuClicked();
            else if (tag.equals(Texts.pays())) {
                if (NetworkManager.internetConnected)
                    activity.pushFragment(new PaymentsFragment(), null);
                else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.rateUs())) {
                if (NetworkManager.internetConnected) {
                    // The first time the rate link is opened, a medal with key "r" and value 0 is
                    // recorded on a background thread; getUserMedal returns -1 when none exists
                    // yet.
                    if (HamyarDatabase.getInstance().getUserMedal("r") == -1)
                        HamyarDatabase.performOnNewThread(2, () -> HamyarDatabase.getInstance().insertUserMedal("r", 0));
                    ImportantIntent.openLink(activity, StoreManager.getRateLink());
                } else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.share())) {
                if (NetworkManager.internetConnected)
                    ImportantIntent.shareText(activity, Texts.shareText());
                else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.support()))
                activity.pushFragment(new SupportFragment(), "SupportFragment");
            else if (tag.equals(Texts.commonQuestions())) {
                if (NetworkManager.internetConnected)
                    activity.pushFragment(new FAQFragment(), null);
                else
                    activity.showToast(Texts.errorConnection());
            } else if (tag.equals(Texts.setting()))
                activity.pushFragment(new SettingFragment(), "SettingFragment");
            else if (tag.equals(Texts.exist()))
                exit();
            else if (tag.equals(Texts.profile())) {
                // Dialogs are shown only when the activity still has a fragment manager; otherwise
                // the tap does nothing.
                FragmentManager fm = activity.getFM();
                if (fm != null)
                    new ChooseProfileDialog().setup(this.chooseProfileListener, !AccountManager.getProfile().isEmpty()).show(fm, null);
            } else if (tag.equals(Texts.identifierCodeMenu())) {
                FragmentManager fm = activity.getFM();
                if (fm != null)
                    new ReferralDialog().show(fm, null);
            } else if (tag.equals(Texts.light())) {
                // The animation starts before the switch flips, so the screenshot shows the old
                // theme; the switch listener then applies the new one.
                changeThemeAnimation();
                switchCompat.setChecked(!switchCompat.isChecked());
            } else if (tag.equals(Texts.policy())) {
                // The privacy policy opens in whatever app handles ACTION_VIEW for the generated
                // link.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LinkGenerator.generatePrivacyPolicy()));
                activity.startActivity(i);
            } else if (tag.equals(Texts.secondUserMenu())) {
                // The tag holds the linked account stored by buildMenuItems for this row; it is
                // passed to the dialog as findCode.
                String findCode = v.getTag(R.id.application_menu_second_user).toString();
                FragmentManager fm = activity.getFM();
                if (fm != null)
                    new SecondUserDialog().setup(this.secondUserDialogListener, findCode, false).show(fm, null);
            }
        }
    };

    // Asks for confirmation before logging out; the actual sign-out runs in questionListener when
    // the user agrees.
    private void exit() {
        FragmentManager fm = activity.getFM();
        if (fm == null)
            return;
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descLogout());
        questionDialog.show(fm, null);
    }

    // Handles the profile picture dialog: camera or gallery images go through the cropper as a
    // fixed-ratio rectangle at 400 by 400, and removal asks the server to delete the picture.
    private final ChooseProfileListener chooseProfileListener = new ChooseProfileListener() {
        @Override
        public void onBtnCameraClicked() {
            CropImage.activity("camera")
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(RECTANGLE)
                    .setBorderLineThickness(3)
                    .setGuidelinesThickness(3)
                    .setBorderCornerThickness(5)
                    .setBorderCornerLength(50)
                    .setBorderCornerOffset(0)
                    .setFixAspectRatio(true)
                    .setBorderCornerColor(Colors.cropperBorderCornerColor())
                    .setGuidelinesColor(Colors.setGuidelinesColor())
                    .setRequestedSize(400, 400)
                    .start(activity);
        }

        @Override
        public void onBtnGalleryClicked() {
            String permission;
            // API 33 replaced broad storage reads with READ_MEDIA_IMAGES, so the permission
            // requested depends on the SDK level.
            if (VERSION.SDK_INT >= 33)
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            else
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;

            // When the permission is still needed, this call only requests it with code 201 and
            // does not open the cropper.
            if (CropImage.isReadExternalStoragePermissionsRequired(activity))
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 201);
            else
                CropImage.activity("gallery")
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(RECTANGLE)
                        .setBorderLineThickness(3)
                        .setGuidelinesThickness(3)
                        .setBorderCornerThickness(5)
                        .setBorderCornerLength(50)
                        .setBorderCornerOffset(0)
                        .setFixAspectRatio(true)
                        .setBorderCornerColor(Colors.cropperBorderCornerColor())
                        .setGuidelinesColor(Colors.setGuidelinesColor())
                        .setRequestedSize(400, 400)
                        .start(activity);
        }

        @Override
        public void onBtnRemovePhotoClicked() {
            activity.showProgressDialog();
            // A progress dialog stays up until onDeleteProfile reports success or failure.
            EmitManager.getInstance(activity).emit("deleteProfile", 0, onDeleteProfile);
        }
    };

    // Result of the "deleteProfile" request; both outcomes dismiss the progress dialog, and
    // failure shows a connection-error toast.
    private RequestListener onDeleteProfile = new RequestListener() {
        @Override
        public void onFailure() {
            activity.dismissProgressDialog();
            activity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket eventName, Object... params) {
            // The UI updates are handed to AppLoader.handler rather than run inside the request
            // callback.
            AppLoader.handler.post(this::updateAfterDelete);
        }

        // Clears the stored profile address first, then resets the picture both on the profile
        // screen, if present, and in the drawer.
        private void updateAfterDelete() {
            activity.dismissProgressDialog();
            AccountManager.setProfile("");
            ProfileFragment profileFragment = findProfileFragment();
            if (profileFragment != null)
                profileFragment.deleteProfile();
            deleteProfile();
        }
    };

    private QuestionListener questionListener = new QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            // The campaign timer on the main fragment is stopped before the account is cleared;
            // the back stack is then popped and the login method screen is pushed.
            MainFragment mainFragment = (MainFragment) activity.getFM().findFragmentByTag("MainFragment");
            if (mainFragment != null)
                mainFragment.stopCampaignTimer();
            AppLoader.exitAccount(activity, true);
            activity.popFragment(false);
            activity.pushFragment(new LoginMethodsFragment(), null);
        }

        @Override
        public void onBtnNoClicked() {
        }
    };

    // Runs after a linked second account is removed in the dialog: that account is taken out of
    // both parallel lists at the same index, so plan types stay matched to accounts.
    private SecondUserDialogListener secondUserDialogListener = (findCode, accountNameOrPhoneNumber) -> {
        int indexOfAuthorities = AppLoader.myDualAuthorities.indexOf(accountNameOrPhoneNumber);
        AppLoader.myDualAuthorities.remove(indexOfAuthorities);
        AppLoader.myDualPaymentsType.remove(indexOfAuthorities);
        // The saved highlight is updated here as well as in reset; with no linked accounts left,
        // the menu falls back to VIP emphasis.
        if (!AppLoader.myDualAuthorities.isEmpty())
            AppLoader.editor.putString("highlight", Texts.secondUserMenu()).apply();
        else
            AppLoader.editor.putString("highlight", PAY_VIP_HEIGHT_LIGHT).apply();
        // A full rebuild is needed because the number of second-user rows changed, and refreshMenu
        // only recolors existing rows.
        reset(true);
    };

    // Shows the update dialog; it is reached from whichever row carries the update text.
    private void onUpdateMenuClicked() {
        FragmentManager fm = activity.getFM();
        if (fm != null)
            new UpdateDialog().show(fm, null);
    }
}
