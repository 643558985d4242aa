/*
 * Builds the dialog's view tree in code: a ScreenLayout root with a rounded background holds an
 * optional close icon, the icon, an HTML text view and a row of buttons. Where the icon goes
 * depends on the shadow color and API level: with a shadow color on API 28 or later it sits in its
 * own elevated container, otherwise it becomes the text view's top compound drawable. GeneralLogic
 * constructs it, calls createView, reads the root with getParentView and later calls destroyView;
 * the close icon reports through the GeneralNavigator it was given.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Basic;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;

import java.util.ArrayList;

import unnamed.DebugLog;

final class GeneralUi
{
    private Runnable onDismissRunnable;
    private final GeneralNavigator navigator;
    private final BaseActivity activity;
    private final boolean isCloseIconActive;
    private final String textTitle;
    private final int textGravity;
    private final int icon;
    private final int iconShadowColor;

    private final Drawable iconDrawable;
    /**
     * Not final because destroyView clears and nulls it; after that createView stops at its null
     * check, so a new GeneralUi is needed for each view.
     */
    private ArrayList<ButtonDataHolder> buttonDataHolders;

    /**
     * top level container
     */
    private ScreenLayout parent;

    public GeneralUi(GeneralNavigator navigator,
                     BaseActivity activity,
                     String textTitle,
                     int textGravity, int icon,
                     Drawable iconDrawable,
                     ArrayList<ButtonDataHolder> buttons,
                     boolean isCloseIconActive,
                     int iconShadowColor)
    {
        this.navigator = navigator;
        this.activity = activity;
        this.textTitle = textTitle;
        this.textGravity = textGravity;
        this.icon = icon;
        this.iconDrawable = iconDrawable;
        this.buttonDataHolders = buttons;
        this.isCloseIconActive = isCloseIconActive;
        this.iconShadowColor = iconShadowColor;
    }


    public ViewGroup getParentView()
    {
        // Null before createView, after destroyView, or when createView stopped because the button
        // list was null.
        return parent;
    }

    public void createView()
    {
        // GeneralDialog always passes a list, possibly empty, so an empty list still builds a
        // dialog with an empty button row.
        if (buttonDataHolders == null)
        {
            DebugLog.log("No button is declared for BasicDialogFragment");
            return;
        }
        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.af(16), 0, Colors.bottomSheetBackground()));

        ConstraintLayout iconContainer = null;
        if (isCloseIconActive)
        {
            ImageView close = new ImageView(activity);
            // Fixed ids 53, 20 and 10 name the close icon, icon container and text view; they must
            // differ and be nonzero, since the text anchor uses 0 for no icon container and -0
            // would equal it.
            close.setId(53);
            // The navigator is GeneralLogic, which runs the dismiss action set by GeneralDialog.
            close.setOnClickListener(v -> navigator.onCloseIconClicked());
            close.setImageResource(R.drawable.ic_close);
            close.setColorFilter(Colors.btnClose());
            close.setPadding(Dimen.af(8), Dimen.af(8), Dimen.af(8), Dimen.af(8));
            close.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Dimen.af(60), Dimen.af(60)));
            parent.addView(close,
                    Param.consParam(Dimen.af(48), Dimen.af(48),
                            0, ConstraintLayout.LayoutParams.UNSET,
                            0, ConstraintLayout.LayoutParams.UNSET,
                            Dimen.af(16), ConstraintLayout.LayoutParams.UNSET,
                            Dimen.af(16), ConstraintLayout.LayoutParams.UNSET));
        }
        // The outline shadow color setters need API 28 (P); this test and the one before the
        // compound-drawable step are exact opposites, so exactly one of the two icon paths runs.
        if ((iconShadowColor != -1) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {

            iconContainer = new ConstraintLayout(activity);
            iconContainer.setOutlineAmbientShadowColor(iconShadowColor);
            iconContainer.setOutlineSpotShadowColor(iconShadowColor);
            iconContainer.setElevation(Dimen.af(2));
            iconContainer.setId(20);
            iconContainer.setTranslationZ(Dimen.af(8));
            iconContainer.setBackground(Theme.createRoundDrawable(Dimen.af(1000), Colors.transparent()));
            parent.addView(iconContainer, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, 0,
                    0, ConstraintLayout.LayoutParams.UNSET,
                    Dimen.af(24), ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET, ConstraintLayout.LayoutParams.UNSET));
            ImageView iconView = new ImageView(activity);
            // -1 marks no resource id, so the drawable is used instead; a null drawable leaves the
            // image empty.
            if (icon == -1)
            {
                iconView.setImageDrawable(iconDrawable);
            }
            else
            {
                iconView.setImageResource(icon);
            }
            iconContainer.addView(iconView, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, 0,
                    0, 0));

        }

        TextView textView = new TextView(activity);
        textView.setId(10);
        // COMPLEX_UNIT_PX takes the number as pixels rather than sp, so it is not scaled again by
        // the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        textView.setGravity(textGravity);
        // Line height becomes 1.3 times the font's normal line height plus 1.1 px.
        textView.setLineSpacing(1.1f, 1.3f);

        textView.setTypeface(AppLoader.fontFamily500);


        textView.setTextColor(Colors.bottomSheetDescription());
        textView.setCompoundDrawablePadding(Dimen.af(24));
        // Legacy-mode HTML parsing renders tags such as those from GeneralDialog.text(title,
        // description); plain newlines collapse, so line breaks need br.
        textView.setText(Html.fromHtml(textTitle, Html.FROM_HTML_MODE_LEGACY));
        parent.addView(textView, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                (iconContainer == null ? 0 : -iconContainer.getId()), 0,
                0, ConstraintLayout.LayoutParams.UNSET,
                Dimen.af(24), Dimen.af(50),
                Dimen.af(50), ConstraintLayout.LayoutParams.UNSET));
        if ((iconShadowColor == -1) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        { // we have to use compound drawable
            // Resource id wins when set; otherwise the drawable is used, and with icon -1 and a
            // null drawable the text has no top drawable.
            if (icon != -1)
            {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
            else
            {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);

            }
        }


        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weight sum equals the button count and each button below has width 0 and weight 1, so n
        // buttons share the row equally; with three, each gets a third.
        linearLayout.setWeightSum(buttonDataHolders.size());

        parent.addView(linearLayout, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, -textView.getId(),
                0, 0, 0,
                Dimen.af(44), Dimen.af(40),
                Dimen.af(40), Dimen.af(40)));

        for (int i = 0; i < buttonDataHolders.size(); i++)
        {
            // No start margin on the first button, so the gap appears only between buttons.
            int layoutMarginStart = (i == 0 ? 0 : Dimen.af(17));
            linearLayout.addView(BasicButtonModule.newInstance(activity).style(buttonDataHolders.get(i).style).onClickListener(buttonDataHolders.get(i).listener).text(buttonDataHolders.get(i).text).build(),
                                 Param.linearParam(0, Dimen.af(64), 1f,
                                                   0, layoutMarginStart, 0,
                                                   0));
        }


    }

    public void destroyView()
    {
        if (parent != null)
        {
            // Detaches all children and drops the root, so getParentView returns null afterwards.
            parent.removeAllViews();

        }
        parent = null;
        if (buttonDataHolders != null)
        {
            // Clearing drops the button listeners held in the list.
            buttonDataHolders.clear();
        }
        buttonDataHolders = null;

    }


    public void dismissDialog()
    {
    }


}
