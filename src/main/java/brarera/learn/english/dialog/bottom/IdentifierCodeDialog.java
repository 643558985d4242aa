/*
 * Shows a bottom sheet where the user enters the referral code of whoever introduced them, and
 * checks it with the server through Retrofit. onStart builds the views inside the ConstraintLayout
 * that setContentView stored. Once a code has been accepted and saved in shared preferences, the
 * dialog opens read-only and its button only closes it. A tap on the button validates the input
 * locally, shows a progress spinner and enqueues the request with the dialog itself as the
 * callback. onFailure retries through a static counter on AppLoader, and onResponse maps the
 * server's integer result to a saved code or an error line.
 */
package brarera.learn.english.dialog.bottom;

import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smartlook.sdk.smartlook.Smartlook;

import brarera.learn.english.AppLoader;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both the click listener and the Retrofit callback, so every enqueue, including each
 * retry, reports back to this same instance.
 */
public class IdentifierCodeDialog extends BottomSheetDialog implements android.view.View.OnClickListener , Callback<Integer> {
    private final BaseActivity activity;
    /**
     * The view fields are created lazily in onStart and reused. destroy clears most of them on
     * stop, so later callbacks can tell the dialog is gone.
     */
    private EditText edtIdentifierCode;
    private TextView txtSave , txtTitle , txtError;
    private ProgressBar progressBar;
    private View pin;
    private ConstraintLayout parent;
    /**
     * A BaseActivity is required rather than a plain Context because showToast is called on it.
     */
    public IdentifierCodeDialog(@NonNull BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // The cast needs the content view to be a ConstraintLayout, otherwise it throws
        // ClassCastException. Every view built later is added to this parent.
        parent = (ConstraintLayout) view;
    }

    @Override
    public void onClick(View v) {
        // onStart sets this label when a code is already stored, and in that mode the button just
        // closes the dialog.
        if (!(txtSave.getText().equals("بستن"))){
            // Entering your own code is rejected locally, without a network call.
            if (AppLoader.identifierCode.equals(edtIdentifierCode.getText().toString())){
                setError("شما نمی توانید خودتان را معرفی کنید");
            }else {
                if (AppLoader.isConnect){
                    // Runs before enqueue so the button is hidden and cannot start a second
                    // request while one is pending.
                    createProgress();
                    ApiClient.retrofitService.identifierCheck(AppLoader.account, Security.getSecurityCode(),
                            edtIdentifierCode.getText().toString() , AppLoader.identifierCode).enqueue(this);
                }else {
                    activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                }
            }
        }else {
            dismiss();
        }
    }

