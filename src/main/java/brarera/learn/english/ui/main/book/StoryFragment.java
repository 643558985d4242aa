/*
 * Shows one season of a book as a vertical list under a toolbar, with a settings button, a
 * progress bar and a BookPlayerView audio player. setupFragment must run before the view is built,
 * because onViewFragmentCreate reads bookModel and isRead, then sends a "bookText" request whose
 * reply goes to BookTextReplyListener. Media changes in the player drive scrollToFocus, which
 * moves the list's focus. Unless the season is already read, a runnable posted one second after
 * opening marks it read locally, on the server and in SeasonFragment, and both exit paths cancel
 * it. showNextSeason either advances to the next season or shows a lock dialog whose key request
 * goes to UseBookKeyReplyListener.
 */
package brarera.learn.english.ui.main.book;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.LockDialogFactory;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.BookPlayerView;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;
import brarera.learn.english.ui.customView.ViewTooltip;
import brarera.learn.english.ui.dialog.bottom.BookSettingDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.utils.AutoOpenVipManager;
import brarera.learn.english.utils.Utils;

import unnamed.ImageStyler;

public class StoryFragment extends BaseFragment {
    /**
     * True only while this fragment has paused playing audio itself; each resume path plays again
     * only when it is set and then clears it, so audio the user paused stays paused.
     */
    public boolean pauseForce = false;
    /**
     * Used by smoothScroller: the time per pixel is 70 / densityDpi ms, so at 420 dpi it is about
     * 0.167 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 70f;
    private HamyarProgressBar hamyarProgressBar;
    private Toolbar toolbar;
    private ImageView imgSetting;
    private BookModel bookModel;
    private RecyclerView recyclerBook;
    private StoryAdapter storyAdapter;
    private LinearLayoutManager layoutManager;
    private BookPlayerView bookPlayerView;
    /**
     * When true, opening the view does not schedule the read mark or touch the unsubscribed season
     * counter.
     */
    private boolean isRead = false;
    /**
     * Debounce gate for the settings button; it is reset by a delayed enableClick.
     */
    private boolean clickable = true;
    private LinearSmoothScroller smoothScroller;
    private ViewTooltip viewTooltip;

    public StoryFragment() {
        backgroundColor = Colors.secondBackground();
    }

    /**
     * Static accessors let BookTextReplyListener and UseBookKeyReplyListener reach the private fields.
     */
    public static BookModel getBookModel(StoryFragment fragment) {
        return fragment.bookModel;
    }

    public static BookPlayerView getBookPlayerView(StoryFragment fragment) {
        return fragment.bookPlayerView;
    }

    public static HamyarProgressBar getHamyarProgressBar(StoryFragment fragment) {
        return fragment.hamyarProgressBar;
    }

    public static RecyclerView getRecyclerBook(StoryFragment fragment) {
        return fragment.recyclerBook;
    }

    public static StoryAdapter getStoryAdapter(StoryFragment fragment) {
        return fragment.storyAdapter;
    }

    public static void setStoryAdapter(StoryFragment fragment, StoryAdapter storyAdapter) {
        fragment.storyAdapter = storyAdapter;
    }

    public static void callShowTooltip(StoryFragment fragment) {
        fragment.showTooltip();
    }

    /**
     * Runs on the worker thread started by markSeasonRead; the id and season are stored as
     * strings.
     */
    private void saveProgress() {
        HamyarDatabase.getInstance().addProgressInBook(String.valueOf(bookModel.bookId), String.valueOf(bookModel.season));
    }

    /**
     * Order: local save on a background thread, then the server emit with no reply listener, then
     * the visible SeasonFragment, looked up by tag, if one exists.
     */
    private void markSeasonRead() {
        HamyarDatabase.performOnNewThread(2, this::saveProgress);

        EmitManager.getInstance(baseActivity).emit("increaseProgressBook", 0, null, bookModel.bookId, bookModel.season);

        FragmentManager fm = baseActivity.getFM();
        if (fm != null) {
            SeasonFragment seasonFragment = (SeasonFragment) fm.findFragmentByTag("SeasonFragment");
            if (seasonFragment != null) seasonFragment.setSeasonAsRead(bookModel.season);
        }
    }

