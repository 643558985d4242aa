/*
 * Builds and runs the screen for one lesson: a layout made in code with one button per skill (five
 * skills, or two parts for lesson zero), each with a lock or progress mark, and a progress bar
 * worth 30 per skill. setLessonInfo must run before the view is built, because
 * onViewFragmentCreate reads the lesson and the stored level check. Taps go through onClick, which
 * debounces, checks level and keys, then opens the matching screen through intent, or asks for
 * microphone access whose answer comes back in onPermissionResult. Spending a key runs
 * LockSkillDialog, onUses, usesKey and requestServer, with this class as the Retrofit callback;
 * onResponse then redraws that skill as open and records the key. Views are found again by fixed
 * ids: for skill index i, the button is 24+i, the label 1000+i and the mark 94+i.
 */
package brarera.learn.english.fragment.skill;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Colors.*;
import static brarera.learn.english.staticField.Dimen.*;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.Utils;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.dialog.fragment.ErrorGoogleDialog;
import brarera.learn.english.dialog.fragment.ErrorPlacementDialog;
import brarera.learn.english.dialog.fragment.LockSkillDialog;
import brarera.learn.english.dialog.fragment.PointDialog;
import brarera.learn.english.dialog.fragment.ReceiveKeyDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.signIn.SignInManagerFragment;
import brarera.learn.english.fragment.skill.speaking.Speaking1Fragment;
import brarera.learn.english.fragment.skill.speaking.Speaking2Fragment;
import brarera.learn.english.fragment.skill.speaking.Speaking3Fragment;
import brarera.learn.english.fragment.skill.vocab.ParentVocabFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.listener.OnUpdateLessonListener;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.HamyarText;

import k1.DismissDialogListener;

import n0.e_2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every view it creates, as the Retrofit callback for the key
 * request, and as the listener that LockSkillDialog calls when the user chooses to spend a key.
 */
public class SkillFragment extends BaseFragment implements View.OnClickListener, Callback<String>, LockSkillDialog.OnUsesKey {

    /**
     * One-letter skill codes: increaseRete maps them to skill indexes 0 to 4, and the listening
     * code is passed to ExamFragment.
     */
    public static final String VOCAB_SKILL = "v";
    public static final String GRAMMAR_SKILL = "g";
    public static final String READING_SKILL = "r";
    public static final String LISTENING_SKILL = "l";
    public static final String SPECKING_SKILL = "s";


    /**
     * Key names sent to the server by requestServer and passed to AppLoader.sql and the update
     * listener once the server accepts the key.
     */
    public static final String GRAMMAR_KEY = "grammarKey";
    public static final String READING_KEY = "readingKey";
    public static final String LISTENING_KEY = "listeningKey";
    public static final String SPECKING_KEY = "speakingKey";

    /**
     * Base request code for the microphone permission; the low, mid and high level speaking
     * screens use this code, +1 and +2, so onPermissionResult knows which screen to open.
     */
    public static final int PERMISSION_RECORDING = 11101;


    /**
     * Label color for each skill index; it is filled only for normal lessons, and lesson zero
     * labels use a fixed color instead.
     */
    private int[] colors;
    /**
     * Completion flag per skill index, where a non-zero value means done; increaseProgress sets it
     * to 1.
     */
    private long[] rates;
    private ImageView imgBack, imgHint;
    private TextView txtKey;
    private ProgressBar progressBar;
    /**
     * Status mark per skill index, shown next to each button: a check animation, an empty circle
     * or a lock.
     */
    private e_2[] rateImages;
    private LessonModel lessonModel;
    private OnUpdateLessonListener onUpdateLessonListener;
    /**
     * levelPermission is true when the lesson's level index is not above the user's level;
     * isReadHint tells whether the hint was already opened for this lesson name.
     */
    private boolean levelPermission, isReadHint;
    /**
     * Unlock flag per skill index, where non-zero means open; index 0 (vocabulary) is always 1,
     * and lesson zero sets both parts to 1.
     */
    private int[] keys;
    /**
     * Debounce flag: onClick clears it and sets it again after 1000 ms, so taps inside that second
     * are ignored.
     */
    private boolean clickable = true;
    /**
     * Id of the last tapped view. usesKey, requestServer and onResponse turn it into a skill index
     * by subtracting 24.
     */
    private int lastClicked;

