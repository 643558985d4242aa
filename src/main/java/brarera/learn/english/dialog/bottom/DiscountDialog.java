/*
 * Shows a bottom sheet where the user types a discount code and sends it to the server, reporting
 * an accepted value back to the caller. The caller must pass a DismissDialogListener through
 * setDismissDialogListener before the view is built; without one the sheet closes itself in
 * onCreateView. A tap on the submit button runs submitDiscount, which checks the input and
 * connectivity, locks the form and enqueues the request with the dialog itself as the Retrofit
 * callback. onResponse and onFailure then unlock the form for another try, or save the code and
 * hand the value to the listener before closing.
 */
package brarera.learn.english.dialog.bottom;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The fragment is its own Retrofit callback, so each request it enqueues reports back to the
 * onResponse and onFailure methods below, which share the view fields created in onCreateView.
 */
public class DiscountDialog extends BottomSheetDialogFragment implements Callback<Integer> {

    private BaseActivity activity;
    private EditText edtDiscount;
    private TextView btnSubmit;
    private ProgressBar progressBar;
    /**
     * Receives the accepted discount value as a decimal string in onResponse; it is only set from
     * outside, and onCreateView treats null as a reason to close.
     */
    private DismissDialogListener dismissDialogListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a BaseActivity or this cast throws; the reference is used to
        // build views, show toasts and theme the navigation bar.
        activity = (BaseActivity) getActivity();
        // Made again by the system without its caller's listener: an accepted code would reach no
        // one, so the sheet closes.
        if (dismissDialogListener == null) {
            dismiss();
            return null;
        }

        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        constraintLayout.setBackground(Theme.createRoundDrawable(Dimen.s50, 0,Colors.white));

        View viewLine=new View(activity);
        // Each view gets its id before the consParam calls, because later views pass those ids as
        // layout references; the ids 40, 10, 11 and 15489 differ from one another, so no two
        // references clash.
        viewLine.setId(40);
        viewLine.setBackground(Theme.createRoundDrawable(Dimen.s200,Dimen.s200,Colors.gray200));
        constraintLayout.addView(viewLine, Param.consParam(Dimen.s240,Dimen.s15,0,0,0,-1,
                Dimen.s41 ,-1,-1,-1));


        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("لطفا کد تخفیف خود را وارد نمایید");
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        constraintLayout.addView(txtTitle,Param.consParam(ConstraintSet.WRAP_CONTENT,
                ConstraintSet.WRAP_CONTENT,-viewLine.getId(),ConstraintSet.UNSET,0,
                ConstraintSet.UNSET, Dimen.s50, ConstraintSet.UNSET,Dimen.s30,
                ConstraintSet.UNSET));


        edtDiscount = new EditText(activity);
        edtDiscount.setId(11);
        edtDiscount.setTypeface(AppLoader.regularTypeface);
        edtDiscount.setBackground(Theme.createBorderRoundDrawable(Colors.greenDark,Colors.noColor,Dimen.radius));
        edtDiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        edtDiscount.setTextColor(Colors.black);
        edtDiscount.setGravity(Gravity.CENTER);
        edtDiscount.requestFocus();
        constraintLayout.addView(edtDiscount,Param.consParam(Dimen.s600,Dimen.s130,
                -txtTitle.getId(),ConstraintSet.UNSET,txtTitle.getId(),0,
                Dimen.s30, ConstraintSet.UNSET,ConstraintSet.UNSET,Dimen.s45));

        
        btnSubmit = new TextView(activity);
        btnSubmit.setId(15489);
        btnSubmit.setBackground(Theme.createRoundDrawable(Dimen.radius,Dimen.radius, Colors.greenDark));
        btnSubmit.setText("اعمال تخفیف");
        btnSubmit.setTextColor(Colors.white);
        btnSubmit.setGravity(Gravity.CENTER);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        btnSubmit.setTypeface(AppLoader.regularTypeface);
        constraintLayout.addView(btnSubmit,Param.consParam(Dimen.s300,Dimen.s130,edtDiscount.getId(),
                -1,-edtDiscount.getId(), edtDiscount.getId(),-1,-1,
                Dimen.s55,ConstraintSet.UNSET));

        // Starts hidden and is shown only while a request is pending; each of its four constraint
        // arguments names the submit button's id.
        progressBar =new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        constraintLayout.addView(progressBar,Param.consParam(Dimen.s100,Dimen.s100,
                btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId(), btnSubmit.getId()));
        btnSubmit.setOnClickListener(this::submitDiscount);



        // getDialog() is called here, after the layout is built, so the navigation bar is themed
        // for this sheet's own window.
        Theme.setThemNavigationBar(activity, getDialog().getWindow());
        return constraintLayout;
    }

    @Override
    public void onFailure(Call<Integer> call, Throwable t) {
        // A network failure undoes every change submitDiscount made (progress hidden, field
        // enabled, button visible) so the user can submit again.
        Toast.makeText(getActivity(), "از اتصال اینترنت خود مطمئن شوید", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        edtDiscount.setEnabled(true);
        btnSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
        // -1 means the discount code was rejected; otherwise the body is the discount value
        if (response.body() == -1) {
            // A rejected code restores the same three controls as onFailure, leaving the typed
            // text in place so it can be corrected.
            progressBar.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.VISIBLE);
            edtDiscount.setEnabled(true);
            Toast.makeText(activity, "کد تخفیف اشتباه است", Toast.LENGTH_SHORT).show();
        } else {
            // The field was disabled while the request ran, so the stored text is exactly the code
            // that was sent.
            AppLoader.editor.putString("discount", edtDiscount.getText().toString()).apply();
            // The boxed body is unboxed to int and turned into text, so a body of 20 reaches the
            // listener as "20".
            dismissDialogListener.onDismissAction(String.valueOf((int) response.body()));
            dismiss();
        }
    }

    /**
     * Work is split between empty input, no connection and a valid send; only the last changes the
     * form, and only after both checks pass.
     */
    private void submitDiscount(View view) {
        if (!edtDiscount.getText().toString().isEmpty()) {
            if (AppLoader.isConnect) {
                progressBar.setVisibility(View.VISIBLE);
                // The button is made INVISIBLE rather than GONE so its box keeps its size and
                // position, and views constrained to its id do not shift while the progress bar is
                // shown.
                btnSubmit.setVisibility(View.INVISIBLE);
                edtDiscount.setEnabled(false);
                // The request carries the stored account and the typed code; the result comes back
                // through onResponse or onFailure on this same object.
                ApiClient.retrofitService.discount(AppLoader.account,edtDiscount.getText().toString())
                        .enqueue(this);
            } else {
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            }
        } else {
            activity.showToast("لطفا کد تخفیف را وارد کنید");
        }
    }

    /**
     * Must be called before the sheet is shown, because onCreateView reads this field and
     * dismisses at once when it is null.
     */
    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }
}
