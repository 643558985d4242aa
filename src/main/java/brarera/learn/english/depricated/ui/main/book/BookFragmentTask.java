package brarera.learn.english.depricated.ui.main.book;

/**
 * Runs a BookResultListener action: 0 resets the slider to last, and any other
 * value hides the progress after a failure.
 */
public final class BookFragmentTask implements Runnable {
    public final int action;
    public final BookResultListener fragment;

    public BookFragmentTask(BookResultListener fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BookResultListener.resetSliderToLast(fragment);
                break;
            default:
                BookResultListener.hideProgressOnFailure(fragment);
                break;
        }
    }
}
