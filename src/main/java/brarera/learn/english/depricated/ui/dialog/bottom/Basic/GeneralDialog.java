/*
 * Builds a bottom-sheet dialog through chained setters that store the message text and gravity, an
 * icon given as a resource id or a drawable, an optional icon shadow color, a close-icon flag and
 * up to three buttons. Nothing is drawn when the setters run: onCreateView hands the stored values
 * to a new GeneralLogic, which builds the view tree and returns its root. The close icon reaches
 * dismissal through the action given to that logic, and onDestroyView tells the logic to release
 * its views. A runnable set with dismissAction runs after each dismiss() call.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Basic;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import unnamed.ClickUnlockTask;
import unnamed.Log2;

public final class GeneralDialog extends BottomSheetDialogFragment
{
    /**
     * Buttons in the order button() was called; GeneralUi lays them out in that order in one
     * horizontal row.
     */
    private final ArrayList<ButtonDataHolder> buttonDataHolders;
    private int icon;
    private GeneralLogic logic;
    private Drawable iconDrawable;
    /**
     * -1 means no shadow, and GeneralUi then puts the icon on the text as a compound drawable;
     * since -1 is also 0xFFFFFFFF, opaque white given as a shadow color is treated the same way.
     */
    private int iconShadowColor = -1;
    private String textTitle;
    private int textGravity;
    private Runnable onDismissRunnable;
    private boolean isCloseIconActive;
    private final static int maxNumberOfButtons = 3;


    private GeneralDialog()
    {
        // Keeps this instance across configuration changes, so the builder fields survive and the
        // view is rebuilt from them.
        setRetainInstance(true);
        textTitle = "";
        icon = -1; // no icon drawable
        textGravity = Gravity.CENTER;
        buttonDataHolders = new ArrayList<>();
        isCloseIconActive = false;
    }

    public static GeneralDialog newInstance()
    {
        return new GeneralDialog();
    }


    /**
     * Adds a button, up to maxNumberOfButtons.
     *
     * @param text     button text
     * @param style     ButtonStyle
     * @param listener click listener of the button
     * @return GeneralDialog, or null when the maximum number of buttons is reached
     */
    public GeneralDialog button(String text, ButtonStyle style, View.OnClickListener listener)
    {
        // Once three buttons are held, further calls are logged and return null instead of this,
        // so a chain must not call button() a fourth time.
        if (buttonDataHolders.size() >= maxNumberOfButtons)
        {
            Log2.logWarning("Reached the the maximum number of buttons. Increase maxNumberOfButtons or remove " + "extra calls of button().");
            return null;
        }

        buttonDataHolders.add(new ButtonDataHolder(text, style, listener));

        return this;
    }

    /**
     * Used when no icon resource is set.
     *
     * @param icon drawable icon
     * @return GeneralDialog
     */
    public GeneralDialog icon(Drawable icon)
    {
        iconDrawable = icon;
        return this;
    }

    public GeneralDialog iconShadow(int color)
    {
        iconShadowColor = color;
        return this;
    }

    public GeneralDialog text(String text)
    {
        // CENTER_HORIZONTAL | CENTER_VERTICAL equals Gravity.CENTER, the same default the
        // constructor sets.
        return text(text, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    // text is rendered as html
    public GeneralDialog text(String text, int gravity)
    {
        textTitle = text;
        textGravity = gravity;
        return this;
    }

    public GeneralDialog text(String titleText, String dialogDescription)
    {
        // The title is wrapped in big and font tags and joined to the description by a br tag;
        // GeneralUi parses the result with Html.fromHtml, so markup in either argument is
        // rendered.
        String text = "<big><font color='" + "'>" + titleText + "</font></big>" + "<br>" + dialogDescription;

        return text(text, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }


    public GeneralDialog icon(int resId)
    {
        icon = resId;
        return this;
    }


    public GeneralDialog closeIcon(boolean active)
    {
        isCloseIconActive = active;
        return this;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // Returns no view when the fragment has no activity; the cast requires the host to be a
        // BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
        {
            return null;
        }
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            Theme.fixSystemNavigationBar(activity, getDialog().getWindow());
        }

        // A new GeneralLogic, which builds the whole view tree in its constructor, is made on each
        // view creation from the current builder fields.
        logic = new GeneralLogic(activity,
                                 textTitle,
                                 textGravity, icon,
                                 iconDrawable,
                                 new ArrayList<>(buttonDataHolders),
                                 isCloseIconActive,
                                 iconShadowColor);
        // The close icon runs this action through GeneralLogic.onCloseIconClicked.
        logic.setDismissAction(new ClickUnlockTask(this, 15));
        setCancelable(true);
        return logic.getParenView();
    }


    @Override
    public void onDestroyView()
    {
        // GeneralUi clears the list it was given, which is a copy of buttonDataHolders, not the
        // list this dialog holds.
        logic.freeMemory();
        super.onDestroyView();

    }

    @Override
    public void dismiss()
    {
        // The dismiss action runs only after the base dismissal has been started.
        super.dismiss();
        if (onDismissRunnable != null)
        {
            onDismissRunnable.run();

        }
    }

    public GeneralDialog dismissAction(Runnable onDismissRunnable)
    {
        this.onDismissRunnable = onDismissRunnable;
        return this;
    }
}