    public SkillFragment() {
    }

    /**
     * Shown when no speech recognizer is available; its action opens the Play Store page of the
     * Google app.
     */
    private void googleError() {
        ErrorGoogleDialog dialog = new ErrorGoogleDialog();
        dialog.setCallToAction(() -> ImportantIntent.openLink(getActivity(), "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"), "نصب", "برای دسترسی به این بخش باید برنامه گوگل را نصب کنید");
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Marks the skill as done right away, so a second call through increaseRete is skipped even
     * during the 750 ms delay. It then swaps the mark for a larger check animation that plays from
     * frame 0 at 1.7 times speed.
     */
    private void increaseProgress(final int index) {
        rates[index] = 1;
        AppLoader.handlerCompile.postDelayed(() -> {
            rateImages[index].setBackground(null);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rateImages[index].getLayoutParams();
            params.height = params.width = s140;
            params.rightMargin = s55;
            rateImages[index].setLayoutParams(params);
            rateImages[index].setAnimation(R.raw.check_lottie);
            rateImages[index].setFrame(0);
            rateImages[index].setSpeed(1.7f);
            rateImages[index].e();

            // Moves the bar up to the next multiple of 30, one skill's share. From 60 it goes to
            // (60/30+1)*30 = 90; from 45 it goes to (1+1)*30 = 60.
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), (progressBar.getProgress() / 30 + 1) * 30);
            animation.setDuration(500);
            animation.setAutoCancel(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }, 750);
    }

