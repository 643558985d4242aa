/*
 * Builds the screen where the learner picks vocabulary, grammar or both, and passes their choices
 * to a SelectSkillNavigator. createView builds the coloured root with a close button and adds the
 * bottom panel from createSecondParentView, which holds two SkillView cards and a submit button.
 * Checkbox changes come back through SelectSkillCheckListener and clicks through
 * SelectSkillClickListener; each handler only notifies the navigator. The button's text and
 * enabled state change only when toggleSelectButton is called. destroyView drops the view
 * references, and every later method checks for null, so calls after it do nothing or return null.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.components.SkillView;
import brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.models.SkillViewType;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.PreconditionLog;

class SelectSkillUi {
    /**
     * Computed once when the class loads, from the key "me"; it colours the full-screen background
     * and tints the decorative line image in the panel.
     */
    private static final int SKILL_COLOR = Utils.getSkillColor("me");
    private final BaseActivity activity;
    private final SelectSkillNavigator navigator;
    private final String image;
    /**
     * Created in createSecondParentView and set to null in destroyView; the null checks in
     * getSelectedTypes and toggleSelectButton rely on this.
     */
    private SkillView vocabSkillView, grammarSkillView;
    private ScreenLayout parent;
    private BasicButtonModule btnSelect;
    private HamyarProgressBar progressBar;
    
    public SelectSkillUi(BaseActivity activity, SelectSkillNavigator navigator,
            String image) {
        this.activity = activity;
        this.navigator = navigator;
        this.image = image;
    }
    
    /**
     * Builds the panel with its top two corners rounded by depricatedR32 and its bottom corners
     * square. Each view gets its id before it is used in the next view's layout params, so setId
     * must stay ahead of those calls.
     */
    private ScreenLayout createSecondParentView() {
        ScreenLayout root = new ScreenLayout(activity);
        root.setBackground(Theme.createRoundDrawable(
                Dimen.depricatedR32, Dimen.depricatedR32, 0, 0, Colors.secondBackground()));
        
        ImageView vRedCircle = new ImageView(activity);
        vRedCircle.setImageResource(R.drawable.background_line_skill);
        vRedCircle.setColorFilter(SKILL_COLOR);
        vRedCircle.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first so the views added after it are drawn on top; FIT_XY stretches the image to
        // whatever size its params give.
        root.addView(vRedCircle, Param.consParam(0, 0, 0, 0, 0, 0));
        
        // select
        TextView tvTitle = new TextView(activity);
        tvTitle.setId(R.id.sta_tvTitle);
        tvTitle.setText(Texts.selectSkill());
        tvTitle.setTextColor(Colors.textCardHelpTxt());
        tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        root.addView(tvTitle, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0,
                -1, Dimen.depricatedM48, 0, 0, 0));
        
        // vocab skill
        vocabSkillView = new SkillView(activity, SkillViewType.VOCABULARY, image);
        vocabSkillView.setId(R.id.sta_vocabSkillView);
        // Both cards start greyed to match their unchecked boxes; a card recolours itself once its
        // box is checked.
        vocabSkillView.disable();
        // Type 0 routes this card's changes to handleVocabCheckedChange.
        vocabSkillView.setListener(new SelectSkillCheckListener(this, 0));
        root.addView(vocabSkillView, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -tvTitle.getId(), 0, 0,
                ConstraintLayout.LayoutParams.MATCH_PARENT, Dimen.depricatedM40,
                Dimen.depricatedM24, Dimen.depricatedM24, 0));
        
        // grammar skill
        grammarSkillView = new SkillView(activity, SkillViewType.GRAMMAR, image);
        grammarSkillView.setId(R.id.sta_grammarSkillView);
        grammarSkillView.disable();
        // Type 1 routes this card's changes to handleGrammarCheckedChange.
        grammarSkillView.setListener(new SelectSkillCheckListener(this, 1));
        root.addView(grammarSkillView, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -vocabSkillView.getId(), 0, 0,
                ConstraintLayout.LayoutParams.MATCH_PARENT, Dimen.depricatedM16,
                Dimen.depricatedM24, Dimen.depricatedM24, 0));
        
        // select button
        btnSelect = BasicButtonModule.newInstance(activity)
                .text(Texts.submit())
                .style(ButtonStyle.PRIMARY)
                .onClickListener(new SelectSkillClickListener(this, 1))
                .build();
        btnSelect.setId(R.id.sta_btnSelect);
        root.addView(btnSelect, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_PARENT, Dimen.depricatedM64,
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0, 0, 0, 0, Dimen.depricatedM24,
                Dimen.depricatedM24, Dimen.depricatedM40));
        // Runs once the button exists and both cards are unchecked, so the screen opens with an
        // inactive, disabled button showing the select-an-option text.
        toggleSelectButton();
        
        // progress bar
        progressBar = new HamyarProgressBar(activity);
        // Starts hidden; showProgressBar and hideProgressBar swap it with the button so only one
        // of the two is visible at a time.
        progressBar.setVisibility(View.INVISIBLE);
        root.addView(progressBar, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, btnSelect.getId(), btnSelect.getId(),
                btnSelect.getId(), btnSelect.getId()));
        
        return root;
    }
    
    /**
     * The CompoundButton is not used; only the skill type and the new checked state reach the
     * navigator.
     */
    void handleVocabCheckedChange(CompoundButton buttonView, boolean isChecked) {
        navigator.onCheckedChanged(SkillViewType.VOCABULARY, isChecked);
    }
    
    void handleGrammarCheckedChange(CompoundButton buttonView, boolean isChecked) {
        navigator.onCheckedChanged(SkillViewType.GRAMMAR, isChecked);
    }
    
    /**
     * Reached through SelectSkillClickListener with type 1, which is attached to the submit
     * button.
     */
    void handleSelectClick(View v) {
        navigator.onSelectClicked();
    }
    
    /**
     * Reached through SelectSkillClickListener with type 0, which is attached to the close icon.
     */
    void handleCloseClick(View v) {
        navigator.onCloseClicked();
    }

    /**
     * Must run before getParentView, which returns null until then. It replaces any earlier parent
     * and cards without calling destroyView on them.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackgroundColor(SKILL_COLOR);
        
        // close button
        ImageView ivClose = new ImageView(activity);
        ivClose.setBackground(
                Theme.createRoundSelectorDrawable(Colors.blackHover(),
                        Colors.transparent(), Theme.depricatedAf(1000)));
        // Type 0 sends this click to handleCloseClick.
        ivClose.setOnClickListener(new SelectSkillClickListener(this, 0));
        ivClose.setId(R.id.sta_ivClose);
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setColorFilter(Colors.white());
        ivClose.setPadding(Dimen.depricatedM6, Dimen.depricatedM6, Dimen.depricatedM6,
                Dimen.depricatedM6);
        parent.addView(ivClose, Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46,
                0, 0, -1,
                -1,
                Dimen.depricatedM14, Dimen.depricatedM14, 0, 0));
        
        // bottom content
        ScreenLayout secondParent = createSecondParentView();
        // The panel's layout params use the close icon's id, so ivClose must get its id before
        // this call.
        parent.addView(secondParent, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_PARENT, 0, -ivClose.getId(), 0, 0,
                ConstraintLayout.LayoutParams.PARENT_ID,
                Dimen.depricatedM14, 0, 0, 0));
    }
    
    /**
     * Removes child views and drops references. progressBar stays set, but show and hide also
     * check btnSelect, which is cleared here, so both become no-ops.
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
        
        if (vocabSkillView != null) {
            vocabSkillView.removeAllViews();
        }
        vocabSkillView = null;
        
        btnSelect = null;
    }
    
    public ViewGroup getParentView() {
        return parent;
    }
    
    /**
     * Vocabulary is checked before grammar, so with both checked the vocabulary string comes
     * first. For example, with only grammar checked the list holds just the grammar type's string.
     * With nothing checked, or after destroyView, it logs and returns null instead of an empty
     * list, so callers must handle null.
     */
    public ArrayList<String> getSelectedTypes() {
        final ArrayList<String> selectedTypes = new ArrayList<>();
        if (vocabSkillView != null && vocabSkillView.isCkecked()) {
            selectedTypes.add(vocabSkillView.getSkillType().toString());
        }
        if (grammarSkillView != null && grammarSkillView.isCkecked()) {
            selectedTypes.add(grammarSkillView.getSkillType().toString());
        }
        
        if (!selectedTypes.isEmpty()) {
            return selectedTypes;
        }
        PreconditionLog.log("Types can not be empty");
        return null;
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

    /**
     * Enables the button only while both cards exist and at least one is checked. For example,
     * vocabulary checked and grammar unchecked gives the primary style with submit text; both
     * unchecked gives the inactive style with select-an-option text. Each branch sets style and
     * text on the existing module and then calls build.
     */
    public void toggleSelectButton() {
        if (vocabSkillView != null && grammarSkillView != null
                && (vocabSkillView.isCkecked() || grammarSkillView.isCkecked())) {
            if (btnSelect != null) {
                btnSelect.text(Texts.submit())
                        .style(ButtonStyle.PRIMARY)
                        .build();
                btnSelect.setEnabled(true);
            }
        } else {
            if (btnSelect != null) {
                btnSelect.style(ButtonStyle.INACTIVE)
                        .text(Texts.selectAnOption())
                        .build();
                btnSelect.setEnabled(false);
            }
        }
    }
}
