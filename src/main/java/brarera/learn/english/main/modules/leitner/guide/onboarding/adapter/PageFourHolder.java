package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

/**
 * Builds, entirely in code, an onboarding page with a card that explains the next step and shows a
 * sample flashcard. The constructor styles the root, adds the same gradient side panel as
 * PageFiveHolder, and then adds the card. createWhatNextCard adds an icon, a title and
 * description, and the sample card from createLeitnerCard. Once the sample card has a measured
 * size, it adds a translucent bubble behind it. The context field must be set before any helper
 * runs, because each helper creates views from it.
 */
class PageFourHolder extends RecyclerView.ViewHolder {


    private final Context context;

    public PageFourHolder(@NonNull ConstraintLayout root) {
        super(root);

        context = root.getContext();
        root.setBackground(Background.createRoundBackground(AppColors.surfaceYellowBackground(), Size.af(32)));

        root.addView(createBackgroundPanel(), new ConstraintParams(Size.getWidthScreen() * 85 / 100, 0).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT));

        // The card is centred, with a width of 0 narrowed by Size.af(24) margins on each side and
        // a fixed height of Size.af(558).
        root.addView(createWhatNextCard(), new ConstraintParams(0, Size.af(558)).gravity(Gravity.CENTER).margin(Size.af(24), 0, Size.af(24), 0));
    }

    private View createBackgroundPanel() {
        View sheet = new View(context);
        sheet.setBackground(Background.createRoundGradientBackground(
                new int[]{AppColors.custom("#FAC86D", "#3E3628"), AppColors.custom("#F6BB54", "#3D3425")},
                new float[]{0f, 1f},
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                Size.af(30), 0, Size.af(30)));
        return sheet;
    }

    /**
     * Three of the four corner arguments are Size.af(30000), far more than any view size, and one
     * is 0, so the rounding differs between corners.
     */
    private View createBubbleBackground() {
        View sheet = new View(context);
        sheet.setBackground(Background.createRoundGradientBackground(
                new int[]{AppColors.custom("#FFDE9E", "#946F2E"), AppColors.custom("#FFF6E6", "#413624")},
                new float[]{0f, 1f},
                GradientDrawable.Orientation.TOP_BOTTOM,
                Size.af(30000),
                Size.af(30000),
                Size.af(30000),
                0));
        return sheet;
    }

    /**
     * The sample card has no id of its own here. The caller assigns one after creating it.
     */
    private ConstraintLayout createLeitnerCard() {
        ConstraintLayout card = new ConstraintLayout(context);
        card.setBackground(Background.createRoundBackground(AppColors.surfacePrimaryDark(), Size.af(20)));
        TextView cardTitleTv = new TextView(context);
        cardTitleTv.setId(View.generateViewId());
        cardTitleTv.setText(Texts.leitnerOnboardingSampleWordAppleMeaning());
        cardTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(36));
        cardTitleTv.setTypeface(Font.getIran700());
        cardTitleTv.setTextColor(AppColors.textWhite());
        card.addView(cardTitleTv, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT).gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).margin(0, Size.af(60), 0, 0));

        ImageView flipIv = new ImageView(context);
        flipIv.setImageResource(R.drawable.ic_flip_leitner_on_meaning_light);
        // The flip icon is constrained below the title and also given bottom and centre gravity.
        card.addView(flipIv, new ConstraintParams(Size.af(44), Size.af(44))
                .topToBottom(cardTitleTv.getId())
                .gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return card;
    }

    private ConstraintLayout createWhatNextCard() {
        ConstraintLayout card = new ConstraintLayout(context);
        card.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), Size.af(24)));

        ImageView whatNextIc = new ImageView(context);
        whatNextIc.setId(View.generateViewId());
        whatNextIc.setImageResource(R.drawable.ic_what_next);
        card.addView(whatNextIc, new ConstraintParams(
                Size.af(48),
                Size.af(48))
                .gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(0, Size.af(24), Size.af(24), 0));

        SpannableStringBuilder contentText = new SpanBuilder()
                .append(Texts.leitnerOnboardingWhatNextTitle())
                .textStyle(Font.getIran700(), Size.af(25), AppColors.textStrong())
                .newLine(Size.af(12), Size.af(25), Size.af(16))
                .append(Texts.leitnerOnboardingWhatNextDescription())
                .textStyle(Font.getIran500(), Size.af(16), AppColors.textNormal())
                .build();

        TextView contextTv = new TextView(context);
        contextTv.setId(View.generateViewId());
        contextTv.setText(contentText);
        contextTv.setGravity(Gravity.RIGHT);
        // A width of 0 stretches the text from the parent's left edge to the icon's right edge,
        // with a Size.af(24) left inset. The -2 height is WRAP_CONTENT.
        card.addView(contextTv, new ConstraintParams(0, -2)
                .topToBottom(whatNextIc.getId())
                .rightToRight(whatNextIc.getId())
                .leftToLeft(PARENT_ID)
                .margin(Size.af(24), Size.af(12), 0, 0));


        ConstraintLayout leitnerCard = createLeitnerCard();
        // The bubble is added later to the same parent, so it would draw over the card. The raised
        // Z keeps the card in front.
        leitnerCard.setTranslationZ(1f);
        // The id is required before post runs, because the bubble's four constraints refer to it.
        leitnerCard.setId(View.generateViewId());
        card.addView(leitnerCard, new ConstraintParams(
                Size.af(197),
                Size.af(266))
                .gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .margin(0, 0, 0, Size.af(24)));

        // The bubble is sized from the card, so it is added once the card has been laid out
        leitnerCard.post(() -> {
            View cardBehind = createBubbleBackground();
            cardBehind.setAlpha(0.5f);
            // The bubble is Size.af(60) wider and Size.af(6) taller than the measured card.
            // Because all four of its edges are constrained to the card, it is centred and the
            // extra splits evenly: half of Size.af(60) on each side, and half of Size.af(6) above
            // and below.
            int width = leitnerCard.getWidth() + Size.af(60);
            int height = leitnerCard.getHeight() + Size.af(6);
            // Alpha 0.5, set just above, lets the card and the background show through the bubble.
            card.addView(cardBehind, new ConstraintParams(width, height).topToTop(leitnerCard.getId())
                    .leftToLeft(leitnerCard.getId())
                    .rightToRight(leitnerCard.getId())
                    .bottomToBottom(leitnerCard.getId()));

        });

        return card;
    }
}
