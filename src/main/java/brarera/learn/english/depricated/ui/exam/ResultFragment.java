/*
 * Shows an exam's result screen and records a passing result on the server. On view creation it
 * reads the shared counters in ParentExam, computes the percentage of correct answers and treats
 * 75 percent or more as a pass, then builds every view in code inside constraint layouts. If the
 * pass still needs saving (see shouldSaveRate), it emits "insertRateLesson" through EmitManager,
 * and the nested Listener then saves the rate locally, refreshes other fragments, may advance the
 * course level and award a medal, and may pop this screen. onBackPressed either waits on a request
 * already sent, starts one, or pops at once. setLevel and setup must run before the view is
 * created, because onViewFragmentCreate reads the fields they set.
 */
package brarera.learn.english.depricated.ui.exam;

import android.animation.Animator;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.LottieRepositoryManager;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.main.home.HomeFragment;
import brarera.learn.english.depricated.ui.skill.SkillFragment;
import brarera.learn.english.depricated.utils.AutoOpenVipManager;
import brarera.learn.english.depricated.utils.Utils;

import io.socket.client.Socket;

import com.airbnb.lottie.LottieAnimationView;

public class ResultFragment extends BaseFragment {
    private ColoredButton btnEnd;
    private String level, skillKey;
    private LessonModel.SkillModel skillModel;
    private int lessonNumber;
    /**
     * clickable is a click lock. The click handler clears it and a delayed task sets it back.
     */
    private boolean isPassed, clickable = true;
    /**
     * Chosen in onViewFragmentCreate from BaseActivity.stacks. Listener.onSuccess casts it to
     * MainFragment when the course level advances.
     */
    private BaseFragment baseFragment;
    /**
     * Handed to ExamKeyFragment when the key button is pressed.
     */
    private QuestionModel[] wrongAnswers;
    /**
     * Stays null unless the two-button layout is built, which needs a final lesson and a non-empty
     * ParentExam.wrongs.
     */
    private ColoredButton btnKey;
    /**
     * Set only by a successful save request. It makes shouldSaveRate return false, so the same
     * result is not sent twice.
     */
    private boolean isDataSaved = false;
    private LessonModel lessonModel;
    /**
     * The listener of the request in flight. It is set just before the emit and cleared in
     * onSuccess or onFailure. onBackPressed reuses it instead of sending a second request.
     */
    private Listener pendingListener;

