/*
 * Builds a preview screen for a saved study plan entirely in code. It shows a header and greeting,
 * a card with the plan's first and last dates, a non-scrolling horizontal calendar strip, a label
 * for the first day, a VIP notice and two buttons. Plan data comes from
 * HamyarDatabase.readStudyPlan and is cached in firstModels by getStudyPlanModels; setStudyPlan
 * can replace that cache. reloadText re-reads the plan and rewrites texts by finding views through
 * their fixed ids, while reloadColor reapplies theme colors and rebuilds the pay button. Both
 * buttons share one debounced click handler, which opens checkout or asks before restarting the
 * plan.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Param.linearParam;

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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.CalendarManager;
import brarera.learn.english.model.StudyPlanBuilderModel;
import brarera.learn.english.depricated.model.StudyPlanModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarButton;
import brarera.learn.english.ui.customView.button.TransparentButton;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.main.studyPlan.question.StudyPlanBuilderFragment;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

public class PreviewStudyPlanFragment extends BaseFragment {
    /**
     * Ignores every message type and payload; the screen only reacts to its own clicks and to the
     * reload callbacks.
     */
    @Override
    public void emitMessageListener(String type, Object... data) {

    }
    /**
     * Cache of the plan days in date order; null or empty means it has not been loaded yet, so
     * getStudyPlanModels reads it again.
     */
    StudyPlanModel[] firstModels;

    /**
     * Loads lazily: the database is read only while the cache is null or empty, and later calls
     * return the same array. Every caller indexes [0] and [length - 1], so the plan must hold at
     * least one model.
     */
    private StudyPlanModel[] getStudyPlanModels() {
        if (firstModels == null || firstModels.length == 0)
            firstModels = HamyarDatabase.getInstance().readStudyPlan();
        return firstModels;
    }

    /**
     * Kept as fields so reloadColor can restyle the views and setTextDate can write to them; they
     * stay null until onViewFragmentCreate runs, which is why the reload methods check each one
     * for null.
     */
    private TextView txtGreeting;
    private ConstraintLayout parentWayPlan;
    private TextView txtStart;
    private TextView txtNow;
    private TextView txtTable;
    private TextView txtDate;
    private TextView txtSchedule;
    private TextView txtTitle;
    private ConstraintLayout parentStudyList;
    private LinearLayout parentTitle;

    private TransparentButton btnReloadStudyPlan;
    private HamyarButton btnPay;

    private RecyclerView recyclerView;

    /**
     * Retaining the instance keeps firstModels and the view fields across configuration changes
     * instead of rebuilding from scratch.
     */
    public PreviewStudyPlanFragment() {
        this.backgroundColor = Colors.green120();
        setRetainInstance(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(backgroundColor);
        // Hidden while the views are added and constrained, then shown again just before
        // returning, so a half-built layout is never drawn.
        parent.setVisibility(View.INVISIBLE);
        int paddingHorizontal = Dimen.depricatedM40;

        ImageView imgHeader = new ImageView(baseActivity);
        // Ids are fixed numbers because sibling views constrain to them via getId() and reloadText
        // finds views by 16, 17, 12, 18, 54 and 31.
        imgHeader.setId(20);
        imgHeader.setImageResource(R.drawable.ic_created_study);

        parent.addView(imgHeader, consParam(Theme.depricatedAf(200), Theme.depricatedAf(200),
                0, -1, 0, -1, Dimen.depricatedM24, -1, paddingHorizontal, -1));

        txtGreeting = new TextView(baseActivity);

        txtGreeting.setText(Html.fromHtml(Texts.studyPlanCreated()));
        txtGreeting.setId(16);
        txtGreeting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(46));
        txtGreeting.setTypeface(AppLoader.fontFamily500);
        txtGreeting.setTextColor(Colors.white());

        parent.addView(txtGreeting, consParam(WRAP_CONTENT, WRAP_CONTENT,
                imgHeader.getId(), -1, -imgHeader.getId(), imgHeader.getId(), -1, -1,
                Theme.depricatedAf(42), -1));

        parentWayPlan = new ConstraintLayout(baseActivity);
        parentWayPlan.setId(30);
        parentWayPlan.setPadding(-1, -1, -1, Theme.depricatedAf(38));
        parentWayPlan.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.green100()));
        parent.addView(parentWayPlan, consParam(0, WRAP_CONTENT,
                -imgHeader.getId(), 0, 0, -1, Dimen.depricatedM12, paddingHorizontal, paddingHorizontal, -1));

        ImageView imgStart = new ImageView(baseActivity);
        imgStart.setId(21);
        imgStart.setImageResource(R.drawable.ic_preview_start_plan);
        parentWayPlan.addView(imgStart, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120),
                0, -1, 0, -1, Theme.depricatedAf(38), -1, Theme.depricatedAf(38), -1));

        txtStart = new TextView(baseActivity);
        txtStart.setTextColor(Colors.lightWhite3());
        txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
        txtStart.setGravity(Gravity.RIGHT);
        txtStart.setTypeface(AppLoader.fontFamily500);
        txtStart.setId(17);
        // The label and date are built as HTML (a small label line, a line break, then the bold
        // white date of the first model), passed through Utils.convertToLocaleNumbers and then
        // parsed by Html.fromHtml. This first call to getStudyPlanModels also fills firstModels,
        // which the code below reads directly.
        txtStart.setText(Html.fromHtml(Utils.convertToLocaleNumbers("<small>" + Texts.startPlan() + "</small>" + "<br>" + "<font color ='"
                + Colors.whiteCode() + "'><b>" + getStudyPlanModels()[0].dayInMonth + " " + getStudyPlanModels()[0].getMonthString() +
                " " + getStudyPlanModels()[0].year + "</b></font>")));
        parentWayPlan.addView(txtStart, consParam(WRAP_CONTENT, WRAP_CONTENT, imgStart.getId(),
                -1, -imgStart.getId(), imgStart.getId(), -1, -1, Theme.depricatedAf(25), -1));


        ImageView imgBgWayPoint = new ImageView(baseActivity);
        imgBgWayPoint.setId(22);
        imgBgWayPoint.setImageResource(R.drawable.background_way_point);
        parentWayPlan.addView(imgBgWayPoint, consParam(Theme.depricatedAf(80), Theme.depricatedAf(80),
                -imgStart.getId(), imgStart.getId(), imgStart.getId(), -1, -1, -1, -1, -1));

        ImageView imgEnd = new ImageView(baseActivity);
        imgEnd.setId(23);
        imgEnd.setImageResource(R.drawable.ic_preview_end_study_plan);
        parentWayPlan.addView(imgEnd, consParam(Theme.depricatedAf(120), Theme.depricatedAf(120),
                -imgBgWayPoint.getId(), -1, 0, -1, 0, -1, Theme.depricatedAf(38), -1));


        // The last element is the plan's final day, shown as the goal date in the same HTML format
        // as the start date.
        StudyPlanModel finalModel = getStudyPlanModels()[getStudyPlanModels().length - 1];
        txtNow = new TextView(baseActivity);
        txtNow.setId(12);
        txtNow.setTextColor(Colors.lightWhite3());
        txtNow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(38));
        txtNow.setTypeface(AppLoader.fontFamily500);
        txtNow.setGravity(Gravity.RIGHT);
        txtNow.setText(Html.fromHtml(Utils.convertToLocaleNumbers("<small>" + Texts.goToFinalGoal() + "</small>" + "<br>" + "<font color ='" + Colors.whiteCode()
                + "'><b>" + finalModel.dayInMonth + " " + finalModel.getMonthString() +
                " " + finalModel.year + "</b></font>")));
        parentWayPlan.addView(txtNow, consParam(WRAP_CONTENT, WRAP_CONTENT, imgEnd.getId(),
                -1, -imgEnd.getId(), imgEnd.getId(), -1, -1, Theme.depricatedAf(25), -1));

        parentStudyList = new ConstraintLayout(baseActivity);
        parentStudyList.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.firstBackground()));
        parent.addView(parentStudyList, consParam(0, 0,
                -parentWayPlan.getId(), 0, 0, 0, Theme.depricatedAf(50), -1, -1, -1));

        txtSchedule = new TextView(baseActivity);
        txtSchedule.setId(67);
        txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        txtSchedule.setText(Texts.schedule());
        txtSchedule.setTypeface(AppLoader.fontFamily500);
        txtSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);

        parentStudyList.addView(txtSchedule, consParam(WRAP_CONTENT, WRAP_CONTENT,
                0, -1, 0, -1, Dimen.depricatedM24, -1, Dimen.depricatedM40, -1));

        // The strip is only for display: it uses DisableLayoutManager, which blocks horizontal
        // scrolling, clicks are turned off, and the adapter is told setRvDisabled(true).
        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setId(41);
        recyclerView.suppressLayout(false);
        recyclerView.setLayoutManager(new DisableLayoutManager(baseActivity));
        recyclerView.setClickable(false);
        // Reads the plan from the database again rather than from firstModels. If
        // isStudyPlanBuiltSafely rejects it, no adapter is set and the strip stays empty.
        StudyPlanModel[] models = HamyarDatabase.getInstance().readStudyPlan();
        if (StudyPlanBuilder.isStudyPlanBuiltSafely(models))
        {
            CalendarAdapter adapter = new CalendarAdapter(null, models, recyclerView);
            adapter.setRvDisabled(true);
            recyclerView.setAdapter(adapter);
        }

        parentStudyList.addView(recyclerView, consParam(MATCH_PARENT, WRAP_CONTENT,
                -txtSchedule.getId(), -1, 0, -1, Dimen.depricatedM16, 0, paddingHorizontal -
                        Theme.depricatedAf(24), 0));

        txtTable = new TextView(baseActivity);
        txtTable.setId(13);
        txtTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtTable.setTextColor(Colors.lightGray1());
        txtTable.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        parentStudyList.addView(txtTable, consParam(WRAP_CONTENT, WRAP_CONTENT,
                -recyclerView.getId(), -1, 0, -1, Theme.depricatedAf(24), 0, paddingHorizontal, 0));

        txtDate = new TextView(baseActivity);
        txtDate.setId(15);
        txtDate.setGravity(Gravity.RIGHT);
        txtDate.setTextColor(Colors.introTitle());
        txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        txtDate.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        parentStudyList.addView(txtDate, consParam(WRAP_CONTENT, WRAP_CONTENT,
                txtTable.getId(), -1, -txtTable.getId(), txtTable.getId(), 0, 0,
                Theme.depricatedAf(20), 0));
        // Reads firstModels directly, so it depends on the getStudyPlanModels calls above having
        // filled the cache; txtTable and txtDate must already exist because setTextDate writes to
        // them.
        setTextDate(firstModels[0]);
        parentTitle = new LinearLayout(baseActivity);
        parentTitle.setOrientation(LinearLayout.VERTICAL);
        parentTitle.setGravity(Gravity.CENTER);
        parentTitle.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.backgroundBuyAccPreviewStudyPlan(),
                Dimen.depricatedR8, Theme.depricatedAf(15), Theme.depricatedAf(15)));
        // parentWayPlan also uses id 30, but it lives in parent, while this view lives in
        // parentStudyList. Constraints inside parentStudyList, such as those of btnPay, therefore
        // resolve to this view.
        parentTitle.setId(30);
        parentStudyList.addView(parentTitle, consParam(0, Theme.depricatedAf(300), -txtDate.getId(),
                0, 0, -1, Theme.depricatedAf(32), Theme.depricatedAf(69), Theme.depricatedAf(69),
                -1));

        ImageView imgInfoPlan = new ImageView(baseActivity);
        imgInfoPlan.setImageResource(R.drawable.ic_error_convert_vip);
        parentTitle.addView(imgInfoPlan, linearParam(Theme.depricatedAf(100), Theme.depricatedAf(100),
                1.f, Theme.depricatedAf(20), -1, -1, -1));

        txtTitle = new TextView(baseActivity);
        txtTitle.setId(18);
        txtTitle.setText(Html.fromHtml(Texts.vipForStudyPlan()));
        txtTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        txtTitle.setTextColor(Colors.txtPreviewStudyPlan());
        txtTitle.setTypeface(AppLoader.fontFamily400);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(32));
        parentTitle.addView(txtTitle, linearParam(WRAP_CONTENT, WRAP_CONTENT, 1.f, -1, -1, -1, -1));
        btnReloadStudyPlan = new TransparentButton(baseActivity);
        btnReloadStudyPlan.setId(54);


        // onClickListener is a field initialized when the instance is created, so it is already
        // set when the views are built here.
        btnReloadStudyPlan.setup(Texts.restartStudyPlan(), Colors.txtReschedulePreviewStudyPlan(),
                Dimen.depricatedFontSize18, AppLoader.fontFamily500, "", 0, true, onClickListener);
        Drawable drawableReschedule = Theme.resizeDrawable(baseActivity, Drawables.icReload(),
                Dimen.depricatedM24, Dimen.depricatedM24);

        btnReloadStudyPlan.setIconDrawable(drawableReschedule, true);
        parentStudyList.addView(btnReloadStudyPlan,
                consParam(WRAP_CONTENT, WRAP_CONTENT, -1, 0, 0, 0, -1, -1, -1, Dimen.depricatedM8));

        btnPay = new HamyarButton(baseActivity, onClickListener, Theme.depricatedAf(60),
                Theme.depricatedAf(28), Colors.green100(), false);
        btnPay.setBtnDrawable(R.drawable.ic_arrow_line_left);
        btnPay.setUpImage(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.white());
        btnPay.setText(Texts.showPackage(), Theme.depricatedAf(42), Colors.white(), AppLoader.fontFamily500, false);
        btnPay.setId(31);
        btnPay.setOnClickListener(onClickListener);
        // The pay button is constrained to parentTitle's sides and sits above the reload button,
        // which is pinned to the bottom of parentStudyList.
        parentStudyList.addView(btnPay, consParam(0, Dimen.depricatedM64, -1, parentTitle.getId(),
                parentTitle.getId(), -btnReloadStudyPlan.getId(), -1, -1, -1,
                Dimen.depricatedM8));

        parent.setVisibility(View.VISIBLE);
        return parent;
    }

    /**
     * Debounce flag shared by both buttons: while it is false, every tap is ignored.
     */
    private boolean clickable = true;

    private void unlockClick() {
        clickable = true;
    }

    private View.OnClickListener onClickListener = this::onClick;

    /**
     * The first tap clears clickable and posts unlockClick after Dimen.DELAY_LOCK_CLICK
     * milliseconds, so a second tap within that window on either button does nothing. The tapped
     * button is identified by comparing ids: 31 for pay and 54 for reload.
     */
    private void onClick(View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            if (btnPay.getId() == v.getId()) {
                baseActivity.pushFragment(new CheckoutFragment(AppLoader.defaultVipEnable), null);
            } else {
                if (btnReloadStudyPlan.getId() == v.getId()) {

                    // When getFM returns null no dialog opens, but the click lock taken above
                    // still lasts until the delayed unlock.
                    FragmentManager fragmentManager = baseActivity.getFM();
                    if (fragmentManager != null) {
                        QuestionDialog questionDialog = new QuestionDialog();
                        questionDialog.setListener(new QuestionDialog.QuestionListener() {
                            @Override
                            public void onBtnYesClicked() {
                                // Even after the user confirms, a new plan is built only when
                                // StudyPlanBuilder allows it; otherwise a toast explains why. The
                                // builder screen is pushed with a right-exit animation.
                                if (StudyPlanBuilder.isBuildingPlanAllowed())
                                    baseActivity.pushFragment(new StudyPlanBuilderFragment(), null,
                                            0, R.anim.translate_right_exit);
                                else
                                    baseActivity.showToast(Texts.buildingPlanNotAllowed());

                            }

                            @Override
                            public void onBtnNoClicked() {
                            }
                        });
                        // Sets the dialog's data to 0 and the restart question text before it is
                        // shown.
                        questionDialog.setData(0, Texts.restartStudyPlanDialog());

                        questionDialog.show(fragmentManager, null);
                    }
                }
            }
        }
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

        // The corner radius here is Theme.depricatedAf(100), not the Dimen.depricatedR32 used when
        // the view was first created.
        if (parentStudyList != null)
            parentStudyList.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0, Colors.firstBackground()));

        if (txtNow != null)
            txtNow.setTextColor(Colors.lightWhite3());

        if (txtSchedule != null)
            txtSchedule.setTextColor(Colors.StudyListTxtSchedule());
        StudyPlanModel[] models = HamyarDatabase.getInstance().readStudyPlan();
        if (recyclerView != null && StudyPlanBuilder.isStudyPlanBuiltSafely(models)) {
            CalendarAdapter adapter = new CalendarAdapter(null, models, recyclerView);

            adapter.setRvDisabled(true);
            recyclerView.setAdapter(adapter);

        }
        if (txtTable != null)
            txtTable.setTextColor(Colors.lightGray1());
        if (txtDate != null)
            txtDate.setTextColor(Colors.introTitle());
        if (parentTitle != null)
            parentTitle.setBackground(Theme.createBorderRoundDrawable(Colors.red2(), Colors.backgroundBuyAccPreviewStudyPlan(), Dimen.depricatedR8, Theme.depricatedAf(15), Theme.depricatedAf(15)));
        if (txtTitle != null)
            txtTitle.setTextColor(Colors.txtPreviewStudyPlan());
        if (btnReloadStudyPlan != null) {
            btnReloadStudyPlan.changeTextColor(Colors.txtReschedulePreviewStudyPlan());
            btnReloadStudyPlan.changeIcon(Drawables.icReload());
        }
        // Instead of recoloring the pay button, this removes it and builds a new one with the same
        // id 31 and listener, so onClick's id check and reloadText's findViewById(31) still match.
        // It is laid out with a different consParam overload (height Theme.depricatedAf(150), a
        // 0.85f value) than at creation.
        if (parentStudyList != null) {
            parentStudyList.removeView(btnPay);
            btnPay = new HamyarButton(baseActivity, onClickListener, Theme.depricatedAf(60),
                    Theme.depricatedAf(28), Colors.green100(), false);
            btnPay.setBtnDrawable(R.drawable.ic_arrow_line_left);
            btnPay.setUpImage(Theme.depricatedAf(60), Theme.depricatedAf(60), Colors.white());
            btnPay.setText(Texts.showPackage(), Theme.depricatedAf(42), Colors.white(), AppLoader.fontFamily500, false);
            btnPay.setId(31);
            btnPay.setOnClickListener(onClickListener);
            parentStudyList.addView(btnPay, consParam(0, Theme.depricatedAf(150), -parentTitle.getId(),
                    parentTitle.getId(), parentTitle.getId(), -btnReloadStudyPlan.getId(), .85f, -1));
        }
    }

    @Override
    public void reloadText() {
        // Runs only when the view is built and StudyPlanBuilderModel.isValidated() is true. A
        // freshly read plan that passes isStudyPlanBuiltSafely replaces the cache through
        // setStudyPlan, so the dates written below come from it. Otherwise the previously cached
        // models are kept and their dates are rewritten.
        if (parent != null && recyclerView != null && StudyPlanBuilderModel.isValidated()) {
            StudyPlanModel[] models = HamyarDatabase.getInstance().readStudyPlan();
            if (recyclerView != null && StudyPlanBuilder.isStudyPlanBuiltSafely(models)) {
                setStudyPlan(models);
                CalendarAdapter adapter = new CalendarAdapter(null, models, recyclerView);

                adapter.setRvDisabled(true);
                recyclerView.setAdapter(adapter);
            }
            ((TextView) parent.findViewById(16)).setText(Html.fromHtml(Texts.studyPlanCreated()));
            ((TextView) parent.findViewById(17)).setText(Html.fromHtml(Utils.convertToLocaleNumbers("<small>" + Texts.startPlan() + "</small>" + "<br>" + "<font color ='"
                    + Colors.whiteCode() + "'><b>" + getStudyPlanModels()[0].dayInMonth + " " + getStudyPlanModels()[0].getMonthString() +
                    " " + getStudyPlanModels()[0].year + "</b></font>")));
            // Same last-element rule as at creation: the final day of the cached plan supplies the
            // goal date.
            StudyPlanModel finalModel = getStudyPlanModels()[ getStudyPlanModels().length - 1];
            ((TextView) parent.findViewById(12)).setText(Html.fromHtml(Utils.convertToLocaleNumbers("<small>" + Texts.goToFinalGoal() + "</small>" + "<br>" + "<font color ='" + Colors.whiteCode()
                    + "'><b>" + finalModel.dayInMonth + " " + finalModel.getMonthString() +
                    " " + finalModel.year + "</b></font>")));
            // Refreshes the day label from the first cached model, then the remaining texts are
            // rewritten by fixed id, so changing any of those ids in onViewFragmentCreate breaks
            // these lookups.
            setTextDate(getStudyPlanModels()[0]);
            ((TextView) parent.findViewById(18)).setText(Html.fromHtml(Texts.vipForStudyPlan()));
            ((TransparentButton) parent.findViewById(54)).changeText(Texts.restartStudyPlan());
            ((HamyarButton) parent.findViewById(31)).changeText(Texts.showPackage());
        }
    }

    /**
     * Replaces the cached plan used by getStudyPlanModels; passing null or an empty array makes
     * the next call read the database again.
     */
    public void setStudyPlan(StudyPlanModel[] firstModels) {
        this.firstModels = firstModels;
    }

    /**
     * Writes the day header for one model: if thisTimeToday() is true, the label is the today-plan
     * text; otherwise it is the plan text followed by the weekday name that CalendarManager gives
     * for dayInWeekNumber. The date string is then passed through convertToLocaleNumbers; in the
     * non-today branch the month string is trimmed first.
     */
    public void setTextDate(StudyPlanModel model) {
        boolean filter = model.thisTimeToday();


        if (filter) {
            txtTable.setText(Texts.todayPlan());
            txtDate.setText(Utils.convertToLocaleNumbers(model.dayInMonth + " " + model.getMonthString() + " " + model.year));
        } else {
            txtTable.setText(Texts.plan() + " " + CalendarManager.getAppCalendar().getNameOfWeekDay(model.dayInWeekNumber));
            txtDate.setText(Utils.convertToLocaleNumbers(model.dayInMonth + " " + model.getMonthString().trim() + " " + model.year));
        }


    }



    /**
     * Layout manager for the calendar strip: horizontal with reverseLayout set to true, so items
     * are laid out from the end side, and it reports that it cannot scroll horizontally.
     */
    public static class DisableLayoutManager extends LinearLayoutManager
    {
        public DisableLayoutManager(Context context) {
            super(context, HORIZONTAL, true);
        }

        /**
         * Returning false makes RecyclerView ignore horizontal drags and scroll requests, so the
         * strip stays where its first layout put it.
         */
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
