/*
 * Builds the profile screen entirely in code and keeps it in step with account, feature, text and
 * color changes. The screen has a round photo header with name and account titles, an edit icon,
 * level, identifier and VIP cards, a banner, and a medal list with a prize button, all inside a
 * NestedScrollView. onViewFragmentCreate loads the user's earned medals from HamyarDatabase before
 * setupView creates the views, because setupView reads that array to enable the prize button. Taps
 * go through one debounced click handler, and medal rows route their action strings to
 * handleMenuItem. The reload callbacks re-read the managers, and scrolling recolors the status bar
 * according to which section has reached the top edge.
 */
package brarera.learn.english.ui.main.profile;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.account.MedalModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.SelectorButton;
import brarera.learn.english.ui.dialog.bottom.ChooseProfileDialog;
import brarera.learn.english.ui.dialog.bottom.PrizeDialog;
import brarera.learn.english.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.profile.customview.IdentifierCodeCardView;
import brarera.learn.english.ui.main.profile.customview.LevelCardView;
import brarera.learn.english.ui.main.profile.customview.VipCardView;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImage;
import brarera.learn.english.ui.main.profile.customview.cropper.CropImageView;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reload callbacks null-check most view fields because they can run when setupView has not
 * created the views.
 */
public class ProfileFragment extends BaseFragment {
    private LevelCardView levelCardView;
    private IdentifierCodeCardView identifierCardView;
    private VipCardView vipCardView;
    private ConstraintLayout secondParent, medalParent;
    private ImageView imgEdit;
    private View imgHeader, viewCircle1, viewCircle2, viewCircle3, viewCircle4;
    private ShapeableImageView imgProfile, imgBanner;
    private RecyclerView recyclerView;
    private TextView txtBottomTitle, txtTopTitle, txtYourMedal, txtDesc;
    /**
     * Latest vertical scroll offset of the NestedScrollView in pixels, set by the scroll listener
     * and compared against section tops in setUpStatusBarColor.
     */
    private int scrolledHeight = 0;
    private SelectorButton btnReceivedPrize;
    /**
     * Earned medals as last loaded from HamyarDatabase, set in onViewFragmentCreate and
     * onHideChange. Only its length is used: it is compared with the medal catalogue's length to
     * decide whether the prize button is enabled.
     */
    private JSONArray userMedals;
    /**
     * Static, so one value is shared by every instance; it is read once from the
     * "IsProfileInvalidated" preference when the class initialises. invalidate() sets it and the
     * preference to false, and while it is false, showing the fragment reloads the medal list.
     */
    private static boolean isValidated = AppLoader.sharedPreferences.getBoolean("IsProfileInvalidated", false);

    /**
     * backgroundColor is set here because onViewFragmentCreate and setupView read it when building
     * the views. setRetainInstance keeps this fragment instance, and the view fields it holds,
     * across configuration changes.
     */
    public ProfileFragment() {
        backgroundColor = Colors.fourthBackground();
        setRetainInstance(true);
    }

    /**
     * Only http actions do anything. Example: an http action ending in "jpg" is loaded into the
     * banner itself, while one ending in anything else except "png" or "jpg" is opened as a link.
     * A non-http action, or an empty one, falls through both branches and is ignored.
     */
    private void eventClick(String action) {
        if (action.startsWith("http") && !action.endsWith("png") && !action.endsWith("jpg"))
            ImportantIntent.openLink(baseActivity, action);
        else if (action.startsWith("http") && (action.endsWith("png") || action.endsWith("jpg")))
            ImageLoader.load(baseActivity, action).into(imgBanner).highPriority().start();
    }

    /**
     * Lets other code force a medal refresh the next time this fragment is shown. It writes false
     * to the preference as well, so the stale state is also what the static field reads on a fresh
     * class load.
     */
    public static void invalidate() {
        isValidated = false;
        AppLoader.editor.putBoolean("IsProfileInvalidated", false).apply();
    }

    /**
     * Starts true and becomes false in onViewFragmentCreate or when onHideChange reports the
     * fragment shown. setUpStatusBarColor does nothing while it is true, so a hidden profile never
     * recolors the status bar.
     */
    private boolean isHide = true;

