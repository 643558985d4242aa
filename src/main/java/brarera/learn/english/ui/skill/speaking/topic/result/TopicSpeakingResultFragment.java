/*
 * Builds the result screen for a topic speaking attempt entirely in code. setResult must be called
 * before the view is created: it stores the lesson data and decides pass or fail from the
 * per-criterion map. onViewFragmentCreate then colours the screen green or red, sends the
 * rate-insert request on a first pass, and shows the voice player and teacher reply when
 * available. Otherwise it may schedule the real-teacher dialog after one second. A pending flag
 * and one shared runnable let onPause, onResume and onDestroyView cancel or re-post that dialog.
 * Static accessors let TopicSpeakingRateListener read the fragment's state and clear a notify flag
 * kept in shared preferences.
 */
package brarera.learn.english.ui.skill.speaking.topic.result;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.CampaignManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.RealTeacherDialog;
import brarera.learn.english.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.ui.vip.VipFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class TopicSpeakingResultFragment extends BaseFragment implements View.OnClickListener {

    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    private int lessonNumber;
    private String level;
    private String link;
    /**
     * Stays true from the moment the dialog is scheduled until the runnable runs. onResume
     * re-posts the dialog only while this is true.
     */
    private boolean realTeacherDialogPending;
    /**
     * The flag is cleared before the dialog is shown, so a later resume cannot show it a second
     * time.
     */
    private final Runnable showRealTeacherDialogRunnable = () -> {
        realTeacherDialogPending = false;
        showRealTeacherDialog();
    };
    private String answer;
    private String profile;
    private boolean isPassed;
    /**
     * Maps each rated criterion to whether it was met. It feeds both the pass count in setResult
     * and the rate list adapter.
     */
    private HashMap<String, Boolean> hashMap;
    private ColoredButton btnBack;
    private ColoredButton btnRetry;
    private TopicSpeakingResultVoicePlayer voicePlayer;
    /**
     * A click debounce flag, shared by both buttons and reset by enableClick.
     */
    private boolean clickable = true;


    public TopicSpeakingResultFragment() {
        backgroundColor = Colors.skillExamBackground();
        // Retaining the instance keeps the fields set by setResult across configuration changes,
        // because they are not saved in a bundle.
        setRetainInstance(true);
    }

    public void setResult(HashMap<String, Boolean> hashMap ,String answer  ,String level ,int lessonNumber
            , LessonModel lessonModel , LessonModel.SkillModel skillModel , String link , String profile){
        this.hashMap = hashMap;
        // Links are polished only when present. A null link or profile leaves the field as it was.
        if (link != null) this.link = LinkGenerator.polishLink(link);
        if (profile != null) this.profile = LinkGenerator.polishLink(profile);
        this.answer = answer;
        this.lessonNumber = lessonNumber;
        this.level = level;
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;

        // Counts the entries whose value is true. Each value must be non-null, because unboxing a
        // null Boolean throws.
        int count = 0;
        for (int i = 0; i < hashMap.size(); i++) {
            if (hashMap.get(hashMap.keySet().toArray()[i])) {
                count++;
            }
        }

        // The threshold is an absolute count, not a share. Four true out of five passes, and three
        // true out of three fails. isPassed is only ever set here and is never reset to false.
        if (count >= 4) {
            isPassed = true;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baseActivity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.skillExamBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        ImageView ivBackground = new ImageView(baseActivity);
        ivBackground.setImageResource(R.drawable.ic_speaking_result_background);
        ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);

        parent.addView(ivBackground, Param.consParam(0, 0, 0, 0, 0, 0));


        // title message
        TextView tvPassed = new TextView(baseActivity);
        tvPassed.setTypeface(AppLoader.fontFamily500);
        // The id is passed negated to later consParam calls so that other views can be placed
        // relative to this one. The same scheme is used for ids 20, 40, 41, 55, 56 and 12.
        tvPassed.setId(11);
        tvPassed.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvPassed.setLineSpacing(0, 1.2f);
        tvPassed.setGravity(Gravity.CENTER);
        tvPassed.setTypeface(AppLoader.fontFamily400);
        parent.addView(tvPassed, Param.consParam(-2, -2,0,0,0, -1, Theme.depricatedAf(80), -1,-1,-1));

        if (isPassed) {

            // The retarget event is sent only after at least three lesson rates are stored and
            // while the user has no subscription.
            if (HamyarDatabase.getInstance().getLessonsRatesCount() >= 3 && !AccountManager.getSubscriptionModel().hasSubscribed()){
                EmitManager.getInstance(baseActivity).emit("retargetEvent" , 1 , null , 3);
            }
            // The insert request is skipped when the skill is already passed locally, so repeated
            // passes do not send it again. The skill key goes out with an "r" suffix.
            // TopicSpeakingRateListener saves the rate when the server succeeds.
            if (!HamyarDatabase.getInstance().isSkillPassed(level, lessonNumber, skillModel.skillKey)) {
                EmitManager.getInstance(baseActivity).emit("insertRateLesson", 0, new TopicSpeakingRateListener(this),
                        lessonModel.key , skillModel.skillKey + "r" , false);
            }

            tvPassed.setText(Html.fromHtml(Texts.examPassed()));
            tvPassed.setTextColor(Colors.green100());


        } else {
            tvPassed.setText(Html.fromHtml(Texts.examFailed()));
            tvPassed.setTextColor(Colors.red2());


        }

        // result image
        ImageView vectorexam = new ImageView(baseActivity);
        vectorexam.setId(20);
        vectorexam.setImageResource(isPassed ? Drawables.imgPassed() : Drawables.imgFailed());
        parent.addView(vectorexam, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), -tvPassed.getId(), 0,
                0, -1, Dimen.depricatedM24, -1, -1, -1));

        // wave pass
        View waveGray = new View(baseActivity);
        parent.addView(waveGray, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                -1, -1, -vectorexam.getId()
                , -vectorexam.getId(), -1, -1, Theme.depricatedAf(100), Theme.depricatedAf(120)));

        // square result
        View squareGray = new View(baseActivity);
        parent.addView(squareGray, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15),
                -1, -1, -vectorexam.getId(),
                vectorexam.getId(), -1, -1, Theme.depricatedAf(120), Theme.depricatedAf(60)));

        // round result
        View roundGray = new View(baseActivity);
        parent.addView(roundGray, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35),
                -1, -vectorexam.getId(), -1
                , -vectorexam.getId(), -1, Theme.depricatedAf(50), -1, -Theme.depricatedAf(40)));

        // circle result
        View circleGray = new View(baseActivity);
        parent.addView(circleGray, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30),
                -1, -vectorexam.getId(), -1,
                vectorexam.getId(), -1, Theme.depricatedAf(35), -1, Theme.depricatedAf(35)));


        // The voice player is created only for gold subscribers or when the app is free. In every
        // other case voicePlayer stays null.
        if (AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree()) {
            voicePlayer = new TopicSpeakingResultVoicePlayer(baseActivity);
            voicePlayer.setId(40);
            voicePlayer.setup(link, "2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5,2,5,4,6,8,7,9,5,5", false);
            parent.addView(voicePlayer, Param.consParam(0, -2, -vectorexam.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40, -1));
        }

        // rate section
        RecyclerView rvRateSection = new RecyclerView(baseActivity, null);
        rvRateSection.setId(41);
        rvRateSection.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.grayBackground()));
        rvRateSection.setLayoutManager(new FlexboxManager(baseActivity, 2));
        rvRateSection.setPadding(Dimen.depricatedM8, Dimen.depricatedM16, Dimen.depricatedM8, Dimen.depricatedM16);
        // The rate list sits below the voice player when one exists, otherwise below the result
        // image. The condition repeats the one above, so voicePlayer is never null when it is
        // chosen.
        parent.addView(rvRateSection, Param.consParam(0, -2, -((AccountManager.getSubscriptionModel().isSubscriptionGold() || FeatureManager.isAppFree()) ? voicePlayer : vectorexam).getId(), 0, 0, -1, Dimen.depricatedM24, Theme.depricatedAf(45), Theme.depricatedAf(45), -1));

        rvRateSection.setAdapter(new TopicSpeakingResultAdapter(hashMap));

        // A passed attempt gets a single back button. A failed attempt gets back and retry buttons
        // that split the width 55/45. The width used is the screen minus two M40 margins and one
        // M16 gap; if that leaves 1000 px, the buttons get 550 and 450.
        if (isPassed) {
            // button

            btnBack = new ColoredButton(baseActivity);
            // Id 55 is shared by both layouts, so onClick and the teacher answer placement work
            // whichever branch ran.
            btnBack.setId(55);
            btnBack.setup(Texts.backToLesson(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                    Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            parent.addView(btnBack, Param.consParam(0, -2, -1, 0, 0, 0, -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40));

            //Theme Result
            waveGray.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            squareGray.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            roundGray.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            circleGray.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            ivBackground.setColorFilter(Colors.green100());

        } else {

            //btnBack and btnRetry
            btnBack = new ColoredButton(baseActivity);
            btnBack.setId(55);
            btnBack.setup(Texts.backToLesson(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                    Colors.green100(), Dimen.depricatedFontSize18, 0, false, this);
            parent.addView(btnBack, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.55), -2,
                    -1, -1
                    , 0, 0, -1, -1, Theme.depricatedAf(45), Dimen.depricatedM40));
            btnRetry = new ColoredButton(baseActivity);
            btnRetry.setId(56);
            btnRetry.setup(Texts.tryAgain(), Colors.accountBtnText(), Colors.btnTransparentHover(), Colors.edtBackground(), Dimen.depricatedFontSize18,
                    R.drawable.ic_audio_repitition_start_again, true, this);
            parent.addView(btnRetry, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.45), -2,
                    -1, 0
                    , -1, 0, -1, Theme.depricatedAf(45), -1, Dimen.depricatedM40));

            //Theme Result
            waveGray.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            squareGray.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            roundGray.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            circleGray.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            ivBackground.setColorFilter(Colors.red2());


        }

        // With a teacher answer, a bubble and a round profile image share the same base width at
        // 82% and 18%, both above the back button. Without one, the real-teacher dialog is offered
        // only when payments are enabled and the user is not gold.
        if (answer != null) {

            // teacher answer
            TextView tvTeacherAnswer = new TextView(baseActivity);
            tvTeacherAnswer.setId(12);
            tvTeacherAnswer.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.edtBackground()));
            tvTeacherAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            // The teacher label is wrapped in a font tag using the speaking3nameCode colour,
            // followed by a line break and the answer. The answer is inserted as HTML, so any
            // markup in it is interpreted.
            tvTeacherAnswer.setText(Html.fromHtml("<font color='" + Colors.speaking3nameCode() + "'>" + Texts.teacher() + "</font>" + "<br>" + answer));
            tvTeacherAnswer.setPadding(Dimen.depricatedM12, Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM8);
            tvTeacherAnswer.setTypeface(AppLoader.fontFamily400);
            tvTeacherAnswer.setTextColor(Colors.gray1());
            parent.addView(tvTeacherAnswer, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.82), -2,
                    -1, -1, 0
                    , -btnBack.getId(), -1, -1, Theme.depricatedAf(45), Theme.depricatedAf(100)));

            // profile
            ImageView ivPersonImage = new ImageView(baseActivity);
            ivPersonImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivPersonImage.setOutlineProvider(new Theme.CornerRadiusViewOutlineProvider(Theme.depricatedAf(1000)));
            ImageLoader.load(baseActivity, profile).into(ivPersonImage).highPriority().placeHolder().start();
            parent.addView(ivPersonImage, Param.consParam((int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.18), (int) ((AppLoader.widthScreen - Dimen.depricatedM40 * 2 - Dimen.depricatedM16) * 0.18),
                    -1, 0, -1, -btnBack.getId(), -1, Theme.depricatedAf(45), -1, Theme.depricatedAf(100)));


        } else if(FeatureManager.isPaymentEnabled() && !AccountManager.getSubscriptionModel().isSubscriptionGold()){
            // The flag is set before posting, so a pause before the one-second delay ends still
            // lets onResume re-post the dialog.
            realTeacherDialogPending = true;
            AppLoader.handler.postDelayed(showRealTeacherDialogRunnable, 1000);
        }


        return parent;
    }

    private void showRealTeacherDialog() {
        FragmentManager fragmentManager = baseActivity.getFM();

        // When getFM returns null the dialog is skipped, and the pending flag has already been
        // cleared by the runnable.
        if (fragmentManager != null) {
            RealTeacherDialog realTeacherDialog = new RealTeacherDialog().setup(realTeacherListener);
            realTeacherDialog.setData(Drawables.imgWaveMagnifier(), Texts.realTeacherText());
            realTeacherDialog.show(fragmentManager , null);
        }
    }

    private RealTeacherDialog.RealTeacherListener realTeacherListener = new RealTeacherDialog.RealTeacherListener() {
        @Override
        public void onBtnVipClicked() {
            if (FeatureManager.isPaymentEnabled()) {
                // The VIP screen opens when the user has no subscription or pays by a method other
                // than ZARINPAL_PAY. Subscribers on that method get the campaign lock dialog with
                // a pay button when a campaign can be shown, and the upgrade dialog otherwise.
                if (!AccountManager.getSubscriptionModel().hasSubscribed() || StoreManager.getPaymentMethod() != PaymentMethod.ZARINPAL_PAY) {
                    baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
                } else {
                    FragmentManager fragmentManager = baseActivity.getFM();
                    if (fragmentManager == null) {return;}
                    if (CampaignManager.isShowingCampaignPossible()) {
                        GeneralDialog generalDialog = GeneralDialog.newInstance();
                        generalDialog.text(Texts.lockChatTitle(), Texts.lockOnlyVipDescription())
                                .closeIcon(true)
                                .icon(Drawables.imgLockVip())
                                .button(Texts.pay(), ButtonStyle.SECONDARY_TEXT, v ->{
                                    // Payment availability is checked again at click time, because
                                    // the dialog may stay open while that setting changes.
                                    if (FeatureManager.isPaymentEnabled()) {
                                        generalDialog.dismiss();
                                        baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
                                    }
                                })
                                .show(fragmentManager, null);
                    } else {
                        UpgradeSubscriptionDialog.newInstance().setShowWarning(true).show(fragmentManager, null);
                    }

                }

            }
        }

        @Override
        public void onBtnBackClicked() {

        }
    };

    @Override
    public void onClick(View view) {

        // The first click clears the flag and re-enables it after DELAY_LOCK_CLICK. Any click
        // inside that window is dropped before the button checks.
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> enableClick(), Dimen.DELAY_LOCK_CLICK);
        } else return;

        // btnRetry exists only in the failed layout, hence the null check. btnBack exists in both
        // layouts, so its id can be read directly.
        if (btnRetry != null && view.getId() == btnRetry.getId()) {

            tryAgain();
        } else if (view.getId() == btnBack.getId()) {
            // After leaving the result screen on a pass, the SkillFragment found by its tag is
            // asked to prompt for a rating. If no fragment has that tag, nothing more happens.
            baseActivity.popFragment(true);
            if (isPassed) {
                SkillFragment skillFragment = (SkillFragment) baseActivity.getFM().findFragmentByTag("SkillFragment");
                if (skillFragment != null) {
                    skillFragment.askToRate();
                }
            }
        }
    }

    private void tryAgain(){
        // Removes this screen, then pushes a fresh TopicSpeakingFragment for the same lesson and
        // skill, with true as the third setLesson argument.
        baseActivity.popFragment(false);
        TopicSpeakingFragment topicSpeakingFragment = new TopicSpeakingFragment();
        topicSpeakingFragment.setLesson(lessonModel , skillModel , true);
        baseActivity.pushFragment(topicSpeakingFragment , null);
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * Rewrites the stored course plans JSON array, setting "notify" on each object whose "target"
     * equals the given key. Example: [{"target":"A_B","notify":true}] with "A_B" becomes notify
     * false.
     */
    private static void updateNotify(String target, boolean notify) {

        String json = AppLoader.sharedPreferences.getString("allCoursesPlansJson", "");
        JSONArray jsonArray;

        // An empty or unparsable stored value is replaced by an empty array, which is then written
        // back as "[]".
        if (json.isEmpty()) {
            jsonArray = new JSONArray();
        } else {
            try {
                jsonArray = new JSONArray(json);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = new JSONArray();
            }
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.optJSONObject(i).optString("target").equals(target)) {
                try {
                    jsonArray.optJSONObject(i).put("notify", notify);
                } catch (JSONException ignored) {
                }
            }
        }
        // The whole array is written back even when nothing matched. apply() saves asynchronously.
        AppLoader.editor.putString("allCoursesPlansJson", jsonArray.toString()).apply();
    }

    /**
     * These static accessors let TopicSpeakingRateListener read the fragment's private state.
     */
    public static String getLevel(TopicSpeakingResultFragment topicSpeakingResultFragment) {
        return topicSpeakingResultFragment.level;
    }

    public static int getLessonNumber(TopicSpeakingResultFragment topicSpeakingResultFragment) {
        return topicSpeakingResultFragment.lessonNumber;
    }

    public static LessonModel.SkillModel getSkillModel(TopicSpeakingResultFragment topicSpeakingResultFragment) {
        return topicSpeakingResultFragment.skillModel;
    }

    public static boolean isPassed(TopicSpeakingResultFragment topicSpeakingResultFragment) {
        return topicSpeakingResultFragment.isPassed;
    }

    /**
     * This only ever clears the flag. updateNotify itself accepts either value.
     */
    public static void setNotifyByTarget(String target) {
        updateNotify(target, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any queued dialog so it cannot appear after the view is gone.
        // realTeacherDialogPending is left as it is.
        AppLoader.handler.removeCallbacks(showRealTeacherDialogRunnable);
        if (voicePlayer != null) {
            voicePlayer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the queued dialog but keeps the pending flag, so onResume can schedule
        // it again.
        AppLoader.handler.removeCallbacks(showRealTeacherDialogRunnable);
        if (voicePlayer != null) {
            voicePlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (realTeacherDialogPending) {
            // Any queued copy is removed before re-posting, so only one runnable is queued and the
            // one-second delay restarts from the resume.
            AppLoader.handler.removeCallbacks(showRealTeacherDialogRunnable);
            AppLoader.handler.postDelayed(showRealTeacherDialogRunnable, 1000);
        }
    }

}
