/*
 * Builds, entirely in code, a referral screen. It has a header image, a raised white card and a
 * green share button anchored below the card. The card holds a back arrow, a title, a banner, an
 * explanatory paragraph and a tappable box showing AppLoader.identifierCode beside a copy badge.
 * onViewFragmentCreate creates the views, stores the three clickable ones in fields and registers
 * this fragment as their listener. onClick tells them apart by id, so those fields must be set
 * before any click can arrive. Tapping the code box copies it to the clipboard, the share button
 * passes HamyarText.shareBody to ImportantIntent.shareText, and the back arrow or system back pops
 * the fragment.
 */
package brarera.learn.english.fragment.main.profile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;

public class IdentifierCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are assigned in onViewFragmentCreate and read in onClick. onClick compares ids,
     * so the three clickable views must keep distinct ids (30, 31 and 20).
     */
    private ConstraintLayout parentIdentifier, parentShare;
    private ImageView imgBack;

    @Override
    public void onClick(View v) {
        // Only the three views given this listener can call onClick, so only their ids need to be
        // told apart here.
        if (v.getId() == imgBack.getId()) {
            activity.popFragment(true);
        } else if (v.getId() == parentIdentifier.getId()) {
            // The code is read from AppLoader at tap time, not from the text shown in the box.
            copy(activity, AppLoader.identifierCode);
        } else if (v.getId() == parentShare.getId()) {
            ImportantIntent.shareText(activity, HamyarText.shareBody);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The status bar is recolored each time the view is built, and onHideChange repeats this
        // when the fragment is shown again.
        Theme.setUpStatusBar(activity, Colors.greenDark, true);
        parent.setBackgroundColor(Colors.whiteLow);
        ImageView imgHeader = new ImageView(activity);
        imgHeader.setImageResource(R.drawable.header_profile);
        imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgHeader, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1));

        ConstraintLayout parentMain = new ConstraintLayout(activity);
        // An explicit id is required because parentShare is constrained to parentMain by id.
        // Without it, getId would return View.NO_ID.
        parentMain.setId(32);
        parentMain.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
        // A raised Z makes the card draw above siblings with lower Z, such as the header image.
        parentMain.setTranslationZ(Dimen.s15);
        parent.addView(parentMain, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.s75, Dimen.s65, Dimen.s65, -1));


        imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setOnClickListener(this);
        imgBack.setImageResource(R.drawable.ic_line_arrow_left);
        imgBack.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
        parentMain.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s20, Dimen.s30, -1, -1));

        TextView txtTitle1 = new TextView(activity);
        // Ids 10, 21 and 12 on this title, the banner and the paragraph are set so each following
        // view can be anchored to the one above it. Param.consParam receives these ids negated.
        txtTitle1.setId(10);
        // The br tag puts the small line and the bold line on separate lines, and both are
        // centered by the gravity below.
        txtTitle1.setText(Html.fromHtml("<small>با معرفی دوستان خود</small><br><b>هدیه بگیرید</b>"));
        txtTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        txtTitle1.setTextColor(Colors.black);
        txtTitle1.setGravity(Gravity.CENTER);
        // Adds a fixed s15 pixels between lines, with a multiplier of 1.
        txtTitle1.setLineSpacing(Dimen.s15, 1);
        txtTitle1.setTypeface(AppLoader.mediumTypeface);
        parentMain.addView(txtTitle1, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.s75, -1, -1, -1));

        ImageView imgBanner = new ImageView(activity);
        imgBanner.setId(21);
        imgBanner.setImageResource(R.drawable.banner_identifier);
        parentMain.addView(imgBanner, Param.consParam(0, Dimen.s430, -txtTitle1.getId(), 0, 0, -1, Dimen.s75, Dimen.s55, Dimen.s55, -1));

        TextView txtTitle2 = new TextView(activity);
        txtTitle2.setId(12);
        txtTitle2.setText("با معرفی ۵ نفر به کلمه‌نو، میتونید مدال معرفی را دریافت کنید و یک قدم به جایزه نزدیک تر شوید. کافی است کد معرف خود را برای دوستانتان بفرستید و آن‌ها کد شما را به عنوان معرف در منوی کشویی وارد کنند.");
        txtTitle2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtTitle2.setGravity(Gravity.CENTER);
        txtTitle2.setTextColor(Colors.gray800);
        txtTitle2.setTypeface(AppLoader.regularTypeface);
        parentMain.addView(txtTitle2, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -imgBanner.getId(), 0, 0, -1, Dimen.s35, Dimen.s55, Dimen.s100, -1));

        // The whole box is the click target, not only the copy badge inside it.
        parentIdentifier = new ConstraintLayout(activity);
        parentIdentifier.setId(30);
        parentIdentifier.setOnClickListener(this);
        parentIdentifier.setBackground(Theme.createBorderRoundDrawable(Colors.yellowDark, Colors.yellow20, Dimen.s30, Dimen.s20, Dimen.s10));
        parentMain.addView(parentIdentifier, Param.consParam(0, Dimen.s180, -txtTitle2.getId(), 0, 0, 0, Dimen.s75, Dimen.s65, Dimen.s100, Dimen.s75));

        // The copy badge has no click listener, so a tap on it falls through to parentIdentifier
        // and still copies the code.
        FrameLayout frameCopy = new FrameLayout(activity);
        frameCopy.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellow200));
        parentIdentifier.addView(frameCopy, Param.consParam(Dimen.s260, Dimen.s140, 0, -1, 0, 0, -1, -1, Dimen.s20, -1));

        ImageView imgCopy = new ImageView(activity);
        imgCopy.setId(20);
        imgCopy.setImageResource(R.drawable.ic_copy);
        frameCopy.addView(imgCopy, Param.frameParam(Dimen.s75, Dimen.s75, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Dimen.s30, 0));

        TextView txtCopy = new TextView(activity);
        txtCopy.setId(10);
        txtCopy.setText("کپی");
        txtCopy.setTypeface(AppLoader.regularTypeface);
        txtCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtCopy.setTextColor(Colors.black);
        frameCopy.addView(txtCopy, Param.frameParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, 0, Dimen.s30, 0));

        TextView txtIdentifier = new TextView(activity);
        txtIdentifier.setId(11);
        txtIdentifier.setTypeface(AppLoader.regularTypeface);
        // Shows the code as it was when the screen was built.
        txtIdentifier.setText(AppLoader.identifierCode);
        txtIdentifier.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtIdentifier.setTextColor(Colors.yellowDark);
        parentIdentifier.addView(txtIdentifier, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0, -1, Dimen.s55, -1, -1));


        // The share button is added to the outer parent rather than to parentMain, and it is
        // positioned against parentMain's id 32.
        parentShare = new ConstraintLayout(activity);
        parentShare.setId(31);
        parentShare.setOnClickListener(this);
        parentShare.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.greenDark));
        parent.addView(parentShare, Param.consParam(0, Dimen.s130, -1, parentMain.getId(), parentMain.getId(), 0, -1, -1, -1, Dimen.s80));

        ImageView imgShare = new ImageView(activity);
        imgShare.setId(22);
        imgShare.setImageResource(R.drawable.ic_share_code);
        parentShare.addView(imgShare, Param.consParam(Dimen.s75, Dimen.s75, 0, -1, 0, 0, -1, -1, Dimen.s200, -1));

        TextView txtShare = new TextView(activity);
        txtShare.setId(14);
        txtShare.setText("اشتراک گذاری لینک معرفی");
        txtShare.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtShare.setTextColor(Colors.white);
        txtShare.setTypeface(AppLoader.regularTypeface);
        parentShare.addView(txtShare, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -1, -imgShare.getId(), 0, -1, -1, Dimen.s30, -1));
        // Returns the inherited parent container with the header, card and share button attached.
        return parent;
    }

    @Override
    public void onBackPressed() {
        // System back does the same as the back arrow.
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hid) {
        // When hid is false, the fragment is visible again, so the green status bar set in
        // onViewFragmentCreate is restored.
        if (!hid) {
            Theme.setUpStatusBar(activity, Colors.greenDark, true);
        }
    }

    /**
     * The code is used both as the clip label and as its text, and a toast then confirms the copy.
     */
    private static void copy(BaseActivity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
        activity.showToast("کد معرفی کپی شد");
    }

}
