/*
 * Builds one configurable intro page: two gradient circles with an image between them and a
 * caption below. The caller first stores the circle geometry with setUpCircle and the image, its
 * size and the caption with setUpImageAndImage. onViewFragmentCreate reads those fields later, so
 * both setters must run before the view is created, or the fields stay at 0 and null. Views are
 * added in the order back circle, image, front circle, caption, and later children draw over
 * earlier ones.
 */
package brarera.learn.english.fragment.intro;

import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.BaseView;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class CircleIntroSlider extends BaseFragment {

    /**
     * These are the circle sizes, top margins and biases stored by setUpCircle. Each size is
     * doubled to get the circle's side.
     */
    private int backCircleSize, uppermostCircleSize, backCircleMargin, uppermostCircleMargin;
    private float backCircleBias, uppermostCircleBias;
    /**
     * image is a drawable resource id; width, height and marginTop place it. All four are set by
     * setUpImageAndImage.
     */
    private int image, width, height, marginTop;
    private Spanned text;

    @Override
    public ViewGroup onViewFragmentCreate() {
        // Both circles share these two colours, paired by index with the positions 0.4 and 1.
        final int[] background = new int[]{Colors.greenSite, Colors.whiteGreen};
        final float[] backgroundPercent = new float[]{0.4f, 1f};

        parent.setBackgroundColor(Colors.whiteLow);

        BaseView backCircle = new BaseView(activity);
        // Both circles get a 2000 ms Y animation with the endpoints swapped: 40f to 0f here, and
        // 0f to 40f for the front circle.
        backCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(40f, 0f, 2000));
        backCircle.setGradient(background, backgroundPercent, backCircleSize, 3, false);
        // Each side is size << 1, twice the value given to setGradient. The first intro page
        // passes Dimen.s240, so its back circle is 2 × s240 on each side.
        backCircle.commit(parent, Param.consParam(backCircleSize << 1, backCircleSize << 1, 0, 0, 0, -1, backCircleMargin, -1, -1, -1, -1f, backCircleBias));

        ImageView imageView = new ImageView(activity);
        // The resource id comes from setUpImageAndImage; if that was never called it is still 0.
        imageView.setImageResource(image);
        parent.addView(imageView, Param.consParam(width, height, 0, 0, 0, -1, marginTop, -1, -1, -1));

        // This circle is added after the image, so it draws in front of it.
        BaseView uppermostCircle = new BaseView(activity);
        uppermostCircle.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(0f, 40f, 2000));
        uppermostCircle.setGradient(background, backgroundPercent, uppermostCircleSize, 3, false);
        uppermostCircle.commit(parent, Param.consParam(uppermostCircleSize << 1, uppermostCircleSize << 1, 0, 0, 0, -1, uppermostCircleMargin, -1, -1, -1, -1f, uppermostCircleBias));

        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Colors.gray800);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        textView.setLineSpacing(Dimen.s10, 1.0f);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(AppLoader.regularTypeface);

        parent.addView(textView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Dimen.s100, Dimen.s100, -1, 0.7f, -1f));

        return parent;
    }

    /**
     * Only stores values. Nothing reads them until onViewFragmentCreate, so calling this after the
     * view exists does not change it.
     */
    public void setUpCircle(int backCircleSize, int uppermostCircleSize, int backCircleMargin, int uppermostCircleMargin, float backCircleBias, float uppermostCircleBias) {
        this.backCircleSize = backCircleSize;
        this.uppermostCircleSize = uppermostCircleSize;

        this.backCircleMargin = backCircleMargin;
        this.uppermostCircleMargin = uppermostCircleMargin;

        this.backCircleBias = backCircleBias;
        this.uppermostCircleBias = uppermostCircleBias;
    }

    /**
     * The caption is passed to setText as given, so a Spanned from Html.fromHtml keeps its bold
     * and size styling.
     */
    public void setUpImageAndImage(int image, int width, int height, int marginTop, Spanned text) {
        this.image = image;

        this.width = width;
        this.height = height;

        this.marginTop = marginTop;

        this.text = text;
    }
}
