/*
 * Screen where the user types the one-time code sent to a reserved phone number or email address.
 * It reads that account from shared preferences, builds its views in code and starts a
 * once-per-second OtpCountdownTask that gates resending and leaving. A completed code, a code
 * parsed from an SMS caught by the SMS Retriever, or a return to online with four digits entered
 * each emit "verifyOTP". That reply goes to VerifyOtpListener, which chains to the login request
 * and LoginResultListener. The seconds counter is static and set through setup, which also
 * persists a deadline under "timeRemainOPT" so that leaving and returning keeps the remaining
 * wait.
 */
package brarera.learn.english.ui.login;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.OnFocus;
import brarera.learn.english.ui.customView.OtpView;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.login.loginMethods.LoginMethodsFragment;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import java.util.Timer;

public
class SubmitOtpFragment
  extends BaseFragment
{
    /**
     * onOtpDefective clears any error that is showing. onOtpCompleted sends the entered code for
     * verification, or shows a connection error when offline.
     */
    private OtpView.OnOtpCompletionListener onOtpCompletionListener = new OtpView.OnOtpCompletionListener ( ) {
        @Override
        public void onOtpDefective ( ) {
            if ( SubmitOtpFragment.this.isError ) {
                SubmitOtpFragment.this.edtCode.hideError ( );
                SubmitOtpFragment.this.txtError.setVisibility ( View.GONE );
                SubmitOtpFragment.this.isError = false;
            }
        }

        @Override
        public void onOtpCompleted ( String str ) {
            int result = 0;
            // Spaces are stripped and a code that fails to parse is sent as 0: "12 34" goes out as
            // 1234, "12a4" as 0.
            String fixCode = str.replace ( " " , "" );
            try {
                result = Integer.parseInt ( fixCode );
            } catch ( NumberFormatException unused ) {
            }
            if ( SubmitOtpFragment.this.isError ) {
                SubmitOtpFragment.this.edtCode.hideError ( );
                SubmitOtpFragment.this.isError = false;
            }
            SubmitOtpFragment.this.hamyarProgressBar.setVisibility ( View.VISIBLE );
            if ( NetworkManager.internetConnected ) {
                // Entry stays disabled while the request is pending; VerifyOtpListener re-enables
                // it on its error and failure paths.
                SubmitOtpFragment.this.edtCode.setEnabled ( false );
                EmitManager.getInstance ( SubmitOtpFragment.this.baseActivity ).emit ( "verifyOTP" , 0 , SubmitOtpFragment.this.onVerify , AccountManager.getAccount ( ) , Integer.valueOf ( result ) );
                return;
            }
            SubmitOtpFragment.this.hamyarProgressBar.setVisibility ( View.INVISIBLE );
            SubmitOtpFragment.this.isError = true;
            SubmitOtpFragment.this.edtCode.showError ( );
            SubmitOtpFragment.this.txtError.setVisibility ( View.VISIBLE );
            SubmitOtpFragment.this.edtCode.setEnabled ( true );
            SubmitOtpFragment.this.txtError.setText ( Texts.errorConnection ( ) );
        }
    };
    /**
     * True while txtError shows a message, so that the next edit or completed code hides it.
     */
    boolean isError;

    HamyarProgressBar hamyarProgressBar;

    OtpView edtCode;

    TextView txtError;
    TransparentButton btnRemainingTime;
    private TransparentButton btnEditPhone;
    private AutoSmsReceiver autoSmsReceiver;
    private IntentFilter intentFilter;

    private String account;
    boolean newUserFlag;
    /**
     * Seconds left before resending or leaving via back is allowed. It is static, so
     * OtpCountdownTask and a newly created screen see the same value.
     */
    public static long secondSendSMS;
    Timer timer;
    /**
     * Cleared on each handled click and restored after Dimen.DELAY_LOCK_CLICK, so taps within that
     * time are ignored.
     */
    private boolean clickable = true;
    private String countryCode = "+98";
    private final View.OnClickListener onClickListener = view -> {
        if ( clickable ) {
            clickable = false;
            AppLoader.handler.postDelayed ( ( ) -> resetClickable ( ) , Dimen.DELAY_LOCK_CLICK );
            if ( btnEditPhone.getId ( ) == view.getId ( ) ) {
                // Editing the account discards the saved deadline and the reserved account. The
                // putLong is committed by the apply calls that follow on the same editor.
                AppLoader.editor.putLong ( "timeRemainOPT" , -1 );
                AppLoader.editor.putString ( "reserveAccount" , null ).apply ( );
                AppLoader.editor.putString ( "reserveAccountCountryCode" , null ).apply ( );
                if ( timer != null ) {
                    timer.purge ( );
                    timer.cancel ( );
                }
                baseActivity.popFragment ( true );
                // If popping left the stack empty, the login methods screen is pushed in its
                // place.
                if ( BaseActivity.stacks.isEmpty ( ) ) {
                    baseActivity.pushFragment ( new LoginMethodsFragment ( ) , null );
                }
            } else if ( btnRemainingTime.getId ( ) == view.getId ( ) ) {
                // Resend only responds while the entry is enabled, that is, while no verify
                // request is pending. Before the countdown ends it only shows the wait as a toast.
                if ( edtCode.isEnabled ( ) ) {
                    if ( secondSendSMS <= 0 ) {
                        sendOTPAgain ( );
                    } else {
                        baseActivity.showToast ( Utils.convertToLocaleNumbers ( Texts.getWaitingOtpText ( secondSendSMS ) ) );
                    }
                }
            }
        }
    };

    private void resetClickable ( ) {
        clickable = true;
    }

    private void setupFocusListener ( ) {
        edtCode.setOnFocusChangeListener ( OnFocus.onFocusListener ( baseActivity ) );
    }

    /**
     * setRetainInstance keeps this fragment's fields when its activity is re-created.
     */
    public SubmitOtpFragment ( ) {
        this.backgroundColor = Colors.secondBackground ( );
        setRetainInstance ( true );
    }

    private final RequestListener onVerify = new VerifyOtpListener ( this );

    /**
     * Package-visible because VerifyOtpListener passes it as the handler of the login request.
     */
    final RequestListener loginResult = new LoginResultListener ( this );

    /**
     * Handles the resend reply. Both outcomes dismiss the progress dialog shown by sendOTPAgain.
     */
    private final RequestListener onSendOtp = new RequestListener ( ) {
        @Override
        public
        void onFailure ( ) {
            edtCode.setEnabled ( true );
            baseActivity.dismissProgressDialog ( );
            Theme.showKeyboard ( baseActivity );
            txtError.setText ( Texts.errorConnection ( ) );
            txtError.setVisibility ( View.VISIBLE );
            isError = true;
            edtCode.showError ( );
        }

        @Override
        public
        void onSuccess ( Socket socket , Object... result ) {
            AppLoader.handler.post ( ( ) -> {
                baseActivity.dismissProgressDialog ( );
                // A "spam" reply only shows a toast and leaves the countdown as it is. Otherwise
                // result 1 gives the new wait in seconds, the entry is cleared and the countdown
                // restarts.
                if ( result[ 0 ].toString ( ).equals ( "spam" ) ) {
                    baseActivity.showToast ( Texts.spamError ( ) );
                } else {
                    // The (int) cast needs an Integer here; any other type throws
                    // ClassCastException.
                    secondSendSMS = ( int ) result[ 1 ];
                    edtCode.setText ( "" );
                    if ( isError ) {
                        edtCode.hideError ( );
                        isError = false;
                        txtError.setVisibility ( View.GONE );
                    }
                    // Resending is only possible once the counter is at zero, and at that tick
                    // OtpCountdownTask has already cancelled the previous timer.
                    timer ( );
                }
            } );
        }
    };

    @Override
    public
    ViewGroup onViewFragmentCreate ( ) {
        Theme.setUpStatusBar ( baseActivity , Colors.secondBackground ( ) , !Theme.isLight );
        parent.setBackgroundColor ( backgroundColor );
        SharedPreferences sp = AppLoader.sharedPreferences;
        // Missing keys give empty strings, which replace the field's default country code.
        account = sp.getString ( "reserveAccount" , "" );
        countryCode = sp.getString ( "reserveAccountCountryCode" , "" );
        baseActivity.getWindow ( ).setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        // Any "@" marks the account as an email address, which already covers the gmail suffix;
        // anything else counts as a phone number.
        String typeStr = account.endsWith ( "@gmail.com" ) || account.contains ( "@" ) ? Texts.email ( ) : Texts.phone ( );

        btnEditPhone = new TransparentButton ( baseActivity );
        // The fixed ids let onClickListener tell the two buttons apart through getId().
        btnEditPhone.setId ( 53 );
        btnEditPhone.setup ( Texts.edit ( ) + " " + typeStr , Colors.skipAndSupportBtnText ( ) , Dimen.depricatedFontSize18 , AppLoader.fontFamily400 , " " , 0 , false , onClickListener );
        parent.addView ( btnEditPhone , Param.consParam ( -2 , -2 , 0 , 0 , -1 , -1 , Theme.depricatedAf ( 30 ) , Dimen.s40 - Theme.depricatedAf ( 25 ) , -1 , -1 ) );

        String Messageverify;
        // Email addresses are shown as typed; phone numbers pass through convertToLocaleNumbers.
        Messageverify = account.contains ( "@" ) ? Texts.getSendOtpTitle ( typeStr , account ) : Utils.convertToLocaleNumbers ( Texts.getSendOtpTitle ( typeStr , account ) );
        TextView txtDescription = new TextView ( baseActivity );
        txtDescription.setId ( 10 );
        txtDescription.setText ( Html.fromHtml ( Messageverify ) );
        txtDescription.setTextSize ( TypedValue.COMPLEX_UNIT_PX , Dimen.depricatedFontSize16 );
        txtDescription.setTypeface ( AppLoader.fontFamily500 );
        txtDescription.setTextColor ( Colors.bottomSheetDescription ( ) );
        txtDescription.setLineSpacing ( Theme.depricatedAf ( 10 ) , 1 );
        parent.addView ( txtDescription , Param.consParam ( 0 , -2 , -btnEditPhone.getId ( ) , 0 , 0 , -1 , Theme.depricatedAf ( 30 ) , Dimen.s40 , Dimen.s40 , -1 ) );

        edtCode = new OtpView ( baseActivity );
        edtCode.setId ( 60 );
        edtCode.setTextColor ( Colors.userInput ( ) );
        edtCode.setOtpCompletionListener ( onOtpCompletionListener );
        AppLoader.handler.postDelayed ( ( ) -> setupFocusListener ( ) , 200 );
        Theme.showKeyboard ( baseActivity );
        edtCode.requestFocus ( );
        parent.addView ( edtCode , Param.consParam ( -2 , -2 , -txtDescription.getId ( ) , 0 , 0 , -1 , Theme.depricatedAf ( 30 ) , -1 , -1 , -1 ) );

        txtError = new TextView ( baseActivity );
        txtError.setText ( Texts.errorVerifyCode ( ) );
        txtError.setTextSize ( TypedValue.COMPLEX_UNIT_PX , Dimen.depricatedFontSize16 );
        txtError.setTypeface ( AppLoader.fontFamily400 );
        txtError.setTextColor ( Colors.pink30 ( ) );
        txtError.setVisibility ( View.GONE );
        txtError.setCompoundDrawablesWithIntrinsicBounds ( 0 , 0 , R.drawable.error_icon , 0 );
        txtError.setCompoundDrawablePadding ( Theme.depricatedAf ( 20 ) );
        parent.addView ( txtError , Param.consParam ( 0 , -2 , -edtCode.getId ( ) , -1 , 0 , -1 , Theme.depricatedAf ( 30 ) , -1 , Dimen.s40 , -1 ) );

        hamyarProgressBar = new HamyarProgressBar ( baseActivity );
        hamyarProgressBar.setId ( 40 );
        hamyarProgressBar.setVisibility ( View.INVISIBLE );
        parent.addView ( hamyarProgressBar , Param.consParam ( -2 , -2 , -1 , 0 , 0 , 0 , -1 , -1 , -1 , Theme.depricatedAf ( 80 ) ) );

        btnRemainingTime = new TransparentButton ( baseActivity );
        btnRemainingTime.setId ( 54 );
        btnRemainingTime.setup ( "" , Colors.gray1 ( ) , Dimen.depricatedFontSize18 , AppLoader.fontFamily500 , " " , 0 , true , onClickListener );
        parent.addView ( btnRemainingTime , Param.consParam ( -2 , -2 , -1 , 0 , 0 , 0 , -1 , -1 , -1 , Theme.depricatedAf ( 200 ) ) );

        // Starts the countdown with whatever seconds setup left in the static field; at zero it
        // goes straight to the resend state.
        timer ( );
        setupSmsReceiver ( );
        return parent;
    }

    public
    void setup ( int _secondSendSMS ) {
        // -1 restores the countdown from the saved deadline, or starts a new one
        if ( _secondSendSMS == -1 ) {
            long temp = AppLoader.sharedPreferences.getLong ( "timeRemainOPT" , -1 );
            secondSendSMS = temp;
            if ( secondSendSMS == -1 ) {
                secondSendSMS = 90;
                AppLoader.editor.putLong ( "timeRemainOPT" , System.currentTimeMillis ( ) + secondSendSMS * 1000l ).apply ( );
            } else {
                // Example: a deadline 30,500 ms ahead gives 30 by integer division; a deadline
                // already passed gives a negative value, clamped to 0 below.
                secondSendSMS = ( temp - System.currentTimeMillis ( ) ) / 1000;
                if ( secondSendSMS < 0 ) {
                    secondSendSMS = 0;
                }
            }
        } else {
            // An explicit value is used as given and no deadline is stored for it.
            secondSendSMS = _secondSendSMS;
        }

    }

    public
    void timer ( ) {
        // Nothing to update until the view has been built.
        if ( btnRemainingTime == null ) {
            return;
        }
        // Colours and icon are set here. The text comes from the first OtpCountdownTask run, which
        // starts immediately because the delay is 0.
        if ( secondSendSMS <= 0 ) {
            this.btnRemainingTime.changeText ( Texts.sendOtpAgain ( ) );
            this.btnRemainingTime.changeTextColor ( Colors.green110 ( ) );
            this.btnRemainingTime.changeIcon ( R.drawable.refresh_green );
        } else {
            this.btnRemainingTime.changeTextColor ( Colors.gray1 ( ) );
            this.btnRemainingTime.changeIcon ( 0 );
        }
        timer = new Timer ( );
        timer.schedule ( new OtpCountdownTask ( this ) , 0 , 1000 );
    }

    private
    void setupSmsReceiver ( ) {
        // The receiver and filter are created even without Google Play services; only starting the
        // SMS Retriever depends on them.
        autoSmsReceiver = new AutoSmsReceiver ( );
        intentFilter = new IntentFilter ( SmsRetriever.SMS_RETRIEVED_ACTION );
        if ( AppLoader.isGooglePlayService ) {
            try {
                SmsRetrieverClient client = SmsRetriever.getClient ( baseActivity );
                Task<Void> task = client.startSmsRetriever ( );
                // The SMS listener is attached only after startSmsRetriever succeeds; exceptions
                // from getClient or the start are caught, leaving manual entry.
                task.addOnSuccessListener ( unused -> initSmsListener ( unused ) );
            } catch ( Exception e ) {
            }
        }
    }

    private
    void initSmsListener ( Void event ) {
        try {
            autoSmsReceiver.initSMSListener ( otp -> onSmsReceived ( otp ) );
        } catch ( Exception e ) {
        }
    }

    private
    void onSmsReceived ( String otp ) {
        try {
            if ( otp != null ) {
                // the code follows the first colon of the message
                String[] verifySmsCode = otp.split ( ":" );
                // Takes the four characters after the one that follows the colon, so ": 1234 ..."
                // gives "1234". A message with no colon, or too short, throws here and is caught
                // below.
                String code = verifySmsCode[ 1 ].substring ( 1 , 5 );
                String fixCode = code.replace ( " " , "" );
                // A code that fails to parse is sent as 0, the same rule as manual entry.
                int pass = 0;
                try {
                    pass = Integer.parseInt ( fixCode );
                } catch ( NumberFormatException e ) {
                }
                edtCode.setText ( fixCode );
                hamyarProgressBar.setVisibility ( View.VISIBLE );
                EmitManager.getInstance ( baseActivity ).emit ( "verifyOTP" , 0 , onVerify , AccountManager.getAccount ( ) , Integer.valueOf ( pass ) );
            }
        } catch ( Exception e ) {
        }
    }

    private
    void sendOTPAgain ( ) {
        // The inline spinner is replaced by a blocking progress dialog, which onSendOtp dismisses
        // on either outcome and the offline branch dismisses at once.
        Theme.hideKeyboard ( baseActivity );
        hamyarProgressBar.setVisibility ( View.INVISIBLE );
        baseActivity.showProgressDialog ( );
        if ( NetworkManager.internetConnected ) {
            Log.i ( "TAG" , "send otp retry: " + AccountManager.getAccount ( ) );
            EmitManager.getInstance ( baseActivity ).emit ( "sendOTP" , 0 , onSendOtp , AccountManager.getAccount ( ) , true , countryCode );
        } else {
            baseActivity.dismissProgressDialog ( );
            isError = true;
            edtCode.showError ( );
            txtError.setVisibility ( View.VISIBLE );
            edtCode.setEnabled ( true );
            txtError.setText ( Texts.errorConnection ( ) );
        }
    }

    @Override
    public
    void onBackPressed ( ) {
        // Back leaves only once the countdown is over, clearing the same saved state as the edit
        // button. Otherwise it shows the remaining wait.
        if ( secondSendSMS <= 0 ) {
            AppLoader.editor.putLong ( "timeRemainOPT" , -1 );
            AppLoader.editor.putString ( "reserveAccount" , null );
            AppLoader.editor.putString ( "reserveAccountCountryCode" , null ).apply ( );
            if ( timer != null ) {
                timer.purge ( );
                timer.cancel ( );
            }
            baseActivity.popFragment ( true );
            if ( BaseActivity.stacks.size ( ) == 0 ) {
                baseActivity.pushFragment ( new LoginMethodsFragment ( ) , null );
            }
        } else {
            baseActivity.showToast ( Utils.convertToLocaleNumbers ( Texts.getWaitingOtpText ( secondSendSMS ) ) );
        }
    }

    @Override
    public
    void onConnectionChanged ( boolean isOnline ) {
        // Only acts when exactly four characters remain after spaces are removed. Going online
        // resends verification; going offline shows the connection error.
        String fixCode = edtCode.getText ( ).toString ( ).replace ( " " , "" );
        if ( fixCode.length ( ) == 4 ) {
            if ( isOnline ) {
                if ( isError ) {
                    edtCode.hideError ( );
                    txtError.setVisibility ( View.INVISIBLE );
                    isError = false;
                }
                hamyarProgressBar.setVisibility ( View.VISIBLE );
                int pass = 0;
                try {
                    pass = Integer.parseInt ( fixCode );
                } catch ( NumberFormatException e ) {
                }
                EmitManager.getInstance ( baseActivity ).emit ( "verifyOTP" , 0 , onVerify , AccountManager.getAccount ( ) , Integer.valueOf ( pass ) );
            } else {
                hamyarProgressBar.setVisibility ( View.INVISIBLE );
                isError = true;
                edtCode.showError ( );
                txtError.setVisibility ( View.VISIBLE );
                edtCode.setEnabled ( true );
                txtError.setText ( Texts.errorConnection ( ) );

            }
        }
    }

    @Override
    public
    void onDestroyView ( ) {
        super.onDestroyView ( );
        // Cancelling and nulling the timer stops further OtpCountdownTask runs once the views are
        // gone.
        if ( timer != null ) {
            timer.purge ( );
            timer.cancel ( );
            timer = null;
        }
        autoSmsReceiver = null;
    }

    @Override
    public
    void onPause ( ) {
        super.onPause ( );
        // Paired with onResume, so the SMS receiver is registered only while the fragment is
        // resumed.
        requireActivity ( ).unregisterReceiver ( autoSmsReceiver );
    }

    @Override
    public
    void onResume ( ) {
        super.onResume ( );

        // From API 33 registerReceiver takes an export flag, and here the receiver is registered
        // as exported.
        if ( AppLoader.mySDK >= 33 ) {
            this.requireActivity ( ).registerReceiver ( autoSmsReceiver , intentFilter , Context.RECEIVER_EXPORTED );
        } else {
            requireActivity ( ).registerReceiver ( autoSmsReceiver , intentFilter );
        }
    }
}
