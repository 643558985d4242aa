/*
 * Shows a static banner with two proof items side by side: satisfaction and downloads. Each item
 * is an icon with a title and a subtitle. The background drawable is clipped to 16-unit rounded
 * corners. The items have zero width and each is constrained against the other, so they divide the
 * row between them. The view has no state or listeners and does nothing after construction.
 */
package brarera.learn.english.main.modules.checkout.component.socialProofView;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.RoundOutline;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;

/**
 * Lint's ViewConstructor check is silenced because the view only has a Context constructor, with
 * no AttributeSet variant for XML inflation.
 */
@SuppressLint("ViewConstructor")
public final class SocialProofView extends ConstraintLayout {

    public SocialProofView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.social_proof_background);
        RoundOutline.clip(this, Size.scaleToScreen(16), false);

        LinearLayout llSatisfaction = createProofItem(R.drawable.ic_social_proof_heart, Texts.socialProofSatisfactionTitle(), Texts.socialProofSatisfactionSubtitle());
        // Both ids are generated before either view is added, because each item's constraints
        // refer to the other's id.
        llSatisfaction.setId(View.generateViewId());
        // The satisfaction item keeps 16 units of right padding, while the downloads item keeps 8.
        llSatisfaction.setPadding(0, 0, Size.scaleToScreen(16), 0);

        LinearLayout llDownloads = createProofItem(R.drawable.ic_social_proof_download, Texts.socialProofDownloadsTitle(), Texts.socialProofDownloadsSubtitle());
        llDownloads.setId(View.generateViewId());
        llDownloads.setPadding(0, 0, Size.scaleToScreen(8), 0);

        // Satisfaction is anchored toward the right and its left edge is constrained to the
        // downloads item. Downloads mirrors this toward the left. With width 0, each item fills
        // the space its constraints leave it.
        addView(llSatisfaction, new ConstraintParams(0, WRAP_CONTENT)
                .gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .leftToRight(llDownloads.getId())
        );
        addView(llDownloads, new ConstraintParams(0, WRAP_CONTENT)
                .gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
                .rightToLeft(llSatisfaction.getId())
        );
    }

    /**
     * Builds one RTL row: the 48-unit icon is added first, so it sits at the right, and the
     * title/subtitle column sits to its left. Everything is right-aligned and vertically centred.
     */
    private LinearLayout createProofItem(int iconId, String title, String subtitle) {
        LinearLayout llProof = new LinearLayout(getContext());
        llProof.setOrientation(LinearLayout.HORIZONTAL);
        llProof.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        llProof.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // image
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconId);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int imgSize = Size.scaleToScreen(48);
        llProof.addView(imageView, new LinearParams(imgSize, imgSize));

        // Text
        LinearLayout llDetail = new LinearLayout(getContext());
        llDetail.setOrientation(LinearLayout.VERTICAL);

        // One unit of top and bottom padding sits inside the 48-unit column.
        llDetail.setPadding(0, Size.scaleToScreen(1), 0, Size.scaleToScreen(1));
        // The title has height 0 and weight 1, so it takes whatever height the wrap-content
        // subtitle leaves. This pushes the subtitle to the bottom of the column.
        llDetail.addView(createText(title, Font.getIran700(), Size.scaleToScreen(14)), new LinearParams(WRAP_CONTENT, 0, 1f).gravity(Gravity.RIGHT));
        llDetail.addView(createText(subtitle, Font.getIran400(), Size.scaleToScreen(12)), new LinearParams(WRAP_CONTENT, WRAP_CONTENT).gravity(Gravity.RIGHT));

        int leftPadding = Size.scaleToScreen(8);
        int proofHeight = Size.scaleToScreen(48);
        // The column matches the 48-unit icon height. Its 8-unit right margin (held in the
        // variable named leftPadding) separates the text from the icon on its right.
        llProof.addView(llDetail, new LinearParams(WRAP_CONTENT, proofHeight)
                .marginRight(leftPadding)
        );

        return llProof;
    }

    /**
     * Font padding is turned off so both lines fit the fixed 48-unit column. The size is set in
     * pixels because callers pass values already scaled with Size.scaleToScreen.
     */
    private TextView createText(String text, Typeface typeface, int textSize) {
        TextView textView = new TextView(getContext());
        textView.setIncludeFontPadding(false);

        textView.setTypeface(typeface);
        textView.setTextSize(COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(AppColors.textWhite());
        textView.setText(text);
        return textView;
    }

}
