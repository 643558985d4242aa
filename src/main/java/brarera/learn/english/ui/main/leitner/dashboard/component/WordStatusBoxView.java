/*
 * Builds a rounded status box with a large icon, a two-line label and an optional start-review
 * button. The icon, labels and listeners are set through chained setters; build validates them and
 * then adds the icon, label and button in that order, because the label and button are constrained
 * to the icon's id. After build, setIcon, setLabels and setOnButtonClickListener update the
 * existing views, and reloadColor redraws the background and label color with the current palette.
 */
package brarera.learn.english.ui.main.leitner.dashboard.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.spans.AnySdkTypefaceSpan;
import brarera.learn.english.utils.Utils;

public class WordStatusBoxView extends ConstraintLayout {
    private final Context context;
    private ImageView ivIcon;
    private BasicButtonModule button;
    private TextView tvLabel;
    private String title;
    private String description;
    private int icon;
    /**
     * Remembered so that reloadColor can redraw the same border variant.
     */
    private boolean stroke;
    /**
     * May be null; the button is then hidden rather than removed.
     */
    private OnClickListener buttonClickListener;

    public WordStatusBoxView(Context context) {
        super(context);
        this.context = context;
        // Default background for a box that is never passed to background(): a plain rounded fill
        // with no border or selector.
        setBackground(Theme.createRoundDrawable(
                Dimen.scaleByDiameter(8),
                Colors.bottomSheetBackground()
        ));
    }

