/*
 * Shows the result of a finished exam and, when a passed result must be recorded, saves it to the
 * server before the screen closes. The score comes from the static counters in ParentExam. A score
 * of 75 percent or more counts as a pass, which selects the green images, colours, sound and
 * animation; anything lower selects the red ones. Before onViewFragmentCreate runs, setup and
 * setLevel must supply the wrong answers, skill, level, skill key, lesson number and lesson model.
 * The save request can start as soon as the view is built; the inner Listener then stores the rate
 * locally, updates level, medals and other screens, and pops the fragment only if back has already
 * been pressed. The fields isDataSaved and pendingListener are shared between the fragment and
 * that listener to keep back presses and the request in step.
 */
package brarera.learn.english.ui.exam;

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
import androidx.fragment.app.FragmentManager;

import styling.ViewStyler;

import util.NumberPadder;

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.LottieRepositoryManager;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.QuestionModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.dialog.bottom.MedalDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.main.home.HomeFragment;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.utils.AutoOpenVipManager;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends BaseFragment {
    /**
     * Questions answered wrongly, set by setup and handed unchanged to ExamKeyFragment when the
     * key button is pressed.
     */
    private QuestionModel[] wrongAnswers;
    private LessonModel.SkillModel skillModel;
    /**
     * Fragment taken from the activity stack in onViewFragmentCreate. processLessonResult casts it
     * to MainFragment to call updateLevel, so it must be a MainFragment whenever a final lesson
     * opens a new level.
     */
    private BaseFragment baseFragment;
    private String level, skillKey;
    private int lessonNumber;
    private LessonModel lessonModel;
    /**
     * Debounce flag: each accepted click clears it and a delayed post restores it after
     * Dimen.DELAY_LOCK_CLICK, so taps inside that window are dropped.
     */
    private boolean clickable = true;
    /**
     * btnKey stays null unless the two-button branch of onViewFragmentCreate runs, which is why
     * onButtonClick checks it for null. btnEnd is created in both branches.
     */
    private ColoredButton btnKey, btnEnd;
    /**
     * Set by Listener.onSuccess; once it is true, shouldSaveRate returns false, so no second save
     * is sent and back simply pops.
     */
    private boolean isDataSaved = false;
    /**
     * Computed from the score in onViewFragmentCreate; shouldSaveRate and the listener both read
     * it, so they depend on that method having run first.
     */
    private boolean isPassed;
    /**
     * Listener of the request in flight, or null when none is. onBackPressed reuses it instead of
     * sending a duplicate request, and both listener callbacks reset it to null.
     */
    private Listener pendingListener;

    public ResultFragment() {
        backgroundColor = Colors.firstBackground();
        // Retaining the instance keeps these fields, including the in-flight listener and
        // isDataSaved, across configuration changes.
        setRetainInstance(true);
    }

    private void enableClicks() {
        clickable = true;
    }

    private View.OnClickListener onClickListener = this::onButtonClick;

    private void onButtonClick(View view) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClicks, Dimen.DELAY_LOCK_CLICK);
            if (btnKey != null && view.getId() == btnKey.getId()) {
                // The key screen opens only while connected; otherwise a connection error toast is
                // shown and nothing is pushed.
                if (NetworkManager.internetConnected) {
                    ExamKeyFragment examKeyFragment = new ExamKeyFragment();
                    examKeyFragment.setUpQuestions(wrongAnswers, skillModel);
                    baseActivity.pushFragment(examKeyFragment, null);
                } else
                    baseActivity.showToast(Texts.errorConnection());
            } else if (view.getId() == btnEnd.getId()) {
                // The end button goes through the back-press path, so it may send the save request
                // instead of closing at once.
                onBackPressed();
            }
        }
    }

    private void showVipFirstInter() {
        AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        // Lesson 21 takes the first element of the stack; other lessons take whatever
        // NumberPadder.elementAt returns for index 2. The choice matters later, because
        // processLessonResult casts this value to MainFragment.
        if (lessonNumber == 21) {
            baseFragment = BaseActivity.stacks.get(0);
        } else {
            baseFragment = (BaseFragment) NumberPadder.elementAt(2, BaseActivity.stacks);
        }

        int numberAllQuestions = ParentExam.numberAllQuestion;
        int numberCorrectAnswers = ParentExam.numberCorrect;
        // Float division keeps the fraction: 15 correct of 20 gives 75.0 and passes, while 14 of
        // 20 gives 70.0 and fails. With zero questions the result is NaN, which fails the >= test,
        // so the exam counts as failed and the display shows 0% after the int cast.
        float percent = ((float) (numberCorrectAnswers) / numberAllQuestions) * 100;
        int numberIncorrectAnswers = ParentExam.numberIncorrect;
        // Questions that were neither right nor wrong: with 20 questions, 12 correct and 5
        // incorrect, this is 3.
        int numberNoAnswer = numberAllQuestions - numberIncorrectAnswers - numberCorrectAnswers;
        isPassed = percent >= 75;

        ImageView background = new ImageView(baseActivity);
        background.setImageResource(R.drawable.placeholder);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(background, Param.consParam(0, 0, 0, 0, 0, 0));

        ImageView imageResult = new ImageView(baseActivity);
        // Fixed ids let later views be constrained against this image through Param.consParam.
        imageResult.setId(20);
        imageResult.setImageResource((isPassed ? Drawables.imgPassed() : Drawables.imgFailed()));
        parent.addView(imageResult, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), 0, 0, 0, -1, Theme.depricatedAf(180), -1, -1, -1));

        View circleOutline = new View(baseActivity);
        // The four decorative views get only their size and position here; their round backgrounds
        // are chosen below, once the pass state is known.
        parent.addView(circleOutline, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), -1, -1, -imageResult.getId(), -imageResult.getId(), -1, -1, Theme.depricatedAf(100), Theme.depricatedAf(60)));

        View circle1 = new View(baseActivity);
        parent.addView(circle1, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15), -1, -1, -imageResult.getId(), imageResult.getId(), -1, -1, Theme.depricatedAf(120), -Theme.depricatedAf(60)));

        View circle2 = new View(baseActivity);
        parent.addView(circle2, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35), -1, -imageResult.getId(), -1, -imageResult.getId(), -1, Theme.depricatedAf(50), -1, -Theme.depricatedAf(80)));

        View circle3 = new View(baseActivity);
        parent.addView(circle3, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30), -1, -imageResult.getId(), -1, imageResult.getId(), -1, Theme.depricatedAf(35), -1, -Theme.depricatedAf(40)));

        TextView textMessage = new TextView(baseActivity);
        textMessage.setId(10);
        textMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        if (isPassed) {
            textMessage.setText(Html.fromHtml(Texts.examPassed()));
            textMessage.setTextColor(Colors.green100());
        } else {
            textMessage.setText(Html.fromHtml(Texts.examFailed()));
            textMessage.setTextColor(Colors.red2());
        }
        textMessage.setGravity(Gravity.CENTER);
        textMessage.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        parent.addView(textMessage, Param.consParam(-2, -2, -imageResult.getId(), 0, 0, -1, Dimen.depricatedM64, -1, -1, -1));

        if (isPassed) {
            // Sound plays only for a pass and only when the mute setting is off; the stored volume
            // defaults to 0.8 when no value is saved.
            if (!AppLoader.sharedPreferences.getBoolean("mute question sound", false)) {
                float volume = AppLoader.sharedPreferences.getFloat("setting volume question sound", 0.8f);
                // For skill key "l" the volume drops to 30 percent, so the default 0.8 becomes
                // 0.24.
                if (skillKey.equals("l"))
                    volume *= 0.3f;
                MediaPlayer mediaPlayer = MediaPlayer.create(baseActivity, R.raw.finish_course_sound);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
                // Releasing the player on completion frees it, since no field keeps a reference to
                // it.
                mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
            }
            circleOutline.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            circle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            circle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            circle3.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            background.setColorFilter(Colors.green100());
        } else {
            // Only a failed result shows the minimum-percent text, placed under the message.
            TextView textPass = new TextView(getContext());
            textPass.setText(Utils.convertToLocaleNumbers(Texts.minPercent()));
            textPass.setTextColor(Colors.btnClose());
            textPass.setTypeface(AppLoader.fontFamily500);
            textPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            parent.addView(textPass, Param.consParam(-2, -2, -textMessage.getId(), 0, 0, -1, Dimen.depricatedM16, -1, -1, -1));

            circleOutline.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            circle1.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            circle2.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            circle3.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            background.setColorFilter(Colors.red2());
        }


        // Card that holds the score label, the percentage and the three count boxes; it is green
        // for a pass and gray otherwise.
        ConstraintLayout constLayoutRate = new ConstraintLayout(baseActivity);
        constLayoutRate.setId(31);
        constLayoutRate.setElevation(Theme.depricatedAf(5));
        constLayoutRate.setTranslationZ(Theme.depricatedAf(25));
        // Shadow colours need API 28, so older devices keep the default shadow.
        if (Build.VERSION.SDK_INT >= 28) {
            constLayoutRate.setOutlineAmbientShadowColor(Colors.shadowColor());
            constLayoutRate.setOutlineSpotShadowColor(Colors.shadowColor());
        }
        constLayoutRate.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, (isPassed ? Colors.green100() : Colors.gray7())));
        parent.addView(constLayoutRate, Param.consParam(0, -2, -textMessage.getId(), 0, 0, -1, Theme.depricatedAf(180), Dimen.depricatedM40, Dimen.depricatedM40, -1));

        TextView textRate = new TextView(baseActivity);
        textRate.setId(12);
        textRate.setText(Html.fromHtml(Texts.yourPoint()));
        textRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        textRate.setTextColor((isPassed ? Colors.icon() : Colors.cardTitle()));
        textRate.setTypeface(AppLoader.fontFamily500);
        textRate.setCompoundDrawablePadding(Dimen.depricatedM12);
        textRate.setGravity(Gravity.CENTER);
        if (isPassed) {
            textRate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    Theme.resizeDrawable(baseActivity, Drawables.icFlagPassed(), Theme.depricatedAf(100), Theme.depricatedAf(100)), null);
        } else {
            textRate.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    Theme.resizeDrawable(baseActivity, Drawables.icFlagFailed(), Theme.depricatedAf(100), Theme.depricatedAf(100)), null);
        }
        constLayoutRate.addView(textRate, Param.consParam(-2, -2, 0, -1, 0, -1, Theme.depricatedAf(100), -1, Dimen.depricatedM24, -1));

        TextView textPercent = new TextView(baseActivity);
        // The percentage is truncated, not rounded: 11 of 15 is 73.33 and shows as 73%.
        textPercent.setText(Utils.convertToLocaleNumbers((int) percent + "%"));
        textPercent.setTextColor(isPassed ? Colors.icon() : Colors.cardTitle());
        textPercent.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        textPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(50));
        constLayoutRate.addView(textPercent, Param.consParam(-2, -2, textRate.getId(), 0, -1, textRate.getId(), -1, Dimen.depricatedM24, -1, -1));

        ConstraintLayout constLayout = new ConstraintLayout(baseActivity);
        constLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.bottomSheetBackground()));
        constLayout.setPadding(Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM16);
        constLayoutRate.addView(constLayout, Param.consParam(0, -2, -textRate.getId(), 0, 0, -1, Theme.depricatedAf(100), -1, -1, -1));
        // The result boxes need the measured width of the layout
        AppLoader.handler.postDelayed(() -> addResultViews(constLayout, numberNoAnswer), 50);

        // A final lesson with a non-empty ParentExam.wrongs gets two side-by-side buttons, end and
        // key. Every other case gets a single full-width end button.
        boolean isFinalLesson = HamyarDatabase.getInstance().isLessonFinal(level, lessonNumber);
        if (!isFinalLesson || ParentExam.wrongs.equals("")) {
            btnEnd = new ColoredButton(baseActivity);
            btnEnd.setId(53);
            btnEnd.setup(Texts.end(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                    Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);

            parent.addView(btnEnd, Param.consParam(0, -2, -1, 0, 0, 0, Theme.depricatedAf(90), Theme.depricatedAf(80), Theme.depricatedAf(80), Theme.depricatedAf(80)));

        } else {
            btnEnd = new ColoredButton(baseActivity);
            btnEnd.setId(53);
            btnEnd.setup(Texts.end(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                    Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);

            // Both buttons use the same ViewStyler.scaledWidth arguments, so they share one width.
            parent.addView(btnEnd, Param.consParam(ViewStyler.scaledWidth(195, AppLoader.widthScreen, 2), -2, -1, -1, 0, 0, Theme.depricatedAf(90), -1, Theme.depricatedAf(80), Theme.depricatedAf(80)));

            btnKey = new ColoredButton(baseActivity);
            btnKey.setId(54);
            btnKey.setup(Texts.seeKey(), Colors.accountBtnText(), Colors.btnTransparentHover(),
                    Colors.accountBtnCloseBackground(), Dimen.depricatedFontSize18, 0, true, onClickListener);


            parent.addView(btnKey, Param.consParam(ViewStyler.scaledWidth(195, AppLoader.widthScreen, 2), -2, -1, 0, -1, 0, Theme.depricatedAf(90), Theme.depricatedAf(80), -1, Theme.depricatedAf(80)));
        }
        if (isPassed) {
            // When LottieRepositoryManager returns null, no animation is shown. Otherwise element
            // 0 is passed as the animation JSON and element 1 as Lottie's cache key.
            String[] objectsLottie = LottieRepositoryManager.getInstance(baseActivity).getLottie(LinkGenerator.generateHappyPassLessonJSON());
            if (objectsLottie != null) {
                LottieAnimationView lottieAnimationView = new LottieAnimationView(baseActivity);
                lottieAnimationView.setAnimationFromJson(objectsLottie[0], objectsLottie[1]);
                lottieAnimationView.setFrame(0);
                lottieAnimationView.playAnimation();
                parent.addView(lottieAnimationView, Param.consParam(0, -2, 0, 0, 0, 0, -1, -1, -1, -1));
                lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Fades the finished animation to zero alpha over 100 ms; the view itself
                        // stays in the layout.
                        lottieAnimationView.animate().alpha(0).setDuration(100);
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
        // The save starts right away and silently: errors are not toasted and the fragment is not
        // popped. onBackPressed can later switch on both flags of this same listener while the
        // request is still pending.
        if (shouldSaveRate() && NetworkManager.internetConnected) {
            Listener listener = new Listener();
            listener.setShowConnectionError(false);
            listener.setPopFragment(false);
            pendingListener = listener;
            sendRequests(listener);
        }
        return parent;
    }

    /**
     * Builds three count boxes inside the card: correct, unanswered and incorrect. Each box gets a
     * third of the width left after two M6 gaps and two M24 paddings. For example, with w = 900,
     * M6 = 6 and M24 = 24 pixels, (900 - 60) / 3 gives 280.
     */
    private void addResultViews(ConstraintLayout constLayout, int numberNoAnswer) {
        int w = constLayout.getWidth();
        TextView textViewCorrect = new TextView(baseActivity);
        textViewCorrect.setId(11);
        textViewCorrect.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.receiptSuccessBackground()));
        textViewCorrect.setTextColor(Colors.green100());
        textViewCorrect.setGravity(Gravity.CENTER);
        textViewCorrect.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        textViewCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // The count is wrapped in HTML: two big tags and a font colour from Colors.loginTitleCode
        // enlarge and tint the number. convertToLocaleNumbers runs on the whole markup before
        // Html.fromHtml parses it.
        String correctText = Texts.correctAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + ParentExam.numberCorrect + "</font></big></big>";
        textViewCorrect.setText(Html.fromHtml(Utils.convertToLocaleNumbers(correctText)));
        textViewCorrect.setTypeface(AppLoader.fontFamily500);
        constLayout.addView(textViewCorrect, Param.consParam((w - (Dimen.depricatedM6 * 2 + Dimen.depricatedM24 * 2)) / 3, -2, 0, -1, 0, 0, -1, -1, -1, -1));

        TextView textViewNoAnswer = new TextView(baseActivity);
        textViewNoAnswer.setId(13);
        textViewNoAnswer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.nextLevelCircle()));
        textViewNoAnswer.setTextColor(Colors.gray8());
        textViewNoAnswer.setGravity(Gravity.CENTER);
        textViewNoAnswer.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        textViewNoAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        // The unanswered count comes from the parameter computed in onViewFragmentCreate, not from
        // ParentExam.
        String NoAnswerText = Texts.noAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + numberNoAnswer + "</font></big></big>";
        textViewNoAnswer.setText(Html.fromHtml(Utils.convertToLocaleNumbers(NoAnswerText)));
        textViewNoAnswer.setTypeface(AppLoader.fontFamily500);
        constLayout.addView(textViewNoAnswer, Param.consParam((w - (Dimen.depricatedM6 * 2 + Dimen.depricatedM24 * 2)) / 3, -2, 0, 0, -1, 0, -1, -1, -1, -1));

        TextView textViewInCorrect = new TextView(baseActivity);
        textViewInCorrect.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Colors.backgroundBuyAccPreviewStudyPlan()));
        textViewInCorrect.setTextColor(Colors.pink30());
        textViewInCorrect.setGravity(Gravity.CENTER);
        textViewInCorrect.setPadding(Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM24);
        textViewInCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        String InCorrectText = Texts.inCorrectAnswerF() + "<br><br><big><big><font color='" + Colors.loginTitleCode() + "'>" + ParentExam.numberIncorrect + "</font></big></big>";
        textViewInCorrect.setText(Html.fromHtml(Utils.convertToLocaleNumbers(InCorrectText)));
        textViewInCorrect.setTypeface(AppLoader.fontFamily500);
        constLayout.addView(textViewInCorrect, Param.consParam((w - (Dimen.depricatedM6 * 2 + Dimen.depricatedM24 * 2)) / 3, -2, 0, 0, 0, 0, -1, -1, -1, -1));

    }

    /**
     * These values are stored as given and used only when the key button opens ExamKeyFragment.
     */
    public void setup(QuestionModel[] wrongAnswers, LessonModel.SkillModel skillModel) {
        this.wrongAnswers = wrongAnswers;
        this.skillModel = skillModel;
        backgroundColor = Colors.firstBackground();
    }

    /**
     * Sends the rate through EmitManager. A retarget event is emitted first, without a listener,
     * once three or more lesson rates are stored locally and the user has no subscription.
     */
    private void sendRequests(Listener listener) {
        if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3 &&
                !AccountManager.getSubscriptionModel().hasSubscribed())
            EmitManager.getInstance(baseActivity).emit("retargetEvent",
                    1,
                    null,
                    3);
        // sendCustomRequest is true only for skill key "f", user course "g", and a current course
        // level index at or below this lesson's level index. For example, current index 1 with
        // lesson level index 2 gives true, while lesson level index 0 gives false.
        boolean isGeneral = skillKey.equals("f");
        boolean sendCustomRequest = TargetManager.getUserCourse().equals("g")
                && isGeneral
                && TargetManager.getCurrentCourseLevelIndex() <= TargetManager.getCourseLevelIndex(level);
        // Only this emit carries the listener, so its outcome alone triggers onSuccess or
        // onFailure. The skill key is sent with "r" appended.
        EmitManager.getInstance(baseActivity).emit(
                "insertRateLesson",
                0,
                listener,
                lessonModel.key,
                skillKey + "r",
                sendCustomRequest);
    }

    /**
     * A rate needs saving only while isDataSaved is false and the exam was passed. For skills
     * other than "f", it also needs the local database not to mark the skill as passed already;
     * skill "f" is saved on every pass.
     */
    private boolean shouldSaveRate() {
        boolean isGeneral = skillKey.equals("f");
        return !isDataSaved && isPassed &&
                (isGeneral || !HamyarDatabase.getInstance()
                        .isSkillPassed(level, lessonNumber, skillKey));
    }

    @Override
    public void onBackPressed() {
        // Nothing is left to save, so the fragment closes, the VIP offer follows after 500 ms, and
        // on a pass SkillFragment, if found, is asked to prompt for a rating.
        if (!shouldSaveRate()) {
            baseActivity.popFragment(true);
            AppLoader.handler.postDelayed(this::showVipFirstInter, 500);
            if (isPassed) {
                SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                if (skillFragment != null)
                    skillFragment.askToRate();
            }
        } else if (!NetworkManager.internetConnected) {
            // A pass still needs saving while offline, so the screen stays open and only a toast
            // appears.
            baseActivity.showToast(Texts.errorConnection());
        } else if (pendingListener != null) {
            baseActivity.showProgressDialog();
            pendingListener.setShowConnectionError(true);
            pendingListener.setPopFragment(true);
        } else {
            // No request is pending, for example after the first one failed, so a new one starts
            // that reports errors and pops on success.
            baseActivity.showProgressDialog();
            Listener listener = new Listener();
            listener.setShowConnectionError(true);
            listener.setPopFragment(true);
            pendingListener = listener;
            sendRequests(listener);
        }
    }

    @Override
    public void onHideChange(boolean isHide) {
        super.onHideChange(isHide);
        if (!isHide) {
            // Resets the status bar whenever the fragment becomes visible again.
            Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), !Theme.isLight);
        }
    }

    private String getMedalImage() {
        return LinkGenerator.generateMedalIcon(getMedalName(), true);
    }

    /**
     * For course "g" (any case), the medal is named after the lesson's level; for other courses,
     * after the lesson model's course. Both names are lower-cased.
     */
    private String getMedalName() {
        if (TargetManager.getUserCourse().equalsIgnoreCase("g"))
            return level.toLowerCase();
        else
            return lessonModel.course.toLowerCase();
    }

    private void giveMedal() {
        // A return of -1 means no medal of this name is stored yet. The insert runs before the
        // dialog, so a later call for the same name finds it and skips the dialog.
        if (HamyarDatabase.getInstance().getUserMedal(getMedalName()) == -1) {
            HamyarDatabase.getInstance().insertUserMedal(getMedalName(), 0);
            FragmentManager fm = baseActivity.getFM();
            // When getFM returns null, the medal is still stored but no dialog appears.
            if (fm != null) {
                new MedalDialog().setup(getMedalImage(), getMedalName()).show(fm, null);
            }
        }
    }

    /**
     * Static, so it needs only an activity. It looks up SkillFragment and MainFragment by tag,
     * skips any that are missing, and raises the rate shown by the skill screen and by the home
     * tab.
     */
    public static void handleUiAfterSavingRate(BaseActivity activity, String level, int lessonNumber, String skillKey) {
        FragmentManager fm = activity.getFM();
        if (fm != null) {
            SkillFragment skillFragment = (SkillFragment) fm.findFragmentByTag("SkillFragment");
            if (skillFragment != null)
                skillFragment.increaseRate(skillKey);
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                HomeFragment homeFragment = mainFragment.homeFragment;
                if (homeFragment != null)
                    homeFragment.increaseRate(level, lessonNumber, skillKey);
            }
        }
    }

    public static void clearNotify(String target) {
        updateNotify(target, false);
    }

    /**
     * Sets the notify flag on the stored course plans whose target matches. An empty or unparsable
     * stored string is treated as an empty array and written back as one.
     */
    private static void updateNotify(String target, boolean notify) {
        JSONArray loadedArray;
        String loadString = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        if (loadString.isEmpty()) {
            loadedArray = new JSONArray();
        } else {
            try {
                loadedArray = new JSONArray(loadString);
            } catch (JSONException e) {
                e.printStackTrace();
                loadedArray = new JSONArray();
            }
        }
        for (int i = 0; i < loadedArray.length(); i++) {
            JSONObject courseJsonObject = loadedArray.optJSONObject(i);
            // The target must match exactly; if several entries share the same target, every one
            // of them is updated.
            if (courseJsonObject.optString("target").equals(target)) {
                try {
                    courseJsonObject.put("notify", notify);
                } catch (JSONException ignored) {
                }
            }
        }
        // The whole array is written back even when nothing matched; apply commits the preference
        // asynchronously.
        AppLoader.editor.putString("allCoursesPlansJson", loadedArray.toString()).apply();
    }

    /**
     * Returns this for chaining. It must run before onViewFragmentCreate, which reads skillKey,
     * level and lessonNumber, and before any save, which reads lessonModel.key.
     */
    public ResultFragment setLevel(String level, String skillKey, int lessonNumber, LessonModel lessonModel) {
        this.level = level;
        this.skillKey = skillKey;
        this.lessonNumber = lessonNumber;
        this.lessonModel = lessonModel;
        return this;
    }

    /**
     * Callback for the insertRateLesson request. As an inner class it reads and writes the
     * fragment's fields, and its two flags decide whether a failure is toasted and whether success
     * closes the fragment.
     */
    public class Listener implements RequestListener {

        private boolean showConnectionError;
        private boolean popFragment;

        private Listener() {
        }

        public void setShowConnectionError(boolean showConnectionError) {
            this.showConnectionError = showConnectionError;
        }

        public void setPopFragment(boolean popFragment) {
            this.popFragment = popFragment;
        }

        /**
         * Refreshes the other screens, then clears the notify flag of the current plan once plan
         * progress reaches 100. The plan key joins the user target and course with an underscore.
         */
        private void updateAfterRate() {
            handleUiAfterSavingRate(baseActivity, level, lessonNumber, skillKey);
            if (HamyarDatabase.getInstance().getPlanProgress() >= 100)
                clearNotify(TargetManager.getUserTarget() + "_" + TargetManager.getUserCourse());
        }

        private void showVipFirstInter() {
            AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
        }

        /**
         * currentLevel is read before setGeneralLevel runs below, so updateNumberLearner receives
         * the level being left together with the next one.
         */
        private void processLessonResult() {
            String currentLevel = TargetManager.getCurrentCourseLevel();
            int currentLevelIndex = TargetManager.getCurrentCourseLevelIndex();
            if (isPassed) {
                // Stores the rate locally and posts the screen refresh to the handler so it runs
                // after this method.
                HamyarDatabase.getInstance().saveRate(level, lessonNumber, skillKey);
                AppLoader.handler.post(this::updateAfterRate);
            }
            boolean isFinalLesson = HamyarDatabase.getInstance().isLessonFinal(level, lessonNumber);
            if (isFinalLesson) {
                // isNewLevel holds when this lesson's level index is at or beyond the current one:
                // current index 2 with lesson level 2 gives true, and lesson level 1 gives false.
                // isFinalLevel holds when the lesson's level is the last entry of getCourseLevels.
                boolean isNewLevel = (currentLevelIndex <= TargetManager.getCourseLevelIndex(level));
                boolean isFinalLevel = TargetManager.getCourseLevelIndex(level) == TargetManager.getCourseLevels().length - 1;
                // Finishing the last lesson of a new, non-final level moves the user on: the
                // server learner count is updated, course "g" stores the new general level, and
                // the MainFragment refreshes.
                if (isNewLevel && !isFinalLevel) {
                    String nextLevel = TargetManager.getCourseLevel(TargetManager.getCourseLevelIndex(level) + 1);
                    EmitManager.getInstance(baseActivity).emit("updateNumberLearner",
                            0,
                            null,
                            currentLevel, nextLevel);
                    if (TargetManager.getUserCourse().equalsIgnoreCase("g")) {
                        AccountManager.setGeneralLevel(nextLevel);
                    }
                    ((MainFragment) baseFragment).updateLevel();
                }
                // A medal is given on the final level for any course, and at the end of every
                // level for course "g". The check inside giveMedal stops repeats.
                if (isFinalLevel) {
                    giveMedal();
                } else if (TargetManager.getUserCourse().equalsIgnoreCase("g"))
                    giveMedal();
            }

            // The fragment pops only when onBackPressed asked for it; a silent early save leaves
            // the result on screen.
            if (popFragment) {
                baseActivity.popFragment(true);
                AppLoader.handler.postDelayed(this::showVipFirstInter, 500);
                if (isPassed) {
                    SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                    if (skillFragment != null)
                        skillFragment.askToRate();
                }
            }
            // Runs in every case, which also closes the progress dialog that onBackPressed showed.
            baseActivity.dismissProgressDialog();
        }

        @Override
        public void onFailure() {
            // Clearing the pending listener makes the next back press send a fresh request.
            pendingListener = null;
            baseActivity.dismissProgressDialog();
            if (showConnectionError)
                baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The save is marked before the rest of the work is posted, so a back press in between
            // pops instead of sending the rate again.
            isDataSaved = true;
            pendingListener = null;
            AppLoader.handler.post(this::processLessonResult);
        }

    }

}
