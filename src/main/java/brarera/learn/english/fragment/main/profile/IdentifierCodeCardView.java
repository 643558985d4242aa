/*
 * Card view inviting the user to refer friends for a gift, laid out as an icon, a two-line message
 * and a button below them. The button opens IdentifierCodeFragment through the BaseActivity passed
 * to the constructor. The activity is kept in a field so the click handlers can push the fragment.
 */
package brarera.learn.english.fragment.main.profile;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class IdentifierCodeCardView extends ConstraintLayout implements View.OnClickListener {

    private final BaseActivity activity;

    public IdentifierCodeCardView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
        setTranslationZ(Dimen.s15);

        ImageView imgIdentifier = new ImageView(activity);
        // The ids let the text constraints reference the icon, and the button constraints
        // reference the text, as anchors.
        imgIdentifier.setId(20);
        imgIdentifier.setImageResource(R.drawable.ic_gift);
        addView(imgIdentifier, Param.consParam(
                Dimen.s120, Dimen.s120,
                0, -1, 0, -1,

                Dimen.s50, -1, Dimen.s41, -1
        ));

        TextView txtIdentifier = new TextView(activity);
        txtIdentifier.setId(21);
        txtIdentifier.setTextColor(Colors.black);
        txtIdentifier.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtIdentifier.setTypeface(AppLoader.mediumTypeface);
        txtIdentifier.setText("با معرفی دوستان خود\nهدیه بگیرید!");
        addView(txtIdentifier, Param.consParam(
                -2, -2,
                -imgIdentifier.getId(), -1, 0, -1,

                Dimen.s50, -1, Dimen.s50, -1

        ));

        // The card itself is passed to the button as its listener, and a lambda listener is also
        // set on the button. The lambda pushes the fragment with the scale open and exit
        // animations.
        HamyarButton ivBtn = new HamyarButton(activity, this, Dimen.s20, Dimen.radius, Colors.greenDark, false);
        ivBtn.setOnClickListener(view -> this.activity.pushFragment(new IdentifierCodeFragment(), null,
                R.anim.scale_open_transition, R.anim.scale_exit_transition));
        ivBtn.setUpImage(Dimen.s35, Dimen.s50, Colors.white);
        ivBtn.setText("کد معرفی", Dimen.s41, Colors.white, AppLoader.regularTypeface, false);
        addView(ivBtn, Param.consParam(
                0, Dimen.s120,
                -txtIdentifier.getId(), 0, 0, 0,

                -1, Dimen.s41, Dimen.s41, Dimen.s15

        ));

    }

    /**
     * Pushes the same fragment through the two-argument pushFragment, so no transition animations
     * are passed here.
     */
    @Override
    public void onClick(View v) {
        activity.pushFragment(new IdentifierCodeFragment(), null);
    }

}
