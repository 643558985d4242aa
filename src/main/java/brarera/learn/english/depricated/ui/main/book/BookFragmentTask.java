package brarera.learn.english.depricated.ui.main.book;

/**
 * Runs a BookFragment.SliderChangeListener action: 0 resets the slider to last, and any other
 * value hides the progress after a failure.
 */
public final class BookFragmentTask implements Runnable {
    public final int action;
    public final BookFragment.SliderChangeListener fragment;

    public BookFragmentTask(BookFragment.SliderChangeListener fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BookFragment.SliderChangeListener.resetSliderToLast(fragment);
                break;
            default:
                BookFragment.SliderChangeListener.hideProgressOnFailure(fragment);
                break;
        }
    }
}
