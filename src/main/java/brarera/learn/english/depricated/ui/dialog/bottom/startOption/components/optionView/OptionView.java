/*
 * A selectable option tile made of an icon with a rounded border and a title under it, styled as
 * either selected or unselected. Callers set the icon, title, method and click listener through
 * the chained setters, then call build, which fills both children and adds them; after that active
 * and inactivate restyle the same two children. removeAllViews drops the child references, after
 * which build returns null and active and inactivate only log. The StartOption kept in method
 * travels with the view so a click handler can tell which option was picked.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.startOption.components.optionView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import unnamed.DebugLog;

public final class OptionView extends ConstraintLayout {
    private int optionIcon;
    private String optionTitle;
    private TextView tvTitle;
    private ImageView ivIcon;
    private StartOption method;

    /**
     * Both children are created and styled here but not added; build adds them, so the tile stays
     * empty until build runs.
     */
    private OptionView(Context context) {
        super(context);
        ivIcon = new ImageView(context);
        // build anchors the title's constraints to this id, so the icon must keep it.
        ivIcon.setId(48484589);
        ivIcon.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35), Theme.depricatedAf(35),
                Theme.depricatedAf(35));
        ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.borderColor(),
                Colors.transparent(), Theme.depricatedAf(30)));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(39));
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.unSelectedBottomBar());
    }

    public static OptionView newInstance(Context context) {
        return new OptionView(context);
    }

    /**
     * Selected look: green bold title, full-colour icon at full opacity and a green border,
     * undoing each change that inactivate makes.
     */
    public void active() {
        if (tvTitle != null && ivIcon != null) {
            tvTitle.setTextColor(Colors.green100());
            tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            Theme.removeBlackAndWhiteFilter(ivIcon);
            ivIcon.setAlpha(1.0f);
            ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.green100(),
                    Colors.transparent(), Theme.depricatedAf(30)));
        } else {
            DebugLog.log("Ui was destroyed...");
        }
    }

    public OptionView build(int iconSize) {
        if (tvTitle == null || ivIcon == null) {
            DebugLog.log("ui is not setup correctly...");
            return null;
        }

        // A size of zero or less falls back to the theme default. The icon box is 1.15 times as
        // tall as it is wide, truncated, so 200 gives a 200 by 230 box.
        int size = iconSize <= 0 ? Theme.depricatedAf(396) : iconSize;

        // Reads the values given to setOptionIcon and setOptionTitle, so those must be called
        // first. build is meant to run once, since addView throws for a child that already has a
        // parent.
        ivIcon.setImageResource(optionIcon);
        tvTitle.setText(optionTitle);
        addView(ivIcon, Param.consParam(size, (int) (size * 1.15), 0, 0, 0, -1));
        addView(tvTitle, Param.consParam(-2, -2, -ivIcon.getId(), ivIcon.getId(), ivIcon.getId(),
                -1, Theme.depricatedAf(18), 0, 0, 0));
        return this;
    }

    public StartOption getMethod() {
        return method;
    }

    /**
     * Unselected look: normal weight, a grey-scale icon at 60% opacity and the neutral border, the
     * reverse of active.
     */
    public void inactivate() {
        if (tvTitle != null && ivIcon != null) {
            tvTitle.setTextColor(Colors.unSelectedBottomBar());
            tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.NORMAL);
            Theme.blackAndWhiteImageView(ivIcon);
            ivIcon.setAlpha(0.6f);
            ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.borderColor(),
                    Colors.transparent(), Theme.depricatedAf(30)));
        } else {
            DebugLog.log("Ui was destroyed...");
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        tvTitle = null;
        ivIcon = null;
        optionTitle = null;
    }

    public OptionView setMethod(StartOption method) {
        this.method = method;
        return this;
    }

    public OptionView setOptionIcon(int optionIcon) {
        this.optionIcon = optionIcon;
        return this;
    }

    public OptionView setOptionOnClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public OptionView setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
        return this;
    }
}
