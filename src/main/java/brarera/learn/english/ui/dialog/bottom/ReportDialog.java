/*
 * Builds the report form in code in onCreateView: a header, an edit field, and a send button with
 * a progress bar placed over it. Tapping send checks the text and the connection, swaps the button
 * for the progress bar and emits the report. onReportResult then either closes the sheet and shows
 * a thank-you toast, or brings the button back with an error toast. On teardown the activity
 * window's keyboard mode is reset, the optional dismiss listener is called and the keyboard is
 * hidden after a delay.
 */
package brarera.learn.english.ui.dialog.bottom;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.socket.client.Socket;
import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.HamyarTextAll;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.FiledEditText;
import brarera.learn.english.ui.dialog.DismissDialogListener;

/**
 * Sends a user report through EmitManager under the "report" event. activity and title are set
 * by setTitle, which has to run before the view is created; a sheet that the system makes again
 * takes the activity it is attached to and the title from its saved state.
 */
public class ReportDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Sent as the report's title argument and kept across re-creation through onSaveInstanceState.
     */
    private String title;
    private BaseActivity activity;
    private DismissDialogListener dismissDialogListener;
    private TextView txtSave;
    private FiledEditText edtReport;
    private ProgressBar progressBar;
    /**
     * One listener serves every send; its callbacks only reach the views and activity held in
     * fields.
     */
    private RequestListener onReportResult = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // close the sheet first, then thank the user
            AppLoader.handler.post(this::dismissAfterSuccessMessage);
        }

        // Uses the activity field, so it still works after the fragment has been dismissed.
        private void showThanksToastMessage() {
            activity.showToast(HamyarTextAll.tanksForReview);
        }

        private void dismissAfterSuccessMessage() {
            ReportDialog.this.dismiss();
            // The toast waits 500 ms after dismiss, so it appears while the sheet is already
            // closing.
            AppLoader.handler.postDelayed(this::showThanksToastMessage, 500);
        }

        @Override
        public void onFailure() {
            // Undoes the swap made before emitting, so the user can send again.
            txtSave.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            activity.showToast(HamyarText.errorConnection());
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == txtSave.getId()){
            // Empty text is checked before connectivity, so an empty report shows errorEmptyReport
            // even when offline.
            if (!edtReport.getText().equals(""))
                if (NetworkManager.internetConnected) {
                    // INVISIBLE keeps the button's bounds, which progressBar is constrained to,
                    // and takes the button away so a second send can't start while the request is
                    // pending.
                    txtSave.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    EmitManager.getInstance(activity).emit("report", 0, onReportResult, title, edtReport.getText());
                } else
                    activity.showToast(HamyarText.errorConnection());
            else
                activity.showToast(HamyarText.errorEmptyReport());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restore path: a re-created sheet has no activity yet, so it takes the hosting activity
        // and the saved title before any view is built.
        if (activity == null && savedInstanceState != null)
            setTitle((BaseActivity) requireActivity(), savedInstanceState.getString("title"));
        ConstraintLayout parent = new ConstraintLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0 , Colors.white()));

        View mNotch = new View(activity);
        mNotch.setId(40);
        mNotch.setBackground(Theme.createRoundDrawable(Dimen.s100, Dimen.s100, Colors.gray200()));
        parent.addView(mNotch, Param.consParam(Dimen.s240, Dimen.s15, 0, 0, 0, -1, Dimen.s41, -1, -1, -1));

        ImageView img = new ImageView(activity);
        img.setId(20);
        img.setImageResource(R.drawable.ic_report);
        parent.addView(img, Param.consParam(Dimen.s75, Dimen.s75, -mNotch.getId(), -1, 0, -1 , Dimen.s45, -1, Dimen.s45 , -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText(HamyarText.reportTitle());
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        parent.addView(txtTitle, Param.consParam(-2, -2, img.getId(), -1, -img.getId(), img.getId(), -1, -1, Dimen.s35, -1));

        TextView txtText = new TextView(activity);
        txtText.setId(13);
        txtText.setText(HamyarText.reportText());
        txtText.setTextColor(Colors.black);
        txtText.setTypeface(AppLoader.regularTypeface);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        parent.addView(txtText, Param.consParam(-2, -2, -img.getId(), -1, img.getId(), -1, Dimen.s35, -1, -1, -1));

        edtReport = new FiledEditText(activity, HamyarText.description(), Dimen.radius, 800);
        edtReport.setId(12);
        edtReport.enable();
        // -13 refers to txtText's id, so changing that id means changing this literal too.
        parent.addView(edtReport, Param.consParam(0, -2, -13, 0, 0, -1, Dimen.s20, Dimen.s10, Dimen.s10, -1));

        txtSave = new TextView(activity);
        txtSave.setId(11);
        txtSave.setBackground(Theme.createRoundSelectorDrawable(Colors.black30Op(), Colors.greenDark(), Dimen.radius, Dimen.radius));
        txtSave.setText(HamyarText.sendReport());
        txtSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtSave.setTextColor(Colors.white());
        txtSave.setTypeface(AppLoader.mediumTypeface);
        txtSave.setOnClickListener(this);
        txtSave.setGravity(Gravity.CENTER);
        txtSave.setPadding(0, Dimen.s5, 0, 0);
        parent.addView(txtSave, Param.consParam(0, Dimen.s140, -edtReport.getId(), 0, 0, 0, Dimen.s41, Dimen.s35, Dimen.s35, Dimen.s35));

        progressBar = new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        // Constrained to txtSave on every side, so it appears where the hidden button was.
        parent.addView(progressBar, Param.consParam(Dimen.s100, Dimen.s100, txtSave.getId(), txtSave.getId(), txtSave.getId(), txtSave.getId()));

        Theme.setThemeNavigationBar(activity, getDialog().getWindow());

        return parent;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back in onCreateView.
        outState.putString("title", title);
    }

    @Override
    public void onDestroyView() {
        // Puts the activity window back to ADJUST_NOTHING; the sheet's own window was set to
        // ADJUST_RESIZE in onViewStateRestored.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The listener is optional and is called with null.
        if (dismissDialogListener != null)
            dismissDialogListener.onDismissAction(null);
        // Hiding runs 200 ms later through the handler, after the view has been torn down.
        AppLoader.handler.postDelayed(this::hideKeyboard, 200);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Each restore makes the sheet cancelable, removes the window background and uses
        // ADJUST_RESIZE, so the keyboard resizes the window instead of covering the field.
        Window window = getDialog().getWindow();
        if (window != null) {
            getDialog().setCancelable(true);
            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }


    public void setDismissDialogListener(DismissDialogListener dismissDialogListener) {
        this.dismissDialogListener = dismissDialogListener;
    }

    /**
     * Returns this so the call can be chained, for example straight into show.
     */
    public ReportDialog setTitle(BaseActivity activity, String title) {
        this.title = title;
        this.activity = activity;
        return this;
    }

    private void hideKeyboard() {
        Theme.hideKeyboard(activity, true);
    }
}
