/*
 * Builds this onboarding page's whole view tree in code, inside the ConstraintLayout handed to the
 * constructor, and lets RecyclerView hold that tree. The constructor paints a rounded yellow card
 * and then adds a title, a character image, a spaced-learning banner, a two-card status section
 * and a bottom panel, each made by a private factory method. The vertical stacking comes from
 * topToBottom links, so any view that a later sibling anchors to gets a generated id before that
 * sibling is added. Every factory builds with the context field, which the constructor sets first.
 * Sizes pass through Size.scaleToScreen and strings come from Texts.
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
import android.widget.TextView;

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

class PageOneHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the container so that every child view lives in the same context as the card. The
     * create methods read it, so it must be assigned before any of them runs.
     */
    private final Context context;

    public PageOneHolder(ConstraintLayout container) {
        super(container);

        // This must stay ahead of the create calls below. Otherwise they would build views with a
        // null context.
        context = container.getContext();

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceYellowBackground(),
                Size.scaleToScreen(32))
        );

        //--------------------------------
        // Title
        //--------------------------------
        container.addView(createTitle(), new ConstraintParams(
                Size.scaleToScreen(200), ViewGroup.LayoutParams.WRAP_CONTENT
        ).gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(
                        0,
                        Size.scaleToScreen(44),
                        Size.scaleToScreen(44),
                        0
                )
        );

        //--------------------------------
        // Character
        //--------------------------------

        View character = createCharacter();
        // The id is needed because the schedule-learning banner below anchors under this view with
        // topToBottom(character.getId()). The title above gets no id because nothing refers to it.
        character.setId(View.generateViewId());
        container.addView(character, new ConstraintParams(
                Size.scaleToScreen(142), Size.scaleToScreen(142)
        ).gravity(Gravity.TOP | Gravity.LEFT)
                .margin(
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(44),
                        0,
                        0
                )
        );

        //--------------------------------
        // Schedule Learning
        //--------------------------------

        View scheduleLearning = createScheduleLearning();
        // The status part below anchors to this id, so it has to be set before that sibling is
        // added.
        scheduleLearning.setId(View.generateViewId());
        // Width 0 in a ConstraintLayout means the width is taken from the constraints. The banner
        // therefore spans the card between its 24-unit side margins instead of having a fixed
        // width.
        container.addView(scheduleLearning, new ConstraintParams(
                0, Size.scaleToScreen(136))
                .topToBottom(character.getId()).gravity(Gravity.CENTER_HORIZONTAL)
                .margin(Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        0
                )
        );

        //--------------------------------
        // Status Part
        //--------------------------------

        View statusPart = createStatusPart();
        // The bottom panel below anchors to this id through topToBottom.
        statusPart.setId(View.generateViewId());
        container.addView(statusPart, new ConstraintParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(scheduleLearning.getId()).gravity(Gravity.CENTER_HORIZONTAL)
                .margin(
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        0
                )
        );

        //--------------------------------
        // Bottom Panel
        //--------------------------------

        View bottomPanel = createBottomPanel();
        // Integer math multiplies before dividing. For a 1080-pixel screen, 1080 * 85 / 100 = 918,
        // whereas writing 85 / 100 first would give 0. Height 0 leaves the height to the
        // constraints, from below the status part down, along with the clip and bias settings.
        container.addView(bottomPanel, new ConstraintParams(
                /*width */ Size.getWidthScreen() * 85 / 100, /*height*/ 0)
                .topToBottom(statusPart.getId()).gravity(Gravity.RIGHT | Gravity.BOTTOM)
                .margin(0,
                        Size.scaleToScreen(53),
                        0,
                        0)
                .clip(0, Size.scaleToScreen(250))
                .bias(1f, 0.5f)
        );
    }

    /**
     * Returns a panel with a two-stop top-to-bottom gradient and the how-Leitner-works heading
     * near its top-right. Each colour is given as a pair to AppColors.custom, and the four scaled
     * numbers after the orientation set the rounding.
     */
    private ConstraintLayout createBottomPanel() {
        ConstraintLayout panel = new ConstraintLayout(context);

        // Background
        panel.setBackground(
                Background.createRoundGradientBackground(
                        new int[]{
                                AppColors.custom("#FFD88D", "#40392D"),
                                AppColors.custom("#FDD382", "#40382C"),
                        },
                        new float[]{0, 1},
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        Size.scaleToScreen(320),
                        Size.scaleToScreen(15),
                        0,
                        Size.scaleToScreen(40)
                )
        );

        // Title
        TextView title = new TextView(context);
        // The heading uses the same 46-unit size and typeface as the page title, so the two
        // headings match.
        title.setText(Texts.leitnerOnboardingHowLeitnerWorksTitle());
        title.setTextColor(AppColors.textStrong());
        // COMPLEX_UNIT_PX makes the already-scaled value count as raw pixels. Any other unit would
        // scale the text a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(46));
        title.setTypeface(Font.getPeyda800());

        panel.addView(title, new ConstraintParams(
                Size.scaleToScreen(280), ViewGroup.LayoutParams.WRAP_CONTENT
        ).gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(
                        0,
                        Size.scaleToScreen(54),
                        Size.scaleToScreen(48),
                        0
                )
        );

        return panel;
    }

    /**
     * A plain ImageView of the character drawable. Its size and id are set by the constructor.
     */
    private ImageView createCharacter() {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.leitner_character_with_background);
        return view;
    }

    /**
     * Returns the banner with a patterned background: the box icon is at the right, vertically
     * centred, and the title sits to the icon's left.
     */
    private ConstraintLayout createScheduleLearning() {
        ConstraintLayout container = new ConstraintLayout(context);
        container.setBackgroundResource(R.drawable.green_pattern_background);

        // Icon
        ImageView icon = new ImageView(context);
        // The title is chained to this id with rightToLeft, so it is set before the title is
        // added.
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_leitner_box_with_background);

        container.addView(icon, new ConstraintParams(
                Size.scaleToScreen(60), Size.scaleToScreen(60)
        ).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT)
                .margin(
                        0,
                        0,
                        Size.scaleToScreen(24),
                        0
                )
        );

        // Title
        TextView title = new TextView(context);
        title.setText(Texts.leitnerOnboardingSpacedLearningTitle());
        title.setTypeface(Font.getIran700());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(25));
        title.setTextColor(AppColors.textWhite());
        title.setGravity(Gravity.RIGHT);

        // The title is WRAP_CONTENT and hangs off the icon's left edge with a 20-unit gap, so
        // longer text grows leftward and the icon stays fixed.
        container.addView(title, new ConstraintParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).gravity(Gravity.CENTER_VERTICAL).rightToLeft(icon.getId())
                        .margin(0, 0, Size.scaleToScreen(20), 0)
        );

        return container;
    }

    /**
     * Builds one status card whose layout is mirrored by isKnown. When true, the icon and text
     * align right with a 24-unit right margin. When false, they align left with a 24-unit left
     * margin. The same flag picks the icon's background colour and text gravity.
     */
    private ConstraintLayout createStatusCard(SpannableStringBuilder description, boolean isKnown) {

        ConstraintLayout container = new ConstraintLayout(context);

        // Icon
        ImageView icon = new ImageView(context);
        // The description is stacked under the icon by topToBottom, so the icon needs an id first.
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_forward);
        icon.setPadding(// paddings
                Size.scaleToScreen(12),
                Size.scaleToScreen(12),
                Size.scaleToScreen(12),
                Size.scaleToScreen(12)
        );

        // The four radii after the colour round only two of the corners.
        icon.setBackground(Background.createRoundBackground(
                isKnown ? AppColors.surfacePrimary() : AppColors.colorYellow2(),
                Size.scaleToScreen(17), 0, 0, Size.scaleToScreen(17)
        ));
        // A new view already has zero rotation, so the known card keeps the arrow as drawn. The
        // unknown card turns it 180 degrees about the Y axis, which mirrors it so the arrow points
        // the other way.
        if (isKnown) icon.setRotationX(0);
        else icon.setRotationY(180);

        // The margins are passed as left, top, right, bottom. The ternaries put the 24-unit inset
        // on whichever side the icon is pinned to.
        container.addView(icon, new ConstraintParams(
                Size.scaleToScreen(50), Size.scaleToScreen(50)
        ).gravity((isKnown ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP)
                .margin(
                        isKnown ? 0 : Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        isKnown ? Size.scaleToScreen(24) : 0,
                        0
                )
        );

        // Description
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setGravity((isKnown ? Gravity.RIGHT : Gravity.LEFT));

        container.addView(descriptionView, new ConstraintParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).gravity(isKnown ? Gravity.RIGHT : Gravity.LEFT)
                .topToBottom(icon.getId())
                .margin(
                        isKnown ? 0 : Size.scaleToScreen(24),
                        Size.scaleToScreen(16),
                        isKnown ? Size.scaleToScreen(24) : 0,
                        0
                )
        );

        return container;
    }

    /**
     * Returns a padded, rounded container holding two equal-height cards side by side: the
     * unknown-word card on the left and the known-word card on the right, each with a two-line
     * styled description.
     */
    private ConstraintLayout createStatusPart() {

        ConstraintLayout container = new ConstraintLayout(context);

        // Background
        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceOnBackground(),
                Size.scaleToScreen(20),
                Size.scaleToScreen(45))
        );

        // Padding
        container.setPadding(
                Size.scaleToScreen(16),
                Size.scaleToScreen(16),
                Size.scaleToScreen(16),
                Size.scaleToScreen(16)
        );

        // Both ids are made before either card exists, because the unknown card is constrained to
        // knownId before the known card is even built. The two cards refer to each other.
        int unknownId = View.generateViewId();
        int knownId = View.generateViewId();

        // The first line is in the strong text colour. After a newLine spacer comes the second
        // line in the same yellow that createStatusCard uses for this card's icon background.
        ConstraintLayout unknownWord = createStatusCard(
                new SpanBuilder()
                        .append(Texts.leitnerOnboardingUnknownWordDescriptionPart1())
                        .textStyle(
                                Font.getIran700(),
                                Size.scaleToScreen(16),
                                AppColors.textStrong())
                        .newLine(
                                Size.scaleToScreen(8),
                                Size.scaleToScreen(16),
                                Size.scaleToScreen(16)
                        )
                        .append(Texts.leitnerOnboardingUnknownWordDescriptionPart2())
                        .textStyle(
                                Font.getIran700(),
                                Size.scaleToScreen(16),
                                AppColors.colorYellow2())
                        .build(), /*isKnown*/ false
        );
        unknownWord.setId(unknownId);
        // The corner radii here are the mirror of the known card's (45, 0, 0, 45), so the pair
        // reads as one split shape.
        unknownWord.setBackground(Background.createRoundBackground(
                AppColors.surfaceSecondary10Opacity(), 0,
                Size.scaleToScreen(45),
                Size.scaleToScreen(45), 0)
        );
        // Width 0 together with rightToLeft(knownId), and the matching leftToRight on the known
        // card, lets the two cards share the row's width. The 10-unit left margin on the known
        // card is the gap between them.
        container.addView(unknownWord, new ConstraintParams(
                /*width*/ 0, /*height*/ Size.scaleToScreen(174)
        ).gravity(Gravity.LEFT).rightToLeft(knownId));

        ConstraintLayout knownWord = createStatusCard(
                new SpanBuilder()
                        .append(Texts.leitnerOnboardingKnownWordDescriptionPart1())
                        .textStyle(
                                Font.getIran700(),
                                Size.scaleToScreen(16),
                                AppColors.textStrong())
                        .newLine(
                                Size.scaleToScreen(8),
                                Size.scaleToScreen(16),
                                Size.scaleToScreen(16)
                        )
                        .append(Texts.leitnerOnboardingKnownWordDescriptionPart2())
                        .textStyle(
                                Font.getIran700(),
                                Size.scaleToScreen(16),
                                AppColors.surfacePrimary())
                        .build(), /*isKnown*/ true
        );
        knownWord.setId(knownId);
        knownWord.setBackground(Background.createRoundBackground(
                AppColors.surfacePrimary5Opacity(),
                Size.scaleToScreen(45),
                0, 0, Size.scaleToScreen(45))
        );
        container.addView(knownWord, new ConstraintParams(
                /*width*/ 0, /*height*/ Size.scaleToScreen(174)
        ).gravity(Gravity.RIGHT).leftToRight(unknownId)
                .margin(Size.scaleToScreen(10), 0, 0, 0)
        );

        return container;
    }

    /**
     * The page title, right-aligned, in the 46-unit Peyda 800 heading style also used in the
     * bottom panel.
     */
    private TextView createTitle() {
        TextView view = new TextView(context);
        view.setTypeface(Font.getPeyda800());
        view.setTextColor(AppColors.textStrong());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(46));
        view.setText(Texts.leitnerOnboardingBrareraLeitnerTitle());
        view.setGravity(Gravity.RIGHT);
        return view;
    }
}
