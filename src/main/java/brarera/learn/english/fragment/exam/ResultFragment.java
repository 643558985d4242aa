/*
 * Shows the result of a finished exam from the counters in ParentExam. On leaving, it records a
 * first pass both on the server and locally. onViewFragmentCreate computes the percentage, sets
 * isPassed, picks the fragment to return to and builds the score screen. The finish button and the
 * back press both lead to submit, which sends insertRate through Retrofit with this fragment as
 * the callback. onResponse then applies the local rate update, the medal and the account level
 * change before popping. setLevel must supply level, skill and lessonNumber before the view is
 * built, since both the screen and the request read them.
 */
package brarera.learn.english.fragment.exam;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.dialog.fragment.MedalDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.skill.SkillFragment;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the finish button and as the Retrofit callback for the insertRate
 * request started in submit.
 */
public class ResultFragment extends BaseFragment implements View.OnClickListener, Callback<String> {
    /**
     * skill is a one-letter code that concatRateToSkill and the sound choice read; level is
     * matched against Arrays.levels for the medal and the account level.
     */
    private String skill, level;
    private int lessonNumber;
    /**
     * Set in onViewFragmentCreate from the score. It is read later by submit and onResponse, so it
     * is valid only after the view has been built.
     */
    private boolean isPassed;
    /**
     * The fragment this screen returns to. Its type (SkillFragment or MainFragment) decides which
     * request submit sends and which local updates onResponse makes.
     */
    private BaseFragment baseFragment;
    /**
     * Set by submit and cleared 3 seconds after a back press, so repeated presses inside that
     * window don't send the request again.
     */
    private boolean isBacking = false;

    /**
     * Maps the one-letter skill code to the rate name sent to the server. Any other code gives an
     * empty string. Only the SkillFragment branch of submit uses it.
     */
    private static String concatRateToSkill(String rate) {
        switch (rate) {
            case "l":
                return "listeningRate";
            case "r":
                return "readingRate";
            case "s":
                return "speakingRate";
            case "g":
                return "grammarRate";
            case "v":
                return "wordRate";
            default:
                return "";
        }
    }

    /**
     * Stores the rate in the local database and then refreshes the on-screen rates in both
     * fragments. It is static, so it needs the activity to reach the fragment manager.
     */
    public static void increaseRate(BaseActivity activity, String level, int lessonNumber, String skill) {
        AppLoader.sql.insertRate(level, skill, lessonNumber);

        // The skill screen may not be on the stack, so it is updated only when its tag is found.
        SkillFragment skillFragment = (SkillFragment) activity.getSupportFragmentManager().findFragmentByTag("skill");
        if (skillFragment != null) skillFragment.increaseRete(skill);

        // The home screen's rates are updated through the fragment tagged "main fragment", passing
        // the same level, skill and lesson number.
        MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");
        mainFragment.homeFragment.increaseRate(level, skill, lessonNumber);
    }

    /**
     * Picks the medal drawable by the position of level among the first six entries of
     * Arrays.levels. A level that matches none gives 0.
     */
    private int getMedalImage() {
        if (level.equals(Arrays.levels[0])) {
            return R.drawable.ic_medal_a1_en;
        } else if (level.equals(Arrays.levels[1])) {
            return R.drawable.ic_medal_a2_en;
        } else if (level.equals(Arrays.levels[2])) {
            return R.drawable.ic_medal_b1_en;
        } else if (level.equals(Arrays.levels[3])) {
            return R.drawable.ic_medal_b2_en;
        } else if (level.equals(Arrays.levels[4])) {
            return R.drawable.ic_medal_c1_en;
        } else if (level.equals(Arrays.levels[5])) {
            return R.drawable.ic_medal_c2_en;
        }
        return 0;
    }

