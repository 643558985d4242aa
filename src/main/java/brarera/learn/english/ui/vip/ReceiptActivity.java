/*
 * Shows the outcome of a VIP purchase on a screen built entirely in code, from purchase details
 * saved in shared preferences. onCreate picks a package description and permission level from
 * those values. If the intent's "result" extra is true, checkPayRequest sends the purchase over
 * the socket and saveResult, posted through the shared handler, fills the card in green on "ok" or
 * falls back to failedUi in red; otherwise failedUi runs at once. A dual purchase adds a
 * second-user button, and its dialog callback updates the shared second-user string and the two
 * parallel dual lists. Static flags tell other code whether this screen is up and whether a
 * support ticket was already sent.
 */
package brarera.learn.english.ui.vip;

import static brarera.learn.english.AppLoader.editor;
import static brarera.learn.english.AppLoader.handler;
import static brarera.learn.english.AppLoader.mediumTypeface;
import static brarera.learn.english.AppLoader.myDualAuthorities;
import static brarera.learn.english.AppLoader.myDualPaymentsName;
import static brarera.learn.english.AppLoader.secondUsers;
import static brarera.learn.english.AppLoader.sharedPreferences;
import static brarera.learn.english.staticField.HamyarColors.blackToolbarBackground;
import static brarera.learn.english.staticField.HamyarColors.bottomSheetBackground;
import static brarera.learn.english.staticField.HamyarColors.bottomSheetTitle;
import static brarera.learn.english.staticField.HamyarColors.btnLoginDisabledBackground;
import static brarera.learn.english.staticField.HamyarColors.green100;
import static brarera.learn.english.staticField.HamyarColors.introDescription;
import static brarera.learn.english.staticField.HamyarColors.receiptFailedBackground;
import static brarera.learn.english.staticField.HamyarColors.receiptSuccessBackground;
import static brarera.learn.english.staticField.HamyarColors.red2;
import static brarera.learn.english.staticField.HamyarColors.secondBackground;
import static brarera.learn.english.staticField.HamyarColors.yellow100;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Param.frameParam;
import static brarera.learn.english.ui.common.Theme.createBorderRoundDrawable;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.Theme.getAf;
import static brarera.learn.english.ui.common.Theme.setUpStatusBar;
import static brarera.learn.english.ui.dialog.bottom.SupportDialog.phoneNumber;
import static brarera.learn.english.utils.Utils.convertToPersianNumbers;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.schedule.date.PersianDate;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.HamyarDimen;
import brarera.learn.english.staticField.HamyarDrawable;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.circleProgressBar.CircleProgressBar;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.dialog.bottom.SecondUserDialog;
import brarera.learn.english.ui.dialog.bottom.SupportDialog;
import brarera.learn.english.ui.ticket.NewTicketFragment;
import brarera.learn.english.ui.ticket.TicketsFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

public class ReceiptActivity extends BaseActivity {

    /**
     * Set true before super.onCreate and cleared both in returnHome and in onDestroy, so it covers
     * the whole time this screen exists.
     */
    public static boolean isReceiptActivityUp;
    /**
     * Reset to false on each onCreate; onNewTicketRequested reads it to choose between opening a
     * new ticket form and listing existing tickets.
     */
    public static boolean isTicketSent;
    private ColoredButton btnSecondUser, btnReturnHome;
    private CircleProgressBar circleProgressBar;
    private View viewBottom, priceBackground;
    private View viewCircle1, viewCircle2, viewCircle3, viewCircle4;
    private ImageView imgStatus;
    private TextView txtStatus, txtPayDetail, txtInfo, txtDescription;
    /**
     * Read when the activity instance is constructed, before onCreate, and sent as the first
     * payload value in checkPayRequest; an empty string when nothing was stored.
     */
    private String authority = sharedPreferences.getString("authority pay", ""), date, discount, callToAction;
    private ConstraintLayout parent, cardParent;
    /**
     * convertFrom is -1 for a plain purchase and 1 or 2 for an upgrade; isDual equals 1 only for a
     * dual purchase; permission stays 0 when the stored vip value matches no package.
     */
    private int convertFrom, isDual, price, vip, permission = 0;
    private String infoPackage = "";

