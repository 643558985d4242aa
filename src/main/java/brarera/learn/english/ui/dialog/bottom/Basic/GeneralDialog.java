package brarera.learn.english.ui.dialog.bottom.Basic;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

import java.util.ArrayList;

/**
 * A bottom dialog with an html message, an optional icon, an optional close icon
 * and up to {@link #maxNumberOfButtons} buttons, configured through chained calls.
 */


public final class GeneralDialog extends BottomSheetDialogFragment {
    // If you need to increase your buttons, increase this value accordingly.
    private static final int maxNumberOfButtons = 3;
    private String textTitle;
    private int icon , textGravity;
    /**
     * -1 means no icon shadow. As an ARGB int, -1 is opaque white, so white cannot be chosen as a
     * shadow color.
     */
    private int iconShadowColor = -1;
    private Drawable iconDrawable;
    private GeneralLogic logic;
    private Runnable onDismissRunnable;
    private boolean isCloseIconActive;
    private final ArrayList<ButtonDataHolder> buttonDataHolders;

    public GeneralDialog() {
        // Keeps this instance across configuration changes, so the fields set by the chained calls
        // survive when the view is rebuilt. This includes listeners and runnables, none of which
        // is stored in arguments.
        setRetainInstance(true);
        textTitle = "";
        // -1 marks no drawable resource; the UI then falls back to iconDrawable.
        icon = -1;
        textGravity = Gravity.CENTER;
        buttonDataHolders = new ArrayList<>();
        isCloseIconActive = false;
    }

    /**
     * put the class in charge to create itself
     */
    public static GeneralDialog newInstance() {
        return new GeneralDialog();
    }

    /**
     * this method will assign buttons of your choice
     */
    public GeneralDialog button(String text, ButtonStyle style, View.OnClickListener listener) {
        // The limit is checked before adding, so a fourth call throws and the list never holds
        // more than maxNumberOfButtons entries.
        if(buttonDataHolders.size() >= maxNumberOfButtons) throw new RuntimeException("Reached the the maximum " +
                "number of buttons. Increase maxNumberOfButtons or remove extra calls of button().");

        buttonDataHolders.add(new ButtonDataHolder(text , style , listener));
        return this;
    }

    public GeneralDialog closeIcon(boolean isActive){
        isCloseIconActive = isActive;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the superclass dismiss, and only when a runnable was given through
        // dismissAction().
        if(onDismissRunnable != null) onDismissRunnable.run();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Canceling does not go through dismiss(), so the given action runs here.
        if(onDismissRunnable != null) onDismissRunnable.run();
    }

    public GeneralDialog dismissAction(Runnable onDismissRunnable){
        this.onDismissRunnable = onDismissRunnable;
        return this;
    }

    /**
     * if you want a shadow for your icon, you can put the shadow color here
     */
    public GeneralDialog iconShadow(int iconShadowColor){
        this.iconShadowColor=iconShadowColor;
        return this;
    }

    /**
     * add an html description to the dialog
     * @param gravity change gravity of the dialog message view
     */
    public GeneralDialog text(String textTitle, int gravity) {
        // The string is parsed as HTML, so a literal '<' or '&' must be escaped.
        this.textTitle = textTitle;
        this.textGravity = gravity;
        return this;
    }

    /**
     * add an html description to the dialog
     */
    public GeneralDialog text(String textTitle) {
        return text(textTitle , Gravity.CENTER);
    }

    /**
     * add a big title followed by the details
     */
    public GeneralDialog text(String title, String details){
        return this.text(
                "<big><font color='" + "'>"
                        + title +
                        "</font></big><br>" + details
                , Gravity.CENTER);
    }

    /**
     * When both a resource id and a drawable are set, the resource id wins. The drawable is used
     * only while icon is -1.
     */
    public GeneralDialog icon(int drawableId) {
        this.icon = drawableId;
        return this;
    }
    public GeneralDialog icon(Drawable iconDrawable){
        this.iconDrawable = iconDrawable;
        return this;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a BaseActivity or this cast throws. With no activity attached, no view
        // is created.
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity == null) return null;
        if(getDialog() != null && getDialog().getWindow() != null)
            Theme.fixSystemNavigationBar(activity , getDialog().getWindow());

        // A new logic is built from the field values at this moment. Builder calls made after the
        // view exists take effect only when the view is created again.
        logic = new GeneralLogic(
                activity,
                textTitle,
                textGravity,
                icon,
                iconDrawable,
                new ArrayList<>(buttonDataHolders),
                isCloseIconActive,
                iconShadowColor
        );

        logic.setDismissAction(() -> this.dismiss());

        setCancelable(true);
        return logic.getParenView();
    }

    @Override
    public void onDestroyView() {
        // Released before the superclass tears the view down.
        logic.freeMemory();
        super.onDestroyView();
    }
}
