/*
 * Builds a lesson screen in code: a back button, a key counter for unsubscribed users, a hint
 * icon, the lesson title, the total time, a progress bar, and a scrolling list of skill cards. The
 * screen depends on setLessonInfo having stored a LessonModel first; without one it pops itself
 * straight away. Every tap goes through a single click listener, which finds the skill by its view
 * id and then opens that skill's screen, shows a level or hint dialog, or offers to unlock it with
 * a key. Unlocking sends "useKeyLesson" over a socket, and the onUsesKey callback then updates the
 * counter, the card, the local database, MainFragment and the listener. Ids are fixed integers, so
 * the skill image, title and rate icon for index i are found again as i + 24, i + 1000 and i + 94.
 */
package brarera.learn.english.ui.skill;

import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.imageview.ShapeableImageView;

import styling.ViewStyler;

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.account.key.KeyStatus;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.KeyDialogFactory;
import brarera.learn.english.ui.Factory.LockDialogFactory;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.ui.dialog.bottom.SkillDialog;
import brarera.learn.english.ui.dialog.bottom.rate.RateDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.ui.skill.moreExercises.SelectSkill.SelectSkillFragment;
import brarera.learn.english.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

/**
 * The lesson comes in through fields rather than fragment arguments, so setLessonInfo must run
 * before the fragment is shown.
 */
public class SkillFragment extends BaseFragment {

    /**
     * One of three request codes handled in onPermissionResult; this one leads to
     * SentenceSpeakingFragment, while 11102 and 11103 lead to the conversation and topic screens.
     */
    public final static int PERMISSION_RECORDING = 11101;

    private ImageView imgBack, imgHint;
    private TextView txtKeyNumber;
    /**
     * Holds one rate icon per skill, in the same order as lessonModel.skills. It is rebuilt by
     * onViewFragmentCreate, and onUsesKey may replace an entry with the view it finds by id.
     */
    private LottieAnimationView[] rateImages;
    private ProgressBar progressBar;
    /**
     * Stays 0 unless the key bar is built, in which case it becomes 85; the click handler compares
     * view ids against it.
     */
    private int parentKeyId = 0;
    /**
     * Id of the last tapped view. The skill index is taken from it as id - 24, clamped at 0, and
     * it is read again later by onPermissionResult and onUsesKey, which run after the tap has been
     * handled.
     */
    private int lastClicked;
    /**
     * Cleared on each accepted tap and set again after Dimen.DELAY_LOCK_CLICK, so taps that land
     * in that window do nothing.
     */
    private boolean clickable = true;
    private LessonModel lessonModel;
    /**
     * levelPermission is computed in setLessonInfo. isHintRead is loaded from shared preferences
     * in onViewFragmentCreate.
     */
    private boolean levelPermission, isHintRead;
    private String txtLesson = Texts.lesson();
    /**
     * Receives the lesson level, lesson number and skill key once a key unlocks a skill.
     */
    private OnUpdateLessonListener onUpdateLessonListener;


    /**
     * setRetainInstance(true) keeps this instance through configuration changes, so lessonModel
     * and the other fields set from outside are not lost.
     */
    public SkillFragment() {
        backgroundColor = Colors.blackToolbarBackground();
        setRetainInstance(true);
    }


    //*************************************methods**********************************************************************

