/*
 * Builds another onboarding page's views in code inside the given ConstraintLayout, which
 * RecyclerView then holds. The constructor lays down a rounded yellow card and a flat background
 * panel over its right part. On top of these it adds a vertical LinearLayout with two white cards.
 * The memory card has an icon and a title-plus-description. The result card has an icon, a title
 * and a gradient tips box. Each helper uses the context field, so that field is set first. All
 * sizes go through Size.scaleToScreen.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

class PageSevenHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the container so that every child shares its context. The helper methods read it,
     * so it must be set before they are called.
     */
    private final Context context;

    public PageSevenHolder(ConstraintLayout container) {
        super(container);

        // This comes before every create call, since those helpers build their views with this
        // context.
        context = container.getContext();

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceYellowBackground(),
                Size.scaleToScreen(32))
        );

        //--------------------------------
        // Background Panel
        //--------------------------------

        View backgroundPanel = createBackgroundPanel();
        // 85 percent of the screen width, computed in int math with multiplication first (1080 *
        // 85 / 100 = 918). Height 0 leaves the height to the constraints, and the 100-unit bottom
        // margin keeps the panel clear of the card's lower part.
        container.addView(backgroundPanel, new ConstraintParams(
                /*width */ Size.getWidthScreen() * 85 / 100, /*height*/ 0
        ).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                .margin(
                        /* left   */ 0,
                        /* top    */ 0,
                        /* right  */ 0,
                        /* bottom */ Size.scaleToScreen(100))
        );

        //--------------------------------
        // Content
        //--------------------------------

        LinearLayout contentContainer = new LinearLayout(context);
        // Vertical orientation stacks the memory card above the result card in the order they are
        // added.
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Width 0 spans between the 24-unit side margins. The fixed 558-unit height is what the
        // two WRAP_CONTENT cards have to fit in.
        container.addView(contentContainer, new ConstraintParams(
                /* width  */ 0,
                /* height */ Size.scaleToScreen(558))
                .gravity(Gravity.CENTER)
                .margin(Size.scaleToScreen(24),
                        0,
                        Size.scaleToScreen(24),
                        0
                )
        );

        View memory = createMemoryCard();
        memory.setId(View.generateViewId());
        contentContainer.addView(memory, new LinearParams(
                /* width  */ ViewGroup.LayoutParams.MATCH_PARENT,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).margin(Size.scaleToScreen(24),
                0,
                Size.scaleToScreen(24),
                0
        ));

        View resultResultCard = createResultCard();
        contentContainer.addView(resultResultCard, new LinearParams(
                /* width  */ ViewGroup.LayoutParams.MATCH_PARENT,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).margin(Size.scaleToScreen(24),
                Size.scaleToScreen(24),
                Size.scaleToScreen(24),
                0)
        );
    }

    /**
     * Both gradient stops use colorYellowGrEnd, so the panel draws as one flat colour. The last
     * four scaled numbers set its rounding, and the 500 value gives one corner a very large
     * radius.
     */
    private View createBackgroundPanel() {
        View view = new View(context);
        view.setBackground(Background.createRoundGradientBackground(
                new int[]{
                        AppColors.colorYellowGrEnd(),
                        AppColors.colorYellowGrEnd(),
                },
                new float[]{0, 1},
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                Size.scaleToScreen(32),
                Size.scaleToScreen(20),
                Size.scaleToScreen(500))
        );
        return view;
    }

    /**
     * Returns a white rounded card with an icon at the top right and a two-part text below it. The
     * text is a bold 25-unit title, a spacer, then a 16-unit description in the normal text
     * colour.
     */
    private ConstraintLayout createMemoryCard() {

        ConstraintLayout container = new ConstraintLayout(context);

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceOnBackground(),
                Size.scaleToScreen(24))
        );

        // Icon
        ImageView icon = new ImageView(context);
        // The description is constrained to this id through topToBottom and rightToRight.
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_memory);

        container.addView(icon, new ConstraintParams(
                Size.scaleToScreen(44),
                Size.scaleToScreen(44)
        ).gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(0,
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        0
                )
        );

        // Description
        SpannableStringBuilder description = new SpanBuilder()
                .append(Texts.leitnerOnboardingMemoryTitle())
                .textStyle(
                        Font.getIran700(),
                        Size.scaleToScreen(25),
                        AppColors.textStrong()
                )
                .newLine(
                        Size.scaleToScreen(10),
                        Size.scaleToScreen(25),
                        Size.scaleToScreen(16)
                )
                .append(Texts.leitnerOnboardingMemoryDescription())
                .textStyle(
                        Font.getIran500(),
                        Size.scaleToScreen(16),
                        AppColors.textNormal()
                )
                .build();
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setGravity(Gravity.RIGHT);

        // Width 0 stretches the text from the parent's left edge, plus 24 units, to the icon's
        // right edge. Its text then lines up under the icon in this right-aligned layout.
        // bottomToBottom to the parent with a 28-unit margin lets the card's height follow the
        // text.
        container.addView(descriptionView, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(icon.getId())
                .rightToRight(icon.getId())
                .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                .margin(
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(12),
                        0,
                        Size.scaleToScreen(28)
                )
        );

        return container;
    }

    /**
     * Returns a white card with an icon, a title under it, and below that a centred tips box. The
     * tips box has a two-stop gradient and holds two lines joined by a newLine spacer.
     */
    private ConstraintLayout createResultCard() {

        ConstraintLayout container = new ConstraintLayout(context);

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceOnBackground(),
                Size.scaleToScreen(24))
        );

        // Icon
        ImageView icon = new ImageView(context);
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_result);

        container.addView(icon, new ConstraintParams(
                /*width*/ Size.scaleToScreen(44),
                /*height*/Size.scaleToScreen(44)
        ).gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(0,
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        0
                )
        );

        // Title
        SpannableStringBuilder description = new SpanBuilder()
                .append(Texts.leitnerOnboardingResultTitle())
                .textStyle(
                        Font.getIran700(),
                        Size.scaleToScreen(25),
                        AppColors.textStrong()
                )
                .build();
        TextView descriptionView = new TextView(context);
        // The tips view is anchored under this view, so unlike the memory card's description this
        // one needs an id.
        descriptionView.setId(View.generateViewId());
        descriptionView.setText(description);
        descriptionView.setGravity(Gravity.RIGHT);

        container.addView(descriptionView, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(icon.getId())
                .rightToRight(icon.getId())
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                .margin(
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(12),
                        0,
                        0
                )
        );

        // Tips
        SpannableStringBuilder tipsText = new SpanBuilder()
                .append(Texts.leitnerOnboardingResultDescriptionPart1())
                .newLine(
                        Size.scaleToScreen(8),
                        Size.scaleToScreen(16),
                        Size.scaleToScreen(16)
                )
                .append(Texts.leitnerOnboardingResultDescriptionPart2())
                .build();
        TextView tipsView = new TextView(context);
        // The text size is already a scaled pixel value, so the PX unit stops it from being scaled
        // again.
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(18));
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTypeface(Font.getIran700());
        tipsView.setTextColor(AppColors.textStrong());
        tipsView.setText(tipsText);
        tipsView.setBackground(Background.createRoundGradientBackground(
                new int[]{
                        AppColors.custom("#8CE1C2", "#218F60"),
                        AppColors.custom("#F4FDFA", "#202F29"),
                },
                new float[]{0, 1},
                GradientDrawable.Orientation.TOP_BOTTOM,
                Size.scaleToScreen(18))
        );

        tipsView.setPadding(
                Size.scaleToScreen(10),
                Size.scaleToScreen(12),
                Size.scaleToScreen(10),
                Size.scaleToScreen(12)
        );

        // Width 0 fills between the 20-unit side margins. The 24-unit bottom margin is what gives
        // the card its space below the tips.
        container.addView(tipsView, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(descriptionView.getId())
                .gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .margin(
                        Size.scaleToScreen(20),
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(20),
                        Size.scaleToScreen(24)
                )
        );

        return container;
    }
}
