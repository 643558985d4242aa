/*
 * Builds the Leitner review screen in code and keeps references to its views. An outer
 * ConstraintLayout holds a close button, a question counter and a story-style progress bar. A
 * rounded ScreenLayout inside it holds the pulse progress view, the card stack, the know and
 * don't-know buttons, a submit spinner and a tutorial hand image. Call createView first, then
 * createCardView with the words, and only then startLeitnerTutorial, which needs the card stack to
 * exist. Card events and button clicks go to the navigator, which calls back into the public
 * setters, and after destroyView most methods return early because their views are null.
 */
package brarera.learn.english.ui.main.leitner.review;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.button.basicButton.Position;
import brarera.learn.english.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.ui.main.leitner.review.component.card.EventLeitnerListener;
import brarera.learn.english.ui.main.leitner.review.component.card.LeitnerCardListView;
import brarera.learn.english.ui.main.leitner.review.component.puls.PulsProgressView;

import java.util.ArrayList;

class LeitnerReviewUi {
    private final BaseActivity activity;
    private final LeitnerReviewNavigator navigator;
    private ImageView imgClose;
    private TextView tvOf;
    private LeitnerCardListView leitnerCardListView;
    private ScreenLayout parent;
    private StoriesProgressView storiesProgressView;
    private BasicButtonModule btnKnow;
    private BasicButtonModule btnDoNotKnow;
    private PulsProgressView pulsProgressView;
    private ImageView ivTutorialView;
    private HamyarProgressBar progressBar;
    private ConstraintLayout container;
    private ArrayList<WordModel> leitnerWordModels;
    /**
     * Kept in a field so destroyView can pass this same Runnable to removeCallbacks; a fresh
     * method reference would be a different object and would not cancel the pending tutorial
     * start.
     */
    private final Runnable tutorialStarter = this::invokeStartLeitnerTutorial;

