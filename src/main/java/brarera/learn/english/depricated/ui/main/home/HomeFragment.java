/*
 * Shows the course's lessons in a vertical RecyclerView, with a floating arrow that appears when
 * the list scrolls away from the current level and scrolls back to it when tapped. On creation it
 * does one of three things: it requests lesson data from the server, reloads banners, or builds
 * the list at once. Server replies go to LessonReceiveListener, and later steps run through
 * FragmentTask callbacks that reach back in through the static entry points. positionStart and
 * positionEnd, set by restartPosition, decide both when the arrow is shown and where moveToLevel
 * scrolls.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.depricated.utils.AdHelper;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.BaseSmoothScroller;
import unnamed.ClickDispatcher;
import unnamed.ConnectionRetryListener;
import unnamed.FragmentTask;
import unnamed.ImageStyler;

public class HomeFragment extends BaseFragment {

    private HamyarProgressBar hamyarProgressBar;
    private LinearLayoutManager layoutManager;
    private LessonAdapter lessonAdapter;
    private m smoothScroller;
    public RecyclerView recyclerView;

    /**
     * Adapter positions of the first and last row of the user's current level, filled by
     * restartPosition; both stay 0 until it runs.
     */
    private int positionStart = 0;
    private int positionEnd = 0;
    /**
     * isVisible records whether the arrow is shown, so its show and hide animations start only
     * when that changes; clickable blocks repeated taps on the arrow.
     */
    private boolean isVisible = false;
    private boolean clickable = true;

    private ConstraintLayout imgMove;
    private ImageView imgCurrentLevel;
    /**
     * One listener serves every "lessonData" request this fragment sends, so replies and failures
     * all reach LessonReceiveListener holding this fragment.
     */
    private final RequestListener onLessonReceive = new LessonReceiveListener(this);
    public HomeFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    /**
     * Reads the current level's row range from the database; it must run again whenever the level
     * or the adapter contents change, as reset does.
     */
    private void restartPosition() {
        String currentLevel = TargetManager.getCurrentCourseLevel();
        int[] startEndPosition = HamyarDatabase.getInstance().getStartAndEndOfLevelPosition(currentLevel);
        positionStart = startEndPosition[0];
        positionEnd = startEndPosition[1];
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Log.i("Kelvara", "onLessonReceive 1");
        baseActivity.dismissProgressDialog();
        backgroundColor = Colors.secondBackground();
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        // When lessons are missing locally, a progress bar is shown and they are requested, with
        // the reply handled by onLessonReceive. When banners are stale, a progress bar is shown
        // and the reload finishes with FragmentTask action 3. Otherwise the list is built
        // immediately.
        if (HamyarDatabase.getInstance().lessonNeedLoad()) {
            Log.i("Kelvara", "onLessonReceive 2");
            hamyarProgressBar = new HamyarProgressBar(baseActivity);
            parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
            EmitManager.getInstance(baseActivity).emit("lessonData", 0, onLessonReceive,
                    AppLoader.sharedPreferences.getString("lessonVersion", ""),
                    TargetManager.getUserTargetModel().getLanguage(),
                    TargetManager.getUserCourseModel().getType());
        } else {
            Log.i("Kelvara", "onLessonReceive 3");
            if (BannerManager.getInstance().isReloadNeeded()) {
                hamyarProgressBar = new HamyarProgressBar(baseActivity);
                parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
                BannerManager.getInstance().reload(baseActivity, new FragmentTask(this, 3));
            } else {
                createView();
            }
        }
        if (FeatureManager.isAdEnabled()) {
            AdHelper.getInstance(baseActivity);
        }
        TextToSpeechEngine.getInstance(baseActivity); // init text to speech engine

        return parent;
    }
    /**
     * Builds the key language + "_" + course type for each course of each target and returns the
     * title of the first match, or an empty string if none matches; a target with language X
     * holding a course of type Y matches "X_Y".
     */
    private static String getCourseTitleByCourseType(String courseType) {
        for (int i = 0; i < TargetManager.getTargetModels().size(); i++) {
            for (int j = 0; j < TargetManager.getTargetModels().get(i).getCourses().size(); j++) {
                if (courseType.equals(TargetManager.getTargetModels().get(i).getLanguage() + "_" + TargetManager.getTargetModels().get(i).getCourses().get(j).getType())) {
                    return TargetManager.getTargetModels().get(i).getCourses().get(j).getTitle();
                }
            }
        }
        return "";
    }

    // entry points used by the task, click and listener classes
    public static void requestLessons(HomeFragment fragment) {
        fragment.requestLessonData();
    }

    public static void unlockClick(HomeFragment fragment) {
        fragment.enableClick();
    }

    public static void handleCurrentLevelClick(HomeFragment fragment, View view) {
        fragment.onCurrentLevelClick(view);
    }

    public static void revealRecyclerView(HomeFragment fragment) {
        fragment.showRecyclerView();
    }

    public static void loadLessonsInBackground(HomeFragment fragment) {
        fragment.loadLessons();
    }

    public static void scrollToBanner(HomeFragment fragment) {
        fragment.scrollToCurrentLevel();
    }

    public static FailedConnectionDialog.FailedConnectionDialogListener getFailedConnectionDialogListener(HomeFragment fragment) {
        return fragment.failedConnectionDialogListener;
    }

    public static HamyarProgressBar getProgressBar(HomeFragment fragment) {
        return fragment.hamyarProgressBar;
    }

    public static String getCourseTitle(String courseType) {
        return getCourseTitleByCourseType(courseType);
    }

    @Override public void emitMessageListener(String message, Object... args) {
    }

    @Override
    public void reloadText() {
        // An empty stored version means no lessons are stored, so the old adapter is dropped and
        // lessons are requested again; otherwise the existing rows are only redrawn.
        if (AppLoader.sharedPreferences.getString("lessonVersion", "").isEmpty()) {
            if (recyclerView != null && lessonAdapter != null) {
                lessonAdapter.clear();
                lessonAdapter = null;
            }
            hamyarProgressBar = new HamyarProgressBar(baseActivity);
            parent.addView(hamyarProgressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
            EmitManager.getInstance(baseActivity).emit("lessonData", 0, onLessonReceive,
                    AppLoader.sharedPreferences.getString("lessonVersion", ""),
                    TargetManager.getUserTargetModel().getLanguage(),
                    TargetManager.getUserCourseModel().getType());
        } else {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadFeatures() {
        // Rebuilds the whole view only when a lesson version is stored.
        if (!AppLoader.sharedPreferences.getString("lessonVersion", "").equals(""))
            createView();
    }

    private void scrollToCurrentLevel() {
        // Jumps to the banner row, then slides the list up from a 100-unit offset and fades it in
        // over 300 ms.
        layoutManager.scrollToPositionWithOffset(LessonAdapter.BANNER_POSITION, 0);
        HamyarAnimation.translateYAndAlphaAnimation(recyclerView, Theme.depricatedAf(100), 0, 300);
    }

    private void showRecyclerView() {
        // The 100-unit offset and zero alpha match the start state that scrollToCurrentLevel
        // animates from; the adapter is attached while the list is hidden, and a FragmentTask
        // follows 150 ms later.
        recyclerView.setTranslationY(Theme.depricatedAf(100));
        recyclerView.setAlpha(0);
        recyclerView.setAdapter(lessonAdapter);

        AppLoader.handler.postDelayed(new FragmentTask(this, 2), 150);
    }

    /**
     * levelProgress gets one slot per course level and is passed to readLessons and then to the
     * adapter; once the adapter exists, FragmentTask action 5 is posted to AppLoader.handler.
     */
    private void loadLessons() {
        int[] levelProgress = new int[TargetManager.getCourseLevels().length];
        ArrayList<HomeRowModel> homeRowModels = HamyarDatabase.getInstance().readLessons(levelProgress);
        lessonAdapter = new LessonAdapter(baseActivity, recyclerView, this, homeRowModels, levelProgress);
        AppLoader.handler.post(new FragmentTask(this, 5));
    }
    public void createView() {
        // Releases the previous adapter before everything in parent, including any progress bar,
        // is removed, so each rebuild starts from an empty layout.
        if (recyclerView != null && lessonAdapter != null) {
            lessonAdapter.clear();
            lessonAdapter = null;
        }
        parent.removeAllViews();

        smoothScroller = new BaseSmoothScroller(baseActivity) {
            @Override
            public int getVerticalSnapPreference() {
                return -1;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);
            }
        };

        // recycler view
        recyclerView = new RecyclerView(baseActivity, null) {
            // Forcing the bottom strength to 0 leaves only the top edge fading, even though
            // vertical fading edges are enabled below.
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        parent.addView(recyclerView, Param.consParam(0, -2, 0, 0, 0, -1, -1, Dimen.s24, Dimen.s24, -1));

        // Lesson reading goes to a database thread through FragmentTask action 1; restartPosition
        // below runs without waiting for it.
        HamyarDatabase.performOnNewThread(0, new FragmentTask(this, 1));

        restartPosition();

        // current level indicator
        imgMove = new ConstraintLayout(parent.getContext());
        imgMove.setAlpha(0f);
        imgMove.setScaleX(0f);
        imgMove.setScaleY(0f);
        parent.addView(imgMove, Param.consParam(-2, -2, -1, -1, 0, 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM24));

        imgCurrentLevel = new ImageView(baseActivity);
        imgCurrentLevel.setRotation(90);
        imgCurrentLevel.setImageResource(R.drawable.ic_arrow_left_light);
        imgCurrentLevel.setColorFilter(Colors.black1());
        imgCurrentLevel.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35));
        ImageStyler.applyBackground(90, Colors.btnReceivePrizeHover(), Colors.yellow100(), Theme.depricatedAf(90), imgCurrentLevel);
        imgMove.addView(imgCurrentLevel, Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0, 0, 0, 0));
    }

    /**
     * Shows the arrow when pos is more than 8 rows outside the level range and hides it once pos
     * is back within that margin. With a range of 40 to 55, pos 30 gives 38 < 40, so the arrow is
     * rotated -90. Pos 64 gives 56 > 55, so it is rotated 90. Pos 35 gives 43 and 27, which is
     * within range, so a shown arrow is hidden.
     */
    public void currentLevelImgVisibility(int pos) {
        if (pos + 8 < positionStart || pos - 8 > positionEnd) {
            if (!isVisible) {
                if (pos + 8 < positionStart)
                    imgCurrentLevel.setRotation(-90);
                else if (pos - 8 > positionEnd)
                    imgCurrentLevel.setRotation(90);
                imgMove.animate().alpha(1f).setDuration(150);
                imgMove.animate().scaleX(1f).setDuration(200);
                imgMove.animate().scaleY(1f).setDuration(200);
                imgCurrentLevel.setOnClickListener(
                    new ClickDispatcher(this, 0)
                );
                isVisible = true;
            }
        } else if (isVisible) {
            if (pos + 8 < positionStart)
                imgCurrentLevel.setRotation(-90);
            else if (pos - 8 > positionEnd)
                imgCurrentLevel.setRotation(90);
            imgMove.animate().alpha(0f).setDuration(150);
            imgMove.animate().scaleX(0f).setDuration(200);
            imgMove.animate().scaleY(0f).setDuration(200);
            imgMove.setOnClickListener(null);
            isVisible = false;
        }
    }
    private void enableClick() {
        clickable = true;
    }

    /**
     * Taps are ignored while clickable is false, and only enableClick sets it back. A FragmentTask
     * with action 4 is posted after Dimen.DELAY_LOCK_CLICK before the scroll starts.
     */
    private void onCurrentLevelClick(View v) {
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(new FragmentTask(this, 4), Dimen.DELAY_LOCK_CLICK);
        moveToLevel();
    }

    /**
     * Needs hamyarProgressBar to have been created already by onViewFragmentCreate or reloadText,
     * or setVisibility throws.
     */
    private void requestLessonData() {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("lessonData", 0, onLessonReceive,
                AppLoader.sharedPreferences.getString("lessonVersion", ""),
                TargetManager.getUserTargetModel().getLanguage(),
                TargetManager.getUserCourseModel().getType());
    }

    /**
     * Does nothing unless the arrow is shown. When the first visible row is more than 10 rows from
     * positionStart, it first jumps to 10 rows short of it, so the smooth scroll covers at most 10
     * rows. For example, first visible 100 and start 40 give val 60, a jump to 50, then a smooth
     * scroll to 40; first visible 35 gives -5 and no jump.
     */
    private void moveToLevel() {
        if (isVisible) {
            int val = layoutManager.findFirstVisibleItemPosition() - positionStart;
            if (val > 10 || val < -10)
                layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition() > positionStart ? positionStart + 10 : positionStart - 10);
            smoothScroller.setTargetPosition(positionStart);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void onHideChange(boolean hide) {
        // Playback follows visibility: it stops when the fragment is hidden or paused and restarts
        // with the adapter's video view when it is shown or resumed. Nothing happens before an
        // adapter exists.
        if (lessonAdapter != null) {
            if (hide)
                lessonAdapter.stopExoplayer();
            else
                lessonAdapter.startExoplayer(lessonAdapter.getVideoView(), 25);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lessonAdapter != null)
            lessonAdapter.stopExoplayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lessonAdapter != null)
            lessonAdapter.startExoplayer(lessonAdapter.getVideoView(), 25);

    }

    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        if (parent != null)
            parent.setBackgroundColor(Colors.secondBackground());
        if (imgCurrentLevel != null) {
            ImageStyler.applyBackground(90, Colors.btnReceivePrizeHover(), Colors.yellow100(), Theme.depricatedAf(90), imgCurrentLevel);
        }
        if (recyclerView != null) {
            int[] levelProgress = new int[TargetManager.getCourseLevels().length];
            ArrayList<HomeRowModel> homeRowModels = HamyarDatabase.getInstance().readLessons(levelProgress);
            lessonAdapter = new LessonAdapter(baseActivity, recyclerView, this, homeRowModels, levelProgress);
            recyclerView.setAdapter(lessonAdapter);
            layoutManager.scrollToPosition(positionStart);
        }
        HashSet<String> list = HamyarDatabase.getInstance().readAllSkillImages();
        if (list != null) {
            for (String s : list) {
                ImageLoader.load(baseActivity, LinkGenerator.polishLink(s)).highPriority().start();
            }
        }
    }

    @Override
    public void invalidateImage() {
        if (lessonAdapter != null) {
            lessonAdapter.reloadAllImages();
        }
    }

    public View getParent() {
        return parent;
    }

    /**
     * Needs lessonAdapter, which is set only once lessons have been read.
     */
    public void increaseRate(String courseType, int newMedal, String skillId) {
        lessonAdapter.increaseRate(courseType, newMedal, skillId);
    }

    public void reloadBanner() {
        if (lessonAdapter != null) {
            lessonAdapter.reloadBannerHome();
        }
    }

    /**
     * Needs an adapter; the level range is recomputed after the adapter resets, so the arrow and
     * moveToLevel follow the new level.
     */
    public void reset() {
        lessonAdapter.reset();
        restartPosition();
    }

    /**
     * Jumps to the current level's row and then resets; returns without any change if the list has
     * no layout manager.
     */
    public void updateLevel() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null)
            return;
        linearLayoutManager.scrollToPositionWithOffset(lessonAdapter.getPositionOf(TargetManager.getCurrentCourseLevel()), 0);

        reset();
    }

    /**
     * LessonReceiveListener.onFailure reads this through getFailedConnectionDialogListener for its
     * retry dialog; field initializers run before the constructor body, so it is set from the
     * start.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = new ConnectionRetryListener(this, 5);
}