    /**
     * Retry shows the spinner again and re-sends the same request; the support callback is left
     * empty.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = new FailedConnectionDialog.FailedConnectionDialogListener() {
        @Override
        public void onDialogTryAgainClickedListener() {
            circleProgressBar.setVisibility(View.VISIBLE);
            checkPayRequest();
        }

        @Override
        public void onDialogSupportClickedListener() {

        }
    };

    private SecondUserDialog.SecondUserDialogListener secondUserDialogListener = new SecondUserDialog.SecondUserDialogListener() {
        @Override
        public void onDialogSecondUserAddedListener(@NotNull String second_user, @NotNull String authority) {
            onSecondUserAdded(second_user, authority);
        }

        @Override
        public void onDialogCancelListener() {

        }
    };

    /**
     * Runs when the second-user dialog reports a user added: the second-user button goes away and
     * the return-home button is restyled to full width. The new user is appended to the
     * comma-separated list, e.g. "a" plus "b" gives "a,b", or just "b" when the list was empty.
     * The two dual lists are index-aligned, so the authority must be present in myDualAuthorities
     * for the paired removal to hit the right entries.
     */
    private void onSecondUserAdded(@NonNull String second_user, @NonNull String authority) {
        parent.removeView(btnSecondUser);
        btnReturnHome.setup(HamyarText.returnHome(), HamyarColors.btnLoginEnabledText, HamyarColors.btnTransparentHover, green100, HamyarDimen.fontSize18, 0, false, v -> returnHome());
        btnReturnHome.setLayoutParams(consParam(0, -2, -1, 0, 0, 0, -1, getAf(80), getAf(80), getAf(80)));

        AppLoader.secondUsers = (!secondUsers.isEmpty() ? secondUsers + "," + second_user : second_user);

        if (!myDualAuthorities.isEmpty())
            editor.putString("highlight", HamyarText.secondUserMenu()).apply();
        else
            editor.putString("highlight", HamyarText.payVip()).apply();

        int index = myDualAuthorities.indexOf(authority);

        myDualAuthorities.remove(index);
        myDualPaymentsName.remove(index);
    }

