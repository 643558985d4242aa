/*
 * Shows a congratulation dialog for one earned medal and reports that medal to the server through
 * add_medal when its button is tapped. The caller passes the host activity, the image resource and
 * the medal key through setUp before the view is built. onClick swaps the button for a spinner and
 * sends the request with this dialog as the Retrofit callback. onResponse or onFailure then puts
 * the button back and decides whether to restart the app, close the dialog, record the medal or
 * retry.
 */
package brarera.learn.english.dialog.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.R;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.main.profile.ProfileFragment;
import brarera.learn.english.staticField.Colors;

import tasks.DelayedDismiss;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.text.Html.fromHtml;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.handlerCompile;
import static brarera.learn.english.AppLoader.mediumTypeface;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Security.analyzeResult;
import static brarera.learn.english.Security.getSecurityCode;
import static brarera.learn.english.Security.restApplication;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.staticField.Dimen.*;

public class MedalDialog extends BaseDialog implements View.OnClickListener, Callback<String> {
    private ProgressBar progressBar;
    /**
     * Server-side key of the medal: it is sent with add_medal, switched on for the Persian label,
     * and used as the stored flag key on success.
     */
    private String medalName;
    private TextView btnDismiss;
    private BaseActivity activity;
    private int image;

    public MedalDialog() {
        super(s900, s1250, false);
    }

