/*
 * Shows a word list as a stack of flash cards: the current card sits on top, and the card for the
 * next model waits beneath it, hidden and scaled to 0.9. Every touch goes first to a gesture
 * detector, where a tap flips the current card. Otherwise the firstFlipExecuted flag picks the
 * drag handling: either a short drag flips the card, or the card follows the finger, tilts and
 * reports swipe progress to the listener. On release past 40% of the view width the card slides
 * out and the hidden card is promoted; otherwise both spring back. currentIndex walks the list,
 * and initialXAfterFirstFlipping is the resting x that every swipe is measured from.
 */
package brarera.learn.english.ui.main.leitner.review.component.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;

import java.util.List;

@SuppressLint("ViewConstructor")
public class LeitnerCardListView extends FrameLayout {

    /**
     * Offset between the card's x and the raw touch x, so the card keeps its grip point under the
     * finger instead of jumping.
     */
    private float dX;
    /**
     * Resting x of a card, measured after layout; the baseline for swipe distance, tilt and
     * spring-back.
     */
    private float initialXAfterFirstFlipping;
    private float initialXBeforeFirstFlipping;
    private final List<WordModel> leitnerWordModels;
    /**
     * After initializeNextCard returns, this is the index of the model shown by nextCardView, or
     * the list size once no model is left.
     */
    private int currentIndex;
    private LeitnerCardView currentCardView;
    private LeitnerCardView nextCardView;
    private boolean firstFlipExecuted;
    private final GestureDetector gestureDetector;
    private EventLeitnerListener eventLeitnerListener;
    /**
     * Makes the drag-triggered flip fire only once per gesture.
     */
    private boolean actionTriggered;
    /**
     * For a 1000 px wide view, a swipe must pass 400 px to count.
     */
    private static final float THRESHOLD_RATIO = 0.4f;


    public LeitnerCardListView(Context context, List<WordModel> leitnerWordModels) {
        super(context);

        this.leitnerWordModels = leitnerWordModels;
        this.currentIndex = 0;
        this.firstFlipExecuted = true;
        gestureDetector = new GestureDetector(context, new GestureListener());

        initializeNextCard();
    }

    /**
     * Returning true from onSingleTapUp makes the detector report the tap, so the touch listener
     * consumes that event and skips the drag handlers.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            executeFirstFlip();
            return true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private LeitnerCardView createNewCardView(WordModel model) {
        LeitnerCardView newCard = new LeitnerCardView(getContext(), model);

        // The preference decides which face a new card starts on, without animation.
        if (AppLoader.sharedPreferences.getBoolean("target language card display first", true)) {
            newCard.setText(model.getWord(), true);
            newCard.flipToWord(false);
        } else {
            newCard.setText(model.getTranslation(), false);
            newCard.flipToMeaning(false);
        }

        // Remember the resting x position once the card has been laid out
        newCard.post(() -> captureInitialX(newCard));
        newCard.setOnTouchListener((v, ev) -> {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }

            if (!firstFlipExecuted) {
                return canHandleLeitnerCardTouchBeforeFirstFlipping(v, ev);
            } else {
                return canHandleLeitnerCardTouchAfterFirstFlipping(v, ev);
            }
        });
        return newCard;
    }

    /**
     * Runs on every tap, not only the first: it hides the card underneath and cancels any running
     * animation so the flip does not clash with a spring-back.
     */
    private void executeFirstFlip() {
        if (nextCardView != null) {
            nextCardView.setAlpha(0f);
        }

        if (currentCardView != null) {
            currentCardView.animate().cancel();
            if (currentCardView.getCurrentLeitnerCardState() == LeitnerCardState.WORD) {
                currentCardView.flipToMeaning(true);
            } else {
                currentCardView.flipToWord(true);
            }

            if (eventLeitnerListener != null) {
                eventLeitnerListener.onCardClicked();
            }
        }
    }

