/*
 * Shows a grammar lesson screen. When the view is created it emits a "getGrammar" socket request
 * with the lesson's level and lesson number and the user's target and course, and shows only a
 * progress bar. When the response arrives, the full layout is built on the main handler: close
 * icon, title, a rounded panel holding the grammar list, an optional voice player and an exam
 * button. setLessonModel must be called before the fragment is shown. Destroying the view stops
 * voice playback, clears keep-screen-on and cancels the pending request.
 */
package brarera.learn.english.ui.skill.grammar;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;

public class GrammarFragment extends BaseFragment {

    private TextView txtTitle;
    private ColoredButton btnExam;
    private ImageView imgBack;
    private LessonModel lessonModel;
    private LessonModel.SkillModel skillModel;
    private HamyarProgressBar progressBar;
    private RecyclerView rvGrammar;
    private VoicePlayerWave voicePlayerWave;
    /**
     * Both come from the response (third and fourth args) and are only passed to VoicePlayerWave;
     * they stay null until onSuccess runs.
     */
    private String buffer, voiceLink;
    /**
     * Debounce flag shared by every button: a click clears it, and unlockClick restores it after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;

    /**
     * Callback for the "getGrammar" emit; on failure the screen is popped and a connection error
     * toast is shown.
     */
    private RequestListener grammarResult = new RequestListener() {
        @Override
        public void onFailure() {
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket ON, final Object... args) {
            // Expected argument order is title, JSONArray of grammar items, buffer, voice link;
            // any other order or type fails these casts.
            String grammarTitle = (String) args[0];
            JSONArray result = (JSONArray) args[1];

            buffer = (String) args[2];
            voiceLink = (String) args[3];

            // Views are built only inside this posted runnable, after buffer and voiceLink are
            // assigned, because initViews hands both to the voice player.
            AppLoader.handler.post(() -> {

                initViews();

                txtTitle.setText(grammarTitle);
                // The progress bar added in onViewFragmentCreate is removed only once the real
                // views exist.
                parent.removeView(progressBar);

                rvGrammar.setAdapter(new TextGrammarAdapter(baseActivity, rvGrammar, lessonModel, result));
            });

        }
    };

    /**
     * Used by the exit dialog from onBackPressed: "yes" pops the screen, "no" leaves it open.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }

        @Override
        public void onBtnNoClicked() {

        }
    };


    private View.OnClickListener onClickListener = v -> handleButtonClick(v);

    /**
     * Retaining the instance keeps lessonModel and skillModel across activity recreation, since
     * they are only set through setLessonModel.
     */
    public GrammarFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    private void unlockClick() {
        clickable = true;
    }

    private void closeFragment() {
        this.baseActivity.popFragment(this);
    }

