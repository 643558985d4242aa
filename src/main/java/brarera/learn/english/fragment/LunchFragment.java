/*
 * Runs the launch screen. It draws animated gradient circles, the app icon and a sentence from the
 * local database. While a 4000 ms minimum-display timer runs, it asks the server for launch info.
 * Leaving the screen needs two flags, isMinTElapsed from the timer and isGetLunchInfo from the
 * server path, and whichever is set second calls manageIntent. manageIntent opens MainFragment or
 * SignInManagerFragment, or, on first run, IntroFragment after a short progress-bar animation. A
 * usable response passes through LunchStepRunnable steps on AppLoader.threadHelper and
 * AppLoader.handlerCompile before the version check, which may show an update dialog. Failures
 * retry through a shared counter until a failed-connection dialog appears.
 */
package brarera.learn.english.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.ConnectionHeightListener;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.VerifyPay;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.BaseView;
import brarera.learn.english.customView.Shadow;
import brarera.learn.english.dialog.bottom.UpdateDialog;
import brarera.learn.english.dialog.fragment.FailedConnectionDialog;
import brarera.learn.english.fragment.intro.IntroFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.signIn.SignInManagerFragment;
import brarera.learn.english.listener.DismissDialogListener;
import brarera.learn.english.model.LunchInfoModel;
import brarera.learn.english.model.RangeModel;
import brarera.learn.english.model.SentencesModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Random;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** launch screen that loads lunch info from the server and then opens the next screen */
public class LunchFragment extends BaseFragment implements Callback<LunchInfoModel>, DismissDialogListener {

    /**
     * Update types carried in the second part of the server version string: MOST_UPDATE opens
     * UpdateDialog type 1 with no dismiss listener, while AMU_UPDATE opens type 2, whose dismissal
     * continues to the next screen.
     */
    public static final String AMU_UPDATE = "amu";
    private static final String MOST_UPDATE = "most";
    /**
     * Duration in ms of the up-and-down translate animation on every background circle.
     */
    public static final int ANIM_TIME = 2000;
    /**
     * Minimum time in ms the launch screen stays up; after each pause it is re-posted with the
     * full delay rather than the time left.
     */
    private static final int ANIM_DELAY = 4000;
    private FailedConnectionDialog failedConnectionDialog;
    private UpdateDialog updateDialog;
    /**
     * Marks the minimum time as passed, but only navigates when the server path has already set
     * isGetLunchInfo; otherwise the server path navigates later once it sees isMinTElapsed.
     */
    private Runnable timerIntent = new Runnable() {
        @Override
        public void run() {
            isMinTElapsed = true;
            if (isGetLunchInfo){
                manageIntent();
            }
        }
    };
    private ProgressBar progressBar;
    private ConstraintLayout.LayoutParams progressBarParam;
    /**
     * Read from SharedPreferences and sent with every lunchInfo request.
     */
    private int sentenceVersion, lessonVersion;
    /**
     * True while a lunchInfo call is in flight; onResume reads it to decide whether a new request
     * can be sent without re-posting the timer.
     */
    private boolean isRequesting;
    /**
     * Set in onPause; while true, requestToServer gives up silently instead of showing the
     * failed-connection dialog.
     */
    private boolean fragmentIsPause;
    public boolean isMinTElapsed;
    public boolean isGetLunchInfo;
    /**
     * Holds the last response body; executeIntent clears it, and without it executeIntent always
     * pushes MainFragment.
     */
    public LunchInfoModel lunchInfoModel;
    public LunchFragment() {}

    /*
     * dismiss failedConnectionDialog dialog.
     */
    private void dismissFailConnection(){
        // The null check makes repeated calls harmless, and clearing the field lets
        // showFailConnection build a fresh dialog next time.
        if( failedConnectionDialog!=null ){
            failedConnectionDialog.dismiss();
            failedConnectionDialog=null;
        }
    }

    /*
     * applying new properties to the progress bar in progress animation state
     */
    private void applyProgressAnimation(ValueAnimator animator){
        // The value runs from Dimen.s130 to Dimen.s180 (set in manageIntent), so the bar grows as
        // a square while fading: alpha is 1 at s130 and drops by 1 for each Dimen.s50 of growth.
        int anim = (int)animator.getAnimatedValue();
        progressBarParam.width = anim;
        progressBarParam.height = anim;
        progressBar.setLayoutParams(progressBarParam);
        progressBar.setAlpha(1.0F - (float) (anim - Dimen.s130) / Dimen.s50 );
    }

