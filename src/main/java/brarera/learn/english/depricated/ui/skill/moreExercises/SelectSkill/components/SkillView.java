/*
 * Draws one skill card: an image, a panel with a tick checkbox, and the skill's name, for either
 * vocabulary or grammar. Checking the box fades in the matching tick, restores the card's colours
 * through enable or turns it grey through disable, and then tells the listener set from outside.
 * Tapping the card goes through onSkillClicked, which clicks the checkbox, so a tap on the card
 * and a tap on the box take the same path. Any other SkillViewType is logged and yields a null
 * key, a null name and colour 0. The context must be a BaseActivity, since the constructor casts
 * it.
 */
package brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.components;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.skill.moreExercises.SelectSkill.models.SkillViewType;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.FragmentClickListener;
import com.google.android.material.imageview.ShapeableImageView;
import unnamed.PreconditionLog;

@SuppressLint("ViewConstructor")
public final class SkillView extends ConstraintLayout {
    private final BaseActivity activity;
    private final SkillViewType skillType;
    private final String skillKey;
    private final String image;
    private ShapeableImageView imgSkill;
    private CheckBox checkBox;
    private TextView tvSkillName;
    private CompoundButton.OnCheckedChangeListener listener;
    
    public SkillView(Context context, SkillViewType skillType, String image) {
        super(context);
        // Throws ClassCastException if the context is not a BaseActivity.
        this.activity = (BaseActivity) context;
        this.skillType = skillType;
        // Derived once from the type: "v" for vocabulary, "g" for grammar, null otherwise.
        this.skillKey = generateSkillKey(skillType);
        this.image = image;
        // createView reads image and skillType, so it must run after both are assigned.
        createView();
    }
    
    // view
    private void createView() {
        imgSkill = new ShapeableImageView(activity);
        imgSkill.setId(R.id.svSkill_imgSkill);
        imgSkill.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        imgSkill.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(),
                Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
        imgSkill.setScaleType(ImageView.ScaleType.FIT_XY);
        // The link passes through LinkGenerator.polishLink before loading, and the load starts as
        // soon as the card is built.
        ImageLoader.load(activity, LinkGenerator.polishLink(image))
                .highPriority()
                .into(imgSkill).start();
        addView(imgSkill, Param.consParam(
                ConstraintLayout.LayoutParams.MATCH_PARENT, Theme.depricatedAf(222), 0,
                0,
                0, 0));
        
        // checkbox container
        FrameLayout settingView = new FrameLayout(activity);
        settingView.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, 0,
                Dimen.depricatedR12, Colors.fifthBackground()));
        addView(settingView, Param.consParam(Theme.depricatedAf(145), 0, 0,
                LayoutParams.MATCH_PARENT, 0, 0));
        
        // checkbox
        Drawable unchecked = activity.getResources().getDrawable(
                R.drawable.ic_tick_unckecked);
        Drawable checked = activity.getResources().getDrawable(R.drawable.ic_tick_checked);
        
        // A state written as a negative attribute matches when that state is absent, so the
        // checked tick shows when checked and the unchecked tick shows otherwise.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, checked);
        states.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        
        checkBox = new CheckBox(activity);
        checkBox.setId(R.id.svSkill_cbCheck);
        checkBox.setButtonDrawable(states);
        checkBox.setBackground(Theme.createRoundDrawable(0, Colors.transparent()));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Fades the drawable that now shows from alpha 0 to 255 over 500 ms on each change.
            ObjectAnimator animator = ObjectAnimator.ofInt(
                    (isChecked) ? checked : unchecked, "alpha", 0, 255);
            animator.setDuration(500);
            animator.start();
            // The card's colours are updated before the outer listener runs; with no listener set,
            // only the visuals change.
            if (isChecked) {
                enable();
            } else {
                disable();
            }
            if (listener != null) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        settingView.addView(checkBox, Param.frameParam(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        
        // name
        tvSkillName = new TextView(activity);
        tvSkillName.setId(R.id.svSkill_tvName);
        tvSkillName.setText(generateSkillName(skillType));
        tvSkillName.setTextColor(generateSkillColor(skillType));
        tvSkillName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvSkillName.setTypeface(AppLoader.fontFamily500);
        // One margin is a third of the screen width plus Theme.depricatedAf(30); for example, a
        // 1080 px wide screen gives 360 plus that amount.
        addView(tvSkillName, Param.consParam(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, -1, 0, 0, 0, 0,
                AppLoader.widthScreen / 3 + Theme.depricatedAf(30), 0));
        
        // listener
        setOnClickListener(new FragmentClickListener(this, 3));
    }
    
    // entry point for the shared click listener: toggles the checkbox
    public static void onSkillClicked(SkillView skillView, View view) {
        // The view argument is passed on but not used; the toggle acts on the checkbox only.
        skillView.performCheck(view);
    }
    
    /**
     * For the two supported types, the colour comes from Utils.getSkillColor with key "v" or "g".
     * Any other type logs and returns 0, which as an ARGB colour is fully transparent.
     */
    private static int generateSkillColor(SkillViewType skillType) {
        if (skillType == SkillViewType.VOCABULARY || skillType == SkillViewType.GRAMMAR) {
            return Utils.getSkillColor(generateSkillKey(skillType));
        }
        PreconditionLog.log("SkillView can only be Grammar or Vocabulary!");
        return 0;
    }
    
    /**
     * Returns null for any type other than vocabulary or grammar, after logging.
     */
    private static String generateSkillKey(SkillViewType skillType) {
        if (skillType == SkillViewType.VOCABULARY) {
            return "v";
        } else if (skillType == SkillViewType.GRAMMAR) {
            return "g";
        } else {
            PreconditionLog.log("SkillView can only be Grammar or Vocabulary!");
            return null;
        }
    }
    
    /**
     * Any other type logs and gives a null name.
     */
    private static String generateSkillName(SkillViewType skillType) {
        if (skillType == SkillViewType.VOCABULARY) {
            return Texts.vocabulary();
        } else if (skillType == SkillViewType.GRAMMAR) {
            return Texts.grammar();
        } else {
            PreconditionLog.log("SkillView can only be Grammar or Vocabulary!");
            return null;
        }
    }
    
    private void performCheck(View view) {
        // performClick toggles a CheckBox, which fires the change listener set in createView, so a
        // card tap also animates, recolours and notifies.
        checkBox.performClick();
    }
    
    // public
    public void disable() {
        if (tvSkillName != null) {
            tvSkillName.setTextColor(Colors.gray8());
        }
        
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        if (imgSkill != null) {
            imgSkill.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
    
    /**
     * Undoes disable by restoring the skill colour to the name and clearing the image filter.
     */
    public void enable() {
        if (tvSkillName != null){
            tvSkillName.setTextColor(generateSkillColor(skillType));
        }
        
        if (imgSkill != null) {
            imgSkill.setColorFilter(null);
        }
    }
    
    // getter
    public SkillViewType getSkillType() {
        return skillType;
    }
    
    public boolean isCkecked() {
        // Returns false if the checkbox has not been created.
        return checkBox != null && checkBox.isChecked();
    }
    
    // setter
    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        // Holds one listener; a new call replaces the old one, and null stops forwarding.
        this.listener = listener;
    }
}
