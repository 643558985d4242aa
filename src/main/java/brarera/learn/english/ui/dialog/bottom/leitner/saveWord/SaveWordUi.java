/*
 * Builds the bottom-sheet view where the user picks how a word is saved: a close icon, a title, a
 * group of option boxes, a default-method checkbox text and one shared action button. Taps are
 * forwarded to the navigator, and the navigator's side drives the screen by calling these public
 * methods. Options must be queued with addOption before showOptions builds them, and selectOption
 * only finds boxes after that build. The two progress bars are created on first use and then only
 * toggled by visibility. After destroyView, every method guarded by parent or boxOptionGroup does
 * nothing.
 */
package brarera.learn.english.ui.dialog.bottom.leitner.saveWord;

import androidx.core.content.ContextCompat;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.BoxOptionGroup;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;

class SaveWordUi {
    private final SaveWordNavigator navigator;
    private final BaseActivity activity;
    /**
     * Root container returned by getParentView; it is null after destroyView.
     */
    private ScreenLayout parent;
    private TextView tvTitle;
    private BoxOptionGroup boxOptionGroup;
    /**
     * Created lazily on the first showProgressBar call and reused afterwards.
     */
    private HamyarProgressBar progressBar;
    /**
     * Created lazily on the first showProgressBarButton call and laid over the action button.
     */
    private HamyarProgressBar progressBarButton;
    private BasicButtonModule button;
    private TextView tvSetDefaultMethod;

    /**
     * The whole view tree is built here, so getParentView returns a usable view right after
     * construction.
     */
    public SaveWordUi(SaveWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
        createView();
    }