    /**
     * Back goes only to the current fragment; with no fragment pushed nothing happens, so the
     * screen itself is left through returnHome.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentFragment() != null)
            getCurrentFragment().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Flag is raised before super.onCreate so code running inside BaseActivity.onCreate
        // already sees this screen as up.
        isReceiptActivityUp = true;
        super.onCreate(savedInstanceState);
        isTicketSent = false;

        // Views that others are constrained against get fixed ids here, because consParam refers
        // to anchors by id.
        mainParent = new FrameLayout(this);
        mainParent.setId(30);
        mainParent.setBackgroundColor(secondBackground);
        setContentView(mainParent);

        // The spinner is shown alone while parent stays GONE; both paths below remove it once a
        // result is known.
        circleProgressBar = new CircleProgressBar(this);
        mainParent.addView(circleProgressBar, frameParam(-2, -2, Gravity.CENTER));

        parent = new ConstraintLayout(this);
        parent.setVisibility(View.GONE);
        mainParent.addView(parent, -1, -1);

        // isDual decides both the "dual" suffix on the description and, later, whether the
        // second-user buttons appear.
        isDual = sharedPreferences.getInt("is dual", -1);

        Toolbar toolbar = new Toolbar(this, HamyarText.receiptPage(), HamyarColors.coloredToolbarText, HamyarColors.blackToolbarBackground, HamyarColors.toolbarBackHover);
        toolbar.setId(40);
        toolbar.hideImgBack();
        parent.addView(toolbar, consParam(0, -2, 0, 0, 0, -1));

        cardParent = new ConstraintLayout(this);
        cardParent.setId(31);
        cardParent.setBackground(createRoundDrawable(getAf(33), getAf(33), bottomSheetBackground));
        parent.addView(cardParent, consParam(0, -2, -toolbar.getId(), 0, 0, -1, getAf(80), getAf(80), getAf(80), -1));

        imgStatus = new ImageView(this);
        imgStatus.setId(20);
        cardParent.addView(imgStatus, consParam(-2, -2, cardParent.getId(), cardParent.getId(), cardParent.getId(), -1));

        viewCircle1 = new View(this);
        cardParent.addView(viewCircle1, consParam(getAf(20), getAf(20), imgStatus.getId(), -imgStatus.getId(), -1, imgStatus.getId(), -getAf(150), -getAf(20), -1, -1));

        viewCircle2 = new View(this);
        cardParent.addView(viewCircle2, consParam(getAf(20), getAf(20), imgStatus.getId(), -imgStatus.getId(), -1, imgStatus.getId(), getAf(70), -getAf(40), -1, -1));

        viewCircle3 = new View(this);
        cardParent.addView(viewCircle3, consParam(getAf(10), getAf(10), imgStatus.getId(), -1, -imgStatus.getId(), imgStatus.getId(), -getAf(270), -1, -getAf(20), -1));

        viewCircle4 = new View(this);
        cardParent.addView(viewCircle4, consParam(getAf(10), getAf(10), imgStatus.getId(), -1, -imgStatus.getId(), imgStatus.getId(), getAf(40), -1, -getAf(40), -1));

        txtStatus = new TextView(this);
        txtStatus.setId(10);
        txtStatus.setTypeface(mediumTypeface, Typeface.BOLD);
        txtStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, HamyarDimen.fontSize16);
        cardParent.addView(txtStatus, consParam(-2, -2, -imgStatus.getId(), imgStatus.getId(), imgStatus.getId(), -1, -getAf(140), -1, -1, -1));

        txtInfo = new TextView(this);
        txtInfo.setId(11);
        txtInfo.setGravity(Gravity.RIGHT);
        txtInfo.setTypeface(mediumTypeface);
        txtInfo.setTextColor(introDescription);
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, HamyarDimen.fontSize16);
        txtInfo.setLineSpacing(2.5f, 1);
        txtInfo.setElevation(10);
        cardParent.addView(txtInfo, consParam(-2, -2, -txtStatus.getId(), -1, 0, -1, getAf(135), -1, HamyarDimen.m40, -1));

        priceBackground = new View(this);
        cardParent.addView(priceBackground, consParam(0, getAf(160), txtInfo.getId(), 0, 0, txtInfo.getId()));

        txtPayDetail = new TextView(this);
        txtPayDetail.setId(12);
        txtPayDetail.setGravity(Gravity.LEFT);
        txtPayDetail.setTypeface(mediumTypeface);
        txtPayDetail.setTextColor(bottomSheetTitle);
        txtPayDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, HamyarDimen.fontSize18);
        cardParent.addView(txtPayDetail, consParam(-2, -2, -txtStatus.getId(), 0, -1, -1, getAf(130), HamyarDimen.m40, -1, -1));

        txtDescription = new TextView(this);
        txtDescription.setId(13);
        txtDescription.setGravity(Gravity.RIGHT);
        txtDescription.setTypeface(mediumTypeface);
        txtDescription.setTextColor(bottomSheetTitle);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, HamyarDimen.fontSize18);
        cardParent.addView(txtDescription, consParam(0, -2, -txtInfo.getId(), 0, 0, -1, HamyarDimen.m16, HamyarDimen.m40, HamyarDimen.m40, -1));

        viewBottom = new View(this);
        cardParent.addView(viewBottom, consParam(getAf(300), getAf(10), -txtDescription.getId(), 0, 0, 0, getAf(140), -1, -1, -1));

        // Every purchase detail comes from shared preferences, while the date is today's formatted
        // Persian date.
        convertFrom = sharedPreferences.getInt("convertFrom", -1);
        date = PersianDate.standardFormatDate();
        price = sharedPreferences.getInt("price pay", 0);
        discount = sharedPreferences.getString("discount", "");
        callToAction = sharedPreferences.getString("call to action pay", "");
        vip = sharedPreferences.getInt("vip pay", 0);

        // Example: vip 365 with isDual 1 and convertFrom -1 gives the silver description plus the
        // dual suffix and permission 2. A vip value other than 90, 365 or 500 leaves infoPackage
        // empty and permission 0.
        if (convertFrom == -1)
            switch (vip) {
                case 90:
                    infoPackage = isDual == 1 ? HamyarText.descBronzePay() + " " + HamyarText.dual() : HamyarText.descBronzePay();
                    permission = 1;
                    break;
                case 365:
                    infoPackage = isDual == 1 ? HamyarText.descSilverPay() + " " + HamyarText.dual() : HamyarText.descSilverPay();
                    permission = 2;
                    break;
                case 500:
                    infoPackage = isDual == 1 ? HamyarText.descGoldenPay() + " " + HamyarText.dual() : HamyarText.descGoldenPay();
                    permission = 3;
                    break;
            }
        else {
            // Any conversion ends in the gold package
            permission = 3;
            // A convertFrom value other than 1 or 2 still yields permission 3 but leaves
            // infoPackage empty.
            switch (convertFrom) {
                case 1:
                    infoPackage = HamyarText.convertFromBronzeToGold();
                    break;

                case 2:
                    infoPackage = HamyarText.convertFromSilverToGold();
                    break;
            }
        }

        // Permission never drops: a user already at 3 who buys the 90 package (level 1) keeps 3,
        // so the assignment in saveResult cannot downgrade them.
        if (permission < AppLoader.permission)
            permission = AppLoader.permission;

        // The extras bundle is read without a null check, so the launching intent must carry them.
        // A false result skips the server and shows the failure card straight away.
        Bundle bundle = getIntent().getExtras();
        if (bundle.getBoolean("result"))
            checkPayRequest();
        else {
            parent.setVisibility(View.VISIBLE);
            mainParent.removeView(circleProgressBar);
            failedUi();
        }
    }

    private void checkPayRequest() {
        // Re-reads the same preference into a local that shadows the field, for the payload below.
        int isDual = sharedPreferences.getInt("is dual", -1);

        // The stored price is multiplied by ten before sending, e.g. 5000 is sent as 50000; the
        // remaining values go in the fixed order authority, price, 0, date, vip, discount, call to
        // action, isDual, convertFrom.
        EmitManager.getInstance(this).emit("myket", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket response, Object... data) {
                // saveResult changes views, so it is posted through the shared handler rather than
                // run inside the socket callback.
                handler.post(() -> saveResult(data));

            }

            @Override
            public void onFailure() {
                // Only the spinner is hidden and parent stays GONE, so the dialog's retry is the
                // way on; without a FragmentManager no dialog appears and the screen stays blank.
                circleProgressBar.setVisibility(View.GONE);
                FragmentManager fm = getFM();
                if (fm != null)
                    new FailedConnectionDialog().setup(failedConnectionDialogListener).show(fm, null);
            }
        }, authority, price * 10, 0, date, vip, discount, callToAction, isDual, convertFrom);
    }

    /**
     * Reveals the card and drops the spinner before anything else, so the screen is never left
     * blank whatever the answer is.
     */
    private void saveResult(Object... data) {
        parent.setVisibility(View.VISIBLE);
        mainParent.removeView(circleProgressBar);

        FragmentManager fm = getFM();
        // The gold medal check uses AppLoader.permission before this purchase's permission is
        // applied below, and shows only while the "v" preference is not 1.
        if (fm != null && sharedPreferences.getInt("v", -1) != 1 && AppLoader.permission == 3)
            new MedalDialog().setup(R.drawable.ic_medal_gold_en, "v").show(fm, null);
        // Only the exact string "ok" as the first response value counts as success; any other
        // value goes to failedUi.
        if (data[0].toString().equals("ok")) {
            // After success the global permission takes the level chosen in onCreate and the
            // purchased vip value is added to the running AppLoader.vip total.
            mHelper.queryInventoryAsync(inventoryListener);
            AppLoader.permission = permission;
            AppLoader.vip += vip;
            imgStatus.setImageResource(HamyarDrawable.imgSuccessPay);
            viewBottom.setBackground(createRoundDrawable(getAf(20), getAf(20), 0, 0, green100));
            viewCircle1.setBackground(createRoundDrawable(getAf(20), getAf(20), green100));
            viewCircle2.setBackground(createBorderRoundDrawable(green100, 0, getAf(20)));
            viewCircle3.setBackground(createRoundDrawable(getAf(20), getAf(20), green100));
            viewCircle4.setBackground(createRoundDrawable(getAf(20), getAf(20), green100));
            priceBackground.setBackgroundColor(receiptSuccessBackground);
            txtStatus.setText(HamyarText.successPay());
            txtStatus.setTextColor(green100);
            txtPayDetail.setText(Html.fromHtml(HamyarText.getSuccessPayDetail(price)));
            txtInfo.setText(Html.fromHtml(HamyarText.payInfo()));
            txtDescription.setText(convertToPersianNumbers(infoPackage));

            // For a dual purchase the payment title and the last authority are added to the two
            // lists in one step, keeping them index-aligned for onSecondUserAdded. Two buttons,
            // ids 53 and 54, each take a width of the screen width minus getAf(195), halved, and
            // sit side by side at the bottom.
            if (isDual == 1) {
                myDualPaymentsName.add(Utils.getPermissionTitleForSecondUser(vip));
                myDualAuthorities.add(sharedPreferences.getString("lastAuthorityPay", ""));

                editor.putString("highlight", HamyarText.secondUserMenu()).apply();

                btnSecondUser = new ColoredButton(this);
                btnSecondUser.setId(53);
                btnSecondUser.setup(HamyarText.secondUserMenu(), HamyarColors.btnLoginEnabledText, HamyarColors.btnLoginHover,
                        green100, HamyarDimen.fontSize18, 0, true, v -> showSecondUserDialog());
                parent.addView(btnSecondUser, consParam((AppLoader.widthScreen - getAf(195)) / 2, -2, -1, -1, 0, 0, -1, -1, getAf(80), getAf(80)));

                btnReturnHome = new ColoredButton(this);
                btnReturnHome.setId(54);
                btnReturnHome.setup(HamyarText.returnHome(), HamyarColors.skipAndSupportBtnText, HamyarColors.btnTransparentHover,
                        btnLoginDisabledBackground, HamyarDimen.fontSize18, 0, true, v -> returnHome());
                parent.addView(btnReturnHome, consParam((AppLoader.widthScreen - getAf(195)) / 2, -2, -1, 0, -1, 0, -1, getAf(80), -1, getAf(80)));
            } else {
                // A single purchase gets one full-width return-home button; it reuses id 53, free
                // because btnSecondUser is not created on this path.
                btnReturnHome = new ColoredButton(this);
                btnReturnHome.setId(53);
                btnReturnHome.setup(HamyarText.returnHome(), HamyarColors.btnLoginEnabledText, HamyarColors.btnTransparentHover, green100, HamyarDimen.fontSize18, 0, false, v -> returnHome());
                parent.addView(btnReturnHome, consParam(0, -2, -1, 0, 0, 0, -1, getAf(80), getAf(80), getAf(80)));
            }
        } else
            failedUi();
    }

