/*
 * Runs the sign-in screen. It puts an InputNumberFragment into a child container and sends either
 * a phone number or a Google account value to the signIn endpoint. Every signIn call uses this
 * fragment as its callback, so both paths share onResponse and onFailure, and requestState decides
 * what a response does: show VerifyNumberFragment, restart the resend timer, or finish sign-in.
 * Finishing goes from intent through a ProgressUpdateRunnable to completeSignInNavigation, which
 * stores the result, reports device details and swaps this fragment for MainFragment. When Google
 * Play services are present, an SMS retriever passes incoming text to handleSmsText so the code
 * can be filled in automatically.
 */
package brarera.learn.english.fragment.signIn;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.j_2;

import auth.SignInResult;
import executor.ListenerExecutor;
import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.model.LunchInfoModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sms.SmsRetrieverHelper;

/**
 * The class is itself the Retrofit callback for every request, so a response has no meaning of its
 * own; it is read through requestState as it stands when the response arrives.
 */
public class SignInManagerFragment extends BaseFragment implements Callback<LunchInfoModel> {
    public final static String CHANGE_FRAGMENT_STATUS = "changeFragment";
    public final static String SEND_AGAIN_STATUS = "sendAgain";
    private static final String GO_MAIN_STATUS = "goToMain";
    public static boolean baseGiveKey;
    public static boolean isNewUser;
    /**
     * numberSendSMS counts sendSMS calls made while connected. sec is the verification countdown
     * in seconds; it starts at 90 and goes back to 90 on each successful resend.
     */
    public int numberSendSMS, sec;
    public FrameLayout parentContainer;
    /**
     * Holds the value sent to signIn: the phone number with spaces removed, or the Google account
     * value. completeSignInNavigation saves it and setUpMoreInfo reports it.
     */
    public String account;
    /**
     * Starts empty, which matches no case in onResponse, so a response that arrives before it is
     * set only hides the progress views.
     */
    public String requestState;
    private TextView txtSupport;
    private VerifyNumberFragment verifyNumberFragment;
    private ProgressBar progressBar;
    private View button;
    private LunchInfoModel lunchInfoModel;
    /**
     * Kept in a field so that updateIntentViews can cancel a delayed dialog that has not been
     * shown yet.
     */
    private ProgressDialogRunnable progressDialogRunnable;

    public SignInManagerFragment() {
        sec = 90;
        account = "";
        requestState = "";
    }


    public TextView getTxtSupport() {
        return txtSupport;
    }

    public void handleEmailResult(SignInResult result) {
        try {
            if (result != null && result.status.isSuccess()) {
                GoogleSignInAccount account = result.account;
                if (account != null) {
                    String email = account.f;
                    if (email != null) {
                        this.account = email;
                        if (AppLoader.isConnect) {
                            requestState = GO_MAIN_STATUS;
                            // The dialog is delayed 500 ms, so a request that ends before then has
                            // its pending dialog removed through updateIntentViews and no dialog
                            // flashes.
                            progressDialogRunnable = new ProgressDialogRunnable(this);
                            AppLoader.handlerCompile.postDelayed(progressDialogRunnable, 500);
                            ApiClient.retrofitService.signIn(this.account, AppLoader.androidId, "GooglePlay").enqueue(this);
                        } else
                            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                    }
                }
            } else
                activity.showToast("لطفا با شماره همراه امتحان کنید");
        } catch (Exception e) {
            activity.showToast("لطفا دوباره امتحان کنید");
        }
    }

    /**
     * Preloads the home banner, then picks the next step. With a stored response it runs the
     * save-and-navigate step through AppLoader.threadHelper; otherwise it posts the view-restoring
     * step on handlerCompile. onResponse passes null views, so that step only dismisses the
     * progress dialog.
     */
    public void intent(ProgressBar progressBar, TextView txtSupport) {
        AppLoader.bannerHomeImage = "https://media.example/banner/banner_vocab.jpg";
        ImageLoader.getInstance(activity).load(AppLoader.bannerHomeImage, 2);
        if (lunchInfoModel != null) {
            AppLoader.threadHelper.postRunnable(new ProgressUpdateRunnable(this, txtSupport, progressBar, 0));
        } else
            AppLoader.handlerCompile.post(new ProgressUpdateRunnable(this, txtSupport, progressBar, 1));
    }