    /*
     * Compares the server version with this version and either shows the update dialog
     * or continues to the next screen.
     */
    private void handleVersionCheck() {
        if( lunchInfoModel !=null && lunchInfoModel.version!=null){
            // Expects "version/type", e.g. "5/amu" splits into "5" and "amu".
            String[] versions = lunchInfoModel.version.split("/");
            // Short-circuit order means versions[1] is read only when the version differs and
            // ranges exist. Example: myVersion "4", version "5/most", non-empty ranges gives
            // updateApplication("5","most",ranges), while "4/most" goes straight on. The update
            // branch leaves isGetLunchInfo false, so the timer alone cannot navigate away.
            if( !AppLoader.myVersion.equals(versions[0]) && !lunchInfoModel.isRangeEmpty()
                    && !versions[1].equals("no") )
                updateApplication(versions[0], versions[1], lunchInfoModel.rangeModels);
            else{
                // No update needed: record that info has arrived and leave now only if the minimum
                // time already passed.
                isGetLunchInfo=true;
                if (isMinTElapsed)
                    manageIntent();
            }
        }else{
            // A missing model or version string is treated the same as no update.
            isGetLunchInfo=true;
            if (isMinTElapsed)
                manageIntent();
        }
    }

    /*
     * Applies the lunch info returned from the server, then checks the version on the main thread.
     */
    private void completeLunchInfoSetup() {
        // Stores the server data through the activity, then posts step 0 to
        // AppLoader.handlerCompile, the same handler that runs the timer.
        lunchInfoModel.setLunchInfo(activity);
        AppLoader.handlerCompile.post(new LunchStepRunnable(this, 0));
    }


    /**
     * show dialog when connection with server is failed
     */
    private void showFailConnection(){
        // At most one dialog exists at a time; this fragment is its dismiss listener, so closing
        // it reaches onDismissAction.
        if( failedConnectionDialog==null){
            failedConnectionDialog=new FailedConnectionDialog();
            failedConnectionDialog.setOnDismissListener(this);
            failedConnectionDialog.show(getChildFragmentManager(),null);
        }
    }

    /**
     * get all sentence from local and select one of that to showed in lunch screen.
     */
    private static String showLunchText() {
        // Returns a priority-2 sentence if any, else a random one, else the fixed text below.
        SentencesModel[] model = AppLoader.sql.readSentences();
        if( model !=null && model.length!=0 ){

            String text="";
            // The loop overwrites text, so the last priority-2 sentence in the array wins.
            for( SentencesModel sentencesModel:model){
                if( sentencesModel.priority==2 ){
                    text=sentencesModel.sentence;
                }
            }
            if( text.isEmpty() ){
                // Example: with 10 sentences and none of priority 2, nextInt picks an index from 0
                // to 9, seeded by the current time.
                Random random = new Random(System.currentTimeMillis());
                int number = random.nextInt(model.length);
                text=model[number].sentence;
            }
            return text;

        }

        // Fallback when the database returns null or no sentences.
        return "اگر به دنبال یادگیری زبان هستی\n" +
                "این اپلیکیشن مخصوص شماست.";
    }

    /**
     * Shows the update dialog for the given update type.
     */
    private void updateApplication(String version, String updateValue, RangeModel[] rangeModels) {
        // The spinner is hidden for either update type before the dialog shows.
        progressBar.setVisibility(View.GONE);
        // This dialog gets no dismiss listener, so closing it never reaches onDismissAction and
        // the screen does not move on.
        if( MOST_UPDATE.equals(updateValue) ){
            // The dialog is built once and reused on later calls.
            if( updateDialog ==null){
                updateDialog =new UpdateDialog(activity,version,1, rangeModels);
                updateDialog.setContentView(new ConstraintLayout(activity));
            }
            updateDialog.show();
        }else if(AMU_UPDATE.equals(updateValue)){
            if( updateDialog ==null){
                updateDialog =new UpdateDialog(activity,version,2, rangeModels);
                updateDialog.setContentView(new ConstraintLayout(activity));
                // Dismissing this type calls onDismissAction, which forces both flags and leaves
                // the screen.
                updateDialog.setOnDismissListener(this);
            }
            updateDialog.show();
        }
    }


