/*
 * Shows word flashcards one at a time from a list, with the next card preloaded underneath, and
 * lets the user flip the top card by tapping or send it left or right by dragging. Each card's
 * touch listener first offers events to a shared gesture detector, where taps flip the card. It
 * then routes the event by the firstFlipExecuted flag, either to a handler that flips on drag or
 * to handlers that move, rotate and release the card. A release past the threshold calls
 * transitionToNextCard, whose exit animation removes the top card and promotes the preloaded one
 * through initializeNextCard. Flips, drag progress and exits are reported to an optional listener.
 */
package brarera.learn.english.depricated.ui.main.leitner.review.component.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;

import java.util.List;

@SuppressLint("ViewConstructor")
public class LeitnerCardListView extends FrameLayout {
    /**
     * Fraction of this layout's width a drag must exceed to release a card; it also caps swipe
     * progress and how far the next card grows.
     */
    private static final float THRESHOLD_RATIO = 0.4f;
    private final List<WordModel> leitnerWordModels;
    private final GestureDetector gestureDetector;
    private EventLeitnerListener eventLeitnerListener;
    /**
     * Index of the next model to load; after each initializeNextCard it already points one past
     * the word on the top card.
     */
    private int currentIndex;
    /**
     * Difference between the card's x and the finger's raw x, so dragging keeps the card where it
     * was grabbed instead of jumping it under the finger.
     */
    private float touchOffsetX;
    /**
     * Set once the pre-flip drag has flipped the card, so one drag flips it only once.
     */
    private boolean actionTriggered;
    private float initialXBeforeFirstFlipping;
    /**
     * Resting x of the cards, recorded after layout; drag distance, rotation and snap-back all
     * measure from it, and every card writes the same field.
     */
    private float initialXAfterFirstFlipping;
    /**
     * False makes drags flip the card, true makes them move it; it starts true, so only
     * setCurrentCardFirstFlipExecuted(false) enables the flip-on-drag path.
     */
    private boolean firstFlipExecuted;
    private LeitnerCardView currentCardView;
    private LeitnerCardView nextCardView;

    public LeitnerCardListView(Context context, List<WordModel> leitnerWordModels) {
        super(context);
        this.leitnerWordModels = leitnerWordModels;
        currentIndex = 0;
        firstFlipExecuted = true;
        gestureDetector = new GestureDetector(context, new GestureListener());
        initializeNextCard();
    }

