/*
 * Hosts the app's main screen: a header with menu button and title, four bottom tabs shown as
 * child fragments in one container, and a side drawer menu built in code. The bottom navigation
 * calls onNavigationChangeFragment, which shows or creates the new tab's fragment and then hides
 * the old one. The flags isHome, isBook, isStudyPlan and isProfile record the current tab so that
 * onHideChange can restore the status bar and swap the study plan fragment when this screen
 * becomes visible again. The drawer is built 520 ms after the view, and onClick ignores every
 * click until it exists. A profile photo goes through chooseFile, onActivityResult, Upload and
 * then uploadedSuccess.
 */
package brarera.learn.english.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import navigation.DrawerMenuView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme.ImageRoundDrawable;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.Upload;
import brarera.learn.english.connection.Upload.UploadListener;
import brarera.learn.english.customView.BottomNavigation;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.bottom.FirstInterDialog;
import brarera.learn.english.dialog.bottom.IdentifierCodeDialog;
import brarera.learn.english.dialog.bottom.SupportDialog;
import brarera.learn.english.dialog.bottom.UpdateDialog;
import brarera.learn.english.dialog.fragment.ApplyDialog;
import brarera.learn.english.dialog.fragment.GuideDialog;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.dialog.fragment.ReceiveKeyDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.GuideFragment;
import brarera.learn.english.fragment.exam.PlacementFragment;
import brarera.learn.english.fragment.main.book.BookFragment;
import brarera.learn.english.fragment.main.profile.ProfileFragment;
import brarera.learn.english.fragment.main.studyPlan.PreviewStudyPlanFragment;
import brarera.learn.english.fragment.main.studyPlan.StartStudyPlanFragment;
import brarera.learn.english.fragment.main.studyPlan.StudyPlanFragment;
import brarera.learn.english.fragment.signIn.SignInManagerFragment;
import brarera.learn.english.fragment.skill.vocab.ParentVocabFragment;
import brarera.learn.english.fragment.ticket.NewTicketFragment;
import brarera.learn.english.fragment.ticket.TicketsFragment;
import brarera.learn.english.fragment.vip.PaymentsFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.listener.OnChangeNavigation;
import brarera.learn.english.model.RangeModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.HashMap;

import text.TextFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.handlerCompile;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.Theme.createRoundSelectorDrawable;
import static brarera.learn.english.Theme.setUpStatusBar;
import static brarera.learn.english.Utils.convertToPersianNumbers;
import static brarera.learn.english.Utils.getPermissionColor;
import static brarera.learn.english.Utils.getPermissionTitle;
import static brarera.learn.english.connection.Upload.chooseFile;
import static brarera.learn.english.ui.common.customAnimation.HamyarAnimation.translateYAndAlphaAnimation;
import static brarera.learn.english.staticField.Dimen.s100;
import static brarera.learn.english.staticField.Dimen.s110;
import static brarera.learn.english.staticField.Dimen.s120;
import static brarera.learn.english.staticField.Dimen.s200;
import static brarera.learn.english.staticField.Dimen.s220;
import static brarera.learn.english.staticField.Dimen.s26;
import static brarera.learn.english.staticField.Dimen.s30;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s5;
import static brarera.learn.english.staticField.Dimen.s50;
import static brarera.learn.english.staticField.Dimen.s80;

/**
 * Acts as the listener for the bottom navigation (OnChangeNavigation), for clicks on its own views
 * and drawer rows (OnClickListener), and for profile photo uploads (UploadListener).
 */
public class MainFragment extends BaseFragment implements OnChangeNavigation, OnClickListener, UploadListener {

    //region variable
    private ImageView imgMenu, imgProfile;
    /**
     * Frame with id 30 holding every tab fragment; the child fragment transactions in this class
     * add fragments to it by that id.
     */
    private FrameLayout containerView;
    private DrawerLayout drawerLayout;
    private DrawerMenuView navigationMenu;
    /**
     * Created lazily the first time tab 3 opens, so callers such as updateLevel must allow for
     * null.
     */
    public ProfileFragment profileFragment;
    /**
     * Holds whichever study plan screen is current: StartStudyPlanFragment,
     * PreviewStudyPlanFragment or StudyPlanFragment, chosen from the "study plan created"
     * preference and AppLoader.vip. It is replaced, not reused, when those conditions change.
     */
    private BaseFragment startStudyPlanFragment;
    private BookFragment bookFragment;
    /**
     * Created eagerly because tab 0 is shown first; onViewFragmentCreate adds it to the container.
     */
    public HomeFragment homeFragment = new HomeFragment();
    /**
     * Upload parameters (target URL and account) passed to Upload.startUpload; rebuilt on each
     * profile click so the current account is used.
     */
    private HashMap<String, String> infoUploadProfile;
    private TextView txtTitle, txtAccount;
    /**
     * Key counter in the header; only created when AppLoader.vip is 0, so it stays null for VIP
     * users.
     */
    public TextView txtKey;
    /**
     * Key badge container, also only created when AppLoader.vip is 0, which is why goneHeader and
     * visibleHeader null-check it.
     */
    private ConstraintLayout parentKey;
    private BottomNavigation bottomNavigation;
    /**
     * isCreateMenu becomes true once the delayed drawer build finishes; the other four flags
     * mirror the selected tab and exactly one is true after each tab change.
     */
    private boolean
            isCreateMenu,
            isHome = true,
            isBook = false,
            isStudyPlan = false,
            isProfile = false
    ;

