/*
 * Shows a congratulations card for finishing a level. The card has a medal image, a prize icon
 * over it, a two-line message and a button. onCreateView builds the card into BaseDialog's
 * mainParent, stacking each view under the previous one by id. Clicking the button pushes a
 * TicketsFragment on the host activity and closes the dialog.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.ticket.TicketsFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class CertificateDialog extends BaseDialog implements View.OnClickListener {

    private BaseActivity context;

    public CertificateDialog() {
        super(Dimen.s900, Dimen.s1250, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws; onClick uses the stored
        // reference to call pushFragment.
        context = (BaseActivity) getActivity();
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s80, Dimen.s80, Colors.white));

        ImageView image = new ImageView(context);
        // These fixed ids let later siblings refer to the views in their layout params, so each id
        // must stay distinct within mainParent.
        image.setId(21456);
        image.setImageResource(R.drawable.background_medal_key);
        mainParent.addView(image, Param.consParam(Dimen.s520, Dimen.s520, 0, 0, 0, -1));

        ImageView base = new ImageView(context);
        base.setId(548749);
        base.setImageResource(R.drawable.ic_give_prize);
        // The prize icon takes the medal image's id on all four anchors, so it sits over that
        // image, shifted by the two margins given.
        mainParent.addView(base, Param.consParam(Dimen.s220, Dimen.s220, image.getId(), image.getId(), image.getId(), image.getId(), Dimen.s55, Dimen.s35, -1, -1));

        TextView size = new TextView(context);
        size.setId(6156475);
        size.setTextColor(Colors.gray800);
        size.setGravity(Gravity.CENTER);
        size.setTypeface(AppLoader.regularTypeface);
        size.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        size.setLineSpacing(Dimen.s15, 1);
        // The HTML gives a bold black first line and, after the line break, a smaller second line
        // in the view's gray color.
        size.setText(Html.fromHtml("<font color = '#000000'><b>" + "تبریک" + "<b></font><br>" + "<small>" + "شما با موفقیت سطح C2 را گذرانده اید" + "</small>"));
        mainParent.addView(size, Param.consParam(-2, -2, -image.getId(), image.getId(), image.getId(), -1));

        TextView explain = new TextView(context);
        explain.setId(73465);
        explain.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.backgroundGreen));
        explain.setText("برای دریافت مدرک به پشتیبانی تیکت دهید.");
        explain.setGravity(Gravity.CENTER);
        explain.setPadding(Dimen.s35, Dimen.s35, Dimen.s35, Dimen.s35);
        explain.setTextColor(Colors.greenDark);
        explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        explain.setTypeface(AppLoader.regularTypeface);
        // The hint box is placed below the message through the negated message id, with side
        // margins so it does not touch the card edges.
        mainParent.addView(explain, Param.consParam(0, -2, -size.getId(), 0, 0, -1, Dimen.s45, Dimen.s65, Dimen.s65, -1));

        TextView supporter = new TextView(context);
        supporter.setBackgroundResource(R.drawable.yello_shadow);
        supporter.setGravity(Gravity.CENTER);
        // The button is the only view wired to this dialog's click listener, so onClick does not
        // need to check which view was tapped.
        supporter.setOnClickListener(this);
        supporter.setPadding(0, 0, 0, Dimen.s10);
        supporter.setText("دریافت");
        supporter.setTextColor(Colors.white);
        supporter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        supporter.setTypeface(AppLoader.mediumTypeface);
        // The button is anchored below the hint box through the negated explain id.
        mainParent.addView(supporter, Param.consParam(Dimen.s700, Dimen.s220, -explain.getId(), 0, 0, 0));
        return mainParent;
    }

    @Override
    public void onClick(View v) {
        // The fragment push happens before dismiss, while the dialog still holds its activity
        // reference.
        context.pushFragment(new TicketsFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
        dismiss();
    }
}
