/*
 * A bottom sheet that asks whether to enable notifications and, on either answer, sends the saved
 * study-plan choices to the server. The constructor reads those choices from shared preferences,
 * and setContentView builds the title and the two buttons; the click listener relies on the parent
 * and txtNo that setContentView sets. A click stores the answer, swaps the pressed button for a
 * spinner and emits "createStudyPlan" with onStudyPlan as its callback. Success closes the sheet
 * and replaces the current fragment with LoadingStudyPlanFragment. Failure restores the button and
 * offers a retry dialog whose btnTryAgainClicked sends the same values again, while isLoading
 * blocks overlapping requests.
 */
package brarera.learn.english.ui.dialog.bottom;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.main.studyPlan.CreateStudyPlan;
import brarera.learn.english.ui.main.studyPlan.LoadingStudyPlanFragment;

import java.util.Set;

import io.socket.client.Socket;

public class EnableNotificationDialog extends BottomSheetDialog implements FailedConnectionDialog.FailedConnectionDialogListener {

    private ConstraintLayout parent;
    private TextView txtNo, txtYes;
    private BaseActivity activity;
    private Set<String> weekdays;
    private String weekdaysString, targetLearning, targetLevel, baseLevel, periodTime, timeInDay;
    /**
     * Answer sent to the server and kept in preferences: 0 for the no button, 1 for yes;
     * btnTryAgainClicked reuses it.
     */
    private int yseOrNo;
    /**
     * The button hidden while a request runs; both callbacks show it again, and a retry hides it
     * again.
     */
    private View hiddenButton;
    private ProgressBar progressBar;
    /**
     * Set before a request and cleared when it ends or when there is no connection; clicks while
     * it is set are ignored.
     */
    private boolean isLoading;
    private FailedConnectionDialog failedConnectionDialog;
    private View.OnClickListener onClickListener = view -> {
        if (isLoading)
            return;
        isLoading = true;
        if (NetworkManager.internetConnected) {
            // Each day is written with a leading comma and substring(1) drops the first one, so
            // days A and B give ",A,B" and then "A,B".
            StringBuilder builder = new StringBuilder(25);
            for (Object day : CreateStudyPlan.convertWeekdaysToPersian(weekdays.toArray())) {
                builder.append(',').append(day.toString());
            }
            weekdaysString = builder.substring(1);

            // 0 when the user declined notifications, 1 otherwise
            yseOrNo = txtNo.getId() == view.getId() ? 0 : 1;

            // Saved before the request, so the choice stays stored even if the request later
            // fails.
            AppLoader.editor.putInt("Enable notification", yseOrNo).apply();

            hiddenButton = view;
            view.setVisibility(View.INVISIBLE);

            // A new spinner is added on each click and constrained to the pressed button's id, so
            // it takes that button's place.
            progressBar = new ProgressBar(activity);
            parent.addView(progressBar, Param.consParam(Dimen.s100, Dimen.s100, view.getId(),
                    view.getId(), view.getId(), view.getId()));
            // Argument order is baseLevel, targetLevel, the three converted answers, the joined
            // weekdays, then the yes/no flag; btnTryAgainClicked sends the same order.
            EmitManager.getInstance(activity)
                    .emit("createStudyPlan", 0, this.onStudyPlan, baseLevel, targetLevel,
                            CreateStudyPlan.convertTargetLearningToPersian(targetLearning),
                            CreateStudyPlan.convertPeriodTimeToPersian(periodTime)
                            , CreateStudyPlan.convertTimeInDayToPersian(timeInDay), weekdaysString, yseOrNo);
        } else {
            // Clearing isLoading lets the next tap try again once the connection is back.
            activity.showToast(HamyarText.errorConnection());
            isLoading = false;
        }

    };
    /**
     * Callback for "createStudyPlan", shared by the first click and by every retry.
     */
    private RequestListener onStudyPlan = new RequestListener() {
        @Override
        public void onFailure() {
            // Puts the button back and hides the spinner so the user can answer again.
            isLoading = false;
            hiddenButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The retry dialog is built once and reused on later failures, with this sheet as its
            // listener.
            if (failedConnectionDialog == null) {
                failedConnectionDialog = new FailedConnectionDialog().setup(EnableNotificationDialog.this);
                failedConnectionDialog.setCancelable(true);
            }
            FragmentManager fm = activity.getFM();
            // The retry dialog is shown only when the activity returns a FragmentManager.
            if (fm != null)
                failedConnectionDialog.show(fm, null);
        }

        @Override
        public void onSuccess(Socket connectionResponse, Object... args) {
            // The view changes and fragment swap run through AppLoader.handler, not directly
            // inside the callback.
            AppLoader.handler.post(() -> {
                isLoading = false;
                dismiss();
                hiddenButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // When AppLoader.permission is 0, a "retarget_event" is also emitted with no
                // listener.
                if (AppLoader.permission == 0)
                    EmitManager.getInstance(activity).emit("retarget_event", 0, null, 5);
                // Pop runs before push, so LoadingStudyPlanFragment replaces the current fragment
                // instead of stacking on it.
                activity.popFragment(false);
                activity.pushFragment(new LoadingStudyPlanFragment(), null);
            });
        }
    };

