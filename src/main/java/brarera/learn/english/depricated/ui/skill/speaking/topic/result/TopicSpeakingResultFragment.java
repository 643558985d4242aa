/*
 * Shows the result of a topic speaking attempt and lets the learner go back or retry. setResult
 * must run before the view is built: it stores the lesson data and marks the attempt passed when
 * at least four result entries are true. onViewFragmentCreate reads that state to choose colours,
 * text and buttons, and to report a first pass to the server, whose success callback saves the
 * rate locally and refreshes related UI. When there is no teacher answer and the user could still
 * upgrade, a real-teacher dialog is scheduled on a one-second delay that the pause, resume and
 * destroy callbacks cancel or repost.
 */
package brarera.learn.english.depricated.ui.skill.speaking.topic.result;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.CampaignManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.depricated.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.RealTeacherDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.depricated.ui.exam.ResultFragment;
import brarera.learn.english.depricated.ui.skill.SkillFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import java.util.HashMap;

import io.socket.client.Socket;

public class TopicSpeakingResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts false and is only set to true, by setResult; it drives the colours, message, buttons
     * and the server rate call.
     */
    private boolean isPassed;
    private int lessonNumber;
    private String level;
    /**
     * Click debounce flag: each accepted click clears it and it is restored after
     * Dimen.DELAY_LOCK_CLICK, so taps in that window are ignored.
     */
    private boolean clickable = true;
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    private TopicSpeakingResultVoicePlayer voicePlayer;
    private ColoredButton btnBack, btnRetry;
    /**
     * Per-item results keyed by string; setResult counts its true values and
     * TopicSpeakingResultAdapter lists them.
     */
    private HashMap<String, Boolean> hashMap;
    /**
     * link feeds the voice player and profile the teacher image, both polished in setResult; a
     * non-null answer switches the layout to show the teacher's reply instead of scheduling the
     * teacher dialog.
     */
    private String link, answer, profile;
    /**
     * True while the delayed teacher dialog is still owed; it outlives onPause so onResume can
     * repost the runnable, and is cleared when the runnable runs or the view is destroyed.
     */
    private boolean teacherDialogPending;
    /**
     * Held as one instance so the exact callback can be removed from AppLoader.handler before any
     * repost, leaving at most one copy queued.
     */
    private final Runnable openTeacherDialogRunnable = () -> {
        teacherDialogPending = false;
        openRealTeacherDialog();
    };

    /**
     * Handles the real-teacher dialog's VIP button by routing the user either to checkout directly
     * or through an intermediate dialog.
     */
    private RealTeacherDialog.RealTeacherListener realTeacherListener = new RealTeacherDialog.RealTeacherListener() {
        @Override
        public void onBtnVipClicked() {
            // Nothing happens when payments are disabled.
            if (FeatureManager.isPaymentEnabled()) {
                // Only subscribed users whose payment method is ZARINPAL_PAY get an intermediate
                // dialog; everyone else goes straight to checkout.
                if (AccountManager.getSubscriptionModel().hasSubscribed() && StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY) {
                    FragmentManager fragmentManager = baseActivity.getFM();
                    // With no fragment manager available, no dialog is shown and the tap has no
                    // effect.
                    if (fragmentManager != null) {
                        // The campaign check picks between a lock dialog with a pay button and the
                        // upgrade-subscription dialog.
                        if (CampaignManager.isShowingCampaignPossible()) {
                            GeneralDialog generalDialog = GeneralDialog.newInstance();
                            generalDialog.text(Texts.lockChatTitle(), Texts.lockOnlyVipDescription())
                                    .closeIcon(true)
                                    .icon(Drawables.imgLockVip())
                                    .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, v -> {
                                        // Rechecked at tap time, so the pay button does nothing if
                                        // payments were disabled while the dialog was open.
                                        if (FeatureManager.isPaymentEnabled()) {
                                            generalDialog.dismiss();
                                            baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                                        }
                                    })
                                    .show(fragmentManager, null);
                        } else {
                            UpgradeSubscriptionDialog.newInstance()
                                    .setShowWarning(true)
                                    .show(fragmentManager, null);
                        }
                    }
                } else {
                    baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                }
            }
        }

        @Override
        public void onBtnBackClicked() {

        }
    };

    /**
     * Retaining the instance keeps the fields filled by setResult when the activity is recreated
     * on a configuration change.
     */
    public TopicSpeakingResultFragment() {
        backgroundColor = Colors.skillExamBackground();
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Builds and shows the real-teacher dialog wired to realTeacherListener; silently skipped when
     * getFM returns null.
     */
    private void openRealTeacherDialog() {
        FragmentManager fragmentManager = baseActivity.getFM();
        if (fragmentManager != null) {
            RealTeacherDialog realTeacherDialog = new RealTeacherDialog().setup(realTeacherListener);
            realTeacherDialog.setData(Drawables.imgWaveMagnifier(), Texts.realTeacherText());
            realTeacherDialog.show(fragmentManager, null);
        }
    }

    /**
     * Pops this result screen first and then pushes a new TopicSpeakingFragment for the same
     * lesson and skill, so the new attempt takes this screen's place.
     */
    private void tryAgain() {
        baseActivity.popFragment(false);
        TopicSpeakingFragment fragment = new TopicSpeakingFragment();
        fragment.setLesson(lessonModel, skillModel, true);
        baseActivity.pushFragment(fragment, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaves the screen the same way the back button does, with the same popFragment argument.
        baseActivity.popFragment(true);
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            clickable = false;
            // Re-enables clicks after the lock delay, whatever the click did.
            AppLoader.handler.postDelayed(() -> unlockClick(), Dimen.DELAY_LOCK_CLICK);
            // btnRetry exists only after a failed attempt, hence its null check; btnBack is
            // created in both branches of onViewFragmentCreate.
            if (btnRetry != null && v.getId() == btnRetry.getId()) {
                tryAgain();
            } else if (v.getId() == btnBack.getId()) {
                baseActivity.popFragment(true);
                // After a pass, the SkillFragment found under the tag "SkillFragment" is asked to
                // prompt for a rating; if none is found, nothing more happens.
                if (isPassed) {
                    SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                    if (skillFragment != null)
                        skillFragment.askToRate();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops a later onResume of this retained instance from reposting the
        // dialog once its view is gone.
        teacherDialogPending = false;
        AppLoader.handler.removeCallbacks(openTeacherDialogRunnable);
        if (voicePlayer != null)
            voicePlayer.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the queued callback is dropped here; teacherDialogPending stays set so onResume
        // schedules it again.
        AppLoader.handler.removeCallbacks(openTeacherDialogRunnable);
        if (voicePlayer != null)
            voicePlayer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (teacherDialogPending) {
            AppLoader.handler.removeCallbacks(openTeacherDialogRunnable);
            // Reposts with a fresh one-second delay; removing first keeps a single queued copy
            // even after repeated resumes.
            AppLoader.handler.postDelayed(openTeacherDialogRunnable, 1000);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        //region Theme
        Theme.setUpStatusBar(baseActivity, Colors.skillExamBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        //endregion

        //region create views
        ImageView lineImage = new ImageView(baseActivity);
        TextView txtMessage = new TextView(baseActivity);
        ImageView resultImage = new ImageView(baseActivity);
        View top = new View(baseActivity),
                left = new View(baseActivity),
                right = new View(baseActivity),
                bottom = new View(baseActivity);
        RecyclerView recyclerView = new RecyclerView(baseActivity, null);

        //endregion

        //region Initialize

        lineImage.setImageResource(R.drawable.result_speakink_line);
        lineImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The same isPassed flag later picks green or red for the text, line and decorative
        // shapes.
        resultImage.setImageResource(isPassed ? Drawables.imgPassed() : Drawables.imgFailed());

        txtMessage.setTypeface(AppLoader.fontFamily500);
        txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtMessage.setLineSpacing(0, 1.2f);
        txtMessage.setGravity(Gravity.CENTER);
        txtMessage.setTypeface(AppLoader.fontFamily400);

        // Fixed ids let later views be placed relative to these ones through getId() in
        // Param.consParam.
        resultImage.setId(20);
        txtMessage.setId(11);


        //endregion


        //region add
        parent.addView(lineImage, Param.consParam(0, 0, 0, 0, 0, 0));

        parent.addView(txtMessage, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(80), -1, -1, -1));
        if (isPassed) {
            // retarget users without a subscription who already rated several lessons
            if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3
                    && !AccountManager.getSubscriptionModel().hasSubscribed()) {
                EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 3);
            }

            // Only skills not yet marked passed in the local database are reported, so passing the
            // same skill again sends no second insertRateLesson.
            if (!HamyarDatabase.getInstance().isSkillPassed(level, lessonNumber, skillModel.skillKey)) {
                RequestListener listener = new RequestListener() {
                    @Override
                    public void onSuccess(Socket socket, Object... args) {
                        // The local rate is written only after the server accepts it; a failure
                        // leaves the skill unmarked, so a later pass reports it again.
                        if (isPassed) {
                            HamyarDatabase.getInstance().saveRate(level, lessonNumber, skillModel.skillKey);

                            // The UI follow-up is posted to AppLoader.handler rather than run
                            // directly inside the socket callback.
                            AppLoader.handler.post(() -> {
                                ResultFragment.handleUiAfterSavingRate(baseActivity, level, lessonNumber, skillModel.skillKey);
                                // Once the study plan is over, the finished-plan reminder alarm is
                                // stopped.
                                if (HamyarDatabase.getInstance().isPlanOver()) {
                                    AlarmSetter.stopFinishedPlanReminder(baseActivity);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                };
                // The skill key is sent with an "r" appended, so a key "abc" goes out as "abcr";
                // the listener above handles success and ignores failure.
                EmitManager.getInstance(baseActivity).emit("insertRateLesson", 0, listener, lessonModel.key, skillModel.skillKey + "r", false);
            }
            txtMessage.setText(Html.fromHtml(Texts.examPassed()));
            txtMessage.setTextColor(Colors.green100());
        } else {
            txtMessage.setText(Html.fromHtml(Texts.examFailed()));
            txtMessage.setTextColor(Colors.red2());
        }

        // The result image is placed against the message view's id.
        parent.addView(resultImage, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), -txtMessage.getId(), 0, 0, -1, Dimen.depricatedM24, -1, -1, -1));

        // Four small decorative shapes are laid around the result image; their fills are set in
        // the setTheme region to match pass or fail.
        parent.addView(top, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20), -1, -1, -resultImage.getId(), -resultImage.getId(), -1, -1, Theme.depricatedAf(100), Theme.depricatedAf(120)));
        parent.addView(left, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15), -1, -1, -resultImage.getId(), resultImage.getId(), -1, -1, Theme.depricatedAf(120), Theme.depricatedAf(60)));
        parent.addView(right, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35), -1, -resultImage.getId(), -1, -resultImage.getId(), -1, Theme.depricatedAf(50), -1, -Theme.depricatedAf(40)));
        parent.addView(bottom, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30), -1, -resultImage.getId(), -1, resultImage.getId(), -1, Theme.depricatedAf(35), -1, Theme.depricatedAf(35)));

        // The voice player is built only for gold subscribers or when the app is free; otherwise
        // voicePlayer stays null.
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree()) {
            voicePlayer = new TopicSpeakingResultVoicePlayer(baseActivity);
            voicePlayer.setId(40);
            voicePlayer.setup(link, "2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5", false);
            parent.addView(voicePlayer, Param.consParam(0, -2, -resultImage.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40, -1));
        }

        //recycler
        recyclerView.setId(41);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.grayBackground()));
        recyclerView.setLayoutManager(new FlexboxManager(baseActivity, 2));
        recyclerView.setPadding(Dimen.depricatedM8, Dimen.depricatedM16, Dimen.depricatedM8, Dimen.depricatedM16);
        // The list anchors below the voice player when one was created and below the result image
        // otherwise, using the same condition that created voicePlayer.
        int toTop = AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree() ? voicePlayer.getId() : resultImage.getId();
        parent.addView(recyclerView, Param.consParam(0, -2, -toTop, 0, 0, -1, Dimen.depricatedM24, Theme.depricatedAf(45), Theme.depricatedAf(45), -1));
        recyclerView.setAdapter(new TopicSpeakingResultAdapter(hashMap));


        // A pass gets a single back button spanning the row; a fail splits the row between back
        // and retry.
        if (isPassed) {
            //btn Back
            btnBack = new ColoredButton(baseActivity);
            btnBack.setId(55);
            btnBack.setup(Texts.backToLesson(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            parent.addView(btnBack, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40));
        } else {
            //btn Back
            btnBack = new ColoredButton(baseActivity);
            btnBack.setId(55);
            btnBack.setup(Texts.backToLesson(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            // Row width is the screen minus two M40 margins and one M16 gap; for a 1080 px screen
            // with M40 = 100 and M16 = 40 that is 840, giving back 462 px and retry 378 px.
            parent.addView(btnBack, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.55), -2, -1, -1, 0, 0, -1, -1, Theme.depricatedAf(45), Dimen.depricatedM40));

            //btn retry
            btnRetry = new ColoredButton(baseActivity);
            btnRetry.setId(56);
            btnRetry.setup(Texts.tryAgain(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.edtBackground(), Dimen.depricatedFontSize18, R.drawable.ic_retry, true, this);
            // Retry takes the remaining 45% of the same row width and uses the retry icon.
            parent.addView(btnRetry, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.45), -2, -1, 0, -1, 0, -1, Theme.depricatedAf(45), -1, Dimen.depricatedM40));
        }
        //endregion

        //region setTheme
        if (isPassed) {
            // Top and bottom get outlined rounded shapes, left and right filled ones, all in the
            // result colour.
            top.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            left.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            right.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            bottom.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            lineImage.setColorFilter(Colors.green100());
        } else {
            top.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            left.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            right.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            bottom.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            lineImage.setColorFilter(Colors.red2());
        }
        //endregion


        //region answer
        if (answer != null) {
            // With a teacher answer, a text bubble at 82% of the button-row width and a profile
            // image at 18% are placed above the back button.
            TextView textView = new TextView(baseActivity);
            textView.setId(12);
            textView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.edtBackground()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // The teacher label is coloured with an HTML font tag and the answer follows on a new
            // line.
            textView.setText(Html.fromHtml("<font color='" + Colors.speaking3nameCode() + "'>" + Texts.teacher() + "</font><br>" + answer));
            textView.setPadding(Dimen.depricatedM12, Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM8);
            textView.setTypeface(AppLoader.fontFamily400);
            textView.setTextColor(Colors.gray1());
            parent.addView(textView, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.82), -2, -1, -1, 0, -btnBack.getId(), -1, -1, Theme.depricatedAf(45), Theme.depricatedAf(100)));


            ImageView imageView = new ImageView(baseActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A corner radius this large relative to the image makes the profile picture display
            // as a circle.
            imageView.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(1000)));
            ImageLoader.load(baseActivity, profile)
                    .into(imageView)
                    .highPriority()
                    .placeHolder()
                    .start();
            parent.addView(imageView, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.18), (int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.18),
                    -1, 0, -1, -btnBack.getId(), -1, Theme.depricatedAf(45), -1, Theme.depricatedAf(100)));
        } else if (FeatureManager.isPaymentEnabled() && !AccountManager.getSubscriptionModel().isSubscriptionGold()) {
            // No answer and the user is not gold while payments are enabled: the teacher dialog
            // opens after one second, with the pending flag letting pause and resume keep that
            // promise.
            teacherDialogPending = true;
            AppLoader.handler.removeCallbacks(openTeacherDialogRunnable);
            AppLoader.handler.postDelayed(
                    openTeacherDialogRunnable,
                    1000);
        }
        //endregion

        return parent;
    }

    /**
     * Stores everything onViewFragmentCreate needs and decides isPassed; it must be called before
     * the fragment's view is created.
     */
    public void setResult(HashMap<String, Boolean> hashMap, String answer, String level, int lessonNumber, LessonModel lessonModel, LessonModel.SkillModel skillModel, String link, String profile) {
        this.hashMap = hashMap;
        // A null link or profile leaves the field unchanged instead of polishing it.
        if (link != null)
            this.link = LinkGenerator.polishLink(link);
        if (profile != null)
            this.profile = LinkGenerator.polishLink(profile);
        this.answer = answer;
        this.lessonNumber = lessonNumber;
        this.level = level;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;

        int isPassedCounter = 0;
        // Walks the keys by index and counts true values; a null value would fail on unboxing. For
        // instance, five entries with four true give a count of 4.
        for (int i = 0; i < hashMap.size(); i++) {
            if (hashMap.get(hashMap.keySet().toArray()[i]))
                isPassedCounter++;
        }

        // Four or more true entries mean a pass, so a count of 4 passes and a count of 3 does not.
        if (isPassedCounter >= 4)
            isPassed = true;
    }


}
