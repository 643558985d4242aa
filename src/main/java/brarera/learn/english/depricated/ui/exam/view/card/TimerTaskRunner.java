/*
 * Wraps a TimerTask as a Runnable that can be posted to a handler, with kind choosing which task
 * method runs.
 */
package brarera.learn.english.depricated.ui.exam.view.card;

import java.util.TimerTask;

public final class TimerTaskRunner implements Runnable {
   public final int kind;
   public final TimerTask task;

   public TimerTaskRunner(TimerTask timerTask, int n) {
      this.kind = n;
      this.task = timerTask;
   }

   @Override
   public final void run() {
      int n = this.kind;
      TimerTask timerTask = this.task;
      // Kind 0 calls CardQuestionTest$1.runUiUpdate and any other value casts to
      // CardQuestionTestImage$1. A kind that does not match the task's class throws
      // ClassCastException.
      switch (n) {
         default: {
            ((CardQuestionTestImage$1)timerTask).setTimerText();
            break;
         }
         case 0: {
            ((CardQuestionTest$1)timerTask).runUiUpdate();
         }
      }
   }
}
