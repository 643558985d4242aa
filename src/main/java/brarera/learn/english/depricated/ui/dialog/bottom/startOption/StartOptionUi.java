/*
 * Builds the sheet content in a ScreenLayout: title, description, two OptionViews side by side,
 * and a submit button. Clicks reach the private handlers through the static entry points used by
 * StartOptionClickListener and go on to the navigator, which calls toggleOptions back to move the
 * highlight. The layout ties views together by fixed ids: title 2783717, description 2783, options
 * 5155 and 5156, whose negated values are passed to Param.consParam further down, so these numbers
 * must stay in sync. createView must run before any other method, and destroyView undoes it.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.startOption;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView.OptionView;
import brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView.StartOption;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import unnamed.DebugLog;

class StartOptionUi {

    private final StartOptionNavigator navigator;
    private final BaseActivity activity;
    private ScreenLayout parent;
    private OptionView opStartFromA1, opStartWithPlacement;
    /**
     * Options get ids 5155 and 5156; toggleOptions walks this range and the button's params refer
     * to -5156.
     */
    private final int BASE_OPTION_ID = 5155;

    /**
     * Must equal the number of OptionViews carrying consecutive ids from BASE_OPTION_ID, or
     * toggleOptions looks up an id that is not there.
     */
    private final int optionsCount = 2;

    public StartOptionUi(StartOptionNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        int sidePadding = Theme.depricatedAf(88);
        // parent
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        TextView title = new TextView(activity);
        // Referred to as -2783717 in the description's params, so changing one means changing the
        // other.
        title.setId(2783717);
        title.setText(Texts.chooseLevel());
        title.setGravity(Gravity.CENTER);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(44));
        title.setTextColor(Colors.userInput());

        parent.addView(title, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(70), sidePadding, sidePadding, -1));

        TextView description = new TextView(activity);
        description.setId(2783);
        description.setText(Texts.descFirstInterV2());
        description.setGravity(Gravity.CENTER);
        description.setTypeface(AppLoader.fontFamily500);
        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(35));
        description.setTextColor(Colors.vipCardsDetailTxt());

        // -2783717 is the title's id negated.
        parent.addView(description, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -2783717, 0, 0, -1, Theme.depricatedAf(20), sidePadding, sidePadding, -1));

        // Each option gets half of the screen width left after both side paddings and
        // Dimen.depricatedM44, with integer division. If sidePadding were 88 px and
        // Dimen.depricatedM44 44 px on a 1080 px screen, that gives (1080 - 176 - 44) / 2 = 430
        // px.
        int width = (AppLoader.widthScreen - (sidePadding * 2) - Dimen.depricatedM44) / 2;

        opStartFromA1 = OptionView.newInstance(activity)
                .setOptionIcon(R.drawable.start_from_a1_vector)
                .setOptionTitle(Texts.startBegin())
                .setOptionOnClickListener(new StartOptionClickListener(this, 0))
                .setMethod(StartOption.FROM_BEGINNING)
                .build(width);
        opStartFromA1.setId(BASE_OPTION_ID);

        // -2783 is the description's id negated; both options use it.
        parent.addView(opStartFromA1, Param.consParam(width, ViewGroup.LayoutParams.WRAP_CONTENT, -2783, -1, 0, -1, Theme.depricatedAf(50), 0, sidePadding, 0));

        opStartWithPlacement = OptionView.newInstance(activity)
                .setOptionIcon(R.drawable.start_with_placement_vector)
                .setOptionTitle(Texts.placementTest())
                .setMethod(StartOption.PLACEMENT_TEST)
                .setOptionOnClickListener(new StartOptionClickListener(this, 1))
                .build(width);
        opStartWithPlacement.setId(BASE_OPTION_ID + 1);

        parent.addView(opStartWithPlacement, Param.consParam(width, ViewGroup.LayoutParams.WRAP_CONTENT, -2783, 0, -1, -1, Theme.depricatedAf(50), sidePadding, 0, 0));

        // Listener type 2 reaches the default branch of StartOptionClickListener, the submit path.
        BasicButtonModule module = BasicButtonModule.newInstance(activity)
                .text(Texts.submit())
                .style(ButtonStyle.PRIMARY)
                .onClickListener(new StartOptionClickListener(this, 2))
                .build();

        // -5156 is the second option's id negated.
        parent.addView(module, Param.consParam(0, Theme.depricatedAf(140), -5156, 0, 0, 0, Theme.depricatedAf(50), sidePadding, sidePadding, sidePadding));
    }

    /**
     * The clicked view is cast to OptionView, so the option's listener must fire with the
     * OptionView itself; its id and StartOption go to the navigator.
     */
    private void handleFirstOptionClick(View v) {
        OptionView selectedView = (OptionView) v;
        navigator.onOptionClicked(selectedView.getId(), selectedView.getMethod());
    }

    /**
     * Same path as the first option; only the listener type that reaches it differs.
     */
    private void handleSecondOptionClick(View v) {
        OptionView selectedView = (OptionView) v;
        navigator.onOptionClicked(selectedView.getId(), selectedView.getMethod());
    }

    private void handleSelectClick(View v) {
        navigator.onBtnSelectClicked();
    }

    /**
     * After this call toggleOptions returns early, selectDefaultOption only logs, and
     * getParentView returns null.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;

        if (opStartWithPlacement != null) {
            opStartWithPlacement.removeAllViews();
        }
        opStartWithPlacement = null;

        if (opStartFromA1 != null) {
            opStartFromA1.removeAllViews();
        }
        opStartFromA1 = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Highlights the first option, matching the FROM_BEGINNING default held by the logic.
     */
    public void selectDefaultOption() {
        if (opStartFromA1 == null || opStartWithPlacement == null) {
            DebugLog.log("First enter ui was destroyed");
            return;
        }
        opStartFromA1.active();
        opStartWithPlacement.inactivate();
    }

    /**
     * Activates the option whose id matches and deactivates the other; passing 5156 makes 5156
     * active and 5155 inactive. An id outside both leaves both inactive. Both options must still
     * be attached to parent, since each lookup result is used without a null check.
     */
    public void toggleOptions(int id) {
        if (parent == null) {
            return;
        }
        for (int i = BASE_OPTION_ID; i < BASE_OPTION_ID + optionsCount; i ++) {
            OptionView view = parent.findViewById(i);
            if (view.getId() == id) {
                view.active();
            } else {
                view.inactivate();
            }
        }
    }

    /**
     * These static entry points let StartOptionClickListener reach the private handlers from
     * outside the class.
     */
    public static void onFirstOptionClicked(StartOptionUi startOptionUi, View view) {
        startOptionUi.handleFirstOptionClick(view);
    }

    public static void onSecondOptionClicked(StartOptionUi startOptionUi, View view) {
        startOptionUi.handleSecondOptionClick(view);
    }

    public static void onSelectButtonClicked(StartOptionUi startOptionUi, View view) {
        startOptionUi.handleSelectClick(view);
    }
}