    private void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.s16, 0, Colors.bottomSheetBackground()));

        ImageView closeBtn = new ImageView(activity);
        // The fixed id lets the title below be constrained against this button.
        closeBtn.setId(53);
        closeBtn.setOnClickListener(this::handleCloseClick);
        closeBtn.setImageResource(R.drawable.ic_close);
        closeBtn.setColorFilter(Colors.btnClose());
        closeBtn.setPadding(Dimen.s8, Dimen.s8, Dimen.s8, Dimen.s8);
        closeBtn.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.scaleByDiameter(60), Dimen.scaleByDiameter(60)));
        parent.addView(closeBtn, Param.consParam(Dimen.s48, Dimen.s48, 0, -1, 0, -1, Dimen.s16, -1, Dimen.s16, -1));

        tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.userInput());
        tvTitle.setText(Texts.howToSaveWord());
        // The constraints refer to closeBtn's id, so the close button must get its id and be added
        // first.
        parent.addView(tvTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                closeBtn.getId(), 0, 0, closeBtn.getId(), -1, -1, -1, -1));

        // A tap on any option box reaches the navigator with that box's SaveWordMethod.
        boxOptionGroup = BoxOptionGroup.newInstance(activity, navigator::onOptionClicked);
        boxOptionGroup.setId(40);
        parent.addView(boxOptionGroup, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -tvTitle.getId(), 0, 0, -1, Dimen.s40, Dimen.s40, Dimen.s40, -1));

        tvSetDefaultMethod = new TextView(activity);
        tvSetDefaultMethod.setText(Texts.selectDefaultSaveWordMethod());
        tvSetDefaultMethod.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        // A generated id is used because the action button below is constrained to this view's id.
        tvSetDefaultMethod.setId(View.generateViewId());
        tvSetDefaultMethod.setTypeface(AppLoader.fontFamily500);
        tvSetDefaultMethod.setTextColor(Colors.userInput());
        tvSetDefaultMethod.setGravity(Gravity.CENTER_VERTICAL);
        tvSetDefaultMethod.setCompoundDrawablePadding(Dimen.s8);
        // Right-to-left direction puts the start drawable set by checkDefaultMethod on the right
        // side of the text.
        tvSetDefaultMethod.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        tvSetDefaultMethod.setOnClickListener(this::handleDefaultCheckboxClick);
        // Stays hidden until showOptions has built the option boxes.
        tvSetDefaultMethod.setVisibility(View.GONE);
        parent.addView(tvSetDefaultMethod, new ConstraintParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(boxOptionGroup.getId()).rightToRight(boxOptionGroup.getId()).topMargin(Dimen.s16));

        // The button gets no label, style or listener here; one of the show*Button methods
        // supplies them.
        button = BasicButtonModule.newInstance(activity)
                .fontFamily(AppLoader.fontFamily500)
                .textSize(Dimen.s18);

        button.setId(54);
        parent.addView(button, Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, Dimen.s64,
                -tvSetDefaultMethod.getId(), 0, 0, 0, Dimen.s40, Dimen.s40, Dimen.s40, Dimen.s32));
    }

    private void handleCloseClick(View view) {
        navigator.onCloseIconClicked();
    }

    private void handleDefaultCheckboxClick(View view) {
        navigator.onDefaultCheckboxClicked();
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * Only parent and boxOptionGroup are nulled; the other view fields keep their references.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        this.parent = null;
        if (boxOptionGroup != null) boxOptionGroup.removeViews();
        this.boxOptionGroup = null;
    }

    public void addOption(SaveWordMethod requestMethod, String header, String description, String tag, TagStatus tagStatus, boolean selected) {
        // Options are only queued here; nothing becomes visible until showOptions.
        if (boxOptionGroup == null) return;
        // Every option starts in OptionStatus.DEFAULT and shares the navigator's subscribe
        // callback.
        boxOptionGroup.addOption(requestMethod, header, description, OptionStatus.DEFAULT, tag, tagStatus, selected, navigator::onSubscribeBtnClicked);
    }

    /**
     * Only swaps the checkbox icon, resized to s32 by s32; the checked state itself lives with the
     * caller.
     */
    public void checkDefaultMethod(boolean selected) {
        if (tvSetDefaultMethod != null) {
            tvSetDefaultMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    Theme.resizeDrawable(activity, selected ? Drawables.icTickSquareChecked() : Drawables.icTickSquareUnchecked(), Dimen.s32, Dimen.s32),
                    null, null, null);
        }
    }

    /**
     * Sends the method last tapped in the group, which is null if no option has been chosen yet.
     */
    private void handleActiveAddClick(View view) {
        if (boxOptionGroup != null)
            navigator.onAddBtnClicked(boxOptionGroup.getMethod());
    }

    private void handleInactiveAddClick(View view) {
        if (boxOptionGroup != null)
            navigator.onInactiveBtnClicked(boxOptionGroup.getMethod());
    }

    private void handleSubscribeClick(View view) {
        navigator.onSubscribeBtnClicked();
    }

    /**
     * Turns off taps on every option box, leaving the current selection as it is.
     */
    public void disableOptions() {
        if (boxOptionGroup != null) boxOptionGroup.clickable(false);
    }

    public void hideProgressBar() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Needs both parent and tvTitle, because the bar is constrained relative to the title's id.
     */
    public void showProgressBar() {
        if (parent != null && tvTitle != null) {
            if (progressBar == null) {
                progressBar = new HamyarProgressBar(activity);
                parent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        -tvTitle.getId(), 0, 0, 0, Dimen.s40, 0, 0, Dimen.s40));
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Simulates a tap on the matching box, so its selected look is applied and
     * navigator.onOptionClicked fires just as for a real tap.
     */
    public void selectOption(SaveWordMethod method) {
        if (boxOptionGroup != null) boxOptionGroup.click(method);
    }

    /**
     * Constrained to the button's id on all four sides, so the bar sits centered over the button.
     */
    public void showProgressBarButton() {
        if (parent != null && button != null) {
            if (progressBarButton == null) {
                progressBarButton = new HamyarProgressBar(activity);
                // centered over the button
                parent.addView(progressBarButton, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        button.getId(), button.getId(), button.getId(), button.getId()));
            }
            progressBarButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBarButton() {
        if (progressBarButton != null) progressBarButton.setVisibility(View.GONE);
    }

    /**
     * The same button is reused for every state; each show*Button call replaces its label, style
     * and click handler and then calls build.
     */
    public void showSubscribeButtonButton() {
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        button.text(Texts.pay())
                .style(ButtonStyle.SECONDARY_TEXT)
                .onClickListener(this::handleSubscribeClick).build();
    }

    public void showInactiveAddButton() {
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        // The icon is sized to s24 and tinted before it is handed to the button; if it cannot be
        // loaded, null is passed on.
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_add_);
        if (drawable != null) {
            drawable.setBounds(0, 0, Dimen.s24, Dimen.s24);
            DrawableCompat.setTint(drawable, Colors.loginGoogleText());
        }
        button.text(Texts.saveWord(), drawable)
                .style(ButtonStyle.INACTIVE)
                .onClickListener(this::handleInactiveAddClick).build();
    }

    public void showActiveAddButton() {
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_add_);
        if (drawable != null) {
            drawable.setBounds(0, 0, Dimen.s24, Dimen.s24);
            DrawableCompat.setTint(drawable, Colors.white());
        }
        // PRIMARY style with a white icon, and the tap reports the selected method through
        // onAddBtnClicked.
        button.text(Texts.saveWord(), drawable)
                .style(ButtonStyle.PRIMARY)
                .onClickListener(this::handleActiveAddClick).build();
    }

    public void hideButton() {
        if (button == null) return;
        // INVISIBLE rather than GONE keeps the button's space, so the layout height and anything
        // constrained to its id stay the same.
        button.setVisibility(View.INVISIBLE);
    }

    public void showOptions() {
        if (boxOptionGroup != null) {
            // build throws a RuntimeException if addOption was never called before this.
            boxOptionGroup.build();
            if (tvSetDefaultMethod != null)
                tvSetDefaultMethod.setVisibility(View.VISIBLE);
        }
    }
}
