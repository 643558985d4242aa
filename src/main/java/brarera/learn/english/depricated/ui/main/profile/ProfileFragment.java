/*
 * Builds the profile screen entirely in code: a header with a round avatar and name titles, an
 * edit button, level, identifier and VIP cards, a banner, and a medal list with a prize button,
 * all wrapped in a NestedScrollView. onViewFragmentCreate runs setupView once, and the reload
 * callbacks later re-apply texts, colors and feature-flag visibility to whichever views exist.
 * Medal state comes from HamyarDatabase: the user's medal array is compared with the full medal
 * list to decide whether the prize button is enabled, and the list is refreshed by replacing its
 * adapter. Most view clicks go through one listener guarded by a short click lock, and medal
 * actions are routed by their link string. Avatar removal talks to the server through EmitManager,
 * and the scroll position drives the status bar color.
 */
package brarera.learn.english.depricated.ui.main.profile;

import static android.view.View.NO_ID;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.account.MedalModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.depricated.ui.dialog.bottom.ChooseProfileDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.PrizeDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.profile.customview.IdentifierCodeCardView;
import brarera.learn.english.depricated.ui.main.profile.customview.LevelCardView;
import brarera.learn.english.depricated.ui.main.profile.customview.VipCardView;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.depricated.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;
import brarera.learn.english.main.modules.referralCode.ReferralCodeFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.client.Socket;
import unnamed.EdgeToEdgeHelper;
import unnamed.ImageStyler;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Inherits parent, baseActivity and backgroundColor from BaseFragment; parent is the
 * ConstraintLayout that setupView fills and that onViewFragmentCreate wraps in a scroll view.
 */
public class ProfileFragment extends BaseFragment {

    private ImageView imgEdit;
    private ConstraintLayout medalParent;
    private TextView txtTopTitle, txtBottomTitle, txtYourMedal;
    private SelectorButton btnReceivedPrize;
    private ShapeableImageView imgProfile, imgBanner;
    private View imgHeader;
    private RecyclerView recyclerView;
    private LevelCardView levelCardView;
    private VipCardView vipCardView;
    private IdentifierCodeCardView identifierCardView;
    /**
     * Medals the user holds, as loaded from HamyarDatabase; only its length is read in this class,
     * where it is compared with the length of the full medal list.
     */
    private JSONArray userMedals;
    private ConstraintLayout secondParent;
    private ConstraintLayout medalCard;
    private LinearLayout medalDescParent;
    private TextView txtDesc, txtDescHint;
    private View viewCircle1, viewCircle2, viewCircle3, viewCircle4;
    /**
     * Last vertical scroll offset reported by the scroll view; setUpStatusBarColor subtracts it
     * from section tops to find which section sits under the status bar.
     */
    private int scrolledHeight = 0;
    /**
     * Click lock shared by every view routed through handleClick; false means clicks are ignored
     * until unlockClick runs.
     */
    private boolean clickable = true;
    /**
     * Mirrors the hidden state passed to onHideChange; the status bar is only recolored while this
     * is false.
     */
    private boolean isHide = true;

    /**
     * Read once when the class loads; onHideChange rebuilds the medal list only while this is
     * false, and invalidate() resets it and its preference to false.
     */
    private static boolean isValidated = AppLoader.sharedPreferences.getBoolean("IsProfileInvalidated", false);

