/*
 * Builds the intro screen for the study planner: a light background with two animated gradient
 * circles, a central illustration, an HTML heading and description, and a start button. The view
 * tree is built in code on the inherited parent container and returned from onViewFragmentCreate.
 * The fragment itself is the click listener, and onClick pushes ParentQuestionFragment to start
 * the planner questions.
 */
package brarera.learn.english.fragment.main.studyPlan;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.BaseView;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.main.studyPlan.question.ParentQuestionFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class StartStudyPlanFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);

        /// send firebase action
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.a("startStudyPlan", null);

        int sBase120 = Dimen.s120;
        int sBase240 = Dimen.s240;
        int sBase180 = Dimen.s180;

        int[] colors = new int[]{Colors.greenSite, Colors.whiteGreen};
        float[] gradient_position = new float[]{0.4f, 1};

        parent.setBackgroundColor(Colors.whiteLow);

        /// item1
        BaseView item1 = new BaseView(activity);
        // item2 gets the same duration with the start and end offsets swapped, so the two circles
        // move with mirrored vertical offsets.
        item1.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(40, 0, 2000));
        item1.setGradient(colors, gradient_position, sBase240, 3, false);
        // Width and height are both twice the value given to setGradient. item2 uses the same
        // doubling with sBase120, so resizing a circle means changing both numbers.
        item1.commit(parent, Param.consParam(sBase240 * 2, sBase240 * 2, 0, 0, 0, -1, sBase180, -1, -1, -1, -1, 0.65f));


        /// img
        ImageView img = new ImageView(activity);
        img.setImageResource(R.drawable.img_study_plan_intro);
        int sBase650 = Dimen.s650;
        int sBase600 = Dimen.s600;
        // Added after item1 and before item2, so in child draw order the illustration sits above
        // the first circle and beneath the second.
        parent.addView(img, Param.consParam(sBase600, sBase650, 0, 0, 0, -1, sBase180, -1, -1, -1));


        /// item2
        BaseView item2 = new BaseView(activity);
        item2.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, 40, 2000));
        item2.setGradient(colors, gradient_position, sBase120, 3, false);
        item2.commit(parent, Param.consParam(sBase120 * 2, sBase120 * 2, 0, 0, 0, -1, Dimen.s520, -1, -1, -1, -1, 0.2f));

        /// intro text
        TextView txt = new TextView(activity);
        txt.setText(Html.fromHtml("<b><big>سیستم برنامه\u200cریزی هوشمند</b></big><br>" +
                "در این بخش می\u200cتونی باتوجه به زمانت برنامه روزانه از نوآموز بگیری و پیشرفت کنی. برنامه ای که فقط مخصوص خودته و بر اساس اهدافت چیده شده.<br>کافیه شروع کنی!"));
        txt.setTextColor(Colors.gray800);
        int sBase41 = Dimen.s41;
        // COMPLEX_UNIT_PX treats the Dimen value as raw pixels, so the system font-scale setting
        // does not enlarge this text.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sBase41);
        txt.setLineSpacing(Dimen.s10, 1.0f);
        txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txt.setTypeface(AppLoader.regularTypeface);
        int sBase100 = Dimen.s100;
        parent.addView(txt, Param.consParam(0, -2, 0, 0, 0, 0, 0, sBase100, sBase100, -1, 0.7f, -1));


        /// btnSave
        HamyarButton btnSave = new HamyarButton(activity, this, Dimen.s26, Dimen.s30, Colors.greenDark, false);
        int sBase45 = Dimen.s45;
        btnSave.setUpImage(sBase45, Dimen.s65, Colors.white);
        btnSave.setText("شروع برنامه\u200cریزی", sBase45, Colors.white, AppLoader.mediumTypeface, false);
        parent.addView(btnSave, Param.consParam(0, Dimen.s155, -1, 0, 0, 0, -1, Dimen.s65, Dimen.s65, sBase41));


        return parent;
    }

    @Override
    public void onClick(View v) {

        // v is not inspected, so any click delivered here pushes a new ParentQuestionFragment.
        // null, 0 and the exit animation resource are forwarded unchanged to pushFragment.
        activity.pushFragment(new ParentQuestionFragment(), null, 0, R.anim.translate_right_exit);

    }
}
