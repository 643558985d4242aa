/*
 * Advances BookFragment's slider one page per timer tick, wrapping from the last slider page back
 * to the first.
 */
package brarera.learn.english.fragment.main.book;

import brarera.learn.english.AppLoader;

import java.util.TimerTask;

class SliderTimerTask extends TimerTask {

    private final BookFragment bookFragment;

    SliderTimerTask(BookFragment bookFragment) {
        this.bookFragment = bookFragment;
    }

    /**
     * sliderSize and viewPager are read on every tick; with 3 pages, item 2 goes to 0 and any
     * other item n goes to n + 1.
     */
    private void moveSlide() {
        if (bookFragment.viewPager != null) {
            if (bookFragment.viewPager.getCurrentItem() == bookFragment.sliderSize - 1) {
                bookFragment.viewPager.setCurrentItem(0);
            } else {
                bookFragment.viewPager.setCurrentItem(bookFragment.viewPager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    public void run() {
        // Timer runs on a background thread; page changes must happen on the handler's thread
        AppLoader.handlerCompile.post(this::moveSlide);
    }
}
