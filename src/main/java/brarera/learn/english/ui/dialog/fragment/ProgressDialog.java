/*
 * A retained, non-cancelable dialog with a progress bar over a title, built in code, that switches
 * to a connection-error state with a reconnect button when failedConnection is called.
 * failedConnection needs the views made in onCreateView, so it works only after the view exists.
 * It stores the exam fragment and level, hides the bar and shows the error text. A reconnect tap
 * made while NetworkManager.internetConnected is set puts the waiting layout back and emits
 * "updateLevel" with that level, so the result reaches the exam fragment's onConnectionResult
 * callback.
 */
package brarera.learn.english.ui.dialog.fragment;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.fontFamily500;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.exam.ExamPlacementFragment;

public class ProgressDialog extends DialogFragment {

    private ExamPlacementFragment examPlacementFragment;
    private ConstraintLayout parent;
    private ConstraintLayout.LayoutParams titleParam;
    private TextView txtTitle;
    /**
     * The title is read from this field in onCreateView and again in reconnect, so setText shows
     * only if called before the view is built or before a reconnect.
     */
    private String text = Texts.waiting();
    private String level;

    public ProgressDialog() {
        // A retained instance keeps the stored fragment and level when the activity is recreated.
        setRetainInstance(true);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Without a context no views are built, so parent and txtTitle stay null.
        if (context == null)
            return null;

        parent =  new ConstraintLayout(context);

        // Back presses and outside touches cannot dismiss this dialog.
        setCancelable(false);

        View progressBar = new HamyarProgressBar(context);
        // failedConnection and reconnect find the bar again by this id through findViewById.
        progressBar.setId(51);

        parent.addView(progressBar, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(90), -1, -1, -1));


        txtTitle = new TextView(context);
        txtTitle.setId(10);
        txtTitle.setText(text);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTypeface(fontFamily500);
        txtTitle.setTextColor(Colors.bottomSheetTitle());
        parent.addView(txtTitle, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -progressBar.getId(), 0, 0, 0, Dimen.depricatedM16, Theme.depricatedAf(210),Theme.depricatedAf(210), Theme.depricatedAf(90)));

        // These are the title's original constraints, which reconnect puts back after the error
        // layout has replaced them.
        titleParam = (ConstraintLayout.LayoutParams) txtTitle.getLayoutParams();

        return parent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getRootView().setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, Dimen.depricatedR16, Colors.bottomSheetBackground()));
    }

    public void failedConnection(ExamPlacementFragment examPlacement, String level) {
        this.examPlacementFragment = examPlacement;
        this.level = level;
        parent.findViewById(51).setVisibility(View.GONE);
        // This local variable hides the field, so the field still holds the original constraints
        // for reconnect.
        ConstraintLayout.LayoutParams titleParam = Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(90), Theme.depricatedAf(150),Theme.depricatedAf(150), -1);
        titleParam.verticalBias = 0.3f;
        txtTitle.setLayoutParams(titleParam);
        txtTitle.setText(Texts.errorConnection());

        TransparentButton reConnection = new TransparentButton(txtTitle.getContext());
        reConnection.setup(Texts.reconnect(), Colors.green100(), Dimen.depricatedFontSize16, AppLoader.fontFamily400, " ", 0, true, v -> {
            // A tap made while offline does nothing, and the button stays for another try.
            if(NetworkManager.internetConnected)
                reconnect(examPlacement.baseActivity, v);
        });
        parent.addView(reConnection, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -txtTitle.getId(), txtTitle.getId(), txtTitle.getId(), 0, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(90)));
    }

    private void reconnect(BaseActivity baseActivity, View v) {
        // The original params come back with a bias of 0.5 set on them.
        titleParam.verticalBias = 0.5f;
        txtTitle.setLayoutParams(titleParam);
        txtTitle.setText(text);
        parent.findViewById(51).setVisibility(View.VISIBLE);
        // The button is removed so that a later failedConnection, which adds a new one, leaves a
        // single button.
        parent.removeView(v);
        EmitManager.getInstance(baseActivity).emit("updateLevel", 0, examPlacementFragment.onConnectionResult, level);
    }
}
