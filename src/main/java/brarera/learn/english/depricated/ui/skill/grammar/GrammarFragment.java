/*
 * Shows a grammar lesson screen. Creating the view sends a "getGrammar" request with the lesson's
 * level and lesson number plus the user's target and course. Until a reply arrives it shows only a
 * progress bar, and it may show an ad. On success the listener stores the voice data. It then
 * posts showResult, which builds the close button, title, bottom panel, exam button, optional
 * voice player and list, and removes the progress bar. setLessonModel must be called first;
 * otherwise no request is sent and onViewCreated closes the screen. Destroying the view stops the
 * voice player, clears keep-screen-on and cancels the request.
 */
package brarera.learn.english.depricated.ui.skill.grammar;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.y;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import io.socket.client.Socket;

import org.json.JSONArray;

import unnamed.ImageStyler;

public class GrammarFragment extends BaseFragment {
    /**
     * Set only through setLessonModel; while it is null no request is sent and the fragment closes
     * itself.
     */
    private LessonModel lessonModel;
    /**
     * Its skillKey picks the status bar and background colour in setupView, which reads it without
     * a null check.
     */
    private LessonModel.SkillModel skillModel;
    private ImageView imgBack;

    /**
     * This view, rvGrammar, txtTitle and voicePlayerWave are created only in setupView, so they
     * stay null until a successful reply.
     */
    private ColoredButton btnExam;
    private RecyclerView rvGrammar;
    private TextView txtTitle;
    private HamyarProgressBar progressBar;
    /**
     * Created only when grammar voice is enabled, so every use is null-checked.
     */
    private VoicePlayerWave voicePlayerWave;

    /**
     * Gate for handleClick: each accepted click clears it and unlockClick restores it after
     * Dimen.DELAY_LOCK_CLICK, so taps in between are dropped.
     */
    private boolean clickable = true;
    /**
     * Filled together with voiceLink from the reply before showResult runs, because setupView
     * passes both to VoicePlayerWave.
     */
    private String buffer;
    private String voiceLink;

    //region constructor
    public GrammarFragment() {
        backgroundColor = Colors.secondBackground();
        // Keeps this instance, and so lessonModel and the reply data, when the activity is
        // recreated.
        setRetainInstance(true);
    }
    //endregion

    //region grammar result
    private RequestListener grammarResult = new RequestListener() {
        @Override
        public void onFailure() {
            // On failure the screen closes and a connection error toast is shown.
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... objects) {
            // Reply order is title, item array, buffer, voice link; a different type at any index
            // throws ClassCastException here.
            final String title = (String) objects[0];
            final JSONArray jsonArray = (JSONArray) objects[1];
            buffer = (String) objects[2];
            voiceLink = (String) objects[3];
            // Buffer and link are assigned before the post, so setupView can read them when the
            // posted task runs.
            AppLoader.handler.post(() -> showResult(title, jsonArray));
        }

        private void showResult(String title, JSONArray jsonArray) {
            // Must run first: it creates txtTitle and rvGrammar, which the following lines use.
            setupView();


            txtTitle.setText(title);
            // The progress bar is removed only after the real layout exists, so the screen is
            // never left empty.
            parent.removeView(progressBar);


            rvGrammar.setAdapter(new TextGrammarAdapter(baseActivity, rvGrammar, lessonModel, jsonArray));


        }
    };
    //endregion

