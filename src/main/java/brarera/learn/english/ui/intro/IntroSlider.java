/*
 * Builds one intro slide from values fixed in the constructor. onViewFragmentCreate colors the
 * inherited parent, adds an image view and then an HTML-formatted description text view to it, and
 * returns that parent.
 */
package brarera.learn.english.ui.intro;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class IntroSlider extends BaseFragment {


    /**
     * All five fields are final and set only in the constructor, so a slide's content cannot
     * change after it is built. image is a drawable resource id, and width, height and marginTop
     * are passed straight into the image's layout params.
     */
    private final int image, width, height, marginTop;
    private final String text;

    public IntroSlider(int image, int width, int height, int marginTop, String text) {
        this.image = image;
        this.width = width;
        this.height = height;
        this.marginTop = marginTop;
        this.text = text;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        parent.setBackgroundColor(HamyarColors.firstBackground);

        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(image);
        parent.addView(imageView, Param.consParam(width, height, 0, 0, 0,
                -1, marginTop,-1 , -1, -1));

        final TextView tvDesc = new TextView(activity);
        // The text is parsed as HTML, so any tags in it are rendered as styling rather than shown
        // as literal characters.
        tvDesc.setText(Html.fromHtml(text));
        tvDesc.setTextColor(HamyarColors.introDescription);
        // The size is given in raw pixels, so Dimen.fontSize16 must already be scaled for
        // the screen.
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.fontSize16);
        tvDesc.setLineSpacing(Theme.getAf(10), 1.0f);
        // Gravity.CENTER_HORIZONTAL combined with TOP centres each line across the width and keeps
        // the text at the top of its box.
        tvDesc.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        tvDesc.setTypeface(AppLoader.mediumTypeface);
        parent.addView(tvDesc, Param.consParam(0, -2,
                0, 0, 0,
                0, -1, Theme.getAf(100), Theme.getAf(100), -1,
                0.65f, -1f));

        return parent;
    }

}
