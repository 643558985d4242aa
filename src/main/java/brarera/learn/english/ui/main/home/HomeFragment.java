/*
 * Shows the home lesson list and keeps its data current. When the database reports that lessons
 * need loading, a progress bar is shown and a "lessonData" request is sent with the stored lesson
 * version, target language and course type. onLessonReceive saves medals, vocab box data, feature
 * flags and study plan alarms. If the lesson object is not empty, it rebuilds the lessons on a
 * worker thread and then calls the activity's changeTarget. Otherwise createView builds a
 * RecyclerView, fills it through reloadLessons and shows a floating button that scrolls back to
 * the current level. positionStart, positionEnd, isVisible and clickable are shared by the scroll,
 * visibility and click code, and lessonAdapter is replaced by several refresh paths.
 */
package brarera.learn.english.ui.main.home;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.schedule.studyPlanAlarm.AlarmSetter;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.dialog.bottom.FailedConnectionDialog;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

public class HomeFragment extends BaseFragment {

    /**
     * Created only on paths that send a request; onFailure and the retry listener use it without a
     * null check, so they depend on one of those paths having run first.
     */
    private HamyarProgressBar hamyarProgressBar;
    public RecyclerView recyclerView;
    private LessonAdapter lessonAdapter;
    /**
     * Reused for every jump to the current level; its vertical snap preference puts the target row
     * at the top of the list.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager layoutManager;
    private ImageView imgCurrentLevel;
    /**
     * Wrapper that holds imgCurrentLevel; it starts fully transparent and scaled to zero, so it
     * stays hidden until currentLevelImgVisibility shows it.
     */
    private ConstraintLayout imgMove;
    /**
     * Adapter positions of the first and last rows of the current course level, as read by
     * restartPosition; they are 0 until it runs.
     */
    private int positionStart = 0;
    private int positionEnd = 0;
    /**
     * True while the jump button is shown, so the show and hide animations run once per change,
     * not on every call.
     */
    private boolean isVisible = false;
    /**
     * Cleared on each tap and set again by enableClick after Dimen.DELAY_LOCK_CLICK, which ignores
     * taps that come in during that delay.
     */
    private boolean clickable = true;

