/*
 * Shows an animated loading screen while a study plan is built on a background thread, and pops
 * itself once both the build has reported completion and a 4 second timer has fired. The two
 * events can come in either order: markCreated sets isCreated and, if the timer already ran, posts
 * intent to the main handler; showResult sets isTimeCompleted and, if the build is done, shows an
 * ad when enabled and calls intent. intent pops at most once and never after the view is
 * destroyed. Pausing cancels the pending timer and resuming reposts it at once.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.utils.AdForesight;

public class LoadingStudyPlanFragment extends BaseFragment {
    /**
     * Volatile because the build callback and the handler runnable each read the flag the other
     * writes.
     */
    private volatile boolean isCreated = false;
    private boolean isOnPauseCalled = false;
    private volatile boolean isTimeCompleted = false;
    /**
     * Once true, intent returns early, so popFragment runs at most once per instance.
     */
    private boolean isBlock = false;

    public LoadingStudyPlanFragment() {
        backgroundColor = Colors.firstBackground();
        // The instance is retained, so its flags and pending state survive a configuration change.
        setRetainInstance(true);
    }

    /**
     * Synchronized because it can be reached from both the build-completion path and the timer
     * path.
     */
    private synchronized void intent() {
        if (isDestroy)
            return;
        if (isBlock)
            return;
        isBlock = true;
        baseActivity.popFragment(true);
    }

    private void markCreated() {
        isCreated = true;
        // Posts intent to the main handler instead of calling it here, since this callback follows
        // the build started on a background thread.
        if (isTimeCompleted)
            AppLoader.handler.post(this::intent);
    }

    private void setUpStudyPlan() {
        StudyPlanBuilder.setUp(this::markCreated);
    }

    @Override
    public void onBackPressed() {
        baseActivity.onBackPressed();
    }

    /**
     * Per instance. It is set when this instance's view is destroyed and cleared when its view
     * is built.
     */
    private boolean isDestroy;

    private final Runnable showResult = () -> {
        isTimeCompleted = true;
        if (isCreated) {
            if (FeatureManager.isAdEnabled()) {
                AdForesight.parser();
                // The ad is shown only when the build is already done, just before popping.
                AdForesight.showAd_s(baseActivity);
            }
            intent();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPauseCalled = true;
        // Cancels the timer so it can't fire while paused; for example, a pause at 1 second
        // followed by a resume at 2 seconds runs showResult at the resume, not at 4 seconds.
        AppLoader.handler.removeCallbacks(showResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isOnPauseCalled is never reset, so every later resume posts showResult again.
        if (isOnPauseCalled) {
            AppLoader.handler.post(showResult);
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), false);
        parent.setBackgroundColor(backgroundColor);

        // The build starts before any view is added, so it can finish while the screen is still
        // being laid out.
        new Thread(this::setUpStudyPlan).start();

        ImageView circle = new ImageView(baseActivity);
        circle.setImageResource(R.drawable.circle);
        parent.addView(circle, Param.consParam(Theme.depricatedAf(700), Theme.depricatedAf(681), 0, -1, 0, -1));

        ImageView back = new ImageView(baseActivity);
        back.setScaleType(ImageView.ScaleType.FIT_XY);
        back.setImageResource(R.drawable.circle_backgroung);
        parent.addView(back, Param.consParam(-2, -2, 0, 0, 0, -1));

        //setup  setting
        ImageView setting = new ImageView(baseActivity);
        setting.setId(20);
        setting.setImageResource(R.drawable.ic_setting_loading_one);
        parent.addView(setting, Param.consParam(Theme.depricatedAf(144), Theme.depricatedAf(144), 0, 0, 0, 0, -1, -1, -1, -1));
        HamyarAnimation.alwaysCircularRotateAnimation(setting, true);

        ImageView setting2 = new ImageView(baseActivity);
        setting2.setId(21);
        setting2.setImageResource(R.drawable.ic_setting_loading_two);
        parent.addView(setting2, Param.consParam(Theme.depricatedAf(93), Theme.depricatedAf(93), -setting.getId(), -setting.getId(), -1, -1, -Theme.depricatedAf(40), -Theme.depricatedAf(50), -1, -1));
        HamyarAnimation.alwaysCircularRotateAnimation(setting2, false);

        TextView txtGreen = new TextView(baseActivity);
        txtGreen.setId(10);
        txtGreen.setTextColor(Colors.txtStudyPlan());
        txtGreen.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txtGreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtGreen.setText(Html.fromHtml(Texts.loadingStudy()));
        txtGreen.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        parent.addView(txtGreen, Param.consParam(-2, -2, -setting.getId(), 0, 0, -1, Theme.depricatedAf(80), Theme.depricatedAf(100), Theme.depricatedAf(100), -1));

        TextView txtGrey = new TextView(baseActivity);
        txtGrey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtGrey.setTextColor(Colors.lightGray1());
        txtGrey.setText(Texts.loadingStudyWaiting());
        txtGrey.setTypeface(AppLoader.fontFamily500);
        txtGrey.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        parent.addView(txtGrey, Param.consParam(-2, -2, -txtGreen.getId(), 0, 0, -1, -1, Theme.depricatedAf(100), Theme.depricatedAf(100), -1));

        // Sets the minimum time the loading screen stays up, unless a pause and resume shortens
        // it.
        AppLoader.handler.postDelayed(showResult, 4000L);

        // Cleared at the end of each view build, so a rebuilt view can pop again.
        isDestroy = false;
        return parent;
    }
}