    public ResultFragment() {
        backgroundColor = Colors.firstBackground();
        // Retaining the instance keeps fields such as isDataSaved and pendingListener across
        // configuration changes, so a pass is not re-sent after rotation.
        setRetainInstance(true);
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Shared by the end button and the key button. The view id tells them apart.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (clickable) {
                // The first click locks input until Dimen.DELAY_LOCK_CLICK has passed. Clicks in
                // that window are dropped, which stops a double tap from pushing two key screens
                // or popping twice.
                clickable = false;
                AppLoader.handler.postDelayed(ResultFragment.this::resetClickable, Dimen.DELAY_LOCK_CLICK);
                // The null check is needed because btnKey exists only in the two-button layout.
                if (btnKey != null && view.getId() == btnKey.getId()) {
                    if (!NetworkManager.internetConnected) {
                        baseActivity.showToast(Texts.errorConnection());
                    } else {
                        ExamKeyFragment examKeyFragment = new ExamKeyFragment();
                        examKeyFragment.setUpQuestions(wrongAnswers, skillModel);
                        baseActivity.pushFragment(examKeyFragment, null);
                    }
                } else if (view.getId() == btnEnd.getId()) {
                    onBackPressed();
                }
            }
        }
    };

    /**
     * Adds three equal-width cards to root. Each width is (w - (2 * depricatedM6 + 2 *
     * depricatedM24)) / 3; for example, with w = 900 and margins of 6 and 24 it is (900 - 60) / 3
     * = 280. The second card shows the numberAllQuestion argument, which the caller fills with its
     * unanswered count.
     */
    private void addScoreCards(ConstraintLayout root, int numberAllQuestion) {
        // This reads the measured width, so it is only right after root has been laid out. The
        // caller delays this call for that reason.
        int w = root.getWidth();
        //add score correct
        TextView correctTv = new TextView(baseActivity);
        // The fixed ids 11 and 13 only need to be distinct inside root. The third card gets no id.
        correctTv.setId(11);
        correctTv.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptSuccessBackground()));
        correctTv.setTextColor(Colors.green100());
        correctTv.setGravity(Gravity.CENTER);
        correctTv.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        correctTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // The label, two line breaks and an enlarged, colored number are parsed as HTML. The whole
        // string passes through convertToLocaleNumbers, so the digits are localised too.
        correctTv.setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.correctAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + ParentExam.numberCorrect + "</font></big></big>")));
        correctTv.setTypeface(AppLoader.fontFamily500);
        root.addView(correctTv, Param.consParam((w - (2 * Dimen.depricatedM6 + 2 * Dimen.depricatedM24)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintSet.PARENT_ID, ConstraintSet.UNSET,
                ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
        //add score no answer
        TextView noAnswerTv = new TextView(baseActivity);
        noAnswerTv.setId(13);
        noAnswerTv.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.nextLevelCircle()));
        noAnswerTv.setTextColor(Colors.gray8());
        noAnswerTv.setGravity(Gravity.CENTER);
        noAnswerTv.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        noAnswerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        noAnswerTv.setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.noAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + numberAllQuestion + "</font></big></big>")));
        noAnswerTv.setTypeface(AppLoader.fontFamily500);
        root.addView(noAnswerTv, Param.consParam((w - (2 * Dimen.depricatedM6 + 2 * Dimen.depricatedM24)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
        //add score incorrect
        TextView incorrectTv = new TextView(baseActivity);
        incorrectTv.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.backgroundBuyAccPreviewStudyPlan()));
        incorrectTv.setTextColor(Colors.pink30());
        incorrectTv.setGravity(Gravity.CENTER);
        incorrectTv.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        incorrectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        incorrectTv.setText(Html.fromHtml(Utils.convertToLocaleNumbers(Texts.inCorrectAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + ParentExam.numberIncorrect + "</font></big></big>")));
        incorrectTv.setTypeface(AppLoader.fontFamily500);
        root.addView(incorrectTv, Param.consParam((w - (2 * Dimen.depricatedM6 + 2 * Dimen.depricatedM24)) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
    }

    /**
     * Has three paths when a save is still due. With a request in flight, it shows progress and
     * flips that listener to report errors and pop when done. Offline, it only shows a toast and
     * stays. Otherwise it sends a new request that will pop. With nothing to save, it pops at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (shouldSaveRate()) {
            if (pendingListener != null) {
                baseActivity.showProgressDialog();
                pendingListener.setShowConnectionError(true);
                // These flags are read only when the response arrives, so changing them now still
                // affects the request already sent.
                pendingListener.setPopFragment(true);
            } else if (!NetworkManager.internetConnected) {
                baseActivity.showToast(Texts.errorConnection());
            } else {
                baseActivity.showProgressDialog();
                Listener listener = new Listener();
                listener.setShowConnectionError(true);
                listener.setPopFragment(true);
                sendRequests(listener);
            }
        } else {
            baseActivity.popFragment(true);
            // The VIP check runs 500 ms after the pop and does not wait for the pop to finish.
            AppLoader.handler.postDelayed(() -> {
                showVipFirstInter();
            }, 500);
            // After a pass, the SkillFragment found by tag is asked to prompt for a rating. The
            // same step runs in Listener.onLessonSaved for the popping save path.
            if (isPassed) {
                SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                if (skillFragment != null) {
                    skillFragment.askToRate();
                }
            }
        }
    }

    private void showVipFirstInter() {
        AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
    }

    @Override
    public void onHideChange(boolean hidden) {
        super.onHideChange(hidden);
        // Status bar colors are set again each time the screen becomes visible, because another
        // fragment may have changed them.
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        // For lesson 21, baseFragment is the bottom entry of the stack. For any other lesson it is
        // the entry just below the top.
        if (lessonNumber == 21) {
            baseFragment = BaseActivity.stacks.get(0);
        } else {
            baseFragment = BaseActivity.stacks.get(BaseActivity.stacks.size() - 2);
        }
        int numberAllQuestion = ParentExam.numberAllQuestion;
        int numberCorrect = ParentExam.numberCorrect;
        // Float division. For example, 15 correct of 20 gives 75.0, which passes; 14 of 20 gives
        // 70.0, which fails. With zero questions and zero correct the result is NaN, the
        // comparison is false, and the score reads 0%.
        float percent = (float) numberCorrect / (float) numberAllQuestion * 100;
        // Counts questions neither correct nor counted incorrect. For example, 20 questions, 12
        // correct and 5 incorrect give 3. This value fills the second score card.
        int numberIncorrect = numberAllQuestion - ParentExam.numberIncorrect - numberCorrect;

        if (percent >= 75) {
            isPassed = true;
        } else {
            isPassed = false;
        }

        ImageView lineImg = new ImageView(baseActivity);
        lineImg.setImageResource(R.drawable.result_speakink_line);
        lineImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // A width and height of 0 mean MATCH_CONSTRAINT. Tied to all four parent edges, the line
        // image stretches over the whole screen with FIT_XY.
        parent.addView(lineImg, Param.consParam(0, 0, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID));

        ImageView questionImg = new ImageView(baseActivity);
        // Ids are set by hand because later constraints refer to views by id. The ids 20, 10 and
        // 31 must stay distinct within parent.
        questionImg.setId(20);
        questionImg.setImageResource(isPassed ? Drawables.imgPassed() : Drawables.imgFailed());
        parent.addView(questionImg, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(180), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));

        // The four corner views are decorations placed around questionImg. They get their pass or
        // fail colors below.
        View corner1View = new View(baseActivity);
        parent.addView(corner1View, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), ConstraintSet.UNSET, ConstraintSet.UNSET,
                -questionImg.getId(), -questionImg.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(100), Theme.depricatedAf(60)));

        View corner2View = new View(baseActivity);
        parent.addView(corner2View, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15), ConstraintSet.UNSET, ConstraintSet.UNSET,
                -questionImg.getId(), questionImg.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(120), -Theme.depricatedAf(60)));

        View corner3View = new View(baseActivity);
        parent.addView(corner3View, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35), ConstraintSet.UNSET, -questionImg.getId(),
                ConstraintSet.UNSET, -questionImg.getId(), ConstraintSet.UNSET, Theme.depricatedAf(50), ConstraintSet.UNSET, -Theme.depricatedAf(80)));

        View corner4View = new View(baseActivity);
        parent.addView(corner4View, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30), ConstraintSet.UNSET, -questionImg.getId(),
                ConstraintSet.UNSET, questionImg.getId(), ConstraintSet.UNSET, Theme.depricatedAf(35), ConstraintSet.UNSET, -Theme.depricatedAf(40)));

        TextView textView = new TextView(baseActivity);
        textView.setId(10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);

        if (isPassed) {
            textView.setText(Html.fromHtml(Texts.examPassed()));
            textView.setTextColor(Colors.green100());
        } else {
            textView.setText(Html.fromHtml(Texts.examFailed()));
            textView.setTextColor(Colors.red2());
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        parent.addView(textView, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, -questionImg.getId(), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM64, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));

        if (isPassed) {
            // The pass sound is played only when the "mute question sound" preference is off. Its
            // volume comes from the stored setting, which defaults to 0.8.
            if (!AppLoader.sharedPreferences.getBoolean("mute question sound", false)) {
                float volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);
                if (skillKey.equals("l")) {
                    // With skill key "l" the volume is cut to 30 percent. For example, 0.8 becomes
                    // 0.24.
                    volume = volume * 0.3f;
                }
                MediaPlayer mediaPlayer = MediaPlayer.create(baseActivity, R.raw.get_star);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
                // The player releases itself when it finishes, so no reference to it is kept.
                mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                    mediaPlayer1.release();
                });
            }
            corner1View.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            corner2View.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            corner3View.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            corner4View.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            lineImg.setColorFilter(Colors.green100());
        } else {
            // A fail adds the minimum-percent hint under the title and colors the decorations red.
            TextView minimumLevelTv = new TextView(getContext());

            minimumLevelTv.setText(Utils.convertToLocaleNumbers(Texts.minPercent()));
            minimumLevelTv.setTextColor(Colors.btnClose());
            minimumLevelTv.setTypeface(AppLoader.fontFamily500);
            minimumLevelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);

            parent.addView(minimumLevelTv, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, -textView.getId(), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM16, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
            corner1View.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            corner2View.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            corner3View.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            corner4View.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            lineImg.setColorFilter(Colors.red2());
        }

        ConstraintLayout scoreCardContainer = new ConstraintLayout(baseActivity);
        scoreCardContainer.setId(31);
        scoreCardContainer.setElevation(Theme.depricatedAf(5));
        scoreCardContainer.setTranslationZ(Theme.depricatedAf(25));
        // The outline shadow color setters exist only from API 28, so older devices keep the
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            scoreCardContainer.setOutlineAmbientShadowColor(Colors.shadowColor());
            scoreCardContainer.setOutlineSpotShadowColor(Colors.shadowColor());
        }
        scoreCardContainer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, isPassed ? Colors.green100() : Colors.gray7()));
        parent.addView(scoreCardContainer, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, ConstraintSet.WRAP_CONTENT, -textView.getId(), ConstraintSet.PARENT_ID,
                ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(180), Dimen.depricatedM40, Dimen.depricatedM40, ConstraintSet.UNSET));

        TextView yourScoreTv = new TextView(baseActivity);
        yourScoreTv.setId(12);
        yourScoreTv.setText(Html.fromHtml(Texts.yourPoint()));
        yourScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        yourScoreTv.setTextColor(isPassed ? Colors.icon() : Colors.cardTitle());
        yourScoreTv.setTypeface(AppLoader.fontFamily500);
        yourScoreTv.setCompoundDrawablePadding(Dimen.depricatedM12);
        yourScoreTv.setGravity(Gravity.CENTER);
        if (isPassed) {
            yourScoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    Theme.resizeDrawable(baseActivity, Drawables.icFlagPassed(), Theme.depricatedAf(100), Theme.depricatedAf(100)), null);
        } else {
            yourScoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    Theme.resizeDrawable(baseActivity, Drawables.icFlagFailed(), Theme.depricatedAf(100), Theme.depricatedAf(100)), null);
        }
        scoreCardContainer.addView(yourScoreTv, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, ConstraintSet.PARENT_ID, ConstraintSet.UNSET,
                ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(100), ConstraintSet.UNSET, Dimen.depricatedM24, ConstraintSet.UNSET));

        TextView scoreTv = new TextView(baseActivity);
        // The cast truncates toward zero. For example, 66.67 is shown as "66%".
        scoreTv.setText(Utils.convertToLocaleNumbers(((int) percent) + "%"));
        scoreTv.setTextColor(isPassed ? Colors.icon() : Colors.cardTitle());
        scoreTv.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        scoreTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        scoreCardContainer.addView(scoreTv, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, yourScoreTv.getId(), ConstraintSet.PARENT_ID,
                ConstraintSet.UNSET, yourScoreTv.getId(), ConstraintSet.UNSET, Dimen.depricatedM24, ConstraintSet.UNSET, ConstraintSet.UNSET));

        ConstraintLayout scoreCardContainerMessage = new ConstraintLayout(baseActivity);
        scoreCardContainerMessage.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));
        scoreCardContainerMessage.setPadding(Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16);
        scoreCardContainer.addView(scoreCardContainerMessage, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, ConstraintSet.WRAP_CONTENT, -yourScoreTv.getId(), ConstraintSet.PARENT_ID,
                ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(100), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
        // The 50 ms delay lets scoreCardContainerMessage get laid out first. Otherwise
        // addScoreCards would read a width of 0.
        AppLoader.handler.postDelayed(() -> {
            addScoreCards(scoreCardContainerMessage, numberIncorrect);
        }, 50);

        // A single centered end button is shown unless the lesson is final and ParentExam.wrongs
        // is non-empty. In that case an end button and a key button sit side by side.
        if (!HamyarDatabase.getInstance().isLessonFinal(level, lessonNumber) || ParentExam.wrongs.equals("")) {
            btnEnd = new ColoredButton(baseActivity);
            btnEnd.setId(53);
            btnEnd.setup(Texts.end(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(),
                    Dimen.depricatedFontSize18, 0, true, onClickListener);
            parent.addView(btnEnd, Param.consParam(0, ConstraintSet.WRAP_CONTENT, ConstraintSet.UNSET, ConstraintSet.PARENT_ID,
                    ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, Theme.depricatedAf(90), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));
        } else {
            // two buttons side by side: half of the screen width left after the side margins and the gap
            btnEnd = new ColoredButton(baseActivity);
            btnEnd.setId(53);
            btnEnd.setup(Texts.end(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(),
                    Dimen.depricatedFontSize18, 0, true, onClickListener);
            parent.addView(btnEnd, Param.consParam((AppLoader.widthScreen - Theme.depricatedAf(195)) / 2, ConstraintSet.WRAP_CONTENT, ConstraintSet.UNSET, ConstraintSet.UNSET,
                    ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, Theme.depricatedAf(90), ConstraintSet.UNSET, Theme.depricatedAf(80), Theme.depricatedAf(80)));

            btnKey = new ColoredButton(baseActivity);
            btnKey.setId(54);
            btnKey.setup(Texts.seeKey(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.accountBtnCloseBackground(),
                    Dimen.depricatedFontSize18, 0, true, onClickListener);
            parent.addView(btnKey, Param.consParam((AppLoader.widthScreen - Theme.depricatedAf(195)) / 2, ConstraintSet.WRAP_CONTENT, ConstraintSet.UNSET, ConstraintSet.PARENT_ID,
                    ConstraintSet.UNSET, ConstraintSet.PARENT_ID, Theme.depricatedAf(90), Theme.depricatedAf(80), ConstraintSet.UNSET, Theme.depricatedAf(80)));
        }

        if (isPassed) {
            // This is null when no animation is stored, and then nothing is shown. Otherwise
            // element 0 is passed as the JSON and element 1 as Lottie's cache key.
            String[] link = LottieRepositoryManager.getInstance(baseActivity).getLottie(LinkGenerator.generateHappyPassLessonJSON());
            if (link != null) {
                LottieAnimationView animationView = new LottieAnimationView(baseActivity);
                animationView.setAnimationFromJson(link[0], link[1]);
                animationView.setFrame(0);
                animationView.playAnimation();
                parent.addView(animationView, Param.consParam(0, ConstraintSet.WRAP_CONTENT, 0, 0, 0, 0, -1, -1, -1, -1));
                animationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Fades the finished animation out over 100 ms. The view stays in the
                        // layout at zero alpha.
                        animationView.animate().alpha(0.0f).setDuration(100);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
        // A pass is saved on open without an error toast and without popping. Offline, nothing is
        // sent here, and onBackPressed tries again.
        if (shouldSaveRate()) {
            if (NetworkManager.internetConnected) {
                Listener listener = new Listener();
                listener.setShowConnectionError(false);
                listener.setPopFragment(false);
                sendRequests(listener);
            }
        }
        return parent;
    }

    /**
     * Requires that no save has succeeded and that the exam was passed. Skill key "f" is sent on
     * every pass; other keys are sent only when the database does not yet mark the skill as
     * passed. skillKey must be non-null.
     */
    private boolean shouldSaveRate() {
        boolean isLatihanAzad = skillKey.equals("f");
        return !isDataSaved && isPassed && (isLatihanAzad || !HamyarDatabase.getInstance().isSkillPassed(level, lessonNumber, skillKey));
    }

    /**
     * Course "g" uses the lowercased level as the medal name. Other courses use the lowercased
     * course of lessonModel.
     */
    private String getMedalName() {
        if (TargetManager.getUserCourse().equalsIgnoreCase("g")) {
            return level.toLowerCase();
        }
        return lessonModel.course.toLowerCase();
    }

    private String getMedalImage() {
        return LinkGenerator.generateMedalIcon(getMedalName(), true);
    }

    private void giveMedal() {
        // -1 means the user has no such medal. It is inserted before the dialog is shown, so each
        // medal name brings up the dialog once, even when there is no fragment manager to show it.
        if (HamyarDatabase.getInstance().getUserMedal(getMedalName()) == -1) {
            HamyarDatabase.getInstance().insertUserMedal(getMedalName(), 0);
            FragmentManager fragmentManager = baseActivity.getFM();
            if (fragmentManager != null) {
                MedalDialog medalDialog = new MedalDialog();
                medalDialog.setup(getMedalImage(), getMedalName()).show(fragmentManager, null);
            }
        }
    }

    /**
     * Handles the "insertRateLesson" response. Its two flags decide whether a failure shows a
     * toast and whether a success pops this screen, and onBackPressed may change them while the
     * request is in flight.
     */
    public class Listener implements RequestListener {

        private boolean showConnectionError, popFragment;

        private void setShowConnectionError(boolean showConnectionError) {
            this.showConnectionError = showConnectionError;
        }

        private void setPopFragment(boolean popFragment) {
            this.popFragment = popFragment;
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // Both fields are updated on the calling thread before the rest is queued. A back
            // press in between therefore pops directly instead of reusing this listener.
            isDataSaved = true;
            pendingListener = null;

            AppLoader.handler.post(() -> {
                // The user's course level is read before anything is saved, so the comparison
                // below uses the level as it was before this lesson.
                String oldCourseLevel = TargetManager.getCurrentCourseLevel();
                int oldCourseLevelIndex = TargetManager.getCurrentCourseLevelIndex();
                if (isPassed) {
                    HamyarDatabase.getInstance().saveRate(level, lessonNumber, skillKey);
                    // This is posted from inside a runnable, so onRateSaved runs after
                    // onLessonSaved has already popped the screen and closed the progress dialog.
                    AppLoader.handler.post(() -> {
                        onRateSaved();
                    });
                }
                if (HamyarDatabase.getInstance().isLessonFinal(level, lessonNumber)) {
                    boolean showMedal = true;
                    // isUpdate is true when the user's stored level index is not past this
                    // lesson's level. For example, a stored index of 2 and a lesson at level index
                    // 2 of five levels (0 to 4) move the user to the level at index 3.
                    boolean isUpdate = oldCourseLevelIndex <= TargetManager.getCourseLevelIndex(level);
                    boolean isLastCourseLevel = TargetManager.getCourseLevelIndex(level) == TargetManager.getCourseLevels().length - 1;

                    if (isUpdate && !isLastCourseLevel) {
                        String newCourseLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevelIndex(level) + 1);
                        EmitManager.getInstance(baseActivity).emit("updateNumberLearner", 0, null, oldCourseLevel, newCourseLevel);
                        if (TargetManager.getUserCourse().equalsIgnoreCase("g")) {
                            AccountManager.setGeneralLevel(newCourseLevel);
                        }
                        ((MainFragment) baseFragment).updateLevel();
                    }
                    // A medal is given on the last course level for every course. On other levels
                    // only course "g" gets one. The initial true is always overwritten.
                    if (isLastCourseLevel) {
                        showMedal = true;
                    } else {
                        showMedal = TargetManager.getUserCourse().equalsIgnoreCase("g");
                    }
                    if (showMedal) {
                        giveMedal();
                    }
                }
                onLessonSaved();

            });
        }

        @Override
        public void onFailure() {
            // The progress dialog is dismissed whether or not one was shown. Clearing
            // pendingListener lets the next back press send a fresh request.
            baseActivity.dismissProgressDialog();
            pendingListener = null;
            if (showConnectionError) {
                baseActivity.showToast(Texts.errorConnection());
            }
        }

        /**
         * It pops and shows the VIP check only when asked to. The progress dialog is dismissed
         * either way.
         */
        private void onLessonSaved() {
            if (popFragment) {
                baseActivity.popFragment(true);
                AppLoader.handler.postDelayed(() -> {
                    showVipAd();
                }, 500);
                if (isPassed) {
                    SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                    if (skillFragment != null) {
                        skillFragment.askToRate();
                    }
                }
            }
            baseActivity.dismissProgressDialog();
        }

        private void showVipAd() {
            AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
        }

        /**
         * Pushes the new rate into the open skill and home screens. It stops the plan reminder
         * once the database reports the plan as over.
         */
        private void onRateSaved() {
            handleUiAfterSavingRate(baseActivity, level, lessonNumber, skillKey);

            if (HamyarDatabase.getInstance().isPlanOver()) {
                AlarmSetter.stopFinishedPlanReminder(baseActivity);
            }
        }
    }


    private void sendRequests(Listener listener) {
        int numberSpeakingSkillRate = HamyarDatabase.getInstance().getLessonsRatesCount();
        // After at least three saved lesson rates, a user without a subscription triggers a
        // "retargetEvent" emit with each save request.
        if (numberSpeakingSkillRate >= 3 && !AccountManager.getSubscriptionModel().hasSubscribed()) {
            EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 3);
        }
        boolean isLiatihanAzad = skillKey.equals("f");
        // The page flag is set only for course "g" with skill key "f" when the user's level index
        // is not past this lesson's level.
        boolean shouldShowPage = TargetManager.getUserCourse().equals("g")
                && isLiatihanAzad
                && TargetManager.getCurrentCourseLevelIndex() <= TargetManager.getCourseLevelIndex(level);
        // This is assigned before the emit so that a back press during the request finds it.
        pendingListener = listener;
        // The skill key is sent with "r" appended, so "f" becomes "fr".
        EmitManager.getInstance(baseActivity).emit("insertRateLesson", 0, listener, lessonModel.key, skillKey + "r", shouldShowPage);
    }

    /**
     * Returns this for chaining. It must run before the view is created, since
     * onViewFragmentCreate and shouldSaveRate read these fields.
     */
    public ResultFragment setLevel(String level, String skillKey, int lessonNumber, LessonModel lessonModel) {
        this.level = level;
        this.skillKey = skillKey;
        this.lessonNumber = lessonNumber;
        this.lessonModel = lessonModel;
        return this;
    }

    /**
     * The background color is set again here, the same as in the constructor.
     */
    public void setup(QuestionModel[] wrongAnswers, LessonModel.SkillModel skillModel) {
        this.wrongAnswers = wrongAnswers;
        this.skillModel = skillModel;
        backgroundColor = Colors.firstBackground();
    }

    /**
     * A static method, so it needs the activity passed in. It finds the skill and main screens by
     * their tags and skips any that are not attached, so it does nothing when the fragment manager
     * is null.
     */
    public static void handleUiAfterSavingRate(BaseActivity baseActivity, String level, int lessonNumber, String skillKey) {
        FragmentManager fragmentManager = baseActivity.getFM();
        if (fragmentManager != null) {
            SkillFragment skillFragment = (SkillFragment) fragmentManager.findFragmentByTag("SkillFragment");
            if (skillFragment != null) {
                skillFragment.increaseRate(skillKey);
            }
            MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                HomeFragment homeFragment = mainFragment.homeFragment;
                if (homeFragment != null) {
                    homeFragment.increaseRate(level, lessonNumber, skillKey);
                }
            }
        }
    }
}
