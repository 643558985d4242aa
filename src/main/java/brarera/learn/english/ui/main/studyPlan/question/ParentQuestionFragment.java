/*
 * Runs a five-page study-plan questionnaire: the pages are built once per view creation and held
 * in froFragment. The page shown in froContainer is chosen by position. Previous and next arrow
 * buttons move through the pages, and each move swaps the container's content with a fragment
 * replace transaction. The next button's alpha doubles as its enabled flag: a page raises it
 * through enableNext once an answer exists, and every move lowers it again. Pressing next on the
 * last page saves the chosen week days and opens the notification dialog instead of moving on.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.fragment.main.studyPlan.question.ChooseLevelFragment;
import brarera.learn.english.fragment.main.studyPlan.question.ChooseWeekDay;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.EnableNotificationDialog;

import java.util.Set;

public class ParentQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page order is fixed by setUpAdapter. Index 0 is the target question, 1 is level choice, 2 is
     * period, 3 is time and 4 is week days; onClick relies on index 4 being a ChooseWeekDay.
     */
    private final BaseFragment[] froFragment = new BaseFragment[5];
    private FrameLayout froContainer;
    private ImageView imgPrevious;
    private ImageView imgNext;
    /**
     * Index into froFragment of the page currently shown; starts at 0 and stays within
     * 0..froFragment.length - 1.
     */
    private int position;

    @Override
    public void onClick(View view) {
        if (view.getId() == imgNext.getId()) {
            // An alpha of exactly 0.5 means the current page has no answer yet. The comparison is
            // exact because only the literal 0.5f is ever assigned here.
            if (imgNext.getAlpha() == 0.5F) {
                activity.showToast(HamyarText.errorNotAnswered());
                return;
            }
            position++;
            // Moving past the last page (position becomes 5) finishes the questionnaire rather
            // than replacing the page.
            if (position >= froFragment.length) {
                Set<String> stringSet = ((ChooseWeekDay) froFragment[4]).getWeekDays();
                AppLoader.editor.putStringSet("weekDays", stringSet).apply();
                EnableNotificationDialog enableNotificationDialog = new EnableNotificationDialog(activity);
                ConstraintLayout layout = new ConstraintLayout(activity);
                enableNotificationDialog.setContentView(layout);
                enableNotificationDialog.show();
                // Puts position back on the last page so a later next or previous still indexes a
                // real fragment. The early return skips the dimming at the end of onClick, so next
                // stays enabled.
                position = froFragment.length - 1;
                return;

            }
            // Leaving page 0 is the only way back becomes possible, so this is where the previous
            // arrow first appears.
            if (imgPrevious.getVisibility() == View.INVISIBLE)
                imgPrevious.setVisibility(View.VISIBLE);
            FragmentManager fm = getFM();
            if (fm != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // FragmentTransaction.commit is asynchronous, so the new page is built after this
                // handler returns, and so after the dimming below.
                fragmentTransaction.replace(froContainer.getId(), froFragment[position]);
                fragmentTransaction.commit();
            }

        } else {
            // Ignores clicks from any other view and taps on the previous arrow while it is hidden
            // on page 0.
            if (view.getId() != imgPrevious.getId() || imgPrevious.getVisibility() == View.INVISIBLE)
                return;
            position--;
            // Back on the first page there is nothing earlier, so the arrow is hidden again.
            if (position == 0)
                imgPrevious.setVisibility(View.INVISIBLE);
            FragmentManager fm = getFM();
            if (fm != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(froContainer.getId(), froFragment[position]);
                fragmentTransaction.commit();
            }
        }

        // Each move dims next. A page that already holds an answer raises it again through
        // enableNext when its choices are rebuilt.
        imgNext.setAlpha(0.5f);
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Seeds the stored target level with the current level on each view creation, before any
        // page can change it.
        AppLoader.editor.putString("targetLevel", AppLoader.level).apply();
        parent.setBackgroundColor(Colors.white());

        // Builds fresh page fragments each time the view is created; each TestChooseFragment
        // clears its stored answer in setQuestion.
        setUpAdapter(froFragment);

        imgPrevious = new ImageView(activity);
        // Fixed ids let the next button and the container be constrained against the previous
        // button by id.
        imgPrevious.setId(11);
        imgPrevious.setVisibility(View.INVISIBLE);
        imgPrevious.setRotation(180);
        imgPrevious.setColorFilter(Colors.gray800);
        imgPrevious.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.gray200(), Dimen.s30, Dimen.s30));
        imgPrevious.setImageResource(R.drawable.ic_arrow);
        imgPrevious.setPadding(Dimen.s45, Dimen.s45, Dimen.s45, Dimen.s45);
        imgPrevious.setOnClickListener(this);
        parent.addView(imgPrevious, Param.consParam(Dimen.s180, Dimen.s130, -1, 0, -1, 0, -1, Dimen.s155, -1, Dimen.s65));

        imgNext = new ImageView(activity);
        imgNext.setId(10);
        imgNext.setColorFilter(Colors.white());
        imgNext.setImageResource(R.drawable.ic_arrow);
        imgNext.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.greenDark(), Dimen.s30, Dimen.s30));
        imgNext.setOnClickListener(this);
        imgNext.setAlpha(0.5f);
        imgNext.setPadding(Dimen.s45, Dimen.s45, Dimen.s45, Dimen.s45);
        // Next's constraints refer to imgPrevious's id, so the previous button has to be given its
        // id and added first.
        parent.addView(imgNext, Param.consParam(0,
                Dimen.s130,
                imgPrevious.getId(),
                -imgPrevious.getId(),
                0,
                imgPrevious.getId(),
                -1,
                Dimen.s60,
                Dimen.s155,
                -1));

        froContainer = new FrameLayout(activity);
        froContainer.setId(30);
        // The page container is constrained against the next button's id, so it is added after
        // imgNext.
        parent.addView(froContainer, Param.consParam(0, 0, 0, 0, 0, -imgNext.getId(), -1, -1, -1, Dimen.s45));

        FragmentManager fm = getFM();
        if (fm != null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Shows the first page; position is still 0 here.
            fragmentTransaction.replace(froContainer.getId(), froFragment[0]);
            fragmentTransaction.commit();
        }

        return parent;
    }

    /**
     * Fills the five slots in page order. The three question pages get a header banner, a moving
     * icon with its relative x and y placement, and a question with four options.
     */
    private static void setUpAdapter(BaseFragment[] baseFragments) {
        TestChooseFragment testChooseFragment1 = new TestChooseFragment();
        testChooseFragment1.setHeader(R.drawable.banner_target_learn, R.drawable.icon_frame, 0.60f, 0.4f);
        // The first argument becomes the preference key that stores this page's answer; the
        // HamyarText values supply the question and the options.
        testChooseFragment1.setQuestion("\u0647\u062f\u0641\u062a \u0627\u0632 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0632\u0628\u0627\u0646 \u0686\u06cc\u0647\u061f"
                , HamyarText.questionTarget()
                , HamyarText.chooseATarget()
                , HamyarText.chooseBTarget()
                , HamyarText.chooseCTarget()
                , HamyarText.chooseDTarget());
        baseFragments[0] = testChooseFragment1;

        baseFragments[1] = new ChooseLevelFragment();

        TestChooseFragment testChooseFragment2 = new TestChooseFragment();
        testChooseFragment2.setHeader(R.drawable.banner_period, R.drawable.ic_light_right, 0.20f, 0.75f);
        testChooseFragment2.setQuestion("\u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0627\u0632 \u0631\u0648\u0632\u062a \u0631\u0648 \u0635\u0631\u0641 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0632\u0628\u0627\u0646 \u0645\u06cc\u06a9\u0646\u06cc\u061f"
                , HamyarText.questionPeriod(), HamyarText.chooseAPeriod()
                , HamyarText.chooseBPeriod()
                , HamyarText.chooseCPeriod()
                , HamyarText.chooseDPeriod());
        // Pages 2 and 3 use the fade animation for their icon; page 0 keeps the scale-and-bob
        // animation.
        testChooseFragment2.setFadeTrue();
        baseFragments[2] = testChooseFragment2;

        TestChooseFragment testChooseFragment3 = new TestChooseFragment();
        testChooseFragment3.setHeader(R.drawable.banner_time, R.drawable.ic_light_center, 0.45f, 0.8f);
        testChooseFragment3.setQuestion("\u0686\u0647 \u0645\u0648\u0642\u0639 \u0627\u0632 \u0631\u0648\u0632 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0628\u0647\u062a \u0645\u06cc\u0686\u0633\u0628\u0647\u061f"
                , HamyarText.questionTime(), HamyarText.chooseATime()
                , HamyarText.chooseBTime()
                , HamyarText.chooseCTime()
                , HamyarText.chooseDTime());
        testChooseFragment3.setFadeTrue();
        baseFragments[3] = testChooseFragment3;

        baseFragments[4] = new ChooseWeekDay();
    }

    /**
     * Dims next to the alpha that onClick treats as not answered.
     */
    public void disableNext() {
        imgNext.setAlpha(0.5f);
    }


    /**
     * Full alpha lets onClick accept the next press; TestChooseFragment calls this from
     * clickChoose.
     */
    public void enableNext() {
        imgNext.setAlpha(1f);
    }
}