    /**
     * When the fragment becomes visible while the medal data is marked stale, it re-reads the
     * earned medals and rebuilds the adapter. Rebuilding the adapter also re-evaluates the prize
     * button. It then writes true to the preference; the static field is not changed here.
     */
    @Override
    public void onHideChange(boolean hide) {
        isHide = hide;
        if (!isHide && !isValidated) {
            userMedals = HamyarDatabase.getInstance().getUserMedals();
            setupMedalList();
            AppLoader.editor.putBoolean("IsProfileInvalidated", true).apply();
        }
    }

    @Override
    public void emitMessageListener(String eventName, Object... event) {
    }

    /**
     * Runs when EditProfileFragment reports a change. It refreshes the name in the parent menu and
     * re-applies the top-title layout used in setupView's named case, since a screen built with no
     * name placed that title differently. setupView creates the bottom account title only when a
     * name exists, so it is created here if it is still null, with the same id 11 and styling
     * setupView would give it.
     */
    private void updateTitles() {
        MainFragment fragment = (MainFragment) getParentFragment();
        if (fragment != null)
            fragment.setNameInMenu();
        txtTopTitle.setLayoutParams(Param.consParam(-2, -2, imgProfile.getId(), -1, -imgProfile.getId(), -1, Theme.depricatedAf(10), -1, Theme.depricatedAf(30), -1));
        txtTopTitle.setText(AccountManager.getName());
        if (txtBottomTitle == null) {
            txtTopTitle.setLayoutParams(Param.consParam(-2, -2, imgProfile.getId(), -1, -imgProfile.getId(), -1, Theme.depricatedAf(10), -1, Theme.depricatedAf(30), -1));
            txtBottomTitle = new TextView(baseActivity);
            txtBottomTitle.setId(11);
            txtBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtBottomTitle.setTypeface(AppLoader.fontFamily400);
            txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            parent.addView(txtBottomTitle, Param.consParam(-2, -2, -1, -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, Theme.depricatedAf(30), Theme.depricatedAf(10)));
        }
        txtBottomTitle.setText(AccountManager.getAccount());
        txtBottomTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Handed to each EditProfileFragment opened from this screen, from the edit icon and from the
     * medal action, so any edit refreshes the titles.
     */
    private final EditProfileFragment.EditProfileListener editProfileListener = this::updateTitles;
    /**
     * A single listener instance is reused for every remove-photo request.
     */
    private RequestListener onDeleteProfile = new DeleteProfileRequestListener(this);
    /**
     * Both the camera and gallery options start the cropper from baseActivity with the same
     * rectangle shape, fixed aspect ratio, guideline and border styling and colors.
     */
    private final ChooseProfileDialog.ChooseProfileListener chooseProfileListener = new ChooseProfileDialog.ChooseProfileListener() {
        @Override
        public void onBtnCameraClicked() {
            CropImage.activity("camera").setGuidelines(CropImageView.Guidelines.ON)
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setBorderLineThickness(3F)
                    .setGuidelinesThickness(3F)
                    .setBorderCornerThickness(5F)
                    .setBorderCornerLength(50F)
                    .setBorderCornerOffset(0F)
                    .setFixAspectRatio(true)
                    .setBorderCornerColor(Colors.cropperBorderCornerColor())
                    .setGuidelinesColor(Colors.setGuidelinesColor())
                    .start(baseActivity);
        }

        @Override
        public void onBtnGalleryClicked() {
            // The image-read permission name changed with Android 13 (TIRAMISU), so the name to
            // request is chosen by SDK level.
            String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            // When a permission is required, only the request is made here and no cropper is
            // started. Gallery picks are the only ones given setRequestedSize(400, 400); camera
            // captures are not.
            if (CropImage.isReadExternalStoragePermissionsRequired(baseActivity))
                ActivityCompat.requestPermissions(baseActivity, new String[]{permission}, 201);
            else
                CropImage.activity("gallery").setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setBorderLineThickness(3F)
                        .setGuidelinesThickness(3F)
                        .setBorderCornerThickness(5F)
                        .setBorderCornerLength(50F)
                        .setBorderCornerOffset(0F)
                        .setFixAspectRatio(true)
                        .setBorderCornerColor(Colors.cropperBorderCornerColor())
                        .setGuidelinesColor(Colors.setGuidelinesColor())
                        .setRequestedSize(400, 400)
                        .start(baseActivity);
        }

        // Shows a progress dialog that DeleteProfileRequestListener dismisses on both success and
        // failure, then emits the deleteProfile event with that listener.
        @Override
        public void onBtnRemovePhotoClicked() {
            baseActivity.showProgressDialog();
            EmitManager.getInstance(baseActivity).emit("deleteProfile", 0, onDeleteProfile);
        }
    };

    /**
     * One listener instance is shared by the photo, edit icon, banner and prize button, so they
     * all go through the same debounce in handleClick.
     */
    private final View.OnClickListener onClickListener = this::handleClick;

    /**
     * Debounce flag: false while a tap is being locked out, reset by enableClick after the delay.
     */
    private boolean clickable = true;

    private void enableClick() {
        clickable = true;
    }

    /**
     * Views are told apart by id. The lock is taken before dispatch, so any tap blocks every view
     * on this listener for Dimen.DELAY_LOCK_CLICK milliseconds. This holds even when the branch
     * only shows a toast or matches no view.
     */
    private void handleClick(View view) {
        if (clickable) {
            // Lock clicks for a short while to ignore repeated taps
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);
            if (imgEdit != null && imgEdit.getId() == view.getId()) {
                EditProfileFragment fragment = new EditProfileFragment();
                fragment.setListener(editProfileListener);
                baseActivity.pushFragment(fragment, null);
            } else if (btnReceivedPrize.getId() == view.getId()) {
                // Only counts are compared, not which medals are earned. Example: 5 earned out of
                // a 5-entry catalogue opens the dialog, 4 of 5 shows the must-receive-all toast,
                // and 0 of 0 also shows the toast because of the non-zero check.
                if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0) {
                    // If getFM returns null, the dialog is skipped without any message.
                    FragmentManager manager = getFM();
                    if (manager != null)
                        new PrizeDialog().show(manager, null);
                } else
                    baseActivity.showToast(Texts.youMostReceiveAllMedal());
            } else if (view.getId() == imgBanner.getId()) { // imgBanner click
                eventClick(BannerManager.getInstance().getActionBannerProfile());
            } else if (view.getId() == imgProfile.getId()) {
                // The dialog is told whether the stored profile string is non-empty, which is the
                // same test setupView uses to choose between the placeholder and a loaded photo.
                FragmentManager manager = getFM();
                if (manager != null)
                    new ChooseProfileDialog().setup(chooseProfileListener, !AccountManager.getProfile().isEmpty()).show(manager, null);
            }
        }
    }

    /**
     * Static, so it can be passed as a method reference without capturing the fragment; it records
     * medal key "r" in the user medal table.
     */
    private static void insertMedalR() {
        HamyarDatabase.getInstance().insertUserMedal("r", 0);
    }

    private static void insertMedalF() {
        HamyarDatabase.getInstance().insertUserMedal("f", 0);
    }

    /**
     * Runs the action string of a tapped medal row. The rate action opens the store rating link
     * and records medal "r". Any other http action is opened as an Instagram link and records "f".
     * Two fragment names push their screens, and "vip" acts only when payment is enabled. Every
     * other string is ignored.
     */
    private void handleMenuItem(String action) {
        if (action.equals("Links.linkRate")) {
            ImportantIntent.openLink(baseActivity, StoreManager.getRateLink());
            HamyarDatabase.performOnNewThread(2, ProfileFragment::insertMedalR);
        } else if (action.startsWith("http")) {
            HamyarDatabase.performOnNewThread(2, ProfileFragment::insertMedalF);
            ImportantIntent.openInstagram(baseActivity, action);
        } else if (action.equals("EditProfileFragment")) {
            EditProfileFragment fragment = new EditProfileFragment();
            fragment.setListener(editProfileListener);
            baseActivity.pushFragment(fragment, null);
        } else if (action.equals("ReferralCodeFragment")) {
            ReferralCodeFragment fragment = new ReferralCodeFragment();
            baseActivity.pushFragment(fragment, null);
        } else if (action.equals("vip") && FeatureManager.isPaymentEnabled()) {
            // Open payment page
            if (AccountManager.getSubscriptionModel().hasSubscribed() && !CampaignManager.isShowingCampaignPossible() && StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY) {
                // This branch is reached only for a user who already has a subscription, when no
                // campaign can be shown and the payment method is ZARINPAL_PAY; it opens the
                // upgrade dialog with its warning turned off. Every other case opens VipFragment
                // below.
                FragmentManager manager = getFM();
                if (manager != null)
                    UpgradeSubscriptionDialog.newInstance().setShowWarning(false).show(manager, null);
            } else
                baseActivity.pushFragment(new VipFragment(2), null);
        }
    }

    /**
     * Unlike the first load in setupView, this skips the image cache (noUseCache), so the current
     * profile address is fetched again.
     */
    private void loadProfileImage() {
        ImageLoader.load(baseActivity, AccountManager.getProfile()).into(imgProfile).highPriority().noUseCache().start();
    }

    /**
     * Passed into every MedalAdapter built by setUpMedalAdapter, so medal taps reach
     * handleMenuItem.
     */
    protected MedalAdapter.MedalListener medalListener = this::handleMenuItem;

    /**
     * Builds one MedalModel per catalogue entry returned by getMedalLanguages. A medal counts as
     * received when getUserMedal(key) returns exactly 1. Received medals get empty call-to-action
     * text and the received icon; others get the catalogue's actionText and the other icon.
     */
    private MedalAdapter setUpMedalAdapter() {
        ArrayList<MedalModel> content = new ArrayList<>();
        JSONArray array = HamyarDatabase.getInstance().getMedalLanguages();
        for (int i = 0; array != null && i < array.length(); i++) {
            MedalModel medalModel = new MedalModel();
            JSONObject jsonObject = array.optJSONObject(i);
            String key = jsonObject.optString("key");
            medalModel.action = jsonObject.optString("action");
            medalModel.isReceived = HamyarDatabase.getInstance().getUserMedal(key) == 1;
            if (medalModel.isReceived) {
                medalModel.callToActionText = "";
                medalModel.image = LinkGenerator.generateMedalIcon(jsonObject.optString("key"), true);
            } else {
                medalModel.callToActionText = jsonObject.optString("actionText");
                medalModel.image = LinkGenerator.generateMedalIcon(jsonObject.optString("key"), false);
            }
            if ("i".equals(jsonObject.optString("key"))) {
                // Only key "i" shows progress: getNumberPresented is clamped to the range 0..5, so
                // 7 gives 5 and -3 gives 0. Every other medal gets -1.
                medalModel.progress = Math.max(Math.min(AccountManager.getNumberPresented(), 5), 0);
            } else {
                medalModel.progress = -1;
            }
            // The description's literal tokens "platform()" and "Color.introTitleCode" are
            // replaced with the store translation and a color code before display.
            medalModel.text = jsonObject.optString("desc").replace("platform()", StoreManager.getStoreTranslation()).replace("Color.introTitleCode", Colors.introTitleCode());
            content.add(medalModel);
        }
        // btnReceivedPrize is still null on the first build, because setupView fills the list
        // before creating the button; setupView sets the button's state itself afterwards. On
        // later rebuilds the state uses userMedals as last loaded, not the per-key lookups above.
        if (btnReceivedPrize != null)
            if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0) {
                btnReceivedPrize.enable();
            } else {
                btnReceivedPrize.disable();
            }
        return new MedalAdapter(content, medalListener, baseActivity);
    }

    /**
     * The whole adapter is replaced, not notified, so every row is rebuilt from the database.
     */
    private void setupMedalList() {
        recyclerView.setAdapter(setUpMedalAdapter());
    }

    /**
     * userMedals must be loaded before setupView, which reads its length. Writing true to the
     * preference marks the medal list current. parent is wrapped in a NestedScrollView, and the
     * scroll listener that drives the status-bar color is attached only when AppLoader.mySDK is 23
     * or higher, because View.OnScrollChangeListener first exists at API 23.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        isHide = false;
        userMedals = HamyarDatabase.getInstance().getUserMedals();
        AppLoader.editor.putBoolean("IsProfileInvalidated", true).apply();
        Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
        parent.setBackgroundColor(backgroundColor);
        // Returning 0 removes the fade drawn along the bottom edge of the scroll view.
        NestedScrollView contentView = new NestedScrollView(baseActivity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        contentView.addView(parent);
        setupView();
        if (AppLoader.mySDK >= 23) {
            contentView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                scrolledHeight = scrollY;
                setUpStatusBarColor();
            });
        }
        contentView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        return contentView;

    }

    /**
     * Views are added in a fixed order because later constraints refer to earlier ids. The photo
     * (id 20) anchors the circles, titles and secondParent, and the top title (id 10) anchors the
     * edit icon. levelCardView (id 30) anchors the two cards and the banner, secondParent (id 33)
     * anchors medalParent, txtDesc (id 12) anchors the list, and the list (id 32) anchors the
     * prize button.
     */
    private void setupView() {
        // Profile Image Header
        imgHeader = new ImageView(baseActivity);
        imgHeader.setBackgroundColor(Colors.profileHeader());
        parent.addView(imgHeader, Param.consParam(0, Theme.depricatedAf(500), 0, 0, 0, -1));
        // Img Profile
        imgProfile = new ShapeableImageView(baseActivity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                // Every drawable passed to setImageDrawable is wrapped in a
                // Theme.ImageRoundDrawable with center crop and a very large corner value, so
                // loaded photos are drawn round.
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ImageView.ScaleType.CENTER_CROP, Theme.depricatedAf(1000)));
            }
        };
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgProfile.setId(20);
        imgProfile.setOnClickListener(onClickListener);
        // An empty profile string means there is no photo, so the placeholder resource is shown
        // instead of loading.
        if (AccountManager.getProfile().isEmpty())
            imgProfile.setImageResource(R.drawable.ic_user_profile);
        else
            ImageLoader.load(baseActivity, AccountManager.getProfile()).into(imgProfile).highPriority().start();
        parent.addView(imgProfile, Param.consParam(Theme.depricatedAf(170), Theme.depricatedAf(170), 0, -1, 0, -1, Theme.depricatedAf(150), -1, Theme.depricatedAf(50), -1));
        // Top Circle
        viewCircle1 = new View(baseActivity);
        viewCircle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle1, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), -1, -imgProfile.getId(), -1, -imgProfile.getId(), -1, -Theme.depricatedAf(10), -1, -1));
        // Left Circle
        viewCircle2 = new View(baseActivity);
        viewCircle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle2, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), -imgProfile.getId(), imgProfile.getId(), -1, -1, Theme.depricatedAf(40), Theme.depricatedAf(70), -1, -1));
        // Bottom Circle
        viewCircle3 = new View(baseActivity);
        viewCircle3.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle3, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), -1, -1, -imgProfile.getId(), -imgProfile.getId(), -1, -1, Theme.depricatedAf(80), Theme.depricatedAf(20)));
        // Right Circle
        viewCircle4 = new View(baseActivity);
        viewCircle4.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        parent.addView(viewCircle4, Param.consParam(Theme.depricatedAf(10), Theme.depricatedAf(10), -1, -1, -imgProfile.getId(), -imgProfile.getId(), -1, -1, Theme.depricatedAf(40), Theme.depricatedAf(60)));
        // Text Title Middle Profile
        if (AccountManager.getName().isEmpty()) {
            txtTopTitle = new TextView(baseActivity);
            txtTopTitle.setId(10);
            txtTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTopTitle.setTypeface(AppLoader.fontFamily500);
            txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getAccount()));
            parent.addView(txtTopTitle, Param.consParam(-2, -2, imgProfile.getId(), -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, Theme.depricatedAf(30), -1));
        } else {
            txtTopTitle = new TextView(baseActivity);
            txtTopTitle.setId(10);
            txtTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtTopTitle.setTypeface(AppLoader.fontFamily500);
            txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getName()));
            parent.addView(txtTopTitle, Param.consParam(-2, -2, imgProfile.getId(), -1, -imgProfile.getId(), -1, Theme.depricatedAf(10), -1, Theme.depricatedAf(30), -1));
            // Text Title Bottom Profile
            txtBottomTitle = new TextView(baseActivity);
            txtBottomTitle.setId(11);
            txtBottomTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtBottomTitle.setTypeface(AppLoader.fontFamily400);
            txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            txtBottomTitle.setText(AccountManager.getAccount());
            parent.addView(txtBottomTitle, Param.consParam(-2, -2, -1, -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, Theme.depricatedAf(30), Theme.depricatedAf(10)));
        }
        // Img Edit
        imgEdit = new ImageView(baseActivity);
        imgEdit.setId(21);
        ViewStyler.setSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgEdit);
        imgEdit.setImageResource(R.drawable.ic_edit);
        imgEdit.setOnClickListener(onClickListener);
        imgEdit.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        // Constrained to txtTopTitle's id, so the title must already be added to parent when this
        // runs.
        parent.addView(imgEdit, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), txtTopTitle.getId(), -1, -txtTopTitle.getId(), txtTopTitle.getId(), Theme.depricatedAf(-10), -1, Theme.depricatedAf(10), -1));
        // Second Parent Contains Level , VIP and Refer
        secondParent = new ConstraintLayout(baseActivity);
        secondParent.setId(33);
        secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, backgroundColor));
        parent.addView(secondParent, Param.consParam(0, -2, -imgProfile.getId(), 0, 0, -1, Theme.depricatedAf(90), -1, -1, -1));
        // Level Card View
        levelCardView = new LevelCardView(baseActivity);
        levelCardView.setId(30);
        secondParent.addView(levelCardView, Param.consParam(0, -2, 0, 0, 0, -1, Theme.depricatedAf(60), Dimen.s24, Dimen.s24, -1));
        // Width of each of the two side-by-side cards
        int halfWidth = AppLoader.widthScreen / 2 - (Theme.depricatedAf(28) << 1);
        // Identifier Card View
        identifierCardView = new IdentifierCodeCardView(baseActivity);
        // Example of halfWidth: half the screen width minus Theme.depricatedAf(28) doubled by the
        // shift. On a 1080 px screen where depricatedAf(28) came to 28, that is 540 - 56 = 484 px.
        secondParent.addView(identifierCardView, Param.consParam(halfWidth, Theme.depricatedAf(550), -levelCardView.getId(), levelCardView.getId(), -1, -1, Theme.depricatedAf(40), -1, -1, -1));
        // VIP Card View
        vipCardView = new VipCardView(baseActivity);
        vipCardView.setId(31);
        vipCardView.setup();
        secondParent.addView(vipCardView, Param.consParam(halfWidth, Theme.depricatedAf(550), -levelCardView.getId(), -1, levelCardView.getId(), -1, Theme.depricatedAf(40), -1, -1, -1));
        // Only hides the two cards; reloadFeatures and reloadText show them again once payment is
        // enabled.
        if (!FeatureManager.isPaymentEnabled()) {
            identifierCardView.setVisibility(View.GONE);
            vipCardView.setVisibility(View.GONE);
        }
        // Img Banner
        imgBanner = new ShapeableImageView(baseActivity);
        imgBanner.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setId(22);
        imgBanner.setOnClickListener(onClickListener);
        // The first banner load may use the cache; reloadText, reloadColor and invalidateImage
        // reload it with noUseCache.
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile()).into(imgBanner).highPriority().start();
        secondParent.addView(imgBanner, Param.consParam(0, Theme.depricatedAf(300), -vipCardView.getId(), levelCardView.getId(), levelCardView.getId(), -1, Theme.depricatedAf(70), -1, -1, -1));
        // Medal Parent
        medalParent = new ConstraintLayout(baseActivity);
        medalParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
        parent.addView(medalParent, Param.consParam(0, -2, -secondParent.getId(), 0, 0, 0, Theme.depricatedAf(40), -1, -1, -1));
        // Txt Your Medal
        txtYourMedal = new TextView(baseActivity);
        txtYourMedal.setId(15);
        txtYourMedal.setText(Texts.yourMedals() + " " + TargetManager.getUserTargetModel().getTranslation());
        txtYourMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtYourMedal.setTextColor(Colors.yourMedalsText());
        txtYourMedal.setGravity(Gravity.CENTER);
        txtYourMedal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question, 0);
        txtYourMedal.setCompoundDrawablePadding(Theme.depricatedAf(20));
        txtYourMedal.setTypeface(AppLoader.fontFamily500);
        medalParent.addView(txtYourMedal, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(45), -1, Theme.depricatedAf(80), -1));
        // Text Desc for get Medal
        txtDesc = new TextView(baseActivity);
        txtDesc.setId(12);
        txtDesc.setText(Html.fromHtml(Texts.medalDesc()));
        txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtDesc.setTextColor(Colors.yourMedalsDescription());
        txtDesc.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.medalDesc()));
        txtDesc.setTypeface(AppLoader.fontFamily400);
        txtDesc.setPadding(Theme.depricatedAf(45), Theme.depricatedAf(23), Theme.depricatedAf(45), Theme.depricatedAf(23));
        medalParent.addView(txtDesc, Param.consParam(0, -2, -txtYourMedal.getId(), 0, 0, -1, Theme.depricatedAf(23), Theme.depricatedAf(80), Theme.depricatedAf(80), -1));
        // Medal Recycler View
        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(32);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        medalParent.addView(recyclerView, Param.consParam(-1, -2, -txtDesc.getId(), txtDesc.getId(), txtDesc.getId(), -1, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(20)));
        // Runs before btnReceivedPrize exists, so the adapter build skips the button update, and
        // the enable check below covers it instead.
        setupMedalList();
        // Btn Receiving Prize
        btnReceivedPrize = new SelectorButton(baseActivity);
        btnReceivedPrize.setId(53);
        btnReceivedPrize.setup(Texts.receivePrize(), Colors.btnReceivePrizeHover(), Colors.btnReceivePrizeText(), Colors.receivedPrizeDisabledText(), Colors.yellow100(), Colors.btnReceivePrizeDisabled(), onClickListener);
        btnReceivedPrize.setIcon(R.drawable.ic_gift, Drawables.icReceivePrize());
        // Same rule as the prize tap in handleClick: enabled only when the earned count equals the
        // catalogue size and is non-zero.
        if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0)
            btnReceivedPrize.enable();
        else
            btnReceivedPrize.disable();
        if (FeatureManager.isPrizeEnabled())
            btnReceivedPrize.setVisibility(View.VISIBLE);
        else
            btnReceivedPrize.setVisibility(View.GONE);
        if (FeatureManager.isProfileBannerEnabled())
            imgBanner.setVisibility(View.VISIBLE);
        else
            imgBanner.setVisibility(View.GONE);
        // Added last because it is constrained below the recycler view's id 32.
        medalParent.addView(btnReceivedPrize, Param.consParam(0, -2, -recyclerView.getId(), 0, 0, 0, Theme.depricatedAf(20), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
    }

    /**
     * Only resets the displayed image to the placeholder; DeleteProfileRequestListener clears the
     * stored profile value before calling this.
     */
    public void deleteProfile() {
        imgProfile.setImageResource(R.drawable.ic_user_profile);
    }

    /**
     * Schedules loadProfileImage on AppLoader.handler 100 ms later instead of loading at once.
     */
    public void setProfile() {
        AppLoader.handler.postDelayed(this::loadProfileImage, 100);
    }

    /**
     * Safe to call before the view exists. Through setUpMedalAdapter it also re-evaluates the
     * prize button's enabled state.
     */
    public void notifyDataSetChange() {
        if (recyclerView != null)
            recyclerView.setAdapter(setUpMedalAdapter());
    }

    /**
     * Not null-guarded, so it must only be called after setupView has created levelCardView.
     */
    public void updateLevel() {
        levelCardView.createLevels(baseActivity);
    }

    /**
     * Re-applies the payment, prize and banner feature flags to views that already exist. The
     * identifier and VIP cards are toggled together but guarded only by identifierCardView;
     * setupView creates both in the same pass.
     */
    @Override
    public void reloadFeatures() {
        if (identifierCardView != null) {
            identifierCardView.reloadTextView();
            if (!FeatureManager.isPaymentEnabled()) {
                identifierCardView.setVisibility(View.GONE);
                vipCardView.setVisibility(View.GONE);
            } else {
                identifierCardView.setVisibility(View.VISIBLE);
                vipCardView.setVisibility(View.VISIBLE);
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
        if (vipCardView != null)
            vipCardView.setup();
    }

    /**
     * Re-sets every text from the current account data and Texts, and rebuilds the medal rows so
     * their texts refresh too. The bottom title is updated only when a name exists and the view
     * was created.
     */
    @Override
    public void reloadText() {
        if (txtTopTitle != null) {
            if (AccountManager.getName().isEmpty())
                txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getAccount()));
            else {
                txtTopTitle.setText(Utils.convertToLocaleNumbers(AccountManager.getName()));
                if (txtBottomTitle != null)
                    txtBottomTitle.setText(AccountManager.getAccount());
            }
        }
        if (levelCardView != null)
            levelCardView.reloadTextView();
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
        // Not null-guarded on imgBanner, so this assumes setupView has run; the banner is
        // re-fetched without the cache.
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile()).into(imgBanner).highPriority().noUseCache().start();
        if (txtYourMedal != null)
            txtYourMedal.setText(Html.fromHtml(Texts.yourMedals() + " " + TargetManager.getUserTargetModel().getTranslation()));
        if (txtDesc != null)
            txtDesc.setText(Html.fromHtml(Texts.medalDesc()));
        notifyDataSetChange();
        if (btnReceivedPrize != null)
            btnReceivedPrize.changeText(Texts.receivePrize());
    }

    /**
     * Re-fetches the banner image without the cache, skipping the call when the banner has not
     * been created.
     */
    @Override
    public void invalidateImage() {
        if (imgBanner != null)
            ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile()).into(imgBanner).highPriority().noUseCache().start();
    }

    /**
     * Rebuilds each background drawable from the current Colors values, since the drawables are
     * created from color values and do not follow color changes on their own. The prize button is
     * set up again with the new colors, then its icon, enabled state and visibility steps from
     * setupView are repeated.
     */
    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), true);
        if (parent != null)
            parent.setBackgroundColor(Colors.fourthBackground());
        if (imgHeader != null)
            imgHeader.setBackgroundColor(Colors.profileHeader());
        if (viewCircle1 != null)
            viewCircle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        if (viewCircle2 != null)
            viewCircle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        if (viewCircle3 != null)
            viewCircle3.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        if (viewCircle4 != null)
            viewCircle4.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green90()));
        if (txtTopTitle != null) {
            if (AccountManager.getName().isEmpty())
                txtTopTitle.setTextColor(Colors.whiteProfileTitle());
            else {
                txtTopTitle.setTextColor(Colors.whiteProfileTitle());
                if (txtBottomTitle != null)
                    txtBottomTitle.setTextColor(Colors.whiteProfileTitle());
            }
        }
        if (imgEdit != null)
            ViewStyler.setSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgEdit);
        // Uses Colors.fourthBackground() read now instead of the backgroundColor field that
        // setupView used.
        if (secondParent != null)
            secondParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.fourthBackground()));
        if (levelCardView != null)
            levelCardView.reloadColor();
        if (identifierCardView != null)
            identifierCardView.reloadColor();
        if (vipCardView != null)
            vipCardView.setup();
        ImageLoader.load(baseActivity, BannerManager.getInstance().getBannerProfile()).into(imgBanner).highPriority().noUseCache().start();
        if (medalParent != null)
            medalParent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
        if (txtYourMedal != null)
            txtYourMedal.setTextColor(Colors.yourMedalsText());
        if (txtDesc != null) {
            txtDesc.setTextColor(Colors.yourMedalsDescription());
            txtDesc.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.medalDesc()));
        }
        notifyDataSetChange();
        if (btnReceivedPrize != null) {
            btnReceivedPrize.setup(Texts.receivePrize(), Colors.btnReceivePrizeHover(), Colors.btnReceivePrizeText(), Colors.receivedPrizeDisabledText(), Colors.yellow100(), Colors.btnReceivePrizeDisabled(), onClickListener);
            btnReceivedPrize.setIcon(R.drawable.ic_gift, Drawables.icReceivePrize());
            // setup is called again above, so the enable and visibility state are reapplied here.
            if (userMedals.length() == HamyarDatabase.getInstance().getMedalLanguages().length() && userMedals.length() != 0)
                btnReceivedPrize.enable();
            else
                btnReceivedPrize.disable();
            if (FeatureManager.isPrizeEnabled())
                btnReceivedPrize.setVisibility(View.VISIBLE);
            else
                btnReceivedPrize.setVisibility(View.GONE);
        }
        if (imgBanner != null)
            if (FeatureManager.isProfileBannerEnabled())
                imgBanner.setVisibility(View.VISIBLE);
            else
                imgBanner.setVisibility(View.GONE);
        if (identifierCardView != null)
            identifierCardView.reloadTextView();
    }

    /**
     * The color follows the section under the top edge. The header color is used while
     * secondParent's top is at or below the scroll offset, fourthBackground until medalParent's
     * top is passed, and the medal sheet color after that. Example: secondParent at 900,
     * medalParent at 2000 and a scroll of 1200 gives fourthBackground. It does nothing while
     * hidden or before setupView has created secondParent.
     */
    public void setUpStatusBarColor() {
        if (!isHide && secondParent != null) {
            if ((secondParent.getTop() - scrolledHeight) >= 0)
                Theme.setUpStatusBar(baseActivity, Colors.profileHeader(), !Theme.isLight);
            else if ((medalParent.getTop() - scrolledHeight) >= 0)
                Theme.setUpStatusBar(baseActivity, Colors.fourthBackground(), !Theme.isLight);
            else
                Theme.setUpStatusBar(baseActivity, Colors.bottomSheetBackground(), !Theme.isLight);
        }
    }
}
