/*
 * Builds one onboarding page entirely in code as a RecyclerView holder, with no bind step: the
 * layout is fixed once the constructor finishes. The constructor styles the ConstraintLayout root
 * passed in, then adds a side gradient panel and a centered card. That card comes from
 * createCycleCard, which stacks an icon, a multi-style description, a mock flash card from
 * createLeitnerCard, and four sample-word bubbles. Each bubble is constrained to the mock card's
 * generated id. Every builder reads the context field, so it has to be assigned before any of them
 * runs.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

class PageThreeHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the root view and shared by every builder method to create child views.
     */
    private final Context context;

    public PageThreeHolder(@NonNull ConstraintLayout view) {
        super(view);
        // Must stay the first statement after super, since the addView calls below invoke builders
        // that dereference context.
        context=view.getContext();

        // The panel added next is 85 percent of screen width, computed multiply-first so integer
        // division keeps precision: a 1080 px screen gives 1080*85 = 91800, then /100 = 918 px.
        view.setBackground(Background.createRoundBackground(AppColors.surfaceYellowBackground(),Size.af(32)));
        // Height 0 lets the constraints stretch the panel vertically
        view.addView(createBackgroundPanel(),new ConstraintParams((Size.getWidthScreen()*85)/100,0)
                .gravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT));

        // Width 0 lets the card span the root between the 17 side margins, while its height is
        // fixed.
        view.addView(createCycleCard(), new ConstraintParams(0,Size.af(600))
                .gravity(Gravity.CENTER)
                .margin(Size.af(17),0,Size.af(17),0));
    }

    /**
     * Top-to-bottom two-stop gradient bubble whose fourth corner radius is 0, leaving one square
     * corner while the other three stay round.
     */
    private TextView createAppleBubble() {
        TextView appleBubble=new TextView(context);
        appleBubble.setBackground(Background.createRoundGradientBackground(new int[]{AppColors.custom("#B9EEDB","#206D4C"),AppColors.custom("#F4FDFA","#202B26")},
                new float[]{0.0f,1.0f}, GradientDrawable.Orientation.TOP_BOTTOM, Size.af(100)
                ,Size.af(100)
                ,Size.af(100)
                ,0));
        appleBubble.setTextColor(AppColors.textStrong());
        appleBubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));
        appleBubble.setGravity(Gravity.CENTER);
        appleBubble.setTypeface(Font.getIran700());
        appleBubble.setText(Texts.leitnerOnboardingSampleQuestionApple());
        return appleBubble;
    }

    /**
     * Plain view with a vertical two-stop gradient; only the second and fourth corner radii are
     * rounded, the first and third are 0.
     */
    private View createBackgroundPanel() {
        View yellowBackground =new View(context);
        int[] backgroundColor = new int[]{AppColors.custom("#FAC86D", "#3E3628"), AppColors.custom("#F6BB54", "#3D3425")};
        yellowBackground.setBackground(Background.createRoundGradientBackground(
                backgroundColor, new float[]{0.0f, 1.0f}
                , GradientDrawable.Orientation.TOP_BOTTOM
                , 0, Size.af(30), 0, Size.af(30)
        ));
        return yellowBackground;
    }

    /**
     * Layers two full-size children in a FrameLayout: a rounded surface inset 7 on each side and,
     * above it, a ConstraintLayout that is not inset. Content can therefore reach slightly past
     * the surface's visible edge.
     */
    private FrameLayout createCycleCard() {
        FrameLayout card=new FrameLayout(context);

        View cardSurface = new View(context);
        cardSurface.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(),Size.af(24)));
        card.addView(cardSurface,new FrameParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)
                .margin(Size.af(7),0,Size.af(7),0));

        ConstraintLayout contentLayout=new ConstraintLayout(context);
        card.addView(contentLayout,new FrameParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        ImageView icon=new ImageView(context);
        // A generated id is required because the description below is constrained to this icon's
        // bottom and right edges.
        icon.setId(View.generateViewId());
        icon.setImageResource(Drawables.icLeitnerCycleLight());
        contentLayout.addView(icon, new ConstraintParams(Size.af(50), Size.af(48))
                .gravity(Gravity.RIGHT|Gravity.TOP)
                .margin(0,Size.af(24),Size.af(24),0));


        // Title and two description parts share one spanned text; each append is followed by the
        // textStyle that applies to it, and newLine separates the segments.
        SpannableStringBuilder description=new SpanBuilder()
                .append(Texts.leitnerOnboardingReviewCycleTitle())
                .textStyle(Font.getIran700(),Size.af(25),AppColors.textStrong())
                .newLine(Size.af(12),Size.af(25),Size.af(16))
                .append(Texts.leitnerOnboardingReviewCycleDescriptionPart1())
                .textStyle(Font.getIran500(),Size.af(16),AppColors.textNormal())
                .newLine(Size.af(12),Size.af(16),Size.af(16))
                .append(Texts.leitnerOnboardingReviewCycleDescriptionPart2())
                .textStyle(Font.getIran500(),Size.af(16),AppColors.textNormal())
                .build();

        TextView textView=new TextView(context);
        textView.setId(View.generateViewId());
        textView.setText(description);
        textView.setGravity(Gravity.RIGHT);
        // Width 0 with leftToLeft(0), where 0 is ConstraintLayout's parent id, stretches the text
        // from the parent's left edge to the icon's right edge, so both line up on the right.
        contentLayout.addView(textView, new ConstraintParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .topToBottom(icon.getId())
                .rightToRight(icon.getId())
                .leftToLeft(0)
                .margin(Size.af(24),Size.af(12),0,0));

        ConstraintLayout leitnerBoxCard=createLeitnerCard();
        // Needs an id because all four bubbles below are positioned relative to this card's edges.
        leitnerBoxCard.setId(View.generateViewId());
        contentLayout.addView(leitnerBoxCard, new ConstraintParams(Size.af(197),Size.af(266))
                .topToBottom(textView.getId())
                .gravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL)
                .margin(Size.af(120),Size.af(50),Size.af(120),Size.af(24)));

        // Sample question bubbles placed around the Leitner card
        View appleBubble=createAppleBubble();
        // Translation moves only the drawn position after layout, so constraints and neighbouring
        // views are unaffected; the apple bubble is lifted 20 above its top-aligned slot left of
        // the card.
        appleBubble.setTranslationY(-Size.af(20));
        contentLayout.addView(appleBubble, new ConstraintParams(Size.af(110),Size.af(116))
                .topToTop(leitnerBoxCard.getId())
                .rightToLeft(leitnerBoxCard.getId())
                .margin(0,0,Size.af(16),0));

        View fruitBubble=createFruitBubble();
        // Lifted 30 from its bottom-aligned slot on the card's right side.
        fruitBubble.setTranslationY(-Size.af(30));
        contentLayout.addView(fruitBubble, new ConstraintParams(Size.af(110),Size.af(116))
                .bottomToBottom(leitnerBoxCard.getId())
                .leftToRight(leitnerBoxCard.getId())
                .margin(Size.af(16),0,0,0));

        // The house bubble keeps its constrained position with no translation, top-aligned to the
        // right of the card.
        contentLayout.addView(createHouseBubble(), new ConstraintParams(Size.af(68),Size.af(72))
                .topToTop(leitnerBoxCard.getId())
                .leftToRight(leitnerBoxCard.getId())
                .margin(Size.af(16),0,0,0));

        View orangeBubble=createOrangeBubble();
        // Lifted 30 like the fruit bubble, but on the card's left side.
        orangeBubble.setTranslationY(-Size.af(30));
        contentLayout.addView(orangeBubble, new ConstraintParams(Size.af(68),Size.af(72))
                .bottomToBottom(leitnerBoxCard.getId())
                .rightToLeft(leitnerBoxCard.getId())
                .margin(0,0,Size.af(16),0));
        return card;
    }


    /**
     * Same gradient, text size and style as the apple bubble, but the square corner is the third
     * radius instead of the fourth.
     */
    private TextView createFruitBubble() {
        TextView appleBubble=new TextView(context);
        appleBubble.setBackground(Background.createRoundGradientBackground(new int[]{AppColors.custom("#B9EEDB","#206D4C"), AppColors.custom("#F4FDFA","#202B26")},
                new float[]{0.0f,1.0f}, GradientDrawable.Orientation.TOP_BOTTOM, Size.af(100)
                ,Size.af(100)
                ,0
                ,Size.af(100)));
        appleBubble.setTextColor(AppColors.textStrong());
        appleBubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(16));
        appleBubble.setGravity(Gravity.CENTER);
        appleBubble.setTypeface(Font.getIran700());
        appleBubble.setText(Texts.leitnerOnboardingSampleQuestionFruit());
        return appleBubble;
    }

    /**
     * Uses a different gradient pair and smaller 12-size normal text than the apple and fruit
     * bubbles, with the third corner square.
     */
    private TextView createHouseBubble() {
        TextView appleBubble=new TextView(context);
        appleBubble.setBackground(Background.createRoundGradientBackground(new int[]{AppColors.custom("#FFDE9E","#946F2E"), AppColors.custom("#FFF6E6","#413624")},
                new float[]{0.0f,1.0f}, GradientDrawable.Orientation.TOP_BOTTOM, Size.af(100)
                ,Size.af(100)
                ,0
                ,Size.af(100)));
        appleBubble.setTextColor(AppColors.textNormal());
        appleBubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(12));
        appleBubble.setGravity(Gravity.CENTER);
        appleBubble.setTypeface(Font.getIran700());
        appleBubble.setText(Texts.leitnerOnboardingSampleQuestionHouse());
        return appleBubble;
    }

    /**
     * Mock flash card with a transparent fill and a rounded border, holding a sample word and,
     * below it, a flip icon.
     */
    private ConstraintLayout createLeitnerCard() {
        ConstraintLayout card=new ConstraintLayout(context);
        card.setBackground(Background.createRoundBorderBackground(Color.TRANSPARENT, AppColors.surfacePrimary(), Size.af(6), Size.af(20)));

        // The speaker drawable is appended inline after the word, so both sit on the same line of
        // one TextView.
        SpannableStringBuilder word=new SpanBuilder()
                .append(Texts.leitnerOnboardingSampleWordApple())
                .textStyle(Font.getIran500(),Size.af(30),AppColors.textStrong())
                .append(R.drawable.ic_speaker,AppColors.textNormal(),Size.af(32),Size.af(32),Size.af(8))
                .build();

        TextView wordView=new TextView(context);
        // Id lets the flip icon be constrained below this word.
        wordView.setId(View.generateViewId());
        wordView.setText(word);
        card.addView(wordView, new ConstraintParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL)
                .margin(0,Size.af(60),0,0));


        ImageView flipIcon=new ImageView(context);
        flipIcon.setImageResource(R.drawable.ic_flip_leitner_on_word_light);
        card.addView(flipIcon, new ConstraintParams(Size.af(64),Size.af(64))
                .topToBottom(wordView.getId())
                .gravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));

        return card;
    }

    /**
     * Same styling as the house bubble, except that its fourth corner radius is 0 instead of the
     * third.
     */
    private TextView createOrangeBubble() {
        TextView appleBubble=new TextView(context);
        appleBubble.setBackground(Background.createRoundGradientBackground(new int[]{AppColors.custom("#FFDE9E","#946F2E"), AppColors.custom("#FFF6E6","#413624")},
                new float[]{0.0f,1.0f}, GradientDrawable.Orientation.TOP_BOTTOM, Size.af(100)
                ,Size.af(100)
                ,Size.af(100)
                ,0));
        appleBubble.setTextColor(AppColors.textNormal());
        appleBubble.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(12));
        appleBubble.setGravity(Gravity.CENTER);
        appleBubble.setTypeface(Font.getIran700());
        appleBubble.setText(Texts.leitnerOnboardingSampleQuestionOrange());
        return appleBubble;
    }
}