    /**
     * Maps the tapped button to the key name to spend: 25 to 28 become grammar, reading, listening
     * and speaking. Vocabulary (24) falls through and sends nothing, since its key is always open.
     */
    private void requestServer() {
        switch (lastClicked - 24) {
            case 1:
                ApiClient.retrofitService.usesKey(AppLoader.account, Security.getSecurityCode(), GRAMMAR_KEY, lessonModel.level, lessonModel.number).enqueue(SkillFragment.this);
                break;
            case 2:
                ApiClient.retrofitService.usesKey(AppLoader.account, Security.getSecurityCode(), READING_KEY, lessonModel.level, lessonModel.number).enqueue(SkillFragment.this);
                break;
            case 3:
                ApiClient.retrofitService.usesKey(AppLoader.account, Security.getSecurityCode(), LISTENING_KEY, lessonModel.level, lessonModel.number).enqueue(SkillFragment.this);
                break;
            case 4:
                ApiClient.retrofitService.usesKey(AppLoader.account, Security.getSecurityCode(), SPECKING_KEY, lessonModel.level, lessonModel.number).enqueue(SkillFragment.this);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean isComeBack) {
        // Sets the black status bar again whenever this is called with false.
        if (!isComeBack)
            Theme.setUpStatusBar(activity, Colors.black, true);
    }

    @Override
    public void onClick(View v) {
        // Recorded before the debounce check, so even an ignored tap updates the id that usesKey
        // and onResponse read later.
        lastClicked = v.getId();

        if (!clickable)
            return;

        clickable = false;
        AppLoader.handlerCompile.postDelayed(() -> clickable = true, 1000);

        // The order of checks matters: back and hint always work; next, the level check blocks
        // every skill except vocabulary; next, without VIP, a skill whose key is 0 opens the lock
        // dialog; only then is the skill screen opened.
        if (lastClicked == imgBack.getId() && activity != null) {
            activity.popFragment(true);
        } else if (imgHint.getId() == v.getId()) {
            // On the first open the hint icon shrinks and turns to its "off" image. The preference
            // stored under the lesson name makes the next build of this screen start in that
            // state.
            if (!isReadHint) {
                imgHint.setScaleX(0.7f);
                imgHint.setScaleY(0.7f);
                ((ConstraintLayout.LayoutParams) imgHint.getLayoutParams()).topMargin = s50;
                imgHint.setImageResource(R.drawable.ic_turn_off_hint);
                AppLoader.editor.putBoolean(lessonModel.name, true).apply();
            }

            PointDialog dialog = new PointDialog();
            dialog.setUp(lessonModel.point);
            dialog.show(getChildFragmentManager(), null);
        } else if (!levelPermission && lastClicked != 24) {
            ErrorPlacementDialog dialog = new ErrorPlacementDialog(HamyarText.errorLowLevel(lessonModel.level));
            dialog.setCallToAction("بستن", new DismissDialogListener(dialog), Colors.greenDark);
            dialog.show(getChildFragmentManager(), null);
        } else if (AppLoader.vip == 0 && activity != null && keys[lastClicked - 24] == 0) {
            VipFragment.CALL_TO_ACTION = "lock lesson";
            LockSkillDialog dialog = new LockSkillDialog();
            dialog.setOnUsesKeyListener(this);
            dialog.show(activity.getSupportFragmentManager(), null);

        } else if (lastClicked == 24 && activity != null) {//vocab
            if (AppLoader.isConnect) {
                ParentVocabFragment fragment = new ParentVocabFragment();

                // Lesson zero uses the vocabulary screen for both of its parts, set to part 1 here
                // and part 2 in the grammar branch.
                if (lessonModel.number == 0)
                    fragment.setZeroLessonPart(activity, 1);

                fragment.setLessonInfo(lessonModel);
                intent(fragment);
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");

        } else if (lastClicked == 25 && activity != null) {//grammar
            if (AppLoader.isConnect) {
                if (lessonModel.number == 0) {
                    ParentVocabFragment fragment = new ParentVocabFragment();
                    fragment.setZeroLessonPart(activity, 2);
                    fragment.setLessonInfo(lessonModel);
                    intent(fragment);
                } else {
                    GrammarFragment grammarFragment = new GrammarFragment();
                    grammarFragment.setLessonModel(lessonModel);
                    intent(grammarFragment);
                }
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");

        } else if (lastClicked == 26 && activity != null) {//reading
            if (AppLoader.isConnect) {
                ReadingFragment fragment = new ReadingFragment();
                fragment.setLessonModel(lessonModel);
                intent(fragment);
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        } else if (lastClicked == 27 && activity != null) {//listening
            if (AppLoader.isConnect) {
                ExamFragment fragment = new ExamFragment();
                fragment.setUp(LISTENING_SKILL, lessonModel.level, lessonModel.number, 0, noColor, true);
                intent(fragment);
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        } else if (lastClicked == 28 && activity != null) {//speaking
            if (AppLoader.isConnect) {
                // The speaking screen depends on the lesson level: levels 0 and 1 use
                // Speaking1Fragment, levels 2 and 3 use Speaking2Fragment, and any other level
                // uses Speaking3Fragment.
                if (lessonModel.level.equals(Arrays.levels[0]) || lessonModel.level.equals(Arrays.levels[1])) {
                    //low level
                    if (23 <= AppLoader.mySDK && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // On API 23 and above the microphone must be granted first; the request
                        // code tells onPermissionResult to open Speaking1Fragment once access is
                        // granted.
                        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORDING);
                    } else {
                        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
                            Speaking1Fragment fragment = new Speaking1Fragment();
                            intent(fragment.setLesson(lessonModel));
                        } else
                            googleError();
                    }
                } else if (lessonModel.level.equals(Arrays.levels[2]) || lessonModel.level.equals(Arrays.levels[3])) {
                    //mid level

                    if (23 <= AppLoader.mySDK && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Request code +1 tells onPermissionResult to open Speaking2Fragment after
                        // access is granted.
                        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORDING + 1);
                    } else {
                        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
                            Speaking2Fragment fragment = new Speaking2Fragment();
                            intent(fragment.setLesson(lessonModel));
                        } else
                            googleError();
                    }

                } else {
                    //high level
                    if (23 <= AppLoader.mySDK && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Request code +2 tells onPermissionResult to open Speaking3Fragment after
                        // access is granted.
                        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORDING + 2);
                    } else {

                        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
                            Speaking3Fragment fragment = new Speaking3Fragment();
                            intent(fragment.setLesson(lessonModel.level, lessonModel.number, false));
                        } else
                            googleError();
                    }

                }
            } else
                activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    /**
     * Every skill screen is opened through here. It first zeroes the shared static exam counters
     * and the vocabulary dialog flag, so the new screen does not start with the previous exam's
     * scores.
     */
    public void intent(BaseFragment fragment) {
        ParentExam.numberCorrect = 0;
        ParentExam.numberUnCorrect = 0;
        ParentExam.typingComplete = "";
        ParentExam.numberAllQuestion = 0;
        ParentVocabFragment.isDialogClosed = false;
        activity.pushFragment(fragment, null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Retries the same key request while online and AppLoader.request is below 3; starting
        // from 0, that allows three more attempts before giving up.
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request = AppLoader.request + 1;
            requestServer();
        } else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The progress dialog opened in usesKey is closed on every response, even an empty one.
        activity.dismissProgressDialog();

        if (response.body() == null) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            return;
        }

        String result = response.body();
        // The result is passed to Security.analyzeResult first. The literal "r" then leads to
        // Security.restApplication and not to the unlock.
        Security.analyzeResult(result);

        if (result.equals("r")) {
            Security.restApplication(activity);
        } else {
            // Spends one key from the global count and shows the new count both here and on the
            // main screen, found by its "main fragment" tag. txtKey exists only when AppLoader.vip
            // is 0, which is also the only case in which onClick shows the lock dialog.
            --AppLoader.numberKeys;

            txtKey.setText(String.valueOf(AppLoader.numberKeys));
            MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");
            if (fragment != null)
                fragment.txtKey.setText(String.valueOf(AppLoader.numberKeys));


            ((ImageView) parent.findViewById(lastClicked)).setColorFilter(null);
            ((TextView) parent.findViewById(lastClicked + 1000 - 24)).setTextColor(colors[lastClicked - 24]);

            // Finds the skill's views by their fixed ids. For grammar (button 25) the index is 1,
            // the label is 25+1000-24 = 1001 and the mark is 25+70 = 95; the mark is then restyled
            // as the empty grey circle of an open, unfinished skill.
            rateImages[lastClicked - 24] = parent.findViewById(lastClicked + 70);
            rateImages[lastClicked - 24].setImageResource(0);
            rateImages[lastClicked - 24].setColorFilter(white);
            rateImages[lastClicked - 24].setBackground(Theme.createRoundDrawable(s1250, s1250, gray200));
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rateImages[lastClicked - 24].getLayoutParams();
            params.height = params.width = s75;
            params.rightMargin = s86;
            params.bottomMargin = s20;
            rateImages[lastClicked - 24].setLayoutParams(params);

            // Stores the used key locally and tells the listener, so the lesson data outside this
            // screen shows the skill as open.
            switch (lastClicked - 24) {
                case 1:
                    AppLoader.sql.usesKeyForLesson(GRAMMAR_KEY, lessonModel.level, lessonModel.number);
                    onUpdateLessonListener.onUsesKey(GRAMMAR_KEY, lessonModel.level, lessonModel.number);
                    break;
                case 2:
                    AppLoader.sql.usesKeyForLesson(READING_KEY, lessonModel.level, lessonModel.number);
                    onUpdateLessonListener.onUsesKey(READING_KEY, lessonModel.level, lessonModel.number);
                    break;
                case 3:
                    AppLoader.sql.usesKeyForLesson(LISTENING_KEY, lessonModel.level, lessonModel.number);
                    onUpdateLessonListener.onUsesKey(LISTENING_KEY, lessonModel.level, lessonModel.number);
                    break;
                case 4:
                    AppLoader.sql.usesKeyForLesson(SPECKING_KEY, lessonModel.level, lessonModel.number);
                    onUpdateLessonListener.onUsesKey(SPECKING_KEY, lessonModel.level, lessonModel.number);
                    break;
            }
        }
    }