    private static SpannableStringBuilder createWordStatusLabelSpannable(String label1, String label2) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Utils.convertToLocaleNumbers(label1));
        ssb.setSpan(
                new AnySdkTypefaceSpan(AppLoader.fontFamily700),
                0,
                label1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        ssb.append("\n");

        // start is the offset just after the newline, so the second-line spans do not reach the
        // first line.
        int start = ssb.length();
        ssb.append(Utils.convertToLocaleNumbers(label2));
        ssb.setSpan(
                new RelativeSizeSpan(0.8f),
                start,
                ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.setSpan(
                new ForegroundColorSpan(Colors.lightGray1()),
                start,
                ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return ssb;
    }

    /**
     * Picks one of four drawables. Without a box listener it uses a static rounded fill, bordered
     * in green when stroke is true. With a listener it uses a round selector drawable built with
     * black10Op, again with a green border when stroke is true. Callers pass whether
     * setOnBoxClickListener was used; reloadColor derives this from hasOnClickListeners.
     */
    public WordStatusBoxView background(boolean haveOnBoxClickListener, boolean stroke) {
        this.stroke = stroke;

        setBackground(
                !haveOnBoxClickListener ?
                        stroke ?
                                Theme.createBorderRoundDrawable(
                                        Colors.green100(),
                                        Colors.bottomSheetBackground(),
                                        Dimen.scaleByDiameter(8)
                                ) :
                                Theme.createRoundDrawable(
                                        Dimen.scaleByDiameter(8),
                                        Colors.bottomSheetBackground()
                                )
                        :
                        stroke ?
                                Theme.createRoundSelectorDrawable(
                                        Colors.black10Op(),
                                        Colors.bottomSheetBackground(),
                                        Colors.green100(),
                                        Dimen.scaleByDiameter(8),
                                        Dimen.scaleByDiameter(8)
                                ) :
                                Theme.createRoundSelectorDrawable(
                                        Colors.black10Op(),
                                        Colors.bottomSheetBackground(),
                                        Dimen.scaleByDiameter(8)
                                )
        );

        return this;
    }

    public WordStatusBoxView build() {
        // Both labels and the icon are required; the failures are reported as
        // NullPointerException, even for empty strings and for zero.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description))
            throw new NullPointerException("Title and description must not be null or empty.");
        // Zero is not a valid Android resource id, so it means setIcon was never called.
        if (icon == 0)
            throw new NullPointerException("You must set a valid icon resource ID before using build method.");

        // Adding icon
        ivIcon = new ImageView(context);
        // The icon's id is the anchor that the label and button constraints reference, so the icon
        // must be added before them.
        ivIcon.setId(10);
        ivIcon.setImageResource(icon);
        LayoutParams params = Param.consParam(
                Dimen.scaleByDiameter(72),
                Dimen.scaleByDiameter(72),
                0,
                -1,
                0,
                0,
                Dimen.s32,
                0,
                Dimen.s24,
                Dimen.s32
        );
        addView(ivIcon, params);

        // Adding labels
        tvLabel = new TextView(context);
        tvLabel.setTextColor(Colors.userInput());
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
        tvLabel.setLineSpacing(Dimen.scaleByDiameter(5), 1);
        tvLabel.setTypeface(AppLoader.fontFamily500);
        tvLabel.setText(createWordStatusLabelSpannable(title, description));
        params = Param.consParam(
                -2,
                -2,
                ivIcon.getId(),
                -1,
                -ivIcon.getId(),
                ivIcon.getId(),
                0,
                0,
                Dimen.s24,
                0
        );
        addView(tvLabel, params);

        // Adding button
        button = BasicButtonModule.newInstance(context)
                .style(ButtonStyle.PRIMARY)
                .radius(Dimen.scaleByDiameter(8))
                .text(Texts.startReview())
                .fontFamily(AppLoader.fontFamily400)
                .textSize(Dimen.s18)
                .build();
        // A null listener is allowed here; the check below then hides the button.
        button.setOnClickListener(buttonClickListener);
        params = Param.consParam(
                Dimen.scaleByDiameter(124),
                Dimen.scaleByDiameter(48),
                ivIcon.getId(),
                0,
                -1,
                ivIcon.getId(),
                0,
                Dimen.s24,
                0,
                0
        );
        addView(button, params);

        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if (buttonClickListener == null)
            button.setVisibility(GONE);

        return this;
    }

    /**
     * Clears references only, and the child views stay attached. Afterwards reloadColor skips the
     * label and the button, and the setters no longer reach any view.
     */
    public void freeMemory() {
        title = null;
        description = null;
        ivIcon = null;
        button = null;
        tvLabel = null;
        buttonClickListener = null;
    }

    public void reloadColor() {
        // hasOnClickListeners reflects setOnBoxClickListener, so the same background variant is
        // rebuilt with the current colors.
        background(hasOnClickListeners(), stroke);

        if (tvLabel != null)
            tvLabel.setTextColor(Colors.userInput());
        // Calls build on the existing button instance rather than creating a new one.
        if (button != null)
            button.build();
    }

    public WordStatusBoxView setIcon(int iconResID) {
        this.icon = iconResID;

        // Before build only the id is stored; after build the shown image is swapped as well.
        if (ivIcon != null)
            ivIcon.setImageResource(iconResID);

        return this;
    }

    public WordStatusBoxView setLabels(String label1, String label2) {
        this.title = label1;
        this.description = label2;

        // After build the whole spannable is regenerated, so both lines keep their spans.
        if (tvLabel != null)
            tvLabel.setText(createWordStatusLabelSpannable(title, description));

        return this;
    }

    public WordStatusBoxView setOnBoxClickListener(OnClickListener listener) {
        // Sets the view's own click listener, which reloadColor later detects through
        // hasOnClickListeners; background must still be called separately to get the clickable
        // drawable.
        setOnClickListener(listener);
        return this;
    }

    public WordStatusBoxView setOnButtonClickListener(OnClickListener clickListener) {
        buttonClickListener = clickListener;
        // Before build the listener is only stored; build then applies it together with the
        // visibility rule.
        if (button == null)
            return this;

        button.setOnClickListener(buttonClickListener);
        if (clickListener == null)
            button.setVisibility(GONE);
        else
            button.setVisibility(VISIBLE);

        return this;
    }
}