    /**
     * setRetainInstance(true) keeps this instance, with its fields, across configuration changes.
     */
    public HomeFragment() {
        backgroundColor = Colors.secondBackground();
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Log.i("Tara", "onLessonReceive 1");
        baseActivity.dismissProgressDialog();

        backgroundColor = Colors.secondBackground();
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        // Two ways to start. A network fetch ends in onLessonReceive, and an empty lesson reply
        // only calls changeTarget. The other way builds the list from the database, after a banner
        // reload if one is pending.
        if (HamyarDatabase.getInstance().lessonNeedLoad()) {
            Log.i("Tara", "onLessonReceive 2");
            hamyarProgressBar = new HamyarProgressBar(baseActivity);
            parent.addView(hamyarProgressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

            // Arguments are the stored lesson version, the target language and the course type;
            // the reply is delivered to onLessonReceive.
            EmitManager.getInstance(baseActivity).emit("lessonData",
                    0, onLessonReceive,
                    AppLoader.sharedPreferences.getString("lessonVersion", ""),
                    TargetManager.getUserTargetModel().getLanguage(),
                    TargetManager.getUserCourseModel().getType());
        } else {

            Log.i("Tara", "onLessonReceive 3");
            if (BannerManager.getInstance().isReloadNeeded()) {
                hamyarProgressBar = new HamyarProgressBar(baseActivity);
                parent.addView(hamyarProgressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

                BannerManager.getInstance().reload(baseActivity, () -> createView());
            } else {
                createView();
            }
        }
        // Both getInstance calls are made only for their effect, and their return values are
        // unused.
        if (FeatureManager.isAdEnabled())
            AdHelper.getInstance(baseActivity);
        TextToSpeechEngine.getInstance(baseActivity);

        return parent;
    }

    public void createView() {
        // Clears any previous adapter before the views are removed, so a rebuild through
        // reloadFeatures does not leave the old adapter's work running.
        if (recyclerView != null) {
            if (lessonAdapter != null) {
                lessonAdapter.clear();
                lessonAdapter = null;
            }
        }
        // Also removes the progress bar added while loading, as well as any earlier list and jump
        // button.
        parent.removeAllViews();
        smoothScroller = new LinearSmoothScroller(baseActivity) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics);
            }

            @Override
            public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

        };
        // A bottom fading edge strength of zero means that, with vertical fading edges enabled,
        // only the top edge fades.
        recyclerView = new RecyclerView(baseActivity, null) {
            @Override
            public float getBottomFadingEdgeStrength() {
                return 0;
            }
        };
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        parent.addView(recyclerView,
                Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
                        0, -1, -1, Dimen.s24, Dimen.s24, -1));
        // Lessons are read off the main thread; reloadLessons hands the adapter back to the main
        // thread itself.
        HamyarDatabase.performOnNewThread(0, () -> {

            // Load lesson from local database
            reloadLessons();

        });

        // Runs at once on the calling thread, so the level range is set before the lesson adapter
        // arrives.
        restartPosition();
        imgMove = new ConstraintLayout(parent.getContext());
        imgMove.setAlpha(0);
        imgMove.setScaleX(0);
        imgMove.setScaleY(0);
        parent.addView(imgMove, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, 0, 0, -1, -1, Dimen.depricatedM16, Dimen.depricatedM24));

        imgCurrentLevel = new ImageView(baseActivity);
        imgCurrentLevel.setRotation(90);
        imgCurrentLevel.setImageResource(R.drawable.ic_loop24);
        imgCurrentLevel.setColorFilter(Colors.black1());
        imgCurrentLevel.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35));
        ViewStyler.applyBackground(90, Colors.btnReceivePrizeHover(), Colors.yellow100(), Theme.depricatedAf(90), imgCurrentLevel);
        imgMove.addView(imgCurrentLevel,
                Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130), 0, 0, 0, 0));
    }

    // shows the jump-to-level button while the current level is far from the given position
    public void currentLevelImgVisibility(int position) {
        // The current level counts as near when position lies within 8 rows of the range. For
        // example, with positionStart 20 and positionEnd 30, position 15 gives 23 >= 20 and 7 <=
        // 30, so the button hides.
        int firstVisible = position + 8;
        int lastVisible = position - 8;
        if (firstVisible >= positionStart && lastVisible <= positionEnd) {
            if (isVisible) {
                if (firstVisible < positionStart)
                    imgCurrentLevel.setRotation(-90);
                else if (lastVisible > positionEnd)
                    imgCurrentLevel.setRotation(90);
                imgMove.animate().
                        alpha(0).
                        setDuration(150);
                imgMove.animate().
                        scaleX(0).
                        setDuration(200);
                imgMove.animate().
                        scaleY(0).
                        setDuration(200);
                imgMove.setOnClickListener(null);
                isVisible = false;
            }
        } else {
            // Shown when position is more than 8 rows outside the range. With the range 20 to 30,
            // position 10 gives 18 < 20, so the arrow points up (-90). Position 40 gives 32 > 30,
            // so it points down (90).
            if (!isVisible) {
                if (firstVisible < positionStart)
                    imgCurrentLevel.setRotation(-90);
                else if (position - 8 > positionEnd)
                    imgCurrentLevel.setRotation(90);
                imgMove.animate().
                        alpha(1).
                        setDuration(150);
                imgMove.animate().
                        scaleX(1).
                        setDuration(200);
                imgMove.animate().
                        scaleY(1).
                        setDuration(200);
                // The listener is set on the inner image, not on imgMove.
                imgCurrentLevel.setOnClickListener(view -> {
                    if (!clickable)
                        return;
                    clickable = false;
                    // prevent double click
                    AppLoader.handler.postDelayed(this::enableClick, Dimen.DELAY_LOCK_CLICK);

                    moveToLevel();
                });
                isVisible = true;
            }
        }
    }

    private void restartPosition() {
        // The returned array holds the start position at index 0 and the end position at index 1.
        String currentCourseLevel = TargetManager.getCurrentCourseLevel();
        int[] levelPositions = HamyarDatabase.getInstance().getStartAndEndOfLevelPosition(currentCourseLevel);
        positionStart = levelPositions[0];
        positionEnd = levelPositions[1];
    }

    private void enableClick() {
        clickable = true;
    }

    @Override
    public void invalidateImage() {
        if (lessonAdapter != null)
            lessonAdapter.reloadAllImages();
    }

    @Override
    public void onHideChange(boolean hide) {
        if (lessonAdapter != null) {
            // Video playback follows the fragment's hidden state; the same call with 25 is used in
            // onResume.
            if (hide)
                lessonAdapter.stopExoplayer();
            else lessonAdapter.startExoplayer(lessonAdapter.getVideoView(), 25);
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

    private void reloadLessons() {
        // One slot per course level. The same array goes to readLessons and then to the adapter.
        int[] skillCount = new int[TargetManager.getCourseLevels().length];
        // The list is captured before the slow read, so the posted block can tell whether
        // createView replaced recyclerView in the meantime.
        RecyclerView list = recyclerView;
        ArrayList<HomeRowModel> homeRowModels = HamyarDatabase.getInstance().readLessons(skillCount);
        LessonAdapter adapter = new LessonAdapter(baseActivity, list, this, homeRowModels, skillCount);
        AppLoader.handler.post(() -> {
            // A newer createView has run, so this adapter belongs to a discarded list and is
            // cleared instead of attached.
            if (list != recyclerView) {
                adapter.clear();
                return;
            }
            // Any adapter still in place is cleared before it is replaced.
            if (lessonAdapter != null)
                lessonAdapter.clear();
            lessonAdapter = adapter;
            attachAdapter();
        });

    }

    public View getParent() {
        return parent;
    }

    private void attachAdapter() {
        // add LessonAdapter
        recyclerView.setTranslationY(Theme.depricatedAf(100));
        recyclerView.setAlpha(0);
        recyclerView.setAdapter(lessonAdapter);
        // The 150 ms delay gives the adapter time to lay out before the list jumps to the banner
        // row and animates.
        AppLoader.handler.postDelayed(() -> animateBannerIntoView(), 150);
    }

    private void animateBannerIntoView() {
        layoutManager.scrollToPositionWithOffset(LessonAdapter.BANNER_POSITION, 0);
        HamyarAnimation.translateYAndAlphaAnimation(recyclerView, Theme.depricatedAf(100), 0, 300);

    }

    private void moveToLevel() {
        if (isVisible) {
            // Distance from the top visible row to the level start. For example, top row 50 and
            // positionStart 5 give diff 45, so the list first jumps to row 15 and then
            // smooth-scrolls to row 5.
            int diff = layoutManager.findFirstVisibleItemPosition() - positionStart;
            // Jumping first keeps the smooth scroll to at most about 10 rows, however far away the
            // level is.
            if (diff > 10 || diff < -10) {
                if (positionStart < layoutManager.findFirstVisibleItemPosition()) {
                    layoutManager.scrollToPosition(positionStart + 10);
                } else {
                    layoutManager.scrollToPosition(positionStart - 10);
                }
            }
            // The target is set on each call because the same scroller object is reused.
            smoothScroller.setTargetPosition(positionStart);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    public void emitMessageListener(String EmitFlag, Object... args) {
    }

    private RequestListener onLessonReceive = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... objects) {

            // Wrapped once so that both the empty-reply path and the rebuild path post the same
            // task.
            Runnable changeTargetTask = this::changeTarget;
            AppLoader.needLessonUpdate = false;
            // Reply layout by index: 0 lessons, 1 new version string, 2 skill medals, 3 user
            // medals, 4 vocab box, 5 feature flags, 6 study plan alarms, 7 vocab box total as an
            // Integer. A different type at any index throws ClassCastException here.
            JSONObject jsonObject = (JSONObject) objects[0];

            // Skill medals
            JSONArray jsonArray = (JSONArray) objects[2];

            //User medals
            JSONArray userMedalJsonArray = (JSONArray) objects[3];

            //vocab box
            JSONArray vocabsJsonArray = (JSONArray) objects[4];
            Log.i("Tara", "onLessonReceive | vocabBox: " + vocabsJsonArray);

            //    Feature Manager
            JSONObject featureJsonObject = (JSONObject) objects[5];
            FeatureManager.updateFeatureManager(featureJsonObject);

            //Study plan alarms
            JSONArray studyPlanAlarmsJsonArray = (JSONArray) objects[6];

            VocabBoxQuery.setTotalCount((Integer) objects[7]);

            // insertOrUpdate medals
            HamyarDatabase.getInstance().insertMedalLanguage(jsonArray);
            HamyarDatabase.getInstance().reloadUserMedals(userMedalJsonArray, 1);

            HamyarDatabase.getInstance().createVocabBoxDatabase(vocabsJsonArray);

            // Every reply saves the alarm entries again, but notifications are scheduled only
            // while the areStudyPlanAlarmsSet flag is false.
            if (studyPlanAlarmsJsonArray != null) {
                if (studyPlanAlarmsJsonArray.length() != 0) {
                    for (int i = 0; i < studyPlanAlarmsJsonArray.length(); i++) {
                        // Each entry gives its target key, the course title found for that key,
                        // its days of week, its hour and minute, and its notify flag.
                        AlarmSetter.saveStudyPlanSInSharedPreferences(
                                studyPlanAlarmsJsonArray.optJSONObject(i).optString("target"),
                                getCourseTitleByCourseType(studyPlanAlarmsJsonArray.optJSONObject(i).optString("target")),
                                Utils.convertJsonArrayToIntArray(studyPlanAlarmsJsonArray.optJSONObject(i).optJSONArray("daysOfWeek")),
                                studyPlanAlarmsJsonArray.optJSONObject(i).optJSONObject("timeOfDay").optInt("hour"),
                                studyPlanAlarmsJsonArray.optJSONObject(i).optJSONObject("timeOfDay").optInt("minute"),
                                studyPlanAlarmsJsonArray.optJSONObject(i).optBoolean("notify")
                        );
                    }

                    // Only entries with notify set get a notification. Setting the flag afterwards
                    // means later replies save the entries but do not schedule them again.
                    if (!AppLoader.sharedPreferences.getBoolean("areStudyPlanAlarmsSet", false)) {
                        for (int i = 0; i < studyPlanAlarmsJsonArray.length(); i++) {
                            if (studyPlanAlarmsJsonArray.optJSONObject(i).optBoolean("notify")) {
                                AlarmSetter.setUpNotification(baseActivity, studyPlanAlarmsJsonArray.optJSONObject(i).optString("target"), studyPlanAlarmsJsonArray.optJSONObject(i).optJSONObject("timeOfDay").optInt("hour"), studyPlanAlarmsJsonArray.optJSONObject(i).optJSONObject("timeOfDay").optInt("minute"), Utils.convertIntArrayToArrayList(Utils.convertJsonArrayToIntArray(studyPlanAlarmsJsonArray.optJSONObject(i).optJSONArray("daysOfWeek"))));
                            }
                        }

                        AppLoader.editor.putBoolean("areStudyPlanAlarmsSet", true).apply();

                    }
                }
            }

            // An empty lesson object means the stored lessons are current: they are kept, and
            // changeTarget runs on the main thread. This path neither stores a new lessonVersion
            // nor counts down MainFragment.countDownLatch.
            if (jsonObject.length() == 0) {
                AppLoader.handler.post(changeTargetTask);
                return;
            }
            // The old lessons are deleted and the new version is stored before the rebuild starts
            // on the worker thread.
            HamyarDatabase.getInstance().deleteLesson();
            String newVersion = (String) objects[1];
            AppLoader.editor.putString("lessonVersion", newVersion).apply();
            // changeTarget runs on the main thread only after createLessonDatabase returns, and
            // skill images are requested after it.
            HamyarDatabase.performOnNewThread(1, () -> {
                HamyarDatabase.getInstance().createLessonDatabase(jsonObject);
                AppLoader.handler.post(() -> runAndReloadImages(changeTargetTask));
            });
            // The latch is counted down as soon as the rebuild is scheduled, without waiting for
            // the lessons to be written.
            if (MainFragment.countDownLatch.getCount() > 0)
                MainFragment.countDownLatch.countDown();

        }

        // The runnable runs first, and then every skill image stored in the database is requested
        // at high priority.
        private void runAndReloadImages(Runnable runnable) {
            runnable.run();
            HashSet<String> skillImages = HamyarDatabase.getInstance().readAllSkillImages();
            for (String image : skillImages)
                ImageLoader.load(baseActivity, LinkGenerator.polishLink(image)).highPriority().start();
        }

        private void changeTarget() {
            baseActivity.changeTarget();
        }

        @Override
        public void onFailure() {
            Log.i("Tara", "onLessonReceive Failed");
            // The spinner is hidden, and the retry dialog is shown only when a fragment manager is
            // available.
            hamyarProgressBar.setVisibility(View.GONE);
            FragmentManager fragmentManager = getFM();
            if (fragmentManager != null)
                new FailedConnectionDialog().
                        setup(failedConnectionDialogListener).
                        show(fragmentManager, null);
        }
    };
    /**
     * Retry sends the same request as the first load, with the current stored version, and shows
     * the spinner again.
     */
    private final FailedConnectionDialog.FailedConnectionDialogListener failedConnectionDialogListener = () -> {
        hamyarProgressBar.setVisibility(View.VISIBLE);
        EmitManager.getInstance(baseActivity).emit("lessonData",
                0, onLessonReceive,
                AppLoader.sharedPreferences.getString("lessonVersion", ""),
                TargetManager.getUserTargetModel().getLanguage(),
                TargetManager.getUserCourseModel().getType());
    };

    /**
     * A target with language L and a course of type T matches the key "L_T"; the first match's
     * title is returned.
     */
    private static String getCourseTitleByCourseType(String courseType) {

        for (int i = 0; i < TargetManager.getTargetModels().size(); i++) {
            for (int j = 0; j < TargetManager.getTargetModels().get(i).getCourses().size(); j++) {
                if (courseType.equals(TargetManager.getTargetModels().get(i).getLanguage() + "_" + TargetManager.getTargetModels().get(i).getCourses().get(j).getType()))
                    return TargetManager.getTargetModels().get(i).getCourses().get(j).getTitle();

            }
        }
        // Returned when no target and course pair matches the key.
        return "";

    }

    public void reloadBanner() {
        if (lessonAdapter != null)
            lessonAdapter.reloadBannerHome();
    }

    @Override
    public void reloadFeatures() {
        // The list is rebuilt only once a lesson version has been stored, which means lessons were
        // downloaded at least once.
        if (!AppLoader.sharedPreferences.getString("lessonVersion", "").equals("")) {
            createView();
        }
    }

    public void updateLevel() {
        // Assumes createView has run, because recyclerView is used without a null check.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null)
            return;
        // Puts the current level's row at the top, then reset refreshes the adapter state and the
        // level range.
        linearLayoutManager.scrollToPositionWithOffset(lessonAdapter.getPositionOf(TargetManager.getCurrentCourseLevel()), 0);
        reset();

    }

    @Override
    public void reloadColor() {
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
        if (parent != null)
            parent.setBackgroundColor(Colors.secondBackground());
        if (imgCurrentLevel != null)
            ViewStyler.applyBackground(90, Colors.btnReceivePrizeHover(), Colors.yellow100(), Theme.depricatedAf(90), imgCurrentLevel);

        // Unlike reloadLessons, the adapter is rebuilt on the calling thread, and the list returns
        // to the level start with no animation.
        if (recyclerView != null) {

            int[] skillCount = new int[TargetManager.getCourseLevels().length];
            ArrayList<HomeRowModel> homeRowModels = HamyarDatabase.getInstance().readLessons(skillCount);
            this.lessonAdapter = new LessonAdapter(baseActivity, recyclerView, this, homeRowModels, skillCount);
            recyclerView.setAdapter(lessonAdapter);
            layoutManager.scrollToPosition(positionStart);
        }

        HashSet<String> skillImage = HamyarDatabase.getInstance().readAllSkillImages();
        // Images are requested again whether or not a list exists.
        if (skillImage != null) {
            for (String image : skillImage)
                ImageLoader.load(baseActivity, LinkGenerator.polishLink(image)).highPriority().start();

        }
    }

    @Override
    public void reloadText() {
        // Without a stored version, lessons are fetched again as on first load. Otherwise the list
        // only rebinds its rows, which requires lessonAdapter to exist.
        if (AppLoader.sharedPreferences.getString("lessonVersion", "").isEmpty()) {
            if (recyclerView != null) {
                if (lessonAdapter != null) {
                    lessonAdapter.clear();
                    lessonAdapter = null;
                }
            }
            hamyarProgressBar = new HamyarProgressBar(baseActivity);
            parent.addView(hamyarProgressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));

            EmitManager.getInstance(baseActivity).emit("lessonData",
                    0, onLessonReceive,
                    AppLoader.sharedPreferences.getString("lessonVersion", ""),
                    TargetManager.getUserTargetModel().getLanguage(),
                    TargetManager.getUserCourseModel().getType());
        } else
            lessonAdapter.notifyDataSetChanged();
    }

    // reset lesson status and current level positions
    public void reset() {
        // Requires lessonAdapter; called from updateLevel after the scroll.
        lessonAdapter.reset();
        restartPosition();
    }


    public void increaseRate(String italyLevel, int rateIncrease, String newProgress) {
        // The values are passed to the adapter unchanged, and lessonAdapter must be set.
        lessonAdapter.increaseRate(italyLevel, rateIncrease, newProgress);
    }

}