    /**
     * A horizontal move of 10% of the card width flips once; with width 1000 that is 100 px. dX is
     * set at that point so a later drag starts from the current position. Returns true so the rest
     * of the gesture keeps arriving here.
     */
    private boolean canHandleLeitnerCardTouchBeforeFirstFlipping(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialXBeforeFirstFlipping = ev.getX();
                actionTriggered = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(ev.getX() - initialXBeforeFirstFlipping);
                float threshold = v.getWidth() * 0.1f;

                if (!actionTriggered && diffX >= threshold) {
                    actionTriggered = true;
                    executeFirstFlip();
                    dX = v.getX() - ev.getRawX();
                }
                break;
        }
        return true;
    }

    private boolean canHandleLeitnerCardTouchAfterFirstFlipping(View v, MotionEvent ev) {
        if (currentCardView != null) {
            // Audio stops on any touch while dragging is enabled.
            currentCardView.pauseAudio();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handelDownAction(v, ev);
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            handelMoveAction(v, ev);
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            handelUpAction(v, ev);
            return true;
        }
        // Actions other than down, move and up, such as cancel, are not handled.
        return false;
    }

    private void handelDownAction(View v, MotionEvent ev) {
        dX = v.getX() - ev.getRawX();
        if (nextCardView != null) {
            // Reveals the waiting card under the one being dragged.
            nextCardView.setAlpha(1F);
        }
    }

    private void handelMoveAction(View v, MotionEvent ev) {
        float newX = dX + ev.getRawX();
        float diffX = newX - initialXAfterFirstFlipping;
        // A drag of the full view width tilts 15 degrees; width 1000 with diffX 200 gives 3
        // degrees.
        float rotation = (diffX / getWidth()) * 15f;
        v.setX(newX);
        v.setRotation(rotation);

        float swipeThreshold = getWidth() * THRESHOLD_RATIO;
        // Width 1000 gives a threshold of 400: diffX 200 yields progress 50 and scale 0.95, and
        // diffX 600 clamps to 100 and 1.0.
        int progress = (int) Math.max(0, Math.min(100, (Math.abs(diffX) / swipeThreshold) * 100));
        float appearanceFactor = Math.min(1, Math.abs(diffX) / swipeThreshold);
        float newScale = 0.9f + (0.1f * appearanceFactor);

        if (nextCardView != null) {
            nextCardView.setScaleX(newScale);
            nextCardView.setScaleY(newScale);
        }
        if (eventLeitnerListener != null) {
            eventLeitnerListener.onSwipeProgress((diffX > 0) ? Gravity.RIGHT : Gravity.LEFT, progress);
        }
    }

    private void handelUpAction(View v, MotionEvent ev) {
        float diffX = dX + ev.getRawX() - initialXAfterFirstFlipping;
        float swipeThreshold = getWidth() * THRESHOLD_RATIO;

        // The decision uses the card's actual x; diffX only chooses the direction for the reset
        // progress report.
        if (Math.abs(v.getX() - initialXAfterFirstFlipping) > swipeThreshold) {
            transitionToNextCard((v.getX() > initialXAfterFirstFlipping) ? Gravity.RIGHT : Gravity.LEFT);
        } else {
            if (eventLeitnerListener != null) {
                eventLeitnerListener.onSwipeProgress((diffX > 0) ? Gravity.RIGHT : Gravity.LEFT, 0);
            }

            moveCardCurrentToFirstState();
        }
    }

    /**
     * Does nothing once the list is used up. With no waiting card, the current card is built
     * fresh; otherwise the waiting card is promoted and its hidden, shrunken state is undone.
     */
    private void initializeNextCard() {
        if (currentIndex >= leitnerWordModels.size()) {
            return;
        }

        if (currentCardView != null) {
            currentCardView.pauseAudio();
        }

        WordModel currentData = leitnerWordModels.get(currentIndex);
        if (nextCardView == null) {
            currentCardView = createNewCardView(currentData);
            addView(currentCardView, Param.frameParam(LayoutParams.MATCH_PARENT, (int) (AppLoader.heightScreen * .55f), Gravity.CENTER, 0, Dimen.s24, Dimen.s24, (int) (AppLoader.heightScreen * .05f)));
        } else {
            currentCardView = nextCardView;

            currentCardView.setAlpha(1f);
            currentCardView.setScaleX(1f);
            currentCardView.setScaleY(1f);

            currentCardView.setEnabled(true);
            nextCardView = null;
        }

        // Delayed so autoplay runs after the card swap settles.
        AppLoader.handler.postDelayed(this::playCurrentCardIfAutoPlay, 200L);

        // Advances past the shown model so the next card is built from the following one.
        currentIndex++;
        if (currentIndex < leitnerWordModels.size()) {
            nextCardView = createNewCardView(leitnerWordModels.get(currentIndex));
            nextCardView.setEnabled(false);
            nextCardView.setAlpha(0f);
            nextCardView.setScaleX(0.9f);
            nextCardView.setScaleY(0.9f);

            // Index 0 places the waiting card under the current one in drawing order.
            addView(nextCardView, 0, Param.frameParam(LayoutParams.MATCH_PARENT, (int) (AppLoader.heightScreen * .55f), Gravity.CENTER, 0, Dimen.s24, Dimen.s24, (int) (AppLoader.heightScreen * .05f)));
        }
    }

    /**
     * Each new card posts this, so the value comes from whichever card finished layout last.
     */
    private void captureInitialX(LeitnerCardView currentCardView) {
        initialXAfterFirstFlipping = currentCardView.getX();
    }

    private void playCurrentCardIfAutoPlay() {
        boolean isAutoPlay = AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false);
        boolean isTargetLanguageCardDisplayFirst = AppLoader.sharedPreferences.getBoolean("target language card display first", true);
        // Audio plays only when autoplay is on and cards start on the word face.
        if (isAutoPlay && isTargetLanguageCardDisplayFirst && currentCardView != null) {
            currentCardView.playAudio();
        }
    }

    /**
     * End action of the exit animation; clearing currentCardView first keeps initializeNextCard
     * from pausing audio on the removed card.
     */
    private void finishCardTransition() {
        removeView(currentCardView);
        currentCardView = null;
        initializeNextCard();
    }

    /**
     * After this, touch and swipe events no longer reach any listener.
     */
    public void freeMemory() {
        if (currentCardView != null) {
            currentCardView.freeMemory();
        }
        currentCardView = null;

        eventLeitnerListener = null;
    }

    /**
     * Spring-back: the waiting card shrinks to 0.9 and is hidden only when that animation ends,
     * while the current card returns to its resting x with no tilt.
     */
    private void moveCardCurrentToFirstState() {
        if (nextCardView != null) {
            nextCardView.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(200L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (nextCardView != null) {
                                nextCardView.setAlpha(0f);
                            }
                        }
                    })
                    .start();
        }

        if (currentCardView == null) {
            return;
        }

        currentCardView.animate()
                .x(initialXAfterFirstFlipping)
                .rotation(0f)
                .setDuration(150L)
                .start();
    }

    public void setCurrentCardFirstFlipExecuted(boolean firstFlipExecuted) {
        this.firstFlipExecuted = firstFlipExecuted;
    }

    public void setEventLeitnerListener(EventLeitnerListener eventLeitnerListener) {
        this.eventLeitnerListener = eventLeitnerListener;
    }

    /**
     * RIGHT gives sign 1 and any other value gives -1. The waiting card grows to full size, and
     * the current card slides one view width that way, tilts 15 degrees and fades out in 150 ms
     * before finishCardTransition runs. With no current card, the next one is built at once.
     */
    public void transitionToNextCard(int direction) {
        if (currentCardView != null) {
            int sign = (direction == Gravity.RIGHT) ? 1 : -1;

            if (eventLeitnerListener != null) {
                eventLeitnerListener.onExitCurrentCard(direction);
            }

            if (nextCardView != null) {
                nextCardView.setAlpha(1F);
                nextCardView.animate().scaleY(1F).scaleX(1F).setDuration(150L).start();
            }

            currentCardView.animate()
                    .translationX(getWidth() * sign)
                    .rotation(15 * sign)
                    .alpha(0)
                    .setDuration(150)
                    .withEndAction(this::finishCardTransition)
                    .start();
        } else {
            initializeNextCard();
        }
    }
}
