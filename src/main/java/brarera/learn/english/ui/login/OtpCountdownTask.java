/*
 * Runs one tick of the resend countdown. The shared static seconds counter is decremented on the
 * timer thread, and the button label is then updated on the UI thread. At zero or below the button
 * shows the resend state, the code entry is re-enabled after two seconds and the fragment's timer
 * is cancelled so ticking stops.
 */
package brarera.learn.english.ui.login;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.utils.Utils;

import java.util.TimerTask;

class OtpCountdownTask extends TimerTask {
    final SubmitOtpFragment fragment;

    public OtpCountdownTask(SubmitOtpFragment submitOtpFragment) {
        this.fragment = submitOtpFragment;
    }

    @Override
    public void run() {
        // The counter is decremented before the label is built, so a countdown started at 90 first
        // shows 89. It is also read by SubmitOtpFragment to allow resending and leaving.
        SubmitOtpFragment.secondSendSMS--;
        this.fragment.baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: a counter at 1 becomes 0 on this tick, so the resend label replaces the
                // seconds text.
                if (SubmitOtpFragment.secondSendSMS <= 0) {
                    AppLoader.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.edtCode.setEnabled(true);
                        }
                    }, 2000L);
                    fragment.btnRemainingTime.changeText(Texts.sendOtpAgain());
                    fragment.btnRemainingTime.changeTextColor(Colors.green110());
                    fragment.btnRemainingTime.changeIcon(R.drawable.refresh_green);
                    if (fragment.timer != null) {
                        fragment.timer.purge();
                        fragment.timer.cancel();
                        return;
                    }
                    return;
                }
                fragment.btnRemainingTime.changeText(Utils.convertToLocaleNumbers(Texts.getRemainOtpText(SubmitOtpFragment.secondSendSMS)));
            }
        });
    }
}
