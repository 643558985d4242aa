/*
 * Runnable that calls one of three static methods on LaunchFragment$2, chosen by the action code
 * given at construction.
 */
package brarera.learn.english.depricated.ui;

public final class LaunchFragment2Dispatcher implements Runnable {
    public final int action;
    public final LaunchFragment$2 fragment;

    public LaunchFragment2Dispatcher(LaunchFragment$2 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 and 1 select a method each, and any other value falls through to
        // runPlayAnimationAndDelay.
        switch (this.action){
            case 0:
                LaunchFragment$2.runSendLaunchEmitFromSocket(this.fragment);
                break;
            case 1:
                LaunchFragment$2.runPlayAnimation(this.fragment);
                break;
            default:
                LaunchFragment$2.runPlayAnimationAndDelay(this.fragment);
        }
    }
}
