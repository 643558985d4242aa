/*
 * Builds the verification-code screen inside its parent SignInManagerFragment and sends the typed
 * code to the server through Retrofit. It shares state with that parent: the account, the
 * countdown in sec, requestState and numberSendSMS. PatternedTextWatcher reports a complete or
 * incomplete code through onComplete and onDefective, which restyle the confirm button. A Timer
 * decrements the parent's sec once per second to gate resending the code and changing the number.
 * onDestroyView cancels the timer, resets sec to 90 and nulls the views so late network callbacks
 * can detect the torn-down screen.
 */
package brarera.learn.english.fragment.signIn;

import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyNumberFragment extends BaseFragment implements View.OnClickListener, PatternedTextWatcher.OnTypeCompleteListener, Callback<String>{
    private SignInManagerFragment signInManagerFragment;
    private TextView txtError;
    private TextView txtVerifyCode, txtTitle, txtTimeRemain;
    private UnderlineEditText edtCode;
    private ProgressBar progressBar;
    private Timer timer;
    private boolean isError;
    @Override
    public ViewGroup onViewFragmentCreate(){
        // The cast requires this fragment to be hosted by a SignInManagerFragment; any other
        // parent throws ClassCastException here.
        signInManagerFragment = ((SignInManagerFragment) getParentFragment());
        // The parent's support text view is reused as the change-number link, and clicks on it
        // reach changePhoneNumber through onClick.
        txtTitle = signInManagerFragment.getTxtSupport();
        txtTitle.setText("ویرایش شماره");
        txtTitle.setOnClickListener(this);
        TextView txtCode = new TextView(activity);
        // The fixed ids 10, 11 and 12 let later views reference these views in their layout params
        // and let onClick tell the views apart.
        txtCode.setId(10);
        txtCode.setTextColor(Colors.gray500);
        txtCode.setText(Html.fromHtml("<font color ='#000000'><b>کد تایید را وارد کنید</font></b><br>" +
                "<small>کد به شماره " + signInManagerFragment.account + " ارسال گردید</small>"));
        txtCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtCode.setLineSpacing(Dimen.s10, 1);
        txtCode.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtCode, Param.consParam(0, -2,
                0, -1, 0, -1, Dimen.s45,-1,
                Dimen.s39,-1));
        // The length 7 matches the pattern "# # # #": four digits plus three separating spaces.
        edtCode = new UnderlineEditText(activity, 7);
        edtCode.setTypeface(AppLoader.regularTypeface);
        edtCode.setBackground(Theme.createRoundFocusableDrawable(Colors.gray100, Colors.greenDark,
                Colors.gray300, Dimen.radius));
        // The length filter is appended to the field's existing filters rather than replacing
        // them.
        InputFilter[] FilterArray = edtCode.getFilters();
        InputFilter[] newFilterArray = new InputFilter[FilterArray.length + 1];
        System.arraycopy(FilterArray, 0, newFilterArray, 0, FilterArray.length);
        newFilterArray[FilterArray.length] = new InputFilter.LengthFilter(7);
        edtCode.setFilters(newFilterArray);
        edtCode.addTextChangedListener(new PatternedTextWatcher("# # # #", this));
        parent.addView(edtCode, Param.consParam(0, Dimen.s155,
                -txtCode.getId(), 0, 0, -1,
                Dimen.s26, Dimen.s50, Dimen.s39,-1));

        txtError = new TextView(activity);
        txtError.setText("کد وارد شده اشتباه است");
        txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtError.setTypeface(AppLoader.regularTypeface);
        txtError.setTextColor(Colors.red600);
        // The error label stays hidden until a code is incomplete or rejected by the server.
        txtError.setVisibility(View.GONE);
        txtError.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        txtError.setCompoundDrawablePadding(Dimen.s26/2);
        parent.addView(txtError, Param.consParam(0, -2,
                -edtCode.getId(), -1, 0, -1, Dimen.s26,
                -1, Dimen.s39,-1));

        txtVerifyCode = new TextView(activity);
        txtVerifyCode.setId(11);
        txtVerifyCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray200,
                Dimen.radius, Dimen.radius));
        txtVerifyCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtVerifyCode.setText("تایید");
        txtVerifyCode.setTextColor(Colors.gray900);
        txtVerifyCode.setTypeface(AppLoader.regularTypeface);
        txtVerifyCode.setGravity(Gravity.CENTER);
        txtVerifyCode.setOnClickListener(this);
        parent.addView(txtVerifyCode, Param.consParam(-1, Dimen.s140,
                -1,0 ,0 ,0,
                0, Dimen.s50  ,Dimen.s50  ,Dimen.s39));
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        // The progress bar is anchored on all sides to the confirm button, so it appears in the
        // button's place while a request runs.
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120,
                txtVerifyCode.getId(), txtVerifyCode.getId(),
                txtVerifyCode.getId(),txtVerifyCode.getId()));
        txtTimeRemain = new TextView(activity);
        txtTimeRemain.setId(12);
        txtTimeRemain.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
        txtTimeRemain.setTypeface(AppLoader.regularTypeface);
        txtTimeRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtTimeRemain.setTextColor(Colors.gray800);
        txtTimeRemain.setOnClickListener(this);
        txtTimeRemain.setPadding(Dimen.s26,Dimen.s26,Dimen.s26,Dimen.s26);
        parent.addView(txtTimeRemain, Param.consParam(-2, -2,
                -1,0 ,0 ,-txtVerifyCode.getId(),
                -1, -1, -1, Dimen.s100));
        // The countdown starts as soon as the view is built.
        timer();
        return parent;
    }
    @Override
    public void onClick(View v){
        if(v.getId() == txtVerifyCode.getId()){
            // Spaces are stripped, so a typed "1 2 3 4" is sent as "1234".
            verifyOTP(edtCode.getText().toString().replace(" ", ""),false);
        }else if(v.getId() == txtTimeRemain.getId()) {
            // A resend is allowed only once the countdown has reached zero; earlier clicks do
            // nothing.
            if (signInManagerFragment.sec <= 0) {
                signInManagerFragment.requestState = "sendAgain";
                signInManagerFragment.sendSMS(signInManagerFragment.account,progressBar,txtVerifyCode);
            }
        }else if(v.getId() == txtTitle.getId()){
            changePhoneNumber();
        }
    }
    private void changePhoneNumber() {
        // After more than one SMS has been sent, changing the number also waits for the countdown
        // and otherwise shows the seconds left. After the first send, the number can be changed at
        // once.
        if (signInManagerFragment.numberSendSMS > 1) {
            if(signInManagerFragment.sec <= 0) {
                edtCode.setText("");
                signInManagerFragment.requestState = "sendAgain";
                // Replacing the parent's container destroys this view, which runs onDestroyView
                // and resets sec to 90.
                signInManagerFragment.getChildFragmentManager()
                        .beginTransaction().replace(signInManagerFragment.parentContainer.getId(),
                                InputNumberFragment.class, null).commit();
            }else {
                activity.showToast("لطفا تا " + signInManagerFragment.sec + " ثانیه دیگر صبر کنید");
            }
        }else {
            edtCode.setText("");
            signInManagerFragment.requestState = "sendAgain";
            signInManagerFragment.getChildFragmentManager().beginTransaction().replace(signInManagerFragment.parentContainer.getId(),
                    InputNumberFragment.class, null).commit();
        }
    }
    /**
     * When isFillKey is true, the supplied text is first written into the field; any exception
     * from that write is ignored. The validity check below always reads the field, but the server
     * always receives text as passed in.
     */
    public void verifyOTP(String text, boolean isFillKey) {
        if(isFillKey){
            try {
                edtCode.setText(text);
            }catch (Exception ignored) {}
        }

        Editable editable = edtCode.getText();
        // A length other than 7 means the pattern is not yet filled. The field turns red, and
        // isError lets the next watcher callback restore the normal background.
        if(editable == null || editable.length()!= 7){
            isError = true;
            edtCode.setBackground(Theme.createBorderRoundDrawable(Colors.red600, Colors.gray100, Dimen.radius));
            txtError.setVisibility(View.VISIBLE);
            return;
        }
        if (AppLoader.isConnect) {
            txtError.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's layout slot, so the progress bar and
            // the timer label, which are anchored to it, stay in place.
            txtVerifyCode.setVisibility(View.INVISIBLE);
            ApiClient.retrofitService.submitCode(signInManagerFragment.account, text,AppLoader.androidId).enqueue(VerifyNumberFragment.this);
        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }
    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // Fields are nulled in onDestroyView, so a response arriving after the view is gone is
        // dropped.
        if (progressBar == null) return;
        // Only a body of exactly "ok" counts as success; a null or any other body takes the error
        // path.
        if ("ok".equals(response.body())) {
            // On success, the progress bar and button are handed to the parent to finish sign-in.
            signInManagerFragment.intent(progressBar, txtVerifyCode);
        }else{
            progressBar.setVisibility(View.GONE);
            txtVerifyCode.setVisibility(View.VISIBLE);
            isError = true;
            edtCode.setBackground(Theme.createBorderRoundDrawable(Colors.red600, Colors.gray100, Dimen.radius));
            txtError.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // The toast is shown only while the manager reference is still set. The button is then
        // restored so the user can retry.
        if(signInManagerFragment == null) return;
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        progressBar.setVisibility(View.GONE);
        txtVerifyCode.setVisibility(View.VISIBLE);
    }
    @Override
    public void onComplete() {
        // Completing the code clears any red error border, then highlights the button green with
        // white text.
        if (isError) {
            edtCode.setBackground(Theme.createRoundFocusableDrawable(Colors.gray100, Colors.greenDark,
                    Colors.gray300, Dimen.radius));
            isError = false;
        }
        txtVerifyCode.setTextColor(Colors.white);
        txtVerifyCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.radius, Dimen.radius));
    }
    @Override
    public void onDefective() {
        // When the code becomes incomplete again, any error border is cleared and the button
        // returns to its gray idle style.
        if (isError) {
            edtCode.setBackground(Theme.createRoundFocusableDrawable(Colors.gray100, Colors.greenDark,
                    Colors.gray300, Dimen.radius));
            isError = false;
        }
        txtVerifyCode.setTextColor(Colors.gray900);
        txtVerifyCode.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray200,
                Dimen.radius, Dimen.radius));
    }
    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen pauses.
        Theme.hideKeyboard(activity);
    }
    public void timer(){
        // The initial label mirrors the 90-second value that onDestroyView restores to sec.
        txtTimeRemain.setText("لطفا تا 90 ثانیه دیگر صبر کنید");
        txtTimeRemain.setTextColor(Colors.gray800);
        timer = new Timer();
        // The first tick comes after one second and then every second, on the Timer's own thread.
        timer.schedule(new SendAgainTimerTask(signInManagerFragment, txtTimeRemain),1000,1000);
    }
    /**
     * The task is static, so it holds only the parent and the label, not this fragment.
     */
    public static class SendAgainTimerTask extends TimerTask {
        private final SignInManagerFragment activity;
        private final TextView txtTimeRemain;
        public SendAgainTimerTask(SignInManagerFragment signInManagerFragment, TextView textView){
            activity = signInManagerFragment;
            txtTimeRemain  = textView;
        }
        private void updateTimeRemain(){
            // The task stops only when sec is exactly 0. Starting from 90, the label reads 89
            // after the first second, and after 90 ticks it switches to the green resend text and
            // the task cancels itself.
            if(activity.sec == 0){
                txtTimeRemain.setText("ارسال مجدد کد");
                txtTimeRemain.setTextColor(Colors.greenDark);
                cancel();
                return;
            }
            txtTimeRemain.setText("ارسال مجدد کد تا " + activity.sec + " ثانیه دیگر");
        }
        @Override
        public void run() {
            // The decrement runs on the timer thread, while the label update is posted to the UI
            // thread because views may be touched only there.
            activity.sec--;
            activity.activity.runOnUiThread(() -> updateTimeRemain());
        }
    }
    @Override
    public void onDestroyView() {
        // The timer is cancelled and purged before its reference is cleared so no task keeps
        // ticking against a destroyed view.
        timer.cancel();
        timer.purge();
        if (signInManagerFragment != null) {
            // Resetting sec lets the next verification screen count down a full 90 seconds.
            signInManagerFragment.sec = 90;
        }
        signInManagerFragment = null;
        timer = null;
        txtError = null;
        txtVerifyCode = null;
        txtTitle = null;
        txtTimeRemain = null;
        edtCode = null;
        progressBar = null;
        super.onDestroyView();
    }
}
