/*
 * Builds the view tree of a Leitner card review screen and forwards user input to a
 * LeitnerReviewNavigator. createView must run first: it builds the outer container, the rounded
 * ScreenLayout child held in parent, the pulse view and the close button. createCardView then adds
 * the question counter and the story bar, and posts card creation so it runs after a later layout
 * pass. Every view lives in a field, and most public methods return early when their field is
 * null, so calls after destroyView mostly do nothing. Clicks and deferred work go through
 * LeitnerUiClickListener and LeitnerUiRunnable, which call back into package-private methods
 * selected by an int kind.
 */
package brarera.learn.english.depricated.ui.main.leitner.review;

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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.button.basicButton.Position;
import brarera.learn.english.depricated.ui.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.depricated.ui.main.leitner.review.component.card.EventLeitnerListener;
import brarera.learn.english.depricated.ui.main.leitner.review.component.card.LeitnerCardListView;
import brarera.learn.english.depricated.ui.main.leitner.review.component.puls.PulsProgressView;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.DebugLog;
import unnamed.DrawableLoader;

class LeitnerReviewUi {


    private final LeitnerReviewNavigator navigator;
    private final BaseActivity activity;

    /**
     * Rounded child of container that holds the pulse view, card list, buttons, spinner and
     * tutorial hand; null before createView and after destroyView.
     */
    private ScreenLayout parent;

    /**
     * Outermost layout, returned by getParentView; it holds the close button, counter, story bar
     * and parent.
     */
    private ConstraintLayout container;

    private StoriesProgressView storiesProgressView;
    private ImageView imgClose;
    private TextView tvOf;
    private PulsProgressView pulsProgressView;
    private HamyarProgressBar progressBar;

    private ImageView ivTutorialView;

    private LeitnerCardListView leitnerCardListView;

    /**
     * Its size sets the counter total and the number of story bar segments.
     */
    private ArrayList<WordModel> leitnerWordModels;

    private BasicButtonModule btnKnow;
    private BasicButtonModule btnDoNotKnow;


    public LeitnerReviewUi(LeitnerReviewNavigator navigator,
                           BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createCardView(ArrayList<WordModel> leitnerWordModels) {
        // Stored before createStoryView, which reads it; without a prior createView,
        // createStoryView returns early and no card is posted.
        this.leitnerWordModels = leitnerWordModels;

        createStoryView();
        // Posting defers card creation to a later main-thread pass, so createCard re-checks for a
        // destroyed page because destroyView may run in between.
        if (parent != null)
            // runs createCard()
            parent.post(new LeitnerUiRunnable(this, 0));
    }

    void createCard() {
        if (parent == null || leitnerWordModels == null) {
            DebugLog.log("You want crate card but page that has been destroyed");
            return;
        }
        leitnerCardListView = new LeitnerCardListView(activity, leitnerWordModels);
        leitnerCardListView.setId(30);


        // The card list starts with this flag false; setEnableCardDrag sets the same flag, and the
        // tutorial sets it to true when it ends.
        leitnerCardListView.setCurrentCardFirstFlipExecuted(false);
        // Only relays card events to the navigator; no state is kept here.
        leitnerCardListView.setEventLeitnerListener(new EventLeitnerListener() {
            @Override
            public void onCardClicked() {
                navigator.onCardClicked();
            }

            @Override
            public void onExitCurrentCard(int forwardDirection) {
                navigator.onExitCurrentCard(forwardDirection);
            }

            @Override
            public void onSwipeProgress(int xCard, int radius) {
                navigator.onSwipeProgress(xCard, radius);
            }
        });

        parent.addView(leitnerCardListView, Param.consParam(
                0, 0, 0,
                0, 0, 0,
                0, 0, 0, 0, 0.4f, -1));

    }

    private void createStoryView() {
        // Needs container and imgClose from createView, because the story bar is constrained
        // against imgClose's id.
        if (container == null || imgClose == null || leitnerWordModels == null)
            return;

        tvOf = new TextView(activity);
        tvOf.setId(10);
        tvOf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvOf.setGravity(Gravity.LEFT);
        tvOf.setTextColor(Colors.white());
        // Starts at question 1 of the list size; increaseProgressLearning later rewrites the text
        // with the caller's index.
        tvOf.setText(Html.fromHtml(Texts.getNumberQuestion(1, leitnerWordModels.size()), Html.FROM_HTML_MODE_LEGACY));
        tvOf.setTypeface(AppLoader.fontFamily500);

        container.addView(tvOf, Param.consParam(Dimen.af(75), ViewGroup.LayoutParams.WRAP_CONTENT,
                0, -1,
                0, -1,
                Dimen.af(26), -1,
                0, -1));

        storiesProgressView = new StoriesProgressView(activity, Colors.white(), Colors.white(), Colors.whiteAlpha24(), leitnerWordModels.size(), 1);
        storiesProgressView.setId(40);
        // The tvOf and imgClose ids set above are what these constraints refer to, so they must
        // stay unique within container.
        container.addView(storiesProgressView, Param.consParam(0, Dimen.af(6),
                imgClose.getId(), -imgClose.getId(),
                -tvOf.getId(), imgClose.getId(),
                0, Dimen.af(6),
                Dimen.af(11), -1));
    }

    /**
     * Order matters: container first, then parent as its child, then the pulse view filling
     * parent, and the header last.
     */
    public void createView() {

        container = new ConstraintLayout(activity);
        container.setBackgroundColor(Colors.txtChosenStudyPlan());

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s32, 0, Colors.skillExamBackground()));

