/*
 * Builds a placement-test intro screen in code: a header image, a moving phone image, a back
 * arrow, a rules text, a rounded arrow button and a green start button, all added to the inherited
 * parent layout. Ids are set on some views so later views can be positioned relative to them
 * through Param.consParam. Clicks on the back or arrow views pop this fragment, and the start
 * button pushes ExamPlacementFragment. The status bar is set on creation and set again whenever
 * the fragment becomes visible.
 */
package brarera.learn.english.fragment.exam;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class PlacementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These three views are kept as fields because onClick compares the clicked view's id against
     * theirs.
     */
    private ImageView imgBack;
    private ImageView imgPer;
    private TextView txtNext;

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.black, true);
        parent.setBackgroundColor(Colors.whiteLow);

        ImageView header = new ImageView(activity);
        header.setId(20);
        header.setImageResource(R.drawable.header_test_level);
        header.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(header, Param.consParam(0, Dimen.s650, 0, 0, 0, -1));


        imgBack = new ImageView(activity);
        imgBack.setImageResource(R.drawable.ic_line_arrow_left);
        imgBack.setColorFilter(Colors.white);
        imgBack.setOnClickListener(this);
        imgBack.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
        parent.addView(imgBack, Param.consParam(Dimen.s100, Dimen.s100, 0, 0, -1, -1, Dimen.s45, Dimen.s45, -1, -1));


        ImageView mobileHeader = new ImageView(activity);
        // The id is needed because txtDes is laid out against mobileHeader.getId().
        mobileHeader.setId(24);
        mobileHeader.setImageResource(R.drawable.mobile_header_test_level);
        mobileHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(mobileHeader, Param.consParam(Dimen.s520, Dimen.s650, 0, 0, 0, -1, Dimen.s120, -1, -1, -1));

        // The animation starts as soon as the view is built, before the fragment is shown.
        mobileHeader.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s41, 2000));

        imgPer = new ImageView(activity);
        // imgPer's id anchors both txtNext and txtDes, so imgPer must be added to parent before
        // either of them.
        imgPer.setId(21);
        // Rotating by 180 degrees makes the arrow icon point the opposite way, so it reads as a
        // return arrow.
        imgPer.setRotation(180);
        imgPer.setColorFilter(Colors.gray800);
        imgPer.setImageResource(R.drawable.ic_arrow);
        imgPer.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.gray200));
        imgPer.setPadding(Dimen.s41, Dimen.s41, Dimen.s41, Dimen.s41);
        imgPer.setOnClickListener(this);
        parent.addView(imgPer, Param.consParam(Dimen.s170, Dimen.s120, -1, 0, -1, 0, -1, Dimen.s120, -1, Dimen.s50));

        txtNext = new TextView(activity);
        txtNext.setId(10);
        txtNext.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.greenDark));
        txtNext.setText("آزمون");
        txtNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
        txtNext.setTypeface(AppLoader.regularTypeface);
        txtNext.setGravity(Gravity.CENTER);
        txtNext.setPadding(0, 0, 0, Dimen.s5);
        txtNext.setTextColor(Colors.white);
        txtNext.setOnClickListener(this);
        // Sized Dimen.s600 by Dimen.s120, matching imgPer's height, and placed using imgPer's id.
        parent.addView(txtNext, Param.consParam(Dimen.s600, Dimen.s120, imgPer.getId(), -imgPer.getId(), 0, imgPer.getId()));


        TextView txtDes = new TextView(activity);
        txtDes.setId(11);
        // The Persian rules tell the user the level is detected adaptively and may stop early,
        // questions go from easy to hard, there is no negative marking, there are 2 to 20
        // questions, and the internet connection must stay on.
        txtDes.setText("✓ با توجه به اینکه تعیین سطح هوشمند است، در هر زمان از آزمون که سیستم تشخیص دهد سطح شما تعیین میشود.\n\n"
                + "✓ درجه سختی سوالات به ترتیب از آسان به سخت هستند.\n\n"
                + "✓ آزمون نمره منفی ندارد، پس سعی کنید به تمامی سوالات پاسخ دهید.\n\n"
                + "✓ تعداد سوالات آزمون حداقل 2 و حداکثر 20 سوال است.(بنا به تشخیص سیستم هوشمند)\n\n"
                + "✓ در طول آزمون از اتصال خود به اینترنت مطمئن شوید.");
        txtDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
        txtDes.setLineSpacing(Dimen.s30, 0.3f);
        txtDes.setTypeface(AppLoader.regularTypeface);
        txtDes.setTextColor(Colors.black);
        parent.addView(txtDes, Param.consParam(Dimen.s800, -2, -mobileHeader.getId(), 0, 0, -imgPer.getId(), 0.65f, -1));

        return parent;
    }

    @Override
    public void onClick(View v) {
        // Both the rotated arrow and the top back arrow close this screen the same way.
        if (v.getId() == imgPer.getId() || v.getId() == imgBack.getId()) {
            activity.popFragment(true);
        } else if (v.getId() == txtNext.getId()) {
            // Opens the exam screen with no extra argument and uses scale_open_transition for both
            // animation arguments.
            activity.pushFragment(new ExamPlacementFragment(), null, R.anim.scale_open_transition, R.anim.scale_open_transition);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action closes the screen just like the on-screen back views.
        activity.popFragment(true);
    }

    @Override
    public void onHideChange(boolean hidden) {
        // Only on becoming visible again is the black status bar set again, replacing whatever a
        // fragment shown above this one may have left.
        if (!hidden) {
            Theme.setUpStatusBar(activity, Colors.black, true);
        }
    }

}
