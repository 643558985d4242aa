/*
 * Shows the receipt screen after the app returns from the payment gateway, checks the returned
 * payment, and reports the outcome to the app's server. onCreate builds a hidden receipt layout
 * and reads the pending purchase from SharedPreferences. It then compares the Authority and Status
 * in the return URI with the stored PaymentInfo and either fails at once or posts a verification
 * request. applyPaymentResult fills the receipt for success or failure and enqueues payVip with
 * this activity as the Retrofit callback. onResponse and onFailure then drive the retry dialog.
 * The static dispatch methods forward to the private methods so that code outside the class can
 * reach them.
 */
package brarera.learn.english.fragment.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.SocketManager;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.bottom.SupportDialog;
import brarera.learn.english.dialog.fragment.MedalDialog;
import brarera.learn.english.dialog.fragment.TimerProgressDialog;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import payment.ItemClickListener;
import payment.PaymentInfo;
import payment.PaymentRequest;
import payment.VerificationCallback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Retrofit Callback, so every payVip request enqueued here lands in onResponse or
 * onFailure below.
 */
public class ReceiptActivity extends AppCompatActivity implements Callback<String> {
    /**
     * Created only on the success path of applyPaymentResult, so it stays null after a failed
     * payment and the retry branches in onResponse and onFailure are skipped.
     */
    private TimerProgressDialog timerProgressDialog;
    /**
     * Root of the receipt layout; it stays GONE from onCreate until finishPaymentUi makes it
     * visible.
     */
    private ConstraintLayout parent;
    public static int tryCounter;
    /**
     * Subscription title sent to the server with payVip; onCreate loads it from preferences and
     * may replace it via convertPermissionToTitle.
     */
    private String title;
    /**
     * Set to true only on the success path; later steps use it to decide whether
     * timerProgressDialog must be dismissed or notified.
     */
    private boolean isSuccess = false;