    /**
     * removes this fragment and displays the next screen
     * @param fragment the fragment that is displayed next to LunchFragment
     */
    public synchronized void executeIntent(BaseFragment fragment){
        // Drops view and dialog references so the fragment holds nothing after it is popped.
        if(parent!=null)parent.setVisibility(View.GONE);
        progressBar=null;progressBarParam=null;parent=null;failedConnectionDialog=null;updateDialog=null;
        // The pending timer is removed before the field is nulled, because removeCallbacks needs
        // the same Runnable instance.
        AppLoader.handlerCompile.removeCallbacks(timerIntent);
        timerIntent=null;
        // Pops this fragment first so the next one replaces it on the stack.
        activity.popFragment(false);
        // The requested fragment is used only when a model exists and the account is not lost, or
        // when it is the sign-in screen. Example: lostAccount true with IntroFragment pushes
        // MainFragment instead.
        if( lunchInfoModel !=null && (!lunchInfoModel.lostAccount || fragment instanceof SignInManagerFragment)){
            if( fragment instanceof MainFragment){
                activity.pushFragment(fragment,"main fragment",R.anim.translate_bottom_open,R.anim.translate_bottom_exit);
            }else if( fragment instanceof IntroFragment){
                activity.pushFragment(fragment,"main fragment",0,0);
            }else{
                activity.pushFragment(fragment,"main fragment", R.anim.scale_open_transition, R.anim.scale_exit_transition);
            }
        }else{
            activity.pushFragment(new MainFragment(),"main fragment",R.anim.translate_bottom_open,R.anim.translate_bottom_exit);
        }
        lunchInfoModel=null;
    }

    /**
     * shows MainFragment when there is an account, otherwise the sign in fragment or,
     * after a progress animation, the intro fragment depending on isShowIntro in SharedPreferences
     */
    public void manageIntent() {
        // An empty account string leads to the intro or sign-in screens.
        if (AppLoader.account.isEmpty()) {
            boolean isShowIntro = AppLoader.sharedPreferences.getBoolean("isShowIntro", false);
            if(isShowIntro)
                executeIntent(new SignInManagerFragment());
            else{
                // The flag is saved before the animation, so a later launch goes to sign-in even
                // if this one is cut short.
                AppLoader.editor.putBoolean("isShowIntro", true).apply();
                // 300 ms growth from the progress bar's starting size, Dimen.s130, to Dimen.s180;
                // ConnectionHeightListener receives each frame.
                final ValueAnimator animator = ValueAnimator.ofInt(Dimen.s130,Dimen.s180);
                animator.setDuration(300);
                animator.addUpdateListener(new ConnectionHeightListener(this));
                animator.start();
                // Adding the listener after start still works because the animation ends later;
                // AnimationEndListener then opens IntroFragment.
                animator.addListener(new AnimationEndListener(this));
            }
        } else
            executeIntent(new MainFragment());
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole activity instead of popping the launch screen.
        activity.finish();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.whiteLow,false);
        parent.setBackgroundColor(Colors.whiteLow);
        /* definition of a mini buffer in the edge of a circle for a smooth transition */
        final int[] COLOR = {Colors.greenLight, Colors.noColor};
        final float[] COLOR_POSITION = {.9f, 1};

        progressBar = new ProgressBar(activity);
        // Starts at Dimen.s130, the same size the first-run animation in manageIntent starts from.
        progressBarParam = Param.consParam(Dimen.s130,Dimen.s130, ConstraintLayout.LayoutParams.UNSET,0,0,0,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET, Dimen.s140);
        parent.addView(progressBar, progressBarParam);