    //region onViewFragmentCreate
    @Override
    public ViewGroup onViewFragmentCreate() {
        // With no lesson, nothing is emitted and onViewCreated closes the fragment.
        if (lessonModel != null) {
            EmitManager.getInstance(baseActivity).emit("getGrammar", 0, grammarResult,
                    lessonModel.level, lessonModel.lesson, TargetManager.getUserTarget(), TargetManager.getUserCourse());
        }

        if (FeatureManager.isAdEnabled()) {
            AdForesight.parser();
            AdForesight.showAd_l(baseActivity);
        }

        // Cleared again in onDestroyView.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);

        parent.setBackgroundColor(backgroundColor);

        // The progress bar is the only child of parent until a reply arrives.
        progressBar = new HamyarProgressBar(baseActivity);

        parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 0, 0, 0));

        return parent;
    }
    //endregion

    //region onViewCreated
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Closes the screen with a connection error when setLessonModel was never called.
        if (lessonModel == null) {
            baseActivity.popFragment(this);
            ToastBuilder.build(baseActivity).text(Texts.errorConnection()).show();
            return;
        }

    }
    //endregion

    //region onDestroyView
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the voice feature is off or no reply ever arrived.
        if (voicePlayerWave != null) {
            voicePlayerWave.onDestroy();
        }

        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cancels the getGrammar request started in onViewFragmentCreate.
        EmitManager.getInstance(baseActivity).cancelEmit("getGrammar", false);
    }
    //endregion

    //region onBackPressed
    @Override
    public void onBackPressed() {
        y fragmentManager = baseActivity.getFM();
        // Without a fragment manager, back presses are ignored.
        if (fragmentManager == null) {
            return;
        }

        // Back asks for confirmation; only Yes closes the screen.
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setListener(questionListener);
        questionDialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
        questionDialog.show(fragmentManager, null);
    }
    //endregion

    //region questionListener
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {
        }

        @Override
        public void onBtnYesClicked() {
            baseActivity.popFragment(true);
        }
    };
    //endregion

    //region setupView
    private void setupView() {
        // The same skill colour tints both the status bar and the parent background, replacing the
        // colours set while loading.
        Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
        parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));

        //region close btn
        imgBack = new ImageView(baseActivity);
        // The fixed ids 20, 10, 53, 40 and 44 are compared in handleClick and used as constraint
        // anchors, so they must stay distinct.
        imgBack.setId(20);
        imgBack.setImageResource(R.drawable.ic_close);
        imgBack.setColorFilter(Colors.icon());
        imgBack.setOnClickListener(onClickListener);
        ImageStyler.applyBackground(100, Colors.btnSkillHover(),
                Colors.transparent(), Theme.depricatedAf(100), imgBack);
        imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115),
                0, 0, -1, -1,
                Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));
        //endregion

        //region title
        txtTitle = new TextView(baseActivity);
        txtTitle.setId(10);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtTitle.setTextColor(Colors.icon());
        txtTitle.setMaxLines(2);
        txtTitle.setGravity(Gravity.CENTER);


        // The title is positioned relative to imgBack by its id.
        parent.addView(txtTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                imgBack.getId(), 0,
                0, imgBack.getId(),
                -1, Theme.depricatedAf(175) ,Theme.depricatedAf(205), -1));

        //endregion

        //region layout bottom
        ConstraintLayout layoutBottom = new ConstraintLayout(baseActivity);
        // Gets a generated id instead of a fixed one because no click handling or constraint
        // outside it refers to it.
        layoutBottom.setId(View.generateViewId());
        layoutBottom.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(55), 0, Colors.secondBackground()));
        parent.addView(layoutBottom, Param.consParam(0, 0,
                -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(25), -1, -1, -1));
        //endregion


        //region bg line
        ImageView bgLine = new ImageView(baseActivity);
        bgLine.setImageResource(R.drawable.background_line_skill);
        bgLine.setColorFilter(Colors.skillGrammarLine());
        bgLine.setScaleType(ImageView.ScaleType.FIT_XY);
        // bgLine is the first child of layoutBottom, so later children draw over it.
        layoutBottom.addView(bgLine, new ConstraintParams(0,
                0).topToTop(ConstraintLayout.LayoutParams.PARENT_ID).bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID).rightToRight(ConstraintLayout.LayoutParams.PARENT_ID));
        //endregion


        //region btn exam
        btnExam = new ColoredButton(baseActivity);
        btnExam.setId(53);

        btnExam.setup(Texts.startExam(), Colors.btnLoginEnabledText(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, 0, false,
                onClickListener);

        layoutBottom.addView(btnExam, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -1, 0, 0, 0,
                -1, Theme.depricatedAf(55), Theme.depricatedAf(55), Dimen.depricatedM40));
        //endregion

        //region voice player
        if (FeatureManager.isGrammarVoiceEnabled()) {
            // Uses the link and buffer stored by onSuccess.
            voicePlayerWave = new VoicePlayerWave(baseActivity, voiceLink, buffer, true);

            voicePlayerWave.setId(40);

            layoutBottom.addView(voicePlayerWave, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    -1, 0, 0, -btnExam.getId(), -1, Theme.depricatedAf(55), Theme.depricatedAf(55), Dimen.depricatedM24));
        }
        //endregion

        //region rv grammar
        rvGrammar = new RecyclerView(baseActivity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0f;
            }
        };

        rvGrammar.setId(44);
        rvGrammar.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Lets items draw into the side padding instead of being clipped at it.
        rvGrammar.setClipToPadding(false);
        rvGrammar.setPadding(Theme.depricatedAf(60),0,Theme.depricatedAf(55),0);
        rvGrammar.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));

        if (FeatureManager.isGrammarVoiceEnabled()) {
            // Inserted at index 1, just after bgLine, so the list draws above the line but below
            // the button and player. It is anchored to the player when voice is on and to the exam
            // button when it is off.
            layoutBottom.addView(rvGrammar, 1, Param.consParam(0, 0,
                    0, 0, 0,
                    voicePlayerWave.getId(), -1,
                    -1, -1, Theme.depricatedAf(140)));
        } else {
            layoutBottom.addView(rvGrammar, 1, Param.consParam(0, 0,
                    0, 0, 0,
                    -btnExam.getId(),
                    -1, -1, -1, 0));
        }


        //endregion
    }
    //endregion

    //region onClickListener
    private View.OnClickListener onClickListener = this::handleClick;
    //endregion

    //region unlockClick
    private void unlockClick() {
        clickable = true;
    }
    //endregion

    //region popFragmentOf
    private void popFragmentOf() {
        baseActivity.popFragment(GrammarFragment.this);
    }
    //endregion

    //region handleClick
    private void handleClick(View view) {
        if (!clickable) {
            return;
        }

        // The lock is taken before the id checks, so a click on any other view also blocks clicks
        // until the delay ends.
        clickable = false;

        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

        if (view.getId() == imgBack.getId()) {
            // The close button leaves without the confirmation that the back key asks for.
            baseActivity.popFragment(true);
        } else if (view.getId() == btnExam.getId()) {
            if (voicePlayerWave != null) {
                // Stops playback before the exam screen opens.
                voicePlayerWave.onDestroy();
            }

            SkillExamFragment skillExamFragment = new SkillExamFragment();
            skillExamFragment.setUp(lessonModel, skillModel, 0, 0);
            baseActivity.pushFragment(skillExamFragment, null);

            // This fragment is popped 300 ms after the exam fragment is pushed, leaving the exam
            // screen on top.
            AppLoader.handler.postDelayed(this::popFragmentOf, 300L);
        }
    }
    //endregion

    //region set lesson model
    public void setLessonModel(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
        // Must be called before the view is created, because onViewFragmentCreate reads
        // lessonModel to build the request.
        this.lessonModel = lessonModel;
        this.skillModel = skillModel;
    }
    //endregion

}
