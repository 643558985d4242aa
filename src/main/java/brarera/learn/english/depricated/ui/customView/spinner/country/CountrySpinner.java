/*
 * Stacks a header showing the selected country above a list of countries that fades in and out.
 * Tapping the header toggles the list with a 200 ms fade. Opening switches the header to its
 * enabled look and, once the list is visible, scrolls it to selectedPosition. Closing restores the
 * disabled look and removes the list from layout after the fade. Row taps go to the listener
 * passed to setListener; the header changes only through updateParentItem. animateParentItem
 * builds, without starting it, an animator that changes the header's width and opacity.
 */
package brarera.learn.english.depricated.ui.customView.spinner.country;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import brarera.learn.english.model.CountryModel;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.spinner.country.views.CountryDropDownView;
import brarera.learn.english.depricated.ui.customView.spinner.country.views.CountryParentItemView;

import java.util.ArrayList;

public class CountrySpinner extends LinearLayout {

    private final static int animationDuration = 200;

    private CountryParentItemView parentItemView;
    private CountryDropDownView dropDownView;
    private int selectedPosition = 0;
    private ArrayList<CountryModel> countryModels;


    /**
     * models must be non-empty, because the header is bound to the entry at selectedPosition,
     * which starts at 0.
     */
    public CountrySpinner(Context context, ArrayList<CountryModel> models) {
        super(context);
        this.countryModels = models;

        setOrientation(VERTICAL);
        setElevation(19);

        parentItemView = new CountryParentItemView(context);
        parentItemView.setId(40);
        parentItemView.bind(models.get(selectedPosition));
        parentItemView.setOnClickListener(this::onParentClicked);
        addView(parentItemView , Param.linearParam( Theme.depricatedAf(196) , Theme.depricatedAf(140) , -1 , -1 , -1 , -1));

        dropDownView = new CountryDropDownView(context , models);
        dropDownView.setId(41);
        dropDownView.setVisibility(GONE);
        addView(dropDownView , Param.linearParam(-1 , -2  , Dimen.depricatedM12 , -1 , -1 , -1));
    }

    /**
     * Returns an unstarted animator from startWidth to endWidth, where -1 at either end means the
     * full header width. Example, start 0 and end -1: the width runs from 0 to full, the alpha
     * current/|start-end| rises from 0 to 1, and the end alpha is 1. With start -1 and end 0,
     * width and alpha fall to 0 and the end alpha is 0.
     */
    public ValueAnimator animateParentItem(int duration , int startWidth , int endWidth){
        boolean setStartAlpha = false, setEndAlpha = false;

        if(endWidth == -1) {
            endWidth = Theme.depricatedAf(196);
            setEndAlpha = true;
            parentItemView.setAlpha(0f);
        }
        if(startWidth == -1){
            startWidth = Theme.depricatedAf(196);
            setStartAlpha = true;
            parentItemView.setAlpha(1f);
        }
        float w = Math.abs(startWidth - endWidth);

        // Until the first update frame sets the animated width, the header is visible at width 1.
        parentItemView.setLayoutParams(Param.linearParam(1 , Theme.depricatedAf(140) , -1 , -1 , -1 , -1));
        parentItemView.setVisibility(VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(startWidth , endWidth);
        animator.setDuration(duration);
        // Only an animation toward the full width from an explicit start ends fully opaque; every
        // other combination of arguments ends transparent.
        float finalEndAlpha = (setEndAlpha && !setStartAlpha) ? 1f: 0f;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                parentItemView.setAlpha(finalEndAlpha);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.addUpdateListener(va -> updateParentLayout(w , va));
        return animator;
    }

    public void clickable(boolean isClickable){
        parentItemView.setClickable(isClickable);
    }

    private boolean isDropDownShowing(){
        return dropDownView.getVisibility() == VISIBLE;
    }

    private void onParentClicked(View v){
        if(isDropDownShowing()) hideDropDown();
        else showDropDown();
    }

    private void showDropDown(){
        if(isDropDownShowing()) return;
        parentItemView.enable();
        dropDownView.setAlpha(0f);
        dropDownView.setVisibility(VISIBLE);
        dropDownView.animate().alpha(1f).setDuration(animationDuration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The scroll runs only after the fade-in has completed.
                dropDownView.showScrollBar(selectedPosition);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    public void hideDropDown(){
        if(!isDropDownShowing()) return;
        parentItemView.disable();
        dropDownView.setAlpha(1f);
        dropDownView.setVisibility(VISIBLE);
        dropDownView.animate().alpha(0f).setDuration(animationDuration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // isDropDownShowing keeps returning true until this line runs, so a tap during the
                // fade-out calls hideDropDown again.
                dropDownView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    private void updateParentLayout(float finalValue , ValueAnimator va){
        int currentValue = (int) va.getAnimatedValue();
        parentItemView.setLayoutParams(Param.linearParam(currentValue  , Theme.depricatedAf(140) , -1 , -1 , -1 , -1));
        // Alpha is the current width divided by the width difference w, so it maps onto 0 to 1
        // only when one end of the animation is 0.
        parentItemView.setAlpha(((float)currentValue) / finalValue);
    }

    public void setListener(CountryListener listener){
        dropDownView.setListener(listener);
    }

    public void updateCountryList(ArrayList<CountryModel> list){
        this.countryModels = list;
        dropDownView.updateCountryList(list);
    }

    public void updateParentItem(CountryModel country){
        parentItemView.bind(country);
        // selectedPosition comes from indexOf in the list last passed to the constructor or to
        // updateCountryList, so a country missing from that list gives -1.
        this.selectedPosition = countryModels.indexOf(country);
    }

}