    /**
     * Sends the same payVip report as the success path, and its response again arrives in
     * onResponse.
     */
    private void startPayment(String price, String dateStandard, int vip, String price2, String callToAction) {
        ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), title, price, dateStandard, vip, price2, "ZarinPal", callToAction).enqueue(this);
    }

    private void callSupport() {
        ImportantIntent.openCall(this);
    }

    private void telegramSupport() {
        ImportantIntent.openTelegram(this, "tg://resolve?domain=examplesupport");
    }

    private void onRestartPressed(View view) {
        restartApp();
    }

    /**
     * Builds a two-choice support sheet whose actions are ReceiptAction objects with codes 1 and
     * 2. It uses a phone icon and a Telegram icon.
     */
    private void showSupportDialog(View view) {
        SupportDialog supportDialog = new SupportDialog(this);
        supportDialog.setAction1(new ReceiptAction(this, 1));
        supportDialog.setAction2(new ReceiptAction(this, 2));
        supportDialog.setTexts("پشتیبانی", "تماس تلفنی", "پیام در تلگرام");
        supportDialog.setImage(R.drawable.ic_telephone, R.drawable.ic_telegram, Dimen.s155, Dimen.s100);
        supportDialog.setContentView(new ConstraintLayout(this));
        supportDialog.show();
    }

    /**
     * Maps a permission level to the title string sent to the server: 1 gives "3", 2 gives "12"
     * and 3 gives "∞". Any other value gives an empty string.
     */
    private static String convertPermissionToTitle(int permission){
        switch (permission){
            case 1:
                return "3";
            case 2:
                return "12";
            case 3:
                return "∞";
        }
        return "";
    }

    private void onRestartTapped(View view) {
        restartApp();
    }

    /**
     * Dismisses the progress dialog only when isSuccess is set, because only that path creates it.
     * It then reveals the receipt that onCreate hid.
     */
    private void finishPaymentUi(){
        if (isSuccess) {
            timerProgressDialog.dismiss();
        }
        parent.setVisibility(View.VISIBLE);
        // The gold medal dialog appears only at permission 3 while the "medal gold vip" flag is
        // still false. The same key is passed to MedalDialog.setUp.
        if(!AppLoader.sharedPreferences.getBoolean("medal gold vip",false) && AppLoader.permission==3){
            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(null,R.drawable.ic_medal_gold_en,"medal gold vip");
            medalDialog.show(getSupportFragmentManager(),null);
        }
    }

    /**
     * Renders the receipt for a verification result and then reports it to the server. authority
     * and paymentInfo are accepted but not read here.
     */
    private void applyPaymentResult(String price, String dateStandard, int vip, String price2, String callToAction, FirebaseAnalytics firebaseAnalytics, ImageView image, TextView textTitle, TextView first, String textFirst, boolean success, String authority, PaymentInfo paymentInfo) {
        if (success) {
            // Sends a fire-and-forget "vip" conversion event tagged with the current Persian
            // year/month. VoidRequest is used because the reply is ignored.
            ApiClientAnalyze.retrofitService.convert(AppLoader.myVersion,PersianDate.year + "/" + PersianDate.month,"vip").enqueue(new VoidRequest());
            // The socket event is emitted only for accounts without an "@" in them.
            if(!AppLoader.account.contains("@")) {
                SocketManager.emit("retarget_stop", AppLoader.account);
            }
            isSuccess = true;
            timerProgressDialog = new TimerProgressDialog();
            timerProgressDialog.show(getSupportFragmentManager(), null);
            // The retry listener carries the same purchase values, so a retry resends an identical
            // payVip request.
            timerProgressDialog.setRetryListener(new PaymentRetryListener(this, price, dateStandard, vip, price2, callToAction));
            firebaseAnalytics.a("success", null);
            image.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
            image.setImageResource(R.drawable.ic_tick_main);
            textTitle.setText("خرید شما موفق بود");
            textTitle.setTextColor(Colors.greenDark);
            // Date, subscription description and price are rendered as HTML, with each value
            // wrapped in black font under its grey label.
            first.setText(Html.fromHtml("تاریخ" + "<br>" + "<font color='#000000'>" + PersianDate.year + "/" + PersianDate.month + "/" + PersianDate.day + "</font>" + "<br><br><br>" + "مشخصات" + "<br>" + "<font color='#000000'>" + textFirst + "</font>" + "<br><br><br>" + "قیمت" + "<br>" + "<font color='#000000'>" + price + "</font>"));
            TextView second = new TextView(this);
            second.setGravity(Gravity.CENTER);
            second.setText("بازگشت به خانه");
            second.setTypeface(AppLoader.regularTypeface);
            second.setTextColor(Colors.white);
            second.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            second.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.s30, Dimen.s30));
            // The value 546659 equals id2 in onCreate, the id given to the white card view. The
            // buttons here are positioned with that id.
            parent.addView(second, Param.consParam(0,Dimen.s135,-1,546659,546659,546659,-1,Dimen.s35,Dimen.s35,Dimen.s35));
            second.setOnClickListener(new ReceiptActionListener(this, 0));
            // Reports the successful purchase with the stored title and vip code. The reply is
            // handled by onResponse, which may ask the dialog to retry.
            ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), title, price, dateStandard, vip, price2, "ZarinPal", callToAction).enqueue(this);
        } else {
            firebaseAnalytics.a("failed", null);
            image.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red600));
            image.setImageResource(R.drawable.ic_cross_main);
            textTitle.setText("خرید شما ناموفق بود");
            textTitle.setTextColor(Colors.red600);
            // On failure the price slot instead shows a note that any deducted amount is returned
            // within 24 hours.
            first.setText(Html.fromHtml("تاریخ" + "<br>" + "<font color='#000000'>" + PersianDate.year + "/" + PersianDate.month + "/" + PersianDate.day + "</font>" + "<br><br><br>" + "مشخصات" + "<br>" + "<font color='#000000'>" + "عملیات ناموفق بود" + "</font>" + "<br><br><br>" + "قیمت" + "<br>" + "<font color='#000000'>" + "در صورت کسر وجه مبلغ تا 24 ساعت بر میگردد" + "</font>"));
            TextView second = new TextView(this);
            second.setGravity(Gravity.CENTER);
            second.setText("پشتیبانی");
            second.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.darkGray, Dimen.s30, Dimen.s30));
            second.setTypeface(AppLoader.regularTypeface);
            second.setTextColor(Colors.white);
            second.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            parent.addView(second, Param.consParam(Dimen.s340,Dimen.s120,-1,546659,-1,546659,-1,Dimen.s55,-1,Dimen.s55));
            second.setOnClickListener(new ReceiptActionListener(this, 1));
            TextView third = new TextView(this);
            third.setGravity(Gravity.CENTER);
            third.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, Colors.darkGray, Dimen.s30, Dimen.s30));
            third.setText("بازگشت");
            third.setTypeface(AppLoader.regularTypeface);
            third.setTextColor(Colors.darkGray);
            third.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            parent.addView(third, Param.consParam(Dimen.s340,Dimen.s120,-1,-1,546659,546659,-1,-1,Dimen.s55,Dimen.s55));
            third.setOnClickListener(new ReceiptActionListener(this, 2));
            // The failure report sends title "no" and vip 0 in place of the purchased plan, while
            // keeping the price fields.
            ApiClient.retrofitService.payVip(AppLoader.account, Security.getSecurityCode(), "no", price, dateStandard, 0, price2, "ZarinPal", callToAction).enqueue(this);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK clears the current task, so
     * BaseActivity starts as the only activity in a fresh task.
     */
    private void restartApp() {
        finish();
        finish();
        Intent intent = new Intent(this, BaseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the socket for this screen; onDestroy disconnects it, so the two calls stay paired
        // across the activity's lifetime.
        SocketManager.connectSocket();
        Theme.setUpStatusBar(this,Colors.greenDark,true);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Fixed view ids that later constraint parameters refer to; id1 is the header image and
        // id2 is the white card.
        int id1 = 54616;
        int id2 = 546659;
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Colors.gray200);
        setContentView(frame);
        frame.addView(parent = new ConstraintLayout(this), -1, -1);
        // Hidden until a verification result has been rendered and finishPaymentUi runs.
        parent.setVisibility(View.GONE);
        ImageView imageView = new ImageView(this);
        imageView.setId(id1);
        imageView.setImageResource(R.mipmap.icon);
        imageView.setBackgroundColor(Colors.greenSite);
        parent.addView(imageView, Param.consParam(-1,Dimen.s130));
        View view = new View(this);
        view.setId(id2);
        view.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white));
        parent.addView(view, Param.consParam(0,0, -id1, 0, 0, 0, Dimen.s130, Dimen.s110, Dimen.s110, Dimen.s130));
        ImageView image = new ImageView(this);
        image.setId(215465);
        image.setColorFilter(Colors.white);
        image.setPadding(Dimen.s35, Dimen.s35, Dimen.s35, Dimen.s35);
        parent.addView(image, Param.consParam(Dimen.s130,Dimen.s130,-id1,0,0,0,0.03f,-1f));
        View lineView = new View(this);
        lineView.setId(62615);
        lineView.setBackground(Theme.createRoundDrawable(Dimen.s55, Dimen.s55, Colors.gray200));
        parent.addView(lineView, Param.consParam(Dimen.s130,Dimen.s110, -id1, 0, -1, 0, -1, Dimen.s50, -1,-1, 0.26f,-1f));
        View lineView2 = new View(this);
        lineView2.setId(6498465);
        lineView2.setBackground(Theme.createRoundDrawable(Dimen.s55, Dimen.s55, Colors.gray200));
        parent.addView(lineView2, Param.consParam(Dimen.s130,Dimen.s110,-id1,-1,0,0,-1,-1,Dimen.s50,-1,0.26f,-1f));
        TextView second = new TextView(this);
        second.setId(7356);
        // A row of dashes drawn between the two grey circles, which gives the card a tear-line
        // look.
        second.setText("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -");
        second.setTextColor(Colors.black);
        parent.addView(second, Param.consParam(0,Dimen.s30, lineView2.getId(),-lineView.getId(),-lineView2.getId(),lineView2.getId(),-1,Dimen.s15,Dimen.s15,Dimen.s15));
        TextView third = new TextView(this);
        third.setTypeface(AppLoader.regularTypeface);
        third.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        // This view becomes textTitle in applyPaymentResult, where it holds the success or failure
        // headline.
        parent.addView(third, Param.consParam(-2,-2,-image.getId(),image.getId(),image.getId(),-second.getId()));
        TextView textTimeReceipt = new TextView(this);
        textTimeReceipt.setText(Html.fromHtml("ساعت" + "<br>" + "<font color='#000000'>"
                + PersianDate.standardFormatTime()));
        textTimeReceipt.setTypeface(AppLoader.regularTypeface);
        textTimeReceipt.setTextColor(Colors.gray400);
        textTimeReceipt.setGravity(Gravity.CENTER);
        textTimeReceipt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        parent.addView(textTimeReceipt, Param.consParam(-2, -2, -lineView2.getId(), id2, -1, -1, Dimen.s50, Dimen.s35, -1, -1));
        TextView date = new TextView(this);
        date.setId(79612);
        date.setGravity(Gravity.RIGHT);
        date.setTypeface(AppLoader.regularTypeface);
        date.setTextColor(Colors.gray400);
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41);
        // This view becomes first in applyPaymentResult; -6498465 is the negated lineView2 id, the
        // same form as -lineView2.getId() above.
        parent.addView(date,Param.consParam(-2,-2,-6498465,-1,id2,-1,Dimen.s50,-1,Dimen.s35,-1));
        String textFirst;
        int permission;
        // The pending purchase is read from preferences written before the gateway was opened;
        // missing keys fall back to empty strings and vip 0.
        title = AppLoader.sharedPreferences.getString("title pay", "");
        String dateStandard = PersianDate.standardFormatDate();
        String price = AppLoader.sharedPreferences.getString("price pay", "");
        String callToAction = AppLoader.sharedPreferences.getString("call to action pay", "");
        String price2 = AppLoader.sharedPreferences.getString("discount", "");
        int vip = AppLoader.sharedPreferences.getInt("vip pay", 0);
        // The vip code selects the receipt label and the plan's permission level. For example, 365
        // gives the silver label and permission 2, and any unknown code gives an empty label and
        // permission 0.
        switch (vip) {
            case 90:
                textFirst = "خرید اشتراک برنزی";
                permission = 1;
                break;
            case 365:
                textFirst = "خرید اشتراک نقره‌ای";
                permission = 2;
                break;
            case 500:
                textFirst = "خرید اشتراک طلایی";
                permission = 3;
                break;
            default:
                textFirst = "";
                permission = 0;
                break;
        }
        // If the account already holds a higher level, the title follows that level. For example,
        // owning permission 3 while buying code 90 (permission 1) makes 1 < 3, so title becomes
        // "∞".
        if(permission < AppLoader.permission){
            title = convertPermissionToTitle(AppLoader.permission);
        }
        ItemClickListener itemClickListener;
        // The shared instance is reused because the checks below read its paymentInfo from when
        // the payment began. A new instance is created and stored only when none exists.
        if (ItemClickListener.instance != null) itemClickListener = ItemClickListener.instance;
        else {
            itemClickListener = new ItemClickListener(this);
            ItemClickListener.instance = itemClickListener;
        }
        Uri data = getIntent().getData();
        // Bundles the purchase values and receipt views so that either the immediate failure
        // branches or VerificationCallback can deliver one verification result.
        PaymentVerifier paymentVerifier = new PaymentVerifier(this, price, dateStandard, vip, price2, callToAction, firebaseAnalytics, image, third, date, textFirst);
        // Returning from the payment gateway: check the authority it sent back and verify the payment
        if (data != null && itemClickListener.paymentInfo != null && data.isHierarchical()) {
            // isHierarchical is required because Uri.getQueryParameter throws on opaque URIs.
            // Status counts as success only when it is exactly "OK".
            boolean statusOk = "OK".equals(data.getQueryParameter("Status"));
            String authority = data.getQueryParameter("Authority");
            // A missing Authority, or one that differs from the stored authority, is treated as
            // failure without contacting the gateway.
            if (authority == null || !authority.equals(itemClickListener.paymentInfo.authority)) {
                paymentVerifier.onVerificationResult(false, null, itemClickListener.paymentInfo);
            } else if (!statusOk) {
                paymentVerifier.onVerificationResult(false, null, itemClickListener.paymentInfo);
            } else {
                PaymentInfo paymentInfo = itemClickListener.paymentInfo;
                long amount = paymentInfo.amount;
                String merchantId = paymentInfo.merchantId;
                try {
                    // Posts a JSON body with the returned Authority and the stored Amount and
                    // MerchantID to the gateway's verification endpoint; VerificationCallback
                    // forwards the answer to paymentVerifier.
                    PaymentRequest paymentRequest = new PaymentRequest(itemClickListener.context,
                            String.format("https://www.%szarinpal.com/pg/rest/WebGate/PaymentVerification.json", ""));
                    JSONObject object = new JSONObject();
                    object.put("Authority", authority);
                    object.put("Amount", amount);
                    object.put("MerchantID", merchantId);
                    paymentRequest.json = object;
                    paymentRequest.requestMethod = 1;
                    paymentRequest.requestType = 0;
                    paymentRequest.send(new VerificationCallback(itemClickListener, paymentVerifier));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket opened in onCreate before the activity is torn down.
        SocketManager.disconnectSocket();
        super.onDestroy();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String result = response.body();
        Security.analyzeResult(result);
        if(timerProgressDialog != null) {
            // A body of "r" asks for a retry, but only when a progress dialog exists. Otherwise
            // the reply falls through to the finishing steps.
            if (result.equals("r")) {
                timerProgressDialog.retry();
                return;
            }
        }
        // Clears the stored authority so the finished payment is not processed again.
        AppLoader.editor.putString("authority pay","").apply();
        if (isSuccess) {
            timerProgressDialog.onSuccess();
        }
        // After a 1000 ms delay, runs ReceiptAction with code 0 on the shared handler.
        AppLoader.handlerCompile.postDelayed(new ReceiptAction(this, 0), 1000);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (timerProgressDialog != null) {
            timerProgressDialog.retry();
        }
    }

    /**
     * Forwards to applyPaymentResult so that code outside the class can deliver a verification
     * result; the other dispatch methods below work the same way for their private targets.
     */
    public static void dispatchPaymentResult(ReceiptActivity $this,String price, String dateStandard, int vip, String price2, String callToAction, FirebaseAnalytics firebaseAnalytics, ImageView image, TextView textTitle, TextView first, String textFirst, boolean success, String authority, PaymentInfo paymentInfo) {
        $this.applyPaymentResult(price,dateStandard,vip,price2,callToAction,firebaseAnalytics,image,textTitle,first,textFirst,success,authority,paymentInfo);
    }

    public static void dispatchRestartPressed(ReceiptActivity $this,View view) {
        $this.onRestartPressed(view);
    }

    public static void dispatchSupportDialog(ReceiptActivity $this,View view) {
        $this.showSupportDialog(view);
    }

    public static void dispatchFinishPaymentUi(ReceiptActivity $this) {
        $this.finishPaymentUi();
    }

    public static void dispatchTelegramSupport(ReceiptActivity $this) {
        $this.telegramSupport();
    }

    public static void dispatchStartPayment(ReceiptActivity $this, String price, String dateStandard, int vip, String price2, String callToAction) {
        $this.startPayment(price, dateStandard, vip,price2, callToAction);
    }

    public static void dispatchRestartTapped(ReceiptActivity $this,View view) {
        $this.onRestartTapped(view);
    }

    public static void dispatchCallSupport(ReceiptActivity $this) {
        $this.callSupport();
    }
}
