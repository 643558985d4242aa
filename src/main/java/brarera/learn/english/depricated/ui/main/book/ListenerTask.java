/*
 * Runs one static callback chosen by an action code: 0 runs a season adapter listener's success
 * step, 1 a season fragment request listener's success step, and 2 a story dictionary tooltip.
 * Each cast expects the listener to match its code, or run throws ClassCastException.
 */
package brarera.learn.english.depricated.ui.main.book;

import brarera.learn.english.connectionManager.RequestListener;

public final class ListenerTask implements Runnable {
    public final int action;
    public final RequestListener listener;

    public ListenerTask(RequestListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SeasonAdapter.SeasonListener.runOnSuccess((SeasonAdapter.SeasonListener) listener);
                break;
            case 1:
                SeasonFragment.SeasonRequestListener.runSuccessAction((SeasonFragment.SeasonRequestListener) listener);
                break;
            case 2:
                StoryFragment.DictionarySet.runShowTooltip((StoryFragment.DictionarySet) listener);
                break;
            // Any code other than 0, 1 or 2 is treated as a key-used listener.
            default:
                StoryFragment.KeyUsedListener.runKeyUsedSuccess((StoryFragment.KeyUsedListener) listener);
                break;
        }
    }
}
