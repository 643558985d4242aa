/*
 * Shows a bottom sheet where the user types a description of a problem with a question and sends
 * it to the server together with the stored title. Tapping the send button swaps it for a spinner
 * and enqueues a Retrofit call whose result comes back to onResponse or onFailure on this same
 * object. On success the sheet is dismissed and a thanks toast follows half a second later, while
 * the reply "r" calls restApplication instead. The title and activity given to setTitle are used
 * by every view and callback, and only the title is kept across recreation through the saved-state
 * bundle.
 */
package brarera.learn.english.dialog.bottom;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.FiledEditText;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.staticField.Colors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import static brarera.learn.english.AppLoader.handlerCompile;
import static brarera.learn.english.AppLoader.isConnect;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Security.analyzeResult;
import static brarera.learn.english.Security.getSecurityCode;
import static brarera.learn.english.Security.restApplication;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.Theme.setThemNavigationBar;
import static brarera.learn.english.staticField.Dimen.radius;
import static brarera.learn.english.staticField.Dimen.s10;
import static brarera.learn.english.staticField.Dimen.s100;
import static brarera.learn.english.staticField.Dimen.s140;
import static brarera.learn.english.staticField.Dimen.s15;
import static brarera.learn.english.staticField.Dimen.s20;
import static brarera.learn.english.staticField.Dimen.s240;
import static brarera.learn.english.staticField.Dimen.s35;
import static brarera.learn.english.staticField.Dimen.s41;
import static brarera.learn.english.staticField.Dimen.s45;
import static brarera.learn.english.staticField.Dimen.s5;
import static brarera.learn.english.staticField.Dimen.s50;
import static brarera.learn.english.staticField.Dimen.s75;

/**
 * Bottom dialog for reporting a problem with a question. It is its own click listener and its own
 * Retrofit callback. setTitle must run before the view is created, because every view here is
 * built with the activity it stores. A dialog that the system makes again takes the activity it
 * is attached to and the title from its saved state.
 */
public class ReportDialog extends BottomSheetDialogFragment implements View.OnClickListener, Callback<String> {

    /**
     * Multi-line input built in onCreateView; its text is read only when the request is sent.
     */
    private FiledEditText edtReport;
    /**
     * Sent with the report and saved under the key "title" so a recreated dialog can send it too.
     */
    private String title;
    /**
     * The spinner and the send button swap visibility: the spinner shows while a request is in
     * flight, and the button comes back on failure or on a reply other than "r".
     */
    private ProgressBar progressBar;
    private TextView txtSave;
    /**
     * Context for every view and toast; set only through setTitle.
     */
    private BaseActivity activity;
    /**
     * Optional; it is called with a null argument each time the view is destroyed.
     */
    private DismissDialogListener dismissDialogListener;

    @Override
    public void onClick(View v) {
        // The send button is the only view given this listener, so this id check covers its one
        // case.
        if (v.getId() == txtSave.getId()) {
            // isConnect is a shared connectivity flag; when it is false no request is made and the
            // user only gets a toast.
            if (isConnect)
            {
                // The button is hidden before enqueueing so it cannot start a second request until
                // this one answers.
                txtSave.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);

                // The account, a fresh security code, the title and the typed text go in one call;
                // enqueue runs it in the background and reports back to this dialog's callback
                // methods.
                ApiClient.retrofitService.report(AppLoader.account,getSecurityCode(),title,edtReport.getText()).enqueue(ReportDialog.this);
            }
            else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh dialog gets its activity from setTitle. After recreation the field is null, so
        // the activity the fragment is attached to and the title saved by onSaveInstanceState fill
        // it again before any view is built.
        if (activity == null && savedInstanceState != null)
            setTitle((BaseActivity) requireActivity(), savedInstanceState.getString("title"));

        // Every view is created in code; ids are set before a view is added because later siblings
        // pass those ids to consParam to place themselves.
        ConstraintLayout root=new ConstraintLayout(activity);
        root.setBackground(createRoundDrawable(s50,0, Colors.white));


        View view=new View(activity);
        view.setId(40);
        view.setBackground(createRoundDrawable(s100,s100, Colors.gray200));
        root.addView(view,consParam(s240,s15,0,0,0,-1,s41,-1,-1,-1));

        ImageView imgLogo=new ImageView(activity);
        imgLogo.setId(20);
        imgLogo.setImageResource(R.drawable.ic_report);
        root.addView(imgLogo,consParam(s75,s75,-view.getId(),-1,0,-1,s45,-1,s45,-1));

        TextView txtPassword=new TextView(activity);
        txtPassword.setText("گزارش مشکل در سوال");
        txtPassword.setTextColor(Colors.black);
        txtPassword.setTypeface(AppLoader.mediumTypeface);
        txtPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,s45);
        root.addView(txtPassword,consParam(-2,-2,imgLogo.getId(),-1,-imgLogo.getId(),imgLogo.getId(),-1
                ,-1,s35,-1));


