/*
 * Builds the general bottom dialog's views in code: a rounded ScreenLayout holding an optional
 * close icon, an optional icon, an HTML text and a row of equal-width buttons. createView must run
 * before getParentView, which otherwise returns null. destroyView empties the tree and drops the
 * button list. Close-icon clicks go to the navigator, while each button's own listener is attached
 * straight to its button. The shadow color and the Android version decide which of two ways the
 * icon is shown.
 */
package brarera.learn.english.ui.dialog.bottom.Basic;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;

import java.util.ArrayList;

/**
 * Builds the views of {@link GeneralDialog}.
 */
final class GeneralUi{

    private final String textTitle;
    private final int textGravity;
    private final int icon;
    private final int iconShadowColor;
    private final Drawable iconDrawable;
    private final boolean isCloseIconActive;
    /**
     * Not final because destroyView sets it to null; createView throws a NullPointerException when
     * it is null, so the view cannot be rebuilt after destroyView.
     */
    private ArrayList<ButtonDataHolder> buttonDataHolders;
    private final GeneralNavigator navigator;
    private ScreenLayout parent;
    private final BaseActivity activity;
    private Runnable onDismissRunnable;

    public GeneralUi(GeneralNavigator navigator, BaseActivity activity,
                     String textTitle, int textGravity, int icon, Drawable iconDrawable, ArrayList<ButtonDataHolder> buttonDataHolders, boolean isCloseIconActive, int iconShadowColor) {
        this.navigator = navigator;
        this.activity = activity;
        this.textTitle = textTitle;
        this.textGravity = textGravity;
        this.icon = icon;
        this.iconDrawable = iconDrawable;
        this.buttonDataHolders = buttonDataHolders;
        this.isCloseIconActive = isCloseIconActive;
        this.iconShadowColor = iconShadowColor;
    }

    public void createView() {
        if(buttonDataHolders == null) throw new NullPointerException("No button is declared for BasicDialogFragment");
        // frame
        parent = new ScreenLayout(activity);

        parent.setBackground(Theme.createRoundDrawable(Dimen.af(16), 0,
                Colors.bottomSheetBackground()));

        // icon close
        if(isCloseIconActive){
            var btnRemove = new ImageView(activity);
            // Fixed ids let later layout parameters refer to these views: the close icon uses 53,
            // the shadow holder 20 and the text 10.
            btnRemove.setId(53);
            btnRemove.setOnClickListener(view -> navigator.onCloseIconClicked());
            btnRemove.setImageResource(R.drawable.ic_close);
            btnRemove.setColorFilter(Colors.btnClose());
            btnRemove.setPadding(Dimen.af(8),
                    Dimen.af(8),
                    Dimen.af(8),
                    Dimen.af(8));
            btnRemove.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                    Colors.transparent(),
                    Dimen.af(60),
                    Dimen.af(60)
            ));
            parent.addView(btnRemove, Param.consParam(Dimen.af(48),
                    Dimen.af(48),
                    0,
                    -1,
                    0,
                    -1,
                    Dimen.af(16),
                    -1,
                    Dimen.af(16),
                    -1));
        }
        // icon shadows
        ConstraintLayout holder = null;
        // setOutlineAmbientShadowColor and setOutlineSpotShadowColor exist only from API 28. Below
        // that level, or when no shadow color was given (-1), the icon is not placed in a shadowed
        // holder and is drawn on the text instead; see the matching check further down.
        if(iconShadowColor != -1 && Build.VERSION.SDK_INT >= 28){
            holder = new ConstraintLayout(activity);
            holder.setOutlineAmbientShadowColor(iconShadowColor);
            holder.setOutlineSpotShadowColor(iconShadowColor);
            holder.setElevation(Dimen.af(2));
            holder.setId(20);
            holder.setTranslationZ(Dimen.af(8));
            holder.setBackground(Theme.createRoundDrawable(Dimen.af(1000), Colors.transparent()));
            parent.addView(holder, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    -1,
                    Dimen.af(24),
                    -1,
                    -1,
                    -1));

            ImageView imageView = new ImageView(activity);
            // A resource id wins over a Drawable; -1 means no resource id, in which case the
            // Drawable is shown, even when it is null.
            if(icon == -1) imageView.setImageDrawable(iconDrawable);
            else imageView.setImageResource(icon);
            holder.addView(imageView, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    0));
        }
        // title & description
        var txtDescription = new TextView(activity);
        txtDescription.setId(10);
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(16));
        txtDescription.setGravity(textGravity);
        // Adds 1.1 px to each line and multiplies its height by 1.3, so a 20 px line becomes 20 ×
        // 1.3 + 1.1 = 27.1 px.
        txtDescription.setLineSpacing(1.1f,1.3f);
        txtDescription.setTypeface(AppLoader.fontFamily500);
        txtDescription.setTextColor(Colors.bottomSheetDescription());
        txtDescription.setCompoundDrawablePadding(Dimen.af(24));

        // Parsed as HTML in legacy mode, so the big and font tags built by GeneralDialog render as
        // styling; an empty string gives an empty view.
        txtDescription.setText(Html.fromHtml(textTitle, Html.FROM_HTML_MODE_LEGACY));
        // The third argument is the holder's negated id when the shadowed holder exists and 0
        // otherwise, so the text's parameters depend on which icon path was taken.
        parent.addView(txtDescription, Param.consParam(0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                holder == null ? 0 : -holder.getId(),
                0,
                0,
                -1,
                Dimen.af(24),
                Dimen.af(50),
                Dimen.af(50),
                -1));

        // The exact complement of the shadow check above, so the icon goes through exactly one of
        // the two paths. With icon -1 and a null Drawable, the text gets no top drawable.
        if(iconShadowColor == -1 || Build.VERSION.SDK_INT < 28){
            if(icon != -1)
                txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            else txtDescription.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        }

        // buttons
        var wrapperButton = new LinearLayout(activity);
        wrapperButton.setOrientation(LinearLayout.HORIZONTAL);
        // Each button gets width 0 and weight 1 against a weight sum equal to the button count, so
        // three buttons each take a third of the row. With no buttons the row is added empty.
        wrapperButton.setWeightSum(buttonDataHolders.size());
        parent.addView(wrapperButton, Param.consParam(0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -txtDescription.getId(),
                0,
                0,
                0,
                Dimen.af(44),
                Dimen.af(40),
                Dimen.af(40),
                Dimen.af(40)));

        // The fifth layout argument is 0 for the first button and Dimen.af(17) for each later one,
        // so only buttons after the first get that margin.
        for (int i = 0; i < buttonDataHolders.size(); i++){
            wrapperButton.addView(
                    BasicButtonModule.newInstance(activity)
                            .style(buttonDataHolders.get(i).style)
                            .onClickListener(buttonDataHolders.get(i).listener)
                            .text(buttonDataHolders.get(i).text)
                            .build(),
                    Param.linearParam(0, Dimen.af(64), 1f, 0, i == 0 ? 0 : Dimen.af(17), 0, 0));
        }
    }
    public void dismissDialog(){
    }
    public void destroyView() {
        // After this, getParentView returns null, and createView throws because the button list is
        // gone.
        if(parent != null) parent.removeAllViews();
        parent = null;
        if(buttonDataHolders != null) buttonDataHolders.clear();
        buttonDataHolders = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }
}