        container.addView(parent, Param.consParam(0, 0,
                0, 0,
                0, 0,
                Dimen.s72, 0, 0, 0));


        pulsProgressView = new PulsProgressView(activity);
        parent.addView(pulsProgressView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // Builds imgClose here so that it exists before createCardView constrains the story bar
        // against it.
        createHeaderPart();
    }

    private void createHeaderPart() {

        // Close Button
        if (container == null) {
            DebugLog.log("You want crate header part but page that has been destroyed");
            return;
        }

        imgClose = new ImageView(activity);
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.white());
        imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.btnSkillHover(), Colors.transparent(), Dimen.af(100)));
        imgClose.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        // runs onHeaderCloseClicked()
        imgClose.setOnClickListener(new LeitnerUiClickListener(this, 0));
        container.addView(imgClose, Param.consParam(Dimen.af(44), Dimen.af(44),
                0, 0, -1, -1,
                Dimen.s14, Dimen.s18,
                -1, -1));
    }


    /**
     * Package-private so LeitnerUiClickListener kind 0 can reach it; the view argument is not
     * used.
     */
    void onHeaderCloseClicked(View view) {
        navigator.onCloseBtnClicked();
    }

    /**
     * Calls freeMemory on the card list and the story bar before dropping them; nulling parent
     * also makes the fade-out callbacks and posted runnables skip their work.
     */
    public void destroyView() {
        if (container != null)
            container.removeAllViews();
        container = null;

        if (parent != null)
            parent.removeAllViews();
        parent = null;

        if (leitnerCardListView != null)
            leitnerCardListView.freeMemory();
        leitnerCardListView = null;

        if (storiesProgressView != null)
            storiesProgressView.freeMemory();
        storiesProgressView = null;

        tvOf = null;

        progressBar = null;

        btnKnow = null;
        btnDoNotKnow = null;

        ivTutorialView = null;
    }

    /**
     * Returns container, not parent; null before createView or after destroyView.
     */
    public ViewGroup getParentView() {
        return container;
    }

    public void setOrangeProgress(int progress) {
        if (pulsProgressView == null)
            return;

        pulsProgressView.setOrangeProgress(progress);
    }

    public void setGreenProgress(int progress) {
        if (pulsProgressView == null)
            return;

        pulsProgressView.setGreenProgress(progress);
    }

    /**
     * The spinner is created once and reused; later calls only make it visible again.
     */
    public void showProgressBarSubmit() {
        if (parent == null)
            return;

        if (progressBar == null) {
            progressBar = new HamyarProgressBar(activity);
            parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Dimen.af(40), 0, 0, 0));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * GONE keeps the spinner attached to parent, so showProgressBarSubmit can reuse it.
     */
    public void hideProgressBarSubmit() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * next advances the bar by one segment per call whatever the index, while currentIndex is
     * shown as the question number, as 1 is at start; the total comes from leitnerWordModels.
     */
    public void increaseProgressLearning(int currentIndex) {
        if (storiesProgressView == null || tvOf == null)
            return;

        storiesProgressView.next();
        tvOf.setText(Html.fromHtml(Texts.getNumberQuestion(currentIndex, leitnerWordModels.size()), Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * No-op once destroyView has nulled the card list.
     */
    public void moveToNextCard(int prDirection) {
        if (leitnerCardListView == null) return;
        leitnerCardListView.transitionToNextCard(prDirection);
    }

    public void createLearnedButton() {
        if (parent == null) return;

        // Passed in the width slot, as the first two arguments are for tvOf; half of the screen
        // width minus two s24 margins and an s18 gap, so two buttons fit side by side. With a 1080
        // px screen, s24 of 72 and s18 of 54: (1080 - 144 - 54) / 2 = 441.
        int consHorizontalBias = (AppLoader.widthScreen - 2 * Dimen.s24 - Dimen.s18) / 2;

        // Only one Know button: a call while it exists, including during its fade-out, does
        // nothing.
        if (btnKnow == null) {
            Drawable drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_forward);
            if (drawable != null)
                drawable.setBounds(0, 0, Dimen.af(21), Dimen.af(17));

            btnKnow = BasicButtonModule.newInstance(activity)
                    .text(Texts.known(), drawable, Position.START_OF_TEXT)
                    .textSize(Dimen.s18)
                    .fontFamily(AppLoader.fontFamily500)
                    .style(ButtonStyle.PRIMARY)
                    .build();
            // A Z of 1 draws it above siblings with a lower Z.
            btnKnow.setTranslationZ(1);

            // runs onKnowClicked()
            btnKnow.setOnClickListener(new LeitnerUiClickListener(this, 1));

            parent.addView(btnKnow, Param.consParam(
                    consHorizontalBias, Dimen.s64,
                    -1, -1,
                    0, 0,
                    -1, -1,
                    Dimen.s24, Dimen.s40));


            // Starts transparent and fades in over 150 ms, matching the 150 ms fade-out in
            // removeLearnedButton.
            btnKnow.setAlpha(0);
            btnKnow.animate().alpha(1).setDuration(150).start();
        }

    }

    /**
     * Package-private so LeitnerUiClickListener kind 1 can reach it.
     */
    void onKnowClicked(View view) {
        navigator.onKnowBtnClicked();
    }

    /**
     * Mirrors createLearnedButton: same size, secondary style, the icon after the text and
     * anchored to the other side.
     */
    public void createNotLearnedButton() {
        if (parent == null) return;
        int consHorizontalBias = (AppLoader.widthScreen - 2 * Dimen.s24 - Dimen.s18) / 2;

        if (btnDoNotKnow == null) {
            Drawable drawable = DrawableLoader.getDrawable(activity, R.drawable.ic_backward);

            if (drawable != null)
                drawable.setBounds(0, 0, Dimen.af(21), Dimen.af(17));

            btnDoNotKnow = BasicButtonModule.newInstance(activity)
                    .text(Texts.unknown(), drawable, Position.END_OF_TEXT)
                    .textSize(Dimen.s18)
                    .fontFamily(AppLoader.fontFamily500)
                    .style(ButtonStyle.SECONDARY)
                    .build();
            btnDoNotKnow.setTranslationZ(1);

            // runs onDoNotKnowClicked()
            btnDoNotKnow.setOnClickListener(new LeitnerUiClickListener(this, 2));

            parent.addView(btnDoNotKnow, Param.consParam(
                    consHorizontalBias, Dimen.s64,
                    -1, 0,
                    -1, 0,
                    -1, Dimen.s24,
                    -1, Dimen.s40));

            btnDoNotKnow.setAlpha(0);
            btnDoNotKnow.animate().alpha(1).setDuration(150).start();
        }
    }

    void onDoNotKnowClicked(View view) {
        navigator.onDoNotKnowBtnClicked();
    }

    /**
     * Called only from runStartLeitnerTutorial; it needs both parent and the card list.
     */
    private void createTutorialView() {
        if (parent == null) {
            DebugLog.log("You want create tutorial view but page that has been destroyed");
            return;
        }
        if (leitnerCardListView == null) {
            DebugLog.log("To create tutorial view you need to create leitnerCardParent first");
            return;
        }

        ivTutorialView = new ImageView(activity);
        ivTutorialView.setImageResource(R.drawable.ic_hand_and_flash);
        // Starts transparent because the tutorial animation fades it in.
        ivTutorialView.setAlpha(0f);

        parent.addView(ivTutorialView, Param.consParam(
                Dimen.af(200), Dimen.af(200),
                0, 0,
                0, 0,
                -1, -1,
                -1, -1, 0.75f, -1
        ));

        // runs runCreateTutorialViewPivot()
        ivTutorialView.post(new LeitnerUiRunnable(this, 1));
    }

    /**
     * Runs after layout so that the size is measured; the pivot is centered horizontally and
     * Dimen.af(55) above the bottom edge, so the rotation swings the hand around a point near its
     * base.
     */
    void runCreateTutorialViewPivot() {
        if (ivTutorialView == null)
            return;
        ivTutorialView.setPivotX(ivTutorialView.getWidth() / 2f);
        ivTutorialView.setPivotY(ivTutorialView.getHeight() - Dimen.af(55));
    }

    /**
     * Fades out over 150 ms, then removes the view and clears the field in onAnimationEnd. Until
     * then btnDoNotKnow is still set, so createNotLearnedButton does nothing meanwhile. The parent
     * check covers destroyView running during the fade.
     */
    public void removeNotLearnedButton() {
        if (parent == null) return;
        if (btnDoNotKnow != null) {
            btnDoNotKnow.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (parent != null)
                        parent.removeView(btnDoNotKnow);
                    btnDoNotKnow = null;
                }
            }).start();

        }
    }

    /**
     * Same fade-then-remove sequence as removeNotLearnedButton, applied to the Know button.
     */
    public void removeLearnedButton() {
        if (parent == null) return;
        if (btnKnow != null) {
            btnKnow.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (parent != null)
                        parent.removeView(btnKnow);
                    btnKnow = null;
                }
            }).start();

        }
    }

    /**
     * Drag is toggled through the card list's first-flip flag.
     */
    public void setEnableCardDrag(boolean isEnable) {
        if (leitnerCardListView == null)
            return;
        leitnerCardListView.setCurrentCardFirstFlipExecuted(isEnable);
    }

    /**
     * Blocks input on parent, then after 400 ms on AppLoader.handler runs runStartLeitnerTutorial;
     * the screen is enabled again only when the second tutorial pass ends.
     */
    public void startLeitnerTutorial() {
        if (parent == null) return;
        parent.disableScreen();
        // runs runStartLeitnerTutorial()
        AppLoader.handler.postDelayed(new LeitnerUiRunnable(this, 3), 400);
    }

    /**
     * Two passes: +5 degrees with green progress and the Know button, then the hand is mirrored by
     * rotationY 180 and a -5 pass runs with orange progress and the Do Not Know button.
     */
    void runStartLeitnerTutorial() {
        createTutorialView();

        startTutorialAnimation(5, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (ivTutorialView != null) {
                    ivTutorialView.setRotationY(180);
                }

                startTutorialAnimation(-5, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // Each pass takes about 2600 ms, so the page may be destroyed before the
                        // end; the cleanup is then skipped.
                        if (parent == null || pulsProgressView == null) {
                            return;
                        }
                        // Cleanup restores input, removes the hand, enables drag, shows both
                        // buttons and clears the pulse views. Know was faded out in the second
                        // pass, so createLearnedButton builds it again.
                        parent.enableScreen(250);
                        parent.removeView(ivTutorialView);

                        setEnableCardDrag(true);
                        createLearnedButton();
                        createNotLearnedButton();
                        removePulsView();
                        ivTutorialView = null;
                    }
                });

            }
        });
    }

    /**
     * Removes both the green and the orange views but keeps pulsProgressView set.
     */
    public void removePulsView() {
        if (pulsProgressView == null)
            return;

        pulsProgressView.removeGreenViews();
        pulsProgressView.removeOrangViews();
    }

    /**
     * The sign of forward chooses the side: positive completes green and shows Know, otherwise
     * orange and Do Not Know, and the value is the card's tilt in degrees. The card rocks 0 to
     * forward and back twice, 450 ms delay plus 4 x 500 ms, ending at 2450 ms. The hand fades in,
     * swings 45 degrees twice and fades out, 300 ms delay plus 2300 ms, ending at 2600 ms.
     */
    private void startTutorialAnimation(int forward, Animator.AnimatorListener animatorListener) {
        if (leitnerCardListView == null || pulsProgressView == null) return;

        // runs runStartTutorialAnimationPivot()
        leitnerCardListView.post(new LeitnerUiRunnable(this, 2));

        if (forward > 0) {
            pulsProgressView.completeGreenProgressImmediately();

            createLearnedButton();
            removeNotLearnedButton();
        } else {
            pulsProgressView.completeOrangeProgressImmediately();

            removeLearnedButton();
            createNotLearnedButton();
        }

        ObjectAnimator animatorF = ObjectAnimator.ofFloat(
                leitnerCardListView, View.ROTATION, 0f, forward).setDuration(500);
        ObjectAnimator animatorR = ObjectAnimator.ofFloat(
                leitnerCardListView, View.ROTATION, forward, 0f).setDuration(500);
        ObjectAnimator animatorF2 = ObjectAnimator.ofFloat(
                leitnerCardListView, View.ROTATION, 0f, forward).setDuration(500);
        ObjectAnimator animatorR2 = ObjectAnimator.ofFloat(
                leitnerCardListView, View.ROTATION, forward, 0f).setDuration(500);

        AnimatorSet animatorSetCard = new AnimatorSet();
        animatorSetCard.playSequentially(animatorF, animatorR, animatorF2, animatorR2);
        animatorSetCard.setStartDelay(450);
        animatorSetCard.start();

        ObjectAnimator animatorFadeIn = ObjectAnimator.ofFloat(
                ivTutorialView, View.ALPHA, 0f, 1f).setDuration(150);

        ObjectAnimator animatorF0iv = ObjectAnimator.ofFloat(
                ivTutorialView, View.ROTATION, 0f, 45f).setDuration(500);
        ObjectAnimator animatorR0iv = ObjectAnimator.ofFloat(
                ivTutorialView, View.ROTATION, 45f, 0f).setDuration(500);
        ObjectAnimator animatorF1iv = ObjectAnimator.ofFloat(
                ivTutorialView, View.ROTATION, 0f, 45f).setDuration(500);
        ObjectAnimator animatorR1iv = ObjectAnimator.ofFloat(
                ivTutorialView, View.ROTATION, 45f, 0f).setDuration(500);
        ObjectAnimator animatorFadeOut = ObjectAnimator.ofFloat(
                ivTutorialView, View.ALPHA, 1f, 0f).setDuration(150);
        AnimatorSet animatorSetTutorialView = new AnimatorSet();
        animatorSetTutorialView.playSequentially(
                animatorFadeIn,
                animatorF0iv, animatorR0iv,
                animatorF1iv, animatorR1iv,
                animatorFadeOut
        );
        animatorSetTutorialView.setStartDelay(300);

        animatorSetTutorialView.start();
        // The listener is attached to the hand's set, so the next step starts after both sets have
        // ended at about 2600 ms.
        animatorSetTutorialView.addListener(animatorListener);
    }

    /**
     * Runs after layout so the size is measured; the pivot is Dimen.af(21) below the bottom edge,
     * so the card tilts around a point under it.
     */
    void runStartTutorialAnimationPivot() {
        if (leitnerCardListView == null)
            return;
        leitnerCardListView.setPivotX(leitnerCardListView.getWidth() / 2f);
        leitnerCardListView.setPivotY(leitnerCardListView.getHeight() + Dimen.af(21));
    }

    /**
     * Lets the caller set the button's opacity directly; no-op when the button is absent or
     * already removed.
     */
    public void setNotLearnedAlpha(float alpha) {
        if (btnDoNotKnow != null)
            btnDoNotKnow.setAlpha(alpha);
    }

    public void setLearnedAlpha(float alpha) {
        if (btnKnow != null)
            btnKnow.setAlpha(alpha);
    }
}