    private void increaseProgress(int position) {

        // The 750 ms delay lets the visual update start a moment after the caller returns, rather
        // than straight away.
        AppLoader.handler.postDelayed(() -> {

            // Clears the round check background and enlarges the icon to the 110 size used for
            // completed skills, with a margin of 50.
            rateImages[position].setBackground(null);
            ConstraintLayout.LayoutParams args = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
            args.height = depricatedAf(110);
            args.width = depricatedAf(110);
            args.rightMargin = depricatedAf(50);
            rateImages[position].setLayoutParams(args);
            // Plays the completion animation from frame 0 at 1.7 times normal speed, which differs
            // from the static frame 100 used on cards that are already complete.
            rateImages[position].setAnimation(R.raw.complete);
            rateImages[position].setFrame(0);
            rateImages[position].setSpeed(1.7f);
            rateImages[position].playAnimation();

            // Animates to the next multiple of 30, one skill's share, because the bar is scaled by
            // 30 in onViewFragmentCreate. For example, 60 becomes (60/30+1)*30 = 90, and 75 also
            // becomes 90 because of integer division.
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress"
                    , progressBar.getProgress(), (progressBar.getProgress()/30+1)*30);
            progressAnimator.setDuration(500);
            progressAnimator.setAutoCancel(true);
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.start();

        }, 750);
    }

    /**
     * Shows RateDialog after a 1 s delay, but only when AccountManager reports that feedback is
     * allowed.
     */
    public void askToRate() {

        if (AccountManager.isFeedbackAllowed()) {
            AppLoader.handler.postDelayed(() -> RateDialog.newInstance().show(baseActivity.getFM(), null), 1000);
        }
    }

    /**
     * Looks through lessonModel.skills in order and stops at the first skill whose skillKey
     * matches skillName; its index selects the rate icon to animate.
     */
    public void increaseRate(String skillName) {

        int position = -1;
        for (int i = 0; i < lessonModel.skills.length; i++) {
            if (lessonModel.skills[i].skillKey.equals(skillName)) {
                position = i;
                break;
            }
        }

        // skill not found in this lesson
        if (position == -1) {
            return;
        }

        // Animates only a skill that had no rate yet. In lesson 0 it animates every time, whatever
        // the stored rate.
        if (lessonModel.skills[position].rate == 0 || lessonModel.lesson == 0) {
            increaseProgress(position);
        }
    }

    /**
     * Passes the completion on to MainFragment's homeFragment, using course level 0 and index 0.
     * It does nothing if the fragment manager or the "MainFragment" tag cannot be found.
     */
    public void increaseRateForZeroInMain(String skillName) {

        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                mainFragment.homeFragment.increaseRate(TargetManager.getCourseLevel(0), 0, skillName);
            }
        }
    }

    /**
     * Resets the four static ParentExam counters before pushing, so a new exam or skill screen
     * does not carry over the previous screen's score.
     */
    public void intent(BaseFragment fragment) {

        ParentExam.numberCorrect = 0;
        ParentExam.numberIncorrect = 0;
        ParentExam.typingComplete = "";
        ParentExam.numberAllQuestion = 0;
        baseActivity.pushFragment(fragment, null);
    }


    //***************************************override fragment methods**********************************************************************

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {

        // Sets the dark status bar again when this fragment becomes visible, because a screen that
        // hid it may have changed the colour.
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        // Uses the same index rule as the click handler, so the skill opened here is the one
        // tapped last.
        int position = Math.max(lastClicked - 24, 0);
        if (requestCode == PERMISSION_RECORDING) {
            // An explicit denial shows a toast. An empty grantResults array falls into the else
            // branch and still opens the screen.
            if ((grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                if (baseActivity.getFM() != null) {
                    AppLoader.handler.post(() -> intent(new SentenceSpeakingFragment()
                            .setLesson(lessonModel, lessonModel.skills[position])));
                }
            }
        } else if (requestCode == 11102) {
            // Code 11102 follows the same rules as PERMISSION_RECORDING but opens
            // ConversationSpeakingFragment.
            if ((grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                if (baseActivity.getFM() != null) {
                    AppLoader.handler.post(() -> intent(new ConversationSpeakingFragment()
                            .setLesson(lessonModel, lessonModel.skills[position])));
                }

            }
        } else if (requestCode == 11103) {
            // Code 11103 opens TopicSpeakingFragment with false as the third argument, and unlike
            // the other two branches it does not check getFM() first.
            if ((grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                AppLoader.handler.post(() -> intent(new TopicSpeakingFragment().setLesson(lessonModel
                        , lessonModel.skills[position], false)));
            }


        }
    }

    //***************************************public methods**********************************************************************

    public void setLessonInfo(LessonModel lessonModel, String txtLesson) {
        this.lessonModel = lessonModel;
        this.txtLesson = txtLesson;
        // True when the lesson's level index is no higher than the user's current level index; for
        // example, a lesson at index 2 is allowed while the user is at index 3.
        levelPermission = TargetManager.getCourseLevelIndex(this.lessonModel.level) <=
                TargetManager.getCurrentCourseLevelIndex();
    }

    public void setOnUpdateLessonListener(OnUpdateLessonListener onUpdateLessonListener) {
        this.onUpdateLessonListener = onUpdateLessonListener;
    }


    //***************************************requests**********************************************************************

    private void requestServer() {

        // Works out the skill index from lastClicked, which usesKey relies on still pointing at
        // the locked card that opened the lock dialog.
        int position = Math.max(lastClicked - 24, 0);
        String skillKey = lessonModel.skills[position].skillKey + "k";

        // Sends the lesson key and the skill key with "k" appended; onUsesKey receives the reply.
        EmitManager.getInstance(baseActivity).emit("useKeyLesson",0, onUsesKey, lessonModel.key, skillKey);
    }

    /**
     * Shows the progress dialog before emitting; onUsesKey dismisses it on both success and
     * failure.
     */
    public void usesKey() {

        // show loading
        baseActivity.showProgressDialog();
        requestServer();

    }

    /**
     * Applies a successful key use to memory, the screen, the home screen and the database, in
     * that order, all for the skill at lastClicked.
     */
    private RequestListener onUsesKey = new RequestListener() {

        @Override
        public void onSuccess(Socket socket, Object... response) {

            // The UI changes run through AppLoader.handler and not directly in the socket
            // callback.
            AppLoader.handler.post(() -> {

                // dismiss loading and find position
                baseActivity.dismissProgressDialog();
                int position = Math.max(lastClicked - 24, 0);

                // Setting key to 1 makes later taps on this card pass the key > 0 test, so it
                // opens without asking again.
                lessonModel.skills[position].key = 1;
                // The count is decreased locally, so the screen and MainFragment show the new
                // value without waiting for another server read.
                AccountManager.setCountOfKeys(AccountManager.getCountOfKeys()-1);
                txtKeyNumber.animate().alpha(0).setDuration(130);
                // Fades the number out and moves it 30 up. When that ends, the listener writes the
                // new count, places the text 30 below, and animates it back to 0.
                txtKeyNumber.animate().translationY(-30).setDuration(140).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                        txtKeyNumber.setTranslationY(30);
                        txtKeyNumber.animate().alpha(1).setDuration(130);
                        // Clearing the listener stops onAnimationEnd from firing again for this
                        // second animation, because the view's animator keeps its listener between
                        // animate() calls.
                        txtKeyNumber.animate().translationY(0).setDuration(140).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }

                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });

                // update home
                FragmentManager fm = baseActivity.getFM();
                // Updates the key count on MainFragment, if it is found by its tag, so the two
                // screens match.
                if (fm != null) {
                    MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                    if (mainFragment != null) {
                        mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                    }
                }

                // remove the grayscale filter from the skill image
                ImageView skillImageView = parent.findViewById(lastClicked);
                // parent.findViewById searches all descendants, so it reaches the card image
                // inside the scroll view's list.
                skillImageView.setColorFilter(null);

                // restore the skill title color
                TextView skillTextView = parent.findViewById(lastClicked + 976);
                // lastClicked is i + 24, and adding 976 gives i + 1000, the id the skill title was
                // given in onViewFragmentCreate.
                skillTextView.setTextColor(Utils.getSkillColor(lessonModel.skills[position].skillKey));

                // save the used key in db
                HamyarDatabase.getInstance().useKey(lessonModel.level, lessonModel.lesson, lessonModel.skills[position].skillKey);

                // update the rate icon
                if (lessonModel.skills[position].rate > 0) {

                    // A skill that already has a rate gets the completed look straight away: the
                    // 110 size, a margin of 50, and the animation held at frame 100.
                    rateImages[position].setBackground(null);
                    rateImages[position].setColorFilter(Colors.white());
                    ConstraintLayout.LayoutParams args = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
                    args.height = depricatedAf(110);
                    args.width = depricatedAf(110);
                    args.rightMargin = depricatedAf(50);
                    rateImages[position].setLayoutParams(args);
                    rateImages[position].setAnimation(R.raw.complete);
                    rateImages[position].setFrame(100);

                } else if (!lessonModel.skills[position].hasRating) {

                    // Picks up the icon again by the card id plus 70, then shows the plain icon
                    // used for skills without a rating.
                    rateImages[position] = parent.findViewById(lastClicked + 70);
                    rateImages[position].setImageResource(R.drawable.ic_transformed_vector);
                    rateImages[position].setColorFilter(Colors.homeLevel());
                    ConstraintLayout.LayoutParams params = Param.consParam(Dimen.depricatedM32,
                            Dimen.depricatedM32, skillImageView.getId(), -1, skillImageView.getId()
                            , skillImageView.getId(), -1, -1, depricatedAf(70), -1);
                    rateImages[position].setLayoutParams(params);

                } else {


                    // A skill that is rated but not yet done gets the empty round check: 60 wide
                    // with a margin of 77, the same look as on a card that was never locked.
                    rateImages[position] = parent.findViewById(lastClicked + 70);
                    rateImages[position].setImageResource(0);
                    rateImages[position].setColorFilter(Colors.white());
                    rateImages[position].setBackground(Theme.createRoundDrawable(depricatedAf(1250)
                            , depricatedAf(1250), Colors.checkIconBackground()));
                    ConstraintLayout.LayoutParams args = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
                    args.width = depricatedAf(60);
                    args.height = depricatedAf(60);
                    args.rightMargin = depricatedAf(77);
                    rateImages[position].setLayoutParams(args);
                }

                // set chapter as up to date
                if (onUpdateLessonListener != null) {
                    // The listener gets the lesson's level, its number and the unlocked skill key.
                    onUpdateLessonListener.onUsesKey(lessonModel.level, lessonModel.lesson, lessonModel.skills[position].skillKey);
                }

            });
        }

        @Override
        public void onFailure() {
            // Unlike onSuccess, this runs directly in the callback and is not posted to
            // AppLoader.handler.
            baseActivity.dismissProgressDialog();
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    @Override
    public ConstraintLayout onViewFragmentCreate() {

        // The layout cannot be built without a lesson, so the fragment removes itself and returns
        // no view.
        if (lessonModel == null) {
            baseActivity.popFragment(true);
            return null;
        }


        int wrapContent = Dimen.depricatedM24;
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);
        // The minimum height is the screen height, so the background fills the screen even when
        // the content is short.
        parent.setMinimumHeight(AppLoader.heightScreen);


        //back
        imgBack = new ImageView(baseActivity);
        // Fixed id 20, which other views use as a layout anchor and the click handler compares
        // against.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_arrow_back);
        imgBack.setColorFilter(Colors.white());
        ViewStyler.applyBackground(100, Colors.btnSkillHover(), Colors.transparent(), depricatedAf(100), imgBack);
        imgBack.setOnClickListener(onClickListener);
        imgBack.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20), depricatedAf(20));
        ConstraintLayout.LayoutParams params = Param.consParam(depricatedAf(110), depricatedAf(110), 0,
                0, -1, -1, wrapContent, depricatedAf(25), -1, -1);
        parent.addView(imgBack, params);


        // key bar
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {

            // The key bar is built only for unsubscribed users while the key feature is on; in
            // every other case parentKeyId stays 0.
            parentKeyId = 85;
            ConstraintLayout parentKey = new ConstraintLayout(baseActivity);
            parentKey.setId(parentKeyId);
            parentKey.setOnClickListener(onClickListener);
            parentKey.setPadding(Dimen.depricatedM10, depricatedAf(20), Dimen.depricatedM8, depricatedAf(20));
            parentKey.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Color.parseColor(Colors.blackTxtCode())));
            params = Param.consParam(-2, -2, imgBack.getId(), -1, 0,
                    imgBack.getId(), -1, -1, depricatedAf(45), -1);
            parent.addView(parentKey, params);

            ImageView imgKey = new ImageView(baseActivity);
            imgKey.setId(22);
            imgKey.setImageResource(R.drawable.ic_key);
            params = Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32, 0, -1, 0, 0, -1, -1, -1, -1);
            parentKey.addView(imgKey, params);

            txtKeyNumber = new TextView(baseActivity);
            txtKeyNumber.setId(11);
            txtKeyNumber.setTypeface(txtKeyNumber.getTypeface(), Typeface.BOLD);
            // Shows the current key count; onUsesKey replaces this text after each successful key
            // use.
            txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
            txtKeyNumber.setTextColor(Colors.keyNumber());
            txtKeyNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            txtKeyNumber.setGravity(Gravity.CENTER);
            params = Param.consParam(-2, -2, 0, 0, -imgKey.getId(), 0, -1, -1, depricatedAf(13), -1);
            parentKey.addView(txtKeyNumber, params);
        }

        // hint icon shows whether the lesson point was read
        isHintRead = AppLoader.sharedPreferences.getBoolean(ShPKey.getLessonHintShPk(lessonModel), false);
        // imgHint is never given an id, so getId() returns View.NO_ID, and the click handler
        // matches it by that value.
        imgHint = new ImageView(baseActivity);
        imgHint.setImageResource(isHintRead ? R.drawable.ic_point : R.drawable.ic_show_point_icon);
        imgHint.setOnClickListener(onClickListener);
        // The icon is always created and its read state loaded, but it is only added to the screen
        // when the lesson has a point text.
        if (!lessonModel.point.isEmpty()) {
            params = Param.consParam(depricatedAf(75), depricatedAf(75), imgBack.getId(), -1
                    , FeatureManager.isKeyEnabled() ? -parentKeyId : 0, imgBack.getId(), -1, -1, depricatedAf(45), -1);
            parent.addView(imgHint, params);
        }

        // lesson text
        TextView txtLesson = new TextView(baseActivity);
        txtLesson.setId(10);
        // Combines the lesson label passed to setLessonInfo, or Texts.lesson() by default, with
        // the lesson number.
        txtLesson.setText(this.txtLesson + " " + lessonModel.lesson);
        txtLesson.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtLesson.setTextColor(Colors.white());
        txtLesson.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtLesson.setLineSpacing(depricatedAf(4), 1);
        params = Param.consParam(-2, -2, -imgBack.getId(), 0, -1, -1, depricatedAf(45), wrapContent, -1, -1);
        parent.addView(txtLesson, params);

        // lessonModel name text
        TextView txtChapterName = new TextView(baseActivity);
        txtChapterName.setText(lessonModel.name);
        txtChapterName.setId(16);
        txtChapterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtChapterName.setTextColor(Colors.gray1());
        txtChapterName.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtChapterName.setLineSpacing(depricatedAf(4), 1);
        params = Param.consParam(-2, -2, -txtLesson.getId(), txtLesson.getId(),
                -1, -1, Dimen.depricatedM8, -1, -1, -1);
        parent.addView(txtChapterName, params);


        // total time
        ConstraintLayout chapterTime = new ConstraintLayout(baseActivity);
        chapterTime.setId(17);
        params = Param.consParam(-2, -2, -1, -1, 0
                , lessonModel.name.trim().equals("") ? txtLesson.getId() : txtChapterName.getId(), -1, -1, depricatedAf(45), -1);
        parent.addView(chapterTime, params);

        ImageView imgTime = new ImageView(baseActivity);
        imgTime.setImageResource(R.drawable.ic_time);
        imgTime.setColorFilter(Colors.gray1());
        // Not 24: the first skill image carries 24, and onUsesKey finds that image by its id.
        imgTime.setId(19);
        params = Param.consParam(depricatedAf(45), depricatedAf(45), 0, 0, -1, 0, -1, -1, -1, -1);
        chapterTime.addView(imgTime, params);

        int totalTime = 0;
        // Adds up every skill's duration; for example, skills of 5, 10 and 7 give "22" plus the
        // minute label.
        for (int i = 0; i < lessonModel.skills.length; i++) {
            totalTime += lessonModel.skills[i].duration;
        }

        TextView txtTime = new TextView(baseActivity);
        txtTime.setText(String.valueOf(AccountManager.getCountOfKeys()));
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedM16);
        txtTime.setTypeface(AppLoader.fontFamily500);
        // This replaces the key count written a few lines above, so the row shows the total time.
        txtTime.setText(totalTime + " " + Texts.minute());
        txtTime.setTextColor(Colors.gray1());
        params = Param.consParam(-2, -2, imgTime.getId(), -imgTime.getId()
                , 0, imgTime.getId(), - 1, Dimen.depricatedM4, -1, -1);
        chapterTime.addView(txtTime, params);

        // Sized here for the current lesson, so every index in the loop below has a slot.
        rateImages = new LottieAnimationView[lessonModel.skills.length];

        // progress bar
        progressBar = new ProgressBar(baseActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(23);
        // Both values are scaled by 30 so increaseProgress can move in steps of 30. For example,
        // maximumRate() 5 and sumOfRates() 2 give a maximum of 150 and a progress of 60.
        progressBar.setMax(lessonModel.maximumRate() * 30);
        progressBar.setProgress(lessonModel.sumOfRates() * 30);
        progressBar.setProgressDrawable(ResourcesCompat.getDrawable(baseActivity.getResources(), R.drawable.courses_home_progress, null));
        params = Param.consParam(0, depricatedAf(13), -chapterTime.getId(), 0, 0
                , -1, depricatedAf(30), depricatedAf(45), depricatedAf(45), -1);
        parent.addView(progressBar, params);


        ConstraintLayout imgLayout = new ConstraintLayout(baseActivity);
        imgLayout.setBackground(Theme.createRoundDrawable(depricatedAf(80), 0, Colors.tintSkill()));
        ShapeableImageView imgBrief = new ShapeableImageView(baseActivity);
        imgBrief.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the lesson background blurred and at high priority; the tint filter below is drawn
        // over it.
        ImageLoader.load(baseActivity, LinkGenerator.polishLink(lessonModel.background)).into(imgBrief).highPriority().blur().start();


        imgBrief.setColorFilter(Colors.tintSkill());
        imgBrief.setShapeAppearanceModel(Theme.createShapeModel(depricatedAf(80),
                depricatedAf(80),0,0));
        imgLayout.addView(imgBrief, Param.consParam(0
                , 0, 0, 0, 0, 0));
        params = Param.consParam(-1, 0, -progressBar.getId(), 0
                , 0, 0, depricatedAf(70), -1, -1, -1);
        parent.addView(imgLayout, params);

        // scroll view for list of images
        ScrollView scrollView = new ScrollView(baseActivity) {

            @Override
            public float getBottomFadingEdgeStrength() {
                // Returning 0 turns off the bottom fade, so with vertical fading enabled only the
                // top edge fades.
                return 0.0f;
            }

        };
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(depricatedAf(30));
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        imgLayout.addView(scrollView, Param.consParam(0
                , 0, 0, 0, 0, 0, depricatedAf(72), 0, 0, 0));


        // list of image
        ConstraintLayout imgList = new ConstraintLayout(baseActivity);
        imgList.setPadding(0, 0, 0, Dimen.depricatedM32);
        scrollView.addView(imgList);

        // Builds one card per skill: an image, a title and a rate icon. Their ids are set here,
        // and the click handler and onUsesKey find them again by those ids.
        for (int i = 0; i < lessonModel.skills.length; i++) {

            boolean isVisible = true;
            // A card is locked only when the app is not free and the skill is not free, and then
            // only when the user is unsubscribed without a key or the level is not allowed.
            // Because && binds tighter than ||, a level that is not allowed locks it even for
            // subscribers.
            if (!FeatureManager.isAppFree() && !lessonModel.skills[i].isFree) {
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && lessonModel.skills[i].key <= 0 || !levelPermission) {
                    isVisible = false;
                }
            }

            ShapeableImageView img = new ShapeableImageView(baseActivity);
            // The id i + 24 is what the click handler turns back into an index; for example, id 26
            // gives skill 2.
            img.setId(i + 24);
            img.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            img.setContentDescription(String.valueOf(i));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(),0,0));
            ImageLoader.load(baseActivity, LinkGenerator.polishLink(lessonModel.skills[i].image)).
                    highPriority().into(img).start();

            img.setOnClickListener(onClickListener);


            // The first card is placed against the top with 0. Each later card refers to the
            // previous card's id, i + 23, negated.
            params = Param.consParam(0, depricatedAf(222),
                    i == 0 ? 0 : -(i + 23), 0, 0, -1,
                    depricatedAf(28), depricatedAf(45), depricatedAf(45), -1);
            imgList.addView(img, params);

            TextView skill = new TextView(baseActivity);
            // The onUsesKey callback finds this title again as its card id plus 976.
            skill.setId(i + 1000);
            skill.setText(lessonModel.skills[i].name);

            // locked skills are gray unless subscribed
            if (isVisible) {
                skill.setTextColor(Utils.getSkillColor(lessonModel.skills[i].skillKey));
            } else {
                // Subscribers see the skill colour even on locked cards; other users see gray
                // until a key unlocks the card.
                if (AccountManager.getSubscriptionModel().hasSubscribed()) {
                    skill.setTextColor(Utils.getSkillColor(lessonModel.skills[i].skillKey));
                } else {
                    skill.setTextColor(Colors.gray1());
                }
            }
            skill.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedAf(42));
            skill.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
            // The start margin is 45 plus 20 % of the width left after two 45 margins. In
            // depricatedAf units on a 1080 wide screen that is 45 + (int)(990 * 0.2) = 243.
            params = Param.consParam(-2, -2, img.getId(), img.getId(),
                    -1, img.getId(), -1, depricatedAf(45) + (int) ((AppLoader.widthScreen
                            - (2 * depricatedAf(45))) * .2), -1, -1);
            imgList.addView(skill, params);

            rateImages[i] = new LottieAnimationView(baseActivity);
            // The id is the card id plus 70; onUsesKey uses this to find the icon again.
            rateImages[i].setId(img.getId() + 70);
            if (isVisible) {
                if (lessonModel.skills[i].hasRating) {

                    rateImages[i].setColorFilter(Colors.white());
                    // A skill that has a rate shows the completion animation held at its frame
                    // 100, so it appears finished without playing.
                    if (lessonModel.skills[i].rate > 0) {
                        rateImages[i].setAnimation(R.raw.complete);
                        rateImages[i].setFrame(100);
                        params = Param.consParam(depricatedAf(110), depricatedAf(110)
                                , img.getId(), -1, img.getId(), img.getId(), -1, -1, depricatedAf(50), -1);
                        imgList.addView(rateImages[i], params);
                    } else {
                        // A rated skill with no rate yet shows an empty round check 60 wide;
                        // increaseProgress later swaps it for the animation.
                        rateImages[i].setBackground(Theme.createRoundDrawable(depricatedAf(1250), depricatedAf(1250)
                                , Colors.checkIconBackground()));
                        params = Param.consParam(depricatedAf(60), depricatedAf(60)
                                , img.getId(), -1, img.getId(), img.getId(), -1, -1, depricatedAf(77), -1);
                        imgList.addView(rateImages[i], params);
                    }
                } else {
                    // Skills without a rating show a fixed icon in the home level colour instead
                    // of a rate state.
                    rateImages[i].setImageResource(R.drawable.ic_transformed_vector);
                    rateImages[i].setColorFilter(Colors.homeLevel());
                    params = Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32
                            , img.getId(), -1, img.getId(), img.getId(), -1, -1, depricatedAf(70), -1);
                    imgList.addView(rateImages[i], params);
                }
            } else {
                // Locked cards show a close icon. For unsubscribed users the card image is also
                // turned gray, and onUsesKey removes that filter after unlocking.
                rateImages[i].setImageResource(R.drawable.ic_close_oval);
                rateImages[i].setColorFilter(Colors.gray12());
                if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
                    ColorMatrix matrix = new ColorMatrix();
                    // A saturation of 0 removes all colour from the image.
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    img.setColorFilter(filter);
                }
                // The margin is 77 for unsubscribed users and 51 for subscribers.
                params = Param.consParam(depricatedAf(70), depricatedAf(70), img.getId(), -1
                        , img.getId(), img.getId(), -1, -1, !AccountManager.getSubscriptionModel().hasSubscribed()
                        ? depricatedAf(77) : depricatedAf(51), -1);
                imgList.addView(rateImages[i], params);
            }
        }

        // show the key dialog if the key model has one
        GeneralDialog dialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);

        // KeyDialogFactory decides from the key model whether there is a dialog to show; if it
        // returns null, or there is no fragment manager, nothing is shown.
        FragmentManager fm = baseActivity.getFM();
        if (dialog != null && fm != null) {
            AppLoader.handler.postDelayed(() -> {
                dialog.show(fm, null);
                // Resetting the key model after showing the dialog keeps the same dialog from
                // appearing the next time this screen is built.
                AccountManager.getKeyModel().reset();
            }, 500);
        }
        return parent;
    }

    //****************************click***********************************************************
    private View.OnClickListener onClickListener = view -> {

        // lastClicked is updated before the lock check, so it follows every tap, including taps
        // the lock then ignores.
        lastClicked = view.getId();
        // Views that are not cards have ids below 24 or 85, so their computed index has no
        // meaning; each of those views is handled by an earlier branch before skills[position] is
        // read.
        int position = Math.max(lastClicked - 24, 0);


        // for many clicks
        if (clickable) {
            // lock click and active
            clickable = false;
            // This reopens tapping after the delay, whichever branch below handles the tap.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // When baseActivity is null, a tap on back does not return here and goes on to the
            // branches below.
            if (lastClicked == imgBack.getId()) {
                if (baseActivity != null) {
                    baseActivity.popFragment(true);
                    return;
                }
            }


            if (parentKeyId == view.getId()) {

                // With an ALLOWED status, a toast with the key icon is shown; otherwise the key
                // dialog opens if one can be created.
                if (AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED) {
                    baseActivity.showToast(Texts.everyDay(), R.drawable.ic_key);
                } else {
                    DialogFragment keyDialog = KeyDialogFactory.createKeyDialog();
                    FragmentManager fm = baseActivity.getFM();
                    if (keyDialog != null && fm != null) {
                        keyDialog.show(fm, null);
                    }
                }

            } else if (imgHint.getId() == view.getId()) {

                // The first read swaps the icon and saves the flag under a key derived from the
                // lesson; the point dialog opens on every tap.
                if (!isHintRead) {
                    imgHint.setImageResource(R.drawable.ic_point);
                    AppLoader.editor.putBoolean(ShPKey.getLessonHintShPk(lessonModel), true).apply();
                }
                FragmentManager fm = getFM();
                if (fm != null)
                    new SkillDialog().setup(
                            Texts.getPointTitle(), lessonModel.point, Gravity.RIGHT).show(fm, null);

            } else if (!levelPermission && !lessonModel.skills[position].isFree) {

                // A skill above the user's level that is not free gets the low level dialog, which
                // names the lesson's level.
                FragmentManager fm = getFM();
                if (fm != null)
                    new SkillDialog().setup(Texts.errorLowLevelTitle()
                            , Texts.errorLowLevel(lessonModel.level), Gravity.CENTER)
                            .setImgDialog(Drawables.img_error_low_level())
                            .setLeftMargin(-1).show(fm, null);

            } else if (FeatureManager.isAppFree() || lessonModel.skills[position].isFree
                    || (AccountManager.getSubscriptionModel().hasSubscribed() || lessonModel.skills[position].key > 0) && levelPermission) {

                // v:vocab  g:grammar
                if (lessonModel.skills[position].skillKey.equals("v") || lessonModel.skills[position].skillKey.equals("va")
                        || lessonModel.skills[position].skillKey.equals("vd") && baseActivity != null) {

                    // The null check on baseActivity in this condition applies only to "vd",
                    // because && groups tighter than ||. Every skill screen needs
                    // NetworkManager.internetConnected; without a connection a toast is shown
                    // instead.
                    if (NetworkManager.internetConnected) {
                        intent(new VocabularyParentFragment(0, lessonModel
                                , lessonModel.skills[position], VocabularyParentFragment.FragmentType.VOCAB_SKILL
                                , lessonModel.lesson != 0, 5));

                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                } else if (lessonModel.skills[position].skillKey.equals("g") && (baseActivity != null)) {

                    if (NetworkManager.internetConnected) {
                        GrammarFragment fragment = new GrammarFragment();
                        fragment.setLessonModel(lessonModel, lessonModel.skills[position]);
                        intent(fragment);
                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                } else if (lessonModel.skills[position].skillKey.equals("r") && (baseActivity != null)) {

                    if (NetworkManager.internetConnected) {
                        ReadingFragment fragment = new ReadingFragment();
                        fragment.setLessonModel(lessonModel, lessonModel.skills[position]);
                        intent(fragment);
                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                } else if (lessonModel.skills[position].skillKey.equals("l") && (baseActivity != null)) {

                    if (NetworkManager.internetConnected) {
                        SkillExamFragment fragment = new SkillExamFragment();
                        fragment.setUp(lessonModel, lessonModel.skills[position],
                                0, 0);
                        intent(fragment);
                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                } else if (lessonModel.skills[position].skillKey.equals("s") && baseActivity != null) {

                    if (NetworkManager.internetConnected) {
                        // Speaking skills open by type: 1 sentence, 2 conversation, 3 topic. Any
                        // other type falls through and opens nothing.
                        switch (this.lessonModel.skills[position].type) {
                            case 1:
                                SentenceSpeakingFragment sentenceSpeakingFragment = new SentenceSpeakingFragment();
                                intent(sentenceSpeakingFragment.setLesson(this.lessonModel, this.lessonModel.skills[position]));
                                break;
                            case 2:
                                ConversationSpeakingFragment conversationSpeakingFragment = new ConversationSpeakingFragment();
                                intent(conversationSpeakingFragment.setLesson(lessonModel, lessonModel.skills[position]));
                                break;
                            case 3:
                                TopicSpeakingFragment topicSpeakingFragment = new TopicSpeakingFragment();
                                intent(topicSpeakingFragment.setLesson(lessonModel, lessonModel.skills[position], false));
                                break;
                        }

                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                } else if (lessonModel.skills[position].skillKey.equals("me") && baseActivity != null) {

                    if (NetworkManager.internetConnected) {
                        // "me" skills open SelectSkillFragment with the lesson key and the skill
                        // image link.
                        SelectSkillFragment selectSkillFragment = SelectSkillFragment
                                .newInstance(lessonModel.key, LinkGenerator.polishLink(lessonModel.skills[position].image));
                        intent(selectSkillFragment);
                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }

                }

            } else {

                // Reached for cards that are locked but within the allowed level; a missing
                // fragment manager ends the tap silently.
                FragmentManager fm = this.baseActivity.getFM();
                if (fm == null)
                    return;

                // The first time an unsubscribed user with no keys taps a locked card while
                // payments are enabled, the preference flag is turned off and VipFragment is shown
                // once instead of the lock dialog.
                if (!AccountManager.getSubscriptionModel().hasSubscribed() && AccountManager.getCountOfKeys() == 0
                        && AppLoader.sharedPreferences.getBoolean("first time click key is zero", true) && FeatureManager.isPaymentEnabled()) {
                    AppLoader.editor.putBoolean("first time click key is zero", false).apply();
                    baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
                    return;
                }

                // The lock dialog is given usesKey as its action, which starts the request that
                // unlocks the card at lastClicked.
                DialogFragment dialog = LockDialogFactory.createLockDialog(baseActivity, Texts.lockSkillTitle(), Texts.lockSkillToast(),
                        this::usesKey);

                if (dialog != null) {
                    dialog.show(fm, null);
                }
            }
        }
    };
}