    private boolean canHandleLeitnerCardTouchAfterFirstFlipping(View v, MotionEvent event) {
        // Audio is paused on every touch event on this path, not only on down.
        if (currentCardView != null)
            currentCardView.pauseAudio();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handelDownAction(v, event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            handelMoveAction(v, event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            handelUpAction(v, event);
            return true;
        }
        // Other actions, such as cancel, are left unhandled.
        return false;
    }

    private boolean canHandleLeitnerCardTouchBeforeFirstFlipping(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialXBeforeFirstFlipping = event.getX();
                actionTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - initialXBeforeFirstFlipping);
                // The flip fires after a move of a tenth of the card's width in either direction,
                // e.g. 80 px on an 800 px card.
                float threshold = v.getWidth() * 0.1f;
                if (!actionTriggered && dx >= threshold) {
                    actionTriggered = true;
                    executeFirstFlip();
                    // Records the offset at the moment of the flip so later drag math starts from
                    // the finger's current position.
                    touchOffsetX = v.getX() - event.getRawX();
                }
                break;
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private LeitnerCardView createNewCardView(WordModel leitnerWordModel) {
        LeitnerCardView card = new LeitnerCardView(getContext(), leitnerWordModel);

        // The preference picks which face a new card starts on.
        boolean targetFirst = AppLoader.sharedPreferences.getBoolean("target language card display first", true);
        if (targetFirst) {
            card.setText(leitnerWordModel.getWord(), true);
            card.flipToWord(false);
        } else {
            card.setText(leitnerWordModel.getTranslation(), false);
            card.flipToMeaning(false);
        }

        // Posted so the x is read after layout rather than before it.
        card.post(() -> initialXAfterFirstFlipping = card.getX());
        card.setOnTouchListener((v, event) -> {

            // Taps are consumed here, so a tap's up event never reaches handelUpAction and the
            // card is not snapped back.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            if (!firstFlipExecuted)
                return canHandleLeitnerCardTouchBeforeFirstFlipping(v, event);
            else
                return canHandleLeitnerCardTouchAfterFirstFlipping(v, event);
        });

        return card;
    }

    private void executeFirstFlip() {
        // Hides the card beneath so it does not show while the top card flips.
        if (nextCardView != null)
            nextCardView.setAlpha(0F);
        if (currentCardView != null) {
            // Cancels any snap-back or other running animation before flipping.
            currentCardView.animate().cancel();
            LeitnerCardState cardState = currentCardView.getCurrentLeitnerCardState();
            if (cardState == LeitnerCardState.WORD)
                currentCardView.flipToMeaning(true);
            else
                currentCardView.flipToWord(true);

            if (eventLeitnerListener != null)
                eventLeitnerListener.onCardClicked();
        }
    }

    private void handelDownAction(View v, MotionEvent event) {
        touchOffsetX = v.getX() - event.getRawX();
        // Reveals the card beneath as soon as a drag starts.
        if (nextCardView != null)
            nextCardView.setAlpha(1F);
    }

    private void handelMoveAction(View v, MotionEvent event) {
        float newX = event.getRawX() + touchOffsetX;
        float dx = newX - initialXAfterFirstFlipping;
        // With a 1000 px wide layout and dx = 200: rotation 3 degrees, threshold 400, progress 50,
        // next card scale 0.95; at dx of 400 or more, progress stays 100 and scale 1.
        float rotation = dx / getWidth() * 15f;
        v.setX(newX);
        v.setRotation(rotation);

        float threshold = getWidth() * THRESHOLD_RATIO;
        float rawProgress = Math.min(1f, Math.abs(dx) / threshold) * 100f;
        int progress = (int) Math.max(0, Math.min(100, rawProgress));

        float land = Math.min(1f, Math.abs(dx) / threshold);
        float scale = 0.9f + (land * 0.1f);
        if (nextCardView != null) {
            nextCardView.setScaleX(scale);
            nextCardView.setScaleY(scale);
        }

        if (eventLeitnerListener != null) {
            // Outcome is 5 for a drag to the right and 3 otherwise, the same codes
            // transitionToNextCard takes.
            eventLeitnerListener.onSwipeProgress(dx > 0 ? 5 : 3, progress);
        }
    }

    private void handelUpAction(View v, MotionEvent event) {
        float dx = event.getRawX() + touchOffsetX - initialXAfterFirstFlipping;
        float threshold = getWidth() * THRESHOLD_RATIO;

        // The decision uses the card's actual x rather than dx: with a 1000 px layout, a card 450
        // px from rest is released and one 300 px away snaps back.
        float currentDistance = Math.abs(v.getX() - initialXAfterFirstFlipping);

        if (currentDistance > threshold) {
            transitionToNextCard(v.getX() > initialXAfterFirstFlipping ? 5 : 3);
        } else {
            if (eventLeitnerListener != null)
                eventLeitnerListener.onSwipeProgress(dx > 0 ? 5 : 3, 0);

            moveCardCurrentToFirstState();
        }
    }

    private void initializeNextCard() {
        // Does nothing once every model has been shown.
        if (currentIndex < leitnerWordModels.size()) {

            if (currentCardView != null)
                currentCardView.pauseAudio();

            WordModel model = leitnerWordModels.get(currentIndex);
            // Only the first call builds the top card directly; later calls promote the preloaded
            // card and restore its full opacity, size and enabled state.
            if (nextCardView == null) {
                currentCardView = createNewCardView(model);
                addView(currentCardView, Param.frameParam(LayoutParams.MATCH_PARENT, (int) (AppLoader.heightScreen * 0.55F), Gravity.CENTER,
                        0, Dimen.s24, Dimen.s24, (int) (AppLoader.heightScreen * 0.05F)));
            } else {
                currentCardView = nextCardView;
                currentCardView.setAlpha(1F);
                currentCardView.setScaleX(1F);
                currentCardView.setScaleY(1F);
                currentCardView.setEnabled(true);
                nextCardView = null;
            }

            // Preferences are read when the delayed task runs, and it plays whichever card is on
            // top at that moment.
            AppLoader.handler.postDelayed(() -> {
                boolean autoPlay = AppLoader.sharedPreferences.getBoolean(" leitner box setting auto play", false);
                boolean targetFirst = AppLoader.sharedPreferences.getBoolean("target language card display first", true);
                if (autoPlay && targetFirst && currentCardView != null)
                    currentCardView.playAudio();
            }, 200);

            currentIndex++;
            // The next word, the final one too, is preloaded beneath the current card.
            if (currentIndex < leitnerWordModels.size()) {
                nextCardView = createNewCardView(leitnerWordModels.get(currentIndex));
                nextCardView.setEnabled(false);
                nextCardView.setAlpha(0F);
                nextCardView.setScaleX(0.9F);
                nextCardView.setScaleY(0.9F);
                // Index 0 draws the preloaded card behind the top card.
                addView(nextCardView, 0, Param.frameParam(LayoutParams.MATCH_PARENT, (int) (AppLoader.heightScreen * 0.55F), Gravity.CENTER,
                        0, Dimen.s24, Dimen.s24, (int) (AppLoader.heightScreen * 0.05F)));
            }
        }
    }

    /**
     * Cancels a drag that stopped short: the card beneath shrinks back to 0.9 and is hidden once
     * that ends, while the top card slides back to its resting x and upright.
     */
    private void moveCardCurrentToFirstState() {
        if (nextCardView != null) {
            nextCardView.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // Rechecked because the card may have been promoted or released during
                            // the 200 ms.
                            if (nextCardView != null)
                                nextCardView.setAlpha(0F);
                        }
                    })
                    .start();
        }

        if (currentCardView == null)
            return;

        currentCardView.animate()
                .x(initialXAfterFirstFlipping)
                .rotation(0f)
                .setDuration(150)
                .start();
    }

    /**
     * Releases the current and preloaded cards. Clearing the listener stops any further callbacks.
     */
    public void freeMemory() {
        if (currentCardView != null)
            currentCardView.freeMemory();
        currentCardView = null;
        if (nextCardView != null)
            nextCardView.freeMemory();
        nextCardView = null;
        eventLeitnerListener = null;
    }

    /**
     * The flag is not reset when cards change, so it applies to every card until set again.
     */
    public void setCurrentCardFirstFlipExecuted(boolean firstFlipExecuted) {
        this.firstFlipExecuted = firstFlipExecuted;
    }

    public void setEventLeitnerListener(EventLeitnerListener eventLeitnerListener) {
        this.eventLeitnerListener = eventLeitnerListener;
    }

    /**
     * 5 sends the card right and any other value left; with no top card it only loads the next
     * one.
     */
    public void transitionToNextCard(int swipeOutcome) {
        if (currentCardView == null) {
            initializeNextCard();
            return;
        }

        int direction = swipeOutcome == 5 ? 1 : -1;
        if (eventLeitnerListener != null)
            eventLeitnerListener.onExitCurrentCard(swipeOutcome);

        if (nextCardView != null) {
            nextCardView.setAlpha(1F);
            nextCardView.animate()
                    .scaleY(1F)
                    .scaleX(1F)
                    .setDuration(150)
                    .start();
        }

        // Moves the card one full layout width out; the end action removes it and loads the next
        // card, which promotes the preloaded one.
        currentCardView.animate()
                .translationX(getWidth() * direction)
                .rotation(15 * direction)
                .alpha(0f)
                .setDuration(150)
                .withEndAction(() -> {
                    removeView(currentCardView);
                    currentCardView = null;
                    initializeNextCard();
                })
                .start();
    }

    /**
     * A single tap flips the top card on either touch path.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            executeFirstFlip();
            return true;
        }
    }
}
