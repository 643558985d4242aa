/*
 * A clickable tile made of an icon and a title. It has an active look and an inactive look that
 * differ in title colour and weight, icon filter, icon alpha and border colour. It is set up
 * through chained setters and gets its children only in build, so setOptionIcon and setOptionTitle
 * must come before build. removeAllViews drops the child references, after which build, active and
 * inactivate throw.
 */
package brarera.learn.english.ui.dialog.bottom.startOption.components.optionView;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

@SuppressLint("ViewConstructor")
public final class OptionView extends ConstraintLayout {
    /**
     * The StartOption this tile stands for. It is only stored and returned, never used for
     * drawing.
     */
    private StartOption method;
    private int optionIcon;
    private String optionTitle;

    @Nullable private ImageView ivIcon;
    @Nullable private TextView tvTitle;

    public static OptionView newInstance(Context context){
        return new OptionView(context);
    }

    /**
     * The children are created and styled here but not added; build attaches them.
     */
    private OptionView(Context context) {
        super(context);

        ivIcon = new ImageView(context);
        ivIcon.setId(48484589);
        ivIcon.setPadding(Theme.depricatedAf(35), Theme.depricatedAf(35)
                , Theme.depricatedAf(35), Theme.depricatedAf(35));
        ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.borderColor()
                , Colors.transparent(), Theme.depricatedAf(30)));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(39));
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.unSelectedBottomBar());

    }

    public OptionView build(int optionDimen){
        if (tvTitle == null  || ivIcon == null) throw new NullPointerException("ui is not setup correctly...");

        // A size of zero or less falls back to a fixed default, Theme.depricatedAf(396).
        if (optionDimen <= 0) optionDimen = Theme.depricatedAf(396);

        ivIcon.setImageResource(optionIcon);
        tvTitle.setText(optionTitle);

        // The icon box is 1.15 times as tall as it is wide, truncated to an int: a width of 430
        // gives a height of 494.
        addView(ivIcon, Param.consParam(optionDimen, (int) (optionDimen * 1.15),
                0,0,0,-1));

        // Each of the title's constraints refers to the icon by its id, so the title is laid out
        // relative to the icon.
        addView(tvTitle, Param.consParam(WRAP_CONTENT,WRAP_CONTENT,
                -ivIcon.getId(),ivIcon.getId(),ivIcon.getId(),-1,
                Theme.depricatedAf(18),0,0,0));
        return this;
    }

    public void inactivate(){
        if (tvTitle == null  || ivIcon == null) throw new NullPointerException("Ui was destroyed...");

        tvTitle.setTextColor(Colors.unSelectedBottomBar());
        tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.NORMAL);

        Theme.blackAndWhiteImageView(ivIcon);
        // An inactive tile is dimmed to 60% opacity and gets the neutral border back, which undoes
        // active.
        ivIcon.setAlpha(0.6f);
        ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.borderColor()
                , Colors.transparent(), Theme.depricatedAf(30)));
    }

    public void active(){
        if (tvTitle == null  || ivIcon == null) throw new NullPointerException("Ui was destroyed...");

        tvTitle.setTextColor(Colors.green100());
        tvTitle.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

        Theme.removeBlackAndWhiteFilter(ivIcon);
        ivIcon.setAlpha(1f);
        ivIcon.setBackground(Theme.createBorderRoundDrawable(Colors.green100()
                , Colors.transparent(), Theme.depricatedAf(30)));
    }

    @Override
    public void removeAllViews() {
        // Nulling the children makes build, active and inactivate throw afterwards rather than
        // touch detached views.
        super.removeAllViews();
        tvTitle = null;
        ivIcon = null;
        optionTitle = null;
    }

    public StartOption getMethod() {
        return method;
    }

    public OptionView setMethod(StartOption method) {
        this.method = method;
        return this;
    }

    public OptionView setOptionIcon(int optionIcon) {
        this.optionIcon = optionIcon;
        return this;
    }

    public OptionView setOptionOnClickListener(View.OnClickListener optionOnClickListener) {
        // Sets the click listener on the tile itself, so the View passed to the listener is this
        // OptionView. StartOptionUi relies on this when it casts.
        setOnClickListener(optionOnClickListener);
        return this;
    }

    public OptionView setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
        return this;
    }
}
