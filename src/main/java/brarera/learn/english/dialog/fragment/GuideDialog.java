/*
 * Offers the in-app guide with a banner, a headline, a description box, a close icon and a button.
 * The close icon dismisses and hands over to MainFragment.showFirstInterDialog. The button
 * enqueues an addFirstGuid request, dismisses, and pushes a GuideFragment onto the host activity.
 * The host must be a BaseActivity, because onCreateView casts getActivity() to it and onClick uses
 * that stored reference. onDestroyView drops every view and activity reference kept in fields.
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
import brarera.learn.english.connection.ApiClientAnalyze;
import brarera.learn.english.connection.VoidRequest;
import brarera.learn.english.fragment.GuideFragment;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class GuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so onClick depends on the view being
     * alive.
     */
    private BaseActivity baseActivity;
    private ImageView imgBack;
    private TextView btnDismiss;

    public GuideDialog() {
        super(Dimen.s900, Dimen.s1250 + Dimen.s100, false);
    }

    @Override
    public void onClick(View view) {
        // btnDismiss is never given an id, so it keeps View.NO_ID. The comparison still tells the
        // two apart because imgBack carries 21.
        if (imgBack.getId() == view.getId()) {
            dismiss();
            MainFragment.showFirstInterDialog(baseActivity);
        }
        else if (btnDismiss.getId() == view.getId()) {
            // enqueue runs the call asynchronously and VoidRequest receives the result, so the
            // dialog moves on without waiting for the server.
            ApiClientAnalyze.retrofitService.addFirstGuid().enqueue(new VoidRequest());

            dismiss();
            GuideFragment guideFragment = new GuideFragment().setPriority("amu");
            baseActivity.pushFragment(guideFragment, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s45, Dimen.s45, Colors.white));

        // Throws ClassCastException if the host is not a BaseActivity. The same reference serves
        // as the context for every child view and later as the target of pushFragment.
        baseActivity = (BaseActivity) getActivity();

        ImageView img = new ImageView(baseActivity);
        img.setId(20);
        img.setImageResource(R.drawable.banner_guide);
        mainParent.addView(img, Param.consParam(Dimen.s650, Dimen.s600, 0, 0, 0, -1, Dimen.s20, -1, -1, -1));

        imgBack = new ImageView(baseActivity);
        imgBack.setId(21);
        imgBack.setImageResource(R.drawable.ic_cross_main);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        mainParent.addView(imgBack, Param.consParam(Dimen.s75, Dimen.s75, 0, -1, 0, -1, Dimen.s45, -1, Dimen.s45, -1));

        TextView txt = new TextView(baseActivity);
        txt.setId(10);
        txt.setTextColor(Colors.gray800);
        txt.setGravity(Gravity.CENTER);
        txt.setTypeface(AppLoader.mediumTypeface);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        // Both lines take their colors from the HTML font tags, which override the gray800 set
        // above.
        txt.setText(Html.fromHtml("<font color='#F3B20B'>راهنما</font><br>" +
                "<font color='#444444'>اپلیکیشن همیارزبان دقیقا به چه درد میخوره؟</font>"));
        mainParent.addView(txt, Param.consParam(-2, -2, -img.getId(), 0, 0, -1));

        TextView txtDescription = new TextView(baseActivity);
        txtDescription.setId(11);
        txtDescription.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.gray10));
        txtDescription.setText("راهنما کمک میکنه بتوانید بهترین استفاده را از برنامه بکنید.\n" +
                " پیشنهاد میکنیم قبل از وارد شدن به برنامه حتما این بخش را ببینید.");
        txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s30);
        txtDescription.setTextColor(Colors.gray800);
        txtDescription.setTypeface(AppLoader.regularTypeface);
        txtDescription.setGravity(Gravity.CENTER);
        txtDescription.setPadding(Dimen.s35, Dimen.s35, Dimen.s35, Dimen.s35);
        mainParent.addView(txtDescription, Param.consParam(0, -2, -txt.getId(), 0, 0, -1, Dimen.s90, Dimen.s65, Dimen.s65, -1));

        btnDismiss = new TextView(baseActivity);
        btnDismiss.setBackgroundResource(R.drawable.yello_shadow);
        btnDismiss.setGravity(Gravity.CENTER);
        btnDismiss.setOnClickListener(this);
        btnDismiss.setPadding(0, 0, 0, Dimen.s10);
        btnDismiss.setText("دیدن");
        btnDismiss.setTextColor(Colors.white);
        btnDismiss.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        btnDismiss.setTypeface(AppLoader.mediumTypeface);
        mainParent.addView(btnDismiss, Param.consParam(Dimen.s700, Dimen.s220, -txtDescription.getId(), 0, 0, 0));

        return mainParent;
    }

    @Override
    public void onDestroyView() {
        // A fragment instance can outlive its view. Clearing these fields before super keeps it
        // from holding the old view hierarchy or the activity after the view is gone.
        imgBack = null;
        btnDismiss = null;
        baseActivity = null;
        mainParent = null;
        super.onDestroyView();
    }
}