    /**
     * Kept as one field so that removeCallbacks in both exit paths can cancel the exact instance
     * posted by postDelayed.
     */
    private Runnable increaseProgress = this::markSeasonRead;

    /**
     * Maps a player index to a list position as (focusIndex + 1) * 2; for example, index 3 gives
     * position 8.
     */
    private void scrollToFocus(int focusIndex) {
        int topVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int targetPosition = (focusIndex + 1) * 2;

        // jump close to the target first when it is far away, then let the smooth scroller finish
        if (topVisibleItem - (targetPosition - 1) > 7 || topVisibleItem - (targetPosition - 1) < -7) {
            if (topVisibleItem > targetPosition - 1) {
                layoutManager.scrollToPosition(targetPosition + 6);
            } else {
                layoutManager.scrollToPosition(targetPosition - 8);
            }
        }
        // The adapter performs the final smooth scroll with the scroller whose calculateDtToFit
        // centers the item.
        storyAdapter.changeFocus(focusIndex, smoothScroller, layoutManager);
    }

    private BookPlayerView.OnChangeMedia onChangeMedia = this::scrollToFocus;

    private void showTooltip() {
        // The preference is written false right after the tooltip is shown, so the tooltip appears
        // only on the first entry while that preference holds.
        boolean firstTime = AppLoader.sharedPreferences.getBoolean("first enter book", true);
        if (firstTime) {
            viewTooltip = ViewTooltip.on(baseActivity, imgSetting);
            viewTooltip.align(ViewTooltip.ALIGN.CENTER)
                    .position(ViewTooltip.Position.BOTTOM)
                    .text(Texts.tooltipBookSetting())
                    .show();
            AppLoader.editor.putBoolean("first enter book", false).apply();
        }
    }

    /**
     * Shared by onViewFragmentCreate and showNextSeason, so both requests are handled by the same
     * reply listener.
     */
    private RequestListener onGetSeason = new BookTextReplyListener(this);

    /**
     * Handed to the lock dialog, which runs it when the user chooses to spend a key.
     */
    private Runnable onUseKey = this::requestUseKey;

    /**
     * Asks to spend a key on the next season (season + 1). The list and the player stay hidden
     * until UseBookKeyReplyListener handles the reply.
     */
    private void requestUseKey() {
        // bookModel.season is not incremented here; the request names the locked season directly.
        EmitManager.getInstance(baseActivity).emit("useBookKey", 0, new UseBookKeyReplyListener(this), bookModel.bookId, bookModel.season + 1);
        recyclerBook.setVisibility(View.GONE);
        hamyarProgressBar.setVisibility(View.VISIBLE);
        if (bookPlayerView != null) bookPlayerView.gone();
    }

    private void changeTextSize(int textSize) {
        // Resumes only if the fragment paused the audio when it opened the settings dialog.
        if (pauseForce) {
            pauseForce = false;
            bookPlayerView.play();
        }
        storyAdapter.changeTextSize(textSize);
    }

    private void enableClick() {
        clickable = true;
    }

    /**
     * The click lock is taken before the early return, so a click made before the story text
     * arrives (storyAdapter still null) also blocks clicks for DELAY_LOCK_CLICK.
     */
    private void onSettingClicked(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);
            if (storyAdapter == null || imgSetting.getId() != v.getId()) return;