    /**
     * Uses the same matching as getMedalImage. The name is both the shared-preferences key and the
     * name handed to MedalDialog, and it is empty for an unmatched level.
     */
    private String getMedalName() {
        if (level.equals(Arrays.levels[0])) {
            return "medal a1";
        } else if (level.equals(Arrays.levels[1])) {
            return "medal a2";
        } else if (level.equals(Arrays.levels[2])) {
            return "medal b1";
        } else if (level.equals(Arrays.levels[3])) {
            return "medal b2";
        } else if (level.equals(Arrays.levels[4])) {
            return "medal c1";
        } else if (level.equals(Arrays.levels[5])) {
            return "medal c2";
        }
        return "";
    }

    private void giveMedal() {
        // The flag is written before the dialog is shown. Each level's medal dialog therefore
        // appears only once while the stored preferences last.
        if (!AppLoader.sharedPreferences.getBoolean(getMedalName(), false)) {
            AppLoader.editor.putBoolean(getMedalName(), true).apply();

            MedalDialog medalDialog = new MedalDialog();
            medalDialog.setUp(activity, getMedalImage(), getMedalName());
            medalDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ResultFragment setLevel(String level, String skill, int lessonNumber) {
        this.level = level;
        this.skill = skill;
        this.lessonNumber = lessonNumber;
        return this;
    }

    @Override
    public void onBackPressed() {
        // Each press posts its own 3000 ms reset. A press inside that window after a submit does
        // nothing, even if submit left the fragment open.
        if (!isBacking) submit();
        AppLoader.handlerCompile.postDelayed(() -> isBacking = false, 3000);
    }

    @Override
    public void onClick(View v) {
        // The finish button takes the same path as a back press, including the repeat guard.
        onBackPressed();
    }

    public void submit() {
        isBacking = true;
        // Only a pass that is not yet stored locally goes to the server. A failed exam or an
        // already recorded lesson just pops the fragment.
        if (isPassed && !AppLoader.sql.isLessonPassed(level, lessonNumber, skill)) {
            if (AppLoader.isConnect) {
                if (baseFragment instanceof SkillFragment) {
                    // The progress dialog stays up until onResponse or onFailure dismisses it.
                    activity.showProgressDialog();
                    ApiClient.retrofitService.insertRate(Security.getSecurityCode(), AppLoader.account
                            , level, concatRateToSkill(skill), lessonNumber, "no").enqueue(this);
                } else if (baseFragment instanceof MainFragment) {
                    // This is true when the account's level index is at most the exam level's
                    // index. For example, account index 1 with exam index 1 gives 1 < 2, so "yes";
                    // account index 2 with exam index 1 gives 2 < 2, so "no".
                    boolean isEditAccountLevel = Utils.getIndexLevel(AppLoader.level) < Utils.getIndexLevel(level) + 1;
                    activity.showProgressDialog();
                    ApiClient.retrofitService.insertRate(Security.getSecurityCode(), AppLoader.account
                            , level, "final", lessonNumber, isEditAccountLevel ? "yes" : "no")
                            .enqueue(this);
                }
            } else {
                // Without a connection only a message is shown and the fragment stays open, so the
                // pass can be sent on a later press.
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            }
        } else {
            activity.popFragment(true);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A missing body is handled like a network failure: a message is shown, the dialog is
        // dismissed and the fragment stays open.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        // The body is analyzed before the dialog is dismissed. A body of "r" then restarts the
        // application, and nothing is stored or popped.
        Security.analyzeResult(response.body());
        activity.dismissProgressDialog();
        if (response.body().equals("r")) {
            Security.restApplication(activity);
            return;
        }

        // Local storage happens only after the server answered, so a failed request leaves the
        // lesson unrecorded and submit will try again.
        if (isPassed && baseFragment instanceof SkillFragment) {
            increaseRate(activity, level, lessonNumber, skill);
        } else if (isPassed && baseFragment instanceof MainFragment) {
            // The final exam is stored under lesson 21 with skill "final". This matches the
            // lessonNumber that makes onViewFragmentCreate return to the root fragment.
            increaseRate(activity, level, 21, "final");

            giveMedal();

            // This repeats the rule from submit against AppLoader.level as it stands when the
            // response arrives.
            boolean isEditAccountLevel = Utils.getIndexLevel(AppLoader.level) < Utils.getIndexLevel(level) + 1;
            if (isEditAccountLevel) {
                // The next level is the one after the exam's level, not after the account's level.
                // For example, exam index 2 gives newLevel at index 3.
                String newLevel = Utils.getLevelIndex(Utils.getIndexLevel(level) + 1);
                ApiClient.retrofitService.updateNumberLearner(AppLoader.account,
                        Security.getSecurityCode(), AppLoader.level, newLevel)
                        .enqueue(new VoidRequestS());

                // The server is told in every case where the level is raised. The local level and
                // the home screen change only when the account is not already at the last entry of
                // Arrays.levels.
                if (!AppLoader.level.equals(Arrays.levels[5])) {
                    AppLoader.level = newLevel;
                    ((MainFragment) baseFragment).updateLevel();
                }
            }
        }
        // The pop is delayed 200 ms after the response rather than done at once.
        AppLoader.handlerCompile.postDelayed(() -> activity.popFragment(true), 200);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // This is also reached with a null Throwable from onResponse. It never pops the fragment,
        // so the user can press again after the guard clears.
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.dismissProgressDialog();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        /*parent*/{
        parent.setBackgroundColor(Colors.whiteLow);
    }
/*the fragment to return to*/
    if (lessonNumber == 21) {
        baseFragment = activity.stacks.get(0);
    } else baseFragment = activity.stacks.get(activity.stacks.size() - 2);

    float result;
    // Float division gives the percentage. For example, 15 correct out of 20 gives 75 and passes,
    // while 14 of 20 gives 70 and fails. With zero questions the result is NaN, which fails the
    // check and shows as 0.
    result = (((float) ParentExam.numberCorrect / (float) ParentExam.numberAllQuestion) * 100f);
    // Questions neither right nor wrong count as unanswered. For example, 20 - 3 wrong - 15
    // correct gives 2.
    int nullAnswerNumber = ParentExam.numberAllQuestion - ParentExam.numberUnCorrect - ParentExam.numberCorrect;

    // The pass threshold is inclusive, so exactly 75 passes.
    isPassed = result >= 75;
/*image side*/{
        ImageView sky = new ImageView(activity);
        sky.setImageResource(isPassed ? R.drawable.background_exelent_result : R.drawable.background_bad_result);
        sky.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(sky, Param.consParam(-1, -1));
    }
/*status bar*/
    Theme.setUpStatusBar(activity, isPassed ? Colors.whiteGreen : Colors.gray50, false);
/****************upper part***************/
/*initial*/
    TextView initial = new TextView(activity);
    // The explicit ids let later consParam calls refer to this view when placing the views after
    // it.
    initial.setId(10);
    initial.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
    if (isPassed) {
        initial.setText(Html.fromHtml("<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>"));
        initial.setTextColor(Colors.greenDark);
    } else {
        initial.setText(Html.fromHtml("<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>"));
        initial.setTextColor(Colors.red600);
    }
    initial.setLineSpacing(0, .95f);
    initial.setGravity(Gravity.CENTER);
    initial.setTypeface(AppLoader.regularTypeface);
    parent.addView(initial, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.s20, -1, -1, -1));
/*img result*/
    ImageView img = new ImageView(activity);
    img.setId(20);
    img.setImageResource(isPassed ? R.drawable.ic_passed : R.drawable.ic_not_passed);
    img.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s15, 1500));
    parent.addView(img, Param.consParam(Dimen.s340, Dimen.s340, -initial.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));
/*text result*/
    if (!isPassed) {
        TextView passed = new TextView(getContext());
        passed.setText("شما باید حداقل به 75% سوالات پاسخ صحیح دهید");
        passed.setTextColor(Colors.black);
        passed.setTypeface(AppLoader.regularTypeface);
        passed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        parent.addView(passed, Param.consParam(-2, -2, -img.getId(), 0, 0, -1, Dimen.s45, -1, -1, -1));
    } else {
        // Listening exams get a different sound. The player releases itself when playback
        // completes, so no reference is kept.
        MediaPlayer player = MediaPlayer.create(activity, skill.equals("l") ? R.raw.get_star_kam : R.raw.get_star);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
/****************Middle part***************/
/*title*/
    TextView title = new TextView(getContext());
    title.setId(11);
    title.setText("جزئیات");
    title.setTextColor(Colors.black);
    title.setTypeface(AppLoader.regularTypeface);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
    parent.addView(title, Param.consParam(-2, -2, 0, 0, 0, 0, .47f, -1f));
/*final mark Holder*/
    TextView markHolder = new TextView(activity);
    markHolder.setId(12);
    markHolder.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.blueResult));
    markHolder.setText(Html.fromHtml("<b>نمره نهایی</b><br><font color='#FFFFFF'>(از 100)</font>"));
    markHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
    markHolder.setTextColor(Colors.gray50);
    markHolder.setTypeface(AppLoader.regularTypeface);
    markHolder.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    markHolder.setPadding(0, Dimen.s15, 0, 0);
    // The mark panel is anchored under the title, and the answer rows and the score box are placed
    // relative to its id.
    parent.addView(markHolder, Param.consParam(Dimen.s340, Dimen.s520, -title.getId(), 0, 0, -1, Dimen.s45, -1, -1, -1, -1f, 0.2f));
/*final mark*/
    TextView finalMark = new TextView(activity);
    finalMark.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.whiteVeryLowOpacity));
    // The cast truncates rather than rounds. For example, 14 of 19 is 73.68 and shows as 73.
    finalMark.setText(String.valueOf((int) result));
    finalMark.setTextColor(Colors.white);
    finalMark.setGravity(Gravity.CENTER);
    finalMark.setTypeface(AppLoader.regularTypeface);
    finalMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s130);
    parent.addView(finalMark, Param.consParam(Dimen.s285, Dimen.s285, -1, markHolder.getId(), markHolder.getId(), markHolder.getId(), -1, -1, -1, Dimen.s41));
