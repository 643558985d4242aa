/*
 * Builds a vertical pop-up menu with one tappable text row per entry, taking each row's label,
 * icon and colour from the same index of the three constructor arrays, so icons and colors must be
 * at least as long as texts. A tapped row is identified by its content description and reported to
 * the listener together with the object last passed to setObject. show and hide fade the whole
 * menu's alpha over 200 ms. The menu becomes visible when the fade-in starts and invisible, still
 * keeping its layout space, when the fade-out ends.
 */
package brarera.learn.english.ui.ticket.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

@SuppressLint("ViewConstructor")
public class CustomPopUpMenu<T> extends LinearLayout{
    /**
     * Optional; when null, taps only hide the menu.
     */
    private PopUpMenuListener<T> popUpMenuListener;

    private String[] texts;
    private int[] icons;
    private int[] colors;

    /**
     * Passed back unchanged with every reported tap; stays null until setObject is called.
     */
    private T object;

    // Only the first two items are reported to the listener; any click hides the menu.
    private View.OnClickListener onClickListener = view -> {
        if (popUpMenuListener != null) {
            // Rows are matched by text, so if texts[1] equals texts[0], a tap on the second row is
            // reported as texts[0].
            if (view.getContentDescription().equals(texts[0]))
                popUpMenuListener.onItemClicked(texts[0], object);
            else if (view.getContentDescription().equals(texts[1]))
                popUpMenuListener.onItemClicked(texts[1], object);
        }
        hide();
    };

    public CustomPopUpMenu(Context context, String[] texts, int[] icons, int[] colors){
        super(context);

        this.texts = texts;
        this.icons = icons;
        this.colors = colors;

        // Elevation is in pixels and lets the menu cast a shadow above the content it overlays.
        setElevation(10f);
        setOrientation(LinearLayout.VERTICAL);
        setupView();
    }


    private void setupView(){
        // Each row is a TextView whose content description holds its text, which is what the click
        // listener compares against.
        for (int i=0; i<texts.length; i++){
            TextView textView = new TextView(getContext());
            textView.setId(i);
            textView.setOnClickListener(onClickListener);
            textView.setContentDescription(texts[i]);
            textView.setTextColor(colors[i]);
            textView.setText(texts[i]);
            // Text is right-aligned, and the icon goes in the right compound slot below, so label
            // and icon sit together on the right.
            textView.setGravity(Gravity.RIGHT);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            textView.setTypeface(AppLoader.fontFamily500);

            // The icon is resized to a square of depricatedAf(60) on both sides, whatever the
            // source drawable's size.
            Drawable itemIcon = Theme.resizeDrawable(getContext(), icons[i], Theme.depricatedAf(60), Theme.depricatedAf(60));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, itemIcon, null);
            textView.setCompoundDrawablePadding(Dimen.depricatedM8);
            textView.setPadding(Dimen.depricatedM8, Dimen.depricatedM12, Dimen.depricatedM8, Dimen.depricatedM12);

            // The first row passes the radius in the third argument and the last row in the
            // fourth, while middle rows pass zero for both. With a single row only the first
            // branch runs, because i is 0.
            if (i==0)
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), Dimen.depricatedR8, 0));
            else if (i==texts.length-1)
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, Dimen.depricatedR8));
            else
                textView.setBackground(Theme.createBorderRoundDrawable(Colors.edtBackground(), Colors.firstBackground(), 0, 0));

            // Applied after the icon is attached, so the icon is already on the row when the row
            // colour is set.
            Theme.setTextViewDrawableColor(textView, colors[i]);

            // Every row gets the same fixed width of depricatedAf(350) and wraps its height.
            addView(textView, Param.linearParam(Theme.depricatedAf(350), ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, -1, -1));
        }
    }

    public void show(){
        // Alpha runs from 0 to 1, so the menu starts fully transparent when it is made visible at
        // animation start.
        ValueAnimator visibileAnim = ValueAnimator.ofFloat(0f, 1f);
        visibileAnim.setDuration(200L);
        visibileAnim.addUpdateListener(animation -> updateShowAnimation(animation));
        visibileAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        visibileAnim.start();
    }

    private void updateShowAnimation(ValueAnimator valueAnimator){
        setAlpha((float) valueAnimator.getAnimatedValue());
    }


    public void hide(){
        // Alpha runs from 1 to 0, and visibility changes only at the end, so the menu stays
        // visible and clickable while it fades out.
        ValueAnimator gonAnim = ValueAnimator.ofFloat(1f, 0f);
        gonAnim.setDuration(200L);
        gonAnim.addUpdateListener(animation -> updateHideAnimation(animation));
        gonAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // INVISIBLE rather than GONE keeps the menu's space in the parent layout.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        gonAnim.start();
    }

    private void updateHideAnimation(ValueAnimator valueAnimator){
        setAlpha((float) valueAnimator.getAnimatedValue());
    }


    public void setObject(T object){
        this.object = object;
    }


    public void setOnSelectedListener(PopUpMenuListener<T> popUpMenuListener) {
        this.popUpMenuListener = popUpMenuListener;
    }


    public interface PopUpMenuListener<T> {
        void onItemClicked(String txt, T object);
    }
}