    @Override
    public void onDestroyView() {
        // Undoes the ADJUST_RESIZE that onViewFragmentCreate sets, so later screens don't keep
        // resizing for the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Callbacks that arrive after the view is gone then see nulls: onFailure skips the
        // progress bar and button, and handleSmsText fails inside its try block and does nothing.
        lunchInfoModel = null;
        parentContainer = null;
        txtSupport = null;
        verifyNumberFragment = null;
        progressBar = null;
        button = null;
        super.onDestroyView();
    }

    @Override
    public void onFailure(Call<LunchInfoModel> call, Throwable t) {
        InputNumberFragment.isBlock = false;
        // Retries while connected and the shared counter is below 3. onResponse sets it to 1, so a
        // later run of failures retries at 1 and at 2 and gives up at 3, which is at most two
        // retries.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            ApiClient.retrofitService.signIn(account, AppLoader.androidId, "GooglePlay").enqueue(this);
        } else {
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (button != null)
                button.setVisibility(View.VISIBLE);
            // Only the Google path schedules a progress dialog, so only that path needs the
            // pending dialog cancelled and dismissed.
            if (GO_MAIN_STATUS.equals(requestState))
                updateIntentViews(null, null);
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void onResponse(Call<LunchInfoModel> call, Response<LunchInfoModel> response) {
        // Resetting the counter gives the next request its full set of retries.
        AppLoader.request = 1;
        // Retrofit's body() is null for an unsuccessful status. intent then takes the
        // view-restoring branch instead of navigating.
        lunchInfoModel = response.body();
        InputNumberFragment.isBlock = false;
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        if (button != null && button.getVisibility() == View.INVISIBLE)
            button.setVisibility(View.VISIBLE);
        switch (requestState) {
            case CHANGE_FRAGMENT_STATUS:
                // Created once and reused, so resend and auto-read keep working on the same
                // instance that is shown.
                if (verifyNumberFragment == null)
                    verifyNumberFragment = new VerifyNumberFragment();
                // Skipped after the view is destroyed, because onDestroyView clears
                // parentContainer.
                if (parentContainer != null)
                    getChildFragmentManager().beginTransaction().replace(parentContainer.getId(), verifyNumberFragment, "verify").commit();
                break;
            case SEND_AGAIN_STATUS:
                sec = 90;
                if (verifyNumberFragment != null)
                    verifyNumberFragment.timer();
                break;
            case GO_MAIN_STATUS:
                intent(null, null);
                break;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        // ADJUST_RESIZE lets the layout shrink when the keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        parent.setBackgroundColor(Colors.whiteLow);
        txtSupport = new TextView(activity);
        txtSupport.setId(10);
        txtSupport.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtSupport.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        txtSupport.setText("پشتیبانی");
        txtSupport.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtSupport.setTypeface(AppLoader.regularTypeface);
        txtSupport.setTextColor(Colors.gray600);
        parent.addView(txtSupport, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, View.NO_ID, View.NO_ID, Dimen.s39, Dimen.s26, View.NO_ID, View.NO_ID));
        parentContainer = new FrameLayout(activity);
        // Fixed ids let consParam and the child fragment manager refer to these views.
        parentContainer.setId(30);
        parent.addView(parentContainer, Param.consParam(0, 0, -txtSupport.getId(), 0, 0, 0));
        // The number-input step is the first child. onResponse later replaces it in the same
        // container.
        getChildFragmentManager().beginTransaction().replace(parentContainer.getId(), InputNumberFragment.class, null).commit();
        setupSmsReceiver();
        return parent;
    }

    /**
     * The progress bar and button passed in are stored so the callbacks can restore them. Without
     * a connection nothing is sent and only a toast is shown.
     */
    public void sendSMS(String number, ProgressBar progressBar, View button) {
        if (AppLoader.isConnect) {
            numberSendSMS++;
            // Example: "12 34" is sent as "1234".
            account = number.replace(" ", "");
            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.INVISIBLE);
            this.progressBar = progressBar;
            this.button = button;
            ApiClient.retrofitService.signIn(account, AppLoader.androidId, "GooglePlay").enqueue(this);
        } else
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
    }

    /**
     * progressStatus selects one of two steps, so the same class can be posted to either
     * AppLoader.threadHelper or handlerCompile.
     */
    private class ProgressUpdateRunnable implements Runnable {
        private final TextView txtSupport;
        private final ProgressBar progressBar;
        private final int progressStatus;
        private final SignInManagerFragment signInManagerFragment;