    public LeitnerReviewUi(LeitnerReviewNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    /**
     * Throws instead of returning early, unlike most methods here, so it must run between
     * createView and destroyView with the word list already set.
     */
    private void createCard() {
        if (parent == null || leitnerWordModels == null)
            throw new NullPointerException("You want crate card but page that has been destroyed");

        leitnerCardListView = new LeitnerCardListView(activity, leitnerWordModels);
        // Fixed ids (10, 20, 30, 40) are given to views that other views are laid out against.
        leitnerCardListView.setId(30);
        // This is the flag setEnableCardDrag toggles, so the card starts with drag disabled until
        // the tutorial ends or the navigator enables it.
        leitnerCardListView.setCurrentCardFirstFlipExecuted(false);
        leitnerCardListView.setEventLeitnerListener(new EventLeitnerListener() {
            @Override
            public void onCardClicked() {
                navigator.onCardClicked();
            }

            @Override
            public void onExitCurrentCard(int drawableId) {
                navigator.onExitCurrentCard(drawableId);
            }

            @Override
            public void onSwipeProgress(int success, int failed) {
                navigator.onSwipeProgress(success, failed);
            }
        });
        parent.addView(leitnerCardListView, Param.consParam(0, 0, 0
                , 0, 0, 0, 0
                , 0, 0, 0, 0.4F, -1F));
    }

    /**
     * Needs the container from createView and adds the close button to it, not to the inner
     * ScreenLayout.
     */
    private void createHeaderPart() {
        if (container == null)
            throw new NullPointerException("You want crate header part but page that has been destroyed");

        imgClose = new ImageView(activity);
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.white());
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover()
                , Colors.transparent(), Dimen.af(100)));
        imgClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        imgClose.setOnClickListener(this::handleCloseButtonClick);
        container.addView(imgClose, Param.consParam(Dimen.af(44), Dimen.af(44), 0
                , 0, -1, -1, Dimen.s14, Dimen.s18, -1, -1));
    }

    /**
     * Returns silently if createHeaderPart has not run or no words are set, because the progress
     * bar is laid out against imgClose.
     */
    private void createStoryView() {
        if (container == null || imgClose == null || leitnerWordModels == null) return;

        tvOf = new TextView(activity);
        tvOf.setId(10);
        tvOf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvOf.setGravity(Gravity.LEFT);
        tvOf.setTextColor(Colors.white());
        // The counter always starts at question 1; with 12 words this renders
        // Texts.getNumberQuestion(1, 12).
        tvOf.setText(Html.fromHtml(Texts.getNumberQuestion(1, leitnerWordModels.size()), 0));
        tvOf.setTypeface(AppLoader.fontFamily500);
        container.addView(tvOf, Param.consParam(Dimen.af(75), -2, 0, -1, 0, -1, Dimen.af(26), -1, 0, -1));

        // One progress segment is created per word, so storiesProgressView.next() in
        // increaseProgressLearning moves through the list one card at a time.
        storiesProgressView = new StoriesProgressView(activity, Colors.white()
                , Colors.white(), Colors.whiteAlpha24(), leitnerWordModels.size(), 1);
        storiesProgressView.setId(40);
        container.addView(storiesProgressView, Param.consParam(0, Dimen.af(6), imgClose.getId()
                , -imgClose.getId(), -tvOf.getId(), imgClose.getId(), 0, Dimen.af(6), Dimen.af(11), -1));

    }

    /**
     * Must run after createCard because the tutorial moves the card stack; both checks throw
     * rather than skip.
     */
    private void createTutorialView() {
        if (parent == null)
            throw new NullPointerException("You want create tutorial view but page that has been destroyed");

        if (leitnerCardListView == null)
            throw new NullPointerException("To create tutorial view you need to create leitnerCardParent first");

        ivTutorialView = new ImageView(activity);
        ivTutorialView.setImageResource(R.drawable.ic_hand_and_flash);
        // Starts invisible so the first step of startTutorialAnimation can fade it in.
        ivTutorialView.setAlpha(0F);
        parent.addView(ivTutorialView, Param.consParam(Dimen.af(200), Dimen.af(200), 0
                , 0, 0, 0, -1, -1, -1, -1, 0.75F, -1F));

        // Posted so the pivot is computed after layout, when the width and height are no longer
        // zero.
        ivTutorialView.post(this::adjustTutorialViewPivot);
    }

    private void handleCloseButtonClick(View v) {
        navigator.onCloseBtnClicked();
    }

    private void handleLearnedButtonClick(View v) {
        navigator.onKnowBtnClicked();
    }

    private void handleNotLearnedButtonClick(View v) {
        navigator.onDoNotKnowBtnClicked();
    }

    /**
     * The hand swings around a point 55 scaled units above its bottom edge, centred horizontally;
     * a 200-wide view gets pivotX 100.
     */
    private void adjustTutorialViewPivot() {
        if (ivTutorialView == null) return;
        ivTutorialView.setPivotX(ivTutorialView.getWidth() / 2F);
        ivTutorialView.setPivotY(ivTutorialView.getHeight() - Dimen.af(55));
    }

    /**
     * Runs in two passes: first with +5 degrees on the green, know side, then with the hand
     * mirrored and -5 degrees on the orange, don't-know side.
     */
    private void invokeStartLeitnerTutorial() {
        createTutorialView();
        startTutorialAnimation(5, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Flips the hand around its vertical axis so the same +45 degree swing in
                // startTutorialAnimation points the other way in the second pass.
                if (ivTutorialView != null) ivTutorialView.setRotationY(180F);

                startTutorialAnimation(-5, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Checked because destroyView may have run while the animations played;
                        // the final step does nothing on a destroyed page.
                        if (parent != null && pulsProgressView != null) {
                            // Screen input has been blocked since startLeitnerTutorial, and is
                            // only re-enabled here.
                            parent.enableScreen(200);
                            parent.removeView(ivTutorialView);
                            setEnableCardDrag(true);
                            createLearnedButton();
                            createNotLearnedButton();
                            removePulsView();
                            // Cleared after removal so adjustTutorialViewPivot no longer acts on
                            // the detached image.
                            ivTutorialView = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * The pivot lies 21 scaled units below the card's bottom edge, so the rotation tilts the card
     * around a point under it.
     */
    private void adjustCardViewPivot() {
        if (leitnerCardListView == null) return;
        leitnerCardListView.setPivotX(leitnerCardListView.getWidth() / 2F);
        leitnerCardListView.setPivotY(leitnerCardListView.getHeight() + Dimen.af(21));
    }

    /**
     * The sign of degree picks the side: a positive value fills the green pulse, shows the know
     * button and fades out the other one; any other value does the reverse.
     */
    private void startTutorialAnimation(int degree, Animator.AnimatorListener listener) {
        if (leitnerCardListView == null || pulsProgressView == null) return;
        // Posted so the pivot uses the card's measured size.
        leitnerCardListView.post(this::adjustCardViewPivot);

        if (degree > 0) {
            pulsProgressView.completeGreenProgressImmediately();

            createLearnedButton();
            removeNotLearnedButton();
        } else {
            pulsProgressView.completeOrangeProgressImmediately();
            removeLearnedButton();
            createNotLearnedButton();
        }

        //        Animate Card
        ObjectAnimator r01 = ObjectAnimator.ofFloat(leitnerCardListView, View.ROTATION
                , 0F, degree).setDuration(500);
        ObjectAnimator r02 = ObjectAnimator.ofFloat(leitnerCardListView, View.ROTATION
                , degree, 0F).setDuration(500);

        ObjectAnimator r03 = ObjectAnimator.ofFloat(leitnerCardListView, View.ROTATION
                , 0F, degree).setDuration(500);
        ObjectAnimator r04 = ObjectAnimator.ofFloat(leitnerCardListView, View.ROTATION
                , degree, 0F).setDuration(500);

        AnimatorSet animatorLeftFirst = new AnimatorSet();
        animatorLeftFirst.playSequentially(r01, r02, r03, r04);
        animatorLeftFirst.setStartDelay(450);
        animatorLeftFirst.start();

        //        Animate Tutorial
        ObjectAnimator r1V = ObjectAnimator.ofFloat(ivTutorialView, View.ALPHA
                , 0F, 1F).setDuration(150);
        ObjectAnimator r2 = ObjectAnimator.ofFloat(ivTutorialView, View.ROTATION
                , 0F, 45F).setDuration(500);
        ObjectAnimator r3 = ObjectAnimator.ofFloat(ivTutorialView, View.ROTATION
                , 45F, 0F).setDuration(500);

        ObjectAnimator r4 = ObjectAnimator.ofFloat(ivTutorialView, View.ROTATION
                , 0F, 45F).setDuration(500);
        ObjectAnimator r5 = ObjectAnimator.ofFloat(ivTutorialView, View.ROTATION
                , 45F, 0F).setDuration(500);

        ObjectAnimator r5V = ObjectAnimator.ofFloat(ivTutorialView, View.ALPHA
                , 1F, 0F).setDuration(150);

        AnimatorSet animatorRightFirst = new AnimatorSet();
        animatorRightFirst.playSequentially(r1V, r2, r3, r4, r5, r5V);
        animatorRightFirst.setStartDelay(300);
        animatorRightFirst.start();
        // The listener is attached to the hand's set, which ends at 2600 ms, after the card's set
        // at 2450 ms, so the next step starts only when both are done.
        animatorRightFirst.addListener(listener);
    }

    /**
     * The counter is built at once, but the card stack is posted to run later on the parent's
     * queue; if createView has not run, parent is null and no card is made.
     */
    public void createCardView(ArrayList<WordModel> models) {
        this.leitnerWordModels = models;

        createStoryView();
        if (parent != null) parent.post(this::createCard);
    }

    /**
     * Builds the button only when btnKnow is null, so repeated calls add just one button.
     */
    public void createLearnedButton() {
        if (parent == null) return;

        // Each button takes half the screen width left after two s24 side margins and an s18 gap;
        // if widthScreen were 1080, s24 48 and s18 36, that gives (1080 - 96 - 36) / 2 = 474.
        int viewWidth = ((AppLoader.widthScreen - Dimen.s24 * 2) - Dimen.s18) / 2;
        if (btnKnow == null) {
            Drawable icForward = ContextCompat.getDrawable(activity, R.drawable.ic_forward);
            if (icForward != null) icForward.setBounds(0, 0, Dimen.af(21), Dimen.af(17));
            btnKnow = BasicButtonModule.newInstance(activity).text(Texts.known(), icForward, Position.START_OF_TEXT).textSize(Dimen.s18)
                    .fontFamily(AppLoader.fontFamily500).style(ButtonStyle.PRIMARY).build();
            // Raised to translation Z 1 so it draws above siblings with no elevation, such as the
            // card stack.
            btnKnow.setTranslationZ(1);
            btnKnow.setOnClickListener(this::handleLearnedButtonClick);

            parent.addView(btnKnow, Param.consParam(viewWidth, Dimen.s64, -1
                    , -1, 0, 0, -1, -1, Dimen.s24, Dimen.s40));

            // Added at alpha 0 and faded in over 150 ms, matching the fade-out in
            // removeLearnedButton.
            btnKnow.setAlpha(0F);
            btnKnow.animate().alpha(1F).setDuration(150).start();
        }
    }

    /**
     * Mirrors createLearnedButton, with the icon after the text and the secondary style.
     */
    public void createNotLearnedButton() {
        if (parent == null) return;

        int viewWidth = ((AppLoader.widthScreen - Dimen.s24 * 2) - Dimen.s18) / 2;
        if (btnDoNotKnow == null) {
            Drawable icBackward = ContextCompat.getDrawable(activity, R.drawable.ic_backward);
            if (icBackward != null) icBackward.setBounds(0, 0, Dimen.af(21), Dimen.af(17));
            btnDoNotKnow = BasicButtonModule.newInstance(activity).text(Texts.unknown(), icBackward, Position.END_OF_TEXT).textSize(Dimen.s18)
                    .fontFamily(AppLoader.fontFamily500).style(ButtonStyle.SECONDARY).build();
            btnDoNotKnow.setTranslationZ(1);
            btnDoNotKnow.setOnClickListener(this::handleNotLearnedButtonClick);

            parent.addView(btnDoNotKnow, Param.consParam(viewWidth, Dimen.s64, -1
                    , 0, -1, 0, -1, Dimen.s24, -1, Dimen.s40));

            btnDoNotKnow.setAlpha(0F);
            btnDoNotKnow.animate().alpha(1F).setDuration(150).start();
        }
    }

    /**
     * Builds the outer container and the inner ScreenLayout that holds the rest of the screen.
     */
    public void createView() {
        container = new ConstraintLayout(activity);
        container.setBackgroundColor(Colors.txtChosenStudyPlan());

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s32, 0, Colors.skillExamBackground()));
        container.addView(parent, Param.consParam(0, 0, 0
                , 0, 0, 0, Dimen.s72, 0, 0, 0));

        pulsProgressView = new PulsProgressView(activity);
        // Added first, so it is drawn under every view added later; -1 by -1 is MATCH_PARENT for
        // width and height.
        parent.addView(pulsProgressView, -1, -1);

        createHeaderPart();
    }

    /**
     * The pending tutorial start is removed first so it cannot run after the views it needs are
     * cleared.
     */
    public void destroyView() {
        AppLoader.handler.removeCallbacks(tutorialStarter);
        if (container != null) container.removeAllViews();
        container = null;

        if (parent != null) parent.removeAllViews();
        parent = null;

        // Each view is released before its reference is dropped.
        if (leitnerCardListView != null) leitnerCardListView.freeMemory();
        leitnerCardListView = null;

        if (storiesProgressView != null) storiesProgressView.freeMemory();
        storiesProgressView = null;

        tvOf = null;

        btnKnow = null;
        btnDoNotKnow = null;

        ivTutorialView = null;
        progressBar = null;
    }

    /**
     * Returns the outer container, which is null before createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return container;
    }

    public void hideProgressBarSubmit() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Moves the bar one segment and rewrites the counter with the index the caller gives.
     */
    public void increaseProgressLearning(int index) {
        if (storiesProgressView == null || tvOf == null) return;

        storiesProgressView.next();
        tvOf.setText(Html.fromHtml(Texts.getNumberQuestion(index, leitnerWordModels.size()), 0));
    }

    public void moveToNextCard(int drawableId) {
        if (leitnerCardListView == null) return;

        leitnerCardListView.transitionToNextCard(drawableId);
    }

    /**
     * The field is cleared only when the 150 ms fade ends, so a createLearnedButton call during
     * the fade still sees btnKnow and builds nothing.
     */
    public void removeLearnedButton() {
        if (parent == null || btnKnow == null) return;

        btnKnow.animate().alpha(0F).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // parent is checked again because the page may have been destroyed during the
                // fade.
                if (parent != null) parent.removeView(btnKnow);
                btnKnow = null;
            }
        }).start();
    }

    /**
     * Same fade-then-remove order as removeLearnedButton, for the don't-know button.
     */
    public void removeNotLearnedButton() {
        if (parent == null || btnDoNotKnow == null) return;

        btnDoNotKnow.animate().alpha(0F).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (parent != null) parent.removeView(btnDoNotKnow);
                btnDoNotKnow = null;
            }
        }).start();
    }

    /**
     * Clears both the green and the orange pulse views.
     */
    public void removePulsView() {
        if (pulsProgressView == null) return;

        pulsProgressView.removeGreenViews();
        pulsProgressView.removeOrangViews();
    }

    /**
     * Drag is allowed by setting the card's first-flip flag, the same flag createCard sets to
     * false.
     */
    public void setEnableCardDrag(boolean isDragAllowed) {
        if (leitnerCardListView == null) return;

        leitnerCardListView.setCurrentCardFirstFlipExecuted(isDragAllowed);
    }

    public void setGreenProgress(int progress) {
        if (pulsProgressView == null) return;

        pulsProgressView.setGreenProgress(progress);
    }

    /**
     * Does nothing while the button is absent, such as during the tutorial's first pass or after
     * its fade-out.
     */
    public void setLearnedAlpha(float alpha) {
        if (btnKnow != null) btnKnow.setAlpha(alpha);
    }

    public void setNotLearnedAlpha(float alpha) {
        if (btnDoNotKnow != null) btnDoNotKnow.setAlpha(alpha);
    }

    public void setOrangeProgress(int progress) {
        if (pulsProgressView == null) return;

        pulsProgressView.setOrangeProgress(progress);
    }

    /**
     * The spinner is created once and reused; hideProgressBarSubmit only hides it, so later calls
     * just make it visible again.
     */
    public void showProgressBarSubmit() {
        if (parent == null) return;

        if (progressBar == null) {
            progressBar = new HamyarProgressBar(activity);
            parent.addView(progressBar, Param.consParam(-2, -2, 0
                    , 0, 0, 0, Dimen.af(40), 0, 0, 0));
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Blocks screen input, then runs the tutorial 400 ms later through the handler; input is
     * re-enabled only when both tutorial passes finish.
     */
    public void startLeitnerTutorial() {
        if (parent == null) return;

        parent.disableScreen();
        AppLoader.handler.postDelayed(tutorialStarter, 400);
    }
}
