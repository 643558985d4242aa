/*
 * Runnable that calls one of three static methods on LaunchFragment$1, chosen by the action code
 * given at construction.
 */
package brarera.learn.english.depricated.ui;

public final class LaunchFragment1Dispatcher implements Runnable {
    public final int action;
    public final LaunchFragment$1 fragment;

    public LaunchFragment1Dispatcher(LaunchFragment$1 fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // 0 and 1 select a method each, and any other value, including a negative one, runs
        // runPostAnimationRetry.
        switch (this.action){
            case 0:
                LaunchFragment$1.runClaritySetup(this.fragment);
                break;
            case 1:
                LaunchFragment$1.runUpdateApplicationFromAnimation(this.fragment);
                break;
            default:
                LaunchFragment$1.runPostAnimationRetry(this.fragment);
        }

    }
}
