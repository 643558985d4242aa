/*
 * Shows a congratulation dialog once every medal has been earned and, when its button is tapped,
 * sends the user to the support tickets screen. It uses the medal dialog's layout but shows a
 * fixed prize image. onCreateView keeps the host activity in a field and builds the views around a
 * key background image. onClick uses that field to push TicketsFragment and then closes the
 * dialog.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brarera.learn.english.BaseActivity;
import brarera.learn.english.R;
import brarera.learn.english.fragment.ticket.TicketsFragment;
import brarera.learn.english.staticField.Colors;

import static android.text.Html.fromHtml;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.AppLoader.mediumTypeface;
import static brarera.learn.english.AppLoader.regularTypeface;
import static brarera.learn.english.Param.consParam;
import static brarera.learn.english.Theme.createRoundDrawable;
import static brarera.learn.english.staticField.Dimen.*;

public class PrizeDialog extends BaseDialog implements View.OnClickListener {
    private BaseActivity context;

    public PrizeDialog() {
        super(s900, s1250, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException; onClick relies
        // on context being set here.
        context = (BaseActivity) getActivity();
        mainParent.setBackground(createRoundDrawable(s80, s80, Colors.white));
        ImageView backgroundKeyFace = new ImageView(context);
        // These are the same id numbers MedalDialog uses; each one only has to be unique inside
        // this dialog's mainParent, where consParam anchors the other views to it.
        backgroundKeyFace.setId(21456);
        backgroundKeyFace.setImageResource(R.drawable.background_medal_key);
        mainParent.addView(backgroundKeyFace, consParam(s520, s520, 0, 0, 0, -1));
        ImageView medalImage = new ImageView(context);
        medalImage.setId(548749);
        medalImage.setImageResource(R.drawable.ic_give_prize);
        // backgroundKeyFace's id is passed for all four anchor arguments of consParam, so the
        // prize image's position follows that background image.
        mainParent.addView(medalImage, consParam(s220, s220, backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), s55, s35, -1, -1));
        TextView titleText = new TextView(context);
        titleText.setId(6156475);
        titleText.setTextColor(Colors.gray800);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTypeface(regularTypeface);
        titleText.setTextSize(0, s50);
        titleText.setLineSpacing(s15, 1);
        titleText.setText(fromHtml("<font color = '#000000'><b>تبریک</b></font><br><small>شما همه مدال ها را دریافت کرده\u200cاید</small>"));
        mainParent.addView(titleText, consParam(WRAP_CONTENT, WRAP_CONTENT, -backgroundKeyFace.getId(), backgroundKeyFace.getId(), backgroundKeyFace.getId(), -1));
        TextView descriptionText = new TextView(context);
        descriptionText.setId(73465);
        descriptionText.setBackground(createRoundDrawable(s20, s20, Colors.backgroundGreen));
        descriptionText.setText("برای دریافت جایزه به پشتیبانی تیکت دهید.");
        descriptionText.setGravity(Gravity.CENTER);
        descriptionText.setPadding(s35, s35, s35, s35);
        descriptionText.setTextColor(Colors.greenDark);
        descriptionText.setTextSize(0, s41);
        descriptionText.setTypeface(regularTypeface);
        mainParent.addView(descriptionText, consParam(0, WRAP_CONTENT, -titleText.getId(), 0, 0, -1, s45, s65, s65, -1));
        TextView prizeButton = new TextView(context);
        prizeButton.setBackgroundResource(R.drawable.yello_shadow);
        prizeButton.setGravity(Gravity.CENTER);
        prizeButton.setOnClickListener(this);
        prizeButton.setPadding(0, 0, 0, s10);
        prizeButton.setText("دریافت");
        prizeButton.setTextColor(Colors.white);
        prizeButton.setTextSize(0, s41);
        prizeButton.setTypeface(mediumTypeface);
        // The button gets no id because no later view is anchored to it.
        mainParent.addView(prizeButton, consParam(s700, s220, -descriptionText.getId(), 0, 0, 0));

        return mainParent;
    }

    @Override
    public void onClick(View view) {
        // Pushes TicketsFragment with the scale open and exit animations through the stored
        // activity, then closes this dialog.
        context.pushFragment(new TicketsFragment(), null, R.anim.scale_open_transition, R.anim.scale_exit_transition);
        dismiss();
    }
}
