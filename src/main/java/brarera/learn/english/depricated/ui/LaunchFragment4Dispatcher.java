/*
 * Runnable that calls one of two static methods on LaunchFragment$4, chosen by the action code
 * given at construction.
 */
package brarera.learn.english.depricated.ui;

public final class LaunchFragment4Dispatcher implements Runnable {
    public final int action;
    public final LaunchFragment$4 fragment;

    public LaunchFragment4Dispatcher(LaunchFragment$4 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only 0 selects runUpdateApplicationFromServer; every other value runs
        // runPostRetryFromSocket.
        switch (this.action){
            case 0:
                LaunchFragment$4.runUpdateApplicationFromServer(this.fragment);
                break;
            default:
                LaunchFragment$4.runPostRetryFromSocket(this.fragment);
        }
    }
}
