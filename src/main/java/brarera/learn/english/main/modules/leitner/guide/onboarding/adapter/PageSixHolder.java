/*
 * Builds another onboarding page's views in code inside the given ConstraintLayout, which
 * RecyclerView then holds. Over the rounded yellow card, the constructor adds a gradient
 * background panel and one tall movement card. That card has an icon, a three-part description and
 * a grid of five boxes. The grid is a weighted row of three boxes over a fixed-width row of two,
 * and every box comes from the same createBox factory with its own drawable, texts and colour
 * pair. Each helper builds with the context field, which is assigned before any of them is called.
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

class PageSixHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the container and used by every factory. It must be assigned before the first
     * create call in the constructor.
     */
    private final Context context;

    public PageSixHolder(ConstraintLayout container) {
        super(container);

        context = container.getContext();

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceYellowBackground(),
                Size.scaleToScreen(32))
        );

        //--------------------------------
        // Background Panel
        //--------------------------------

        View backgroundPanel = createBackgroundPanel();
        // 85 percent of the screen width in int math, for example 1080 * 85 / 100 = 918. Height 0
        // leaves the height to the constraints. No margin is given, unlike the matching panel on
        // the other pages.
        container.addView(backgroundPanel, new ConstraintParams(
                /*width */ Size.getWidthScreen() * 85 / 100, /*height*/ 0
        ).gravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT));

        //--------------------------------
        // Movement Card
        //--------------------------------

        View movementCard = createMovementCard();
        // The fixed 630-unit height must hold the icon, the description and both box rows. Width 0
        // spans between the 24-unit side margins.
        container.addView(movementCard, new ConstraintParams(
                /* width  */ 0,
                /* height */ Size.scaleToScreen(630))
                .gravity(Gravity.CENTER)
                .margin(Size.scaleToScreen(24),
                        0,
                        Size.scaleToScreen(24),
                        0
                )
        );
    }

    /**
     * Returns a plain view with a two-stop top-to-bottom gradient. Each colour is a pair given to
     * AppColors.custom, and two of the four radii are 30 while the others are 0.
     */
    private View createBackgroundPanel() {
        View view = new View(context);
        view.setBackground(Background.createRoundGradientBackground(
                new int[]{
                        AppColors.custom("#FAC86D", "#3E3628"),
                        AppColors.custom("#F6BB54", "#3D3425"),
                },
                new float[]{0, 1},
                GradientDrawable.Orientation.TOP_BOTTOM,
                0,
                Size.scaleToScreen(30),
                0,
                Size.scaleToScreen(30))
        );
        return view;
    }

    /**
     * Returns the lower row. boxFive is requested at TOP|LEFT and boxFour at TOP|RIGHT, each 124
     * by 135. The row is 265 wide, so in unscaled values 124 + 124 = 248 and 17 units separate the
     * two boxes.
     */
    private ConstraintLayout createBottomRow() {

        ConstraintLayout rowContainer = new ConstraintLayout(context);

        // Box Five
        ConstraintLayout boxFive = createBox(
                R.drawable.box_five,
                Texts.leitnerOnboardingBoxFive(),
                Texts.leitnerOnboardingBoxFiveInterval(),
                AppColors.colorRedLight(),
                AppColors.colorRed()
        );
        boxFive.setId(View.generateViewId());

        rowContainer.addView(boxFive, new ConstraintParams(
                Size.scaleToScreen(124),
                Size.scaleToScreen(135)
        ).gravity(Gravity.TOP | Gravity.LEFT));

        // Box Four
        ConstraintLayout boxFour = createBox(
                R.drawable.box_four,
                Texts.leitnerOnboardingBoxFour(),
                Texts.leitnerOnboardingBoxFourInterval(),
                AppColors.colorBlueLight(),
                AppColors.colorBlue2()
        );
        boxFour.setId(View.generateViewId());

        rowContainer.addView(boxFour, new ConstraintParams(
                Size.scaleToScreen(124),
                Size.scaleToScreen(135)
        ).gravity(Gravity.TOP | Gravity.RIGHT));

        return rowContainer;
    }

    /**
     * Builds one box tile. The drawable, a spacer and the name go into a single spannable inside a
     * bordered label, and the interval text goes below it. bgColor fills the tile. textColor goes
     * to SpanBuilder with the drawable, to the name's style and to the label's border background,
     * so one hue ties each box together.
     */
    private ConstraintLayout createBox(int drawableRes, String name,
                                       String interval, int bgColor, int textColor) {

        ConstraintLayout boxContainer = new ConstraintLayout(context);

        // Background
        boxContainer.setBackground(Background.createRoundBackground(
                bgColor,
                Size.scaleToScreen(24))
        );

        // Info
        SpannableStringBuilder info = new SpanBuilder()
                .append(drawableRes, textColor,
                        Size.scaleToScreen(32),
                        Size.scaleToScreen(32),
                        0
                )
                .newLine(
                        Size.scaleToScreen(8),
                        Size.scaleToScreen(32),
                        Size.scaleToScreen(12)
                )
                .append(name)
                .textStyle(
                        Font.getIran700(),
                        Size.scaleToScreen(12),
                        textColor
                )
                .build();
        TextView infoView = new TextView(context);
        infoView.setPadding(
                Size.scaleToScreen(18),
                Size.scaleToScreen(4),
                Size.scaleToScreen(18),
                Size.scaleToScreen(12)
        );
        // The interval view below is constrained with topToBottom(infoView.getId()), so this id is
        // required.
        infoView.setId(View.generateViewId());
        infoView.setBackground(Background.createRoundBorderBackground(
                AppColors.surfaceOnBackground(),
                textColor,
                Size.scaleToScreen(1),
                Size.scaleToScreen(12))
        );
        infoView.setText(info);
        infoView.setGravity(Gravity.CENTER);

        // Width 0 spans the tile between 16-unit side margins. The label keeps its WRAP_CONTENT
        // height from the spannable plus its padding.
        boxContainer.addView(infoView, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).gravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                .margin(
                        Size.scaleToScreen(16),
                        Size.scaleToScreen(12),
                        Size.scaleToScreen(16),
                        0
                )
        );

        // Interval
        TextView intervalView = new TextView(context);
        intervalView.setText(interval);
        intervalView.setTextColor(AppColors.textStrong());
        intervalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Size.scaleToScreen(12));
        intervalView.setGravity(Gravity.CENTER);
        intervalView.setTypeface(Font.getIran700());

        // Left and right are tied to the parent and the width is 0, so the interval text is
        // centred across the tile inside its 20-unit margins. The 16-unit bottom margin sets the
        // space below it.
        boxContainer.addView(intervalView, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(infoView.getId())
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                .gravity(Gravity.BOTTOM)
                .margin(
                        Size.scaleToScreen(20),
                        Size.scaleToScreen(10),
                        Size.scaleToScreen(20),
                        Size.scaleToScreen(16)
                )
        );

        return boxContainer;
    }

    /**
     * Stacks the top row and, 24 units under it, the narrower bottom row. The top row is 135 high
     * and 0 wide, so it takes its width from the constraints. The bottom row is a fixed 265 by
     * 135.
     */
    private ConstraintLayout createBoxesContainer() {

        ConstraintLayout container = new ConstraintLayout(context);

        // Top row
        View topRow = createTopRow();
        // The bottom row's topToBottom depends on this id.
        topRow.setId(View.generateViewId());

        container.addView(topRow, new ConstraintParams(
                0, Size.scaleToScreen(135)
        ).gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // Bottom Row
        View bottomRow = createBottomRow();
        bottomRow.setId(View.generateViewId());

        container.addView(bottomRow, new ConstraintParams(
                /* width  */ Size.scaleToScreen(265),
                /* height */ Size.scaleToScreen(135)
        ).topToBottom(topRow.getId()).gravity(Gravity.CENTER_HORIZONTAL)
                .margin(0,
                        Size.scaleToScreen(24),
                        0,
                        0
                )
        );

        return container;
    }

    private ConstraintLayout createMovementCard() {

        // Returns the white rounded card. It holds the movement icon at the top right, the
        // description under it and the box grid under the description.
        ConstraintLayout container = new ConstraintLayout(context);

        container.setBackground(Background.createRoundBackground(
                AppColors.surfaceOnBackground(),
                Size.scaleToScreen(24))
        );

        // Icon
        ImageView icon = new ImageView(context);
        // The description's topToBottom and rightToRight both point at this id.
        icon.setId(View.generateViewId());
        icon.setImageResource(R.drawable.ic_leitner_movement);

        container.addView(icon, new ConstraintParams(
                Size.scaleToScreen(52), Size.scaleToScreen(52)
        ).gravity(Gravity.TOP | Gravity.RIGHT)
                .margin(0,
                        Size.scaleToScreen(24),
                        Size.scaleToScreen(24),
                        0
                )
        );

        // Description
        SpannableStringBuilder description = new SpanBuilder()
                .append(Texts.leitnerOnboardingMoveBetweenBoxesTitle())
                .textStyle(
                        Font.getIran700(),
                        Size.scaleToScreen(25),
                        AppColors.textStrong()
                )
                .newLine(Size.scaleToScreen(12),
                        Size.scaleToScreen(25),
                        Size.scaleToScreen(16)
                )
                .append(Texts.leitnerOnboardingMoveBetweenBoxesDescriptionPart1())
                .textStyle(
                        Font.getIran500(),
                        Size.scaleToScreen(16),
                        AppColors.textNormal()
                )
                .newLine(Size.scaleToScreen(12),
                        Size.scaleToScreen(16),
                        Size.scaleToScreen(16)
                )
                .append(Texts.leitnerOnboardingMoveBetweenBoxesDescriptionPart2())
                .textStyle(
                        Font.getIran500(),
                        Size.scaleToScreen(16),
                        AppColors.textNormal()
                )
                .build();
        TextView descriptionView = new TextView(context);
        // The boxes container below is anchored to this id with topToBottom.
        descriptionView.setId(View.generateViewId());
        descriptionView.setText(description);
        descriptionView.setGravity(Gravity.RIGHT);

        // Width 0 stretches from the parent's left edge, plus 24 units, to the icon's right edge.
        // The right-aligned text then lines up under the icon.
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

        // boxes container
        View boxesContainer = createBoxesContainer();
        boxesContainer.setId(View.generateViewId());
        // The grid hangs below the description with 36-unit side margins and a 32-unit bottom
        // margin. The 42-unit top margin separates it from the text.
        container.addView(boxesContainer, new ConstraintParams(
                /* width  */ 0,
                /* height */ ViewGroup.LayoutParams.WRAP_CONTENT
        ).topToBottom(descriptionView.getId())
                .gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .margin(
                        Size.scaleToScreen(36),
                        Size.scaleToScreen(42),
                        Size.scaleToScreen(36),
                        Size.scaleToScreen(32)
                )
        );

        return container;
    }

    /**
     * Returns the upper row: three boxes each with width 0 and weight 1. With setWeightSum(3),
     * each gets a third of the width left after the two 10-unit left margins on the second and
     * third boxes. They are added in the order three, two, one.
     */
    private LinearLayout createTopRow() {

        LinearLayout rowContainer = new LinearLayout(context);
        // Setting the sum to 3 to match the three weight-1 children splits the space evenly. A
        // larger sum would leave unused space at the end of the row.
        rowContainer.setWeightSum(3);

        // Box Three
        ConstraintLayout boxThree = createBox(
                R.drawable.box_three,
                Texts.leitnerOnboardingBoxThree(),
                Texts.leitnerOnboardingBoxThreeInterval(),
                AppColors.colorPurpleLight(),
                AppColors.colorPurple()
        );
        boxThree.setId(View.generateViewId());

        rowContainer.addView(boxThree, new LinearParams(
                /* width  */ 0,
                /* height */ Size.scaleToScreen(135),
                /* weight */ 1
        ));

        // Box Two
        ConstraintLayout boxTwo = createBox(
                R.drawable.box_two,
                Texts.leitnerOnboardingBoxTwo(),
                Texts.leitnerOnboardingBoxTwoInterval(),
                AppColors.colorYellowLight(),
                AppColors.colorYellow2()
        );
        boxTwo.setId(View.generateViewId());

        rowContainer.addView(boxTwo, new LinearParams(/* width  */ 0,
                /* height */ Size.scaleToScreen(135),
                /* weight */ 1
        ).margin(Size.scaleToScreen(10), 0, 0, 0));

        // Box One
        ConstraintLayout boxOne = createBox(
                R.drawable.box_one,
                Texts.leitnerOnboardingBoxOne(),
                Texts.leitnerOnboardingBoxOneInterval(),
                AppColors.colorGreenLight(),
                AppColors.colorGreen3()
        );
        boxOne.setId(View.generateViewId());

        rowContainer.addView(boxOne, new LinearParams(/* width  */ 0,
                /* height */ Size.scaleToScreen(135),
                /* weight */ 1
        ).margin(Size.scaleToScreen(10), 0, 0, 0));

        return rowContainer;
    }
}
