/*
 * Counts one question's time down on a background timer. Each tick steps the owning card's
 * progress and posts a label refresh to AppLoader.handler. When no time is left it stops the
 * timer, calls the card's listener, and increments the exam's unCorrectOrNullInPlacement counter.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.ui.exam.ParentExam;

import java.util.TimerTask;

import unnamed.HideTextRunnable;

class CardQuestionTestImage$1
extends TimerTask {
    final CardQuestionTestImage outer;

    public CardQuestionTestImage$1(CardQuestionTestImage cardQuestionTestImage) {
        this.outer = cardQuestionTestImage;
    }

    /**
     * Called through TimerTaskRunner with kind 1 after run() posts it to AppLoader.handler, so the
     * label is not set from the Timer thread.
     */
    void setTimerText() {
        this.outer.tvTimer.setText(String.valueOf(this.outer.progress));
    }

    @Override
    public void run() {
        // Without a timer label there is nothing to count into, so the owning timer is shut down
        // and cleared instead.
        if (this.outer.tvTimer == null) {
            this.outer.timer.purge();
            this.outer.timer.cancel();
            this.outer.timer = null;
            return;
        }
        // Returns false only once progress is already 0. Starting at 60, the 60th tick shows 0 and
        // the 61st tick ends the question.
        boolean hasTimeLeft = CardQuestionTestImage.tryDecreaseProgress(this.outer);
        AppLoader.handler.post(new TimerTaskRunner(this, 1));
        if (!hasTimeLeft) {
            this.outer.destroyTimer();
            this.outer.onTimeFinishListener.OnTimeFinish();
            ParentExam parentExam = this.outer.parentExam;
            parentExam.unCorrectOrNullInPlacement = parentExam.unCorrectOrNullInPlacement + 1;
            parentExam.baseActivity.runOnUiThread(new HideTextRunnable(parentExam, 13));
        }
    }
}
