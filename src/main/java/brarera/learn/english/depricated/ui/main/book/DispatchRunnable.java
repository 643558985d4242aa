package brarera.learn.english.depricated.ui.main.book;

import brarera.learn.english.depricated.ui.common.HamyarPagerAdapter;

// runs one of the BookFragment$3 callbacks, chosen by kind
public final class DispatchRunnable implements Runnable {
    /**
     * Kind 0 runs applySuccessData with an Object[] argument. Any other value runs
     * attachPagerAdapter, and the argument must then be a HamyarPagerAdapter.
     */
    public final int kind;
    public final BookFragment$3 target;
    public final Object argument;

    /**
     * Argument order is target, argument, then kind.
     */
    public DispatchRunnable(BookFragment$3 fragment$3, Object argument, int i) {
        this.kind = i;
        this.target = fragment$3;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.argument;
        BookFragment$3 bookFragment$3 = this.target;
        switch (i) {
            case 0:
                BookFragment$3.applySuccessData(bookFragment$3, (Object[]) object);
                return;
            default:
                BookFragment$3.attachPagerAdapter(bookFragment$3, (HamyarPagerAdapter) object);
                return;
        }
    }
}
