/*
 * Builds the results screen in code. A ScreenLayout holds a tinted background image, a status
 * badge, a headline, a ReportCardView and the buttons, all placed with Param.consParam and ids
 * that later views anchor to. reportModel.isPassed() decides colors, texts and buttons: green with
 * a single full-width end button when passed, red with end and retry side by side when failed.
 * Button clicks and the finished build are forwarded to the navigator. playPassedAnimation adds a
 * Lottie overlay. destroyView empties the layout and clears parent, and later animation calls then
 * add nothing.
 */
package brarera.learn.english.ui.skill.moreExercises.Results;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

import com.airbnb.lottie.LottieAnimationView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.LottieRepositoryManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.ReportCardView;
import brarera.learn.english.ui.skill.moreExercises.Results.components.ReportCard.models.ReportModel;

class ResultsUi {
    private final ResultsNavigator navigator;
    private final BaseActivity activity;
    private final ReportModel reportModel;
    /**
     * Null before createView and after destroyView; playPassedAnimation checks for this.
     */
    private ScreenLayout parent;

    public ResultsUi(BaseActivity activity, ResultsNavigator navigator, ReportModel reportModel) {
        this.navigator = navigator;
        this.activity = activity;
        this.reportModel = reportModel;
    }

    /**
     * Puts the result image in its own ConstraintLayout and anchors four small decorative views to
     * it. Each passes resultImage's id (sometimes negated) to Param.consParam, with offsets scaled
     * by Theme.depricatedAf.
     */
    private ConstraintLayout createStatusImage() {
        ConstraintLayout statusImage = new ConstraintLayout(activity);

        ImageView resultImage = new ImageView(activity);
        // This id only needs to be unique inside statusImage, the layout where the dots refer to
        // it.
        resultImage.setId(20);
        statusImage.addView(resultImage, Param.consParam(Theme.depricatedAf(300), Theme.depricatedAf(300), 0, 0, 0, 0));

        View greenSmallDot = new View(activity);
        statusImage.addView(greenSmallDot, Param.consParam(Theme.depricatedAf(20), Theme.depricatedAf(20),
                -1, -1,
                -resultImage.getId(), -resultImage.getId(),
                -1, -1,
                Theme.depricatedAf(100), Theme.depricatedAf(60)));

        View smallRing = new View(activity);
        statusImage.addView(smallRing, Param.consParam(Theme.depricatedAf(15), Theme.depricatedAf(15),
                -1, -1,
                -resultImage.getId(), resultImage.getId(),
                -1, -1,
                Theme.depricatedAf(120), -Theme.depricatedAf(60)));

        View heartRing = new View(activity);
        statusImage.addView(heartRing, Param.consParam(Theme.depricatedAf(35), Theme.depricatedAf(35),
                -1, -resultImage.getId(),
                -1, -resultImage.getId(),
                -1, Theme.depricatedAf(50),
                -1, -Theme.depricatedAf(80)));

        View paddingGreenSmallDot = new View(activity);
        statusImage.addView(paddingGreenSmallDot, Param.consParam(Theme.depricatedAf(30), Theme.depricatedAf(30),
                -1, -resultImage.getId(),
                -1, resultImage.getId(),
                -1, Theme.depricatedAf(35),
                -1, -Theme.depricatedAf(40)));

        // Both branches set the same four backgrounds and differ only in image and color, green100
        // versus red2.
        if (reportModel.isPassed()) {
            resultImage.setImageResource(Drawables.imgPassed());
            greenSmallDot.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));
            smallRing.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            heartRing.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.green100()));
            paddingGreenSmallDot.setBackground(Theme.createBorderRoundDrawable(Colors.green100(), Colors.transparent(), Theme.depricatedAf(20)));

        } else {
            resultImage.setImageResource(Drawables.imgFailed());
            greenSmallDot.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
            smallRing.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            heartRing.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(20), Theme.depricatedAf(20), Colors.red2()));
            paddingGreenSmallDot.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.transparent(), Theme.depricatedAf(20)));
        }

        return statusImage;
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(Colors.firstBackground());

        ImageView bg = new ImageView(activity);
        bg.setImageResource(R.drawable.bg_result_page);
        bg.setColorFilter(Colors.green100());
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(bg, Param.consParam(0, 0, 0, 0, 0, 0));

        ConstraintLayout statusImage = createStatusImage();
        // The headline anchors below the badge through this id.
        statusImage.setId(41);
        parent.addView(statusImage, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                0, 0,
                0, -1,
                Dimen.depricatedM40, 0,
                0, -1));

        TextView headLine = new TextView(activity);
        // The report card anchors below the headline through this id.
        headLine.setId(10);
        headLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        headLine.setGravity(Gravity.CENTER);
        headLine.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        parent.addView(headLine, Param.consParam(WRAP_CONTENT, WRAP_CONTENT,
                -statusImage.getId(), 0,
                0, -1,
                Dimen.depricatedM8, -1,
                -1, -1));

        ReportCardView reportCardView = new ReportCardView(activity, reportModel);
        parent.addView(reportCardView, Param.consParam(0, WRAP_CONTENT,
                -headLine.getId(), 0,
                0, -1,
                Dimen.depricatedM40, Dimen.depricatedM40,
                Dimen.depricatedM40, -1));

        BasicButtonModule btnEnd = BasicButtonModule.newInstance(activity)
                .style(ButtonStyle.PRIMARY)
                .onClickListener(view -> navigator.onBtnEndClicked())
                .text(Texts.end())
                .build();
        // In the failed layout, the retry button is placed relative to this id.
        btnEnd.setId(53);

        if (reportModel.isPassed()) {
            // Overrides the tint set when the background was created, per outcome.
            bg.setColorFilter(Colors.green100());
            headLine.setText(Html.fromHtml(Texts.examPassed()));
            headLine.setTextColor(Colors.green100());

            parent.addView(btnEnd, Param.consParam(0, Dimen.depricatedM64,
                    -1, 0,
                    0, 0,
                    0, Dimen.depricatedM40,
                    Dimen.depricatedM40, Dimen.depricatedM40));
        } else {
            bg.setColorFilter(Colors.red2());
            headLine.setText(Html.fromHtml(Texts.examFailed()));
            headLine.setTextColor(Colors.red2());

            // Half the screen minus half the gap and one outer margin, so two buttons fit with an
            // M12 gap. For example, a 1080 px screen, M12 = 12 and M40 = 40 gives 540 - 6 - 40 =
            // 494.
            int btnEndWidth = AppLoader.widthScreen / 2 - Dimen.depricatedM12 / 2 - Dimen.depricatedM40;
            parent.addView(btnEnd, Param.consParam(btnEndWidth, Dimen.depricatedM64,
                    -1, -1,
                    0, 0,
                    0, -1, Dimen.depricatedM40, Dimen.depricatedM40));

            BasicButtonModule btnRetry = BasicButtonModule.newInstance(activity)
                    .style(ButtonStyle.INACTIVE)
                    .onClickListener(view -> navigator.onBtnRetryClicked())
                    .text(Texts.exerciseAgain())
                    .build();

            // Width 0 lets retry fill the space between btnEnd and the outer margin.
            parent.addView(btnRetry, Param.consParam(0, Dimen.depricatedM64,
                    -1, 0,
                    -btnEnd.getId(), 0,
                    0, Dimen.depricatedM40, Dimen.depricatedM12, Dimen.depricatedM40));
        }

        // Called last so the navigator sees the finished layout; ResultsLogic uses it to start the
        // pass effects.
        navigator.onViewCreated();
    }

    /**
     * Detaches all children; parent is then null, so getParentView returns null.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Fetches the animation through LottieRepositoryManager. The first entry is passed to Lottie
     * as the animation JSON and the second as its cache key. Nothing is added if the lookup
     * returns null or the view has already been destroyed.
     */
    public void playPassedAnimation() {
        LottieRepositoryManager lottieRepositoryManager = LottieRepositoryManager.getInstance(activity);
        String[] result = lottieRepositoryManager.getLottie(LinkGenerator.generateHappyPassLessonJSON());

        if (result != null && parent != null) {
            LottieAnimationView lottieAnimationView = new LottieAnimationView(activity);
            lottieAnimationView.setAnimationFromJson(result[0], result[1]);
            lottieAnimationView.setFrame(0);
            // Raises the overlay above its siblings.
            lottieAnimationView.setTranslationZ(Theme.depricatedAf(100));
            lottieAnimationView.playAnimation();

            parent.addView(lottieAnimationView, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, 0, -1, -1, -1, -1));
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The overlay fades to transparent over 100 ms after playing once but stays
                    // attached to parent.
                    lottieAnimationView.animate().alpha(0f).setDuration(100);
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

}
