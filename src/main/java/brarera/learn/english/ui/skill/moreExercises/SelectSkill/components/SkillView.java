/*
 * Builds a selectable card for the vocabulary or the grammar skill. The card has a remotely loaded
 * image, a label and a check box in a rounded side panel. Tapping anywhere on the card clicks the
 * check box. The box's internal listener then fades in the matching icon, switches the card
 * between full color and grayscale, and forwards the event to the listener set through
 * setListener. Any other skill type makes the constructor throw, because the key, name and color
 * helpers accept only these two values.
 */
package brarera.learn.english.ui.skill.moreExercises.SelectSkill.components;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.moreExercises.SelectSkill.models.SkillViewType;
import brarera.learn.english.utils.Utils;

/**
 * Created only in code with an activity context, because the constructor casts the context to
 * BaseActivity and any other context fails there.
 */
@SuppressLint("ViewConstructor")
public final class SkillView extends ConstraintLayout {

    private TextView tvSkillName;
    private ShapeableImageView imgSkill;
    private CheckBox checkBox;

    private final BaseActivity activity;
    private final SkillViewType skillType;
    private final String skillKey;
    private CompoundButton.OnCheckedChangeListener listener;
    private final String image;

    public SkillView(Context context, SkillViewType skillType, String image) {
        super(context);
        activity = (BaseActivity) context;
        this.skillType = skillType;
        // Computed before any child view is built, so an unsupported skill type throws before the
        // card is assembled.
        skillKey = generateSkillKey(skillType);
        this.image = image;
        createView();
    }

    private void createView() {

        imgSkill = new ShapeableImageView(activity);
        imgSkill.setId(20);
        imgSkill.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
        imgSkill.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
        imgSkill.setScaleType(ImageView.ScaleType.FIT_XY);

        // The link is passed through polishLink and loaded asynchronously at high priority, so the
        // image can appear after the card is already on screen.
        ImageLoader.load(activity, LinkGenerator.polishLink(image))
                .highPriority()
                .into(imgSkill)
                .start();

        addView(imgSkill, Param.consParam(-1, Theme.depricatedAf(222), 0, 0, 0, 0));

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, 0, Dimen.depricatedR12, Colors.fifthBackground()));


        addView(frameLayout, Param.consParam(Theme.depricatedAf(145), 0, 0, -1, 0, 0));

        /* Setup CheckBox */

        //Normal State
        final Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_check_not);

        //Checked State
        final Drawable drawable2 = activity.getResources().getDrawable(R.drawable.ic_check);

        // The checked entry is added first; a StateListDrawable picks the first entry whose states
        // match, and the second entry covers every unchecked state.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawable2);
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, drawable);

        // This local listener shadows the field of the same name; inside the lambda, this.listener
        // refers to the external one from setListener.
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            final Drawable appearingDrawable = isChecked ? drawable2 : drawable;

            // Animates the alpha of the newly shown icon from 0 to 255 over 500 ms, so the state
            // change fades in.
            final ObjectAnimator animator = ObjectAnimator.ofInt(appearingDrawable, "alpha", 0, 255);
            animator.setDuration(500);
            animator.start();

            // Keeps the card's colors tied to the check state: checked gives full color, unchecked
            // gives grayscale.
            if (isChecked)
                enable();
            else
                disable();

            // The external listener runs after the visual update and is skipped while setListener
            // has not been called or was given null.
            if (this.listener != null)
                this.listener.onCheckedChanged(buttonView, isChecked);
        };

        checkBox = new CheckBox(activity);
        checkBox.setId(40);
        checkBox.setButtonDrawable(stateListDrawable);
        checkBox.setBackground(Theme.createRoundDrawable(0, Colors.transparent()));
        // Attaching the listener does not fire it, so a new card starts unchecked but in full
        // color until its first toggle.
        checkBox.setOnCheckedChangeListener(listener);

        frameLayout.addView(checkBox, Param.frameParam(-2, -2, Gravity.CENTER));

        /* Skill Name */
        tvSkillName = new TextView(activity);
        tvSkillName.setId(10);
        tvSkillName.setText(generateSkillName(skillType));
        tvSkillName.setTextColor(generateSkillColor(skillType));
        tvSkillName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvSkillName.setTypeface(AppLoader.fontFamily500);

        addView(tvSkillName, Param.consParam(-2, -2, ConstraintSet.PARENT_ID, -1, 0, 0, 0, 0, AppLoader.widthScreen / 3 + Theme.depricatedAf(30), 0));

        /* Click Listener */
        setOnClickListener(view -> checkBox.performClick());
    }

    /**
     * Validates the type again, maps it to the same "v" or "g" key as generateSkillKey, and asks
     * Utils for that skill's color.
     */
    private static int generateSkillColor(SkillViewType type) {
        if (type != SkillViewType.VOCABULARY && type != SkillViewType.GRAMMAR)
            throw new RuntimeException("SkillView can only be Grammar or Vocabulary!");

        final String skillKey = generateSkillKey(type);
        return Utils.getSkillColor(skillKey);
    }

    private static String generateSkillKey(SkillViewType type) {
        if (type == SkillViewType.VOCABULARY)
            return "v";
        else if (type == SkillViewType.GRAMMAR)
            return "g";
        else
            throw new RuntimeException("SkillView can only be Grammar or Vocabulary!");
    }

    private static String generateSkillName(SkillViewType type) {
        if (type == SkillViewType.VOCABULARY)
            return Texts.vocabulary();
        else if (type == SkillViewType.GRAMMAR)
            return Texts.grammar();
        else
            throw new RuntimeException("SkillView can only be Grammar or Vocabulary!");
    }

    /**
     * Gray text plus a color matrix with saturation 0 renders the image in grayscale without
     * changing the loaded bitmap.
     */
    public void disable() {
        if (tvSkillName != null) {
            tvSkillName.setTextColor(Colors.gray8());
        }

        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        if (imgSkill != null)
            imgSkill.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Undoes disable by restoring the skill's own text color and removing the grayscale filter.
     */
    public void enable() {
        if (tvSkillName != null) {
            tvSkillName.setTextColor(generateSkillColor(skillType));
        }

        if (this.imgSkill != null)
            this.imgSkill.setColorFilter(null);
    }

    public SkillViewType getSkillType() {
        return skillType;
    }

    /**
     * Returns false only if the check box was never created; after construction it reflects the
     * box's current state.
     */
    public boolean isCkecked() {
        if (checkBox != null)
            return checkBox.isChecked();
        else
            return false;
    }

    /**
     * Holds a single external listener, so each call replaces the previous one.
     */
    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