    private void createProgress(){
        // INVISIBLE rather than GONE keeps the button's space, so views constrained to it do not
        // shift while the spinner shows.
        txtSave.setVisibility(View.INVISIBLE);
        // The spinner is added once and afterwards only toggled between GONE and VISIBLE.
        if(progressBar == null) {
            progressBar = new ProgressBar(activity);
            parent.addView(progressBar , Param.consParam(Dimen.s600, Dimen.s130 ,
                    -edtIdentifierCode.getId(),0,0,0 ,
                    Dimen.s100, Dimen.s41, Dimen.s65, Dimen.s55));
        }else if(progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.VISIBLE);
        }
        // Hides any earlier error so it does not show during the new request.
        if (txtError != null && txtError.getVisibility() == View.VISIBLE){
            txtError.setVisibility(View.GONE);
        }
    }


    @Override
    public void onFailure(Call<Integer> call, Throwable t) {
        // onStop clears this field through destroy, so a null here means the dialog is gone: stop
        // retrying and reset the shared counter.
        if (edtIdentifierCode == null){
            AppLoader.request = 0;
            return;
        }
        // The counter is static and shared, and it is reset on success and on final failure.
        // Starting at 0, failures re-enqueue at 0, 1 and 2, so there is one attempt plus three
        // retries before the error shows.
        if (AppLoader.isConnect && AppLoader.request < 3){
            AppLoader.request++;
            ApiClient.retrofitService.identifierCheck(AppLoader.account, Security.getSecurityCode(),
                    edtIdentifierCode.getText().toString() , AppLoader.identifierCode).enqueue(this);
        }else {
            AppLoader.request = 0;
            setError("از اتصال اینترنت خود مطمئن شوید");
            disableProgress();
        }
    }

    @Override
    public void onResponse(Call<Integer> call, Response<Integer> response) {
        // The counter is reset first so the next check starts with a full set of retries.
        AppLoader.request = 0;
        // The dialog was stopped while the request was in flight, so there are no views to update.
        if (parent == null) return;
        disableProgress();
        // A null body becomes 0, which matches no case, so only the spinner is hidden and the
        // button restored.
        switch (response.body() == null ? 0 : response.body()){
            // On success the entered code is saved under the "introduced by" key. onStart reads
            // that key to open the dialog read-only next time.
            case -1 :{
                activity.showToast("کد معرف با موفقیت ثبت شد");
                AppLoader.editor.putString("introduced by", edtIdentifierCode.getText().toString()).apply();
                dismiss();
            }break;
            case 1 : {
                setError("شما قبلا یک کد معرف وارد کرده اید");
            }break;
            case 2 : {
                setError("کد معرف اشتباه است");
            }break;
            case 3:{
                setError("شما نمی توانید خودتان را معرفی کنید");
            }break;
        }
    }

    private void disableProgress(){
        // Assumes createProgress has already run, since progressBar is only created there.
        progressBar.setVisibility(View.GONE);
        txtSave.setVisibility(View.VISIBLE);
    }

    private void setError(String text){
        // The error line is created on first use and then reused, with only its text and
        // visibility changing.
        if (txtError == null) {
            txtError = new TextView(activity);
            txtError.setTextColor(Colors.red600);
            txtError.setCompoundDrawablesWithIntrinsicBounds(0,0 , R.drawable.ic_error ,0);
            txtError.setCompoundDrawablePadding(Dimen.s26 / 2);
            txtError.setTypeface(AppLoader.regularTypeface);
            txtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            parent.addView(txtError, Param.consParam(-2 , -2 , -edtIdentifierCode.getId() ,-1 , 0 , -1 ,
                    Dimen.s26 , -1, Dimen.s55 , -1));
        }else if (txtError.getVisibility() == View.GONE){
            txtError.setVisibility(View.VISIBLE);
        }
        txtError.setText(text);
    }

    @Override
    public void onStart() {
        // Sets the rounded white background on the stored parent.
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0 , Colors.white()));
        Theme.setThemNavigationBar(activity , getWindow());
        if(parent != null && activity != null ) {
            // destroy does not clear pin or txtTitle, so these two are created once per dialog
            // instance. The other views are rebuilt after a stop.
            if (pin == null) {
                pin = new View(activity);
                // The fixed IDs let later views refer to their siblings in the constraint params.
                pin.setId(40);
                pin.setBackground(Theme.createRoundDrawable(Dimen.s200 , Dimen.s200 , Colors.gray200()));
                parent.addView(pin, Param.consParam(Dimen.s240, Dimen.s15, 0 ,0 ,0, -1,
                        Dimen.s41, -1, - 1, -1));
            }
            if (txtTitle == null) {
                txtTitle = new TextView(activity);
                txtTitle.setId(10);
                txtTitle.setTextColor(Colors.black);
                txtTitle.setTypeface(AppLoader.mediumTypeface);
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
                parent.addView(txtTitle, Param.consParam(-2 , -2,
                        - pin.getId(), -1, 0, -1 ,
                        Dimen.s45, -1, Dimen.s65, -1));
            }
            if (edtIdentifierCode == null) {
                edtIdentifierCode = new EditText(activity);
                edtIdentifierCode.setId(11);
                Smartlook.registerWhitelistedView(edtIdentifierCode);
                edtIdentifierCode.setBackground(Theme.createBorderRoundDrawable(Colors.greenDark(),
                        Colors.noColor, Dimen.radius));
                edtIdentifierCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
                edtIdentifierCode.setTextColor(Colors.black);
                edtIdentifierCode.setGravity(Gravity.CENTER);
                edtIdentifierCode.setTypeface(AppLoader.regularTypeface);
                // Appends a 20-character LengthFilter and keeps any filters already on the
                // EditText.
                InputFilter[] oldFilter = edtIdentifierCode.getFilters();
                InputFilter[] newFilter = new InputFilter[oldFilter.length + 1];
                System.arraycopy(oldFilter, 0, newFilter, 0, oldFilter.length);
                newFilter[oldFilter.length] = new InputFilter.LengthFilter(20);
                edtIdentifierCode.setFilters(newFilter);
                parent.addView(edtIdentifierCode, Param.consParam(0 , Dimen.s135,
                        -txtTitle.getId(), 0 , 0, - 1 ,
                        Dimen.s26 , Dimen.s65, Dimen.s65, -1));
            }
            if (txtSave == null) {
                txtSave = new TextView(activity);
                txtSave.setOnClickListener(this);
                txtSave.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.greenDark() ,
                        Dimen.radius , Dimen.radius));
                txtSave.setTextColor(Colors.white());
                txtSave.setTypeface(AppLoader.mediumTypeface);
                txtSave.setGravity(Gravity.CENTER);
                txtSave.setPadding(0, Dimen.s5, 0 , 0);
                txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
                parent.addView(txtSave, Param.consParam(Dimen.s600, Dimen.s130,
                        -edtIdentifierCode.getId(), 0, 0, 0 ,
                        Dimen.s120, Dimen.s41, Dimen.s65, Dimen.s55));
            }
            // An empty stored value means no code has been accepted yet, so the dialog opens in
            // entry mode. Otherwise it shows the saved code, disabled and grayed.
            if(AppLoader.sharedPreferences.getString("introduced by", "").isEmpty()){
                txtSave.setText("تایید");
                txtTitle.setText("کد معرف را وارد کنید");
            }else {
                txtSave.setText("بستن");
                txtTitle.setText("این کد معرف را قبلا وارد کرده اید");
                edtIdentifierCode.setText(AppLoader.sharedPreferences.getString("introduced by", ""));
                edtIdentifierCode.setBackground(Theme.createBorderRoundDrawable(Colors.gray300,
                        Colors.noColor, Dimen.radius));
                edtIdentifierCode.setTextColor(Colors.gray500());
                edtIdentifierCode.setEnabled(false);
            }
            // super.onStart runs only when the views could be built.
            super.onStart();
        }else {
            // Without a parent or an activity the dialog clears its references and dismisses
            // itself.
            destroy(true);
        }
    }

    /**
     * dis selects whether to dismiss as well. onStop passes false because the dialog is already
     * stopping.
     */
    private void destroy(boolean dis) {
        txtSave = null;txtError=null;progressBar=null;edtIdentifierCode=null;parent=null;
        if (dis){
            dismiss();
        }
    }

    @Override
    public void onStop() {
        // Clearing the views here makes any late Retrofit callback see null fields and stop,
        // instead of updating detached views.
        destroy(false);
        super.onStop();
    }
}