    //    endregion variable
    private ScrollView createNavigationMenu() {
        ConstraintLayout constraintLayout;
        // Builds the drawer content: profile photo, account name, a divider, eleven clickable rows
        // and the version and terms texts under them. The scroll view wraps one ConstraintLayout
        // so a long menu can scroll on short screens; over-scroll glow is disabled.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        constraintLayout = new ConstraintLayout(activity);
        scrollView.addView(constraintLayout, MATCH_PARENT, WRAP_CONTENT);

        // Every drawable set on this view, including ones ImageLoader delivers later, is wrapped
        // in an ImageRoundDrawable, so the photo is always drawn rounded and centre-cropped.
        imgProfile = new ImageView(activity) {

            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s1250));
            }
        };
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Id 21 lets txtAccount and the divider be constrained relative to the photo.
        imgProfile.setId(21);
        imgProfile.setOnClickListener(this);
        // onClick switches on content descriptions, so "Profile" is what routes a photo tap to the
        // upload flow.
        imgProfile.setContentDescription("Profile");
        if (AppLoader.profile != null && AppLoader.profile.isEmpty()) {
            imgProfile.setImageResource(R.drawable.ic_user_profile);
        } else {
            ImageLoader.getInstance(activity).load(AppLoader.profile, imgProfile, 3);
        }
        // Requires AppLoader.profile to be set before the menu is built; here an empty profile
        // string shows the default user icon and anything else is handed to ImageLoader.
        constraintLayout.addView(imgProfile, Param.consParam(s200, s200, 0, 0, -1, -1, s100, s50, -1, -1));

        txtAccount = new TextView(activity);
        txtAccount.setId(10);
        txtAccount.setTypeface(AppLoader.regularTypeface);
        txtAccount.setGravity(Gravity.CENTER);
        txtAccount.setLineSpacing(Dimen.s10, 1);
        txtAccount.setTextColor(Colors.black);
        txtAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // Fills txtAccount before it is added; setNameInMenu needs txtAccount to be non-null, so
        // it cannot be called before this point.
        setNameInMenu();
        constraintLayout.addView(txtAccount, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgProfile.getId(), -imgProfile.getId(), -1, -1, s26, s26, -1, -1));

        View view = new View(activity);
        view.setId(131);
        view.setBackgroundColor(Colors.gray100);
        // Divider with id 131; the first menu row is constrained beneath it.
        constraintLayout.addView(view, Param.consParam(0, s5, -imgProfile.getId(), 0, 0, -1, s50, s50, s50, -1));

        // Parallel to textId: icon i belongs to label i, so both arrays must keep the same length
        // and order when rows are added or moved.
        int[] resImgId = {
                R.drawable.ic_vip,
                R.drawable.ic_placement_test,
                R.drawable.ic_saved_word,
                R.drawable.ic_identifier_code,
                R.drawable.ic_payments,
                R.drawable.ic_support,
                R.drawable.ic_rate,
                R.drawable.ic_share,
                R.drawable.ic_update,
                R.drawable.ic_guide,
                R.drawable.ic_logout,
        };

        String[] textId =
                {
                        "خرید اشتراک ویژه",
                        "آزمون تعیین سطح",
                        "جعبه لغات",
                        "کدمعرف",
                        "تراکنش ها",
                        "پشتیبانی",
                        "امتیاز به برنامه",
                        "اشتراک گذاری",
                        "بروزرسانی",
                        "راهنمای اپلیکیشن",
                        "خروج"
                };
        // Each row gets id 132 + i, so the eleven rows take ids 132 to 142. Each row is
        // constrained under the view whose id is one less, which chains the first row (132) to the
        // divider (131) and every later row to the row above it.
        for (int i = 0; i < textId.length; i++) {
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setId(132 + i);
            if (frameLayout.getId() == 132)
                frameLayout.setBackground(createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            else {
                frameLayout.setBackground(createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            }
            // The label doubles as the content description, and onClick matches these exact
            // strings, so renaming a label here also requires renaming its case in onClick.
            frameLayout.setContentDescription(textId[i]);
            frameLayout.setOnClickListener(this);
            // The first row gets a larger top margin (s50) to separate it from the divider; the
            // rest use s5.
            constraintLayout.addView(frameLayout, Param.consParam(Dimen.s780, Dimen.s120, -(frameLayout.getId() - 1), 0, 0, -1, frameLayout.getId() == 132 ? Dimen.s50 : Dimen.s5, -1, -1, -1));

            ImageView img = new ImageView(activity);
            img.setImageResource(resImgId[i]);
            frameLayout.addView(img, Param.frameParam(Dimen.s90, Dimen.s90, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s50, 0));

            TextView textView = new TextView(activity);
            textView.setText(textId[i]);
            // Only the first row (id 132) has red text; all other labels are black.
            if (frameLayout.getId() == 132)
                textView.setTextColor(Colors.red900);
            else {
                textView.setTextColor(Colors.black);
            }
            textView.setTypeface(AppLoader.regularTypeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            frameLayout.addView(textView, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s160, 0));
        }
        // Shows AppLoader.myVersion below the last row, which has id 142.
        TextView villageName = new TextView(activity);
        villageName.setText(AppLoader.myVersion);
        villageName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        villageName.setTypeface(AppLoader.regularTypeface);
        villageName.setTextColor(Colors.gray600);
        // 142 is the id of the last menu row (132 + 10), so this text and the terms link below
        // always sit under the final entry; adding rows requires updating this anchor.
        constraintLayout.addView(villageName, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 142, 0, -1, -1, Dimen.s150, s50, -1, -1));

        TextView txtPrivacy = new TextView(activity);
        String stringPrivacy = "قوانین و مقررات";
        txtPrivacy.setText(stringPrivacy);
        txtPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtPrivacy.setText(Html.fromHtml("<font color='#10DA83'><a href='https://app-backend.example/privacy.html'>قوانین و مقررات</a></font>"));
        // LinkMovementMethod makes the anchor in the HTML text clickable; without it the link
        // would render but not open.
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        txtPrivacy.setTypeface(AppLoader.regularTypeface);
        txtPrivacy.setTextColor(Colors.greenSite);
        constraintLayout.addView(txtPrivacy, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 142, -1, 0, 0, Dimen.s140, -1, s50, s50));

        // Set last so onClick only starts handling clicks once every menu view exists.
        isCreateMenu = true;
        return scrollView;
    }

    private void exit() {
        // Asks for confirmation before logging out; only the yes action changes anything.
        QuestionDialog dialog = new QuestionDialog();
        dialog.setData(R.drawable.ic_logout, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>شما هر زمان که بخواهید می‌توانید دوباره وارد شوید.</small></font> ");
        dialog.setOnYesClickListener(v -> {
            // Clears the account, removes this screen from the activity stack and opens sign-in,
            // in that order, so the main screen does not stay under the sign-in screen.
            AppLoader.exitAccount(activity, null);
            activity.popFragment(false);
            activity.pushFragment(new SignInManagerFragment(), null);
        });
        dialog.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Returns a greeting for the header. A non-empty "homeSentences" preference always wins;
     * otherwise the hour from PersianDate picks the text. Examples: hour 5 gives "Good Midnight",
     * 11 "Good Morning", 15 "Good Afternoon", and 16 or later "Good Evening".
     */
    public static String getTitleText() {
        String homeSentence = AppLoader.sharedPreferences.getString("homeSentences", "");
        int hour = PersianDate.getHour();
        if (homeSentence.isEmpty()) {
            if (hour < 6) {
                homeSentence = "Good Midnight";
            } else if (hour < 12) {
                homeSentence = "Good Morning";
            } else if (hour < 16) {
                homeSentence = "Good Afternoon";
            } else {
                homeSentence = "Good Evening";
            }
        }
        return homeSentence;
    }

    /**
     * Hides the header for the study plan and profile tabs, which draw their own top area.
     */
    private void goneHeader() {
        imgMenu.setVisibility(View.GONE);
        txtTitle.setVisibility(View.GONE);
        if (parentKey != null) {
            parentKey.setVisibility(View.GONE);
        }
    }

    private void visibleHeader() {
        imgMenu.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.VISIBLE);
        if (parentKey != null) {
            parentKey.setVisibility(View.VISIBLE);
        }
    }

    private void support() {
        // Two support choices: the first opens a new ticket when no tickets are stored locally and
        // otherwise opens the ticket list; the second opens a Telegram chat.
        SupportDialog dialog = new SupportDialog(activity);
        dialog.setAction1(() -> {
            if (AppLoader.sql.readTicket().size() == 0) {
                activity.pushFragment(new NewTicketFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
            } else {
                activity.pushFragment(new TicketsFragment(), "Ticket", R.anim.scale_open_transition, R.anim.scale_exit_transition);
            }
        });
        dialog.setAction2(() -> ImportantIntent.openTelegram(activity, "tg://resolve?domain=AppHelpDesk"));
        dialog.setTexts("پشتیبانی", "ارسال تیکت", "پیام در تلگرام");
        dialog.setImage(R.drawable.ic_send_ticket, R.drawable.ic_telegram, Dimen.s100, Dimen.s100, Colors.greenSite);
        dialog.setContentView(new ConstraintLayout(activity));
        dialog.show();
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // Builds the upload parameters if the photo was picked before they were ever set, for
        // example after this fragment was recreated, so Upload never receives null.
        if (infoUploadProfile == null) {
            infoUploadProfile = new HashMap<>(6);
            infoUploadProfile.put("url", "https://app-backend.example/version2.1.7/upload_profile.php");
            infoUploadProfile.put("account", AppLoader.account);
        }
        // A cancelled picker returns null data; nothing is uploaded then. The selected content Uri
        // is turned into a file path before upload, and the outcome comes back through
        // uploadedSuccess or uploadFailed.
        if (data == null) return;
        Upload.startUpload(this, activity, ImportantIntent.getPath(activity, data.getData()), infoUploadProfile);
    }

    //region onClick
    @Override
    public void onClick(View view) {
        // Ignores every click until the delayed drawer build has run. Id 20 is the header menu
        // button; every other view is dispatched by its content description, and views without one
        // are ignored.
        if (isCreateMenu) {
            int id = view.getId();
            switch (id) {
                case 20: {
                    // The drawer is attached with Gravity.LEFT in onViewFragmentCreate, so it must
                    // be opened from the same side.
                    drawerLayout.openDrawer(Gravity.LEFT, true);
                    break;
                }
                default: {
                    if (view.getContentDescription() == null) return;
                    switch (view.getContentDescription().toString()) {
                        case "Profile": {
                            if (AppLoader.isConnect) {
                                // Rebuilds the upload info with the current account before opening
                                // the picker with request code 7272; onPermissionResult reuses the
                                // same code if a permission request interrupts this.
                                infoUploadProfile = new HashMap<>(6);
                                infoUploadProfile.put("url", "https://app-backend.example/version2.1.7/upload_profile.php");
                                infoUploadProfile.put("account", AppLoader.account);
                                chooseFile(activity, 7272);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }

                        case "آزمون تعیین سطح": {
                            if (AppLoader.isConnect) {
                                activity.pushFragment(new PlacementFragment(), null);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "خرید اشتراک ویژه": {
                            if (AppLoader.isConnect) {
                                // VipFragment reads these static fields, so they must be set
                                // before the fragment is pushed; CALL_TO_ACTION records that the
                                // purchase screen was opened from this menu.
                                VipFragment.DEFAULT = AppLoader.defaultVipEnable;
                                VipFragment.CALL_TO_ACTION = "hamber menu";
                                activity.pushFragment(new VipFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "کدمعرف": {
                            IdentifierCodeDialog dialog = new IdentifierCodeDialog(activity);
                            dialog.setContentView(new ConstraintLayout(activity));
                            dialog.show();
                            break;
                        }
                        case "تراکنش ها": {
                            if (AppLoader.isConnect) {
                                activity.pushFragment(new PaymentsFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "پشتیبانی": {
                            support();
                            break;
                        }
                        case "امتیاز به برنامه": {
                            if (AppLoader.isConnect) {
                                // Marks a rating request only if the user has not already been
                                // recorded as rating; the store page opens either way.
                                if (!AppLoader.sharedPreferences.getBoolean("rate in google play", false)) {
                                    AppLoader.editor.putBoolean("request rate", true).apply();
                                }
                                ImportantIntent.openLink(activity, "https://play.google.com/store/apps/details?id=brarera.learn.english");
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "اشتراک گذاری": {
                            if (AppLoader.isConnect) {
                                ImportantIntent.shareText(activity, "برای دانلود اپلیکیشن همیارزبان روی لینک زیر کلیک کنید:\nhttps://play.google.com/store/apps/details?id=brarera.learn.english");
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "بروزرسانی": {
                            if (AppLoader.isConnect) {
                                new ApplyDialog().show(activity.getSupportFragmentManager(), null);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "راهنمای اپلیکیشن": {
                            if (AppLoader.isConnect) {
                                activity.pushFragment(new GuideFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
                            } else {
                                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                            }
                            break;
                        }
                        case "جعبه لغات": {
                            // An empty word box only shows a toast; otherwise the vocab screen
                            // opens with null lesson info.
                            if (AppLoader.sql.readLeitner().length == 0) {
                                activity.showToast("جعبه لغات خالی است");
                            } else {
                                ParentVocabFragment fragment = new ParentVocabFragment();
                                fragment.setLessonInfo(null);
                                activity.pushFragment(fragment, null);
                            }
                            break;
                        }
                        case "خروج":
                            exit();
                            break;
                    }
                    break;
                }
            }
        }
    }
    //    endregion onClick

    @Override
    public void onHideChange(boolean hidden) {
        // The drawer view is hidden together with this fragment so it does not stay drawn over
        // another screen; this only happens while the drawer is open.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            if (hidden)
                navigationMenu.setVisibility(View.GONE);
            else
                navigationMenu.setVisibility(View.VISIBLE);
        }
        // When this screen becomes visible again, the status bar colour and icon mode are restored
        // for whichever tab the flags say is selected.
        if (!hidden) {
            if (isHome) {
                setUpStatusBar(activity, Colors.whiteLow, false);
            } else if (isBook) {
                setUpStatusBar(activity, Colors.whiteLow, false);
            } else if (isStudyPlan) {
                if (startStudyPlanFragment instanceof StartStudyPlanFragment)
                    setUpStatusBar(activity, Colors.whiteLow, false);
                else
                    setUpStatusBar(activity, Colors.blackLowOpacity, true);
            } else if (isProfile) {
                setUpStatusBar(activity, Colors.greenHeader, true);
            }
        }
        // Re-checks the study plan screen each time visibility changes, because a plan may have
        // been created or reset, or VIP status may have changed, on another screen.
        if (isStudyPlan) {
            boolean studyPlanCreated = AppLoader.sharedPreferences.getBoolean("study plan created", false);
            boolean notInstanceStudyPlan = !(startStudyPlanFragment instanceof StudyPlanFragment);
            boolean studyPlanReset = AppLoader.sharedPreferences.getBoolean("study plan reset", false);

            if (AppLoader.vip > 0) {
                // Because && binds tighter than ||, this reads (created and not already
                // StudyPlanFragment) or reset. Example: VIP user, plan created, current screen is
                // Preview, so it is replaced by StudyPlanFragment.
                if (studyPlanCreated && notInstanceStudyPlan || studyPlanReset) {
                    if (startStudyPlanFragment != null) {
                        // The reset flag is cleared before the swap so one reset triggers exactly
                        // one rebuild.
                        AppLoader.editor.putBoolean("study plan reset", false).apply();
                        getChildFragmentManager().beginTransaction().remove(startStudyPlanFragment).commit();
                        startStudyPlanFragment = new StudyPlanFragment();
                        getChildFragmentManager().beginTransaction().add(containerView.getId(), startStudyPlanFragment).commit();
                    }
                } else {
                    // Without a swap, the current study plan screen just follows this fragment's
                    // visibility.
                    if (startStudyPlanFragment != null) {
                        if (hidden)
                            startStudyPlanFragment.hideFragment(getChildFragmentManager(), true);
                        else
                            startStudyPlanFragment.showFragment(getChildFragmentManager(), true);
                    }
                }
            } else {
                // Non-VIP path: a created plan (or a reset) is shown as PreviewStudyPlanFragment.
                if (studyPlanCreated && !(startStudyPlanFragment instanceof PreviewStudyPlanFragment) || studyPlanReset) {
                    if (startStudyPlanFragment != null) {
                        AppLoader.editor.putBoolean("study plan reset", false).apply();
                        getChildFragmentManager().beginTransaction().remove(startStudyPlanFragment).commit();
                        startStudyPlanFragment = new PreviewStudyPlanFragment();
                        getChildFragmentManager().beginTransaction().add(containerView.getId(), startStudyPlanFragment).commit();
                    }
                } else {
                    // No plan and no reset, but the full plan screen is still showing (for example
                    // VIP ended), so it falls back to StartStudyPlanFragment.
                    if (startStudyPlanFragment instanceof StudyPlanFragment) {
                        getChildFragmentManager().beginTransaction().remove(startStudyPlanFragment).commit();
                        startStudyPlanFragment = new StartStudyPlanFragment();
                        getChildFragmentManager().beginTransaction().add(containerView.getId(), startStudyPlanFragment).commit();
                    }
                }
            }
        }
    }

    @Override
    public void onNavigationChangeFragment(int newIndex, int oldIndex) {
        // Re-selecting the current tab does nothing. Otherwise the new tab is shown or created
        // first and the old tab hidden second, with header visibility, tab flags and status bar
        // updated to match.
        if (newIndex == oldIndex) return;
        switch (newIndex) {
            case 0:
                visibleHeader();
                isHome = true;
                isBook = false;
                isStudyPlan = false;
                isProfile = false;
                // Layout is suppressed while the home list is shown and released 25 ms later
                // through handlerCompile, so the list does not lay out during the show.
                if (homeFragment.recyclerView != null)
                    homeFragment.recyclerView.suppressLayout(true);

                homeFragment.showFragment(getChildFragmentManager(), true);
                if (homeFragment.recyclerView != null)
                    handlerCompile.postDelayed(() -> homeFragment.recyclerView.suppressLayout(false), 25);
                setUpStatusBar(activity, Colors.whiteLow, false);
                break;
            case 1:
                visibleHeader();
                isHome = false;
                isBook = true;
                isStudyPlan = false;
                isProfile = false;
                // The book tab is created on first visit and added to the container; later visits
                // only show the existing instance.
                if (bookFragment == null) {
                    bookFragment = new BookFragment();
                    getChildFragmentManager().beginTransaction().add(containerView.getId(), bookFragment).commit();
                } else {
                    bookFragment.showFragment(getChildFragmentManager(), true);
                }
                setUpStatusBar(activity, Colors.whiteLow, false);
                break;
            case 2:
                goneHeader();
                isHome = false;
                isBook = false;
                isStudyPlan = true;
                isProfile = false;
                if (startStudyPlanFragment == null) {
                    // Picks the first study plan screen: plan created and vip above 0 gives
                    // StudyPlanFragment; plan created otherwise gives PreviewStudyPlanFragment; no
                    // plan gives StartStudyPlanFragment.
                    if (AppLoader.sharedPreferences.getBoolean("study plan created", false) && AppLoader.vip > 0) {
                        startStudyPlanFragment = new StudyPlanFragment();
                    } else if (AppLoader.sharedPreferences.getBoolean("study plan created", false)) {
                        startStudyPlanFragment = new PreviewStudyPlanFragment();
                    } else {
                        startStudyPlanFragment = new StartStudyPlanFragment();
                    }
                    getChildFragmentManager().beginTransaction().add(containerView.getId(), startStudyPlanFragment).commit();
                } else {
                    startStudyPlanFragment.showFragment(getChildFragmentManager(), true);
                }
                // Only the start screen uses the light status bar; the preview and full plan
                // screens use the dark translucent bar.
                if (startStudyPlanFragment instanceof StartStudyPlanFragment)
                    setUpStatusBar(activity, Colors.whiteLow, false);
                else
                    setUpStatusBar(activity, Colors.blackLowOpacity, true);
                break;
            case 3:
                goneHeader();
                isHome = false;
                isBook = false;
                isStudyPlan = false;
                isProfile = true;
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                    getChildFragmentManager().beginTransaction().add(containerView.getId(), profileFragment).commit();
                } else {
                    profileFragment.showFragment(getChildFragmentManager(), true);
                }
                setUpStatusBar(activity, Colors.greenHeader, true);
                break;
        }
        // Hides the previous tab's fragment; tabs that were never created are null and skipped,
        // except home, which always exists.
        switch (oldIndex) {
            case 0:
                homeFragment.hideFragment(getChildFragmentManager(), true);
                break;
            case 1:
                if (bookFragment != null)
                    bookFragment.hideFragment(getChildFragmentManager(), true);
                break;
            case 2:
                if (startStudyPlanFragment != null) {
                    startStudyPlanFragment.hideFragment(getChildFragmentManager(), true);
                }
                break;
            case 3:
                if (profileFragment != null)
                    profileFragment.hideFragment(getChildFragmentManager(), true);
                break;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Stays 0 unless the key badge is built; then it holds the badge id 545, so the title is
        // constrained against the badge instead of the parent.
        int englishFont = 0;
        // Logs a "startApp" analytics event each time this view is built.
        FirebaseAnalytics.getInstance(activity).logEvent("startApp", null);
        parent.setBackgroundColor(Colors.whiteLow);

        imgMenu = new ImageView(activity);
        imgMenu.setId(20);
        imgMenu.setImageResource(R.drawable.ic_menu);
        imgMenu.setBackgroundResource(R.drawable.ripple_radius);
        // Id 20 is what onClick matches to open the drawer.
        imgMenu.setOnClickListener(MainFragment.this);
        parent.addView(imgMenu, Param.consParam(s120, s120, 0, 0, -1, -1, s35, s45, -1, -1));

        containerView = new FrameLayout(activity);
        containerView.setId(30);
        containerView.startAnimation(translateYAndAlphaAnimation(Dimen.s155, 0f, 0f, 1f, 300));
        // The container sits under the menu button and leaves s180 at the bottom for the bottom
        // navigation.
        parent.addView(containerView, Param.consParam(MATCH_PARENT, 0, -imgMenu.getId(), 0, 0, 0, -1, -1, -1, Dimen.s180));
        // Home is added right away so tab 0 has content before any navigation event.
        getChildFragmentManager().beginTransaction().add(containerView.getId(), homeFragment).commit();

        // The key badge is only built for non-VIP users (vip equal to 0); tapping it explains that
        // a new key arrives each day.
        if (AppLoader.vip == 0) {
            parentKey = new ConstraintLayout(activity);
            parentKey.setId(545);
            parentKey.setOnClickListener(v -> activity.showToast("شما هر روز یک کلید جدید دریافت می‌کنید"));
            parentKey.setBackground(createRoundDrawable(Dimen.radius, Dimen.radius, Colors.yellow100));
            parent.addView(parentKey, Param.consParam(s220, s110, imgMenu.getId(), -1, 0, imgMenu.getId(), -1, -1, s35, -1));

            ImageView imgKey = new ImageView(activity);
            imgKey.setImageResource(R.drawable.ic_key);
            parentKey.addView(imgKey, Param.consParam(s80, s35, 0, 0, -1, 0, -1, s30, -1, -1));

            txtKey = new TextView(activity);
            txtKey.setTypeface(AppLoader.regularTypeface);
            txtKey.setText(String.valueOf(AppLoader.numberKeys));
            txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
            parentKey.addView(txtKey, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, 0, -1, -1, s30, -1));
            englishFont = 545;
        }

        txtTitle = new TextView(activity);
        txtTitle.setText(getTitleText());
        txtTitle.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
        parent.addView(txtTitle, Param.consParam(0, Dimen.s220, imgMenu.getId(), -imgMenu.getId(), -englishFont, -1, Dimen.s26, Dimen.s39, s45, -1));

        drawerLayout = new DrawerLayout(activity);
        // DrawerLayout becomes the root and holds the main layout; the drawer panel is added later
        // as its second child.
        drawerLayout.addView(parent);

        // The bottom navigation reports tab changes back to this fragment through
        // onNavigationChangeFragment.
        bottomNavigation = new BottomNavigation(activity, this);
        parent.addView(bottomNavigation, Param.consParam(0, WRAP_CONTENT, -1, 0, 0, 0));

        // Delayed by 520 ms so the first frame and the entry animation are not held up by building
        // the drawer and showing dialogs.
        handlerCompile.postDelayed(() -> {
            navigationMenu = new DrawerMenuView(activity);
            navigationMenu.setBackgroundColor(Colors.white);
            navigationMenu.addView(createNavigationMenu(), -2, -2);
            navigationMenu.setOnClickListener(MainFragment.this);
            navigationMenu.setMinimumHeight(AppLoader.heightScreen + Dimen.s100);
            // The drawer takes 70% of screen width, for example 1080 px gives 756 px, and attaches
            // to the left edge; -2 is WRAP_CONTENT for the menu content.
            drawerLayout.addView(navigationMenu, new DrawerLayout.LayoutParams(AppLoader.widthScreen * 7 / 10, WRAP_CONTENT, Gravity.LEFT));

            // The received-keys dialog is shown only when some keys arrived and the count differs
            // from AppLoader.baseGiveKey.
            if (AppLoader.numberReceiveKey > 0 && AppLoader.numberReceiveKey != AppLoader.baseGiveKey) {
                new ReceiveKeyDialog().setNumberKey(AppLoader.numberReceiveKey).show(getChildFragmentManager(), "");
            }

            // The guide is shown once, then the static flag is cleared so a rebuilt main screen
            // does not show it again.
            if (SignInManagerFragment.isNewUser) {
                showGuideFragment(activity);
                SignInManagerFragment.isNewUser = false;
            }
            // The current version is saved before comparing, so the update dialog appears only
            // once per version. An empty last version (first run with this preference) skips
            // rangeUpdate entirely.
            String lastVersion = AppLoader.sharedPreferences.getString("version", "");
            AppLoader.editor.putString("version", AppLoader.myVersion).apply();
            if (!AppLoader.myVersion.equals(lastVersion)) {
                if (!lastVersion.isEmpty()) {
                    rangeUpdate(activity, AppLoader.myVersion, lastVersion);
                }
            }
        }, 520);

        return drawerLayout;
    }

    /**
     * Shows the name, or the account if no name is set; an account starting with "09" goes through
     * convertToPersianNumbers. The permission title follows on a second line in the colour from
     * getPermissionColor.
     */
    public void setNameInMenu() {
        String userName;

        if (TextUtils.isEmpty(AppLoader.name)) {
            if (AppLoader.account.startsWith("09")) {
                userName = convertToPersianNumbers(AppLoader.account);
            } else {
                userName = AppLoader.account;
            }
        } else {
            userName = AppLoader.name;
        }

        // Names longer than 22 characters become their first 21 characters plus an ellipsis; a
        // 30-character name is shown as 22 characters.
        if (userName.length() > 22) {
            userName = userName.substring(0, 21) + "…";
        }

        userName = TextFormatter.format(userName, "<br><font color ='")
                .append(getPermissionColor()).append("'><small>")
                .append(getPermissionTitle()).append("</small></font>").toString();
        // The text is HTML, so the line break and font colour tags are rendered by Html.fromHtml.
        txtAccount.setText(Html.fromHtml(userName));
    }

    public void setProfile(String url) {
        // Loads into the drawer photo, so it needs createNavigationMenu to have run first, because
        // imgProfile is null until then.
        ImageLoader.getInstance(activity).load(url, imgProfile, 3);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void updateLevel() {
        // The home fragment always exists; the profile fragment is updated only once tab 3 has
        // been opened.
        homeFragment.updateLevel();
        if (profileFragment != null) {
            profileFragment.updateLevel();
        }
    }

    public void updateTitle(String title, float percent) {
        // Setting the same title again is skipped; percent is only written to the log and does not
        // change the text.
        if (txtTitle.getText().toString().equals(title)) return;
        Log.i("TAG", "updateTitle - percent: " + percent);
        txtTitle.setText(title);
    }

    public void forceClickToStudyPlan(int position) {
        // Switching tabs goes through the bottom navigation, not directly to
        // onNavigationChangeFragment.
        bottomNavigation.clicked(position);
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. A denial shows a toast; a grant, or an empty result
        // array, opens the file picker with request code 7272.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            activity.showToast("برای دسترسی به این بخش باید این دسترسی را بدهید");
        else
            Upload.chooseFile(activity, 7272);
    }

    /**
     * A previous version not starting with '2' wipes the local app database and the "user"
     * preferences before asking the server for update ranges.
     */
    private static void rangeUpdate(BaseActivity activity, String version, String lastVersionCode) {
        if (lastVersionCode.isEmpty() || lastVersionCode.charAt(0) != '2') {
            activity.deleteDatabase("db-local-app-data");
            activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().apply();
        }
        ApiClient.retrofitService.rangesUpdate(version)
                .enqueue(new Callback<RangeModel[]>() {

                    @Override
                    public void onResponse(Call<RangeModel[]> call, Response<RangeModel[]> response) {
                        // Any server response, even one with a null body, opens the update dialog
                        // for the new version; a network failure shows nothing.
                        UpdateDialog dialog = new UpdateDialog(activity, version, 3, response.body());
                        dialog.setContentView(new ConstraintLayout(activity));
                        dialog.show();
                    }

                    @Override
                    public void onFailure(Call<RangeModel[]> call, Throwable t) {
                    }
                });
    }

    public static void showFirstInterDialog(BaseActivity activity) {
        FirstInterDialog dialog = new FirstInterDialog(activity);
        // Not cancelable, so it cannot be dismissed by back press or outside touch; it must close
        // through its own controls.
        dialog.setCancelable(false);
        dialog.setContentView(new ConstraintLayout(activity));
        dialog.show();
    }

    private static void showGuideFragment(BaseActivity activity) {
        new GuideDialog().show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public void uploadedSuccess(String fileName) {
        activity.showToast("پروفایل آپلود شد");
        // The stored profile URL is built from the server's file name and then pushed to the
        // profile tab, if created, and to the drawer photo.
        AppLoader.profile = "https://app-backend.example/version2.1.7/profile/" + fileName;
        if (profileFragment != null)
            profileFragment.setProfile(AppLoader.profile);
        ImageLoader.getInstance(activity).load(AppLoader.profile, imgProfile, 3);
        // Padding is cleared so the uploaded photo fills the round frame.
        imgProfile.setPadding(0, 0, 0, 0);
    }

    @Override
    public void uploadFailed() {
    }
}