        ProgressUpdateRunnable(SignInManagerFragment signInManagerFragment, TextView txtSupport, ProgressBar progressBar, int progressStatus) {
            this.signInManagerFragment = signInManagerFragment;
            this.txtSupport = txtSupport;
            this.progressBar = progressBar;
            this.progressStatus = progressStatus;
        }

        @Override
        public void run() {
            // 0: save sign-in data and navigate, 1: restore the views on the main thread
            switch (progressStatus) {
                case 0:
                    signInManagerFragment.completeSignInNavigation(txtSupport, progressBar);
                    break;
                case 1:
                    signInManagerFragment.updateIntentViews(txtSupport, progressBar);
                    break;
            }
        }
    }

    /**
     * It holds only the fragment, so one instance can be posted with a delay and later removed by
     * identity.
     */
    private static class ProgressDialogRunnable implements Runnable {
        private final SignInManagerFragment signInManagerFragment;

        ProgressDialogRunnable(SignInManagerFragment signInManagerFragment) {
            this.signInManagerFragment = signInManagerFragment;
        }

        @Override
        public void run() {
            signInManagerFragment.runShowProgressDialog();
        }
    }


    /**
     * Sends two reports whose responses go to VoidRequestS and VoidRequest: a version update for
     * AppLoader.account with a security code, and device details for the given email.
     */
    public static void setUpMoreInfo(Context context, String email) {
        ApiClient.retrofitService.updateVersionUser(AppLoader.account, Security.getSecurityCode(), AppLoader.myVersion).enqueue(new VoidRequestS());
        ApiClient.retrofitService.setMoreInfo(email, Utils.getDeviceName(), AppLoader.mySDK, Utils.getMemoryInfo(context), Utils.getFreeHard(), AppLoader.CPU_COUNT).enqueue(new VoidRequest());
    }

    private void runShowProgressDialog() {
        activity.showProgressDialog();
    }

    /**
     * With both views present it shows the support label and hides the bar. With either one null,
     * which is how the callbacks call it, it cancels the delayed dialog and dismisses any dialog
     * already shown.
     */
    private void updateIntentViews(TextView txtSupport, ProgressBar progressBar) {
        if (txtSupport != null && progressBar != null) {
            txtSupport.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            AppLoader.handlerCompile.removeCallbacks(progressDialogRunnable);
            activity.dismissProgressDialog();
        }
    }

    /**
     * Requires a non-null lunchInfoModel, which intent checks before choosing this step. The
     * posted status-1 runnable has null views, so it clears the progress dialog before the screen
     * changes.
     */
    private void completeSignInNavigation(TextView txtSupport, ProgressBar progressBar) {
        lunchInfoModel.setSignInfo(activity, account);
        setUpMoreInfo(activity, account);
        Theme.hideKeyboard(activity);
        AppLoader.bannerHomeUrl = "";
        AppLoader.handlerCompile.post(new ProgressUpdateRunnable(this, txtSupport, progressBar, 1));
        activity.popFragment(false);
        activity.pushFragment(new MainFragment(), "main fragment", R.anim.translate_bottom_open, R.anim.translate_bottom_exit);
    }

    private void handleSmsText(String s) {
        try {
            // Acts only while the verify step is shown. Example: "Code: 4821 end" splits to " 4821
            // end", and substring(1, 5) gives "4821". Text without ':' or too short throws, and
            // the exception is ignored.
            if (s != null && requestState.equals(CHANGE_FRAGMENT_STATUS)) {
                // the code is the four characters following the first ':' and one separator
                String code = s.split(":")[1].substring(1, 5);
                verifyNumberFragment.verifyOTP(code, true);
            }
        } catch (Exception ignore) {
        }
    }

    private void startSmsListener(Void unused) {
        try {
            // Every received message goes through handleSmsText, with its parsing and state check.
            AutoSmsReceiver.initSMSListener(this::handleSmsText);
        } catch (Exception e) {
        }
    }

    private void setupSmsReceiver() {
        // Runs only when Google Play services are available; any failure leaves typing the code by
        // hand as the only path.
        if (AppLoader.isGooglePlayService) {
            try {
                FragmentActivity activity = getActivity();
                com.google.android.gms.tasks.c_2<Void> task = new SmsRetrieverHelper(activity).startRetriever();
                j_2 task1 = (j_2) task;
                // The lambda starts the SMS listener with the task's result and is run on
                // ListenerExecutor.DEFAULT.
                task1.e(ListenerExecutor.DEFAULT, result -> startSmsListener((Void) result));
            } catch (Exception e) {
            }
        }
    }
}
