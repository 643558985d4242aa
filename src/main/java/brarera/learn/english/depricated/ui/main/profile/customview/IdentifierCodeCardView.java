/*
 * Builds a rounded card with a gift icon, an HTML-formatted title tied to the icon by id, and a
 * bottom button that opens ReferralCodeFragment through the owning activity. The constructor
 * creates and places all three children once. reloadColor and reloadTextView then reapply theme
 * colours and localized text to those same views after a theme or language change.
 */
package brarera.learn.english.depricated.ui.main.profile.customview;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.main.modules.referralCode.ReferralCodeFragment;

public class IdentifierCodeCardView extends ConstraintLayout {

    private TextView txtTitle;
    private ColoredButton btnIdentifierCode;
    /**
     * A single listener instance is created per card and handed to the button both in the
     * constructor and in reloadColor, so the click handler stays the same.
     */
    private final OnClickListener onClickListener = this::handleClick;
    private BaseActivity activity;

    public IdentifierCodeCardView(BaseActivity context) {
        super(context);

        activity = context;

        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));

        ImageView imv = new ImageView(context);
        // The fixed ids 20, 10 and 53 let the layout params refer to siblings and let handleClick
        // recognise the button. They only need to be unique within this card.
        imv.setId(20);
        imv.setImageResource(R.drawable.ic_gift);
        addView(imv, Param.consParam(-2, -2, 0, 0, 0, -1, Theme.depricatedAf(65), -1, -1, -1));


        txtTitle = new TextView(context);
        txtTitle.setId(10);
        txtTitle.setTextColor(Colors.cardTitle());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setText(Html.fromHtml(Texts.identifierText()));
        addView(txtTitle, Param.consParam(0, -2, -imv.getId(), 0, 0, -1, Theme.depricatedAf(35), Theme.depricatedAf(40), Theme.depricatedAf(40), -1));


        btnIdentifierCode = new ColoredButton(context);
        btnIdentifierCode.setId(53);
        btnIdentifierCode.setup(Texts.identifierCode(), Colors.icon(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_next, false, onClickListener);
        btnIdentifierCode.changePadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5));
        addView(btnIdentifierCode, Param.consParam(0, Theme.depricatedAf(100), -1, 0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40), Theme.depricatedAf(40)));

    }

    /**
     * Only a view whose id matches the button's (53) opens the referral screen. Any other view
     * passed here is ignored.
     */
    private void handleClick(View view) {
        if (view.getId() == btnIdentifierCode.getId()) {
            activity.pushFragment(new ReferralCodeFragment(), null);
        }
    }

    /**
     * Reruns the button's full setup rather than only recolouring it, which reapplies its text,
     * colours, icon and listener. The padding is then restored exactly as the constructor does
     * after setup.
     */
    public void reloadColor() {
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
        txtTitle.setTextColor(Colors.cardTitle());
        btnIdentifierCode.setup(Texts.identifierCode(), Colors.icon(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_next, false, onClickListener);
        btnIdentifierCode.changePadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5));
    }

    /**
     * The title is rebuilt from the current localized HTML string. The button only needs its label
     * swapped through changeText, which keeps its colours and listener.
     */
    public void reloadTextView() {
        if (txtTitle != null) {
            txtTitle.setText(Html.fromHtml(Texts.identifierText()));
        }

        if (btnIdentifierCode != null) {
            btnIdentifierCode.changeText(Texts.identifierCode());
        }
    }

}
