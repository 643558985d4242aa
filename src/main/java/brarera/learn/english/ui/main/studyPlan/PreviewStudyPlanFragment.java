/*
 * Builds a preview screen for a newly created study plan, entirely in code. The screen shows a
 * header with the plan's first and last dates, a calendar strip of the plan that cannot scroll,
 * and a heading for the first day. It also has a panel with a button that opens the VIP screen and
 * a button that asks before restarting the plan builder. Plan models come from HamyarDatabase and
 * are cached in firstModels through getStudyPlanModels, and the date texts read that cache.
 * reloadText finds several views again by the fixed ids given to them during building, so those
 * ids must stay in step.
 */
package brarera.learn.english.ui.main.studyPlan;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.main.studyPlan.question.StudyPlanBuilderFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.Utils;

/**
 * Views are kept in fields so that reloadColor and reloadText can restyle or relabel them after
 * the screen is built. Both buttons share a single click listener.
 */
public class PreviewStudyPlanFragment extends BaseFragment {

    private HamyarButton btnPay;
    private TextView txtGreeting, txtStart, txtNow, txtTable, txtDate, txtSchedule, txtTitle;
    private ConstraintLayout parentStudyList, parentWayPlan;
    private RecyclerView recyclerView;
    /**
     * Cached plan, filled lazily by getStudyPlanModels or replaced by setStudyPlan; the header
     * dates and the first-day heading are read from it.
     */
    private StudyPlanModel[] firstModels;
    private LinearLayout parentTitle;
    private TransparentButton btnReloadStudyPlan;
    /**
     * Click lock shared by both buttons; once taken, further taps are ignored until the delayed
     * post in onClickListener sets it back to true.
     */
    private boolean clickable = true;

    public PreviewStudyPlanFragment() {
        backgroundColor = Colors.green120();
        // Keeps this fragment instance across configuration changes, so fields such as the cached
        // plan survive a rotation.
        setRetainInstance(true);
    }

    /**
     * Reads the database only when nothing usable is cached, so the repeated calls while building
     * hit the database once. Callers index element 0 and the last element, so they rely on a
     * non-empty array.
     */
    private StudyPlanModel[] getStudyPlanModels() {
        if (firstModels == null || firstModels.length == 0) {
            firstModels = HamyarDatabase.getInstance().readStudyPlan();
        }
        return firstModels;
    }

