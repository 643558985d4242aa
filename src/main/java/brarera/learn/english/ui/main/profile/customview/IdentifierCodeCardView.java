/*
 * A rounded card that leads the user to a referral screen: a gift image, an HTML-formatted title,
 * and a colored button that pushes ReferralCodeFragment onto the hosting activity. The activity is
 * kept so that the click handler can push the fragment. reloadColor() and reloadTextView() read
 * Colors and Texts again, so the card can follow theme or language changes without being rebuilt.
 */
package brarera.learn.english.ui.main.profile.customview;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.main.profile.ReferralCodeFragment;

public class IdentifierCodeCardView extends ConstraintLayout {

    private TextView txtTitle;
    private ColoredButton btnIdentifierCode;
    private BaseActivity activity;
    /**
     * Passed to the button's setup both in the constructor and in reloadColor(), so the button
     * keeps the same click handling after a color reload.
     */
    private final View.OnClickListener onClickListener = view -> onIdentifierButtonClick(view);

    public IdentifierCodeCardView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                Dimen.depricatedR12, Colors.bottomSheetBackground()));

        ImageView imgReferral = new ImageView(activity);
        imgReferral.setId(20);
        imgReferral.setImageResource(R.drawable.ic_gift);
        addView(imgReferral, Param.consParam(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Theme.depricatedAf(65),
                -1, -1, -1)
        );

        txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setTextColor(Colors.cardTitle());
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
        txtTitle.setTypeface(AppLoader.fontFamily500);
        txtTitle.setGravity(Gravity.CENTER);
        // Html.fromHtml turns the markup in the localized string into styled text.
        txtTitle.setText(Html.fromHtml(Texts.identifierText()));
        addView(txtTitle, Param.consParam(0, LayoutParams.WRAP_CONTENT,
                -imgReferral.getId(), 0, 0, -1, Theme.depricatedAf(35),
                Theme.depricatedAf(40), Theme.depricatedAf(40), -1)
        );

        btnIdentifierCode = new ColoredButton(activity);
        btnIdentifierCode.setId(53);
        btnIdentifierCode.setup(Texts.identifierCode(), Colors.icon(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_next, false,
                onClickListener
        );
        btnIdentifierCode.changePadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5
        ));
        addView(btnIdentifierCode, Param.consParam(0, Theme.depricatedAf(100), -1,
                0, 0, 0, -1, Theme.depricatedAf(40), Theme.depricatedAf(40),
                Theme.depricatedAf(40))
        );
    }

    private void onIdentifierButtonClick(View view) {
        // Routes by id: only the button, with id 53, opens the referral screen.
        if (view.getId() == btnIdentifierCode.getId()){
            // Each click pushes a new fragment instance.
            activity.pushFragment(new ReferralCodeFragment(),null);
        }
    }

    public void reloadColor(){
        setBackground(Theme.createRoundDrawable(Dimen.depricatedR12,
                Dimen.depricatedR12, Colors.bottomSheetBackground()));
        txtTitle.setTextColor(Colors.cardTitle());
        // Repeats the constructor's setup with the current theme colors, then applies the padding
        // again in the same order as the constructor.
        btnIdentifierCode.setup(Texts.identifierCode(), Colors.icon(), Colors.btnLoginHover(),
                Colors.green100(), Dimen.depricatedFontSize18, R.drawable.ic_next, false,
                onClickListener
        );
        btnIdentifierCode.changePadding(0, Theme.depricatedAf(5), 0, Theme.depricatedAf(5
        ));
    }

    public void reloadTextView() {
        if (txtTitle != null) {
            txtTitle.setText(Html.fromHtml(Texts.identifierText()));
        }

        if (btnIdentifierCode != null) {
            // Only the label changes here; the colors and listener given to setup stay as they
            // were.
            btnIdentifierCode.changeText(Texts.identifierCode());
        }
    }
}
