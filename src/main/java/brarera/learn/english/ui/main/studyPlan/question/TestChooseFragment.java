/*
 * Shows one multiple-choice question page: a header banner with an animated icon, the question
 * text, and four option buttons stacked below it. The host configures it with setHeader,
 * setQuestion and optionally setFadeTrue before it is shown. Choosing an option highlights it,
 * saves its text under the page's preference key, and enables the parent's next button. When the
 * view is rebuilt, the saved answer is matched against the options and re-selected.
 */
package brarera.learn.english.ui.main.studyPlan.question;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.utils.Utils;

public class TestChooseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Preference key for this page's answer, set by setQuestion and read back in
     * onViewFragmentCreate.
     */
    private String shKey;
    private String question;
    private String chooseA;
    private String chooseB;
    private String chooseC;
    private String chooseD;
    private int headerImage;
    private int movableImage;
    private float movableImageX;
    private float movableImageY;
    /**
     * Id of the currently highlighted option. Option ids are 3 to 6, so 0 means nothing is chosen
     * yet.
     */
    private int lastClickedView;
    private boolean fade;
    /**
     * Resolved from getParentFragment when the view is built, so the page must be hosted as a
     * child of ParentQuestionFragment.
     */
    private ParentQuestionFragment parentQuestionFragment;

    /**
     * Starts the repeating vertical movement of the header icon, offset by Dimen.s30 with the 1200
     * argument.
     */
    private static void translateYAnimation(ImageView imageView) {
        Animation an = HamyarAnimation.alwaysTranslateYAnimation(0, Dimen.s30, 1200);
        imageView.startAnimation(an);
    }

    public static void startTranslateYAnimation(ImageView imageView) {
        translateYAnimation(imageView);
    }

    @Override
    public void onClick(View v) {
        clickChoose(v);
    }

    /**
     * Handles both real taps and the restore path in onViewFragmentCreate. Either way, next is
     * enabled and the choice is written back to preferences.
     */
    private void clickChoose(View v) {
        parentQuestionFragment.enableNext();
        // Returns the previously chosen option to the gray style, so at most one option stays
        // green.
        if (lastClickedView != 0) {
            TextView txtTemp = parent.findViewById(lastClickedView);
            txtTemp.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            txtTemp.setTextColor(Colors.gray900);
        }

        TextView txt = (TextView) v;
        txt.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.greenDark()));
        txt.setTextColor(Colors.white());
        // Options are shown with Persian digits, so the text is converted back to English digits
        // before it is stored.
        AppLoader.editor.putString(shKey, Utils.convertToEnglishNumbers(txt.getText().toString())).apply();
        lastClickedView = v.getId();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.white());
        parentQuestionFragment = (ParentQuestionFragment) getParentFragment();
        // Read before the options are built, so a matching option can be re-selected in the loop
        // below.
        String s = AppLoader.sharedPreferences.getString(shKey, "");

        ImageView imgHeader = new ImageView(activity);
        imgHeader.setId(20);
        imgHeader.setImageResource(headerImage);
        imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        // The header's height is fixed at 40% of AppLoader.heightScreen.
        parent.addView(imgHeader, Param.consParam(0, -2, 0, 0, 0, -1, -1, -1, -1, -1, -1, (int) (AppLoader.heightScreen * 0.40f), -1f, -1f));
        HamyarAnimation.translateXAndAlphaAnimation(imgHeader, Dimen.s100, 0, View.VISIBLE, 1, 300);

        ImageView imgTarget = new ImageView(activity);
        imgTarget.setImageResource(movableImage);
        parent.addView(imgTarget, Param.consParam(Dimen.s400, Dimen.s400, imgHeader.getId(), imgHeader.getId(), imgHeader.getId(), imgHeader.getId(), movableImageY, movableImageX));
        // Without fade, the icon first scales in; the handler delay uses the same 400 as
        // scaleVisible, so the bobbing starts once scaling is done.
        if (fade)
            imgTarget.startAnimation(HamyarAnimation.fadeInFadeOut());
        else {
            HamyarAnimation.scaleVisible(imgTarget, 400);
            AppLoader.handler.postDelayed(() -> translateYAnimation(imgTarget), 400);
        }

        TextView text = new TextView(activity);
        text.setId(10);
        text.setText(question);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        text.setTextColor(Colors.black);
        text.setTypeface(AppLoader.regularTypeface);
        parent.addView(text, Param.consParam(-2, -2, -imgHeader.getId(), 0, 0, -1, Dimen.s50, -1, -1, -1));
        HamyarAnimation.translateXAndAlphaAnimation(text, Dimen.s30, 0, View.VISIBLE, 1, 300);

        String[] chooses = new String[]{chooseA, chooseB, chooseC, chooseD};
        // Ids 3 to 6 map to chooses[0] to chooses[3], and they are the ids that clickChoose
        // records in lastClickedView.
        for (int i = 3; i < 7; i++) {
            TextView chooseText = new TextView(activity);
            chooseText.setId(i);
            chooseText.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray100));
            chooseText.setText(Utils.convertToPersianNumbers(chooses[i - 3]));
            chooseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            chooseText.setTextColor(Colors.gray900);
            chooseText.setGravity(Gravity.CENTER);
            chooseText.setOnClickListener(this);
            chooseText.setTypeface(AppLoader.regularTypeface);
            // The first option hangs below the question text with a larger margin, and each later
            // option hangs below the option with the previous id.
            parent.addView(chooseText, Param.consParam(0, Dimen.s120, -(i == 3 ? text.getId() : (i - 1)), 0, 0, -1, (i == 3 ? Dimen.s50 : Dimen.s35), Dimen.s155, Dimen.s155, -1));
            HamyarAnimation.translateXAndAlphaAnimation(chooseText, Dimen.s30, 0, View.VISIBLE, 1, 300);
            // Restores a saved answer by simulating a click, which also re-enables the parent's
            // next button.
            if (s.equals(chooses[i - 3]))
                clickChoose(chooseText);
        }

        return parent;
    }

    public void setFadeTrue() {
        this.fade = true;
    }

    public void setHeader(int image, int movableImage, float movableImageX, float movableImageY) {
        this.headerImage = image;
        this.movableImage = movableImage;
        this.movableImageX = movableImageX;
        this.movableImageY = movableImageY;
    }

    /**
     * Any earlier answer stored under shKey is cleared, so every newly configured page starts
     * unanswered.
     */
    public void setQuestion(String shKey, String question, String chooseA, String chooseB, String chooseC, String chooseD) {
        this.question = question;
        this.chooseA = chooseA;
        this.chooseB = chooseB;
        this.chooseC = chooseC;
        this.chooseD = chooseD;
        this.shKey = shKey;
        AppLoader.editor.putString(shKey, "").apply();
    }
}
