/*
 * Builds, entirely in code, an onboarding page that shows two sample flashcard outcomes side by
 * side. The constructor styles the root, adds a gradient side panel and then a card. Inside the
 * card are an icon, a title and description, and two mirrored "state" groups made by createState,
 * one anchored to the right for the known case and one to the left for the unknown case. The
 * context field is set first in the constructor, and every helper reads it, so helpers must not be
 * called before that assignment.
 */
package brarera.learn.english.main.modules.leitner.guide.onboarding.adapter;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET;

import android.content.Context;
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
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.button.SupperButton;
import brarera.learn.english.main.designSystem.component.button.SupperButtonStyle;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.FrameParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

class PageFiveHolder extends RecyclerView.ViewHolder {


    private final Context context;

    public PageFiveHolder(@NonNull ConstraintLayout root) {
        super(root);
        context = root.getContext();
        root.setBackground(Background.createRoundBackground(AppColors.surfaceYellowBackground(), Size.af(32)));

        // The panel width is 85% of the screen width. Multiplying before dividing keeps precision:
        // 1080 * 85 / 100 = 918, while 1080 / 100 * 85 would give 850.
        root.addView(createBackgroundPanel(), new ConstraintParams(Size.getWidthScreen() * 85 / 100, 0).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT));

        // The card's width is 0 and its height is fixed, and the top margin of Size.af(110) pushes
        // it below the vertical centre.
        root.addView(createContinueCard(), new ConstraintParams(0, Size.af(695)).gravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL).margin(0, Size.af(110), 0, 0));
    }

    private View createBackgroundPanel() {
        View sheet = new View(context);
        // The two colours blend from top to bottom over the stops 0 and 1. The same colours are
        // used for the panel in PageFourHolder.
        sheet.setBackground(Background.createRoundGradientBackground(
                new int[]{AppColors.custom("#FAC86D", "#3E3628"), AppColors.custom("#F6BB54", "#3D3425")},
                new float[]{0f, 1f},
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                Size.af(30), 0, Size.af(30)
        ));
        return sheet;
    }

    private SupperButton createButton(SupperButtonStyle style, SpannableStringBuilder text) {
        SupperButton button = new SupperButton(context);
        button.setStyle(style);
        button.setText(text);
        return button;
    }

    /**
     * Stacks two layers in a FrameLayout: a rounded backdrop (plan1) and a full-size
     * ConstraintLayout (plan2) that holds all the content, with plan2 added second so it draws on
     * top.
     */
    private FrameLayout createContinueCard() {
        FrameLayout container = new FrameLayout(context);

        View plan1 = new View(context);
        plan1.setBackground(Background.createRoundBackground(AppColors.surfaceOnBackground(), Size.af(24)));
        // The -1 sizes are MATCH_PARENT. The bottom margin of Size.af(120) stops the backdrop
        // short of the frame's bottom, so the buttons and circles in the state groups can extend
        // past the visible panel.
        container.addView(plan1, new FrameParams(-1, -1).margin(Size.af(24), 0, Size.af(24), Size.af(120)));

        ConstraintLayout plan2 = new ConstraintLayout(context);
        container.addView(plan2, new FrameParams(-1, -1));

        ImageView continueIcon = new ImageView(context);
        // Gets an id because the text below is constrained to this icon's bottom and right edges.
        continueIcon.setId(View.generateViewId());
        continueIcon.setImageResource(R.drawable.ic_continue);
        plan2.addView(continueIcon, new ConstraintParams(
                Size.af(48), Size.af(48)
        ).gravity(Gravity.TOP | Gravity.RIGHT).margin(0, Size.af(24), Size.af(48), 0));

        // The title gets weight 700 at size 25 and the description weight 500 at size 16. Each
        // textStyle call comes right after the append it styles.
        SpannableStringBuilder contentText = new SpanBuilder()
                .append(Texts.leitnerOnboardingAnswerDecisionTitle())
                .textStyle(Font.getIran700(), Size.af(25), AppColors.textStrong())
                .newLine(Size.af(12), Size.af(25), Size.af(16))
                .append(Texts.leitnerOnboardingAnswerDecisionDescription())
                .textStyle(Font.getIran500(), Size.af(16), AppColors.textNormal())
                .build();

        TextView contextTv = new TextView(context);
        contextTv.setId(View.generateViewId());
        contextTv.setText(contentText);
        contextTv.setGravity(Gravity.RIGHT);
        // A width of 0 stretches the text between the parent's left edge (constraint target 0) and
        // the icon's right edge, and -2 is WRAP_CONTENT for the height. The left margin of
        // Size.af(48) keeps the text off the card's left side.
        plan2.addView(contextTv, new ConstraintParams(0, -2)
                .topToBottom(continueIcon.getId())
                .rightToRight(continueIcon.getId())
                .leftToLeft(0)
                .margin(Size.af(48), Size.af(12), 0, 0));

        // The known and unknown groups share the same top anchor (the text's bottom) and differ
        // only in which parent edge they hug, so they sit level with each other.
        ConstraintLayout knownState = createState(Texts.leitnerOnboardingSwipeRightIfKnownText(), AppColors.surfacePrimaryDark(), true);

        plan2.addView(knownState,
                new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                        .topToBottom(contextTv.getId())
                        .rightToRight(PARENT_ID)
                        .margin(0, Size.af(12), 0, 0));

        ConstraintLayout unknownState = createState(Texts.leitnerOnboardingSwipeLeftIfUnknownText(), AppColors.colorYellow2(), false);

        plan2.addView(unknownState,
                new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                        .topToBottom(contextTv.getId())
                        .leftToLeft(PARENT_ID)
                        .margin(0, Size.af(12), 0, 0));

        return container;
    }


    /**
     * Builds one outcome group: a label, a tilted sample card, a hand image below the card, a
     * button, and three translucent circles behind the button. isKnown mirrors the whole group.
     * When true, every element hugs the right edge and takes its inset as a right margin (48 for
     * the label, 60 for the card, 52 for the button). When false, the same insets go on the left
     * side instead.
     */
    private ConstraintLayout createState(String text, int color, boolean isKnown) {
        ConstraintLayout container = new ConstraintLayout(context);

        TextView titleTv = new TextView(context);
        titleTv.setId(View.generateViewId());
        titleTv.setText(text);
        titleTv.setTypeface(Font.getIran500());
        titleTv.setTextColor(AppColors.textNormal());
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(12));
        titleTv.setGravity(isKnown ? Gravity.RIGHT : Gravity.LEFT);
        // Only one of rightToRight and leftToLeft gets a real anchor; the other is UNSET, so the
        // label is pinned to a single side.
        container.addView(titleTv, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT)
                .rightToRight(isKnown ? PARENT_ID : UNSET)
                .leftToLeft(isKnown ? UNSET : PARENT_ID)
                .margin(
                        isKnown ? 0 : Size.af(48), 0,
                        isKnown ? Size.af(48) : 0, 0));

        ConstraintLayout card = new ConstraintLayout(context);
        card.setId(View.generateViewId());
        // The opposite signs tilt the two sample cards as mirror images: +5 degrees for known and
        // -5 for unknown.
        card.setRotation(isKnown ? 5f : -5f);
        card.setBackground(Background.createRoundBackground(color, Size.af(20)));
        container.addView(card, new ConstraintParams(
                Size.af(138), Size.af(189))
                .topToBottom(titleTv.getId())
                .rightToRight(isKnown ? PARENT_ID : UNSET)
                .leftToLeft(isKnown ? UNSET : PARENT_ID)
                .margin(
                        isKnown ? 0 : Size.af(60),
                        Size.af(20),
                        isKnown ? Size.af(60) : 0,
                        0));

        TextView cardTitleTv = new TextView(context);
        cardTitleTv.setId(View.generateViewId());
        // Both groups show the same sample word; only the colour passed in as color tells them
        // apart.
        cardTitleTv.setText(Texts.leitnerOnboardingSampleWordAppleMeaning());
        cardTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(26));
        cardTitleTv.setTypeface(Font.getIran700());
        cardTitleTv.setTextColor(AppColors.textWhite());
        card.addView(cardTitleTv, new ConstraintParams(WRAP_CONTENT, WRAP_CONTENT).gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL).margin(0, Size.af(26), 0, 0));

        ImageView flipIv = new ImageView(context);
        flipIv.setImageResource(R.drawable.ic_flip_leitner_on_meaning_light);
        card.addView(flipIv, new ConstraintParams(Size.af(44), Size.af(44))
                .topToBottom(cardTitleTv.getId())
                .gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));


        ImageView handIv = new ImageView(context);
        handIv.setImageResource(isKnown ? R.drawable.ic_hand_and_flash_green : R.drawable.ic_hand_and_flash_orange);
        // The image is constrained below the card, then shifted up by Size.af(30) so it overlaps
        // the card's bottom edge. Its left and right constraints centre it on the card.
        handIv.setTranslationY(-Size.af(30));
        container.addView(handIv, new ConstraintParams(
                Size.af(68), Size.af(68))
                .topToBottom(card.getId())
                .rightToRight(card.getId())
                .leftToLeft(card.getId()));


        // The order of the appends sets which side the arrow is on. Known puts the forward arrow
        // before its label, and unknown puts the backward arrow after its label.
        SpanBuilder cta2Text = new SpanBuilder();
        if (isKnown) {
            cta2Text
                    .fontColor(AppColors.surfaceOnPrimary())
                    .append(R.drawable.ic_forward, AppColors.surfaceOnPrimary(), Size.af(24), Size.af(18), Size.af(4))
                    .append(Texts.leitnerOnboardingKnowIt())
                    .build();
        } else {
            cta2Text
                    .fontColor(AppColors.textBlack())
                    .append(Texts.leitnerOnboardingDontKnowIt())
                    .append(R.drawable.ic_backward, AppColors.textBlack(), Size.af(24), Size.af(18), Size.af(4))
                    .build();
        }

        // PRIMARY is used for the known button and SECONDARY for the unknown one.
        SupperButton cta2 = createButton(isKnown ? SupperButtonStyle.PRIMARY : SupperButtonStyle.SECONDARY, cta2Text.build());
        cta2.setId(View.generateViewId());
        cta2.setTypeface(Font.getIran500());
        cta2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.af(18));
        // The circles are added after the button, so they would draw over it. The raised Z keeps
        // the button above them.
        cta2.setTranslationZ(1f);
        // The button's top margin of Size.af(64) is measured from the card's bottom, which leaves
        // room for the hand image that overlaps there.
        container.addView(cta2, new ConstraintParams(
                Size.af(137),
                Size.af(48))
                .topToBottom(card.getId())
                .rightToRight(isKnown ? PARENT_ID : UNSET)
                .leftToLeft(isKnown ? UNSET : PARENT_ID)
                .margin(
                        isKnown ? 0 : Size.af(52),
                        Size.af(64),
                        isKnown ? Size.af(52) : 0,
                        0));

        // The three circles (165, 234 and 304 units) are each constrained on all four edges to the
        // button, so each is centred on it and extends past it on every side. At alpha 0.6 each,
        // the areas where circles overlap look stronger. The radius of Size.af(3000) is far beyond
        // half of any of these sizes.
        View ic_flash1 = new View(context);
        ic_flash1.setAlpha(0.6f);
        ic_flash1.setBackground(Background.createRoundBackground(isKnown ? AppColors.leitnerGreen1() : AppColors.leitnerYellow1(), Size.af(3000)));
        container.addView(ic_flash1, new ConstraintParams(
                Size.af(165), Size.af(165))
                .topToTop(cta2.getId())
                .leftToLeft(cta2.getId())
                .rightToRight(cta2.getId())
                .bottomToBottom(cta2.getId()));

        View ic_flash2 = new View(context);
        ic_flash2.setAlpha(0.6f);
        ic_flash2.setBackground(Background.createRoundBackground(isKnown ? AppColors.leitnerGreen2() : AppColors.leitnerYellow2(), Size.af(3000)));
        container.addView(ic_flash2, new ConstraintParams(
                Size.af(234), Size.af(234))
                .topToTop(cta2.getId())
                .leftToLeft(cta2.getId())
                .rightToRight(cta2.getId())
                .bottomToBottom(cta2.getId()));
        View ic_flash3 = new View(context);
        ic_flash3.setAlpha(0.6f);
        ic_flash3.setBackground(Background.createRoundBackground(isKnown ? AppColors.leitnerGreen3() : AppColors.leitnerYellow3(), Size.af(3000)));
        container.addView(ic_flash3, new ConstraintParams(
                Size.af(304), Size.af(304))
                .topToTop(cta2.getId())
                .leftToLeft(cta2.getId())
                .rightToRight(cta2.getId())
                .bottomToBottom(cta2.getId()));

        return container;
    }
}
