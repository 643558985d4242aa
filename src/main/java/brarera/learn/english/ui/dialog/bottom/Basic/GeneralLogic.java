/*
 * Sits between the dialog fragment and GeneralUi: its constructor builds the GeneralUi with itself
 * as the navigator and calls createView at once, so the root view is ready as soon as construction
 * returns. A close-icon tap reaches onCloseIconClicked, which runs the action given to
 * setDismissAction, or does nothing when none is set. freeMemory hands off to destroyView, after
 * which getParenView returns null.
 */
package brarera.learn.english.ui.dialog.bottom.Basic;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import brarera.learn.english.ui.common.BaseActivity;

import java.util.ArrayList;

final class GeneralLogic implements GeneralNavigator
{

    private final GeneralUi ui;
    private Runnable dismissAction;

    public GeneralLogic(BaseActivity activity,
                        String textTitle,
                        int textGravity,
                        int icon,
                        Drawable iconDrawable,
                        ArrayList<ButtonDataHolder> buttonDataHolders,
                        boolean isCloseIconActive,
                        int iconShadowColor)
    {
        ui = new GeneralUi(this, activity, textTitle, textGravity, icon, iconDrawable, buttonDataHolders, isCloseIconActive, iconShadowColor);
        ui.createView();

    }

    public void freeMemory()
    {
        if (ui != null)
        {
            ui.destroyView();
        }
    }

    public ViewGroup getParenView()
    {
        if (ui != null)
        {
            return ui.getParentView();
        }
        return null;
    }

    // implemented methods of GeneralNavigator interface

    @Override
    public void onCloseIconClicked()
    {
        if (dismissAction != null)
        {
            dismissAction.run();
        }
    }


    public void setDismissAction(Runnable dismissAction)
    {
        this.dismissAction = dismissAction;
    }

}
