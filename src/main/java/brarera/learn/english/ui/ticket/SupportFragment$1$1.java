package brarera.learn.english.ui.ticket;

import java.util.TimerTask;

class SupportFragment$1$1 extends TimerTask {
    final SupportFragment$1 listener;

    public SupportFragment$1$1(SupportFragment$1 listener) {
        super();
        this.listener = listener;
    }

    // keep the server time moving forward one minute per minute
    @Override
    public void run() {
        // Runs on the Timer thread. Adds 60 to dateFromServer per minute-long period, keeping it
        // in step with real time.
        SupportFragment fragment = listener.fragment;
        SupportFragment.setDateFromServer(fragment, SupportFragment.getDateFromServer(fragment) + 60);
    }
}