    @Override
    public void onPermissionResult(int code, String[] permissions, int[] grantResult) {
        // An empty grant array counts as a denial. On success the skill fragment is found by its
        // "skill" tag, and its lessonModel is used to open the speaking screen.
        if (code == PERMISSION_RECORDING) {
            // A denial or an empty grant array shows the toast.
            if (grantResult.length == 0 || grantResult[0] != PackageManager.PERMISSION_GRANTED)
                activity.showToast("برای دسترسی به این بخش باید این دسترسی را بدهید");
            else {
                SkillFragment fragment = (SkillFragment) activity.getSupportFragmentManager().findFragmentByTag("skill");
                if (SpeechRecognizer.isRecognitionAvailable(activity))
                    fragment.intent(new Speaking1Fragment().setLesson(fragment.lessonModel));
                else
                    googleError();
            }
        } else if (code == PERMISSION_RECORDING + 1) {
            if (grantResult.length == 0 || grantResult[0] != PackageManager.PERMISSION_GRANTED)
                activity.showToast("برای دسترسی به این بخش باید این دسترسی را بدهید");
            else {
                SkillFragment fragment = (SkillFragment) activity.getSupportFragmentManager().findFragmentByTag("skill");
                if (SpeechRecognizer.isRecognitionAvailable(activity))
                    fragment.intent(new Speaking2Fragment().setLesson(fragment.lessonModel));
                else
                    googleError();
            }
        } else if (code == PERMISSION_RECORDING + 2) {
            if (grantResult.length == 0 || grantResult[0] != PackageManager.PERMISSION_GRANTED)
                activity.showToast("برای دسترسی به این بخش باید این دسترسی را بدهید");
            else {
                // For the high-level code the fragment is taken from the activity's current
                // fragment, not looked up by tag.
                SkillFragment fragment = (SkillFragment) activity.getCurrentFragment();
                if (SpeechRecognizer.isRecognitionAvailable(activity))
                    fragment.intent(new Speaking3Fragment().setLesson(fragment.lessonModel.level, fragment.lessonModel.number, false));
                else
                    googleError();
            }

        }
    }