    /**
     * Paints the same card views red, sets failure texts for the stored price, and adds support
     * and back buttons. It is called from onCreate and from saveResult. The return-home button
     * here is a local that shadows the field, so the field stays unset on this path.
     */
    private void failedUi() {
        imgStatus.setImageResource(HamyarDrawable.imgFailedPay);
        viewBottom.setBackground(createRoundDrawable(getAf(20), getAf(20), 0, 0, red2));
        viewCircle1.setBackground(createRoundDrawable(getAf(20), getAf(20), red2));
        viewCircle2.setBackground(createBorderRoundDrawable(red2, 0, getAf(20)));
        viewCircle3.setBackground(createRoundDrawable(getAf(20), getAf(20), red2));
        viewCircle4.setBackground(createRoundDrawable(getAf(20), getAf(20), red2));
        priceBackground.setBackgroundColor(receiptFailedBackground);
        txtStatus.setText(HamyarText.failedPay());
        txtStatus.setTextColor(red2);
        txtPayDetail.setText(Html.fromHtml(HamyarText.getFailedPayDetail(price)));
        txtInfo.setText(Html.fromHtml(convertToPersianNumbers(HamyarText.payInfo())));
        txtDescription.setText(convertToPersianNumbers(HamyarText.backPay()));

        ColoredButton btnSupport = new ColoredButton(this);
        btnSupport.setId(53);
        btnSupport.setup(HamyarText.support(), HamyarColors.btnReferralText, HamyarColors.btnReceivePrizeHover, yellow100, HamyarDimen.fontSize18, 0, false, v -> showSupportDialog(false));
        parent.addView(btnSupport, consParam((AppLoader.widthScreen - getAf(195)) / 2, -2, -1, -1, 0, 0, -1, -1, getAf(80), getAf(80)));

        ColoredButton btnReturnHome = new ColoredButton(this);
        btnReturnHome.setId(54);
        btnReturnHome.setup(HamyarText.back(), HamyarColors.skipAndSupportBtnText, HamyarColors.btnTransparentHover, btnLoginDisabledBackground, HamyarDimen.fontSize18, 0, true, v -> returnHome());
        parent.addView(btnReturnHome, consParam((AppLoader.widthScreen - getAf(195)) / 2, -2, -1, 0, -1, 0, -1, getAf(80), -1, getAf(80)));
    }

