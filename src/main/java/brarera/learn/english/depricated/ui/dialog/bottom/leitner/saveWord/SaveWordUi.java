/*
 * Builds and drives the save-word bottom sheet: a constraint-positioned layout with a close icon,
 * a title, a group of save-method options, a hidden default-method checkbox text and one
 * multi-mode button. The constructor creates every view at once. A caller then adds options with
 * addOption, reveals them with showOptions, and switches the button between active-add,
 * inactive-add and subscribe modes, each mode registering a SaveWordClickListener with a different
 * index. Clicks come back through the handle methods to SaveWordNavigator, and add clicks carry
 * the currently selected method. Progress bars are created lazily, and destroyView tears the
 * layout down.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord;

import static android.view.Gravity.CENTER;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.depricated.staticField.Dimen.s14;
import static brarera.learn.english.depricated.staticField.Dimen.s16;
import static brarera.learn.english.depricated.staticField.Dimen.s18;
import static brarera.learn.english.depricated.staticField.Dimen.s24;
import static brarera.learn.english.depricated.staticField.Dimen.s32;
import static brarera.learn.english.depricated.staticField.Dimen.s40;
import static brarera.learn.english.depricated.staticField.Dimen.s8;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.BoxOptionGroup;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.OptionStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.components.BoxOptionGroup.boxOptionView.model.TagStatus;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import androidx.core.content.ContextCompat;

class SaveWordUi {
    private final SaveWordNavigator navigator;
    private final BaseActivity activity;
    /**
     * Root view returned by getParentView; destroyView sets it to null, so later calls that check
     * it stop early.
     */
    private ScreenLayout parent;
    private TextView tvTitle;
    private BoxOptionGroup boxOptionGroup;
    private BasicButtonModule button;
    private TextView tvSetDefaultMethod;
    /**
     * Created on the first showProgressBar call and reused afterwards; showProgressBarButton
     * treats progressBarButton the same way.
     */
    private HamyarProgressBar progressBar;
    private HamyarProgressBar progressBarButton;

    public SaveWordUi(SaveWordNavigator navigator, BaseActivity activity) {
        this.navigator = navigator;
        this.activity = activity;
        // Views are built eagerly, so getParentView returns a non-null layout from construction
        // until destroyView.
        createView();
    }

    private void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(s16, 0, Colors.bottomSheetBackground()));

        ImageView ivClose = new ImageView(activity);
        // Siblings refer to each other by id in their layout params, so the close icon needs an id
        // before the title is constrained to it.
        int IC_CLOSE_ID = 53;
        ivClose.setId(IC_CLOSE_ID);
        // Index 2 routes the tap to handleCloseClick.
        ivClose.setOnClickListener(new SaveWordClickListener(this, 2));
        ivClose.setImageResource(R.drawable.ic_close);
        ivClose.setColorFilter(Colors.btnClose());
        ivClose.setPadding(s8, s8, s8, s8);
        ivClose.setBackground(Theme.createRoundSelectorDrawable(
                Colors.btnTransparentHover(),
                Colors.transparent(),
                Dimen.af(60),
                Dimen.af(60)
        ));

        parent.addView(
                ivClose,
                Param.consParam(Dimen.s48,
                        Dimen.s48,
                        0, -1,
                        0, -1,
                        s16, -1,
                        s16, -1)
        );

        tvTitle = new TextView(activity);
        int TV_TITLE_ID = 10;
        tvTitle.setId(TV_TITLE_ID);
        tvTitle.setGravity(CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, s18);
        tvTitle.setTypeface(fontFamily500);
        tvTitle.setTextColor(Colors.userInput());
        tvTitle.setText(Texts.howToSaveWord());

        parent.addView(
                tvTitle,
                Param.consParam(0,
                        WRAP_CONTENT,
                        ivClose.getId(), 0,
                        0, ivClose.getId(),
                        -1, -1,
                        -1, -1)
        );

        // Option taps go straight to the navigator rather than through a SaveWordUi handler.
        boxOptionGroup = BoxOptionGroup.newInstance(activity, navigator::onOptionClicked);
        int BOX_OPTION_GROUP_ID = 40;
        boxOptionGroup.setId(BOX_OPTION_GROUP_ID);
        parent.addView(
                boxOptionGroup,
                Param.consParam(MATCH_PARENT,
                        WRAP_CONTENT,
                        -tvTitle.getId(), 0,
                        0, -1,
                        s40, s40,
                        s40, -1)
        );

        tvSetDefaultMethod = new TextView(activity);
        tvSetDefaultMethod.setText(Texts.selectDefaultSaveWordMethod());
        tvSetDefaultMethod.setTextSize(TypedValue.COMPLEX_UNIT_PX, s14);
        tvSetDefaultMethod.setId(View.generateViewId());
        tvSetDefaultMethod.setTypeface(fontFamily500);
        tvSetDefaultMethod.setTextColor(Colors.userInput());
        tvSetDefaultMethod.setGravity(Gravity.CENTER_VERTICAL);
        tvSetDefaultMethod.setCompoundDrawablePadding(s8);
        // Under RTL direction the start compound drawable set by checkDefaultMethod appears on the
        // right, beside the right-aligned text.
        tvSetDefaultMethod.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        tvSetDefaultMethod.setOnClickListener(new SaveWordClickListener(this, 3));
        // Stays hidden until showOptions reveals it together with the options.
        tvSetDefaultMethod.setVisibility(View.GONE);

        // Placed below the option group and aligned to its right edge, 16-unit spacing from s16
        // above.
        parent.addView(
                tvSetDefaultMethod,
                new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                        .topToBottom(boxOptionGroup.getId())
                        .rightToRight(boxOptionGroup.getId())
                        .topMargin(s16)
        );

        int BUTTON_ID = 54;
        // Only font and size are fixed here; text, style and click listener come later from one of
        // the show...Button methods.
        button = BasicButtonModule.newInstance(activity)
                .fontFamily(fontFamily500)
                .textSize(s18);
        button.setId(BUTTON_ID);
        // The button's top depends on tvSetDefaultMethod's generated id, so that view must be
        // added first.
        parent.addView(
                button,
                Param.consParam(MATCH_PARENT,
                        Dimen.s64,
                        -tvSetDefaultMethod.getId(), 0,
                        0, 0,
                        s40, s40,
                        s40, s32)
        );
    }

    void handleCloseClick(View view) {
        navigator.onCloseIconClicked();
    }

    void handleDefaultCheckboxClick(View view) {
        navigator.onDefaultCheckboxClicked();
    }

    /**
     * The null guard ignores a click that arrives after destroyView has cleared the option group.
     */
    void handleActiveAddClick(View view) {
        if (boxOptionGroup != null)
            navigator.onAddBtnClicked(boxOptionGroup.getMethod());
    }

    /**
     * Same as the active path but reports to a separate navigator callback, passing the currently
     * selected method.
     */
    void handleInactiveAddClick(View view) {
        if (boxOptionGroup != null)
            navigator.onInactiveBtnClicked(boxOptionGroup.getMethod());
    }

    void handleSubscribeClick(View view) {
        navigator.onSubscribeBtnClicked();
    }

    /**
     * Each option starts as OptionStatus.DEFAULT and gets the navigator's subscribe callback;
     * nothing shows until showOptions calls build, so every addOption call must come first.
     */
    public void addOption(SaveWordMethod method, String title, String description, String tagTitle, TagStatus tagStatus, boolean isDefault) {
        if (boxOptionGroup == null) return;
        boxOptionGroup.addOption(method, title, description, OptionStatus.DEFAULT, tagTitle, tagStatus, isDefault, navigator::onSubscribeBtnClicked);
    }

    /**
     * Swaps the start compound drawable for a 32 by 32 checked or unchecked tick; the null check
     * guards the text view.
     */
    public void checkDefaultMethod(boolean isDefault) {
        if(tvSetDefaultMethod != null) {
            tvSetDefaultMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(Theme.resizeDrawable(activity, isDefault ? Drawables.icTickSquareChecked() : Drawables.icTickSquareUnchecked(), s32, s32), null, null, null);
        }
    }

    /**
     * Only parent and the option group are cleared; the button, title and progress bar references
     * stay set, so methods that check just those fields still act on detached views.
     */
    public void destroyView() {
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (boxOptionGroup != null)
            boxOptionGroup.removeViews();
        boxOptionGroup = null;
    }

    /**
     * Stops taps on the options while leaving them visible.
     */
    public void disableOptions() {
        if (boxOptionGroup != null) {
            boxOptionGroup.clickable(false);
        }
    }

    public ViewGroup getParentView() {
        return parent;
    }

    /**
     * INVISIBLE keeps the button's space, so views laid out around it do not shift, unlike the
     * GONE used for the progress bars.
     */
    public void hideButton() {
        if (button == null) return;
        button.setVisibility(View.INVISIBLE);
    }

    public void hideProgressBar() {
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void hideProgressBarButton() {
        if(progressBarButton != null) {
            progressBarButton.setVisibility(View.GONE);
        }
    }

    /**
     * Selects an option programmatically through the group's own click path.
     */
    public void selectOption(SaveWordMethod method) {
        if(boxOptionGroup != null) {
            boxOptionGroup.click(method);
        }
    }

    /**
     * The icon's bounds are set by hand to 24 by 24 because the drawable is passed to the button,
     * not inflated into a view. If the resource is missing, the null drawable goes through and
     * only text is set.
     */
    public void showActiveAddButton() {
        if (button == null) return;
        button.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_add);
        if (drawable != null) {
            drawable.setBounds(0, 0, s24, s24);
            drawable.setTint(Colors.white());
        }
        // Index 1 makes a tap call handleActiveAddClick.
        button.text(Texts.saveWord(), drawable)
                .style(ButtonStyle.PRIMARY)
                .onClickListener(new SaveWordClickListener(this, 1))
                .build();
    }

    /**
     * Mirrors showActiveAddButton but uses the INACTIVE style, a different icon tint and index 0,
     * so a tap reaches handleInactiveAddClick.
     */
    public void showInactiveAddButton() {
        if(button == null) return;
        button.setVisibility(View.VISIBLE);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_add);
        if (drawable != null) {
            drawable.setBounds(0, 0, s24, s24);
            drawable.setTint(Colors.loginGoogleText());
        }
        button.text(Texts.saveWord(), drawable)
                .style(ButtonStyle.INACTIVE)
                .onClickListener(new SaveWordClickListener(this, 0))
                .build();
    }

    /**
     * Builds the accumulated options and only then shows the default-method text, so both appear
     * together.
     */
    public void showOptions() {
        if (boxOptionGroup != null) {
            boxOptionGroup.build();
            if(tvSetDefaultMethod != null) tvSetDefaultMethod.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both parent and the title are required because the bar is added to parent and positioned
     * from the title's id. A second call skips creation and only makes it visible again.
     */
    public void showProgressBar() {
        if (parent == null || tvTitle == null) return;
        if (progressBar == null) {
            progressBar = new HamyarProgressBar(activity);
            parent.addView(
                    progressBar,
                    Param.consParam(WRAP_CONTENT,
                            WRAP_CONTENT,
                            -tvTitle.getId(), 0,
                            0, 0,
                            s40, 0,
                            0, s40)
            );
        }

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The button's id is passed for all four anchors, placing the bar over the button; the first
     * call creates it and later calls only re-show it.
     */
    public void showProgressBarButton() {
        if (parent == null || button == null) return;
        if (progressBarButton == null) {
            progressBarButton = new HamyarProgressBar(activity);
            parent.addView(
                    progressBarButton,
                    Param.consParam(WRAP_CONTENT,
                            WRAP_CONTENT,
                            button.getId(), button.getId(),
                            button.getId(), button.getId())
            );
        }

        progressBarButton.setVisibility(View.VISIBLE);
    }

    /**
     * Subscribe mode has text only, no icon; index 4 falls to the listener's default branch,
     * calling handleSubscribeClick.
     */
    public void showSubscribeButtonButton() {
        if(button == null) return;
        button.setVisibility(View.VISIBLE);
        button.text(Texts.pay())
                .style(ButtonStyle.SECONDARY_TEXT)
                .onClickListener(new SaveWordClickListener(this, 4))
                .build();
    }
}
