/*
 * Builds a lesson screen entirely in code: a header with back button, optional key counter and
 * hint, the lesson title and total duration, a progress bar derived from skill rates, and a
 * scrolling list of skill cards, each with a lock, arrow, check or rate marker. Every clickable
 * view shares one listener that routes by fixed view id, and skill images are numbered from 24 so
 * the clicked id minus 24 gives the index into lessonModel.skills. That index is kept in
 * lastClicked and reused later by the key-use server reply, the recording-permission callback and
 * the rate animations. setLessonInfo has to run before the view is built, or onViewFragmentCreate
 * pops the screen. Spending a key goes usesKey, then requestServer, then onUsesKey, which unlocks
 * the card and updates key counts here and on the main screen.
 */
package brarera.learn.english.depricated.ui.skill;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.depricated.manager.AccountManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.depricated.model.account.key.KeyStatus;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.ShPKey;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.Factory.KeyDialogFactory;
import brarera.learn.english.depricated.ui.Factory.LockDialogFactory;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.Basic.GeneralDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SkillDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.rate.RateDialog;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.SelectSkillFragment;
import brarera.learn.english.depricated.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import io.socket.client.Socket;

import com.google.android.material.imageview.ShapeableImageView;
import unnamed.ImageStyler;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Lesson detail screen whose view tree is created in onViewFragmentCreate rather than inflated,
 * with views looked up again later by their numeric ids.
 */
public class SkillFragment extends BaseFragment {

    /**
     * Request code that onPermissionResult maps to sentence speaking; 11102 and 11103 are handled
     * there as conversation and topic speaking.
     */
    public final static int PERMISSION_RECORDING = 11101;
    private ImageView imgBack, imgHint;
    private LessonModel lessonModel;
    private ProgressBar progressBar;
    /**
     * One marker per skill, indexed like lessonModel.skills and sized in onViewFragmentCreate;
     * onUsesKey may replace the entry for the clicked position with a view fetched by id.
     */
    private LottieAnimationView[] rateImages;
    /**
     * Created only when the key layout is shown, that is for users without a subscription while
     * keys are enabled; onUsesKey animates it after a key is spent.
     */
    private TextView txtKeyNumber;
    /**
     * Prefix shown before the lesson number in the header; replaced by the value passed to
     * setLessonInfo.
     */
    private String txtLesson = Texts.lesson();
    /**
     * levelPermission is computed in setLessonInfo, clickable blocks repeated taps during the
     * click lock, and isHintRead is loaded from shared preferences when the view is built.
     */
    private boolean levelPermission, clickable = true, isHintRead;
    /**
     * lastClicked keeps the id of the latest tapped view for the callbacks that run later;
     * parentKeyId stays 0 unless the key layout is added, in which case it becomes 85.
     */
    private int lastClicked ,parentKeyId = 0;
    /**
     * Single listener for the back button, key layout, hint icon and every skill image;
     * handleSkillClick tells them apart by id.
     */
    private View.OnClickListener onClickListener = this::handleSkillClick;
    /**
     * Notified from onUsesKey with level, lesson and skill key after a key unlocks a skill.
     */
    private OnUpdateLessonListener onUpdateLessonListener;

    public SkillFragment() {
        // setRetainInstance keeps this fragment instance across configuration changes, so the
        // lesson set through setLessonInfo before display is not lost.
        backgroundColor = Colors.blackToolbarBackground();
        setRetainInstance(true);
    }

    /**
     * Posted with a delay by handleSkillClick to end the click lock.
     */
    private void enableClick() {
        clickable = true;
    }

    /**
     * Routes a tap in this order: back, key counter, hint, level lock, key/subscription lock, and
     * finally opening the skill screen. The index is id minus 24 clamped at 0, so tapping image 26
     * gives skill 2, while back (20) or the hint (no id) give 0; the earlier branches catch those
     * views before any skill index is used.
     */
    private void handleSkillClick(View v) {
        lastClicked = v.getId();
        // Skill image ids start at 24
        final int position = Math.max(lastClicked - 24, 0);

        // The first tap turns clickable off and posts enableClick after Dimen.DELAY_LOCK_CLICK, so
        // any taps inside that window are ignored entirely.
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);

