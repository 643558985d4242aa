/*
 * Shows the result of a speaking exercise. setResult must run before the view is built: it stores
 * the per-item results, the teacher's answer, the upload and profile links, and marks the lesson
 * passed when at least four items are true. onViewFragmentCreate then builds every view in code,
 * giving each a fixed id so later views can be positioned against it through Param.consParam. A
 * pass also records the rate locally and emits events. Clicks from try-again, back and the two
 * teacher prompts all reach onClick, which tells them apart by view id.
 */
package brarera.learn.english.ui.skill.speaking;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.FeatureManager;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.customView.VoicePlayerSeek;
import brarera.learn.english.ui.customView.flexbox.FlexboxManager;
import brarera.learn.english.ui.exam.ResultFragment;
import brarera.learn.english.ui.vip.VipFragment;

import java.util.HashMap;

public class SpeakingResultFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by setResult and never reset, so a fragment instance reports whichever pass state
     * its latest setResult produced.
     */
    private boolean isPassed = false;
    private FrameLayout parentTryAgain;
    /**
     * Maps each spoken item to whether it was judged correct; passed to Speaking3Adapter for
     * display and counted for the pass mark.
     */
    private HashMap<String, Boolean> hashMap;
    /**
     * link and profile hold generated URLs rather than the raw arguments; answer stays null when
     * there is no teacher reply, which selects the robot-prompt layout.
     */
    private String link, profile, answer, level;
    private VoicePlayerSeek voicePlayerSeek;
    private HamyarButton btnBack;
    private TextView txtDoNotLikeRobot, txtLetRealTeacher;
    private int lessonNumber;

    /**
     * Counts true entries to set isPassed: five items with four true pass, five with three true do
     * not. Fewer than four entries can never pass.
     */
    public void setResult(HashMap<String, Boolean> hashMap, String answer, String profile, String level, int lessonNumber) {
        this.hashMap = hashMap;
        this.link = LinkGenerator.generateUserUploadSpeaking(level, lessonNumber);
        this.profile = LinkGenerator.generateProfileTeacher(profile);
        this.answer = answer;
        this.lessonNumber = lessonNumber;
        this.level = level;
        int counter = 0;
        for (int i = 0; i < hashMap.size(); i++) {
            // The key set is converted to an array on each iteration just to read the i-th key, so
            // the loop visits each key once.
            String key = (String) hashMap.keySet().toArray()[i];
            if (hashMap.get(key))
                counter++;
        }
        if (counter >= 4)
            isPassed = true;
    }

    /**
     * Pops this result screen without the true flag used elsewhere, then pushes a fresh
     * Speaking3Fragment for the same level and lesson with its third argument set to true.
     */
    private void tryAgain() {
        activity.popFragment(false);
        Speaking3Fragment speaking3Fragment = new Speaking3Fragment();
        speaking3Fragment.setLesson(level, this.lessonNumber, true);
        activity.pushFragment(speaking3Fragment, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activity.popFragment(true);
    }

    @Override
    public void onClick(View view) {
        // parentTryAgain exists only after a failed attempt, and the teacher prompts only when
        // there is no answer, hence the null checks before comparing ids.
        if (parentTryAgain != null && view.getId() == parentTryAgain.getId())
            tryAgain();
        else if (view.getId() == btnBack.getId()) {
            activity.popFragment(true);
        } else if (txtDoNotLikeRobot != null && txtDoNotLikeRobot.getId() == view.getId()) {
            // With payments disabled the robot prompt does nothing.
            if (!FeatureManager.isPaymentEnabled())
                return;
            // Static fields on VipFragment are set before it is pushed, so the VIP screen opens
            // with the same DEFAULT and CALL_TO_ACTION values from either prompt.
            VipFragment.DEFAULT = 2;
            VipFragment.CALL_TO_ACTION = "teacher voice";
            activity.pushFragment(new VipFragment(), null);
        } else if (txtDoNotLikeRobot != null && txtLetRealTeacher.getId() == view.getId() && FeatureManager.isPaymentEnabled()) {
            VipFragment.DEFAULT = 2;
            VipFragment.CALL_TO_ACTION = "teacher voice";
            activity.pushFragment(new VipFragment(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is only built for some users, so it may be null here.
        if (voicePlayerSeek != null)
            voicePlayerSeek.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voicePlayerSeek != null)
            voicePlayerSeek.onPause();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        int margin75 = Dimen.s75;
        // The status bar and the root background share Colors.whiteLow so they read as one
        // surface.
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);
        ImageView imgBackground = new ImageView(activity);
        imgBackground.setImageResource(R.drawable.background_line_skill);
        imgBackground.setColorFilter(Colors.paper);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBackground, Param.consParam(MATCH_PARENT, MATCH_PARENT));

        TextView txtResult = new TextView(activity);
        // Fixed ids 10 to 40 act as layout anchors; views that reference an id must be placed
        // after the view that owns it.
        txtResult.setId(11);
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        if (isPassed) {
            // A pass saves the speaking rate for this level and lesson, emits insertRateLesson,
            // increments the skills-passed counter in shared preferences, and calls
            // ResultFragment.increaseRate with "s". When three or more lessons are rated and
            // permission is 0, a retarget_event is emitted as well.
            AppLoader.sql.insertRate(level, "speakingRate", lessonNumber);
            if (AppLoader.sql.getLessonRatesCount() >= 3 && AppLoader.permission == 0)
                EmitManager.getInstance(this.activity).emit("retarget_event", 1, null, 3);
            EmitManager.getInstance(activity).emit("insertRateLesson", 0, null, "speakingRate", level, lessonNumber, false);
            AppLoader.editor.putInt("number skill passed", AppLoader.sharedPreferences.getInt("number skill passed", 0) + 1).apply();
            ResultFragment.increaseRate(activity, level, lessonNumber, "s");
            txtResult.setText(Html.fromHtml(HamyarText.great));
            txtResult.setTextColor(Colors.greenDark);
        } else {
            txtResult.setText(Html.fromHtml(HamyarText.oh));
            txtResult.setTextColor(Colors.red600);
        }
        txtResult.setLineSpacing(0, 0.95f);
        txtResult.setGravity(Gravity.CENTER);
        txtResult.setTypeface(AppLoader.regularTypeface);

        parent.addView(txtResult, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 0, -1, Dimen.s20, -1, -1, -1));

        ImageView imgResult = new ImageView(activity);
        imgResult.setId(20);
        // The result image bobs vertically by Dimen.s10 over 700 ms.
        imgResult.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(Dimen.s10, 0, 700));
        imgResult.setImageResource((isPassed) ? R.drawable.ic_passed : R.drawable.ic_not_passed);
        parent.addView(imgResult, Param.consParam(Dimen.s340, Dimen.s340, -txtResult.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

        // The user's own recording player is built only when permission is 3 or payments are
        // disabled.
        if (AppLoader.permission == 3 || !FeatureManager.isPaymentEnabled()) {
            voicePlayerSeek = new VoicePlayerSeek(activity, parent, Param.consParam(0, Dimen.s170, -imgResult.getId(), 0, 0, -1, Dimen.s65, margin75, margin75, -1), link);
        }

        RecyclerView recyclerSpeaking = new RecyclerView(activity);
        recyclerSpeaking.setId(40);
        recyclerSpeaking.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray50));
        FlexboxManager flexboxLayoutManager = new FlexboxManager(activity, 2);
        recyclerSpeaking.setLayoutManager(flexboxLayoutManager);
        // The list is anchored below imgResult when permission is below 3 and payments are
        // enabled, which is the case where no player was built; otherwise it is anchored below the
        // player's parent view.
        parent.addView(recyclerSpeaking, Param.consParam(0, WRAP_CONTENT, -((AppLoader.permission < 3 && FeatureManager.isPaymentEnabled()) ? imgResult : voicePlayerSeek.getParent()).getId(), 0, 0, -1, Dimen.s65, margin75, margin75, -1));
        recyclerSpeaking.setAdapter(new Speaking3Adapter(hashMap));
        // A non-null answer shows the teacher's reply with a profile picture; otherwise the two
        // prompts offering a real teacher are shown.
        if (answer != null) {
            int paddingProfile = Dimen.s155;
            int round = Dimen.s30;

            TextView txtTeacherAnswer = new TextView(activity);
            txtTeacherAnswer.setId(12);
            txtTeacherAnswer.setBackground(Theme.createRoundDrawable(round, round, Colors.gray50));
            txtTeacherAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtTeacherAnswer.setTextColor(Colors.gray800);
            // The answer string is appended after a bold teacher label and parsed as HTML, so
            // markup in the answer is rendered.
            txtTeacherAnswer.setText(Html.fromHtml("<font color='#000000'><b>" + HamyarText.teacher + ":</b></font><br>" + answer));
            txtTeacherAnswer.setPadding(round, round, round, round);
            txtTeacherAnswer.setTypeface(AppLoader.regularTypeface);
            // The left margin of paddingProfile plus Dimen.s26 leaves room for the profile image
            // placed beside this text.
            parent.addView(txtTeacherAnswer, Param.consParam(0, WRAP_CONTENT, -recyclerSpeaking.getId(), recyclerSpeaking.getId(), recyclerSpeaking.getId(), 0, -1, paddingProfile + Dimen.s26, -1, -1, 0.3f, -1));

            // Every drawable passed to setImageDrawable is wrapped in a round drawable, so images
            // set through it appear rounded.
            ImageView imgProfile = new ImageView(activity) {
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, this.getResources(), ScaleType.FIT_XY, Dimen.s1250));
                }
            };
            imgProfile.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.load(activity, profile).into(imgProfile).highPriority().placeHolder().start();
            // The profile image is positioned against txtTeacherAnswer's id, so the answer text
            // must be added first.
            parent.addView(imgProfile, Param.consParam(paddingProfile, paddingProfile, -1, -1, -txtTeacherAnswer.getId(), txtTeacherAnswer.getId(), -1, -1, Dimen.s35, -1));
        } else {
            int padding10 = Dimen.s10;
            txtDoNotLikeRobot = new TextView(activity);
            txtDoNotLikeRobot.setId(13);
            txtDoNotLikeRobot.setTypeface(AppLoader.regularTypeface);
            txtDoNotLikeRobot.setPadding(padding10, padding10, padding10, padding10);
            txtDoNotLikeRobot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            txtDoNotLikeRobot.setText(HamyarText.NOT_LIKE_ROBOT);
            txtDoNotLikeRobot.setTextColor(Colors.gray600);
            txtDoNotLikeRobot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtDoNotLikeRobot.setOnClickListener(this);
            // txtDoNotLikeRobot is placed below the list, and txtLetRealTeacher below it using id
            // 13.
            parent.addView(txtDoNotLikeRobot, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -recyclerSpeaking.getId(), 0, 0, 0, 0.25f, -1));

            txtLetRealTeacher = new TextView(activity);
            txtLetRealTeacher.setId(14);
            txtLetRealTeacher.setTypeface(AppLoader.regularTypeface);
            txtLetRealTeacher.setGravity(Gravity.CENTER);
            txtLetRealTeacher.setOnClickListener(this);
            txtLetRealTeacher.setBackground(Theme.createBorderRoundDrawable(Colors.gray600, Colors.noColor, Dimen.s20));
            txtLetRealTeacher.setText(HamyarText.checkRealTeacher);
            txtLetRealTeacher.setTextColor(Colors.gray600);
            txtLetRealTeacher.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtLetRealTeacher, Param.consParam(0, Dimen.s140, -txtDoNotLikeRobot.getId(), 0, 0, -1, padding10, margin75, margin75, -1));
        }

        // btnBack is created before the try-again row because that row's layout refers to
        // btnBack's id.
        btnBack = new HamyarButton(activity, this, Dimen.s45, Dimen.radius, Colors.greenDark, true);
        btnBack.setId(10);
        btnBack.setUpImage(Dimen.s45, Dimen.s65, Colors.white);
        btnBack.setText(HamyarText.backToLesson, Dimen.s45, Colors.white, AppLoader.regularTypeface, false);

        // The try-again row appears only after a failed attempt and sits on the left of btnBack's
        // row.
        if (!isPassed) {
            parentTryAgain = new FrameLayout(activity);
            parentTryAgain.setId(30);
            parentTryAgain.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            parentTryAgain.setOnClickListener(this);
            parent.addView(parentTryAgain, Param.consParam(0, Dimen.s120, btnBack.getId(), 0, -1, btnBack.getId(), -1, margin75, -1, -1));

            {
                ImageView imgTryAgain = new ImageView(activity);
                imgTryAgain.setImageResource(R.drawable.ic_retry);
                parentTryAgain.addView(imgTryAgain, Param.frameParam(Dimen.s65, Dimen.s65, Gravity.CENTER_VERTICAL));

                TextView txtTryAgain = new TextView(activity);
                txtTryAgain.setText(HamyarText.tryAgain);
                txtTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
                txtTryAgain.setTypeface(AppLoader.regularTypeface);
                txtTryAgain.setTextColor(Colors.gray800);
                parentTryAgain.addView(txtTryAgain, Param.frameParam(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, Dimen.s100, 0, 0));
            }
        }

        // btnBack is added last: after a failure its layout refers to parentTryAgain's id, which
        // must already exist, while after a pass that argument is 0.
        parent.addView(btnBack, Param.consParam(0, Dimen.s150, -1, isPassed ? 0 : -parentTryAgain.getId(), 0, 0, -1, margin75, margin75, margin75));
        return parent;

    }

}
