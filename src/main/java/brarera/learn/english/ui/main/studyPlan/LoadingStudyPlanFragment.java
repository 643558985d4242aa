/*
 * Shows an animated waiting screen while the study plan is built on a separate thread, then
 * removes itself. Two events must both happen before it leaves: a 4-second timer posted on
 * AppLoader.handler, and the completion callback passed to StudyPlanBuilder.setUp. Whichever
 * arrives second triggers intent(), which pops this fragment once; the timer path may show an ad
 * first. Pausing cancels a pending timer and resuming reposts it at once. The instance is
 * retained, so its flags outlive a rebuilt view.
 */
package brarera.learn.english.ui.main.studyPlan;

import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.utils.AdForesight;

public class LoadingStudyPlanFragment extends BaseFragment {
    /**
     * Per instance. It turns true when this instance's view is destroyed and false when its view
     * finishes building. While it is true, intent() does nothing.
     */
    private boolean isDestroy = false;
    // Set on the builder's thread and on the main thread, each side reading the other's.
    private volatile boolean isCreated = false;
    private boolean isOnPauseCalled = false;
    /**
     * Written when the timer runs and read by the completion callback, which may run on another
     * thread.
     */
    private volatile boolean isTimeCompleted = false;
    /**
     * Makes popFragment run at most once per instance, even if both the timer and the callback
     * reach intent().
     */
    private boolean isBlock = false;
    /**
     * Held in one field so removeCallbacks in onPause matches the same Runnable that was posted.
     */
    private final Runnable showResult = this::onTimerElapsed;

    public LoadingStudyPlanFragment() {
        super();
        backgroundColor = Colors.firstBackground();
        setRetainInstance(true);
    }

    /**
     * Synchronized so the check and set of isBlock happen as one step.
     */
    private synchronized void intent() {
        if (isDestroy) return;

        if (isBlock) return;
        isBlock = true;

        baseActivity.popFragment(true);
    }

    @Override
    public void onBackPressed() {
        baseActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPauseCalled = true;
        AppLoader.handler.removeCallbacks(showResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause reposts, and with no delay, so coming back ends the
        // wait at once if the plan is already built.
        if (isOnPauseCalled) AppLoader.handler.post(showResult);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.firstBackground(), false);

        parent.setBackgroundColor(backgroundColor);

        // The build starts before any view is added; its callback only sets flags and posts to the
        // handler, so it does not touch views directly.
        new Thread(this::buildStudyPlanInternal).start();

        ImageView imgCircle = new ImageView(baseActivity);
        imgCircle.setImageResource(R.drawable.img_glow_circle);
        parent.addView(imgCircle, Param.consParam(
                Theme.depricatedAf(700), Theme.depricatedAf(681),
                0, -1,
                0, -1
        ));

        ImageView imgLight = new ImageView(baseActivity);
        imgLight.setScaleType(ImageView.ScaleType.FIT_XY);
        imgLight.setImageResource(R.drawable.ic_sp_light);
        parent.addView(imgLight, Param.consParam(
                -2, -2, 0,
                0, 0, -1
        ));

        ImageView imgMainCircle = new ImageView(baseActivity);
        // Ids are set before adding because the following views pass them, negated, to
        // Param.consParam.
        imgMainCircle.setId(20);
        imgMainCircle.setImageResource(R.drawable.img_study_plan_manager_loading_line);
        parent.addView(imgMainCircle, Param.consParam(
                Theme.depricatedAf(144), Theme.depricatedAf(144),
                0, 0, 0, 0,
                -1, -1, -1, -1
        ));
        HamyarAnimation.alwaysCircularRotateAnimation(imgMainCircle, true);

        ImageView imgInsideCircle = new ImageView(baseActivity);
        imgInsideCircle.setId(21);
        imgInsideCircle.setImageResource(R.drawable.img_study_plan_manager_loading_inside);
        parent.addView(imgInsideCircle, Param.consParam(
                Theme.depricatedAf(93), Theme.depricatedAf(93),
                -imgMainCircle.getId(), -imgMainCircle.getId(), -1, -1,
                -Theme.depricatedAf(40), -Theme.depricatedAf(50), -1, -1
        ));
        HamyarAnimation.alwaysCircularRotateAnimation(imgInsideCircle, false);

        TextView txtLoading = new TextView(baseActivity);
        txtLoading.setId(10);
        txtLoading.setTextColor(Colors.txtStudyPlan());
        txtLoading.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        txtLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtLoading.setText(Html.fromHtml(Texts.loadingStudy()));
        txtLoading.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        parent.addView(txtLoading, Param.consParam(
                -2, -2,
                -imgMainCircle.getId(), 0, 0, -1,
                Theme.depricatedAf(80), Theme.depricatedAf(100), Theme.depricatedAf(100), -1
        ));

        TextView txtLoadingDetail = new TextView(baseActivity);
        txtLoadingDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
        txtLoadingDetail.setTextColor(Colors.lightGray1());
        txtLoadingDetail.setText(Texts.loadingStudyWaiting());
        txtLoadingDetail.setTypeface(AppLoader.fontFamily500);
        txtLoadingDetail.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        parent.addView(txtLoadingDetail, Param.consParam(
                -2, -2,
                -txtLoading.getId(), 0, 0, -1,
                -1, Theme.depricatedAf(100), Theme.depricatedAf(100), -1
        ));


        // Minimum time on screen, in milliseconds, before leaving is allowed.
        AppLoader.handler.postDelayed(showResult, 4000L);

        isDestroy = false;
        return parent;
    }

    // leaves only after both the waiting time has passed and the study plan is built
    private void onTimerElapsed() {
        isTimeCompleted = true;
        // If the plan is not built yet, only the flag is set and onViewReadyInternal posts intent
        // later.
        if (isCreated) {
            if (FeatureManager.isAdEnabled()) {
                AdForesight.parser();
                AdForesight.showAd_s(baseActivity);
            }
            intent();
        }
    }

    private void onViewReadyInternal() {
        isCreated = true;
        // Posts rather than calls, so popFragment runs from the handler. When the builder finishes
        // last, intent runs without the ad step.
        if (isTimeCompleted) AppLoader.handler.post(this::intent);
    }

    private void buildStudyPlanInternal() {
        StudyPlanBuilder.setUp(this::onViewReadyInternal);
    }
}