    public ProfileFragment() {
        // backgroundColor is set before any view exists, so setupView and onViewFragmentCreate
        // both paint with it.
        backgroundColor = Colors.fourthBackground();
        // A retained fragment instance survives configuration changes, so these view fields and
        // the static flag outlive activity recreation.
        setRetainInstance(true);
    }
    /**
     * Creates a centered TextView for the medal explanation block; sizePx is an unscaled design
     * size that is scaled through Size.af for both the text size and the line height.
     */
    private TextView createMedalDescText(Typeface font, int sizePx, int color) {
        TextView textView = new TextView(baseActivity);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(font);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(sizePx));
        textView.setTextColor(color);
        // Line height is 1.7 times the scaled size, rounded to a whole pixel; for example, if
        // Size.af(15) returned 15, this gives round(25.5) = 26.
        EdgeToEdgeHelper.setLineHeight(
                textView,
                Math.round(
                        Size.af(sizePx)
                                * 1.7f
                )
        );
        return textView;
    }



    /**
     * Routes a banner action link: an http link that does not end in png or jpg is opened as a
     * link, while an http link ending in png or jpg is loaded into the banner itself, for example
     * a link ending "/offer.jpg" replaces the banner image. Links that do not start with "http"
     * are ignored.
     */
    private void eventClick(String link) {
        if (link.startsWith("http") && !(link.endsWith("png") || link.endsWith("jpg"))) {
            ImportantIntent.openLink(baseActivity, link);
        }
        else if (link.startsWith("http") && (link.endsWith("png") || link.endsWith("jpg"))) {
            ImageLoader.load(baseActivity, link)
                    .into(imgBanner)
                    .highPriority()
                    .start();
        }
    }

    /**
     * Lets other code force the next onHideChange to reload medals; both the static flag and the
     * stored preference are set to false.
     */
    public static void invalidate(){
        isValidated=false;
        AppLoader.editor.putBoolean("IsProfileInvalidated", false).apply();
    }

    /**
     * Handles the avatar picker's choices: camera and gallery start the cropper with the same
     * square, fixed-ratio frame, and remove asks the server to delete the picture.
     */
    private final ChooseProfileDialog.ChooseProfileListener chooseProfileListener = new ChooseProfileDialog.ChooseProfileListener() {
        @Override
        public void onBtnCameraClicked() {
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
                    .start(baseActivity);
        }

        @Override
        public void onBtnGalleryClicked() {
            // Unlike the camera path, the gallery path also asks the cropper for a 400 by 400
            // output.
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
                    .start(baseActivity);
        }

        @Override
        public void onBtnRemovePhotoClicked() {
            // The progress dialog is dismissed by onDeleteProfile on both success and failure.
            baseActivity.showProgressDialog();
            EmitManager.getInstance(baseActivity).emit("deleteProfile", 0, onDeleteProfile);
        }
    };

    /**
     * Single listener shared by the avatar, edit icon, banner and prize button; handleClick tells
     * them apart by view ID, so those IDs must stay distinct.
     */
    private final View.OnClickListener onClickListener = v->{
        handleClick(v);
    };

    private void unlockClick(){
        clickable = true;
    }

    /**
     * Ignores the click while locked, otherwise locks and schedules the unlock after
     * Dimen.DELAY_LOCK_CLICK, so a fast double tap cannot push two fragments or open two dialogs.
     */
    private void handleClick(View v){
        if(clickable){
            clickable = false;
            AppLoader.handler.postDelayed(()->unlockClick(), Dimen.DELAY_LOCK_CLICK);
            if(imgEdit!=null&&imgEdit.getId()==v.getId()){
                EditProfileFragment fragment = new EditProfileFragment();
                fragment.setListener(editProfileListener);
                baseActivity.pushFragment(fragment, null);
            } else if (btnReceivedPrize.getId() == v.getId()) {
                // The prize dialog opens only when the user holds as many medals as exist and that
                // number is not zero: 6 of 6 opens it, while 5 of 6, or 0 of 0, shows the toast
                // instead.
                if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0) {
                    FragmentManager fragmentManager = getFM();
                    // getFM may return null, for example when the fragment is not attached, in
                    // which case the click does nothing.
                    if (fragmentManager != null) {
                        new PrizeDialog().show(fragmentManager, null);
                    }
                } else {
                    baseActivity.showToast(Texts.youMostReceiveAllMedal());
                }
            }
            else if(v.getId()==imgBanner.getId()){
                eventClick(BannerManager.getInstance().getActionBannerProfile());
            }
            else if(v.getId()==imgProfile.getId()){
                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null) {
                    // The second argument tells the dialog whether a profile picture is already
                    // stored, judged by the stored profile string not being empty.
                    new ChooseProfileDialog().setup(chooseProfileListener, !AccountManager.getProfile().isEmpty()).show(fragmentManager,null);
                }
            }
        }
    }

    /**
     * Rebuilds the medal list by installing a fresh adapter rather than notifying the existing
     * one; this also re-evaluates the prize button's enabled state inside setUpMedalAdapter, using
     * the userMedals array last loaded.
     */
    public void notifyDataSetChange() {
        if (recyclerView != null) {
            recyclerView.setAdapter(setUpMedalAdapter());
        }
    }

    @Override
    public void emitMessageListener(String event, Object... args) {
    }

    /**
     * When the screen becomes visible and the flag is false, the user's medals are reloaded from
     * the database and the list rebuilt, then the preference is set to true so later loads of the
     * class read it as true.
     */
    @Override
    public void onHideChange(boolean isHide) {
        this.isHide = isHide;
        if (!isHide&&!isValidated){
            userMedals=HamyarDatabase.getInstance().getUserMedals();
            setupMedalList();
            AppLoader.editor.putBoolean("IsProfileInvalidated", true).apply();
        }
    }

    /**
     * Re-applies every language-dependent text; each view is checked for null so this can run
     * before setupView has built anything.
     */
    @Override
    public void reloadText() {
        if (txtTopTitle != null) {
            // With no name, the top title shows the account value converted to locale digits; with
            // a name, the top title shows the name and the bottom title shows the account.
            if (AccountManager.getName().isEmpty()) {
                txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getAccount()));
            } else {
                txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getName()));
                if (txtBottomTitle != null)
                    txtBottomTitle.setText(AccountManager.getAccount());
            }
        }
        if (levelCardView != null) {
            levelCardView.reloadTextView();
        }
        if (vipCardView != null && identifierCardView != null) {
            if (FeatureManager.isPaymentEnabled()) {
                vipCardView.setVisibility(View.VISIBLE);
                identifierCardView.setVisibility(View.VISIBLE);
            } else {
                vipCardView.setVisibility(View.GONE);
                identifierCardView.setVisibility(View.GONE);
            }
            vipCardView.reloadTextView();
            identifierCardView.reloadTextView();
        }
        // The banner is reloaded with the cache bypassed so a changed banner for the new language
        // is fetched again.
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile())
                .into(imgBanner)
                .highPriority()
                .noUseCache()
                .start();
        if(txtYourMedal!=null)
            txtYourMedal.setText(Html.fromHtml(Texts.yourMedals() + " " + TargetManager.getUserTargetModel().getTranslation()));
        if (txtDesc != null) {
            // Only called when txtDesc exists, because setupMedalDesc writes to both description
            // views without checking them.
            setupMedalDesc();
        }
        notifyDataSetChange();
        if (btnReceivedPrize != null)
            btnReceivedPrize.changeText(Texts.receivePrize());
    }

    /**
     * Refetches the banner without the cache, but only once the banner view exists.
     */
    @Override
    public void invalidateImage() {
        if(imgBanner!=null){
            ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile())
                    .into(imgBanner)
                    .highPriority()
                    .noUseCache()
                    .start();
        }
    }

    /**
     * Re-applies the feature flags: payment toggles the identifier and VIP cards together, and the
     * prize and banner flags toggle their own views.
     */
    @Override
    public void reloadFeatures() {
        if(identifierCardView!=null) {
            identifierCardView.reloadTextView();
            if (FeatureManager.isPaymentEnabled()) {
                identifierCardView.setVisibility(View.VISIBLE);
                vipCardView.setVisibility(View.VISIBLE);
            } else {
                identifierCardView.setVisibility(View.GONE);
                vipCardView.setVisibility(View.GONE);
            }
        }
        if (btnReceivedPrize != null) {
            if (FeatureManager.isPrizeEnabled())
                btnReceivedPrize.setVisibility(View.VISIBLE);
            else
                btnReceivedPrize.setVisibility(View.GONE);
        }
        if (imgBanner != null) {
            if (FeatureManager.isProfileBannerEnabled())
                imgBanner.setVisibility(View.VISIBLE);
            else
                imgBanner.setVisibility(View.GONE);
        }
        if(vipCardView!=null){
            vipCardView.setup();
        }
    }

    /**
     * Builds the whole screen: loads the user's medals first because setupView needs them to
     * enable the prize button, marks the preference as loaded, then wraps parent in a scroll view.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        isHide = false;
        userMedals = HamyarDatabase.getInstance().getUserMedals();
        AppLoader.editor.putBoolean("IsProfileInvalidated", true).apply();
        Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
        parent.setBackgroundColor(backgroundColor);
        // Returning 0 for the bottom fade strength removes the fading edge at the bottom of the
        // scroll view.
        NestedScrollView scrollView = new NestedScrollView(baseActivity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        scrollView.addView(parent);
        setupView();
        // The scroll listener is only attached on API 23 and later; on older versions
        // scrolledHeight stays 0, so the status bar keeps the header color while scrolling.
        if (AppLoader.mySDK >= 23) {
            scrollView.setOnScrollChangeListener((View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) ->
                    onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY));
        }
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return scrollView;
    }

    /**
     * Repaints every themed view for a color change; the prize button is set up again with the
     * same listener, so its enabled state and visibility are recomputed here as well.
     */
    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
        if (parent != null) {
            parent.setBackgroundColor(Colors.fourthBackground());
        }
        if (imgHeader != null) {
            imgHeader.setBackgroundColor(Colors.profileHeader());
        }
        if (viewCircle1 != null) {
            viewCircle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        }
        if (viewCircle2 != null) {
            viewCircle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        }
        if (viewCircle3 != null) {
            viewCircle3.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        }
        if (viewCircle4 != null) {
            viewCircle4.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        }
        if (txtTopTitle != null) {
            // Both branches apply the same color; the bottom title is only touched when it exists.
            if (AccountManager.getName().isEmpty()) {
                txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            } else {
                txtTopTitle.setTextColor(Colors.whiteProfileTitle());
                if (txtBottomTitle != null)
                    txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            }
        }
        if (imgEdit != null) {
            ImageStyler.setSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgEdit);
        }
        if (secondParent != null) {
            secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.fourthBackground()));
        }
        if (levelCardView != null) {
            levelCardView.reloadColor();
        }
        if (identifierCardView != null) {
            identifierCardView.reloadColor();
        }
        if (vipCardView != null) {
            vipCardView.setup();
        }
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile())
                .into(imgBanner)
                .highPriority()
                .noUseCache()
                .start();
        if (medalParent!=null) {
            medalParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, AppColors.surfaceBackground()));
        }
        if (txtYourMedal!=null) {
            txtYourMedal.setTextColor(Colors.yourMedalsText());
        }
        if (medalDescParent != null) {
            medalDescParent.setBackground(Background.createRoundBackground(
                    AppColors.surfacePrimary20Opacity(),
                    Size.af(12)
            ));
            txtDesc.setTextColor(AppColors.textStrong());
            txtDescHint.setTextColor(AppColors.textNormal());
        }
        if(medalCard!=null){
            medalCard.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), Size.af(12)));
        }

        notifyDataSetChange();
        if(btnReceivedPrize!=null) {
            btnReceivedPrize.setup(Texts.receivePrize(), Colors.btnReceivePrizeHover(), AppColors.textBlack(), AppColors.textDeactive(), AppColors.surfaceYellow(), AppColors.surfaceGray(), onClickListener);
            setupPrizeButtonStyle();
            // Same rule as in handleClick: enabled only when the user holds every medal and there
            // is at least one.
            if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0)
                btnReceivedPrize.enable();
            else
                btnReceivedPrize.disable();
            if (FeatureManager.isPrizeEnabled())
                btnReceivedPrize.setVisibility(View.VISIBLE);
            else
                btnReceivedPrize.setVisibility(View.GONE);
        }
        if (imgBanner != null) {
            if (FeatureManager.isProfileBannerEnabled())
                imgBanner.setVisibility(View.VISIBLE);
            else
                imgBanner.setVisibility(View.GONE);
        }
        if(identifierCardView!=null){
            identifierCardView.reloadTextView();
        }
    }


    /**
     * Result of the deleteProfile emit. Success work is posted to AppLoader.handler, where the
     * progress dialog is dismissed and the views are updated.
     */
    private RequestListener onDeleteProfile = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(this::runDeleteSuccess);
        }

        @Override
        public void onFailure() {
            baseActivity.dismissProgressDialog();
            baseActivity.showToast(Texts.errorConnection());
        }

        // Clears the stored picture first, so any later check of the stored profile sees it as
        // empty, then resets the parent's menu avatar and this screen's avatar.
        private void runDeleteSuccess() {
            baseActivity.dismissProgressDialog();
            AccountManager.setProfile("");
            MainFragment mainFragment = (MainFragment) getParentFragment();
            if (mainFragment != null)
                mainFragment.deleteProfile();
            deleteProfile();
        }
    };

    /**
     * Shows the default user icon; needs setupView to have created imgProfile.
     */
    public void deleteProfile() {
        imgProfile.setImageResource(R.drawable.ic_user_profile);
    }

    /**
     * Loads the stored picture 100 ms after the call rather than at once.
     */
    public void setProfile() {
        AppLoader.handler.postDelayed(this::loadProfileImage, 100);
    }

    /**
     * Rebuilds the level card's levels; needs setupView to have created levelCardView.
     */
    public void updateLevel() {
        levelCardView.createLevels(baseActivity);
    }

    /**
     * After the edit screen reports a change, the titles are refreshed from AccountManager.
     */
    private final EditProfileFragment.EditProfileListener editProfileListener = () -> refreshTitles();


    /**
     * Loads the stored picture with the cache bypassed, so a new upload at the same link is
     * fetched again instead of showing the cached image.
     */
    private void loadProfileImage() {
        ImageLoader.load(baseActivity, LinkGenerator.polishLink(AccountManager.getProfile()))
                .into(imgProfile)
                .highPriority()
                .noUseCache()
                .start();
    }

    /**
     * Updates the menu name and the header titles after an edit. If the screen was built with no
     * name, there is no bottom title yet, so it is created here with ID 11 and the same style
     * setupView uses, and then always filled with the account value and made visible.
     */
    private void refreshTitles() {
        MainFragment mainFragment = (MainFragment) getParentFragment();
        if (mainFragment != null)
            mainFragment.setNameInMenu();
        txtTopTitle.setLayoutParams(Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                imgProfile.getId(), NO_ID,
                -imgProfile.getId(), NO_ID,
                Theme.depricatedAf(10), NO_ID,
                Theme.depricatedAf(30), NO_ID));
        // Unlike reloadText, the name is shown here without locale digit conversion.
        txtTopTitle.setText(AccountManager.getName());
        if (txtBottomTitle == null) {
            txtTopTitle.setLayoutParams(Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                    imgProfile.getId(), NO_ID,
                    -imgProfile.getId(), NO_ID,
                    Theme.depricatedAf(10), NO_ID,
                    Theme.depricatedAf(30), NO_ID));
            txtBottomTitle = new TextView(baseActivity);
            txtBottomTitle.setId(11);
            txtBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtBottomTitle.setTypeface(AppLoader.fontFamily400);
            txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            parent.addView(txtBottomTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                    NO_ID, NO_ID,
                    -imgProfile.getId(), imgProfile.getId(),
                    NO_ID, NO_ID,
                    Theme.depricatedAf(30), Theme.depricatedAf(10)));
        }
        txtBottomTitle.setText(AccountManager.getAccount());
        txtBottomTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the view tree top to bottom. Several views are placed relative to others by ID, so
     * the fixed IDs given with setId (for example 20 for the avatar, 10 for the top title, 30 for
     * the level card, 33 for the card container) must be set before the views that refer to them
     * are added.
     */
    private void setupView() {
        imgHeader = new ImageView(baseActivity);
        imgHeader.setBackgroundColor(Colors.profileHeader());
        parent.addView(imgHeader, Param.consParam(0, Theme.depricatedAf(500),
                PARENT_ID, PARENT_ID,
                PARENT_ID, NO_ID));
        // Every drawable passed to setImageDrawable, including those from ImageLoader, is wrapped
        // in Theme.ImageRoundDrawable with a very large radius and center-crop scaling.
        imgProfile = new ShapeableImageView(baseActivity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Theme.depricatedAf(1000)));
            }
        };
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgProfile.setId(20);
        imgProfile.setOnClickListener(onClickListener);
        // With no stored picture the placeholder is shown; otherwise the picture is loaded through
        // the cache, unlike loadProfileImage.
        if (AccountManager.getProfile().isEmpty()) {
            imgProfile.setImageResource(R.drawable.ic_user_profile);
        } else {
            ImageLoader.load(baseActivity, LinkGenerator.polishLink(AccountManager.getProfile()))
                    .into(imgProfile)
                    .highPriority()
                    .start();
        }
        parent.addView(imgProfile, Param.consParam(Theme.depricatedAf(170), Theme.depricatedAf(170),
                PARENT_ID, NO_ID,
                PARENT_ID, NO_ID,
                Theme.depricatedAf(150), NO_ID,
                Theme.depricatedAf(50), NO_ID));

        // Four small green dots placed around the avatar by its ID; reloadColor repaints them with
        // the same color.
        viewCircle1 = new View(baseActivity);
        viewCircle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle1, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                NO_ID, -imgProfile.getId(),
                NO_ID, -imgProfile.getId(),
                NO_ID, -Theme.depricatedAf(10),
                NO_ID, NO_ID));
        viewCircle2 = new View(baseActivity);
        viewCircle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle2, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                -imgProfile.getId(), imgProfile.getId(),
                NO_ID, NO_ID,
                Theme.depricatedAf(40), Theme.depricatedAf(70),
                NO_ID, NO_ID));

        viewCircle3 = new View(baseActivity);
        viewCircle3.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle3, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                NO_ID, NO_ID,
                -imgProfile.getId(), -imgProfile.getId(),
                NO_ID, NO_ID,
                Theme.depricatedAf(80), Theme.depricatedAf(20)));
        viewCircle4 = new View(baseActivity);
        viewCircle4.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle4, Param.consParam(Theme.depricatedAf(10), Theme.depricatedAf(10),
                NO_ID, NO_ID,
                -imgProfile.getId(), -imgProfile.getId(),
                NO_ID, NO_ID,
                Theme.depricatedAf(40), Theme.depricatedAf(60)));

        // The header layout depends on whether a name is stored: with no name only the top title
        // exists and holds the account, otherwise a second title below it holds the account.
        if (AccountManager.getName().isEmpty()) {
            txtTopTitle = new TextView(baseActivity);
            txtTopTitle.setId(10);
            txtTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTopTitle.setTypeface(AppLoader.fontFamily500);
            txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getAccount()));
            parent.addView(txtTopTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                    imgProfile.getId(), NO_ID,
                    -imgProfile.getId(), imgProfile.getId(),
                    NO_ID, NO_ID,
                    Theme.depricatedAf(30), NO_ID));
        } else {
            txtTopTitle = new TextView(baseActivity);
            txtTopTitle.setId(10);
            txtTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTopTitle.setTypeface(AppLoader.fontFamily500);
            txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getName()));
            parent.addView(txtTopTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                    imgProfile.getId(), NO_ID,
                    -imgProfile.getId(), NO_ID,
                    Theme.depricatedAf(10), NO_ID,
                    Theme.depricatedAf(30), NO_ID));
            txtBottomTitle = new TextView(baseActivity);
            txtBottomTitle.setId(11);
            txtBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtBottomTitle.setTypeface(AppLoader.fontFamily400);
            txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            txtBottomTitle.setText(AccountManager.getAccount());
            parent.addView(txtBottomTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                    NO_ID, NO_ID,
                    -imgProfile.getId(), imgProfile.getId(),
                    NO_ID, NO_ID,
                    Theme.depricatedAf(30), Theme.depricatedAf(10)));
        }
        // The edit icon is placed relative to the top title's ID 10, so it must be added after
        // txtTopTitle in both branches.
        imgEdit = new ImageView(baseActivity);
        imgEdit.setId(21);
        ImageStyler.setSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgEdit);
        imgEdit.setImageResource(R.drawable.ic_edit);
        imgEdit.setOnClickListener(onClickListener);
        imgEdit.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgEdit, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100),
                txtTopTitle.getId(), NO_ID,
                -txtTopTitle.getId(), txtTopTitle.getId(),
                Theme.depricatedAf(-10), NO_ID,
                Theme.depricatedAf(10), NO_ID));

        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setId(33);
        // The content container uses the rounded drawable over the screen background; its ID 33
        // anchors medalParent below it.
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, backgroundColor));
        parent.addView(secondParent, Param.consParam(PARENT_ID, WRAP_CONTENT,
                -imgProfile.getId(), PARENT_ID,
                PARENT_ID, NO_ID,
                Theme.depricatedAf(90), NO_ID,
                NO_ID, NO_ID));

        levelCardView = new LevelCardView(baseActivity);
        levelCardView.setId(30);
        secondParent.addView(levelCardView, Param.consParam(PARENT_ID, WRAP_CONTENT,
                PARENT_ID, PARENT_ID,
                PARENT_ID, NO_ID,
                Theme.depricatedAf(60), Dimen.s24,
                Dimen.s24, NO_ID));
        // Width of each of the two side-by-side cards: half the screen width minus twice a scaled
        // 28; for example, with a 1080 px screen and a scaled 28 of 30, this is 540 - 60 = 480.
        int secondCardWidth = ((AppLoader.widthScreen / 2) - (Theme.depricatedAf(28) * 2));
        identifierCardView = new IdentifierCodeCardView(baseActivity);
        secondParent.addView(identifierCardView, Param.consParam(secondCardWidth, Theme.depricatedAf(550),
                -levelCardView.getId(), levelCardView.getId(),
                NO_ID, NO_ID,
                Theme.depricatedAf(40), NO_ID,
                NO_ID, NO_ID));
        vipCardView = new VipCardView(baseActivity);
        vipCardView.setId(31);
        vipCardView.setup();
        secondParent.addView(vipCardView, Param.consParam(secondCardWidth, Theme.depricatedAf(550),
                -levelCardView.getId(), NO_ID,
                levelCardView.getId(), NO_ID,
                Theme.depricatedAf(40), NO_ID,
                NO_ID, NO_ID));
        // Both cards are hidden together when payments are off, matching reloadText and
        // reloadFeatures.
        if (!FeatureManager.isPaymentEnabled()) {
            identifierCardView.setVisibility(View.GONE);
            vipCardView.setVisibility(View.GONE);
        }
        // The banner has ID 22 so handleClick can recognize it, and it is placed relative to the
        // VIP card and the level card.
        imgBanner = new ShapeableImageView(baseActivity);
        imgBanner.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setId(22);
        imgBanner.setOnClickListener(onClickListener);
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile())
                .into(imgBanner)
                .highPriority()
                .start();
        secondParent.addView(imgBanner, Param.consParam(
                PARENT_ID, Theme.depricatedAf(300),
                -vipCardView.getId(), levelCardView.getId(),
                levelCardView.getId(), NO_ID,
                Theme.depricatedAf(70), NO_ID,
                NO_ID, NO_ID));
        medalParent = new ConstraintLayout(baseActivity);
        medalParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0,AppColors.surfaceBackground()));
        parent.addView(medalParent, Param.consParam(
                PARENT_ID, WRAP_CONTENT,
                -secondParent.getId(), PARENT_ID,
                PARENT_ID, PARENT_ID,
                Theme.depricatedAf(40), NO_ID,
                NO_ID, NO_ID));
        // ID 15 lets medalDescParent be placed below the heading.
        txtYourMedal = new TextView(baseActivity);
        txtYourMedal.setId(15);
        txtYourMedal.setText(Texts.yourMedals() + " " + TargetManager.getUserTargetModel().getTranslation());
        txtYourMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtYourMedal.setTextColor(Colors.yourMedalsText());
        txtYourMedal.setGravity(Gravity.CENTER);
        txtYourMedal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_your_medal, 0);
        txtYourMedal.setCompoundDrawablePadding(Theme.depricatedAf(20));
        txtYourMedal.setTypeface(AppLoader.fontFamily500);
        medalParent.addView(txtYourMedal, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                PARENT_ID, NO_ID,
                PARENT_ID, NO_ID,
                Theme.depricatedAf(45), NO_ID,
                Theme.depricatedAf(80), NO_ID));

        // Generated IDs are used for views that other views are placed against but that
        // handleClick never compares.
        medalDescParent = new LinearLayout(baseActivity);
        medalDescParent.setId(View.generateViewId());
        medalDescParent.setOrientation(LinearLayout.VERTICAL);

        medalDescParent.setPadding(
                Size.af(12),
                Size.af(12),
                Size.af(12),
                Size.af(12)
        );
        medalDescParent.setBackground(
                Background.createRoundBackground(
                        AppColors.surfacePrimary20Opacity(),
                        Size.af(12)
                )
        );
        medalParent.addView(medalDescParent, Param.consParam(PARENT_ID, WRAP_CONTENT,
                -txtYourMedal.getId(), PARENT_ID,
                PARENT_ID, NO_ID,
                Size.af(16), Size.af(24),
                Size.af(24), NO_ID));
        txtDesc = createMedalDescText(
                Font.getIran600(),
                15,
                AppColors.textStrong()
        );

        // The description line is held to a scaled width of 329 and centered, while the hint below
        // spans the full width.
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                Size.af(329),
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        descParams.gravity = Gravity.CENTER_HORIZONTAL;

        medalDescParent.addView(txtDesc, descParams);

        txtDescHint = createMedalDescText(
                Font.getIran500(),
                14,
                AppColors.textNormal()
        );

        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        hintParams.topMargin = Size.af(6);

        medalDescParent.addView(txtDescHint, hintParams);

        // Must run after txtDesc and txtDescHint exist, because it writes to both.
        setupMedalDesc();

        medalCard = new ConstraintLayout(baseActivity);
        medalCard.setId(View.generateViewId());
        medalCard.setPadding(
                Size.af(16),
                Size.af(16),
                Size.af(16),
                Size.af(16)
        );
        medalCard.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), Size.af(12)));
        medalParent.addView(medalCard, Param.consParam(PARENT_ID, WRAP_CONTENT,
                -medalDescParent.getId(), PARENT_ID,
                PARENT_ID, PARENT_ID,
                Size.af(16), Size.af(24),
                Size.af(24), Size.af(24)));

        // Uses a vertical LinearLayoutManager inside the outer scroll view, with over-scroll
        // turned off like the outer view.
        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(32);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        medalCard.addView(recyclerView, Param.consParam(PARENT_ID, WRAP_CONTENT,
                PARENT_ID, PARENT_ID,
                PARENT_ID, NO_ID));
        // Runs before btnReceivedPrize exists, so its enable state is set just below instead of
        // inside setUpMedalAdapter.
        setupMedalList();

        btnReceivedPrize = new SelectorButton(baseActivity);
        btnReceivedPrize.setId(53);
        btnReceivedPrize.setup(Texts.receivePrize(), Colors.btnReceivePrizeHover(), AppColors.textBlack(), AppColors.textDeactive(), AppColors.surfaceYellow(), AppColors.surfaceGray(), onClickListener);
        setupPrizeButtonStyle();
        if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0)
            btnReceivedPrize.enable();
        else
            btnReceivedPrize.disable();
        if (FeatureManager.isPrizeEnabled())
            btnReceivedPrize.setVisibility(View.VISIBLE);
        else
            btnReceivedPrize.setVisibility(View.GONE);
        // Banner visibility is settled here, after the prize button, because both follow feature
        // flags read at build time.
        if (FeatureManager.isProfileBannerEnabled())
            imgBanner.setVisibility(View.VISIBLE);
        else
            imgBanner.setVisibility(View.GONE);
        // The button sits below the medal list by the recycler's ID 32.
        medalCard.addView(btnReceivedPrize, Param.consParam(PARENT_ID, Size.af(52),
                -recyclerView.getId(), PARENT_ID,
                PARENT_ID, PARENT_ID,
                Size.af(20), NO_ID,
                NO_ID, NO_ID));
    }

    /**
     * Picks the status bar color by which section is under the top edge: for example, with
     * secondParent's top at 800 and a scroll of 500, 800 - 500 >= 0 so the header color stays; at
     * a scroll of 900 the medal section's top is checked next, and once that is passed too the
     * surface color is used.
     */
    public void setUpStatusBarColor() {
        if (!isHide && secondParent != null) {
            if (secondParent.getTop() - scrolledHeight >= 0) {
                Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), !Theme.isLight);
            } else if (medalParent.getTop() - scrolledHeight >= 0) {
                Theme.setUpStatusBar(baseActivity, Colors.fourthBackground(), !Theme.isLight);
            } else {
                Theme.setUpStatusBar(baseActivity, AppColors.surfaceBackground(), !Theme.isLight);
            }
        }
    }

    /**
     * Only the vertical offset is kept; the other arguments are ignored.
     */
    private void onScrollChanged(View nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrolledHeight = scrollY;
        setUpStatusBarColor();
    }

    /**
     * Turns the medal list from HamyarDatabase into MedalModel items: a medal counts as received
     * when the user's stored value for its key is 1, which picks the received icon and hides the
     * call-to-action text. A null medal list yields an empty adapter.
     */
    private MedalAdapter setUpMedalAdapter() {
        final ArrayList<MedalModel> medals = new ArrayList<>();
        JSONArray medalArray = HamyarDatabase.getInstance().getMedalLanguages();
        for (int i = 0; medalArray!=null&&i < medalArray.length(); i++) {
            MedalModel item = new MedalModel();
            JSONObject object = medalArray.optJSONObject(i);
            String key = object.optString("key");
            item.action = object.optString("action");
            item.isReceived = HamyarDatabase.getInstance().getUserMedal(key) == 1;
            if (item.isReceived) {
                item.callToActionText = "";
                item.image = LinkGenerator.generateMedalIcon(object.optString("key"), true);
            } else {
                item.callToActionText = object.optString("actionText");
                item.image = LinkGenerator.generateMedalIcon(object.optString("key"), false);
            }
            // Only the medal with key "i" shows progress, clamped to the range 0 to the required
            // count: 7 presented with 5 required gives 5, a negative count gives 0. Every other
            // medal gets -1.
            if ("i".equals(object.optString("key"))) {
                item.progress = Math.max(
                        Math.min(
                                AccountManager.getNumberPresented(),
                                AccountManager.getReferralMedalRequiredCount()
                        ),
                        0
                );
            } else {
                item.progress = -1;
            }
            // The text is split at the first "<br>" in any letter case; the part before becomes
            // the title and the part after the description, skipping the 4 characters of the tag.
            // For example "Invite friends<br>Get rewards" yields the title "Invite friends" and
            // the description "Get rewards"; with no tag the whole text is the title and the
            // description is empty.
            String rawDesc = object.optString("desc").replace("platform()",StoreManager.getStoreTranslation());
            int breakIndex = rawDesc.toLowerCase().indexOf("<br>");

            if (breakIndex == -1) {
                item.title = Html.fromHtml(rawDesc)
                        .toString()
                        .trim();
                item.description = "";
            } else {
                item.title = Html.fromHtml(
                        rawDesc.substring(0, breakIndex)
                ).toString().trim();

                item.description = Html.fromHtml(
                        rawDesc.substring(breakIndex + 4)
                ).toString().trim();
            }
            // The "i" medal's description is passed through AccountManager so it reflects the
            // required referral count.
            if ("i".equals(key)) {
                item.description = AccountManager.applyReferralMedalRequiredCount(item.description);
            }
            medals.add(item);
        }
        // The button is null on the first build from setupView, so this block only takes effect
        // when the list is rebuilt later.
        if(btnReceivedPrize!=null) {
            int numberOfUserMedal = userMedals.length();
            int numberOfMedalsInSystem = HamyarDatabase.getInstance().getMedalLanguages().length();
            if (numberOfUserMedal == numberOfMedalsInSystem && numberOfUserMedal != 0)
                btnReceivedPrize.enable();
            else
                btnReceivedPrize.disable();
        }
        return new MedalAdapter(medals, medalListener, baseActivity);
    }

    /**
     * Medal rows report their action string here, and handleLinkClick decides what it means.
     */
    protected MedalAdapter.MedalListener medalListener = link -> handleLinkClick(link);

    /**
     * Dispatches a medal action by exact string match, or by an "http" prefix for links. The rate
     * and follow actions also grant the "r" or "f" medal on a background thread via
     * HamyarDatabase. The "vip" action is honored only while payments are enabled, and any other
     * string does nothing.
     */
    private void handleLinkClick(String link) {
        if (link.equals("Links.linkRate")) {
            ImportantIntent.openLink(baseActivity, StoreManager.getRateLink());
            HamyarDatabase.performOnNewThread(2, () -> grantMedalR());
        } else if (link.startsWith("http")) {
            HamyarDatabase.performOnNewThread(2, () -> grantMedalF());
            ImportantIntent.openInstagram(baseActivity, link);
        } else if (link.equals("EditProfileFragment")) {
            EditProfileFragment fragment = new EditProfileFragment();
            fragment.setListener(editProfileListener);
            baseActivity.pushFragment(fragment, null);
        }else if(link.equals("ReferralCodeFragment")){
            ReferralCodeFragment fragment = new ReferralCodeFragment();
            baseActivity.pushFragment(fragment, null);
        } else if (link.equals("vip")&& FeatureManager.isPaymentEnabled()) {
            // The upgrade dialog is shown only for a subscribed user when no campaign can be shown
            // and the store uses the payment method checked here; every other case opens checkout.
            if (AccountManager.getSubscriptionModel().hasSubscribed() && !CampaignManager.isShowingCampaignPossible()&&StoreManager.getPaymentMethod()==PaymentMethod.ZARINPAL_PAY) {
                FragmentManager fragmentManager = getFM();
                if (fragmentManager != null) {
                    UpgradeSubscriptionDialog.newInstance().setShowWarning(false).show(fragmentManager, null);
                }
            } else{
                baseActivity.pushFragment(new CheckoutFragment(2), null);
            }
        }
    }

    /**
     * Needs recyclerView to exist, so it can only run after setupView.
     */
    private void setupMedalList() {
        recyclerView.setAdapter(setUpMedalAdapter());
    }

    // Shows the first sentence as the description and the rest as a hint.
    private void setupMedalDesc() {
        // HTML is stripped and the text trimmed first, so trailing spaces do not hide a final
        // period; for example "Collect all. Then claim." gives the description "Collect all." and
        // the hint "Then claim.", while text with no period, or whose only period is at the end,
        // leaves the hint hidden.
        String medalDesc = Html.fromHtml(Texts.medalDesc()).toString().trim();
        int firstDotIndex = medalDesc.indexOf('.');
        if (firstDotIndex == -1 || (firstDotIndex == medalDesc.length() - 1)) {
            txtDesc.setText(medalDesc);
            txtDescHint.setVisibility(View.GONE);
            return;
        }
        txtDesc.setText(medalDesc.substring(0, firstDotIndex + 1).trim());
        txtDescHint.setText(medalDesc.substring(firstDotIndex + 1).trim());
        txtDescHint.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same icon for both button states and applies the scaled font and spacing; called
     * again from reloadColor after each setup call.
     */
    private void setupPrizeButtonStyle() {
        btnReceivedPrize.setIcon(R.drawable.ic_prize, R.drawable.ic_prize);
        btnReceivedPrize.setDesignStyle(Font.getIran700(), Size.af(20), Size.af(8), Size.af(30), Size.af(8));

    }

    /**
     * Stores the "r" medal with value 0; called on a worker thread from handleLinkClick after the
     * rate link opens.
     */
    private static void grantMedalR() {
        HamyarDatabase.getInstance().insertUserMedal("r", 0);
    }

    /**
     * Stores the "f" medal with value 0; queued from handleLinkClick just before an http link is
     * opened.
     */
    private static void grantMedalF() {
        HamyarDatabase.getInstance().insertUserMedal("f", 0);
    }

}