/*correct answer holder*/
    TextView correctAnswerHolder = new TextView(activity);
    correctAnswerHolder.setId(13);
    correctAnswerHolder.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.blackVeryLowOpacity));
    correctAnswerHolder.setTextColor(Colors.black);
    correctAnswerHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    correctAnswerHolder.setPadding(0, 0, Dimen.s130 + Dimen.s45, 0);
    correctAnswerHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
    correctAnswerHolder.setText("پاسخ صحیح");
    correctAnswerHolder.setTypeface(AppLoader.regularTypeface);
    parent.addView(correctAnswerHolder, Param.consParam(Dimen.s380, Dimen.s155, markHolder.getId(), -markHolder.getId(), -1, -1, -1, Dimen.s45, -1, -1));
/*correct answer*/
    TextView correctAnswer = new TextView(activity);
    correctAnswer.setTextColor(Colors.white);
    correctAnswer.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
    correctAnswer.setGravity(Gravity.CENTER);
    correctAnswer.setTypeface(AppLoader.regularTypeface);
    correctAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
    correctAnswer.setText(String.valueOf(ParentExam.numberCorrect));
    // The count box sits inside its row's holder. The holder's right padding of Dimen.s130 +
    // Dimen.s45 keeps the label clear of it.
    parent.addView(correctAnswer, Param.consParam(Dimen.s130, Dimen.s130, correctAnswerHolder.getId(), -1, correctAnswerHolder.getId(), correctAnswerHolder.getId(), -1, -1, Dimen.s15, -1));
