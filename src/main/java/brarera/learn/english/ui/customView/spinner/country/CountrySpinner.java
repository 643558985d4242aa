/*
 * Country picker made of a header showing the selected country and a drop-down list below it.
 * Tapping the header toggles the list, which fades in or out. The dropDownHiding flag marks the
 * fade-out, so the list counts as closed while it is still visible. selectedPosition ties the
 * header to the list: the list scrolls to it when the fade-in ends, and it is remapped when the
 * list is replaced. animateParentItem returns an unstarted animator that widens or narrows the
 * header while fading it.
 */
package brarera.learn.english.ui.customView.spinner.country;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import brarera.learn.english.model.CountryModel;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.spinner.country.views.CountryDropDownView;
import brarera.learn.english.ui.customView.spinner.country.views.CountryParentItemView;

import java.util.ArrayList;

public class CountrySpinner extends LinearLayout {

    /**
     * Fade length in milliseconds, used both for showing and for hiding the list.
     */
    private static final int animationDuration = 200;

    private CountryParentItemView parentItemView;
    private CountryDropDownView dropDownView;
    private ArrayList<CountryModel> countryModels;
    /**
     * Index of the shown country in countryModels, or -1 when that country is not in the current
     * list.
     */
    private int selectedPosition = 0;
    private boolean dropDownHiding = false;

    public CountrySpinner(@NonNull Context context, ArrayList<CountryModel> countryModels) {
        super(context);
        this.countryModels = countryModels;
        setOrientation(VERTICAL);
        setElevation(19);

        parentItemView = new CountryParentItemView(context);
        parentItemView.setId(40);
        // The list must not be empty here, because get(0) throws on an empty ArrayList.
        parentItemView.bind(countryModels.get(selectedPosition));
        parentItemView.setOnClickListener(this::onParentItemClicked);
        addView(parentItemView, Param.linearParam(Theme.depricatedAf(196), Theme.depricatedAf(140), -1, -1, -1, -1));

        dropDownView = new CountryDropDownView(context, countryModels);
        dropDownView.setId(41);
        // The list starts hidden, and only showDropDown() makes it visible.
        dropDownView.setVisibility(GONE);

        addView(dropDownView, Param.linearParam(-1, -2,
                Dimen.depricatedM12, -1, -1, -1));
    }

    /**
     * finish is the animation's total width change, so alpha is value/finish. Example: shrinking
     * from width W to 0 gives alpha 0.5 when value reaches W/2.
     */
    private void onParentItemAnimationUpdate(float finish, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        parentItemView.setLayoutParams(Param.linearParam(value, Theme.depricatedAf(140), -1, -1, -1, -1));
        parentItemView.setAlpha(value / finish);
    }

    private void onParentItemClicked(View v) {
        // Because isDropDownShowing() is false during a fade-out, a tap at that moment reopens the
        // list.
        if (isDropDownShowing()) {
            hideDropDown();
        } else {
            showDropDown();
        }
    }

    private boolean isDropDownShowing() {
        return dropDownView.getVisibility() == VISIBLE && !dropDownHiding;
    }

    private void showDropDown() {
        if (isDropDownShowing()) return;
        parentItemView.enable();

        // Clearing the flag also stops the end handler of a running fade-out from setting the list
        // to GONE.
        dropDownHiding = false;
        dropDownView.setAlpha(0f);
        dropDownView.setVisibility(VISIBLE);
        dropDownView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The scroll waits until the fade ends and uses selectedPosition as it is
                        // at that moment.
                        dropDownView.showScrollBar(selectedPosition);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    /**
     * Passing -1 for finish grows the header from start to the full header width, with alpha
     * ending at 1. Passing -1 for start shrinks it from the full width to finish, with alpha
     * ending at 0. The caller must start the returned animator.
     */
    public ValueAnimator animateParentItem(int duration, int start, int finish) {
        float finishAlpha = 0f;
        if (finish == -1) {
            finish = Theme.depricatedAf(196);
            parentItemView.setAlpha(0f);
            finishAlpha = 1f;
        }
        if (start == -1) {
            start = Theme.depricatedAf(196);
            parentItemView.setAlpha(1f);
            finishAlpha = 0f;
        }
        // delta is the total width change, and it is used as the alpha divisor in
        // onParentItemAnimationUpdate.
        float delta = Math.abs(start - finish);
        // The header is set 1 wide and made visible at once, before the returned animator runs its
        // first frame.
        parentItemView.setLayoutParams(Param.linearParam(1, Theme.depricatedAf(140), -1, -1, -1, -1));
        parentItemView.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(start, finish);
        animator.setDuration(duration);
        final float endAlpha = finishAlpha;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact final alpha, because the per-frame value/delta alpha only reaches
                // it when start or finish is 0.
                parentItemView.setAlpha(endAlpha);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(animation -> onParentItemAnimationUpdate(delta, animation));
        return animator;
    }

    public void clickable(boolean status) {
        parentItemView.setClickable(status);
    }

    public void hideDropDown() {
        // Returns when the list is already hidden or is already fading out.
        if (!isDropDownShowing()) return;
        parentItemView.disable();

        dropDownView.setAlpha(1f);
        // Visibility stays VISIBLE until the fade ends. dropDownHiding makes isDropDownShowing()
        // false during the fade-out, so a tap in that time reopens the list.
        dropDownHiding = true;
        dropDownView.setVisibility(VISIBLE);
        dropDownView.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is false here if showDropDown() ran during the fade, and in
                        // that case the list stays visible.
                        if (dropDownHiding) {
                            dropDownHiding = false;
                            dropDownView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    public void setListener(CountryListener listener) {
        dropDownView.setListener(listener);
    }

    public void updateCountryList(ArrayList<CountryModel> countryModels) {
        // selectedPosition is moved to the selected country's index in the new list, or -1.
        // CountryModel has no equals(), so the country is matched by its iso code.
        String iso = selectedPosition >= 0 && selectedPosition < this.countryModels.size()
                ? this.countryModels.get(selectedPosition).getIso() : null;
        // If the iso code appears more than once, the last match wins. If nothing matches,
        // selectedPosition stays -1.
        selectedPosition = -1;
        for (int i = 0; i < countryModels.size(); i++)
            if (countryModels.get(i).getIso().equals(iso)) selectedPosition = i;
        this.countryModels = countryModels;
        // The field is reassigned before the list is passed on, so this view and the adapter hold
        // the same new list.
        dropDownView.updateCountryList(countryModels);
    }

    public void updateParentItem(@NonNull CountryModel model) {
        parentItemView.bind(model);
        // indexOf matches with equals() and gives -1 when the model is not in the current list.
        selectedPosition = countryModels.indexOf(model);
    }
}
