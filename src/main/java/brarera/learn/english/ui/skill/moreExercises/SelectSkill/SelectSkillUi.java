/*
 * Builds the select-skill screen in code. An outer layout in the skill color holds a close button,
 * and a rounded inner panel holds a tinted background image, a title, vocabulary and grammar
 * SkillViews, a submit button and a hidden progress bar. Check changes and clicks go to the
 * navigator, which calls toggleSelectButton back, so the button is enabled only while at least one
 * skill is checked. createView must run before getParentView returns anything. After destroyView,
 * most methods find null fields and do nothing.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.skill.moreExercises.SelectSkill.components.SkillView;
import brarera.learn.english.ui.skill.moreExercises.SelectSkill.models.SkillViewType;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;

class SelectSkillUi {
    private final BaseActivity activity;
    private final SelectSkillNavigator navigator;
    private ScreenLayout parent;
    private SkillView vocabularySkillView;
    private SkillView grammarSkillView;
    private BasicButtonModule btnSelect;
    private HamyarProgressBar progressBar;
    private final String image;

    /**
     * Static, so Utils.getSkillColor("me") runs once per class load and every instance shares the
     * result.
     */
    private static final int SKILL_COLOR = Utils.getSkillColor("me");

    public SelectSkillUi(BaseActivity activity, SelectSkillNavigator navigator, String image) {
        this.activity = activity;
        this.navigator = navigator;
        this.image = image;
    }

    private ScreenLayout createSecondParentView() {
        ScreenLayout parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, Dimen.depricatedR32, 0, 0, Colors.secondBackground()));

        ImageView bgStar = new ImageView(activity);
        bgStar.setImageResource(R.drawable.background_line_skill);
        bgStar.setColorFilter(SKILL_COLOR);
        bgStar.setScaleType(ImageView.ScaleType.FIT_XY);

        // The background image is added first, so every later child draws on top of it.
        parent.addView(bgStar, Param.consParam(0, 0, 0, 0, 0, 0));

        TextView titleQuestionMode = new TextView(activity);
        // The vocabulary view's layout params anchor on this id, and the grammar view anchors on
        // id 40 the same way, so the ids must be set before each addView.
        titleQuestionMode.setId(10);
        titleQuestionMode.setText(Texts.selectSkill());
        titleQuestionMode.setTextColor(Colors.textCardHelpTxt());
        titleQuestionMode.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        titleQuestionMode.setTypeface(AppLoader.fontFamily500);

        parent.addView(titleQuestionMode, Param.consParam(-2, -2, 0, 0, 0, -1, Dimen.depricatedM48, 0, 0, 0));

        vocabularySkillView = new SkillView(activity, SkillViewType.VOCABULARY, image);
        vocabularySkillView.setId(40);
        vocabularySkillView.disable();
        vocabularySkillView.setListener(this::onVocabCheckedChanged);

        parent.addView(vocabularySkillView, Param.consParam(0, -2, -titleQuestionMode.getId(), 0, 0, -1, Dimen.depricatedM40, Dimen.depricatedM24, Dimen.depricatedM24, 0));

        grammarSkillView = new SkillView(activity, SkillViewType.GRAMMAR, image);
        grammarSkillView.setId(41);
        grammarSkillView.disable();
        grammarSkillView.setListener(this::onGrammarCheckedChanged);

        parent.addView(grammarSkillView, Param.consParam(0, -2, -vocabularySkillView.getId(), 0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM24, 0));

        btnSelect = BasicButtonModule.newInstance(activity)
                .text(Texts.submit())
                .style(ButtonStyle.PRIMARY)
                .onClickListener(this::onSelectButtonClick)
                .build();
        btnSelect.setId(53);

        parent.addView(btnSelect, Param.consParam(-1, Dimen.depricatedM64, -1, 0, 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM40));

        // Runs only after both SkillViews and the button exist, so the button starts out matching
        // the views' checked state rather than the PRIMARY style set just above.
        toggleSelectButton();

        progressBar = new HamyarProgressBar(activity);
        progressBar.setVisibility(View.INVISIBLE);

        // The progress bar uses the button's id for all four anchors, so it sits where the button
        // is; show and hide just swap the two views' visibility.
        parent.addView(progressBar, Param.consParam(-2, -2, btnSelect.getId(), btnSelect.getId(), btnSelect.getId(), btnSelect.getId()));
        return parent;
    }

    /**
     * The CompoundButton argument is ignored; only the fixed skill type and the checked flag are
     * forwarded.
     */
    private void onVocabCheckedChanged(CompoundButton button, boolean isChecked) {
        navigator.onCheckedChanged(SkillViewType.VOCABULARY, isChecked);
    }

    private void onGrammarCheckedChanged(CompoundButton button, boolean isChecked) {
        navigator.onCheckedChanged(SkillViewType.GRAMMAR, isChecked);
    }

    private void onSelectButtonClick(View view) {
        navigator.onSelectClicked();
    }

    private void onCloseButtonClick(View view) {
        navigator.onCloseClicked();
    }

    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(SKILL_COLOR);

        ImageView btnClose = new ImageView(activity);
        btnClose.setBackground(Theme.createRoundSelectorDrawable(Colors.blackHover(), Colors.transparent(), Theme.depricatedAf(1000)));
        btnClose.setOnClickListener(this::onCloseButtonClick);
        btnClose.setId(20);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setColorFilter(Colors.white());
        btnClose.setPadding(Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6);

        parent.addView(btnClose, Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46, 0, 0, -1, -1, Dimen.depricatedM14, Dimen.depricatedM14, 0, 0));

        ScreenLayout secondParentView = createSecondParentView();

        // The inner panel is anchored to the close button's id, and its height of 0 lets the
        // constraints size it.
        parent.addView(secondParentView, Param.consParam(-1, 0, -btnClose.getId(), 0, 0, 0, Dimen.depricatedM14, 0, 0, 0));
    }

    /**
     * progressBar is left set here, but hideProgressBar and showProgressBar still do nothing
     * afterwards, because they also require btnSelect.
     */
    public void destroyView() {
        if (parent != null) {
            parent.removeAllViews();
        }
        parent = null;
        if (grammarSkillView != null) {
            grammarSkillView.removeAllViews();
        }
        grammarSkillView = null;
        if (vocabularySkillView != null) {
            vocabularySkillView.removeAllViews();
        }
        vocabularySkillView = null;
        btnSelect = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Vocabulary is listed before grammar, each as its SkillViewType's toString. The method throws
     * a RuntimeException when nothing is checked, including after destroyView has cleared both
     * views.
     */
    public ArrayList<String> getSelectedTypes() {
        ArrayList<String> types = new ArrayList<>();
        if (vocabularySkillView != null && vocabularySkillView.isCkecked()) {
            types.add(vocabularySkillView.getSkillType().toString());
        }
        if (grammarSkillView != null && grammarSkillView.isCkecked()) {
            types.add(grammarSkillView.getSkillType().toString());
        }
        if (types.isEmpty()) {
            throw new RuntimeException("Types can not be empty");
        }
        return types;
    }

    public void hideProgressBar() {
        if (progressBar != null && btnSelect != null) {
            progressBar.setVisibility(View.INVISIBLE);
            btnSelect.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar() {
        if (progressBar != null && btnSelect != null) {
            progressBar.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.INVISIBLE);
        }
    }

    public void toggleSelectButton() {
        // Both views must still exist; if either is checked, the PRIMARY submit style is rebuilt
        // and clicks are allowed.
        if (vocabularySkillView != null && grammarSkillView != null && (vocabularySkillView.isCkecked() || grammarSkillView.isCkecked())) {
            if (btnSelect != null) {
                btnSelect.text(Texts.submit()).style(ButtonStyle.PRIMARY).build();
                btnSelect.setEnabled(true);
            }
        } else if (btnSelect != null) {
            // Otherwise the button shows the select-an-option prompt in the INACTIVE style and is
            // disabled, which keeps onSelectClicked away from an empty selection.
            btnSelect.style(ButtonStyle.INACTIVE).text(Texts.selectAnOption()).build();
            btnSelect.setEnabled(false);
        }
    }
}
