/*
 * Builds the sheet's view in code: a title, a description, two OptionView tiles side by side and a
 * submit button, placed on a ScreenLayout with constraint parameters. Clicks on the tiles and the
 * button go to StartOptionNavigator, which calls back into toggleOptions to repaint the selection.
 * createView must run before selectDefaultOption or toggleOptions. destroyView clears every view
 * reference, after which toggleOptions returns early and selectDefaultOption throws.
 */
package brarera.learn.english.ui.dialog.bottom.startOption;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.OptionView;
import brarera.learn.english.ui.dialog.bottom.startOption.components.optionView.StartOption;

class StartOptionUi {
    private final BaseActivity activity;
    private final StartOptionNavigator navigator;
    /**
     * The tiles get consecutive ids starting here, 5155 and 5156. toggleOptions and the submit
     * button's constraint depend on this numbering.
     */
    private final int BASE_OPTION_ID = 5155;
    /**
     * Must equal the number of tiles with consecutive ids, because toggleOptions looks up exactly
     * this many ids.
     */
    private final int optionsCount = 2;

    @Nullable private ScreenLayout parent;
    private OptionView opStartFromA1;
    private OptionView opStartWithPlacement;


    public StartOptionUi(StartOptionNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    public void createView() {
        // Side margin for the title, description and button; each tile uses it only on its outer
        // edge.
        final int LAUNCH_DIMEN = Theme.depricatedAf(88);

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16
                , 0, Colors.bottomSheetBackground()));

        TextView tvTitle = new TextView(activity);
        tvTitle.setId(2783717);
        tvTitle.setText(Texts.chooseLevel());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(44));
        tvTitle.setTextColor(Colors.userInput());

        parent.addView(tvTitle, Param.consParam(0, WRAP_CONTENT,
                0,0,0,-1,
                Theme.depricatedAf(70), LAUNCH_DIMEN, LAUNCH_DIMEN, -1));

        TextView tvDesc = new TextView(activity);
        tvDesc.setId(2783);
        tvDesc.setText(Texts.descFirstInterV2());
        tvDesc.setGravity(Gravity.CENTER);
        tvDesc.setTypeface(AppLoader.fontFamily500);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(35));
        tvDesc.setTextColor(Colors.vipCardsDetailTxt());

        // The title's id appears here negated, so changing the id set on tvTitle means changing
        // this value too.
        parent.addView(tvDesc, Param.consParam(0, WRAP_CONTENT,
                -2783717,0,0,-1,
                Theme.depricatedAf(20), LAUNCH_DIMEN, LAUNCH_DIMEN, -1));

        // Each tile gets half of the width left after both side margins and one more gap constant.
        // For example, a 1080 px screen with margins of 88 and a gap of 44 gives (1080 - 176 - 44)
        // / 2 = 430.
        int optionDimen = (AppLoader.widthScreen - LAUNCH_DIMEN * 2) - Dimen.depricatedM44;
        optionDimen /= 2;

        opStartFromA1 = OptionView.newInstance(activity).setOptionIcon(R.drawable.ic_beginner)
                .setOptionTitle(Texts.startBegin()).setOptionOnClickListener(this::onFirstOptionClick)
                .setMethod(StartOption.FROM_BEGINNING).build(optionDimen);
        opStartFromA1.setId(BASE_OPTION_ID);

        parent.addView(opStartFromA1, Param.consParam(optionDimen, WRAP_CONTENT,
                -2783,-1,0,-1,
                Theme.depricatedAf(50), 0, LAUNCH_DIMEN, 0));

        opStartWithPlacement = OptionView.newInstance(activity).setOptionIcon(R.drawable.ic_online_test)
                .setOptionTitle(Texts.placementTest()).setMethod(StartOption.PLACEMENT_TEST)
                .setOptionOnClickListener(this::onSecondOptionClick).build(optionDimen);
        opStartWithPlacement.setId(BASE_OPTION_ID + 1);

        parent.addView(opStartWithPlacement, Param.consParam(optionDimen, WRAP_CONTENT,
                -2783,0,-1,-1,
                Theme.depricatedAf(50), LAUNCH_DIMEN, 0, 0));

        BasicButtonModule btnStart = BasicButtonModule.newInstance(activity)
                .text(Texts.submit()).style(ButtonStyle.PRIMARY)
                .onClickListener(this::onSubmitClick)
                .build();

        // Refers to the second tile through its negated id, BASE_OPTION_ID + 1, so it depends on
        // that tile's id.
        parent.addView(btnStart, Param.consParam(0,Theme.depricatedAf(140),
                -(BASE_OPTION_ID + 1),0,0,0,
                Theme.depricatedAf(50), LAUNCH_DIMEN, LAUNCH_DIMEN, LAUNCH_DIMEN));

    }

    public void destroyView(){
        if (parent != null) parent.removeAllViews();
        parent = null;

        // OptionView.removeAllViews also drops the tile's own child references, so the tiles
        // cannot be repainted after this.
        if (opStartWithPlacement != null) opStartWithPlacement.removeAllViews();
        opStartWithPlacement = null;

        if (opStartFromA1 != null) opStartFromA1.removeAllViews();
        opStartFromA1 = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void selectDefaultOption(){
        // Throws when called before createView or after destroyView, because the tiles are null
        // then.
        if (opStartFromA1 == null || opStartWithPlacement == null) throw new NullPointerException("First enter ui was destroyed");

        opStartFromA1.active();
        opStartWithPlacement.inactivate();
    }

    public void toggleOptions(int optionId){
        if (parent == null) return;

        // Visits each tile id and makes only the one equal to optionId active. For optionId 5156,
        // tile 5155 turns inactive and tile 5156 turns active.
        for (int i = BASE_OPTION_ID; i < BASE_OPTION_ID + optionsCount; i++){
            OptionView op = parent.findViewById(i);
            if (op.getId() == optionId) op.active();
            else op.inactivate();
        }
    }

    /**
     * Both tile handlers read the clicked view's own id and StartOption, so the navigator learns
     * the tile and the option in one call.
     */
    private void onFirstOptionClick(View view) {
        OptionView ov = (OptionView) view;
        navigator.onOptionClicked(view.getId(), ov.getMethod());
    }

    private void onSecondOptionClick(View view) {
        OptionView ov = (OptionView) view;
        navigator.onOptionClicked(view.getId(), ov.getMethod());
    }

    private void onSubmitClick(View view) {
        navigator.onBtnSelectClicked();
    }
}