        BaseView outerCircle = new BaseView(activity);
        outerCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(40,0,ANIM_TIME));
        // The radius is half the view size, so the gradient fills the whole circle.
        outerCircle.setGradient(COLOR, COLOR_POSITION, Dimen.s900/2, 2|1,false);
        outerCircle.commit(parent, Param.consParam(Dimen.s900,Dimen.s900, 0,
                ConstraintLayout.LayoutParams.UNSET,0,0,
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET,
                (int)(AppLoader.mainWidthScreen *.6F), ConstraintLayout.LayoutParams.UNSET,
                .3F, -1));


        BaseView middleCircle = new BaseView(activity);
        middleCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0,40,ANIM_TIME));
        middleCircle.setGradient(COLOR, COLOR_POSITION, Dimen.s400, 2|1,false);
        middleCircle.commit(parent, Param.consParam(Dimen.s800,Dimen.s800, 0,
                0,
                ConstraintLayout.LayoutParams.UNSET,
                0,
                ConstraintLayout.LayoutParams.UNSET,
                (int)(AppLoader.mainWidthScreen *.74F),
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET,
                .55F, -1));

        /*middle color*/
        COLOR[0] = Colors.greenSite;
        // The same arrays are refilled with brighter greens for the lower and inner circles, after
        // the first two circles were set up.
        COLOR[1] = Colors.whiteGreen;
        COLOR_POSITION[0] = .7f;
        COLOR_POSITION[1] = 1;

        BaseView lowerCircle = new BaseView(activity);
        lowerCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(40,0,ANIM_TIME));
        lowerCircle.setGradient(COLOR, COLOR_POSITION, Dimen.s400, 2|1, false);
        lowerCircle.setShadow("#10DA83", 1, Shadow.Position.CENTER);
        lowerCircle.commit(parent, Param.consParam(Dimen.s800,Dimen.s800, 0,
                0,
                ConstraintLayout.LayoutParams.UNSET,
                0,
                ConstraintLayout.LayoutParams.UNSET,
                (int)(AppLoader.mainWidthScreen *.6F),
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET, .85F, -1));

        //INNER
        BaseView innerCircle = new BaseView(activity);
        innerCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0,40,ANIM_TIME));
        innerCircle.setGradient(COLOR, COLOR_POSITION, Dimen.s260, 2|1, false);
        innerCircle.setShadow("#10DA83", 1, Shadow.Position.CENTER);
        innerCircle.commit(parent, Param.consParam(Dimen.s520,Dimen.s520, 0,
                ConstraintLayout.LayoutParams.UNSET,0,0, ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.UNSET, (int)(AppLoader.mainWidthScreen *.74F),
                ConstraintLayout.LayoutParams.UNSET, .1F, -1));

        ImageView programImage = new ImageView(activity);
        // Id 20 is used below to constrain the sentence text to the icon.
        programImage.setId(20);
        programImage.setImageResource(R.mipmap.icon);
        parent.addView(programImage, Param.consParam(Dimen.s520,Dimen.s400,0,0,0,0,.35F,-1));

        TextView about = new TextView(activity);
        about.setText(showLunchText());
        about.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s39);
        about.setTypeface(AppLoader.regularTypeface);
        about.setTextColor(Colors.gray800);
        about.setGravity(Gravity.CENTER);
        parent.addView(about,Param.consParam(0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -programImage.getId(), programImage.getId(),
                programImage.getId(), ConstraintLayout.LayoutParams.UNSET));


        // Starts the minimum-time timer alongside the request.
        AppLoader.handlerCompile.postDelayed(timerIntent, ANIM_DELAY);
        sentenceVersion=AppLoader.sharedPreferences.getInt("lastSentenceVersion",0);
        lessonVersion=AppLoader.sharedPreferences.getInt("lastLessonVersion",0);
        // A stored lesson version is sent as 0 when ensureSetupLesson returns false.
        if( lessonVersion!=0 && !AppLoader.sql.ensureSetupLesson() ){
            lessonVersion=0;
        }

        // A stored payment authority is verified first, and the request only starts from
        // complete().
        String authorityPay = AppLoader.sharedPreferences.getString("authority pay", "");
        if( !authorityPay.isEmpty() ){
            VerifyPay verifyPay=new VerifyPay(activity) {
                @Override
                public void complete() {
                    requestToServer();
                }
            };
            verifyPay.verifyPay();
        }else
            requestToServer();

        return parent;
    }


    /**
     * Requests the lunch info from the server, or shows the failed connection dialog
     * when there is no connection or too many requests failed
     */
    public void requestToServer() {
        // AppLoader.request counts consecutive attempts: values 0, 1 and 2 send a request. So
        // after three failed attempts, the fourth call sees 3 and shows the dialog.
        if( AppLoader.isConnect && AppLoader.request <3){
            if( progressBar !=null && progressBar.getVisibility()==View.GONE )
                progressBar.setVisibility(View.VISIBLE);
            AppLoader.request++;
            isRequesting=true;
            ApiClient.retrofitService.lunchInfo( AppLoader.account, AppLoader.androidId, sentenceVersion,lessonVersion ).enqueue(this);
        }else{
            // Resetting the counter gives the next retry from the dialog three fresh attempts.
            AppLoader.request=0;
            progressBar.setVisibility(View.GONE);
            // When paused, the dialog is skipped and onResume starts the flow again.
            if( !fragmentIsPause )
                showFailConnection();
        }
    }

    @Override
    public void onResponse(Call<LunchInfoModel> call, Response<LunchInfoModel> response) {
        isRequesting=false;
        // A null body counts as a failure and uses up one of the allowed attempts.
        lunchInfoModel =response.body();
        if (lunchInfoModel == null) {
            requestToServer();
            return;
        }
        // A usable body ends the run of failures.
        AppLoader.request=0;
        if( lunchInfoModel.lostAccount ){
            // Waits until exitAccount counts down the latch; an interrupt is ignored and the flow
            // continues.
            CountDownLatch countDownLatch=new CountDownLatch(1);
            AppLoader.exitAccount(activity,countDownLatch);
            try {
                countDownLatch.await();
            } catch (InterruptedException ignored) {}
            // The lost-account path skips setup and the version check, and executeIntent then
            // sends any target but sign-in to MainFragment.
            isGetLunchInfo=true;
            if (isMinTElapsed)
                manageIntent();
        }else{
            // A normal response continues as step 1 on AppLoader.threadHelper.
            AppLoader.threadHelper.postRunnable( new LunchStepRunnable(this,1) );
        }
    }

    @Override
    public void onFailure(Call<LunchInfoModel> call, Throwable t) {
        // Failures retry through the same counter until the dialog appears.
        requestToServer();
        isRequesting=false;
    }



    @Override
    public void onDismissAction(String status) {
        // "failed" closes the connection dialog and retries. Any other status forces both flags
        // and leaves at once, skipping the remaining minimum time.
        if(status.equals("failed")){
            dismissFailConnection();
            requestToServer();
        }else{
            isMinTElapsed=true;
            isGetLunchInfo=true;
            manageIntent();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This only acts after the activity itself was paused. While the failed-connection dialog
        // is up, only the pause flag is cleared and the minimum time is marked as passed, so a
        // later success can leave at once.
        if( activity.hasActivityPause ){
            // Dismissing that dialog later drives the retry through onDismissAction, so no request
            // is sent here.
            if( failedConnectionDialog!=null && failedConnectionDialog.isAdded()){
                fragmentIsPause=false;
                isMinTElapsed = true;
            }else{
                // While the update dialog is showing, nothing resumes and the user must act on it.
                if( updateDialog==null || !updateDialog.isShowing() ){
                    fragmentIsPause=false;

                    if( isGetLunchInfo && isMinTElapsed){
                        manageIntent();
                    }else if(isGetLunchInfo) {
                        // Info already arrived, so only the timer, which onPause removed, is
                        // re-posted with the full delay.
                        AppLoader.handlerCompile.postDelayed(timerIntent, ANIM_DELAY);
                    }else{
                        // The minimum time passed and nothing is in flight, so only a new request
                        // is needed.
                        if( isMinTElapsed && !isRequesting){
                            requestToServer();
                        }else{
                            // Otherwise the timer restarts and a request is sent.
                            AppLoader.handlerCompile.postDelayed(timerIntent, ANIM_DELAY);
                            requestToServer();
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Flags the pause so requestToServer skips the dialog, and cancels the timer so the
        // minimum time restarts on resume.
        fragmentIsPause =true;
        AppLoader.handlerCompile.removeCallbacks(timerIntent);
    }

    /* entry points used by the step runnable and the progress animation listener */
    public static void callCompleteLunchInfoSetup(LunchFragment fragment) {
        fragment.completeLunchInfoSetup();
    }

    public static void callHandleVersionCheck(LunchFragment fragment) {
        fragment.handleVersionCheck();
    }

    public static void callApplyProgressAnimation(LunchFragment fragment, ValueAnimator animator) {
        fragment.applyProgressAnimation(animator);
    }



    /**
     * Opens IntroFragment once the first-run progress animation started in manageIntent finishes.
     */
    public static class AnimationEndListener extends AnimatorListenerAdapter {
        private final LunchFragment fragment;

        public AnimationEndListener(LunchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            fragment.executeIntent(new IntroFragment());
        }
    }
}