    /**
     * Must run before the view is created, because onCreateView reads image and medalName;
     * switching on a null medalName throws NullPointerException, and onClick needs activity for
     * its toast.
     */
    public void setUp(BaseActivity activity, int image, String medalName) {
        this.image = image;
        this.medalName = medalName;
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        mainParent.setBackground(createRoundDrawable(s80, s80, Colors.white));
        ImageView backgroundKeyFace = new ImageView(context);
        // Fixed ids let later views name this one as a layout anchor through consParam; the medal
        // image, title, description, button and spinner each refer to an id set here or just
        // above.
        backgroundKeyFace.setId(21456);
        backgroundKeyFace.setImageResource(R.drawable.background_medal_key);
        mainParent.addView(backgroundKeyFace, consParam(s520, s520, 0, 0, 0, -1));
        ImageView medalImage = new ImageView(context);
        medalImage.setId(548749);
        medalImage.setImageResource(image);
        mainParent.addView(medalImage, consParam(s220, s220, backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), s55, s35, -1, -1));
        TextView titleText = new TextView(context);
        titleText.setId(6156475);
        titleText.setTextColor(Colors.gray800);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(regularTypeface);
        titleText.setTextSize(0, s50);
        titleText.setLineSpacing(s15, 1);
        // fromHtml parses this string, so the bold line and the smaller line holding the medal's
        // Persian name come out styled; an unknown key leaves the name empty.
        titleText.setText(fromHtml("<font color = '#000000'><b>آفرین<b></font><br><small>شما " + getMedalNamePersian() + " را دریافت کردید</small>"));
        mainParent.addView(titleText, consParam(WRAP_CONTENT, WRAP_CONTENT, -backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), -1));
        TextView descriptionText = new TextView(context);
        descriptionText.setId(73465);
        descriptionText.setBackground(createRoundDrawable(s20, s20, Colors.backgroundGreen));
        descriptionText.setText("همه مدال ها را دریافت کنید، تا هدیه ویژه همیارزبان را بگیرید.");
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setPadding(s35, s35, s35, s35);
        descriptionText.setTextColor(Colors.greenDark);
        descriptionText.setTextSize(0, s41);
        descriptionText.setTypeface(regularTypeface);
        mainParent.addView(descriptionText, consParam(0, WRAP_CONTENT, -titleText.getId(), 0, 0, -1, s45, s65, s65, -1));

        btnDismiss = new TextView(activity);
        btnDismiss.setBackgroundResource(R.drawable.yello_shadow);
        btnDismiss.setGravity(Gravity.CENTER);
        btnDismiss.setOnClickListener(this);
        btnDismiss.setPadding(0, 0, 0, s10);
        btnDismiss.setText("دریافت");
        btnDismiss.setTextColor(Colors.white);
        btnDismiss.setTextSize(0, s41);
        btnDismiss.setTypeface(mediumTypeface);
        mainParent.addView(btnDismiss, consParam(s700, s220, -descriptionText.getId(), 0, 0, 0));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        mainParent.addView(progressBar, consParam(s75, s75, -descriptionText.getId(), 0, 0, 0));
        return mainParent;
    }

    @Override
    public void onClick(View view) {
        // While a request runs the button is hidden, so it can't be tapped again until onResponse
        // or onFailure shows it; when offline nothing is sent and the activity shows a toast.
        if (AppLoader.isConnect) {
            btnDismiss.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.retrofitService.add_medal(getSecurityCode(), medalName, AppLoader.account).enqueue(this);
        } else
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
    }

    /**
     * Maps each known medal key to its Persian display name for the title; the match is exact and
     * case-sensitive, so "medal a1" gets the A1 label but "Medal A1" falls to default.
     */
    private String getMedalNamePersian() {
        switch (medalName) {
            case "medal gold vip":
                return "مدال اشتراک طلایی";
            case "medal a1":
                return "مدال سطح A1";
            case "medal a2":
                return "مدال سطح A2";
            case "medal b1":
                return "مدال سطح B1";
            case "medal b2":
                return "مدال سطح B2";
            case "medal c1":
                return "مدال سطح C1";
            case "medal c2":
                return "مدال سطح C2";
            case "complete profile":
                return "مدال تکمیل پروفایل";
            case "follow instagram":
                return "مدال دنبال کردن در اینستاگرام";
            case "rate in google play":
                return "مدال امتیاز در گوگل پلی";
            case "invite number":
                return "مدال معرفی دوستان";
            default:
                return "";
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Any response ends the retry chain, so the shared counter goes back to zero for the next
        // request.
        AppLoader.request = 0;
        btnDismiss.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        String result = response.body();
        // With no body the button is back but nothing is recorded and the dialog stays open.
        if (result == null)
            return;
        analyzeResult(result);
        // analyzeResult runs on every non-null body; after it, "r" restarts the application, "v"
        // closes without recording, and any other body counts as success.
        if (result.equals("r")) {
            restApplication(activity);
        } else if (result.equals("v"))
            dismiss();
        else {
            // Success path: stores true under the medal key through AppLoader.editor and applies
            // it.
            AppLoader.editor.putBoolean(medalName, true).apply();
            if (activity != null) {
                // Finds the main fragment by its tag and, if it is a MainFragment with a
                // profileFragment, asks that profile to refresh; a missing link only skips the
                // refresh.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("main fragment");
                if (fragment instanceof MainFragment) {
                    MainFragment mainFragment = (MainFragment) fragment;
                    if (mainFragment != null) {
                        ProfileFragment profileFragment = mainFragment.profileFragment;
                        if (profileFragment != null) {
                            profileFragment.notifyDataSetChange();
                        }
                    }
                }
            }
            // The close is not done at once; a DelayedDismiss for this dialog is posted on
            // handlerCompile 500 ms later.
            handlerCompile.postDelayed(new DelayedDismiss(this), 500);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // retry up to three times while the device is online
        if (AppLoader.isConnect && AppLoader.request < 3) {
            // Trace from zero: the first, second and third failures raise the counter to 1, 2 and
            // 3 and each resends the request; the fourth failure sees 3 and goes to the toast.
            AppLoader.request++;
            ApiClient.retrofitService.add_medal(getSecurityCode(), medalName, AppLoader.account).enqueue(this);
        } else {
            btnDismiss.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), "از اتصال اینترنت خود مطمئن شوید", Toast.LENGTH_SHORT).show();
        }
    }
}
