/*
 * Hosts the five study-plan questions in one frame and steps through them with next and back
 * arrows. The arrows' alpha doubles as their enabled flag: 0.5 means disabled, and child pages
 * call enableNext and disableNext to change it. Every page change dims next again, and position
 * holds the index in the fixed fragments array of the page being shown. Pressing next on the last
 * page saves the chosen week days to preferences under "weekDays" and shows the notification
 * dialog instead of moving on.
 */
package brarera.learn.english.fragment.main.studyPlan.question;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.dialog.bottom.EnableNotificationDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.Set;

public class ParentQuestionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The order is fixed: goal, level, minutes per day, time of day, then week days. onClick
     * relies on the week-day page being at index 4.
     */
    private final BaseFragment[] fragments = new BaseFragment[5];
    private ImageView txtNext;
    private ImageView imgPer;
    private FrameLayout fragmentParent;
    private int position;

    /**
     * Creates new fragment instances each time the view is built, so a new ChooseWeekDay starts
     * with an empty set of days.
     */
    private static void setUpAdapter(BaseFragment[] fragments) {

        TestChooseFragment learnFragment = new TestChooseFragment();
        learnFragment.setHeader(R.drawable.banner_target_learn, R.drawable.icon_frame, 0.6f, 0.4f);
        learnFragment.setQuestion(
                "هدفت از یادگیری زبان چیه؟",
                "علاقمندی به زبان",
                "تقویت مکالمه",
                "تحصیل و آمادگی آزمون",
                "سایر"
        );
        fragments[0] = learnFragment;

        fragments[1] = new ChooseLevelFragment();

        TestChooseFragment periodFragment = new TestChooseFragment();
        periodFragment.setHeader(R.drawable.banner_period, R.drawable.ic_light_right, 0.2f, 0.75f);
        periodFragment.setQuestion(
                "چند دقیقه از روزت رو صرف یادگیری زبان میکنی؟",
                "کمتر از 20 دقیقه",
                "بین 20 تا 40 دقیقه",
                "بین 40 تا 60 دقیقه",
                "بیشتر از 60 دقیقه"
        );
        periodFragment.setFadeTrue();
        fragments[2] = periodFragment;

        TestChooseFragment timeFragment = new TestChooseFragment();
        timeFragment.setHeader(R.drawable.banner_time, R.drawable.ic_light_center, 0.45f, 0.8f);
        timeFragment.setQuestion(
                "چه موقع از روز یادگیری بیشتر بهت میچسبه؟",
                "صبح",
                "ظهر",
                "عصر",
                "شب"
        );
        timeFragment.setFadeTrue();
        fragments[3] = timeFragment;

        ChooseWeekDay weekDay = new ChooseWeekDay();
        fragments[4] = weekDay;

    }

    public void disableNext() {
        txtNext.setAlpha(0.5f);
    }

    public void enableNext() {
        txtNext.setAlpha(1);
    }

    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == txtNext.getId()) {
            // The exact comparison matches the 0.5f that disableNext and the page-change code
            // store. A disabled next shows a toast asking for an answer instead of moving on.
            if (txtNext.getAlpha() == 0.5f) {
                activity.showToast("لطفا به سوال پاسخ دهید");
                return;
            }
            // Trace: on the last page position is 4, and the increment gives 5, which reaches the
            // length. Position is therefore set back to 4, and the flow ends here.
            if (++position >= fragments.length) {
                // stay on the last question so going back still finds a fragment
                position = fragments.length - 1;
                ChooseWeekDay chooseWeekDay = (ChooseWeekDay) fragments[4];
                Set<String> weekDays = chooseWeekDay.getWeekDays();
                AppLoader.editor.putStringSet("weekDays", weekDays).apply();
                EnableNotificationDialog dialog = new EnableNotificationDialog(activity);
                dialog.setContentView(new ConstraintLayout(activity));
                dialog.show();
                return;
            }
            // Leaving page 0 makes back usable again.
            if (imgPer.getAlpha() == 0.5f)
                imgPer.setAlpha(1);

            // replace swaps which child fills fragmentParent, and next is then dimmed until the
            // shown page enables it.
            getChildFragmentManager().beginTransaction().replace(fragmentParent.getId(), fragments[position]).commit();
            txtNext.setAlpha(0.5f);
        } else if (v.getId() == imgPer.getId()) {
            // Back is disabled on the first page, so position never goes below 0.
            if (imgPer.getAlpha() == 0.5f) return;
            // Example: from position 1 the decrement gives 0, so back is dimmed while the first
            // page is shown.
            if (--position == 0) {
                imgPer.setAlpha(0.5f);
            }
            getChildFragmentManager().beginTransaction().replace(fragmentParent.getId(), fragments[position]).commit();
            txtNext.setAlpha(0.5f);
        }

    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.white);
        setUpAdapter(fragments);


        txtNext = new ImageView(activity);
        txtNext.setId(10);
        txtNext.setColorFilter(Colors.white);
        txtNext.setImageResource(R.drawable.ic_arrow);
        txtNext.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
        txtNext.setOnClickListener(this);
        // Next starts disabled until the first page enables it.
        txtNext.setAlpha(0.5f);
        txtNext.setPadding(Dimen.s45, Dimen.s45, Dimen.s45, Dimen.s45);

        parent.addView(txtNext, Param.consParam(
                Dimen.s520, Dimen.s130,
                -1, -1, 0, 0,
                -1, -1, Dimen.s155, Dimen.s65
        ));

        imgPer = new ImageView(activity);
        imgPer.setId(11);
        // Back starts disabled because the first page has nothing before it.
        imgPer.setAlpha(0.5f);
        imgPer.setRotation(180);
        imgPer.setColorFilter(Colors.gray800);
        imgPer.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray200));
        imgPer.setImageResource(R.drawable.ic_arrow);
        imgPer.setPadding(Dimen.s45, Dimen.s45, Dimen.s45, Dimen.s45);
        imgPer.setOnClickListener(this);
        parent.addView(imgPer, Param.consParam(
                Dimen.s180, Dimen.s130,
                txtNext.getId(), 0, -1, txtNext.getId(),
                -1, Dimen.s155, -1, -1
        ));

        fragmentParent = new FrameLayout(activity);
        fragmentParent.setId(30);
        parent.addView(fragmentParent, Param.consParam(
                0, 0,
                0, 0, 0, -txtNext.getId(),
                -1, -1, -1, Dimen.s45
        ));

        // position is reset to 0, matching this first page.
        position = 0;
        // Matches position 0, so the first press of next moves to fragments[1].
        getChildFragmentManager().beginTransaction().replace(fragmentParent.getId(), fragments[0]).commit();

        return parent;
    }


}