            // Playback is paused while the dialog is open; changeTextSize resumes it through
            // pauseForce.
            if (bookPlayerView.isPlaying()) {
                pauseForce = true;
                bookPlayerView.pause();
            }
            FragmentManager fm = getFM();
            if (fm != null) new BookSettingDialog().setup(bookSettingListener).show(fm, null);
        }

    }

    private BookSettingDialog.BookSettingListener bookSettingListener = this::changeTextSize;

    /**
     * Toolbar back leaves at once with no confirmation, unlike onBackPressed, after cancelling a
     * pending read mark.
     */
    private void onBackClicked(View v) {
        AppLoader.handler.removeCallbacks(increaseProgress);
        AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
        if (viewTooltip != null)
            viewTooltip.destroy();
        baseActivity.popFragment(true);
    }

    /**
     * "No" resumes audio only if it was paused for this dialog; "Yes" leaves exactly as toolbar
     * back does.
     */
    private QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
        @Override
        public void onBtnNoClicked() {
            if (pauseForce) {
                pauseForce = false;
                bookPlayerView.play();
            }
        }

        @Override
        public void onBtnYesClicked() {
            AppLoader.handler.removeCallbacks(increaseProgress);
            AutoOpenVipManager.getInstance().handleShowVipFirstInter(baseActivity);
            baseActivity.popFragment(true);
        }
    };

    private View.OnClickListener onClickListener = this::onSettingClicked;

    /**
     * Calls seekChangeInPause before goToIndex, so the seek is applied even when playback is
     * paused.
     */
    public void goVoiceToIndex(int index) {
        bookPlayerView.seekChangeInPause(index);
        bookPlayerView.goToIndex(index);
    }

    /**
     * A pending read mark is cancelled when the exit is confirmed, so leaving before it runs does
     * not count the season as read. With no activity or no player, the method does nothing and the
     * fragment stays.
     */
    @Override
    public void onBackPressed() {
        if (viewTooltip != null)
            viewTooltip.destroy();
        if (baseActivity != null && bookPlayerView != null) {
            if (bookPlayerView.isPlaying()) {
                pauseForce = true;
                bookPlayerView.pause();
            }

            FragmentManager fm = baseActivity.getFM();
            if (fm != null) {
                QuestionDialog questionDialog = new QuestionDialog();
                questionDialog.setListener(questionListener);
                questionDialog.setData(Drawables.imgExit(), Texts.descExitBook());

                questionDialog.show(fm, null);
            }
        }
    }

    /**
     * Releases the player and clears the keep-screen-on flag added in onViewFragmentCreate.
     */
    @Override
    public void onDestroyView() {
        if (bookPlayerView != null)
            bookPlayerView.destroy();
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroyView();
    }

    @Override
    public void onHideChange(boolean hidden) {
        // A pause from hiding does not set pauseForce, so playAudio will not restart it; showing
        // again restores the black status bar.
        if (hidden && bookPlayerView != null) {
            bookPlayerView.pause();
        } else if (!hidden) {
            Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Creates the speech engine early only when the dictionary feature is on.
        if (FeatureManager.dictionary()) TextToSpeechEngine.getInstance(baseActivity);
        // The request goes out first; its reply handler reaches the views built below through the
        // static accessors.
        EmitManager.getInstance(baseActivity).emit("bookText", 0, onGetSeason, bookModel.bookId, bookModel.season);
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(backgroundColor);

        hamyarProgressBar = new HamyarProgressBar(baseActivity);
        parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));

        toolbar = new Toolbar(baseActivity, bookModel.localeBookName + " - " + Texts.season2() + " " + Utils.convertNumberToTextWithTh(bookModel.season), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The fixed ids 40, 20 and 41 serve as anchors in the later consParam calls that place the
        // settings icon and the list relative to the toolbar.
        toolbar.setId(40);
        toolbar.changeImgBackListener(this::onBackClicked);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        imgSetting = new ImageView(baseActivity);
        imgSetting.setId(20);
        imgSetting.setOnClickListener(onClickListener);
        imgSetting.setImageResource(R.drawable.ic_setting_book);
        ImageStyler.applyHoverBackground(60, Colors.toolbarBackHover(), Colors.transparent(), Theme.depricatedAf(60), imgSetting);
        imgSetting.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        parent.addView(imgSetting, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), toolbar.getId(), -1, 0, toolbar.getId(), -1, -1, Theme.depricatedAf(35), -1));


        if (!isRead) {
            // The season counts as read one second after opening, unless an exit cancels the
            // runnable first.
            AppLoader.handler.postDelayed(increaseProgress, 1000);

            if (!AccountManager.getSubscriptionModel().hasSubscribed()) {
                // Example: stored 0 gives 1, which is saved; on the next unread season 1 + 1 = 2
                // emits "retargetEvent" and leaves the stored value at 1, so every later unread
                // season emits again.
                int totalSeasonRead = AppLoader.sharedPreferences.getInt("total season read", 0) + 1;
                if (totalSeasonRead >= 2) {
                    EmitManager.getInstance(baseActivity).emit("retargetEvent", 1, null, 6);
                } else {
                    AppLoader.editor.putInt("total season read", totalSeasonRead).apply();
                }
            }
        }

        smoothScroller = new LinearSmoothScroller(baseActivity) {

            @Override
            public int getVerticalSnapPreference() {
                // 0 is LinearSmoothScroller.SNAP_TO_ANY, but calculateDtToFit below ignores the
                // preference anyway.
                return 0;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            // centers the focused item inside the list
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Example: box 0..1000 and view 1200..1300 give 500 - 1250 = -750, moving the
                // view's center onto the box's center.
                return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            }
        };

        recyclerBook = new RecyclerView(baseActivity, null);
        recyclerBook.setId(41);
        layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false);
        recyclerBook.setLayoutManager(layoutManager);
        parent.addView(recyclerBook, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0));


        bookPlayerView = new BookPlayerView(parent,

                Param.consParam(0, -2, -1, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM40),

                Param.consParam(Theme.depricatedAf(160), Theme.depricatedAf(160), -1, 0, -1, 0, -1, Dimen.depricatedM40, -1, Dimen.depricatedM40));

        // Starts hidden with the list empty and the progress bar showing, until the season text
        // arrives.
        bookPlayerView.gone();
        bookPlayerView.setOnChangeMedia(onChangeMedia);

        return parent;
    }

    /**
     * pauseAudio and playAudio form a pair: playAudio restarts only audio that pauseAudio or
     * another fragment path stopped.
     */
    public void pauseAudio() {
        if (bookPlayerView.isPlaying()) {
            pauseForce = true;
            bookPlayerView.pause();
        }
    }

    public void playAudio() {
        if (pauseForce) {
            pauseForce = false;
            bookPlayerView.play();
        }
    }

    /**
     * Must run before onViewFragmentCreate. The model is held by reference, so showNextSeason's
     * season++ also changes the caller's object.
     */
    public void setupFragment(BookModel bookModel, boolean isRead) {
        this.bookModel = bookModel;
        this.isRead = isRead;
    }

    public void showNextSeason() {

        if (FeatureManager.isGeneralCourseKeyEnabled()) {
            // Example: book 12 at season 3 needs the entry "12,4" in the stored keys; without it,
            // and without a subscription, the lock dialog shows and nothing changes.
            if (!AccountManager.getSubscriptionModel().hasSubscribed() && !HamyarDatabase.getInstance().getKeysBook().contains(bookModel.bookId +
                    "," + (bookModel.season + 1))) {
                showLockDialog();
                return;
            }
        }

        // Incremented before the title and the request, so both use the new season.
        bookModel.season++;

        // The old player is destroyed and a new one is built with the same layout parameters and
        // the same media listener.
        bookPlayerView.destroy();
        bookPlayerView = null;
        bookPlayerView = new BookPlayerView(parent,
                Param.consParam(0, -2, -1, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM40),
                Param.consParam(Theme.depricatedAf(160), Theme.depricatedAf(160), -1, 0, -1, 0, -1, Dimen.depricatedM40, -1, Dimen.depricatedM40));

        bookPlayerView.setOnChangeMedia(onChangeMedia);
        toolbar.changeTitle(bookModel.localeBookName + " - " + Texts.season2() + " " + Utils.convertNumberToTextWithTh(bookModel.season));
        // The list is taken out here and put back by BookTextReplyListener once the new text arrives.
        parent.removeView(recyclerBook);
        hamyarProgressBar.setVisibility(View.VISIBLE);
        if (bookPlayerView != null) bookPlayerView.gone();
        // Scheduled for every next season, whatever isRead was at setup.
        AppLoader.handler.postDelayed(increaseProgress, 1000);
        EmitManager.getInstance(baseActivity).emit("bookText", 0, onGetSeason, bookModel.bookId, bookModel.season);
    }

    /**
     * The factory may return null, in which case no dialog appears; the dialog's key action runs
     * onUseKey.
     */
    private void showLockDialog() {
        FragmentManager fm = getFM();
        if (fm != null) {
            DialogFragment lockDialog = LockDialogFactory.createLockDialog(baseActivity, Texts.lockBookTitle(),
                    Texts.lockBookToast(),
                    onUseKey);
            if (lockDialog != null) {
                lockDialog.show(fm, null);
            }
        }
    }
}
