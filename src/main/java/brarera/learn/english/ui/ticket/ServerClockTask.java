package brarera.learn.english.ui.ticket;

import java.util.TimerTask;

class ServerClockTask extends TimerTask {
    final SupportListListener listener;

    public ServerClockTask(SupportListListener listener) {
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