    /**
     * The view id decides the action: 31 is the pay button and 54 the restart button. A click that
     * passes the lock always takes the lock, even when it matches neither id.
     */
    private View.OnClickListener onClickListener = v -> {
        if (clickable) {
            clickable = false;
            // The lock is released after Dimen.DELAY_LOCK_CLICK by a delayed post on the shared
            // handler, not when the chosen action finishes.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            if (btnPay.getId() == v.getId()) {
                baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);
            } else if (btnReloadStudyPlan.getId() == v.getId()) {
                // Without a fragment manager the confirmation dialog cannot be shown, so the click
                // does nothing beyond taking the lock.
                FragmentManager fm = baseActivity.getFM();
                if (fm != null) {
                    QuestionDialog questionDialog = new QuestionDialog();
                    questionDialog.setListener(new QuestionDialog.QuestionListener() {

                        @Override
                        public void onBtnYesClicked() {
                            // Confirming is not enough on its own: the builder opens only while
                            // StudyPlanBuilder allows building; otherwise a toast explains why and
                            // this screen stays.
                            if(!StudyPlanBuilder.isBuildingPlanAllowed()){
                                baseActivity.showToast(Texts.buildingPlanNotAllowed());
                                return;
                            }
                            baseActivity.pushFragment(new StudyPlanBuilderFragment(), null, 0, R.anim.exit_to_left);
                        }

                        @Override
                        public void onBtnNoClicked() {

                        }
                    });
                    questionDialog.setData(0, Texts.restartStudyPlanDialog());
                    questionDialog.show(fm, null);

                }
            }

        }
    };

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(backgroundColor);
        // Hidden during construction and shown only after the last child is added, so a half-built
        // layout is never drawn.
        parent.setVisibility(View.INVISIBLE);
        //icon greeting
        int space = Dimen.depricatedM40;
        ImageView icGreeting = new ImageView(baseActivity);
        // The greeting text and the header panel are both anchored to this id, which is why the
        // icon is added first.
        icGreeting.setId(20);
        icGreeting.setImageResource(R.drawable.ic_well_done);
        parent.addView(icGreeting, Param.consParam(Theme.depricatedAf(200), Theme.depricatedAf(200), ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM24, ConstraintSet.UNSET, space, ConstraintSet.UNSET));

        //txtGreeting
        txtGreeting = new TextView(baseActivity);
        // Parsed as HTML, so the localized text may carry markup such as line breaks or bold.
        txtGreeting.setText(Html.fromHtml(Texts.studyPlanCreated()));
        // Id 16 is how reloadText finds this text again after a language change.
        txtGreeting.setId(16);
        txtGreeting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(46));
        txtGreeting.setTypeface(AppLoader.fontFamily500);
        txtGreeting.setTextColor(Colors.white());
        parent.addView(txtGreeting, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, icGreeting.getId(), ConstraintSet.UNSET, -(icGreeting.getId()), icGreeting.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(42), ConstraintSet.UNSET));

        parentWayPlan = new ConstraintLayout(baseActivity);
        parentWayPlan.setId(30);
        parentWayPlan.setPadding(ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(38));
        parentWayPlan.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.green100()));
        parent.addView(parentWayPlan, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, ConstraintSet.WRAP_CONTENT, -(icGreeting.getId()), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM12, space, space, ConstraintSet.UNSET));

        //icon start
        ImageView imgStart = new ImageView(baseActivity);
        imgStart.setId(21);
        imgStart.setImageResource(R.drawable.ic_bg_study_plan_hamyar);
        parentWayPlan.addView(imgStart, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(38), ConstraintSet.UNSET, Theme.depricatedAf(38), ConstraintSet.UNSET));

        //txtStart
        txtStart = new TextView(baseActivity);
        txtStart.setTextColor(Colors.lightWhite3());
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
        txtStart.setGravity(Gravity.RIGHT);
        txtStart.setTypeface(AppLoader.fontFamily500);
        // Id 17 lets reloadText rebuild this start-date text.
        txtStart.setId(17);
        // Line one is the small start label and line two the first plan day in bold white, for
        // example day 5, its month name and the year. The whole string passes through
        // convertToLocaleNumbers before HTML parsing. This is also the first call to
        // getStudyPlanModels, which loads and caches the plan.
        txtStart.setText(Html.fromHtml(Utils.convertToLocaleNumbers(
                "<small>" + Texts.startPlan() + "</small><br>" +
                        "<font color ='" + Colors.whiteCode() + "'><b>" +
                        getStudyPlanModels()[0].dayInMonth + " " + getStudyPlanModels()[0].getMonthString() + " " + getStudyPlanModels()[0].year +
                        "</b></font>")));
        parentWayPlan.addView(txtStart, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, imgStart.getId(), ConstraintSet.UNSET, -(imgStart.getId()), imgStart.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(25), ConstraintSet.UNSET));

        ImageView imgMiddle = new ImageView(baseActivity);
        imgMiddle.setId(22);
        imgMiddle.setImageResource(R.drawable.ic_dot_study_plan_hamyar);
        parentWayPlan.addView(imgMiddle, Param.consParam(Theme.depricatedAf(80), Theme.depricatedAf(80), -(imgStart.getId()), imgStart.getId(), imgStart.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));

        ImageView imgEnd = new ImageView(baseActivity);
        imgEnd.setId(23);
        imgEnd.setImageResource(R.drawable.ic_bg_last_study_plan_hamyar);
        parentWayPlan.addView(imgEnd, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), -(imgMiddle.getId()), ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(38), ConstraintSet.UNSET));

        // The last model supplies the final-goal date, so a plan with a single model shows the
        // same day as start and end.
        StudyPlanModel endCalendar = getStudyPlanModels()[getStudyPlanModels().length - 1];
        txtNow = new TextView(baseActivity);
        // Id 12 ties this end-date text to reloadText.
        txtNow.setId(12);
        txtNow.setTextColor(Colors.lightWhite3());
        txtNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
        txtNow.setTypeface(AppLoader.fontFamily500);
        txtNow.setGravity(Gravity.RIGHT);
        txtNow.setText(Html.fromHtml(Utils.convertToLocaleNumbers(
                "<small>" + Texts.goToFinalGoal() + "</small><br>" +
                        "<font color ='" + Colors.whiteCode() + "'><b>" +
                        endCalendar.dayInMonth + " " + endCalendar.getMonthString() + " " + endCalendar.year +
                        "</b></font>")));
        parentWayPlan.addView(txtNow, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, imgEnd.getId(), ConstraintSet.UNSET, -(imgEnd.getId()), imgEnd.getId(), ConstraintSet.UNSET, ConstraintSet.UNSET, Theme.depricatedAf(25), ConstraintSet.UNSET));

        parentStudyList = new ConstraintLayout(baseActivity);
        parentStudyList.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.firstBackground()));
        parent.addView(parentStudyList, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, ConstraintSet.MATCH_CONSTRAINT,
                -(parentWayPlan.getId()), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, Theme.depricatedAf(50), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));
        //txtSchedule
        txtSchedule = new TextView(baseActivity);
        txtSchedule.setId(67);
        txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        txtSchedule.setText(Texts.schedule());
        txtSchedule.setTypeface(AppLoader.fontFamily500);
        txtSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        parentStudyList.addView(txtSchedule, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM24, ConstraintSet.UNSET, space, ConstraintSet.UNSET));

        //recyclerView
        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(41);
        // Layout stays enabled here; swiping is blocked instead by DisableLayoutManager, which
        // refuses horizontal scrolling.
        recyclerView.suppressLayout(false);
        recyclerView.setLayoutManager(new DisableLayoutManager(baseActivity));
        recyclerView.setClickable(false);
        // The calendar reads the database directly rather than the cache. It gets an adapter only
        // when StudyPlanBuilder judges the stored plan sound; otherwise the list has no adapter
        // and shows no items.
        StudyPlanModel[] studyPlanModels = HamyarDatabase.getInstance().readStudyPlan();
        if (StudyPlanBuilder.isStudyPlanBuiltSafely(studyPlanModels)) {
            CalendarAdapter adapter = new CalendarAdapter(null, studyPlanModels, recyclerView);
            adapter.setRvDisabled(true);
            recyclerView.setAdapter(adapter);
        }
        parentStudyList.addView(recyclerView, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintSet.WRAP_CONTENT, -(txtSchedule.getId()), ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Dimen.depricatedM16, 0, space - Theme.depricatedAf(24), 0));

        //txtTable
        txtTable = new TextView(baseActivity);
        txtTable.setId(13);
        txtTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTable.setTextColor(Colors.lightGray1());
        txtTable.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parentStudyList.addView(txtTable, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, -(recyclerView.getId()), ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(24), 0, space, 0));

        //txtDate
        txtDate = new TextView(baseActivity);
        txtDate.setId(15);
        txtDate.setGravity(Gravity.RIGHT);
        txtDate.setTextColor(Colors.introTitle());
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtDate.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
        parentStudyList.addView(txtDate, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, txtTable.getId(), ConstraintSet.UNSET, -(txtTable.getId()), txtTable.getId(), 0, 0, Theme.depricatedAf(20), 0));

        // Reads firstModels directly instead of calling getStudyPlanModels; this works only
        // because building the start-date text above has already filled the cache.
        setTextDate(firstModels[0]);

        parentTitle = new LinearLayout(baseActivity);
        parentTitle.setOrientation(LinearLayout.VERTICAL);
        parentTitle.setGravity(Gravity.CENTER);
        parentTitle.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.backgroundBuyAccPreviewStudyPlan(), Dimen.depricatedR8, Theme.depricatedAf(15), Theme.depricatedAf(15)));
        parentTitle.setId(30);
        parentStudyList.addView(parentTitle, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, Theme.depricatedAf(300), -(txtDate.getId()), ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, Theme.depricatedAf(32), Theme.depricatedAf(69), Theme.depricatedAf(69), ConstraintSet.UNSET));

        ImageView imgTitle = new ImageView(baseActivity);
        imgTitle.setImageResource(R.drawable.ic_key_vip_study_plan);
        parentTitle.addView(imgTitle, Param.linearParam(Theme.depricatedAf(100), Theme.depricatedAf(100), 1.0f, Theme.depricatedAf(20), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));

        //txtTitle
        txtTitle = new TextView(baseActivity);
        txtTitle.setId(18);
        txtTitle.setText(Html.fromHtml(Texts.vipForStudyPlan()));
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTitle.setTextColor(Colors.txtPreviewStudyPlan());
        txtTitle.setTypeface(AppLoader.fontFamily400);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(32));
        parentTitle.addView(txtTitle, Param.linearParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, 1.0f, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET));

        //btnReloadStudyPlan
        btnReloadStudyPlan = new TransparentButton(baseActivity);
        // Id 54 lets the click listener tell this button apart and lets reloadText find it.
        btnReloadStudyPlan.setId(54);

        // The shared listener is handed over here, so clicks on this button reach the id check in
        // onClickListener.
        btnReloadStudyPlan.setup(Texts.restartStudyPlan(), Colors.txtReschedulePreviewStudyPlan(), Dimen.depricatedFontSize18, AppLoader.fontFamily500, "", 0, true, onClickListener);
        // The reload icon is scaled to a square of Dimen.depricatedM24 on each side before it is
        // attached.
        Drawable reloadDrawable = Theme.resizeDrawable(baseActivity, Drawables.icReload(), Dimen.depricatedM24, Dimen.depricatedM24);
        btnReloadStudyPlan.setIconDrawable(reloadDrawable, true);

        parentStudyList.addView(btnReloadStudyPlan, Param.consParam(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT, ConstraintSet.UNSET, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.PARENT_ID, ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, Dimen.depricatedM8));

        btnPay = new HamyarButton(baseActivity, onClickListener, Theme.depricatedAf(60), Theme.depricatedAf(28), Colors.green100(), false);
        btnPay.setBtnDrawable(R.drawable.ic_arrow_shape_teeny_left);
        btnPay.setUpImage(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.white());
        btnPay.setText(Texts.showPackage(), Theme.depricatedAf(42), Colors.white(), AppLoader.fontFamily500, false);
        // Id 31 identifies the pay button both in the click listener and in reloadText.
        btnPay.setId(31);
        btnPay.setOnClickListener(onClickListener);
        parentStudyList.addView(btnPay, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, Dimen.depricatedM64, ConstraintSet.UNSET, parentTitle.getId(), parentTitle.getId(), -(btnReloadStudyPlan.getId()), ConstraintSet.UNSET, ConstraintSet.UNSET, ConstraintSet.UNSET, Dimen.depricatedM8));

        parent.setVisibility(View.VISIBLE);
        return parent;
    }

    @Override
    public void reloadColor() {
        if (parent != null)
            parent.setBackgroundColor(Colors.green120());
        if (txtGreeting != null)
            txtGreeting.setTextColor(Colors.white());
        if (parentWayPlan != null)
            parentWayPlan.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.green100()));
        if (txtStart != null)
            txtStart.setTextColor(Colors.lightWhite3());
        if (parentStudyList != null)
            parentStudyList.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.firstBackground()));
        if (txtNow != null)
            txtNow.setTextColor(Colors.lightWhite3());
        if (txtSchedule != null)
            txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        // Rereads the plan and, when it is sound, replaces the adapter so the calendar items are
        // rebuilt with the current colors.
        StudyPlanModel[] models = HamyarDatabase.getInstance().readStudyPlan();
        if (recyclerView != null) {
            if (StudyPlanBuilder.isStudyPlanBuiltSafely(models)) {
                CalendarAdapter adapter = new CalendarAdapter(null, models, recyclerView);
                adapter.setRvDisabled(true);
                recyclerView.setAdapter(adapter);
            }
        }
        if (txtTable != null)
            txtTable.setTextColor(Colors.lightGray1());
        if (txtDate != null)
            txtDate.setTextColor(Colors.introTitle());
        if (parentTitle != null) {
            parentTitle.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.backgroundBuyAccPreviewStudyPlan(), Dimen.depricatedR8, Theme.depricatedAf(15), Theme.depricatedAf(15)));
        }
        if (txtTitle != null)
            txtTitle.setTextColor(Colors.txtPreviewStudyPlan());
        if (btnReloadStudyPlan != null) {
            btnReloadStudyPlan.changeTextColor(Colors.txtReschedulePreviewStudyPlan());

            btnReloadStudyPlan.changeIcon(Drawables.icReload());
        }
        // The pay button is rebuilt rather than recolored. The old instance is removed first so
        // that only one view with id 31 remains, then a fresh button with current colors and the
        // same listener is added beside the title panel.
        if (parentStudyList != null) {
            parentStudyList.removeView(btnPay);
            btnPay = new HamyarButton(baseActivity, onClickListener, Theme.depricatedAf(60), Theme.depricatedAf(28), Colors.green100(), false);
            btnPay.setBtnDrawable(R.drawable.ic_arrow_shape_teeny_left);
            btnPay.setUpImage(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.white());
            btnPay.setText(Texts.showPackage(), Theme.depricatedAf(42), Colors.white(), AppLoader.fontFamily500, false);
            btnPay.setId(31);
            btnPay.setOnClickListener(onClickListener);
            parentStudyList.addView(btnPay, Param.consParam(ConstraintSet.MATCH_CONSTRAINT, Theme.depricatedAf(150), -(parentTitle.getId()), parentTitle.getId(), parentTitle.getId(), -(btnReloadStudyPlan.getId()), 0.85f, -1.0f));
        }
    }

    @Override
    public void reloadText() {
        // Nothing to relabel before the views exist, or while StudyPlanBuilderModel reports the
        // plan as not validated.
        if (parent == null || recyclerView == null || !StudyPlanBuilderModel.isValidated()) {
            return;
        }
        StudyPlanModel[] models = HamyarDatabase.getInstance().readStudyPlan();
        if (recyclerView != null && StudyPlanBuilder.isStudyPlanBuiltSafely(models)) {
            //set studyPlan
            setStudyPlan(models);

            CalendarAdapter adapter = new CalendarAdapter(null, models, recyclerView);
            adapter.setRvDisabled(true);
            recyclerView.setAdapter(adapter);

        }
        ((TextView) parent.findViewById(16)).setText(Html.fromHtml(Texts.studyPlanCreated()));
        ((TextView) parent.findViewById(17)).setText(Html.fromHtml(Utils.convertToLocaleNumbers(
                "<small>" + Texts.startPlan() + "</small><br>" +
                        "<font color ='" + Colors.whiteCode() + "'><b>" +
                        getStudyPlanModels()[0].dayInMonth + " " + getStudyPlanModels()[0].getMonthString() + " " + getStudyPlanModels()[0].year +
                        "</b></font>")));
        // The end date comes from the refreshed cache. The text views here are found by id rather
        // than through fields, so each id must match the one set in onViewFragmentCreate, or the
        // cast or the call on the lookup result fails.
        StudyPlanModel endCalendar = getStudyPlanModels()[getStudyPlanModels().length - 1];
        ((TextView) parent.findViewById(12)).setText(Html.fromHtml(Utils.convertToLocaleNumbers(
                "<small>" + Texts.goToFinalGoal() + "</small><br>" +
                        "<font color ='" + Colors.whiteCode() + "'><b>" +
                        endCalendar.dayInMonth + " " + endCalendar.getMonthString() + " " + endCalendar.year +
                        "</b></font>")));
        // Refreshes the first-day heading from the cache, so it follows a plan replaced above.
        setTextDate(getStudyPlanModels()[0]);
        ((TextView) parent.findViewById(18)).setText(Html.fromHtml(Texts.vipForStudyPlan()));
        ((TransparentButton) parent.findViewById(54)).changeText(Texts.restartStudyPlan());
        ((HamyarButton) parent.findViewById(31)).changeText(Texts.showPackage());
    }

    /**
     * Lays out the calendar horizontally and always refuses horizontal scrolling, so the strip
     * stays fixed under the finger.
     */
    public static class DisableLayoutManager extends LinearLayoutManager {

        public DisableLayoutManager(Context context) {
            // The third argument reverses the layout, so the first plan item sits at the end edge
            // and later items run toward the start.
            super(context, HORIZONTAL, true);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    @Override
    public void emitMessageListener(String canonicalName, Object... data) {

    }


    /**
     * Replaces the cache read by getStudyPlanModels; passing null or an empty array makes the next
     * read go back to the database.
     */
    public void setStudyPlan(StudyPlanModel[] studyPlanModels) {
        this.firstModels = studyPlanModels;
    }

    /**
     * Fills the first-day heading and must run after txtTable and txtDate exist. A model for today
     * gets the today label; any other day gets the plan label plus the weekday name from the app
     * calendar for its dayInWeekNumber. In both cases the date line is day, month name and year,
     * with the digits converted to the locale's numerals.
     */
    public void setTextDate(StudyPlanModel startTitleModel) {
        if (startTitleModel.thisTimeToday()) {
            txtTable.setText(Texts.todayPlan());
            txtDate.setText(Utils.convertToLocaleNumbers(startTitleModel.dayInMonth + " " + startTitleModel.getMonthString() + " " + startTitleModel.year));
            return;
        }
        txtTable.setText(Texts.plan() + " " + CalendarManager.getAppCalendar().getNameOfWeekDay(startTitleModel.dayInWeekNumber));
        txtDate.setText(Utils.convertToLocaleNumbers(startTitleModel.dayInMonth + " " + startTitleModel.getMonthString().trim() + " " + startTitleModel.year));
    }
}