    public EnableNotificationDialog(BaseActivity activity) {
        super(activity);
        // Not cancelable, so the sheet closes only through a successful request.
        setCancelable(false);
        this.activity = activity;
        // Missing string answers default to ""; three keys are question texts used exactly as
        // written.
        weekdays = AppLoader.sharedPreferences.getStringSet("weekDays", null);
        targetLearning = AppLoader.sharedPreferences.getString("هدفت از یادگیری زبان چیه؟", "");
        targetLevel = AppLoader.sharedPreferences.getString("targetLevel", "");
        baseLevel = AppLoader.sharedPreferences.getString("baseLevel", "");
        periodTime = AppLoader.sharedPreferences.getString("چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟", "");
        timeInDay = AppLoader.sharedPreferences.getString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", "");

    }


    /**
     * Called from the retry dialog after a failure, so the joined weekdays, the answer, the hidden
     * button and the spinner all come from the first click. When offline it only shows a toast and
     * isLoading stays false.
     */
    @Override
    public void btnTryAgainClicked() {
        if (NetworkManager.internetConnected) {
            isLoading = true;
            hiddenButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            EmitManager.getInstance(activity)
                    .emit("createStudyPlan", 0, onStudyPlan, baseLevel, targetLevel,
                            CreateStudyPlan.convertTargetLearningToPersian(targetLearning),
                            CreateStudyPlan.convertPeriodTimeToPersian(periodTime)
                            , CreateStudyPlan.convertTimeInDayToPersian(timeInDay), weekdaysString, yseOrNo);
        } else {
            activity.showToast(HamyarText.errorConnection());
        }
    }

    /**
     * The given view must be a ConstraintLayout, because it is cast and every child is added to
     * it.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        parent = (ConstraintLayout) view;
        parent.setBackground(Theme.createRoundDrawable(Dimen.s50, 0, Colors.white()));

        TextView txtTitle = new TextView(activity);
        // The fixed ids 10, 11 and 12 are used by the later views' constraints and by the click
        // listener's id checks.
        txtTitle.setId(10);
        txtTitle.setText(HamyarText.enableNotification());
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        parent.addView(txtTitle, Param.consParam(-2, -2, 0, 0,
                0, -1, Dimen.s50, -1, -1, -1));

        txtNo = new TextView(activity);
        txtNo.setId(11);
        txtNo.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.gray100, Dimen.s30, Dimen.s30));
        txtNo.setText(HamyarText.no());
        txtNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtNo.setTextColor(Colors.gray900);
        txtNo.setGravity(Gravity.CENTER);
        txtNo.setOnClickListener(onClickListener);
        txtNo.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtNo, Param.consParam(Dimen.s180, Dimen.s130, -txtTitle.getId(),
                txtTitle.getId(), -1, 0, Dimen.s50, -1, -1, Dimen.s50));

        txtYes = new TextView(activity);
        txtYes.setId(12);
        txtYes.setText(HamyarText.yes());
        txtYes.setBackground(Theme.createRoundSelectorDrawable(Colors.black30Op(), Colors.greenDark(), Dimen.s30, Dimen.s30));
        txtYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtYes.setTextColor(Colors.white());
        txtYes.setGravity(Gravity.CENTER);
        txtYes.setOnClickListener(onClickListener);
        txtYes.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtYes, Param.consParam(0, Dimen.s130, txtNo.getId(),
                -txtNo.getId(), txtTitle.getId(), -1, -1, Dimen.s50, -1, -1));
        // Runs last, once the window exists, to style the navigation bar for this sheet.
        Theme.setThemeNavigationBar(activity, getWindow());
    }
}
