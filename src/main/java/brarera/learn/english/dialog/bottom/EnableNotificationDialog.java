/*
 * Asks in a non-cancelable bottom sheet whether the user wants a daily reminder, then sends the
 * study-plan answers saved in shared preferences to the server together with that yes or no. The
 * caller must pass a ConstraintLayout to setContentView, which builds the title, the two choice
 * buttons and a hidden progress bar. A tap in onClick reads the stored answers into fields,
 * records the choice and enqueues setUpStudyPlan, with this object as the Retrofit callback. On
 * failure a FailedConnectionDialog is shown with this object as its listener, and onDismissAction
 * resends the same cached values. On success the sheet closes and the current fragment is swapped
 * for LoadingStudyFragment.
 */
package brarera.learn.english.dialog.bottom;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.dialog.fragment.FailedConnectionDialog;
import brarera.learn.english.fragment.main.studyPlan.LoadingStudyFragment;
import brarera.learn.english.ui.dialog.DismissDialogListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnableNotificationDialog extends BottomSheetDialog implements View.OnClickListener, Callback<String>, DismissDialogListener {

    /**
     * Read once in the constructor, so every request, retries included, uses the weekday selection
     * saved at the moment the sheet was created.
     */
    private final Set<String> weekdays;
    private  String targetLearning;
    private String targetLevel;
    private String periodTime;
    private String timeInDay;
    private String weekdaysString;
    private TextView txtYes;
    /**
     * 0 when the "no" button was tapped, 1 for any other tapped view; it is sent to the server and
     * also saved under "Enable notification".
     */
    private int yseOrNo;
    private ProgressBar progressBar;
    private TextView txtNo;
    /**
     * The button that was tapped last; it is hidden while a request runs and shown again by
     * onFailure and onResponse.
     */
    private View viewGone;
    /**
     * Created lazily on the first failure and reused after that, so its dismiss listener is
     * registered only once.
     */
    private FailedConnectionDialog failedConnectionDialog;
    private final BaseActivity activity;

    public EnableNotificationDialog(BaseActivity activity) {
        super(activity);
        // With cancel turned off, back presses and outside taps do not close the sheet; it closes
        // only through dismiss() after a successful response.
        setCancelable(false);
        this.activity = activity;
        weekdays = AppLoader.sharedPreferences.getStringSet("weekDays", null);

    }

    @Override
    public void onClick(View view) {
        if (AppLoader.isConnect) {
            // Missing preference keys fall back to "", so an unanswered question is sent as an
            // empty string instead of null.
            targetLearning = AppLoader.sharedPreferences.
                    getString("هدفت از یادگیری زبان چیه؟", "");

            targetLevel = AppLoader.sharedPreferences.
                    getString("targetLevel", "");

            periodTime = AppLoader.sharedPreferences.
                    getString("چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟", "");

            timeInDay = AppLoader.sharedPreferences.
                    getString("چه موقع از روز یادگیری بیشتر بهت میچسبه؟", "");


            // join the selected weekdays into a comma separated list
            StringBuilder sb = new StringBuilder(25);
            // Example: a set holding "sat" and "mon" gives "sat,mon", in whatever order the set
            // iterates; an empty set gives "".
            int len = weekdays.size();
            Object[] arr = weekdays.toArray();
            for (int i = 0; i < len; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(arr[i].toString());
            }
            weekdaysString = sb.toString();

            // Buttons are told apart by id (11 for no, 12 for yes), which works because
            // setContentView gives them different ids.
            if (txtNo.getId() == view.getId()) {
                yseOrNo = 0;
            } else {
                yseOrNo = 1;
            }

            AppLoader.editor.putInt("Enable notification",yseOrNo).apply();
            viewGone = view;
            view.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar was added to the layout with no layout params, so it receives its
            // position here, from the id of whichever button was tapped.
            progressBar.setLayoutParams(Param.consParam(Dimen.s100,Dimen.s100,
                    view.getId(),view.getId(),view.getId(),view.getId()));


            // The values are kept in fields rather than locals so that onDismissAction can send
            // the same request again without reading preferences.
            ApiClient.retrofitService
                    .setUpStudyPlan(AppLoader.account,Security.getSecurityCode(),
                            targetLearning, targetLevel, periodTime,
                            timeInDay, weekdaysString, yseOrNo)
                    .enqueue(this);


        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The given view must be a ConstraintLayout or this cast throws; this method also creates
        // txtNo and progressBar, so it has to run before any tap reaches onClick.
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) view;
        rootConstraintLayout.setBackground(Theme.createRoundDrawable(Dimen.s50,0,Colors.white));

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText("آیا مایل به دریافت یادآور روزانه هستی؟");
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        rootConstraintLayout.addView(txtTitle,Param.consParam(ConstraintSet.WRAP_CONTENT,
                ConstraintSet.WRAP_CONTENT,0,0,0,-1,
                Dimen.s50,ConstraintSet.UNSET,ConstraintSet.UNSET,ConstraintSet.UNSET));



        txtNo = new TextView(activity);
        txtNo.setId(11);
        txtNo.setBackground(Theme.createRoundDrawable(Dimen.s30,Dimen.s30,Colors.gray100));
        txtNo.setText("خیر");
        txtNo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        txtNo.setTextColor(Colors.gray900);
        txtNo.setGravity(Gravity.CENTER);
        txtNo.setOnClickListener(this);
        txtNo.setTypeface(AppLoader.regularTypeface);
        rootConstraintLayout.addView(txtNo,Param.consParam(Dimen.s180,Dimen.s130,
                -txtTitle.getId(),txtTitle.getId(),
                ConstraintSet.UNSET,0,Dimen.s50,
                ConstraintSet.UNSET,ConstraintSet.UNSET,Dimen.s50));

        txtYes = new TextView(activity);
        txtYes.setId(12);
        txtYes.setText("بله");
        txtYes.setBackground(Theme.createRoundDrawable(Dimen.s30,Dimen.s30,
                Colors.greenDark));
        txtYes.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        txtYes.setTextColor(Colors.white);
        txtYes.setGravity(Gravity.CENTER);
        txtYes.setOnClickListener(this);
        txtYes.setTypeface(AppLoader.regularTypeface);
        // The yes button's width depends on its constraints, and its references to txtNo's and
        // txtTitle's ids require both views to be added before it.
        rootConstraintLayout.addView(txtYes,
                Param.consParam(ConstraintSet.MATCH_CONSTRAINT, Dimen.s130,
                        txtNo.getId(), -txtNo.getId(), txtTitle.getId(), ConstraintSet.UNSET,
                        ConstraintSet.UNSET, Dimen.s50, ConstraintSet.UNSET, ConstraintSet.UNSET));

        progressBar=new ProgressBar(activity);
        progressBar.setVisibility(View.GONE);
        rootConstraintLayout.addView(progressBar);

        Theme.setThemNavigationBar(activity, getWindow());
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Showing the tapped button again and hiding the progress bar lets the user tap either
        // choice once the failure dialog is closed.
        viewGone.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (failedConnectionDialog == null) {
            failedConnectionDialog = new FailedConnectionDialog();
            // This object is registered as the failure dialog's listener, so closing that dialog
            // leads to onDismissAction and a retry.
            failedConnectionDialog.setOnDismissListener(this);
            failedConnectionDialog.setCancelable(true);
        }
        failedConnectionDialog.show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String result = response.body();
        if (result == null) {
            // A response with no body goes down the failure path, with the HTTP status code in the
            // exception message.
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        // Security.analyzeResult sees every non-null result, including the "r" case handled next.
        Security.analyzeResult(result);
        // The literal "r" makes Security restart the application rather than continuing to the
        // study-plan screen.
        if (result.equals("r")) {
            Security.restApplication(activity);
        } else {

            if (failedConnectionDialog != null) {
                failedConnectionDialog.dismiss();
            }
            viewGone.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            dismiss();
            // The current fragment is popped before LoadingStudyFragment is pushed, so the new
            // screen replaces it rather than sitting on top of it.
            activity.popFragment(false);
            activity.pushFragment(new LoadingStudyFragment(),null,
                    R.anim.scale_open_transition,R.anim.scale_exit_transition);

        }

    }

    @Override
    public void onDismissAction(String message) {
        if (AppLoader.isConnect) {
            viewGone.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.retrofitService.setUpStudyPlan(
                    AppLoader.account,
                    Security.getSecurityCode(),
                    targetLearning,
                    targetLevel,
                    periodTime,
                    timeInDay,
                    weekdaysString,
                    yseOrNo).enqueue(this);

        } else {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

}