            if (lastClicked == imgBack.getId() && baseActivity != null) {
                baseActivity.popFragment(true);
            } else if (parentKeyId == v.getId()) {
                // With key status ALLOWED only a toast is shown; otherwise a key dialog is built
                // and shown only when both the dialog and a fragment manager exist.
                if (AccountManager.getKeyModel().getStatus() == KeyStatus.ALLOWED) {
                    baseActivity.showToast(Texts.everyDay(), R.drawable.ic_key_home);
                } else {
                    DialogFragment keyDialog = KeyDialogFactory.createKeyDialog();
                    FragmentManager fm = baseActivity.getFM();
                    if (keyDialog != null && fm != null) {
                        keyDialog.show(fm, null);
                    }
                }
            } else if (imgHint.getId() == v.getId()) {
                // The icon and the per-lesson preference change only while isHintRead, as loaded
                // when the view was built, is false; the tips dialog opens on each tap.
                if (!isHintRead) {
                    imgHint.setImageResource(R.drawable.ic_hint_off);
                    AppLoader.editor.putBoolean(ShPKey.getLessonHintShPk(lessonModel), true).apply();
                }
                FragmentManager fm = getFM();
                if (fm != null) {
                    new SkillDialog().setup(Texts.getPointTitle(), lessonModel.point, 5).show(fm, null);
                }
            } else if (!levelPermission && !lessonModel.skills[position].isFree) {
                FragmentManager fm = getFM();
                if (fm != null) {
                    new SkillDialog()
                            .setup(Texts.errorLowLevelTitle(), Texts.errorLowLevel(lessonModel.level), 17)
                            .setImgDialog(Drawables.img_error_low_level())
                            .setLeftMargin(-1)
                            .show(fm, null);
                }
            } else if (!FeatureManager.isAppFree() && !lessonModel.skills[position].isFree
                    && ((!AccountManager.getSubscriptionModel().hasSubscribed() && lessonModel.skills[position].key <= 0) || !levelPermission)) {
                // Reached for a non-free skill when the app is not free and either there is no
                // subscription and no key has been used on this skill (key at or below 0) or the
                // level is not permitted.
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    // A user without subscription and with zero keys is sent to checkout once when
                    // payments are enabled; the stored flag makes later taps fall through to the
                    // lock dialog, and the return skips that dialog this time.
                    if (!AccountManager.getSubscriptionModel().hasSubscribed() && AccountManager.getCountOfKeys() == 0 && AppLoader.sharedPreferences.getBoolean("first time click key is zero", true) && FeatureManager.isPaymentEnabled()) {
                        AppLoader.editor.putBoolean("first time click key is zero", false).apply();
                        baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
                        return;
                    }
                    // The dialog callback is empty, and nothing is shown when the factory returns
                    // null.
                    DialogFragment dialog = LockDialogFactory.createLockDialog(baseActivity, Texts.lockSkillTitle(), Texts.lockSkillToast(), () -> {
                    });
                    if (dialog != null)
                        dialog.show(fm, null);
                }
            } else {
                // Dispatch by skill key: "v", "va" and "vd" open vocabulary, "g" grammar, "r"
                // reading, "l" listening through SkillExamFragment, "s" speaking by type, "me" the
                // extra exercises picker. Each branch needs NetworkManager.internetConnected or
                // shows a connection toast; other keys do nothing.
                if (lessonModel.skills[position].skillKey.equals("v") || lessonModel.skills[position].skillKey.equals("va") || (lessonModel.skills[position].skillKey.equals("vd") && baseActivity != null)) {
                    if (NetworkManager.internetConnected) {
                        intent(new VocabularyParentFragment(0, lessonModel, lessonModel.skills[position], VocabularyParentFragment.FragmentType.VOCAB_SKILL, lessonModel.lesson != 0, 5));
                    } else {
                        baseActivity.showToast(Texts.errorConnection());
                    }
                } else if (lessonModel.skills[position].skillKey.equals("g")) {
                    if (baseActivity != null) {
                        if (NetworkManager.internetConnected) {
                            GrammarFragment grammarFragment = new GrammarFragment();
                            grammarFragment.setLessonModel(lessonModel, lessonModel.skills[position]);
                            intent(grammarFragment);
                        } else {
                            baseActivity.showToast(Texts.errorConnection());
                        }
                    }
                } else if (lessonModel.skills[position].skillKey.equals("r")) {
                    if (baseActivity != null) {
                        if (NetworkManager.internetConnected) {
                            ReadingFragment readingFragment = new ReadingFragment();
                            readingFragment.setLessonModel(lessonModel, lessonModel.skills[position]);
                            intent(readingFragment);
                        } else {
                            baseActivity.showToast(Texts.errorConnection());
                        }
                    }
                } else if (lessonModel.skills[position].skillKey.equals("l")) {
                    if (baseActivity != null) {
                        if (NetworkManager.internetConnected) {
                            SkillExamFragment listeningFragment = new SkillExamFragment();
                            listeningFragment.setUp(lessonModel, lessonModel.skills[position], 0, 0);
                            intent(listeningFragment);
                        } else {
                            baseActivity.showToast(Texts.errorConnection());
                        }
                    }
                } else if (lessonModel.skills[position].skillKey.equals("s")) {
                    if (baseActivity != null) {
                        if (NetworkManager.internetConnected) {
                            // Speaking type 1 is sentence, 2 conversation and 3 topic; any other
                            // type leaves the tap without effect.
                            switch (lessonModel.skills[position].type) {
                                case 1:
                                    openSentenceSpeaking(position);
                                    break;
                                case 2:
                                    openConversationSpeaking(position);
                                    break;
                                case 3:
                                    openTopicSpeaking(position);
                                    break;
                            }
                        } else {
                            baseActivity.showToast(Texts.errorConnection());
                        }
                    }
                } else if (lessonModel.skills[position].skillKey.equals("me")) {
                    if (baseActivity != null) {
                        if (NetworkManager.internetConnected) {
                            // The picker receives the lesson key and the skill image link after
                            // LinkGenerator.polishLink.
                            intent(SelectSkillFragment.newInstance(lessonModel.key, LinkGenerator.polishLink(lessonModel.skills[position].image)));
                        } else {
                            baseActivity.showToast(Texts.errorConnection());
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by the click handler and onPermissionResult, both of which pass the index derived
     * from lastClicked.
     */
    private void openSentenceSpeaking(int position) {
        SentenceSpeakingFragment sentenceSpeakingFragment = new SentenceSpeakingFragment();
        intent(sentenceSpeakingFragment.setLesson(lessonModel, lessonModel.skills[position]));
    }

    private void openConversationSpeaking(int position) {
        ConversationSpeakingFragment conversationSpeakingFragment = new ConversationSpeakingFragment();
        intent(conversationSpeakingFragment.setLesson(lessonModel, lessonModel.skills[position]));
    }

    /**
     * Same as the other speaking openers, with an extra false argument for the topic screen.
     */
    private void openTopicSpeaking(int position) {
        TopicSpeakingFragment topicSpeakingFragment = new TopicSpeakingFragment();
        intent(topicSpeakingFragment.setLesson(lessonModel, lessonModel.skills[position], false));
    }

    /**
     * Resets the account key model right after showing the dialog that onViewFragmentCreate built
     * from it.
     */
    private static void showGeneralDialog(GeneralDialog dialog, FragmentManager fm) {
        dialog.show(fm, null);
        AccountManager.getKeyModel().reset();
    }

    /**
     * Shown on the activity's fragment manager; askToRate is the only caller here.
     */
    private void showRateDialog() {
        RateDialog.newInstance().show(baseActivity.getFM(), null);
    }

    /**
     * Must run after a skill tap, since the index comes from lastClicked. Emits "useKeyLesson"
     * with the lesson key and the skill key plus "k", so grammar "g" sends "gk"; the reply goes to
     * onUsesKey.
     */
    private void requestServer() {
        int position = Math.max(lastClicked - 24, 0);
        String keySkill = lessonModel.skills[position].skillKey + "k";
        EmitManager.getInstance(baseActivity).emit("useKeyLesson", 0, onUsesKey, lessonModel.key, keySkill);
    }

    /**
     * Handles the server reply to a key spend and updates both the model and the already built
     * views.
     */
    private RequestListener onUsesKey = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // The UI work is posted to AppLoader.handler, the handler this class uses for all of
            // its delayed view work.
            AppLoader.handler.post(() -> {
                baseActivity.dismissProgressDialog();
                int position = Math.max(lastClicked - 24, 0);
                // Setting key to 1 makes later taps pass the key <= 0 lock check in
                // handleSkillClick for this skill.
                lessonModel.skills[position].key = 1;
                ImageView imgSkill;
                TextView txtSkill;
                // The local key count drops by one before the counter text is redrawn.
                AccountManager.setCountOfKeys(AccountManager.getCountOfKeys() - 1);
                txtKeyNumber.animate().alpha(0).setDuration(130);
                // The counter fades and slides up 30, and at the end takes the new count, jumps to
                // 30 below and slides back to 0 while fading in; clearing the listener stops the
                // second animation's end from restarting the cycle.
                txtKeyNumber.animate().translationY(-30).setDuration(140).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                        txtKeyNumber.setTranslationY(30);
                        txtKeyNumber.animate().alpha(1).setDuration(130);
                        txtKeyNumber.animate().translationY(0).setDuration(140).setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    // The main screen, found by the tag "MainFragment", has its key counter set to
                    // the same new count.
                    MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
                    if (mainFragment != null)
                        mainFragment.txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
                }

                // Skill texts sit at image id + 976, rate images at image id + 70
                imgSkill = parent.findViewById(lastClicked);
                // Removes the grayscale filter that a locked card received when the view was
                // built.
                imgSkill.setColorFilter(null);
                // The text id is the image id plus 976, e.g. skill 2 has image 26 and text 1002,
                // i.e. i + 1000.
                txtSkill = parent.findViewById(lastClicked + 976);
                txtSkill.setTextColor(Utils.getSkillColor(lessonModel.skills[position].skillKey));
                // Records the spent key in the local database under level, lesson and skill key.
                HamyarDatabase.getInstance().useKey(lessonModel.level, lessonModel.lesson, lessonModel.skills[position].skillKey);

                // The marker now takes the unlocked form: a rated skill shows the rate animation
                // at frame 100, a skill without rating the arrow, and a ratable but unrated skill
                // the round check background. The last two fetch the view by image id plus 70,
                // i.e. i + 94.
                if (lessonModel.skills[position].rate > 0) {
                    rateImages[position].setBackground(null);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
                    params.height = Theme.depricatedAf(110);
                    params.width = Theme.depricatedAf(110);
                    params.rightMargin = Theme.depricatedAf(50);
                    rateImages[position].setLayoutParams(params);
                    rateImages[position].setAnimation(R.raw.lesson_rate);
                    rateImages[position].setFrame(100);
                } else if (!lessonModel.skills[position].hasRating) {
                    rateImages[position] = parent.findViewById(lastClicked + 70);
                    rateImages[position].setImageResource(R.drawable.ic_arrow1_right);
                    rateImages[position].setColorFilter(Colors.homeLevel());
                    ConstraintLayout.LayoutParams params = Param.consParam(
                            Dimen.depricatedM32, Dimen.depricatedM32,
                            imgSkill.getId(), -1,
                            imgSkill.getId(), imgSkill.getId(), -1, -1,
                            Theme.depricatedAf(70), -1);
                    rateImages[position].setLayoutParams(params);
                } else {
                    rateImages[position] = parent.findViewById(lastClicked + 70);
                    rateImages[position].setImageResource(0);
                    rateImages[position].setColorFilter(Colors.white());
                    rateImages[position].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1250), Theme.depricatedAf(1250), Colors.checkIconBackground()));
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
                    params.width = Theme.depricatedAf(60);
                    params.height = Theme.depricatedAf(60);
                    params.rightMargin = Theme.depricatedAf(77);
                    rateImages[position].setLayoutParams(params);
                }

                // Lets the owner update its own copy of the lesson once a key unlocks a skill.
                if (onUpdateLessonListener != null)
                    onUpdateLessonListener.onUsesKey(lessonModel.level, lessonModel.lesson, lessonModel.skills[position].skillKey);
            });
        }

        // Runs without posting to the handler: hides the progress dialog and shows the connection
        // error toast.
        @Override
        public void onFailure() {
            baseActivity.dismissProgressDialog();
            baseActivity.showToast(Texts.errorConnection());
        }
    };

    /**
     * When feedback is allowed, the rate dialog opens one second later.
     */
    public void askToRate() {
        if (AccountManager.isFeedbackAllowed()) {
            AppLoader.handler.postDelayed(() -> {
                showRateDialog();
            }, 1000);
        }
    }

    /**
     * An empty grantResults array counts as granted here, since denial is read only from a present
     * first entry. The index comes from lastClicked, so the speaking screen that opens is the one
     * tapped before the request.
     */
    @Override
    public void onPermissionResult(int code, String[] permissions, int[] grantResults) {
        int position = Math.max(lastClicked - 24, 0);
        if (code == PERMISSION_RECORDING) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                if (baseActivity.getFM() != null) {
                    AppLoader.handler.post(() -> openSentenceSpeaking(position));
                }
            }
        } else if (code == 11102) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                if (baseActivity.getFM() != null) {
                    AppLoader.handler.post(() -> openConversationSpeaking(position));
                }
            }
        } else if (code == 11103) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                baseActivity.showToast(Texts.errorPermissionRecord());
            } else {
                AppLoader.handler.post(() -> openTopicSpeaking(position));
            }
        }
    }

    /**
     * Clears the static ParentExam counters and typed text before pushing, so the next skill
     * screen starts from zero correct, incorrect and total questions; every skill screen here is
     * opened through this method.
     */
    public void intent(BaseFragment newFragment) {
        ParentExam.numberCorrect = 0;
        ParentExam.numberIncorrect = 0;
        ParentExam.typingComplete = "";
        ParentExam.numberAllQuestion = 0;
        baseActivity.pushFragment(newFragment, null);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Reapplies the dark status bar whenever the fragment becomes visible again.
        if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    /**
     * Builds the whole tree into parent. Without a lesson it pops the screen and returns null.
     */
    @Override
    public ConstraintLayout onViewFragmentCreate() {
        if (lessonModel == null) {
            baseActivity.popFragment(true);
            return null;
        }

        int midMargin = Dimen.depricatedM24;

        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        parent.setBackgroundColor(backgroundColor);
        // The minimum height is the screen height, so the background covers the screen even with
        // few skills.
        parent.setMinimumHeight(AppLoader.heightScreen);

        imgBack = new ImageView(baseActivity);
        // View ids are fixed numbers: back 20, key counter 22 and 11, titles 10 and 16, time row
        // 17, progress 23, and the key layout 85. Skill images take 24 upward, their texts 1000
        // upward and their markers 94 upward.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.arrow_left_light);
        imgBack.setColorFilter(Colors.white());
        // Gives the back button a hover selector background.
        ImageStyler.setSelectorBackground(
                100,
                Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100),
                imgBack);
        imgBack.setOnClickListener(onClickListener);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20),
                Theme.depricatedAf(20), Theme.depricatedAf(20));
        ConstraintLayout.LayoutParams backParam = Param.consParam(
                Theme.depricatedAf(110), Theme.depricatedAf(110),
                0, 0, -1, -1, midMargin, Theme.depricatedAf(25), -1, -1);
        parent.addView(imgBack, backParam);


        // The key layout exists only without a subscription and with keys enabled; parentKeyId
        // becomes 85 so handleSkillClick can match taps on it.
        if (!AccountManager.getSubscriptionModel().hasSubscribed() && FeatureManager.isKeyEnabled()) {

            parentKeyId = 85;
            ConstraintLayout layoutKey = new ConstraintLayout(baseActivity);
            layoutKey.setId(parentKeyId);
            layoutKey.setOnClickListener(onClickListener);
            layoutKey.setPadding(Dimen.depricatedM10, Theme.depricatedAf(20), Dimen.depricatedM8, Theme.depricatedAf(20));
            layoutKey.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Color.parseColor(Colors.blackTxtCode())));
            ConstraintLayout.LayoutParams orderParam = Param.consParam(
                    -2, -2,
                    imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, Theme.depricatedAf(45), -1);
            parent.addView(layoutKey, orderParam);

            ImageView imgKey = new ImageView(baseActivity);
            imgKey.setId(22);
            imgKey.setImageResource(R.drawable.ic_key_home);
            ConstraintLayout.LayoutParams param = Param.consParam(Dimen.depricatedM32, Dimen.depricatedM32, 0, -1, 0, 0, -1, -1, -1, -1);
            layoutKey.addView(imgKey, param);

            txtKeyNumber = new TextView(baseActivity);
            txtKeyNumber.setId(11);
            txtKeyNumber.setTypeface(txtKeyNumber.getTypeface(), Typeface.BOLD);
            txtKeyNumber.setText(String.valueOf(AccountManager.getCountOfKeys()));
            txtKeyNumber.setTextColor(Colors.keyNumber());
            txtKeyNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            txtKeyNumber.setGravity(Gravity.CENTER);
            param = Param.consParam(
                    -2, -2,
                    0, 0, -imgKey.getId(), 0, -1, -1, Theme.depricatedAf(13), -1);
            layoutKey.addView(txtKeyNumber, param);
        }

        // Hint read state is stored per lesson under ShPKey.getLessonHintShPk.
        isHintRead = AppLoader.sharedPreferences.getBoolean(ShPKey.getLessonHintShPk(lessonModel), false);

        imgHint = new ImageView(baseActivity);
        imgHint.setImageResource(isHintRead ? R.drawable.ic_hint_off : R.drawable.ic_hint_on);
        imgHint.setOnClickListener(onClickListener);
        // When keys are enabled but the user is subscribed, parentKeyId is still 0, so both
        // choices pass 0.
        ConstraintLayout.LayoutParams hintParam = Param.consParam(
                Theme.depricatedAf(75), Theme.depricatedAf(75),
                imgBack.getId(), -1, FeatureManager.isKeyEnabled() ? -parentKeyId : 0, imgBack.getId(), -1, -1, Theme.depricatedAf(45), -1);
        // The hint is added only when the lesson has tip text; the view is still created so the id
        // check in handleSkillClick has an object to compare.
        if (!lessonModel.point.isEmpty()) {
            parent.addView(imgHint, hintParam);
        }

        TextView txtPoints = new TextView(baseActivity);
        txtPoints.setId(10);
        // The header reads txtLesson followed by the lesson number, e.g. lesson 3 gives txtLesson
        // plus " 3".
        txtPoints.setText(txtLesson + " " + lessonModel.lesson);
        txtPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtPoints.setTextColor(Colors.white());
        txtPoints.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtPoints.setLineSpacing(Theme.depricatedAf(4), 1f);
        ConstraintLayout.LayoutParams pointParam = Param.consParam(-2, -2, (-imgBack.getId()), 0, -1, -1, Theme.depricatedAf(45), midMargin, -1, -1);
        parent.addView(txtPoints, pointParam);

        TextView txtLessonName = new TextView(baseActivity);
        txtLessonName.setText(lessonModel.name);
        txtLessonName.setId(16);
        txtLessonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        txtLessonName.setTextColor(Colors.gray1());
        txtLessonName.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        txtLessonName.setLineSpacing(Theme.depricatedAf(4), 1f);
        ConstraintLayout.LayoutParams txtLessonParam = Param.consParam(
                -2, -2,
                -txtPoints.getId(), txtPoints.getId(), -1, -1, Dimen.depricatedM8, -1, -1, -1);
        parent.addView(txtLessonName, txtLessonParam);

        ConstraintLayout layoutTime = new ConstraintLayout(baseActivity);
        layoutTime.setId(17);
        // The time row sits under the lesson name, or under the title when the name is blank after
        // trimming.
        ConstraintLayout.LayoutParams param = Param.consParam(-2, -2,
                -1, -1,
                0, lessonModel.name.trim().equals("") ? txtPoints.getId() : txtLessonName.getId(), -1, -1
                , Theme.depricatedAf(45), -1);
        parent.addView(layoutTime, param);

        ImageView imgRest = new ImageView(baseActivity);
        imgRest.setImageResource(R.drawable.ic_time);
        imgRest.setColorFilter(Colors.gray1());
        imgRest.setId(18);
        ConstraintLayout.LayoutParams imgParam = Param.consParam(
                Theme.depricatedAf(45), Theme.depricatedAf(45),
                0, 0, -1, 0, -1, -1, -1, -1);
        layoutTime.addView(imgRest, imgParam);

        // Sums all skill durations, e.g. 5, 7 and 10 give 22 minutes.
        int totalDuration = 0;
        for (int i = 0; i < lessonModel.skills.length; i++)
            totalDuration += lessonModel.skills[i].duration;

        TextView txtRate = new TextView(baseActivity);
        txtRate.setText(String.valueOf(AccountManager.getCountOfKeys()));
        txtRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedM16);
        txtRate.setTypeface(AppLoader.fontFamily500);
        // The final text is the total duration followed by the minute label.
        txtRate.setText(totalDuration + " " + Texts.minute());
        txtRate.setTextColor(Colors.gray1());
        ConstraintLayout.LayoutParams ptxtParam = Param.consParam(
                -2, -2, imgRest.getId(), -imgRest.getId(), 0, imgRest.getId(), -1, Dimen.depricatedM4, -1, -1);
        layoutTime.addView(txtRate, ptxtParam);


        // Sized to the skill count; the loop below fills one marker per skill.
        rateImages = new LottieAnimationView[lessonModel.skills.length];

        // Lesson progress from the skill rates
        progressBar = new ProgressBar(baseActivity, null,
                android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(23);
        // Rates are scaled by 30, e.g. maximum 6 and sum 2 give max 180 and progress 60, so the
        // one-step animation in animateRateImage passes through many intermediate values instead
        // of jumping.
        progressBar.setMax(lessonModel.maximumRate() * 30);
        progressBar.setProgress(lessonModel.sumOfRates() * 30);
        progressBar.setProgressDrawable(baseActivity.getResources().getDrawable(R.drawable.drawable_progressbar_season_dark, null));
        ConstraintLayout.LayoutParams progressParam = Param.consParam(
                0, Theme.depricatedAf(13),
                -layoutTime.getId(), 0, 0, -1, Theme.depricatedAf(30), Theme.depricatedAf(45), Theme.depricatedAf(45), -1);
        parent.addView(progressBar, progressParam);

        ConstraintLayout layoutBGSkills = new ConstraintLayout(baseActivity);
        // Rounded container that holds the blurred background image and the scrolling skill list.
        layoutBGSkills.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(80), 0, Colors.tintSkill()));

        ShapeableImageView imgBG = new ShapeableImageView(baseActivity);
        imgBG.setScaleType(ImageView.ScaleType.FIT_XY);
        // The lesson background is loaded blurred with high priority and then tinted with the same
        // color as the container.
        ImageLoader.load(
                baseActivity,
                LinkGenerator.polishLink(lessonModel.background))
                .into(imgBG)
                .highPriority()
                .blur()
                .start();
        imgBG.setColorFilter(Colors.tintSkill());
        imgBG.setShapeAppearanceModel(Theme.createShapeModel(Theme.depricatedAf(80), Theme.depricatedAf(80), 0, 0));
        ConstraintLayout.LayoutParams params = Param.consParam(0, 0, 0, 0, 0, 0);
        layoutBGSkills.addView(imgBG, params);

        params = Param.consParam(-1, 0, -progressBar.getId(), 0, 0, 0, Theme.depricatedAf(70), -1, -1, -1);
        parent.addView(layoutBGSkills, params);


        // A zero bottom strength keeps only the top edge faded while scrolling.
        ScrollView scrollView = new ScrollView(baseActivity) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0f;
            }
        };
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(Theme.depricatedAf(30));
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        params = Param.consParam(0, 0, 0, 0, 0, 0, Theme.depricatedAf(72), 0, 0, 0);
        layoutBGSkills.addView(scrollView, params);

        ConstraintLayout layoutSkills = new ConstraintLayout(baseActivity);
        layoutSkills.setPadding(0, 0, 0, Dimen.depricatedM32);
        scrollView.addView(layoutSkills);

        // One card, title and marker per skill, using the same lock rule as the key branch in
        // handleSkillClick.
        for (int i = 0; i < lessonModel.skills.length; i++) {

            boolean unlocked = true;
            // A skill counts as locked only when the app is not free, the skill is not free, and
            // either there is no subscription with no key used on it or the level is not
            // permitted.
            if (!FeatureManager.isAppFree() && !lessonModel.skills[i].isFree) {
                if (
                        (!AccountManager.getSubscriptionModel().hasSubscribed() && (lessonModel.skills[i].key <= 0)) || !levelPermission
                ) {
                    unlocked = false;
                }
            }

            ShapeableImageView imgSkillItem = new ShapeableImageView(baseActivity);

            // Id i + 24 matches the id minus 24 used to find the skill on click.
            imgSkillItem.setId(i + 24);
            imgSkillItem.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            // The content description holds the skill index as text.
            imgSkillItem.setContentDescription(String.valueOf(i));
            imgSkillItem.setScaleType(ImageView.ScaleType.FIT_XY);
            imgSkillItem.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), 0, 0));
            ImageLoader.load(
                    baseActivity,
                    LinkGenerator.polishLink(lessonModel.skills[i].image))
                    .highPriority()
                    .into(imgSkillItem)
                    .start();

            imgSkillItem.setOnClickListener(onClickListener);
            // The first card is constrained to the top; each later one refers to the previous
            // card's id i + 23, e.g. card 3 refers to 26.
            params = Param.consParam(
                    0, Theme.depricatedAf(222),
                    i == 0 ? 0 : -(i + 23), 0, 0, -1, Theme.depricatedAf(28), Theme.depricatedAf(45), Theme.depricatedAf(45), -1);

            layoutSkills.addView(imgSkillItem, params);

            TextView txtSkillItem = new TextView(baseActivity);
            // Id i + 1000 is what onUsesKey reaches by adding 976 to the image id.
            txtSkillItem.setId(i + 1000);
            txtSkillItem.setText(lessonModel.skills[i].name);

            // Titles are gray only for locked skills of users without a subscription; otherwise
            // they use the skill's color.
            if (!unlocked && !AccountManager.getSubscriptionModel().hasSubscribed()) {
                txtSkillItem.setTextColor(Colors.gray1());
            } else {
                txtSkillItem.setTextColor(Utils.getSkillColor(lessonModel.skills[i].skillKey));
            }

            txtSkillItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(42));
            txtSkillItem.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
            // The title's left margin is 20 percent of the screen width minus both side margins,
            // plus one side margin.
            params = Param.consParam(
                    -2, -2,
                    imgSkillItem.getId(), imgSkillItem.getId(),
                    -1, imgSkillItem.getId(), -1,
                    (int) (((AppLoader.widthScreen - (Theme.depricatedAf(45)) * 2) * 20) / 100) + (Theme.depricatedAf(45)),
                    -1, -1);
            layoutSkills.addView(txtSkillItem, params);


            rateImages[i] = new LottieAnimationView(baseActivity);
            // Marker id is image id plus 70, i.e. i + 94, the id onUsesKey looks up.
            rateImages[i].setId(imgSkillItem.getId() + 70);

            // Unlocked markers: a rated skill shows the rate animation at frame 100, an unrated
            // ratable one a round check background, and one without rating an arrow.
            if (unlocked) {
                if (lessonModel.skills[i].hasRating) {
                    rateImages[i].setColorFilter(Colors.white());
                    if (lessonModel.skills[i].rate > 0) {
                        rateImages[i].setAnimation(R.raw.lesson_rate);
                        rateImages[i].setFrame(100);
                        params = Param.consParam(
                                Theme.depricatedAf(110), Theme.depricatedAf(110),
                                imgSkillItem.getId(), -1, imgSkillItem.getId(), imgSkillItem.getId(), -1, -1, Theme.depricatedAf(50), -1);
                        layoutSkills.addView(rateImages[i], params);
                    } else {
                        rateImages[i].setBackground(Theme.createRoundDrawable(Theme.depricatedAf(1250), Theme.depricatedAf(1250), Colors.checkIconBackground()));
                        params = Param.consParam(
                                Theme.depricatedAf(60), Theme.depricatedAf(60),
                                imgSkillItem.getId(), -1, imgSkillItem.getId(), imgSkillItem.getId(), -1, -1, Theme.depricatedAf(77), -1);
                        layoutSkills.addView(rateImages[i], params);
                    }
                } else {
                    rateImages[i].setImageResource(R.drawable.ic_arrow1_right);
                    rateImages[i].setColorFilter(Colors.homeLevel());
                    params = Param.consParam(
                            Dimen.depricatedM32, Dimen.depricatedM32,
                            imgSkillItem.getId(), -1, imgSkillItem.getId(), imgSkillItem.getId(), -1, -1, Theme.depricatedAf(70), -1);
                    layoutSkills.addView(rateImages[i], params);
                }
            } else {
                // Locked markers show a lock; without a subscription the card is also desaturated
                // and the lock gets the wider right margin.
                rateImages[i].setImageResource(R.drawable.ic_lock);
                rateImages[i].setColorFilter(Colors.gray12());
                if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    imgSkillItem.setColorFilter(filter);
                }

                params = Param.consParam(
                        Theme.depricatedAf(70), Theme.depricatedAf(70),
                        imgSkillItem.getId(), -1, imgSkillItem.getId(), imgSkillItem.getId(), -1, -1, !AccountManager.getSubscriptionModel().hasSubscribed() ? Theme.depricatedAf(77) : Theme.depricatedAf(51), -1);

                layoutSkills.addView(rateImages[i], params);

            }
        }


        // A key dialog built from the current key model is shown 500 ms after the view is built,
        // when both the dialog and a fragment manager exist.
        GeneralDialog dialog = KeyDialogFactory.createKeyDialog(AccountManager.getKeyModel(), baseActivity);
        FragmentManager fm = baseActivity.getFM();
        if (dialog != null && fm != null)
            AppLoader.handler.postDelayed(() -> showGeneralDialog(dialog, fm), 500);

        return parent;
    }

    /**
     * Waits 750 ms before running the rate animation for the given skill.
     */
    private void increaseProgress(int position) {
        AppLoader.handler.postDelayed(() -> animateRateImage(position), 750);
    }

    /**
     * Turns the marker into the rate animation and plays it from frame 0 at 1.7x speed. The
     * progress bar animates to the next multiple of 30: from 60 it goes to 90, and from 75 also to
     * 90 (75 / 30 = 2, plus 1, times 30); auto-cancel stops an earlier progress animation on the
     * bar.
     */
    private void animateRateImage(int position) {
        rateImages[position].setBackground(null);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rateImages[position].getLayoutParams();
        params.height = Theme.depricatedAf(110);
        params.width = Theme.depricatedAf(110);
        params.rightMargin = Theme.depricatedAf(50);
        rateImages[position].setLayoutParams(params);
        rateImages[position].setAnimation(R.raw.lesson_rate);
        rateImages[position].setFrame(0);
        rateImages[position].setSpeed(1.7f);
        rateImages[position].playAnimation();

        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), (progressBar.getProgress() / 30 + 1) * 30);
        progressAnimator.setDuration(500);
        progressAnimator.setAutoCancel(true);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Finds the first skill with the given key; an unknown key does nothing. The animation runs
     * only when that skill had no rate yet or the lesson number is 0.
     */
    public void increaseRate(String skillKey) {
        int position = -1;
        for (int i = 0; i < lessonModel.skills.length; i++) {
            if (lessonModel.skills[i].skillKey.equals(skillKey)) {
                position = i;
                break;
            }
        }
        if (position == -1)
            return;

        if (lessonModel.skills[position].rate == 0 || lessonModel.lesson == 0)
            increaseProgress(position);
    }

    /**
     * Forwards to the home screen inside the main fragment, using the course level at index 0 and
     * lesson 0.
     */
    public void increaseRateForZeroInMain(String skillKey) {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            MainFragment mainFragment = (MainFragment) fm.findFragmentByTag("MainFragment");
            if (mainFragment != null)
                mainFragment.homeFragment.increaseRate(TargetManager.getCourseLevel(0), 0, skillKey);
        }
    }

    /**
     * Must be called before the view is built. Level permission holds when the lesson's level
     * index is not above the current course level index, e.g. 2 against 3 is allowed and 4 against
     * 3 is not.
     */
    public void setLessonInfo(LessonModel lessonModel, String txtLesson) {
        this.lessonModel = lessonModel;
        this.txtLesson = txtLesson;

        int levelIndex = TargetManager.getCourseLevelIndex(lessonModel.level);
        int targetIndex = TargetManager.getCurrentCourseLevelIndex();

        levelPermission = levelIndex <= targetIndex;
    }

    public void setOnUpdateLessonListener(OnUpdateLessonListener onUpdateLessonListener) {
        this.onUpdateLessonListener = onUpdateLessonListener;
    }

    /**
     * Depends on lastClicked from the preceding tap; the progress dialog is dismissed by either
     * onUsesKey callback.
     */
    public void usesKey() {
        this.baseActivity.showProgressDialog();
        requestServer();
    }
}
