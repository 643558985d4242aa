/*
 * Shows a waiting screen while a study plan is set up, and leaves it only once two things have
 * both happened: the setup has finished and a 4000 ms minimum display time has passed.
 * onViewFragmentCreate posts the setup runnable to AppLoader.threadHelper and the timer runnable
 * to AppLoader.handlerCompile. The public static methods let outside code reach the private
 * handlers that record each event. Those handlers share isCreated and isTimeCompleted. isBlock,
 * checked under the fragment's lock, allows a single pop, whether it comes from that pair of
 * events or from a confirmed back-press exit.
 */
package brarera.learn.english.fragment.main.studyPlan;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import listener.ExitConfirmListener;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;

public class LoadingStudyFragment extends BaseFragment {

    /**
     * Volatile so a flag written on one thread is seen on the other. Each completion handler sets
     * its own flag before reading the other's, so whichever finishes second sees both set. If both
     * finish at the same moment, each may see the other's flag and both call intent, which is why
     * intent is guarded by isBlock.
     */
    public volatile boolean isCreated = false, isTimeCompleted = false, isBlock = false;
    /**
     * One runnable class serves both jobs, told apart by the second argument. They are kept as
     * fields so onDestroyView can withdraw the same objects that were posted.
     */
    private final Runnable runSetupStudyPlan = new StudyPlanRunnable(this,0);
    private final Runnable runIntent = new StudyPlanRunnable(this,1);
    /**
     * Held so intent can dismiss the exit question if the screen leaves on its own while the
     * dialog is open. It stays null until the first back press.
     */
    private QuestionDialog questionDialog;

    /** Leaves this screen once, after both the plan is created and the minimum loading time has passed. */
    private synchronized void intent() {
        // isBlock is shared with onExitConfirmed, and both methods lock this fragment, so an
        // automatic leave and a confirmed exit can never both pop.
        if(isBlock) return;
        isBlock = true;
        if(questionDialog != null)
            questionDialog.dismiss();
        if(AppLoader.vip > 0)
            activity.popFragment(true);
        else activity.popFragment(true);
    }

    private void createPlanAndProceed() {
        // Setup runs to completion before the flag is raised, so isCreated being true means setup
        // has returned.
        CreateStudyPlan.setup(activity);
        isCreated = true;
        if(isTimeCompleted)
            intent();
    }

    private void onTimeElapsed() {
        isTimeCompleted = true;
        if(isCreated)
            intent();
    }

    private synchronized void onExitConfirmed(String sure) {
        if(isBlock) return;
        isBlock = true;
        activity.popFragment(true);
    }

    @Override public void onBackPressed() {
        // A new dialog is built on every back press and replaces the reference held in
        // questionDialog.
        questionDialog = new QuestionDialog();
        questionDialog.setPadding(Dimen.s20);
        questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از انصراف مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت انصراف برنامه ریزی شما ذخیره نمی\u200cشود.</small></font> ");
        questionDialog.setOnYesClickListener(new ExitConfirmListener(this));
        questionDialog.show(activity.getSupportFragmentManager(),null);
    }

    @Override public void onDestroyView() {
        // Withdraws both runnables posted in onViewFragmentCreate before the view is torn down.
        AppLoader.threadHelper.removeRunnable(runSetupStudyPlan);
        AppLoader.handlerCompile.removeCallbacks(runIntent);
        super.onDestroyView();
    }

