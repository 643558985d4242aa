/*
 * Wraps a countdown refresh as a Runnable: kind 0 casts the task to CampaignDialog$2 and calls
 * refreshCountdown, and any other kind casts it to ExtraAccountDialog$1 and calls updateCountdown.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import java.util.TimerTask;

public final class TimerTaskRunnable implements Runnable{
    public final int kind;
    public final TimerTask timerTask;
    public TimerTaskRunnable(TimerTask task, int kind)
    {
        this.kind = kind;
        timerTask = task;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                CampaignDialog$2.refreshCountdown((CampaignDialog$2) timerTask);
                break;
            default:
                ExtraAccountDialog$1.updateCountdown((ExtraAccountDialog$1) timerTask);
                break;
        }
    }
}