    @Override
    public void onUses() {
        usesKey();
    }

    /**
     * Turns a skill code into an index (v 0, g 1, r 2, l 3, s 4). It animates only while that
     * skill is still 0, so a skill completed again does not raise the bar twice.
     */
    public void increaseRete(String kind) {
        switch (kind) {
            case GRAMMAR_SKILL:
                if (rates[1] == 0)
                    increaseProgress(1);
                break;
            case READING_SKILL:
                if (rates[2] == 0)
                    increaseProgress(2);
                break;
            case LISTENING_SKILL:
                if (rates[3] == 0)
                    increaseProgress(3);
                break;
            case SPECKING_SKILL:
                if (rates[4] == 0)
                    increaseProgress(4);
                break;
            case VOCAB_SKILL:
                if (rates[0] == 0)
                    increaseProgress(0);
                break;
        }
    }

    /**
     * Sends the lesson-zero vocabulary completion to the main screen's home fragment. Nothing
     * happens if no fragment has the "main fragment" tag.
     */
    public void increaseRateForZeroInMain() {
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("main fragment");
        if (fragment != null)
            fragment.homeFragment.increaseRate(Arrays.levels[0], VOCAB_SKILL, 0);
    }

    /**
     * Must be called before the view is built. For example, a lesson at level index 2 and a user
     * at index 1 gives levelPermission false, which blocks every skill except vocabulary.
     */
    public void setLessonInfo(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        levelPermission = Utils.getIndexLevel(lessonModel.level) <= Utils.getIndexLevel(AppLoader.level);
    }

    public void setOnUpdateLessonListener(OnUpdateLessonListener onUpdateLessonListener) {
        this.onUpdateLessonListener = onUpdateLessonListener;
    }

    /**
     * Marks the skill unlocked in keys before the server answers, then shows the progress dialog
     * until onResponse or the final onFailure closes it.
     */
    public void usesKey() {
        keys[lastClicked - 24] = 1;
        activity.showProgressDialog();
        requestServer();
    }

