/*
 * Shows one multiple-choice question: a header image, an animated image over it, the question text
 * and four stacked choice buttons. setQuestion and setHeader, and optionally setFadeTrue, must run
 * before the view is built, because onViewFragmentCreate reads the fields they set. Tapping a
 * choice highlights it green and clears the previous highlight. It also enables the parent
 * question fragment's next step and stores the choice text in shared preferences, using the
 * question text as the key. When the view is built, a stored choice is highlighted again.
 */
package brarera.learn.english.fragment.main.studyPlan.question;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class TestChooseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Id of the highlighted choice, where 0 means none; choice ids run from 3 to 6.
     */
    private int lastClickedView;
    private ParentQuestionFragment parentQuestionFragment;
    private String question;
    private String chooseA;
    private String chooseB;
    private String chooseC;
    private String chooseD;
    private int headerImage;
    private int movableImage;
    private float movableImageX;
    private float movableImageY;
    private boolean fade;

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.white);
        // The enclosing fragment must be a ParentQuestionFragment, or this cast throws a
        // ClassCastException.
        parentQuestionFragment = ((ParentQuestionFragment) getParentFragment());

        String test_chooseA = AppLoader.sharedPreferences.getString(question, "");

        ImageView imgHeader = new ImageView(activity);
        imgHeader.setId(20);
        imgHeader.setImageResource(headerImage);
        imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgHeader, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, -1, -1, -1, -1, -1, (int) (AppLoader.heightScreen * 0.4F), -1.0F, -1.0F));
        HamyarAnimation.translateXAndAlphaAnimation(imgHeader, Dimen.s100, 0, 0, 1, 300);

        ImageView imgMovable = new ImageView(activity);
        imgMovable.setImageResource(movableImage);
        // The moving image is anchored to the header on all four sides, and the stored Y and X
        // values are passed along with those anchors.
        parent.addView(imgMovable, Param.consParam(Dimen.s400, Dimen.s400, imgHeader.getId(), imgHeader.getId(), imgHeader.getId(), imgHeader.getId(), movableImageY, movableImageX));

        if (fade)
            imgMovable.startAnimation(HamyarAnimation.fadeInFadeOut());
        else {
            HamyarAnimation.scaleVisible(imgMovable, 400);
            // The delay equals the 400 given to scaleVisible, so the vertical motion begins after
            // the scale-in.
            AppLoader.handlerCompile.postDelayed(() -> animateTranslateY(imgMovable), 400);
        }

        final  TextView txt_question = new TextView(activity);
        txt_question.setId(10);
        txt_question.setText(question);
        txt_question.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txt_question.setTextColor(Colors.black);
        txt_question.setTypeface(AppLoader.regularTypeface);
        parent.addView(txt_question, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, -imgHeader.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(txt_question, Dimen.s30, 0, 0, 1, 300);

        String[] chooses = {chooseA, chooseB, chooseC, chooseD};
        // Choice ids are 3 to 6, so chooses[i - 3] maps them to A through D. The first choice
        // hangs below the question (id 10), and each later one hangs below the previous choice.
        for (int i = 3; i < 7; i++) {
            final TextView txt_chooseA = new TextView(activity);
            txt_chooseA.setId(i);
            txt_chooseA.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            txt_chooseA.setText(chooses[i - 3]);
            txt_chooseA.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txt_chooseA.setTextColor(Colors.gray900);
            txt_chooseA.setGravity(Gravity.CENTER);
            txt_chooseA.setOnClickListener(this);
            txt_chooseA.setTypeface(AppLoader.regularTypeface);
            parent.addView(txt_chooseA, Param.consParam(0, Dimen.s120, -(i == 3 ? txt_question.getId() : i - 1), 0, 0, -1, i == 3 ? Dimen.s50 : Dimen.s35, Dimen.s155, Dimen.s155, -1));
            HamyarAnimation.translateXAndAlphaAnimation(txt_chooseA, Dimen.s30, 0, 0, 1, 300);
            // A stored answer equal to this choice's text re-highlights it; clicked() then calls
            // enableNext and writes the same value back.
            if (test_chooseA.equals(chooses[i - 3])) clicked(txt_chooseA);

        }
        return parent;
    }

    private void clicked(View v) {
        parentQuestionFragment.enableNext();

        // Resets the previous choice to grey. Tapping the same choice twice resets it and then
        // highlights it again just below.
        if (lastClickedView != 0) {
            TextView last = parent.findViewById(lastClickedView);
            last.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            last.setTextColor(Colors.gray900);
        }

        TextView newView = ((TextView) v);
        newView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark));
        newView.setTextColor(Colors.white);

        AppLoader.editor.putString(question, newView.getText().toString()).apply();

        lastClickedView = v.getId();
    }

    @Override
    public void onClick(View view) {
        clicked(view);
    }


    public void setFadeTrue() {
        fade = true;
    }


    public void setHeader(int headerImag, int movableImag, float movableimageX, float movableimageY) {
        headerImage = headerImag;
        movableImage = movableImag;
        movableImageX = movableimageX;
        movableImageY = movableimageY;
    }

    public void setQuestion(String q, String a, String b, String c, String d) {
        question = q;
        chooseA = a;
        chooseB = b;
        chooseC = c;
        chooseD = d;

        // Clears any earlier stored answer for this question text, so a newly set question starts
        // with no choice highlighted.
        AppLoader.editor.putString(q, "").apply();
    }

    /**
     * Starts HamyarAnimation's Y translation from 0 to Dimen.s30, with 1200 as the duration
     * argument.
     */
    public static void animateTranslateY(ImageView iamge) {
        iamge.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s30, 1200));
    }


}
