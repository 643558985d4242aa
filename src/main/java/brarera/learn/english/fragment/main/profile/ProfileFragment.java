/*
 * Builds and runs the profile screen. It is a scrolling ConstraintLayout built in code, holding
 * the user's photo, name or account, three cards, a banner, and a medal panel that ends in a prize
 * row. onViewFragmentCreate lays everything out from AppLoader's static state. It calls
 * setUpMedalAdapter before building the prize row, so numberMedal is already counted when the
 * row's colors are picked. onClick routes clicks by view id to profile editing, the prize dialog,
 * the banner action or a photo upload. A photo upload goes chooseFile, then onActivityResult, then
 * Upload.startUpload, and finishes in uploadedSuccess; the public refresh methods redraw single
 * parts afterwards.
 */
package brarera.learn.english.fragment.main.profile;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.adapters.MedalAdapter;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.Upload;
import brarera.learn.english.customView.ActivityClickListener;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.dialog.fragment.CertificateDialog;
import brarera.learn.english.dialog.fragment.PrizeDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.model.MedalModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.HashMap;

/**
 * Fragment that builds its whole view tree in code and serves as its own click listener and upload
 * listener, so all clicks and upload callbacks come back to this instance.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, Upload.UploadListener {

    private ImageView imgProfile, imgEdit, imgBanner;
    private TextView txtSmallText, txtBigText;
    /**
     * The layout params are kept as fields so changeInfo can change their margins and width later.
     * The small-text params object is shared by whichever of btnCompleteInfo or txtSmallText is
     * placed in that slot.
     */
    private ConstraintLayout.LayoutParams txtSmallTextParam, txtBigTextParam;
    private HamyarButton btnCompleteInfo;
    /**
     * These are public, so code outside this class can reach the medal panel, the prize row and
     * its progress bar. parentReceivePrize stays null when a prize request has already been sent.
     */
    public ConstraintLayout parentMedal, parentReceivePrize;
    private LevelCardView levelCardView;
    /**
     * Form fields for the profile photo upload, filled before the file chooser opens and passed to
     * Upload.startUpload once a file is picked.
     */
    private HashMap<String, String> infoUploadProfile;
    private TextView txtPrize;
    private RecyclerView recyclerView;
    /**
     * Count of received medals, from 0 to 11, recomputed by every setUpMedalAdapter call. 11 means
     * all medals are earned and unlocks the prize.
     */
    private int numberMedal;
    public ProgressBar progressBar;

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);
        // Logs a "profile" analytics event each time the view is built.
        FirebaseAnalytics.getInstance(activity).logEvent("profile", null);
        NestedScrollView scrollView = new NestedScrollView(activity);
        // The base class's parent layout is wrapped in a NestedScrollView, and the scroll view,
        // not parent, is what this method returns.
        scrollView.addView(parent);
        ImageView imgBackground = new ImageView(activity);
        imgBackground.setImageResource(R.drawable.header_profile);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1));

        imgProfile = new ImageView(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                // Each drawable passed to setImageDrawable is wrapped in a rounded, center-cropped
                // drawable with corner radius Dimen.s1250, so images loaded later come out rounded
                // too.
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ImageView.ScaleType.CENTER_CROP, Dimen.s1250));
            }
        };
        imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The fixed ids are what onClick compares against and what sibling constraints point to.
        // Each id must stay unique among the views those checks and constraints touch.
        imgProfile.setId(20);
        // An empty profile string means no photo has been uploaded, so a bundled placeholder is
        // shown instead of a network load.
        if (AppLoader.profile.isEmpty())
            imgProfile.setImageResource(R.drawable.ic_user_profile);
        else
            ImageLoader.getInstance(activity).load(AppLoader.profile, imgProfile, 3);
        imgProfile.setOnClickListener(this);
        parent.addView(imgProfile, Param.consParam(Dimen.s240, Dimen.s240, 0, -1, 0, -1, Dimen.s55, -1, Dimen.s55, -1));

        // The evidence request text appears only when all three conditions hold: the local
        // database allows it, permission is at least 2, and vip is positive. Its click goes
        // through ActivityClickListener.
        if (AppLoader.sql.canGiveEvidence() && AppLoader.permission >= 2 && AppLoader.vip > 0) {
            TextView txtEvidence = new TextView(activity);
            txtEvidence.setTextColor(Colors.white);
            txtEvidence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtEvidence.setText("درخواست مدرک");
            txtEvidence.setTypeface(AppLoader.regularTypeface);
            txtEvidence.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
            txtEvidence.setOnClickListener(new ActivityClickListener(this));
            parent.addView(txtEvidence, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, -1, -1, Dimen.s55, -1, -1));
        }
        // When there is no name, the small-text slot holds the fixed-width "complete profile"
        // button with a smaller top margin (s10). When there is a name, the slot holds
        // wrap-content account text with a top margin of s20.
        int widthTxtSmall = AppLoader.name.isEmpty() ? Dimen.s400 : WRAP_CONTENT;
        int heightTxtSmall = Dimen.s100;
        txtSmallTextParam = Param.consParam(widthTxtSmall, heightTxtSmall, -1, -1, -imgProfile.getId(), imgProfile.getId(), -1, -1, Dimen.s30, AppLoader.name.isEmpty() ? Dimen.s10 : Dimen.s20);
        txtBigText = new TextView(activity);
        txtBigText.setId(10);
        txtBigText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtBigText.setTypeface(AppLoader.regularTypeface);
        txtBigText.setTextColor(Colors.white);
        // txtBigText uses the same name-dependent top margin. changeInfo later forces this margin
        // to s20 once a name exists.
        txtBigTextParam = Param.consParam(WRAP_CONTENT, MATCH_PARENT, imgProfile.getId(), -1, -imgProfile.getId(), -1, AppLoader.name.isEmpty() ? Dimen.s10 : Dimen.s20, -1, Dimen.s30, -1);
        parent.addView(txtBigText, txtBigTextParam);

        // With no name, the big text shows the account and a complete-info button is offered.
        // Otherwise the name is big, the account is small, and an edit icon sits beside the name.
        if (AppLoader.name.isEmpty()) {
            btnCompleteInfo = new HamyarButton(activity, this, Dimen.s30, Dimen.s55, Colors.white, false);
            btnCompleteInfo.setId(11);
            btnCompleteInfo.setUpImage(Dimen.s35, Dimen.s50, Colors.greenDark);
            btnCompleteInfo.setText("تکمیل پروفایل", Dimen.s41, Colors.greenDark, AppLoader.regularTypeface, false);
            parent.addView(btnCompleteInfo, txtSmallTextParam);
            txtBigText.setText(AppLoader.account);
        } else {
            txtSmallText = new TextView(activity);
            txtSmallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtSmallText.setTypeface(AppLoader.regularTypeface);
            txtSmallText.setTextColor(Colors.whiteGreen);
            txtSmallText.setText(AppLoader.account);
            parent.addView(txtSmallText, txtSmallTextParam);
            txtBigText.setText(AppLoader.name);
            imgEdit = new ImageView(activity);
            imgEdit.setId(21);
            imgEdit.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.whiteLowOpacity));
            imgEdit.setImageResource(R.drawable.ic_edit);
            imgEdit.setOnClickListener(this);
            parent.addView(imgEdit, Param.consParam(Dimen.s75, Dimen.s75, txtBigText.getId(), -1, -txtBigText.getId(), txtBigText.getId(), -1, -1, Dimen.s20, -1));
        }

        // Each of the two side-by-side cards takes half the screen width minus twice Dimen.s39;
        // the shift by one doubles it. For example, a 1080 px screen with s39 at 39 px gives 540 −
        // 78 = 462 px.
        int widthCard = AppLoader.mainWidthScreen / 2 - (Dimen.s39 << 1);

        levelCardView = new LevelCardView(activity);
        levelCardView.setId(30);
        parent.addView(levelCardView, Param.consParam(0, Dimen.s400, -imgProfile.getId(), 0, 0, -1, Dimen.s50, Dimen.s55, Dimen.s55, -1));

        IdentifierCodeCardView identifierCodeCardView = new IdentifierCodeCardView(activity);
        parent.addView(identifierCodeCardView, Param.consParam(widthCard, Dimen.s600, -levelCardView.getId(), levelCardView.getId(), -1, -1, Dimen.s41, -1, -1, -1));

        VipCardView vipCardView = new VipCardView(activity);
        vipCardView.setId(31);
        parent.addView(vipCardView, Param.consParam(widthCard, Dimen.s600, -levelCardView.getId(), -1, levelCardView.getId(), -1, Dimen.s41, -1, -1, -1));

        imgBanner = new ImageView(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ImageView.ScaleType.CENTER_CROP, Dimen.s26));
            }
        };
        imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgBanner.setId(22);
        imgBanner.setOnClickListener(this);
        // The banner image address comes from AppLoader.bannerProfileImage after passing through
        // Utils.configLink. A click on the banner is handled separately, through bannerProfileUrl
        // in eventClick.
        ImageLoader.getInstance(activity).load(Utils.configLink(AppLoader.bannerProfileImage), imgBanner, 3);
        parent.addView(imgBanner, Param.consParam(0, Dimen.s340, -vipCardView.getId(), 0, 0, -1, Dimen.s35, Dimen.s55, Dimen.s55, -1));

        parentMedal = new ConstraintLayout(activity);
        parentMedal.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
        // The medal panel is a white rounded card anchored under the banner. Its children are
        // positioned against each other through the ids set below.
        parent.addView(parentMedal, Param.consParam(0, WRAP_CONTENT, -imgBanner.getId(), imgBanner.getId(), imgBanner.getId(), 0, Dimen.s26, -1, -1, Dimen.s26));

        View dividerTop = new View(activity);
        dividerTop.setId(40);
        dividerTop.setBackground(Theme.createRoundDrawable(Dimen.s30, 0, Colors.yellowDark));
        // The colored header strip is only rounded on one side (radius s30, then 0) and acts as
        // the top of the medal card.
        parentMedal.addView(dividerTop, Param.consParam(MATCH_PARENT, Dimen.s200, 0, 0, 0, -1));

        ImageView imgMedal = new ImageView(activity);
        imgMedal.setId(23);
        imgMedal.setImageResource(R.drawable.ic_medal);
        parentMedal.addView(imgMedal, Param.consParam(Dimen.s75, Dimen.s75, dividerTop.getId(), -1, dividerTop.getId(), dividerTop.getId(), -1, -1, Dimen.s30, -1));

        TextView txtMedal = new TextView(activity);
        txtMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtMedal.setTextColor(Colors.white);
        txtMedal.setText("مدال های شما");
        txtMedal.setTypeface(AppLoader.mediumTypeface);
        parentMedal.addView(txtMedal, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgMedal.getId(), -1, -imgMedal.getId(), imgMedal.getId(), -1, -1, Dimen.s30, -1));

        TextView txtInfoMedal = new TextView(activity);
        txtInfoMedal.setId(12);
        // Html.fromHtml turns the <b> segment into bold text that names the prize button.
        txtInfoMedal.setText(Html.fromHtml("با کسب تمامی مدال ها میتونید جایزه ویژه همیارزبان را درب منزل دریافت کنید. پس از تکمیل مدال ها روی دکمه <b>دریافت جایزه</b> (در پایین صفحه) کلیک کنید."));
        txtInfoMedal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtInfoMedal.setTextColor(Colors.black);
        txtInfoMedal.setTypeface(AppLoader.regularTypeface);
        parentMedal.addView(txtInfoMedal, Param.consParam(0, WRAP_CONTENT, -dividerTop.getId(), 0, 0, -1, Dimen.s26, Dimen.s26, Dimen.s26, -1));

        recyclerView = new RecyclerView(activity);
        recyclerView.setId(32);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter must be built here, before the prize row below, because setUpMedalAdapter
        // sets numberMedal, which the prize row's colors depend on.
        recyclerView.setAdapter(setUpMedalAdapter());
        parentMedal.addView(recyclerView, Param.consParam(MATCH_PARENT, WRAP_CONTENT, -txtInfoMedal.getId(), txtInfoMedal.getId(), txtInfoMedal.getId(), -1, Dimen.s30, -1, -1, -1));

        TextView textView = new TextView(activity);
        textView.setId(41);
        // A long run of dashes in a fixed-height view draws a dashed divider between the medal
        // list and the prize row.
        textView.setText("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
        textView.setTextColor(Colors.black);
        parentMedal.addView(textView, Param.consParam(0, Dimen.s30, -recyclerView.getId(), 0, 0, -1, -1, Dimen.s15, Dimen.s15, -1));


        // Once a prize request has been sent, a static message takes the place of the prize
        // button. In that case parentReceivePrize, txtPrize and progressBar are never created and
        // stay null.
        if (AppLoader.isSendPrizeRequest) {
            TextView txtReguestSended = new TextView(activity);
            txtReguestSended.setTextColor(Colors.black);
            txtReguestSended.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtReguestSended.setGravity(Gravity.CENTER);
            txtReguestSended.setTypeface(AppLoader.regularTypeface);
            txtReguestSended.setText("درخواست شما ثبت شده است.");
            parentMedal.addView(txtReguestSended, Param.consParam(0, Dimen.s170, -textView.getId(), 0, 0, 0, Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26));
        } else {
            // The prize row is green with a yellow icon and white text only when all 11 medals are
            // earned; otherwise it uses gray tones. Either way it stays clickable, and onClick
            // checks the count again.
            if (numberMedal == 11) {
                parentReceivePrize = new ConstraintLayout(activity);
                parentReceivePrize.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
            } else {
                parentReceivePrize = new ConstraintLayout(activity);
                parentReceivePrize.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray50));
            }
            parentReceivePrize.setId(33);
            parentReceivePrize.setOnClickListener(this);
            parentMedal.addView(parentReceivePrize, Param.consParam(0, Dimen.s170, -textView.getId(), 0, 0, 0, Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26));

            ImageView imgPrize = new ImageView(activity);
            imgPrize.setId(24);
            if (numberMedal == 11)
                imgPrize.setColorFilter(Colors.yellow300);
            else
                imgPrize.setColorFilter(Colors.gray500);
            imgPrize.setImageResource(R.drawable.ic_prize);
            // The icon is placed using the float bias overload of consParam with 0.7f.
            parentReceivePrize.addView(imgPrize, Param.consParam(Dimen.s100, Dimen.s100, 0, 0, 0, 0, -1f, 0.7f));

            txtPrize = new TextView(activity);
            txtPrize.setText("دریافت جایزه!!");
            if (numberMedal == 11)
                txtPrize.setTextColor(Colors.white);
            else
                txtPrize.setTextColor(Colors.gray500);
            txtPrize.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
            txtPrize.setTypeface(AppLoader.mediumTypeface, Typeface.BOLD);
            parentReceivePrize.addView(txtPrize, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, -imgPrize.getId(), 0, -1, -1, Dimen.s30, -1));

            progressBar = new ProgressBar(activity);
            progressBar.setVisibility(View.GONE);
            // The progress bar starts hidden and is centered on the prize row through that row's
            // id.
            parentMedal.addView(progressBar, Param.consParam(Dimen.s75, Dimen.s75, parentReceivePrize.getId(), parentReceivePrize.getId(), parentReceivePrize.getId(), parentReceivePrize.getId()));

        }

        return scrollView;
    }

    /**
     * Builds the 11 medal rows in a fixed order and counts how many are received into numberMedal.
     * Ten rows read a boolean flag from shared preferences, defaulting to false. The invite row
     * instead compares AppLoader.numberPresented with 5. A received row gets the enabled icon and
     * an empty call-to-action. A missing one gets the disabled icon and an action label, which is
     * empty for the six level medals. Only the invite row's progress is meaningful; the others use
     * -1.
     */
    private MedalAdapter setUpMedalAdapter() {
        // Captures whether every medal was complete before this recount, so the recolor below only
        // fires when the count has just reached 11.
        boolean needChangeBackground = numberMedal == 11;
        numberMedal = 0;
        MedalModel[] medal = new MedalModel[11];

        MedalModel medal0 = new MedalModel();
        // The assignment inside the condition both stores the preference into isReceived and
        // decides the branch.
        if (medal0.isReceived = AppLoader.sharedPreferences.getBoolean("rate in google play", false)) {
            numberMedal++;
            medal0.image = R.drawable.ic_medal_rate_en;
            medal0.callToActionText = "";
        } else {
            medal0.image = R.drawable.ic_medal_rate_dis;
            medal0.callToActionText = "امتیاز به برنامه";
        }
        medal0.progress = -1;
        medal0.text = "<b><font color ='#000000'>مدال امتیاز </font></b><br><small> به همیارزبان در گوگل پلی امتیاز دهید</small>";
        medal[0] = medal0;

        MedalModel medal1 = new MedalModel();
        if (medal1.isReceived = AppLoader.sharedPreferences.getBoolean("follow instagram", false)) {
            numberMedal++;
            medal1.image = R.drawable.ic_medal_follow_en;
            medal1.callToActionText = "";
        } else {
            medal1.image = R.drawable.ic_medal_follow_dis;
            medal1.callToActionText = "دنبال کردن";
        }
        medal1.progress = -1;
        medal1.text = "<b><font color ='#000000'>مدال شبکه اجتماعی </font></b><br><small>اینستاگرام همیارزبان را دنبال کنید</small>";
        medal[1] = medal1;

        MedalModel medal2 = new MedalModel();
        if (medal2.isReceived = AppLoader.sharedPreferences.getBoolean("complete profile", false)) {
            numberMedal++;
            medal2.image = R.drawable.ic_medal_profile_en;
            medal2.callToActionText = "";
        } else {
            medal2.image = R.drawable.ic_medal_profile_dis;
            medal2.callToActionText = "تکمیل حساب کاربری";
        }
        medal2.progress = -1;
        medal2.text = "<b><font color ='#000000'>مدال حساب کاربری </font></b><br><small>اطلاعات حساب کاربری خود را کامل کنید</small>";
        medal[2] = medal2;

        MedalModel medal3 = new MedalModel();
        if (medal3.isReceived = AppLoader.sharedPreferences.getBoolean("medal a1", false)) {
            numberMedal++;
            medal3.image = R.drawable.ic_medal_a1_en;
            medal3.callToActionText = "";
        } else {
            medal3.image = R.drawable.ic_medal_a1_dis;
            medal3.callToActionText = "";
        }
        medal3.progress = -1;
        medal3.text = "<b><font color ='#000000'>مدال سطح A1</font></b><br><small>سطح A1 را بگذرانید</small>";
        medal[3] = medal3;

        MedalModel medal4 = new MedalModel();
        if (medal4.isReceived = AppLoader.sharedPreferences.getBoolean("medal a2", false)) {
            numberMedal++;
            medal4.image = R.drawable.ic_medal_a2_en;
            medal4.callToActionText = "";
        } else {
            medal4.image = R.drawable.ic_medal_a2_dis;
            medal4.callToActionText = "";
        }
        medal4.progress = -1;
        medal4.text = "<b><font color ='#000000'>مدال سطح A2</font></b><br><small>سطح A2 را بگذرانید</small>";
        medal[4] = medal4;

        MedalModel medal5 = new MedalModel();
        if (medal5.isReceived = AppLoader.sharedPreferences.getBoolean("medal b1", false)) {
            numberMedal++;
            medal5.image = R.drawable.ic_medal_b1_en;
            medal5.callToActionText = "";
        } else {
            medal5.image = R.drawable.ic_medal_b1_dis;
            medal5.callToActionText = "";
        }
        medal5.progress = -1;
        medal5.text = "<b><font color ='#000000'>مدال سطح B1</font></b><br><small>سطح B1 را بگذرانید</small>";
        medal[5] = medal5;

        MedalModel medal6 = new MedalModel();
        if (medal6.isReceived = AppLoader.sharedPreferences.getBoolean("medal b2", false)) {
            numberMedal++;
            medal6.image = R.drawable.ic_medal_b2_en;
            medal6.callToActionText = "";
        } else {
            medal6.image = R.drawable.ic_medal_b2_dis;
            medal6.callToActionText = "";
        }
        medal6.progress = -1;
        medal6.text = "<b><font color ='#000000'>مدال سطح B2</font></b><br><small>سطح B2 را بگذرانید</small>";
        medal[6] = medal6;

        MedalModel medal7 = new MedalModel();
        if (medal7.isReceived = AppLoader.sharedPreferences.getBoolean("medal c1", false)) {
            numberMedal++;
            medal7.image = R.drawable.ic_medal_c1_en;
            medal7.callToActionText = "";
        } else {
            medal7.image = R.drawable.ic_medal_c1_dis;
            medal7.callToActionText = "";
        }
        medal7.progress = -1;
        medal7.text = "<b><font color ='#000000'>مدال سطح C1</font></b><br><small>سطح C1 را بگذرانید</small>";
        medal[7] = medal7;

        MedalModel medal8 = new MedalModel();
        if (medal8.isReceived = AppLoader.sharedPreferences.getBoolean("medal c2", false)) {
            numberMedal++;
            medal8.image = R.drawable.ic_medal_c2_en;
            medal8.callToActionText = "";
        } else {
            medal8.image = R.drawable.ic_medal_c2_dis;
            medal8.callToActionText = "";
        }
        medal8.progress = -1;
        medal8.text = "<b><font color ='#000000'>مدال سطح C2</font></b><br><small>سطح C2 را بگذرانید</small>";
        medal[8] = medal8;

        // The invite medal is earned once numberPresented reaches 5. Its progress
        // field carries the raw count, while the other medals use -1.
        int progressInvate = AppLoader.numberPresented;
        MedalModel medal9 = new MedalModel();
        // For example, numberPresented 3 leaves the medal unreceived with progress 3, while 5 or
        // more marks it received.
        if (medal9.isReceived = progressInvate >= 5) {
            numberMedal++;
            medal9.image = R.drawable.ic_medal_invate_en;
            medal9.callToActionText = "";
        } else {
            medal9.image = R.drawable.ic_medal_invate_dis;
            medal9.callToActionText = "دریافت کد معرفی";
        }
        medal9.progress = progressInvate;
        medal9.text = "<b><font color ='#000000'>مدال معرفی </font></b><br><small> همیارزبان را به ۵ نفر معرفی کنید</small>";
        medal[9] = medal9;

        MedalModel medal10 = new MedalModel();
        if (medal10.isReceived = AppLoader.sharedPreferences.getBoolean("medal gold vip", false)) {
            numberMedal++;
            medal10.image = R.drawable.ic_medal_gold_en;
            medal10.callToActionText = "";
        } else {
            medal10.image = R.drawable.ic_medal_gold_dis;
            // An unreceived subscription medal shows an upgrade label when vip is already
            // positive, and a buy label otherwise.
            if (AppLoader.vip > 0)
                medal10.callToActionText = "ارتقا حساب کاربری";
            else
                medal10.callToActionText = "خرید اشتراک طلایی";
        }
        medal10.progress = -1;
        medal10.text = "<b><font color ='#000000'>مدال اشتراک </font></b><br><small>اشتراک طلایی همیارزبان را تهیه کنید</small>";
        medal[10] = medal10;

        // All medals have just been completed: switch the prize button to its enabled look
        if (!needChangeBackground && parentReceivePrize != null && txtPrize != null && numberMedal == 11) {
            parentReceivePrize.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
            txtPrize.setTextColor(Colors.white);
        }

        return new MedalAdapter(medal, activity, this);
    }

    @Override
    public void onClick(View v) {
        // Since && binds tighter than ||, this reads as "the complete-info button was clicked, or
        // the edit icon was clicked". Each side is null-guarded because only one of these views
        // may exist.
        if (btnCompleteInfo != null && btnCompleteInfo.getId() == v.getId() || imgEdit != null && imgEdit.getId() == v.getId()) {
            EditProfileFragment profileFragment = new EditProfileFragment();
            profileFragment.setProfileFragment(this);
            // The edit screen gets a reference to this fragment before it is pushed with scale
            // animations.
            activity.pushFragment(profileFragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
        } else if (parentReceivePrize != null && parentReceivePrize.getId() == v.getId()) {
            // numberMedal holds the count from the most recent setUpMedalAdapter run.
            if (numberMedal != 11)
                activity.showToast("برای دریافت جایزه باید تمامی مدال ها را کسب کنید");
            else {
                PrizeDialog prizeDialog = new PrizeDialog();
                prizeDialog.show(getChildFragmentManager(), null);
            }
        } else if (v.getId() == imgBanner.getId()) {
            eventClick(AppLoader.bannerProfileUrl);
        } else if (v.getId() == imgProfile.getId()) {
            // A new form map is built for each photo tap, holding the upload endpoint and account.
            // 518 is the request code handed to the file chooser.
            infoUploadProfile = new HashMap<>(6);
            infoUploadProfile.put("url", "https://api.example/version2.1.7/upload_profile.php");
            infoUploadProfile.put("account", AppLoader.account);
            Upload.chooseFile(activity, 518);
        }
    }

    // Web links are opened; image links are loaded into the banner
    private void eventClick(String url) {
        if (url.startsWith("http") && (!url.endsWith("png") && !url.endsWith("jpg")))
            ImportantIntent.openLink(activity, url);
        else if (url.startsWith("http") && (url.endsWith("png") || url.endsWith("jpg")))
            ImageLoader.getInstance(activity).load(url, imgBanner, 3);
    }

    /**
     * Moves the header into its "has a name" layout in place, creating the small account text and
     * the edit icon only if they don't exist yet. It then refreshes the name in MainFragment's
     * menu, which requires the parent fragment to be a MainFragment.
     */
    public void changeInfo() {
        // The button is hidden, not removed, so it keeps its place in the view tree.
        if (btnCompleteInfo != null && btnCompleteInfo.getVisibility() == View.VISIBLE) {
            btnCompleteInfo.setVisibility(View.GONE);
            txtBigText.setTypeface(AppLoader.regularTypeface);
        }
        txtBigTextParam.topMargin = Dimen.s20;
        txtBigText.setLayoutParams(txtBigTextParam);
        if (txtSmallText == null) {
            txtSmallText = new TextView(activity);
            txtSmallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtSmallText.setTextColor(Colors.whiteGreen);
            // The small text reuses the params object that held the button, so its width must go
            // from the fixed s400 back to wrap-content. Because the object is shared, the change
            // also applies to the hidden button.
            txtSmallTextParam.width = WRAP_CONTENT;
            parent.addView(txtSmallText, txtSmallTextParam);
        }
        if (imgEdit == null) {
            imgEdit = new ImageView(activity);
            imgEdit.setId(21);
            imgEdit.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.whiteLowOpacity));
            imgEdit.setImageResource(R.drawable.ic_edit);
            imgEdit.setOnClickListener(this);
            parent.addView(imgEdit, Param.consParam(Dimen.s65, Dimen.s65, txtBigText.getId(), -1, -txtBigText.getId(), txtBigText.getId(), -1, -1, Dimen.s20, -1));
        }
        ((MainFragment) getParentFragment()).setNameInMenu();
        txtSmallText.setText(AppLoader.account);
        txtBigText.setText(AppLoader.name);
    }

    /**
     * Forwards to the level card so it can redraw its level.
     */
    public void updateLevel() {
        levelCardView.updateLevel(activity);
    }

    public void setProfile(String imageUrl) {
        ImageLoader.getInstance(activity).load(imageUrl, imgProfile, 3);
    }

    /**
     * Rebuilds the whole adapter rather than notifying the existing one, which also recounts
     * numberMedal and may recolor the prize row. It does nothing before the view is built.
     */
    public void notifyDataSetChange() {
        if (recyclerView != null) {
            recyclerView.setAdapter(setUpMedalAdapter());
        }
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        // Rebuilds the form map if it is missing, since this callback can arrive without the tap
        // that normally fills it. Neither requestCode nor resultCode is checked; the picked Uri is
        // turned into a file path for the upload.
        if (infoUploadProfile == null) {
            infoUploadProfile = new HashMap<>(6);
            infoUploadProfile.put("url", "https://api.example/version2.1.7/upload_profile.php");
            infoUploadProfile.put("account", AppLoader.account);
        }
        Upload.startUpload(this, activity, ImportantIntent.getPath(activity, data.getData()), infoUploadProfile);
    }

    @Override
    public void onHideChange(boolean hidden) {

    }

    @Override
    public void uploadFailed() {

    }

    @Override
    public void uploadedSuccess(String url) {
        activity.showToast("پروفایل آپلود شد");
        // The name returned by the server is appended to the profile directory path. The result is
        // stored globally, pushed to MainFragment's menu, and loaded into the rounded photo view.
        AppLoader.profile = "https://api.example/version2.1.7/profile/" + url;
        ((MainFragment) getParentFragment()).setProfile(AppLoader.profile);
        ImageLoader.getInstance(activity).load(AppLoader.profile, imgProfile, 3);
    }

    /**
     * Opens the certificate dialog in this fragment's child fragment manager.
     */
    private void showCertificate(View view) {
        CertificateDialog dialog = new CertificateDialog();
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Static entry point that lets code outside this class open the certificate dialog for a given
     * fragment through the private showCertificate.
     */
    public static void showCertificateDialog(ProfileFragment fragment, View view) {
        fragment.showCertificate(view);
    }
}