    @Override
    public NestedScrollView onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.black, true);
        NestedScrollView scrollView = new NestedScrollView(activity);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setFillViewport(true);
        // parent fills the width and wraps its height, with the screen height as its minimum, so
        // short content still fills the scroll view.
        scrollView.addView(parent, -1, -2);
        parent.setMinimumHeight(AppLoader.heightScreen);

        ImageView imgBackground = new ImageView(activity);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance(activity).load(lessonModel.background, imgBackground, 3, true);
        imgBackground.setColorFilter(tint);
        parent.addView(imgBackground, Param.consParam(0, 0, 0, 0, 0, 0));

        imgBack = new ImageView(activity);
        // The fixed id 20 is used as an anchor by the lesson title, the key box and the hint icon.
        imgBack.setId(20);
        imgBack.setColorFilter(white);
        imgBack.setPadding(s35, s35, s35, s35);
        imgBack.setRotation(180);
        imgBack.setImageResource(R.drawable.ic_arrow);
        imgBack.setBackground(Theme.createRoundDrawable(radius, radius, whiteVeryLowOpacity));
        imgBack.setOnClickListener(this);
        parent.addView(imgBack, Param.consParam(s100, s100, 0, 0, -1, -1, s50, s35, -1, -1));

        // id of the key layout, used as a negative constraint for the hint icon
        int vipDistance = 0;
        // The key count box is added only without VIP. Its id 85 is kept in vipDistance, so the
        // hint icon is placed against the box when it exists.
        if (AppLoader.vip == 0) {
            vipDistance = 85;

            ConstraintLayout vipLayout = new ConstraintLayout(activity);
            vipLayout.setId(85);
            vipLayout.setBackground(Theme.createRoundDrawable(radius, radius, yellow500alpha));
            parent.addView(vipLayout, Param.consParam(s220, s100, imgBack.getId(), -1, 0, imgBack.getId(), -1, -1, s35, -1));

            ImageView imgKey = new ImageView(activity);
            imgKey.setImageResource(R.drawable.ic_key);
            vipLayout.addView(imgKey, Param.consParam(s80, s35, 0, 0, -1, 0, -1, s35, -1, -1));


            txtKey = new TextView(activity);
            txtKey.setText(String.valueOf(AppLoader.numberKeys));
            txtKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, s41);
            txtKey.setTypeface(AppLoader.regularTypeface);
            txtKey.setTextColor(white);
            vipLayout.addView(txtKey, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, 0, -1, -1, s35, -1));
        }

        // The hint icon is 80 px after it has been read and 120 px before, with a top margin to
        // match, so its state stays the same across visits.
        isReadHint = AppLoader.sharedPreferences.getBoolean(lessonModel.name, false);
        imgHint = new ImageView(activity);
        imgHint.setImageResource(isReadHint ? R.drawable.ic_turn_off_hint : R.drawable.ic_turn_on_hint);
        imgHint.setOnClickListener(this);
        parent.addView(imgHint, Param.consParam(isReadHint ? s80 : s120, isReadHint ? s80 : s120, 0, -1, -vipDistance, imgBack.getId(), !isReadHint ? s26 : s50, -1, s39, -1));


        TextView txtLesson = new TextView(activity);
        txtLesson.setId(10);
        // Two lines: "Lesson N", then the lesson name in grey at a smaller size.
        txtLesson.setText(Html.fromHtml("Lesson " + lessonModel.number + "<br>" + "<font color='#9E9E9E'><small><small>" + lessonModel.name + "</small></small></font>"));
        txtLesson.setTextSize(TypedValue.COMPLEX_UNIT_PX, s55);
        txtLesson.setTextColor(white);
        txtLesson.setTypeface(AppLoader.regularTypeface);
        txtLesson.setLineSpacing(s5, 1);
        parent.addView(txtLesson, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -imgBack.getId(), imgBack.getId(), -1, -1, s75, -1, -1, -1));

        ConstraintLayout timeLayout = new ConstraintLayout(activity);
        timeLayout.setId(30);
        timeLayout.setBackground(Theme.createRoundDrawable(radius, radius, grayShadow1));
        parent.addView(timeLayout, Param.consParam(s220, s110, txtLesson.getId(), -1, 0, txtLesson.getId(), -1, -1, s35, -1));


        ImageView imgTime = new ImageView(activity);
        imgTime.setImageResource(R.drawable.ic_time);
        timeLayout.addView(imgTime, Param.consParam(s41, s41, 0, 0, -1, 0, -1, s30, -1, -1));


        TextView txtTime = new TextView(activity);
        txtTime.setText(String.valueOf(AppLoader.numberKeys));
        txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, s35);
        txtTime.setTypeface(AppLoader.regularTypeface);
        // This second setText replaces the key count set above, so the label reads the lesson time
        // followed by "min", for example "15min".
        txtTime.setText(lessonModel.time + "min");
        txtTime.setTextColor(white);
        timeLayout.addView(txtTime, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, 0, -1, -1, s30, -1));

        // Lesson zero has two parts, both always unlocked. Whether each is done comes from the
        // "lesson zero passed 1/2" preferences, not from the lesson model.
        if (lessonModel.number == 0) {
            keys = new int[2];
            keys[0] = 1;
            keys[1] = 1;

            rates = new long[2];
            rates[0] = AppLoader.sharedPreferences.getBoolean("lesson zero passed 1", false) ? 1 : 0;
            rates[1] = AppLoader.sharedPreferences.getBoolean("lesson zero passed 2", false) ? 1 : 0;
        } else {
            keys = new int[]{1, lessonModel.grammarKey, lessonModel.readingKey, lessonModel.listeningKey, lessonModel.speakingKey};
            rates = new long[]{lessonModel.wordRate, lessonModel.grammarRate, lessonModel.readingRate, lessonModel.listeningRate, lessonModel.speakingRate};
            colors = new int[]{yellowDark, red600, blue, greenDark, paper};
        }

        int[] background = {R.drawable.back_s_word, R.drawable.back_s_grammar, R.drawable.back_s_reading, R.drawable.back_s_listening, R.drawable.back_s_speaking};

        // keys.length (2 or 5) sets the number of buttons, marks and progress slots.
        rateImages = new e_2[keys.length];

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(23);
        // 30 units per skill: five skills give a maximum of 150, and each finished skill adds 30.
        progressBar.setMax(keys.length * 30);
        progressBar.setSecondaryProgress(keys.length * 30);

        if (lessonModel.number == 0)
            progressBar.setProgress((int) ((rates[0] > 0 ? 1 : 0) + (rates[1] > 0 ? 1 : 0)) * 30);
        else
            progressBar.setProgress(lessonModel.sumStar() * 30);

        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(gray400));
        progressBar.setProgressTintList(ColorStateList.valueOf(progressGreen));
        parent.addView(progressBar, Param.consParam(0, WRAP_CONTENT, -timeLayout.getId(), txtLesson.getId(), 0, -1, s55, -1, s41, -1));

        // Each skill is open when the user has VIP or it is vocabulary and the level is allowed,
        // or when its key flag is non-zero.
        for (int i = 0; i < progressBar.getMax() / 30; i++) {
            // access to lesson
            boolean access;
            if ((AppLoader.vip > 0 || i == 0) && levelPermission)
                access = true;
            else if (keys[i] > 0)
                access = true;
            else
                access = false;


            ImageView imgButton = new ImageView(activity);
            // Ids 24+i identify the skill in onClick. Each button is tied to id 23+i, the view
            // before it: the progress bar for the first button, then the button above.
            imgButton.setId(i + 24);//vocab
            imgButton.setScaleType(ImageView.ScaleType.FIT_XY);
            imgButton.setBackground(Theme.createRoundSelectorDrawable(black10Op, noColor, 0, 0));
            // Both lesson-zero parts use the vocabulary background image.
            imgButton.setImageResource(lessonModel.number == 0 ? background[0] : background[i]);
            imgButton.setOnClickListener(this);
            parent.addView(imgButton, Param.consParam(0, s240, -(progressBar.getId() + i), progressBar.getId() + i, progressBar.getId() + i, -1, s30, -1, -1, -1));


            TextView txtSkill = new TextView(activity);
            txtSkill.setId(i + 1000);
            if (lessonModel.number == 0 && i == 0) {
                txtSkill.setText("Alphabet");
                txtSkill.setTextColor(yellowDark);
            } else if (lessonModel.number == 0 && i == 1) {
                txtSkill.setText("Digraph & Numbers");
                txtSkill.setTextColor(yellowDark);
            } else {
                txtSkill.setText(HamyarText.skills[i]);
                // A locked skill's label turns grey unless AppLoader.permission is non-zero.
                txtSkill.setTextColor(access || AppLoader.permission != 0 ? colors[i] : gray500);
            }
            txtSkill.setTextSize(TypedValue.COMPLEX_UNIT_PX, s45);
            // Style 1 is Typeface.BOLD.
            txtSkill.setTypeface(AppLoader.regularTypeface, 1);
            parent.addView(txtSkill, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgButton.getId(), imgButton.getId(), imgButton.getId(), imgButton.getId(), -1f, .25f));


            rateImages[i] = new e_2(activity);
            // Id 94+i lets onResponse find and restyle this mark after a key is spent.
            rateImages[i].setId(imgButton.getId() + 70);
            if (access) {
                rateImages[i].setColorFilter(Colors.white);
                // A finished skill shows the check animation fixed at frame 100; an open,
                // unfinished one shows an empty grey circle.
                if (rates[i] > 0) {
                    rateImages[i].setAnimation(R.raw.check_lottie);
                    rateImages[i].setFrame(100);
                    parent.addView(rateImages[i], Param.consParam(s140, s140, imgButton.getId(), -1, imgButton.getId(), imgButton.getId(), -1, -1, s55, -1));
                } else {
                    rateImages[i].setBackground(Theme.createRoundDrawable(s1250, s1250, Colors.gray200));
                    parent.addView(rateImages[i], Param.consParam(s75, s75, imgButton.getId(), -1, imgButton.getId(), imgButton.getId(), -1, -1, s86, -1));
                }
            } else {
                rateImages[i].setImageResource(R.drawable.ic_lock);

                // Locked buttons are shown in greyscale (saturation 0) only when
                // AppLoader.permission is 0.
                if (AppLoader.permission == 0) {
                    ColorMatrix matrix = new ColorMatrix();
                    matrix.setSaturation(0);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                    imgButton.setColorFilter(filter);
                }
                parent.addView(rateImages[i], Param.consParam(s100, s100, imgButton.getId(), -1, imgButton.getId(), imgButton.getId(), s26, -1, AppLoader.permission == 0 ? s75 : s55, -1));
            }
        }

        // Sets the finished-part check animations for lesson zero again, from the same preferences
        // used to fill rates.
        if (lessonModel.number == 0 && AppLoader.sharedPreferences.getBoolean("lesson zero passed 1", false)) {
            rateImages[0].setAnimation(R.raw.check_lottie);
            rateImages[0].setFrame(100);
        }

        if (lessonModel.number == 0 && AppLoader.sharedPreferences.getBoolean("lesson zero passed 2", false)) {
            rateImages[1].setAnimation(R.raw.check_lottie);
            rateImages[1].setFrame(100);
        }

        // Shows the received-key dialog 500 ms after the screen is built. numberReceiveKey is then
        // reset to 0, and since the check needs a non-zero value, the dialog is not shown again on
        // the next build.
        if (AppLoader.numberReceiveKey == AppLoader.baseGiveKey && AppLoader.numberReceiveKey != 0) {
            AppLoader.handlerCompile.postDelayed(() -> {
                new ReceiveKeyDialog().setNumberKey(AppLoader.numberReceiveKey).show(getChildFragmentManager(), "");
                AppLoader.numberReceiveKey = 0;
                SignInManagerFragment.baseGiveKey = false;
            }, 500);
        }

        return scrollView;
    }
}