    @Override public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity,Colors.greenDark,true);
        parent.setBackgroundColor(Colors.white);
        // Setup is posted before any views are built, so it can finish before the timer is even
        // posted below. In that case createPlanAndProceed only sets isCreated and leaves the exit
        // to onTimeElapsed.
        AppLoader.threadHelper.postRunnable(runSetupStudyPlan);

        View circle = new View(activity);
        circle.setId(40);
        circle.setBackground(Theme.createRoundDrawable(0,0,Dimen.s75,Dimen.s75,Colors.greenDark));
        // The height is 5/9 of the screen height, e.g. 1800 * 5 / 9 = 1000 px on an 1800 px tall
        // screen.
        parent.addView(circle,Param.consParam(0,AppLoader.heightScreen * 5 / 9,0,0,0,-1));

        View circleWhite = new View(activity);
        circleWhite.setId(41);
        circleWhite.setBackground(Theme.createRoundDrawable(0,0,Dimen.s55,Dimen.s55,Colors.whiteVeryLowOpacity));
        // The width is four fifths of the screen width: shifting left by 2 multiplies by 4 before
        // the division by 5, so a 1080 px wide screen gives 4320 / 5 = 864 px.
        parent.addView(circleWhite,Param.consParam((AppLoader.widthScreen << 2) / 5,Dimen.s260,0,-1,0,-1,Dimen.s180,0,0,0));

        TextView txtInfo = new TextView(activity);
        txtInfo.setText(Html.fromHtml("<big><b>اپلیکیشن آموزا</b></big><br>"
                + "تنها اپلیکیشن ایرانی دارای برنامه\u200cریزی هوشمند"));
        txtInfo.setTypeface(AppLoader.mediumTypeface);
        txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45 - Dimen.s7);
        txtInfo.setTextColor(Colors.white);
        txtInfo.setGravity(Gravity.TOP | Gravity.RIGHT);
        parent.addView(txtInfo,Param.consParam(-2,-2,circleWhite.getId(),-1,
                circleWhite.getId(),circleWhite.getId(),-1,-1,Dimen.s65,-1));

        // Four rows, i = 3 to 6. The value i doubles as the icon's view id and, minus 3, as index
        // 0 to 3 into HamyarText.studyPlanFiture.
        for(int i = 3;i < 7;i++) {
            ImageView icon = new ImageView(activity);
            icon.setId(i);
            icon.setColorFilter(Colors.white);
            icon.setPadding(Dimen.s20,Dimen.s20,Dimen.s20,Dimen.s20);
            icon.setBackground(Theme.createRoundDrawable(Dimen.s1250,Dimen.s1250,Colors.whiteVeryLowOpacity));
            icon.setImageResource(R.drawable.ic_tick_main);
            // The first icon is anchored on the negated id of circleWhite with the larger
            // Dimen.s90 margin. Each later icon is anchored on the negated id of the previous
            // icon, i - 1, with Dimen.s45, so the ticks form a chain. For example, i = 4 passes
            // -3.
            parent.addView(icon,Param.consParam(Dimen.s75,Dimen.s75,-(i == 3 ? circleWhite.getId() : i - 1),-1,
                    circleWhite.getId(),-1,
                    i == 3 ? Dimen.s90 : Dimen.s45,-1,Dimen.s65,-1));
            TextView txt = new TextView(activity);
            txt.setText(HamyarText.studyPlanFiture[i - 3]);
            txt.setTypeface(AppLoader.regularTypeface);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45 - Dimen.s7);
            txt.setTextColor(Colors.white);
            // The caption is anchored on its own icon's id i, so the icon must already be added
            // with that id.
            parent.addView(txt,Param.consParam(-2,-2,i,-1,-i,i,-1,-1,Dimen.s26,-1));
        }

        TextView txtType = new TextView(activity);
        txtType.setId(10);
        txtType.setTypeface(AppLoader.regularTypeface);
        // The text size is Dimen.s41 minus twice Dimen.s2.
        txtType.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s41 - ((Dimen.s2 << 1)));
        txtType.setTextColor(Colors.gray500);
        txtType.setText(Html.fromHtml("سیستم درحال<br><big><b><font color='#000000'>"
                + "آماده سازی برنامه\u200cریزی شما ..."
                + "</font></big></b><br>"
                + "لطفا کمی منتظر بمانید"));
        txtType.setGravity(Gravity.TOP | Gravity.RIGHT);
        parent.addView(txtType,Param.consParam(-2,-2,-circle.getId(),0,0,0,-1,0.4f));

        ImageView imgPerson = new ImageView(activity);
        imgPerson.setImageResource(R.drawable.ic_loading_study);
        parent.addView(imgPerson,Param.consParam(Dimen.s155,Dimen.s155,txtType.getId(),-txtType.getId(),
                -1,txtType.getId(),-1,Dimen.s45,-1,-1));
        HamyarAnimation.alwaysCircularRotateAnimation(imgPerson);

        // Sets the minimum display time. Even when setup is done sooner, the screen stays for 4000
        // ms before onTimeElapsed can lead to intent.
        AppLoader.handlerCompile.postDelayed(runIntent,4000);

        return parent;
    }

    public static void markTimeCompleted(LoadingStudyFragment fragment) {
        fragment.onTimeElapsed();
    }

    public static void popFragmentOnBack(LoadingStudyFragment fragment, String sure) {
        fragment.onExitConfirmed(sure);
    }

    public static void onStudyPlanCreated(LoadingStudyFragment fragment) {
        fragment.createPlanAndProceed();
    }
}