    /**
     * One handler serves the close icon and the exam button, told apart by view id (20 and 53).
     */
    private void handleButtonClick(View v) {
        if (clickable) {
            clickable = false;

            // The unlock is scheduled before dispatching, so the flag is restored whichever branch
            // runs.
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == imgBack.getId()) {
                baseActivity.popFragment(true);
            } else if (v.getId() == btnExam.getId()) {
                // Playback is stopped here because this fragment stays on screen until
                // closeFragment runs.
                if(voicePlayerWave != null)
                    voicePlayerWave.onDestroy();

                SkillExamFragment skillExamFragment = new SkillExamFragment();
                skillExamFragment.setUp(lessonModel, skillModel, 0, 0);
                baseActivity.pushFragment(skillExamFragment, null);

                // Pops this screen 300 ms after pushing the exam, so going back from the exam does
                // not return here.
                AppLoader.handler.postDelayed(this::closeFragment, 300);
            }
        }
    }


    /**
     * Returns parent with only a progress bar; content is added later by initViews. With a null
     * lessonModel no request is sent, and onViewCreated then pops the fragment.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {
        if (lessonModel != null)
            EmitManager.getInstance(baseActivity).emit("getGrammar", 0, grammarResult, lessonModel.level, lessonModel.lesson, TargetManager.getUserTarget(), TargetManager.getUserCourse());

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        // Set here and cleared in onDestroyView.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

        return parent;
    }

    /**
     * Reads skillModel.skillKey, so skillModel must be non-null; runs once for each successful
     * response.
     */
    private void initViews() {
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        {
            imgBack = new ImageView(baseActivity);
            // Fixed ids 20, 10, 53, 40 and 44 are used as constraint anchors in Param.consParam,
            // so they must stay distinct within their parent.
            imgBack.setId(20);
            imgBack.setImageResource(R.drawable.ic_close);
            imgBack.setColorFilter(Colors.icon());
            imgBack.setOnClickListener(onClickListener);
            ViewStyler.applyBackground(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
            imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));
        }

        {
            txtTitle = new TextView(baseActivity);
            txtTitle.setId(10);
            txtTitle.setTypeface(AppLoader.fontFamily500);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitle.setTextColor(Colors.icon());
            txtTitle.setMaxLines(2);
            txtTitle.setGravity(Gravity.CENTER);

            parent.addView(txtTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    imgBack.getId(),
                    0,
                    0,
                    imgBack.getId(),
                    -1,
                    Theme.depricatedAf(175), Theme.depricatedAf(205),
                    -1));
        }

        // Rounded panel placed below the close icon; it holds the line image, grammar list, voice
        // player and exam button.
        ConstraintLayout consBackground = new ConstraintLayout(baseActivity);
        consBackground.setId(View.generateViewId());
        consBackground.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(55), 0, Colors.secondBackground()));

        parent.addView(consBackground, Param.consParam(0, 0,
                -imgBack.getId(),
                0,
                0,
                0,
                Theme.depricatedAf(25), -1,
                -1, -1));

        {
            ImageView imgLine = new ImageView(baseActivity);
            imgLine.setImageResource(R.drawable.background_line_skill);
            imgLine.setColorFilter(Colors.skillGrammarLine());
            imgLine.setScaleType(ImageView.ScaleType.FIT_XY);
            consBackground.addView(imgLine, new ConstraintParams(0, 0)
                    .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                    .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                    .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID));
        }

        {
            btnExam = new ColoredButton(baseActivity);
            btnExam.setId(53);
            btnExam.setup(Texts.startExam(),
                    Colors.btnLoginEnabledText(), Colors.btnLoginHover(), Colors.green100(),
                    Dimen.depricatedFontSize18, 0, false, onClickListener);

            consBackground.addView(btnExam, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0, 0, 0, -1, Theme.depricatedAf(55), Theme.depricatedAf(55), Dimen.depricatedM40));

            // The voice player exists only when this feature flag is on; otherwise voicePlayerWave
            // stays null.
            if (FeatureManager.isGrammarVoiceEnabled()) {
                voicePlayerWave = new VoicePlayerWave(baseActivity, voiceLink, buffer,true);
                voicePlayerWave.setId(40);

                consBackground.addView(voicePlayerWave, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -1,
                        0,
                        0,
                        -btnExam.getId(),
                        -1, Theme.depricatedAf(55), Theme.depricatedAf(55), Dimen.depricatedM24));
            }
        }

        {
            // Anonymous subclass returning zero bottom fading edge strength, so the end of the
            // list is never faded.
            rvGrammar = new RecyclerView(baseActivity, null) {
                @Override
                public float getBottomFadingEdgeStrength() {
                    return 0.0f;
                }
            };
            rvGrammar.setId(44);
            rvGrammar.setOverScrollMode(View.OVER_SCROLL_NEVER);
            rvGrammar.setClipToPadding(false);
            rvGrammar.setPadding(Theme.depricatedAf(60), 0, Theme.depricatedAf(55), 0);
            rvGrammar.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
            // Inserted at index 1, after imgLine (index 0) and before the button and voice player,
            // so those draw above the list. This check reads the same flag as the one above;
            // otherwise voicePlayerWave would be null here.
            if (FeatureManager.isGrammarVoiceEnabled()) {
                consBackground.addView(rvGrammar, 1, Param.consParam(0, 0, 0, 0,
                        0,
                        voicePlayerWave.getId(),
                        -1, -1, -1, Theme.depricatedAf(140)));
            } else
                consBackground.addView(rvGrammar, 1, Param.consParam(0, 0, 0, 0,
                        0,
                        -btnExam.getId(),
                        -1, -1, -1, 0));
        }

    }

    /**
     * Back press asks for confirmation instead of popping directly; if getFM returns null, nothing
     * happens.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            QuestionDialog question = new QuestionDialog();
            question.setListener(questionListener);
            question.setData(Drawables.imgExit(), Texts.descSpeaking2());
            question.show(fm, null);
        }
    }

    /**
     * Undoes what onViewFragmentCreate and initViews started: voice playback, the keep-screen-on
     * flag and the "getGrammar" request.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(voicePlayerWave != null)
            voicePlayerWave.onDestroy();

        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EmitManager.getInstance(baseActivity).cancelEmit("getGrammar",false);
    }

    /**
     * When setLessonModel was never called, the screen is popped right away and a connection error
     * toast is shown.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lessonModel == null) {
            baseActivity.popFragment(this);
            ToastBuilder.build(baseActivity).text(Texts.errorConnection()).show();
        }
    }

    /**
     * Must be called before the fragment is shown; onViewFragmentCreate reads lessonModel and
     * initViews reads skillModel.
     */
    public void setLessonModel(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }
}