/*wrong answer holder*/
    TextView nullAnswerHolder = new TextView(activity);
    nullAnswerHolder.setId(14);
    nullAnswerHolder.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.blackVeryLowOpacity));
    nullAnswerHolder.setTypeface(AppLoader.regularTypeface);
    nullAnswerHolder.setTextColor(Colors.black);
    nullAnswerHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    nullAnswerHolder.setPadding(0, 0, Dimen.s130 + Dimen.s45, 0);
    nullAnswerHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
    nullAnswerHolder.setText("پاسخ غلط");
    // This row shows the number of wrong answers from ParentExam.numberUnCorrect. Its variable
    // names say "null", but the unanswered count is in the row below.
    parent.addView(nullAnswerHolder, Param.consParam(Dimen.s380, Dimen.s155, markHolder.getId(), -markHolder.getId(), -1, markHolder.getId(), -1, Dimen.s45, -1, -1));
/*wrong answer*/
    TextView nullAnswer = new TextView(activity);
    nullAnswer.setTextColor(Colors.white);
    nullAnswer.setGravity(Gravity.CENTER);
    nullAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
    nullAnswer.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.red600));
    nullAnswer.setTypeface(AppLoader.regularTypeface);
    nullAnswer.setText(String.valueOf(ParentExam.numberUnCorrect));
    parent.addView(nullAnswer, Param.consParam(Dimen.s130, Dimen.s130, nullAnswerHolder.getId(), -1, nullAnswerHolder.getId(), nullAnswerHolder.getId(), -1, -1, Dimen.s15, -1));