    /**
     * Uses the same "lastAuthorityPay" value that saveResult added to myDualAuthorities, so the
     * authority the dialog hands back can be found again in onSecondUserAdded.
     */
    private void showSecondUserDialog() {
        String authority = sharedPreferences.getString("lastAuthorityPay", "");

        FragmentManager fm = getFM();
        if (fm != null)
            new SecondUserDialog().setup(secondUserDialogListener, authority, true).show(fm, null);
    }

    /**
     * The top action places a call and the bottom action opens the ticket flow. The number is
     * shown split after its third character with " - ", so phoneNumber must be at least three
     * characters long. failedUi always passes false.
     */
    private void showSupportDialog(boolean isNewTicket) {
        FragmentManager fm = getFM();
        if (fm != null) {
            SupportDialog dialog = new SupportDialog();
            dialog.isReceipt(true);
            dialog.setBottomAction(() -> onNewTicketRequested(isNewTicket));
            dialog.setTopAction(this::onCallSupport);
            dialog.setTexts(convertToPersianNumbers((phoneNumber.substring(0, 3) + " - " + phoneNumber.substring(3))), HamyarText.ticketSupport());
            dialog.setIcons(R.drawable.ic_call, R.drawable.ic_send_message);
            dialog.show(fm, null);
        }
    }

    private void onCallSupport() {
        ImportantIntent.openCall(this);
    }

    /**
     * Before a ticket is sent a new-ticket form is pushed; afterwards the ticket list is pushed
     * under the tag "Ticket".
     */
    private void onNewTicketRequested(boolean isNewTicket) {
        if (!isTicketSent)
            pushFragment(new NewTicketFragment(isNewTicket), null);
        else
            pushFragment(new TicketsFragment(), "Ticket");
    }

    /**
     * Sets the restart flag and clears the up flag before finishing, then starts BaseActivity with
     * the slide-from-bottom animation pair.
     */
    private void returnHome() {
        BaseActivity.restartApp = true;
        isReceiptActivityUp = false;

        finish();
        startActivity(new Intent(this, BaseActivity.class));
        overridePendingTransition(R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    /**
     * Clears the flag again for exits that do not pass through returnHome.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isReceiptActivityUp = false;
    }

    /**
     * The status bar colour is reapplied on every resume, not only on creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUpStatusBar(this, blackToolbarBackground, true);
    }
}
