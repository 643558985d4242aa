/*
 * Builds the results screen in code inside a ScreenLayout: a tinted background pattern, a status
 * picture framed by small shapes, a pass or fail headline, the report card and one or two buttons.
 * Colours and buttons depend on reportModel.isPassed(): a pass shows green and only the end
 * button, a fail shows red with end and retry buttons side by side. Clicks reach the navigator
 * through ResultsButtonListener, and createView ends by calling navigator.onViewCreated so the
 * caller can start effects on the finished tree.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.Results;

import android.animation.Animator;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.connectionManager.LottieRepositoryManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.ReportCardView;
import brarera.learn.english.depricated.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import com.airbnb.lottie.LottieAnimationView;

class ResultsUi{
    private final ReportModel reportModel;
    /**
     * Holds the whole view tree; it is null before createView and after destroyView, and
     * playPassedAnimation checks for that.
     */
    private ScreenLayout parent;
    private final ResultsNavigator navigator;

    private final BaseActivity activity;

    public ResultsUi(BaseActivity activity , ResultsNavigator navigator, ReportModel reportModel) {
        this.navigator = navigator;
        this.activity = activity;
        this.reportModel = reportModel;
    }


    /**
     * Must run before getParentView or playPassedAnimation do anything useful; calling it again
     * builds a new tree and replaces parent.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.firstBackground());

        ImageView img_drawBackground_lines = new ImageView(activity);
        img_drawBackground_lines.setImageResource(R.drawable.result_speakink_line);
        img_drawBackground_lines.setColorFilter(Colors.green100());
        img_drawBackground_lines.setScaleType(ImageView.ScaleType.FIT_XY);

        parent.addView(img_drawBackground_lines, Param.consParam(0, 0, 0, 0, 0, 0));

        ConstraintLayout img_status = createStatusImage();
        // Ids here are set by hand, and siblings in parent refer to them through getId(), so each
        // must be set before the view that reads it is added and must stay unique within parent.
        img_status.setId(41);

        parent.addView(img_status,
                Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        0, 0, 0, ConstraintSet.UNSET, Dimen.depricatedM40, 0, 0, ConstraintSet.UNSET));

        TextView txt_status = new TextView(activity);
        txt_status.setId(10);
        txt_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txt_status.setGravity(Gravity.CENTER);
        txt_status.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);

        parent.addView(txt_status, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -img_status.getId(), 0, 0, ConstraintSet.UNSET, Dimen.depricatedM8, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));


        // ReportCardView gets the same reportModel, so the card contents and the pass or fail
        // styling here come from one object.
        ReportCardView report = new ReportCardView(activity,reportModel);
        parent.addView(report, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                -txt_status.getId(), 0, 0, ConstraintSet.UNSET, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40, ConstraintSet.UNSET));

        // The end button is built before the branch because both layouts need it, and the failed
        // layout also anchors the retry button to its id 53.
        BasicButtonModule end_button = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY)
                .onClickListener(new ResultsButtonListener(this,0))
                .text(Texts.end())
                .build();
        end_button.setId(53);

        // Each branch replaces the green tint set above, so only this choice decides the
        // background colour.
        if (reportModel.isPassed()) {
            img_drawBackground_lines.setColorFilter(Colors.green100());
            txt_status.setText(Html.fromHtml(Texts.examPassed()));
            txt_status.setTextColor(Colors.green100());

            parent.addView(end_button, Param.consParam(0, Dimen.depricatedM64,
                    ConstraintSet.UNSET, 0, 0, 0, 0, Dimen.depricatedM40, Dimen.depricatedM40, Dimen.depricatedM40));
        } else {
            img_drawBackground_lines.setColorFilter(Colors.red2());
            txt_status.setText(Html.fromHtml(Texts.examFailed()));
            txt_status.setTextColor(Colors.red2());

            // The width is half the screen minus half the M12 gap and one M40 margin, so two
            // buttons of this width plus one M12 gap and two M40 margins add up to the screen
            // width; for example, with widthScreen 1080, M12 36 and M40 120 it gives 540 - 18 -
            // 120 = 402 px. An odd M12 is truncated by integer division.
            parent.addView(end_button, Param.consParam((AppLoader.widthScreen / 2) - Dimen.depricatedM12 / 2 - Dimen.depricatedM40, Dimen.depricatedM64,
                    ConstraintSet.UNSET, ConstraintSet.UNSET, 0, 0, 0, ConstraintSet.UNSET, Dimen.depricatedM40, Dimen.depricatedM40));

            // Retry appears only on a failed report, styled INACTIVE, and its listener code 1
            // routes to handleRetryClick.
            BasicButtonModule retry_button = BasicButtonModule.newInstance(activity)
                    .style(ButtonStyle.INACTIVE)
                    .onClickListener(new ResultsButtonListener(this,1))
                    .text(Texts.exerciseAgain())
                    .build();

            // The retry button is placed against the end button through its negated id, with M12
            // passed beside the M40 values, matching the gap subtracted in the width above.
            parent.addView(retry_button, Param.consParam(0, Dimen.depricatedM64,
                    ConstraintSet.UNSET, 0, -end_button.getId(), 0, 0, Dimen.depricatedM40, Dimen.depricatedM12, Dimen.depricatedM40));

        }

        // Called last so that parent is complete: ResultsLogic.onViewCreated may then add the
        // Lottie view to it, and playPassedAnimation does nothing while parent is null.
        navigator.onViewCreated();
    }

    /**
     * Removing the children and dropping parent makes getParentView return null and turns later
     * playPassedAnimation calls into no-ops.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Builds a separate ConstraintLayout holding the 300-unit status picture with four small
     * shapes placed around it, all sized through Theme.depricatedAf. Shapes A and D get a bordered
     * round drawable with a transparent fill, and B and C get a filled one, all green on a pass
     * and red on a fail.
     */
    private ConstraintLayout createStatusImage() {
        ConstraintLayout parent = new ConstraintLayout(activity);

        ImageView statusImg = new ImageView(activity);
        // Id 20 lives inside this inner layout, so it only needs to be unique among its siblings,
        // the four shapes that refer to it by negated and plain id.
        statusImg.setId(20);
        parent.addView(statusImg, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), 0, 0, 0, 0));

        View rotateRoundA = new View(activity);
        parent.addView(rotateRoundA, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, -statusImg.getId(), -statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET
                , Theme.depricatedAf(100), Theme.depricatedAf(60)));

        View roundB = new View(activity);
        parent.addView(roundB, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15),
                ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET, -statusImg.getId(), statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET
                , Theme.depricatedAf(120), -Theme.depricatedAf(60)));

        View cornerSquareC = new View(activity);
        parent.addView(cornerSquareC, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35),
                ConstraintLayout.LayoutParams.UNSET, -statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, -statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(50)
                , ConstraintLayout.LayoutParams.UNSET, -Theme.depricatedAf(80)));

        View rotateRoundD = new View(activity);
        parent.addView(rotateRoundD, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30),
                ConstraintLayout.LayoutParams.UNSET, -statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, statusImg.getId(), ConstraintLayout.LayoutParams.UNSET, Theme.depricatedAf(35)
                , ConstraintLayout.LayoutParams.UNSET, -Theme.depricatedAf(40)));

        if (reportModel.isPassed()) {
            statusImg.setImageResource(Drawables.imgPassed());

            rotateRoundA.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            roundB.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            cornerSquareC.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            rotateRoundD.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
        } else {
            statusImg.setImageResource(Drawables.imgFailed());

            rotateRoundA.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            roundB.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            cornerSquareC.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            rotateRoundD.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
        }


        return parent;
    }

    /**
     * Fetches the happy-pass animation data from LottieRepositoryManager; when it is null or the
     * view is gone, nothing is shown. Index 0 is passed to Lottie as the animation JSON and index
     * 1 as its cache key, so the array needs at least two entries.
     */
    public void playPassedAnimation() {
        String[] lottieData = LottieRepositoryManager.getInstance(activity).getLottie(LinkGenerator.generateHappyPassLessonJSON());
        if (lottieData != null && parent != null) {

            final LottieAnimationView animationView = new LottieAnimationView(activity);
            animationView.setAnimationFromJson(lottieData[0], lottieData[1]);
            animationView.setFrame(0);
            // A raised Z translation draws the animation above its siblings in parent.
            animationView.setTranslationZ(Theme.depricatedAf(100));
            animationView.playAnimation();
            parent.addView(animationView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the view fades to transparent over 100 ms, but it stays in parent
                    // until destroyView clears it.
                    animationView.animate().alpha(0).setDuration(100);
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

    /**
     * Called by ResultsButtonListener; the clicked view is not passed on.
     */
    void handleRetryClick(View v) {
        navigator.onBtnRetryClicked();
    }
    void handleEndClick(View v) {
        navigator.onBtnEndClicked();
    }
}