/*unanswered holder*/
    TextView uncorrectAnswerHolder = new TextView(activity);
    uncorrectAnswerHolder.setId(40);
    uncorrectAnswerHolder.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.blackVeryLowOpacity));
    uncorrectAnswerHolder.setTextColor(Colors.black);
    uncorrectAnswerHolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    uncorrectAnswerHolder.setPadding(0, 0, Dimen.s130 + Dimen.s45, 0);
    uncorrectAnswerHolder.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
    uncorrectAnswerHolder.setText("پاسخ نزده");
    uncorrectAnswerHolder.setTypeface(AppLoader.regularTypeface);
    parent.addView(uncorrectAnswerHolder, Param.consParam(Dimen.s380, Dimen.s155, -1, -markHolder.getId(), -1, markHolder.getId(), -1, Dimen.s45, -1, -1));
/*unanswered count*/
    TextView uncorrectAnswer = new TextView(activity);
    uncorrectAnswer.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.yellowDark));
    uncorrectAnswer.setTextColor(Colors.white);
    uncorrectAnswer.setGravity(Gravity.CENTER);
    uncorrectAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
    uncorrectAnswer.setTypeface(AppLoader.regularTypeface);
    // Shows the derived unanswered count computed from the totals above.
    uncorrectAnswer.setText(String.valueOf(nullAnswerNumber));
    parent.addView(uncorrectAnswer, Param.consParam(Dimen.s130, Dimen.s130, uncorrectAnswerHolder.getId(), -1, uncorrectAnswerHolder.getId(), uncorrectAnswerHolder.getId(), -1, -1, Dimen.s15, -1));
/*************************************Bottom part***********************************/
    TextView teacher = new TextView(activity);
    teacher.setText("پایان");
    // A selector drawable gives the finish button a pressed colour over its green fill.
    teacher.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.greenDark, Dimen.s30, Dimen.s30));
    teacher.setGravity(Gravity.CENTER);
    teacher.setTextColor(Colors.white);
    teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
    teacher.setTypeface(AppLoader.regularTypeface);
    parent.addView(teacher, Param.consParam(0, Dimen.s155, -1, 0, 0, 0, -1, Dimen.s41, Dimen.s41, Dimen.s41));

    teacher.setOnClickListener(this);

    // The celebration animation is added only for a pass, full width on top of the other views.
    if (isPassed) {
        LottieAnimationView lav_done = new LottieAnimationView(activity);
        lav_done.setAnimation(R.raw.result_lottie);
        parent.addView(lav_done, Param.consParam(0, -2, 0, 0, 0, 0, -1, -1, -1, -1));
        lav_done.setFrame(0);
        lav_done.e();
        // fade the celebration animation out once it has finished
        lav_done.g.e.b.add(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lav_done.animate().alpha(0).setDuration(100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    // This sets the same pass or fail picture as the parent's background, underneath the full-size
    // image view added first.
    parent.setBackgroundResource(isPassed ? R.drawable.background_exelent_result : R.drawable.background_bad_result);

    return parent;
}

}
