/*
 * Builds a fixed intro page with a sized ConstraintLayout that holds a bordered BaseView and five
 * skill icons, each animated by HamyarAnimation.circularRotateAnimation, and a styled caption
 * below it. Everything is created in onViewFragmentCreate and added to the inherited parent, which
 * is then returned. No fields are kept, so unlike CircleIntroSlider the page needs no setup call
 * before its view is built.
 */
package brarera.learn.english.fragment.intro;

import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.BaseView;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

/**
 * IntroFragment's setUpAdapter inserts this as the second of its four pages, with no
 * configuration.
 */
public class CarrouselIntroSlider extends BaseFragment {

    /**
     * Nothing happens when the page is hidden or shown; all views are built once in
     * onViewFragmentCreate.
     */
    @Override
    public void onHideChange(boolean hide) {
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);

        // The BaseView and the icons go into this inner Dimen.s850 square rather than into parent.
        // Only the caption is added to parent directly.
        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        parent.addView(constraintLayout, Param.consParam(Dimen.s850, Dimen.s850, 0, 0, 0, -1, Dimen.s180, -1, -1, -1));

        BaseView view = new BaseView(activity);
        view.setBorder(Dimen.s100, Colors.gray200, Dimen.s340, false);
        view.commit(constraintLayout, Param.consParam(Dimen.s560, Dimen.s560, 0, 0, 0, 0));

        // One params object is shared by all five icons, so they are all placed alike. Only the
        // last argument of each circularRotateAnimation call differs between them.
        ConstraintLayout.LayoutParams iconParam = Param.consParam(Dimen.s180, Dimen.s180, 0, 0, 0, 0, Dimen.s50, Dimen.s50, -1, -1, 0.45f, 0.44f);

        ImageView vocabIcon = new ImageView(activity);
        vocabIcon.setImageResource(R.drawable.ic_vocab_intro);
        constraintLayout.addView(vocabIcon, iconParam);
        // That last argument steps by 72 per icon (410, 482, 554, 626, 698), while parent and
        // Dimen.s260 stay the same for every call.
        HamyarAnimation.circularRotateAnimation(parent, vocabIcon, Dimen.s260, 410);

        ImageView grammarIcon = new ImageView(activity);
        grammarIcon.setImageResource(R.drawable.ic_grammar_intro);
        constraintLayout.addView(grammarIcon, iconParam);
        HamyarAnimation.circularRotateAnimation(parent, grammarIcon, Dimen.s260, 482);

        ImageView readingIcon = new ImageView(activity);
        readingIcon.setImageResource(R.drawable.ic_reading_intro);
        constraintLayout.addView(readingIcon, iconParam);
        HamyarAnimation.circularRotateAnimation(parent, readingIcon, Dimen.s260, 554);

        ImageView listeningIcon = new ImageView(activity);
        listeningIcon.setImageResource(R.drawable.ic_listening_intro);
        constraintLayout.addView(listeningIcon, iconParam);
        HamyarAnimation.circularRotateAnimation(parent, listeningIcon, Dimen.s260, 626);

        ImageView sparkingIcon = new ImageView(activity);
        sparkingIcon.setImageResource(R.drawable.ic_speaking_intro);
        constraintLayout.addView(sparkingIcon, iconParam);
        HamyarAnimation.circularRotateAnimation(parent, sparkingIcon, Dimen.s260, 698);

        TextView textView = new TextView(activity);
        // Html.fromHtml turns the bold and big markup and the <br> into a styled Spanned with a
        // line break. The text itself is kept as Unicode escapes.
        textView.setText(Html.fromHtml("<b><big>\u06f5 \u0645\u0647\u0627\u0631\u062a \u062f\u0631 \u06cc\u06a9 \u0628\u0631\u0646\u0627\u0645\u0647</b></big><br>\u062a\u0645\u0627\u0645 \u0645\u0647\u0627\u0631\u062a \u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0628\u0631\u0627\u06cc \u0645\u0633\u0644\u0637 \u0634\u062f\u0646 \u0628\u0647 \u0632\u0628\u0627\u0646 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc \u0646\u06cc\u0627\u0632 \u062f\u0627\u0631\u06cc \u0627\u06cc\u0646\u062c\u0627 \u0622\u0645\u0648\u0632\u0634 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647."));
        textView.setTextColor(Colors.gray800);
        // COMPLEX_UNIT_PX makes Dimen.s41 a raw pixel size, so the user's font scale is not
        // applied on top of it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        // Adds Dimen.s10 pixels between lines and keeps the multiplier at 1.
        textView.setLineSpacing(Dimen.s10, 1.0f);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setTypeface(AppLoader.regularTypeface);

        // A width of 0 means match-constraint in ConstraintLayout, so the caption's width follows
        // the constraints that consParam sets. CircleIntroSlider uses exactly the same parameters
        // for its caption.
        parent.addView(textView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 0, Dimen.s100, Dimen.s100, -1, 0.7f, -1f));

        return parent;
    }
}
