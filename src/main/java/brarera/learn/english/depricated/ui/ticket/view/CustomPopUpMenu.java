/*
 * Builds a vertical pop-up menu of tappable text rows, one per label, each with its own icon and
 * color, and reports a tap to one listener along with an object the caller attached beforehand.
 * The constructor builds every row at once from three parallel arrays. setObject and
 * setOnSelectedListener should be called before the user taps. Any tap, with or without a
 * listener, fades the menu out through hide, and show fades it back in. The view stays in the
 * layout and only its alpha and visibility change.
 */
package brarera.learn.english.depricated.ui.ticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

public class CustomPopUpMenu<T> extends LinearLayout {

    /**
     * Parallel to texts: entry i colors the text of row i and its icon, so it needs at least
     * texts.length entries.
     */
    private int[] colors;
    /**
     * Entry i is passed to Theme.resizeDrawable to make the right-side icon of row i, so it also
     * needs at least texts.length entries.
     */
    private int[] icons;
    /**
     * Passed unchanged to the listener with every tap, and stays null until setObject is called.
     */
    private T object;
    private PopUpMenuListener<T> popUpMenuListener;
    private String[] texts;

    /**
     * One listener is shared by all rows, and handleItemClick tells the rows apart by content
     * description rather than by view.
     */
    private final OnClickListener onClickListener = this::handleItemClick;

    public interface PopUpMenuListener<T> {
        void onItemClicked(String text, T object);
    }

    public CustomPopUpMenu(Context context, String[] texts, int[] icons, int[] colors) {
        super(context);
        this.texts = texts;
        this.icons = icons;
        this.colors = colors;
        setElevation(10.0f);
        setOrientation(LinearLayout.VERTICAL);
        setupView();
    }

    private void setupView() {
        for (int i = 0; i < this.texts.length; i++) {
            TextView textView = new TextView(getContext());
            // The id is the row index, starting at 0, and the click handler does not read it.
            textView.setId(i);
            textView.setOnClickListener(this.onClickListener);
            // The content description holds the label, so handleItemClick can map a tapped view
            // back to its text.
            textView.setContentDescription(this.texts[i]);
            textView.setTextColor(this.colors[i]);
            textView.setText(this.texts[i]);
            // Gravity 5 is Gravity.RIGHT, so labels are right-aligned next to the icon.
            textView.setGravity(5);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken in raw pixels.
            textView.setTextSize(0, Dimen.depricatedFontSize14);
            textView.setTypeface(AppLoader.fontFamily500);
            // The icon goes in the end (right) slot, scaled to Theme.depricatedAf(60) in both
            // width and height.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, Theme.resizeDrawable(getContext(), this.icons[i], Theme.depricatedAf(60), Theme.depricatedAf(60)), null);
            textView.setCompoundDrawablePadding(Dimen.depricatedM8);
            textView.setPadding(Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM8, Dimen.depricatedM12);
            // The first and last rows pass the R8 radius in different argument positions, while
            // middle rows pass 0 for both. With a single label only this first branch runs.
            if (i == 0) {
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8, 0));
            } else if (i == this.texts.length - 1) {
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, Dimen.depricatedR8));
            } else {
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, 0));
            }
            Theme.setTextViewDrawableColor(textView, this.colors[i]);
            addView(textView, Param.linearParam(Theme.depricatedAf(350), -2, -1, -1, -1, -1));
        }
    }

    public void hide() {
        // Alpha falls from 1 to 0 over 200 ms, and the view turns INVISIBLE only when the
        // animation ends.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        ofFloat.setDuration(200);
        ofFloat.addUpdateListener(this::applyHideAlpha);
        ofFloat.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                CustomPopUpMenu.this.setVisibility(View.INVISIBLE);
            }
        });
        ofFloat.start();
    }

    private void applyHideAlpha(ValueAnimator valueAnimator) {
        setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setOnSelectedListener(PopUpMenuListener<T> popUpMenuListener) {
        this.popUpMenuListener = popUpMenuListener;
    }

    /**
     * Compares the tapped view's content description with each label and stops at the first equal
     * one, so duplicate labels always report the first. With no listener nothing is reported, but
     * the menu still hides.
     */
    private void handleItemClick(View view) {
        if (this.popUpMenuListener != null) {
            for (String text : this.texts) {
                if (view.getContentDescription().equals(text)) {
                    this.popUpMenuListener.onItemClicked(text, this.object);
                    break;
                }
            }
        }
        hide();
    }

    public void show() {
        // Makes the view VISIBLE as soon as the animation starts, then raises alpha from 0 to 1
        // over 200 ms.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(200);
        ofFloat.addUpdateListener(this::applyShowAlpha);
        ofFloat.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
                CustomPopUpMenu.this.setVisibility(View.VISIBLE);
            }
        });
        ofFloat.start();
    }

    private void applyShowAlpha(ValueAnimator valueAnimator) {
        setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