        TextView txtDescription=new TextView(activity);
        txtDescription.setId(13);
        txtDescription.setText("شرح مشکل سوال خود را در باکس بنویسید");
        txtDescription.setTextColor(Colors.black);
        txtDescription.setTypeface(AppLoader.regularTypeface);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,s41);
        root.addView(txtDescription,consParam(-2,-2,-imgLogo.getId(),-1,imgLogo.getId(),-1,s35,-1,-1,-1));

        // The field is created with a hint, the shared corner radius and the value 800, then
        // enabled before it is added.
        edtReport = new FiledEditText(activity, "توضیحات", radius, 800);
        edtReport.setId(12);
        edtReport.enable();
        root.addView(edtReport, consParam(0, -2, -txtDescription.getId(),0, 0, -1, s20, s10, s10, -1));

        txtSave = new TextView(activity);
        txtSave.setId(11);
        txtSave.setBackground(createRoundDrawable(radius, radius, Colors.greenDark));
        txtSave.setText("ارسال گزارش");
        txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
        txtSave.setTextColor(Colors.white);
        txtSave.setTypeface(AppLoader.mediumTypeface);
        txtSave.setOnClickListener(this);
        txtSave.setGravity(Gravity.CENTER);
        txtSave.setPadding(0,s5,0,0);
        root.addView(txtSave, consParam(0, s140, -edtReport.getId(),0, 0, 0, s41, s35, s35, s35));

        // Starts gone and is constrained to all four sides of the send button, so it appears in
        // the button's place when onClick swaps them.
        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, consParam(s100, s100, txtSave.getId(),txtSave.getId(),txtSave.getId(),txtSave.getId()));

        // getDialog is already set here because a DialogFragment creates its dialog before its
        // view; the navigation bar is themed on the sheet's own window.
        setThemNavigationBar(activity, getDialog().getWindow());
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore branch at the top of onCreateView; the activity is not saved and
        // is taken again from the host.
        outState.putString("title", title);
    }

    @Override
    public void onDestroyView() {
        // SOFT_INPUT_ADJUST_NOTHING
        activity.getWindow().setSoftInputMode(48);
        // The listener is called before the base teardown runs, with null as its only argument.
        if (dismissDialogListener!=null)
            dismissDialogListener.onDismissAction(null);
        // Hiding the keyboard is posted 20 ms later on the shared handler instead of being done
        // here, so it runs after this teardown has finished.
        handlerCompile.postDelayed(() -> hideKeyboard(ReportDialog.this),20);
        super.onDestroyView();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Brings back the send button so the user can try again; onResponse also ends up here when
        // the body is null.
        txtSave.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "از اتصال اینترنت خود مطمئن شوید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String str=response.body();
        // An error status or an empty reply has no body and is handled as a failed request.
        if (str == null) {
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        // Every non-null reply goes to analyzeResult first. After that, the exact string "r" calls
        // restApplication, and any other string counts as success.
        analyzeResult(str);
        if (str.equals("r"))
            restApplication(activity);
        else {
            txtSave.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            dismiss();
            // The thanks toast is posted 500 ms after dismiss and goes through the stored
            // activity, not the fragment.
            handlerCompile.postDelayed(() -> showThanksToast(ReportDialog.this), 500);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs each time the view is created, not only after recreation. It makes the sheet
        // cancelable, clears the window background so the rounded root shows, and uses
        // ADJUST_RESIZE so the keyboard shrinks the window instead of covering the field.
        // onDestroyView later sets the activity's window to adjust nothing.
        Window window=getDialog().getWindow();
        if (window!=null) {
            getDialog().setCancelable(true);
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
    public void setDismissDialogListener(DismissDialogListener dismissDialogListener)
    {
        this.dismissDialogListener=dismissDialogListener;
    }

    /**
     * Must be called before the sheet is shown; it returns this so it can be chained, e.g. new
     * ReportDialog().setTitle(activity, title) followed by show.
     */
    public ReportDialog setTitle(BaseActivity activity, String title)
    {
        this.title=title;
        this.activity=activity;
        return this;
    }

    /**
     * These static helpers take the dialog as a parameter, so the posted lambdas read its activity
     * when they run.
     */
    private static void showThanksToast(ReportDialog reportDialog) {
        reportDialog.activity.showToast("با تشکر از نظر شما");
    }
    private static void hideKeyboard(ReportDialog reportDialog) {
        Theme.hideKeyboard(reportDialog.activity);
    }
}
