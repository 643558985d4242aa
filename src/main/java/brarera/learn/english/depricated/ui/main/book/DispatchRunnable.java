/*
 * Defers a call to one of two static BookResultListener handlers: kind 0 passes the argument, cast
 * to an Object array, to applySuccessData, and any other kind passes it, cast to a
 * HamyarPagerAdapter, to attachPagerAdapter.
 */
package brarera.learn.english.depricated.ui.main.book;

import brarera.learn.english.depricated.ui.common.HamyarPagerAdapter;

// runs one of the BookResultListener callbacks, chosen by kind
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final BookResultListener target;
    public final Object argument;

    public DispatchRunnable(BookResultListener listener, Object argument, int i) {
        this.kind = i;
        this.target = listener;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object object = this.argument;
        BookResultListener listener = this.target;
        switch (i) {
            case 0:
                BookResultListener.applySuccessData(listener, (Object[]) object);
                return;
            // Every kind other than 0 lands here, so the argument must be a HamyarPagerAdapter or
            // the cast throws ClassCastException.
            default:
                BookResultListener.attachPagerAdapter(listener, (HamyarPagerAdapter) object);
                return;
        }
    }
}
