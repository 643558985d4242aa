/*
 * Builds the VIP subscription purchase screen in code, loads the plan list from the API and starts
 * a ZarinPal payment request for the chosen plan. onViewFragmentCreate draws the header and a
 * spinner and enqueues getVip. onResponse then adds the plan list, property card, price block and
 * pay button, with index DEFAULT preselected. Plan changes (onChangeVip) and an applied discount
 * code (onDismissAction) both refresh position, price, time and the price labels. Pay sets the
 * static isLoading flag and calls zarinPalPay, whose callback hands off to startPaymentActivity,
 * which clears the flag 1.5 s later.
 */
package brarera.learn.english.fragment.vip;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.SocketManager;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.dialog.bottom.DiscountDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.listener.DismissDialogListener;
import brarera.learn.english.model.VipModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import n7.a_2;
import n7.c_2;
import n7.e_2;
import n7.f_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipFragment extends BaseFragment implements Callback<VipModel[]> , View.OnClickListener, HamyarListVipView.OnChangeListener, DismissDialogListener {

    /**
     * Static, so its value is shared by every instance and read by the static zarinPalPay, which
     * saves it under "call to action pay".
     */
    public static String CALL_TO_ACTION = "";
    /**
     * Static gate checked by onClick: set when pay is tapped, reset in onViewFragmentCreate and
     * 1500 ms after startPaymentActivity runs.
     */
    public static boolean isLoading;
    /**
     * Index of the plan preselected in onResponse, so the response must hold more than DEFAULT
     * entries.
     */
    public static int DEFAULT = 2;
    /**
     * Index into vipModels of the plan whose prices are shown and whose price and time are paid.
     */
    private int position;
    private TextView txtMainPrice;
    private DiscountDialog discountDialog;
    /**
     * Set once a code is applied in onDismissAction; from then on onClick refuses another code.
     */
    private boolean isDiscountCode = false;
    private TextView txtSalesPay;
    private TextView txtDiscount;
    /**
     * price and time always mirror vipModels[position] and are what zarinPalPay receives.
     */
    private int price;
    private String time;
    private TextView txtHaveDiscount;
    private HamyarButton btnPay;

    private VipModel[] vipModels;
    private ImageView imgBack;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressBar progressBar, progressBarMain;
    private PropertyVipCardView propertyVipCardView;

    public VipFragment(){
        mFirebaseAnalytics= FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    private static void clearLoading() {
        isLoading=false;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The socket is opened here and closed in onDestroyView, covering the emit that
        // zarinPalPay may make.
        SocketManager.connectSocket();
        isLoading=false;

        final int color= Colors.whiteLow;
        parent.setBackgroundColor(color);
        Theme.setUpStatusBar(activity,color,false);

        mFirebaseAnalytics.a("vipPage",null);
        // The answer arrives in this fragment's onResponse or onFailure.
        ApiClient.retrofitService.getVip().enqueue(this);

        // Any discount saved in preferences is cleared each time the screen is built.
        AppLoader.editor.putString("discount","").apply();

        /////////////////////////////////////////////////////////// header
        final int s75=Dimen.s75;
        imgBack=new ImageView(activity);
        // Fixed ids let the constraint params and onClick refer to these views.
        imgBack.setId(21);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15);
        parent.addView(imgBack,Param.consParam(s75,s75,0,0,-1,-1,Dimen.s35,Dimen.s35,-1,-1));

        final TextView txtTitle=new TextView(activity);
        txtTitle.setText("خرید اشتراک ویژه");
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle,Param.consParam(-2,-2,imgBack.getId(),0,0,imgBack.getId()));

        final View line=new View(activity);
        line.setBackgroundColor(Colors.gray200);
        parent.addView(line,Param.consParam(0,Dimen.s2,-imgBack.getId(),0,0,-1,Dimen.s35,-1,-1,-1));

        ///////////////////////////////////////////////// progressBarMain
        progressBarMain=new ProgressBar(activity);
        // Shown until onResponse removes it.
        parent.addView(progressBarMain,Param.consParam(Dimen.s120,Dimen.s120,0,0,0,0));

        return parent;
    }

    @Override
    public void onResponse(Call<VipModel[]> call, Response<VipModel[]> response) {
        // Resets the retry counter that onFailure increments.
        AppLoader.request=0;
        parent.removeView(progressBarMain);

        vipModels = response.body();
        // A null body, as Retrofit gives for an unsuccessful response, leaves only the header on
        // screen and starts no retry.
        if (vipModels!=null) {
            // Needs at least three models; onDismissAction also indexes 0 to 2.
            final VipModel vipModel=vipModels[DEFAULT];
            position=DEFAULT;
            price=vipModel.sales_price;
            time= vipModel.time;

            // Each model is set up before any view below reads it.
            for (VipModel submitModel : vipModels) {
                submitModel.setUp();
            }

            final LinearLayout vipView=new HamyarListVipView(activity,vipModels, this);
            vipView.setId(30);
            parent.addView(vipView,Param.consParam(0,WRAP_CONTENT,-imgBack.getId(),0,0,-1, Dimen.s45,Dimen.s75,Dimen.s75,-1));

            // The card's properties come from index 2 directly rather than through DEFAULT, so
            // changing DEFAULT leaves them on entry 2.
            propertyVipCardView=new PropertyVipCardView(activity,vipModels[DEFAULT],vipModels[2].properties);
            propertyVipCardView.setId(31);
            parent.addView(propertyVipCardView,Param.consParam(0,WRAP_CONTENT,-vipView.getId(),0,0,-1, Dimen.s26,Dimen.s80,Dimen.s80,-1));

            ////////////////////////////////////////////////////////// btnPay
            final int s45_=Dimen.s45;
            final int s65=Dimen.s65;
            final int radius = Dimen.radius;
            final int color = Colors.greenDark;
            btnPay=new HamyarButton(activity,this,s65,radius,color,false);
            btnPay.setId(13);
            btnPay.setUpImage(s45_,s65,Colors.white);
            btnPay.setText("خرید اشتراک",s45_,Colors.white, AppLoader.mediumTypeface,false);
            // btnPay and progressBar share the same constraints so zarinPalPay can swap one for
            // the other in place.
            parent.addView(btnPay,Param.consParam(0,Dimen.s155,-1,0,0,0,-1,Dimen.s80,Dimen.s80,Dimen.s50));

            ////////////////////////////////////////////// progressBar
            progressBar=new ProgressBar(activity);
            progressBar.setVisibility(View.GONE);
            parent.addView(progressBar,Param.consParam(Dimen.s130,Dimen.s130,-1,0,0,0,-1,Dimen.s80,Dimen.s80,Dimen.s50));

            //////////////////////////////////////////////////// consDiscount
            final ConstraintLayout consDiscount=new ConstraintLayout(activity);
            // Fills the space between the property card and the pay button.
            parent.addView(consDiscount,Param.consParam(MATCH_PARENT,WRAP_CONTENT,-propertyVipCardView.getId(),0,0,-btnPay.getId()));

            //////////////////////////////////////////////////// discount
            txtHaveDiscount=new TextView(activity);
            txtHaveDiscount.setId(14);
            txtHaveDiscount.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor,0,0));
            txtHaveDiscount.setOnClickListener(this);
            txtHaveDiscount.setPadding(s65,Dimen.s15,Dimen.s15,Dimen.s15);
            txtHaveDiscount.setText("کدتخفیف دارید؟");
            txtHaveDiscount.setTextColor(color);
            txtHaveDiscount.setTypeface(AppLoader.mediumTypeface);
            txtHaveDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
            consDiscount.addView(txtHaveDiscount,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,0,-1,0,-1,-1,-1,Dimen.s80,-1));

            ////////////////////////////////////////// icon
            final ImageView arrow=new ImageView(activity);
            arrow.setRotation(180);
            arrow.setColorFilter(color);
            arrow.setImageResource(R.drawable.ic_arrow);
            consDiscount.addView(arrow,Param.consParam(Dimen.s41,Dimen.s75,txtHaveDiscount.getId(),-1,0,txtHaveDiscount.getId(),-1,-1,Dimen.s340+Dimen.s15,-1));

            ////////////////////////////////////////////////////// txtNonePay
            final TextView txtNonePay=new TextView(activity);
            txtNonePay.setId(10);
            txtNonePay.setText("مبلغ قابل پرداخت");
            txtNonePay.setTextColor(Colors.gray500);
            txtNonePay.setTypeface(AppLoader.mediumTypeface);
            txtNonePay.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
            consDiscount.addView(txtNonePay,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,-txtHaveDiscount.getId(),-1,0,-1,Dimen.s30,-1,Dimen.s80,-1));

            ///////////////////////////////////////////////// txtSalesPay
            txtSalesPay=new TextView(activity);
            txtSalesPay.setId(11);
            // Shows the price in Persian digits, with the currency unit in smaller HTML text.
            txtSalesPay.setText(Html.fromHtml(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.sales_price))+" <small>تومان</small>"));
            txtSalesPay.setTextColor(Colors.black);
            txtSalesPay.setTypeface(AppLoader.mediumTypeface);
            txtSalesPay.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
            consDiscount.addView(txtSalesPay,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,txtNonePay.getId(),0,-1,txtNonePay.getId(),-1,Dimen.s80,-1,-1));

            ////////////////////////////////////////////////////////////////// txtDiscount
            txtDiscount =new TextView(activity);
            txtDiscount.setGravity(Gravity.CENTER);
            txtDiscount.setBackground(Theme.createRoundDrawable(Dimen.s20,Dimen.s20,Colors.red600));
            txtDiscount.setText(Html.fromHtml("<b>"+Utils.convertToPricePersianNumbers(String.valueOf(vipModel.discount))+"%</b> تخفیف"));
            txtDiscount.setTextColor(Colors.white);
            txtDiscount.setTypeface(AppLoader.regularTypeface);
            txtDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s35);
            txtDiscount.setPadding(0,Dimen.s5,0,0);
            consDiscount.addView(txtDiscount,Param.consParam(Dimen.s220,Dimen.s75,txtSalesPay.getId(),0,-1,txtSalesPay.getId(),-1,Dimen.s340,-1,-1));
            // With no discount on the default plan, the badge and the struck-out main price start
            // hidden; onChangeVip and onDismissAction can show them again.
            if (vipModel.discount==0)txtDiscount.setVisibility(View.GONE);

            //////////////////////////////////////////////////////// txtMainPrice
            txtMainPrice =new TextView(activity);
            txtMainPrice.setGravity(Gravity.CENTER);
            txtMainPrice.setText(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.main_price))+" تومان");
            txtMainPrice.setTextColor(Colors.gray800);
            txtMainPrice.setPaintFlags(txtMainPrice.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            txtMainPrice.setTypeface(AppLoader.mediumTypeface);
            txtMainPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
            txtMainPrice.setPadding(0,Dimen.s5,0,0);
            consDiscount.addView(txtMainPrice,Param.consParam(WRAP_CONTENT,WRAP_CONTENT,txtHaveDiscount.getId(),0,-1,txtHaveDiscount.getId(),-1,Dimen.s80,-1,-1));
            if (vipModel.discount==0)txtMainPrice.setVisibility(View.GONE);

        }
    }

    @Override
    public void onFailure(Call<VipModel[]> call, Throwable t) {
        // Retries only while connected: request goes 0, 1, 2 with a new enqueue each time, so a
        // fourth failure in a row reaches the else branch.
        if (AppLoader.isConnect && AppLoader.request<3){
            AppLoader.request++;
            ApiClient.retrofitService.getVip().enqueue(this);
        }else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            // Shows a connection toast and leaves the screen.
            activity.onBackPressed();
        }
    }

    @Override
    public void onChangeVip(int position) {
        this.position=position;
        final VipModel vipModel=vipModels[position];
        // The card, sales price, price and time are all refreshed from the chosen model.
        propertyVipCardView.changeProperty(vipModel);
        txtSalesPay.setText(Html.fromHtml(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.sales_price))+" <small>تومان</small>"));

        price=vipModel.sales_price;
        time= vipModel.time;

        // A positive discount shows the badge and the struck-out main price with new values; zero
        // hides both.
        if (vipModel.discount>0) {
            if (txtDiscount !=null && txtDiscount.getVisibility()==View.GONE) txtDiscount.setVisibility(View.VISIBLE);
            if (txtMainPrice.getVisibility()==View.GONE) txtMainPrice.setVisibility(View.VISIBLE);
            txtDiscount.setText(Html.fromHtml("<b>"+Utils.convertToPricePersianNumbers(String.valueOf(vipModel.discount))+
                    "%</b> تخفیف"));
            txtMainPrice.setText(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.main_price))+" تومان");

        }else {
            if (txtDiscount.getVisibility()==View.VISIBLE) txtDiscount.setVisibility(View.GONE);
            if (txtMainPrice.getVisibility()==View.VISIBLE) txtMainPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // While a payment is starting, every click here is ignored, the close icon included.
        if (!isLoading) {
            if (v.getId() == imgBack.getId() && activity!=null) {
                activity.popFragment(true);
            }else if (v.getId() == txtHaveDiscount.getId()) {
                if (isDiscountCode) {
                    activity.showToast("شما دیگر نمی توانید از کد تخفیف استفاده کنید");
                } else {
                    // The button stays disabled for 1000 ms so a quick second tap cannot open the
                    // dialog again.
                    v.setEnabled(false);
                    showDismissDialog();
                    AppLoader.handlerCompile.postDelayed(() -> setViewEnabled(v),1000);
                }
            } else if (v.getId() == btnPay.getId()) {
                // Blocks further clicks until startPaymentActivity schedules clearLoading.
                isLoading = true;
                mFirebaseAnalytics.a("bank",null);
                // isChange is true when the user already has VIP, which selects the conversion
                // description in zarinPalPay.
                zarinPalPay(activity,btnPay,progressBar,price,time, AppLoader.vip >0);
            }
        }
    }

    private static void setViewEnabled(View view) {
        view.setEnabled(true);
    }

    private void showDismissDialog() {
        // One dialog is reused until onDismissAction sets the field back to null.
        if (discountDialog==null){
            discountDialog=new DiscountDialog();
            discountDialog.setDismissDialogListener(this);
        }
        discountDialog.show(activity.getSupportFragmentManager(),null);
    }

    @Override
    public void onDestroyView() {
        // Pairs with connectSocket in onViewFragmentCreate.
        SocketManager.disconnectSocket();
        super.onDestroyView();
    }

    @Override
    public void onDismissAction(String discount) {
        discountDialog =null;
        // Integer.parseInt throws NumberFormatException if the dialog passes non-numeric text.
        final int discountInt=Integer.parseInt(discount);

        // The code's percent is added to every plan's own discount, and each sales price is
        // recomputed.
        for (int i = 0; i<3 ; i++){
            final VipModel vipModel= vipModels[i];
            vipModel.discount+=discountInt;
            // Integer arithmetic truncates; for example main_price 200000 with discount 10 plus
            // code 15 gives 25, so 200000*75/100 = 150000.
            vipModel.sales_price=(vipModel.main_price*(100-vipModel.discount))/100;
        }

        // Makes the discount code single-use for this screen.
        isDiscountCode =true;
        // The on-screen labels and the price to pay are then refreshed for the plan currently
        // selected.
        final VipModel vipModel= vipModels[position];
        txtSalesPay.setText(Html.fromHtml(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.sales_price))+" <small>تومان</small>"));

        price=vipModel.sales_price;
        time= vipModel.time;

        if (vipModel.discount>0) {
            if (txtDiscount !=null && txtDiscount.getVisibility()==View.GONE) txtDiscount.setVisibility(View.VISIBLE);
            if (txtMainPrice.getVisibility()==View.GONE) txtMainPrice.setVisibility(View.VISIBLE);
            txtDiscount.setText(Html.fromHtml("<b>"+Utils.convertToPricePersianNumbers(String.valueOf(vipModel.discount))+
                    "%</b> تخفیف"));
            txtMainPrice.setText(Utils.convertToPricePersianNumbers(String.valueOf(vipModel.main_price))+" تومان");

        }else {
            if (txtDiscount.getVisibility()==View.VISIBLE) txtDiscount.setVisibility(View.GONE);
            if (txtMainPrice.getVisibility()==View.VISIBLE) txtMainPrice.setVisibility(View.GONE);
        }
    }

    ////////////////////////////////////////////// payment
    private static void startPaymentActivity(final FrameLayout btnPay,final ProgressBar progressBar,final BaseActivity activity,
                                             final int status,final String authority, Uri uri, Intent intent){
        // The authority is saved to preferences, and the button and spinner are restored before
        // the intent opens.
        AppLoader.editor.putString("authority pay",authority).apply();

        btnPay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Needed because the intent is started from a callback with its own flags added here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.showToast("لطفا دوباره امتحان کنید");
        }
        // isLoading stays true for another 1.5 s so taps made while leaving the screen are still
        // ignored.
        AppLoader.handlerCompile.postDelayed(VipFragment::clearLoading,1500);
    }

    ///////////////////////////////////////////////////////// payment
    public static void zarinPalPay(final BaseActivity activity, final FrameLayout btnPay, final ProgressBar progressBar, final int price, final String time, boolean isChange){
        // The button is hidden, not removed, so it keeps its place and startPaymentActivity can
        // show it again.
        btnPay.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        String title="";
        int dayVip=0;

        // Maps the plan time to a title and VIP day count: "3" gives 90 days, "12" gives 365, "∞"
        // gives 500; any other value leaves an empty title and 0 days.
        switch (time){
            case "3":
                title="برنزی";
                dayVip=90;
                break;

            case "12":
                title="نقره\u200cای";
                dayVip=365;
                break;

            case "∞":
                title="طلایی";
                dayVip=500;
                break;
        }

        // The four puts without apply are committed together by the apply on the last line.
        AppLoader.editor.putString("title pay",time);
        AppLoader.editor.putString("call to action pay",CALL_TO_ACTION);
        AppLoader.editor.putString("price pay",price +" تومان");
        AppLoader.editor.putInt("amount pay",price);
        AppLoader.editor.putInt("vip pay",dayVip).apply();

        final c_2 params = new c_2();
        // Accounts without "@" get "@gmail.com" appended, and users who are not yet VIP also send
        // a "retarget_install" event with the plan title.
        if (AppLoader.account.contains("@")) params.d=AppLoader.account;
        else {
            if (AppLoader.vip==0) SocketManager.emit("retarget_install", AppLoader.account,title);
            params.d=AppLoader.account+"@gmail.com";
        }
        params.c=time;
        // The description is the conversion text when isChange is set, a plain purchase text when
        // the current permission title is the normal-user label, and the old title plus the new
        // one otherwise.
        if (isChange){
            params.e="تبدیل "+Utils.getPermissionTitle()+" به "+title;
        }else if (Utils.getPermissionTitle().equals("کاربر عادی")){
            params.e= "خرید اشتراک "+title;
        }else {
            params.e= Utils.getPermissionTitle()+" + "+title;
        }
        params.a="YOUR_ZARINPAL_MERCHANT_ID";
        params.b = price;
        params.f ="return://brarera";

        // The instance is created once and kept in a static field; each call replaces its b with
        // the latest params.
        if (f_2.c==null){
            f_2.c=new f_2(activity);
        }
        final f_2 purchase=f_2.c;
        purchase.b=params;
        try {
            // Formatting with an empty string leaves the plain www host in the PaymentRequest
            // endpoint.
            final a_2 request=new a_2(purchase.a,
                    String.format("https://www.%szarinpal.com/pg/rest/WebGate/PaymentRequest.json", ""));
            request.g=0;
            request.f=1;
            request.h=params.a();
            // When the request answers, the callback passes status, authority, uri and intent on
            // to startPaymentActivity together with this call's button, spinner and activity.
            request.b(new e_2(purchase,params,
                    (status, authority, uri, intent) -> startPaymentActivity(btnPay,progressBar,activity,status,authority,uri,intent)));
        } catch (Exception e) {
            // Exceptions are only printed here.
            e.printStackTrace();
        }
    }

}
