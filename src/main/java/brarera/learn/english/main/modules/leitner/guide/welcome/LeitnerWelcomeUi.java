/*
 * Builds the Leitner welcome layout in code. A ScreenLayout is the root, with a character image at
 * top centre and a close button at top right. A yellow bottom panel holds the title and two
 * description parts. Start and skip buttons sit side by side at the bottom. Each clickable view
 * calls one LeitnerWelcomeNavigator method. createView must run before getParentView returns
 * anything, and destroyView empties and drops the root.
 */
package brarera.learn.english.main.modules.leitner.guide.welcome;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.main.designSystem.background.Background;
import brarera.learn.english.main.designSystem.colors.AppColors;
import brarera.learn.english.main.designSystem.component.button.SupperButton;
import brarera.learn.english.main.designSystem.component.button.SupperButtonStyle;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.font.Font;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.size.Size;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

final class LeitnerWelcomeUi {

    private final BaseActivity activity;
    private final LeitnerWelcomeNavigator navigator;
    private ScreenLayout parent;

    public LeitnerWelcomeUi(BaseActivity activity, LeitnerWelcomeNavigator navigator) {
        this.activity = activity;
        this.navigator = navigator;
    }

    /**
     * The panel gets a generated id so layout constraints can refer to it. Its corners come from
     * createRoundBackground with the yellow gradient-start colour.
     */
    private ConstraintLayout createBottomPanel() {
        final ConstraintLayout bottomPanel = new ConstraintLayout(activity);
        bottomPanel.setId(View.generateViewId());
        bottomPanel.setBackground(Background.createRoundBackground(
                AppColors.colorYellowGrStart(), Size.af(320),
                Size.af(15), 0, 0));

        return bottomPanel;
    }

    /**
     * When icon is true, the label is a span with the text followed by the left-arrow drawable
     * tinted in the on-primary colour. Otherwise the label is plain text. Only the start button
     * asks for the icon.
     */
    private SupperButton createButton(SupperButtonStyle style, String text,
                                      boolean icon, View.OnClickListener onClick) {

        final SupperButton button = new SupperButton(activity);
        button.setStyle(style);
        button.setOnClickListener(onClick);
        if (icon) button.setText(new SpanBuilder()
                .append(text)
                .append(R.drawable.ic_arrow_medium_left, AppColors.surfaceOnPrimary(),
                        Size.af(20), Size.af(20), Size.af(4))
                .build());
        else button.setText(text);

        return button;
    }

    private ImageView createCharacterView() {
        final ImageView character = new ImageView(activity);
        // FIT_XY stretches the drawable to the fixed square the view is given in createView,
        // ignoring its aspect ratio.
        character.setScaleType(ImageView.ScaleType.FIT_XY);
        character.setImageResource(R.drawable.leitner_character);

        return character;
    }

    private ImageView createCloseButton() {
        final ImageView closeButton = new ImageView(activity);
        closeButton.setImageResource(R.drawable.ic_close);
        closeButton.setColorFilter(AppColors.textStrong());
        // The 8-unit padding on each side keeps the icon inset within the 48-unit touch square set
        // in createView.
        closeButton.setPadding(Size.af(8), Size.af(8),
                Size.af(8), Size.af(8));
        closeButton.setBackground(Background.createRippleBackground(AppColors.ripple(),
                AppColors.surfaceOnBackground(), Size.af(8)));
        closeButton.setOnClickListener(v -> navigator.onCloseClicked());

        return closeButton;
    }

    private TextView createDescription() {
        final TextView text = new TextView(activity);
        // One span holds three blocks, each with its own font, size and colour: the title, then
        // part one, then part two. A newLine call separates each pair.
        text.setText(new SpanBuilder()
                .append(Texts.leitnerOnboardingWelcomeTitle())
                    .textStyle(Font.getPeyda800(), Size.af(46), AppColors.textStrong())
                    .newLine(Size.af(35), Size.af(46), Size.af(18))
                .append(Texts.leitnerOnboardingWelcomeDescriptionPart1())
                    .textStyle(Font.getIran700(), Size.af(18), AppColors.textStrong())
                    .newLine(Size.af(8), Size.af(18), Size.af(14))
                .append(Texts.leitnerOnboardingWelcomeDescriptionPart2())
                    .textStyle(Font.getIran500(), Size.af(14), AppColors.textNormal())
                .build()
        );

        // Right gravity aligns every line of the span to the right edge of the text view.
        text.setGravity(Gravity.RIGHT);

        return text;
    }

    /**
     * Order matters only where ids are referenced. The bottom panel is added to the root before
     * the description is added to the panel. Both button ids are generated before either button is
     * built, so each button's constraint can name the other.
     */
    public void createView() {
        parent = new ScreenLayout(activity);
        parent.setBackground(Background.createRoundBackground(AppColors.surfaceYellowBackground(),
                Size.af(24), 0));

        final ImageView character = createCharacterView();
        parent.addView(character, new ConstraintParams(Size.af(410),
                Size.af(410))
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP));


        final ImageView closeButton = createCloseButton();
        parent.addView(closeButton, new ConstraintParams(Size.af(48),
                Size.af(48))
                .gravity(Gravity.RIGHT | Gravity.TOP)
                .margin(0, Size.af(20), Size.af(20), 0));

        final ViewGroup bottomPanel = createBottomPanel();
        // Widths are multiplied before the integer division so precision is not lost early. On a
        // 1080 px screen the panel is 1080*93/100 = 1004 px and the description is 1080*6/10 = 648
        // px.
        parent.addView(bottomPanel, new ConstraintParams((Size.getWidthScreen() * 93) / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.RIGHT | Gravity.BOTTOM));

        final TextView description = createDescription();
        bottomPanel.addView(description, new ConstraintParams((Size.getWidthScreen() * 6) / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                .margin(0, Size.af(55), Size.af(48),
                        Size.af(120)));

        final int startButtonId = View.generateViewId();
        final int skipButtonId = View.generateViewId();
        final View startButton = createButton(SupperButtonStyle.PRIMARY,
                Texts.leitnerOnboardingStartButton(), true,
                v -> navigator.onStartClicked());
        startButton.setId(startButtonId);
        // The start button is 56% of screen width, 604 px on a 1080 px screen. It is anchored
        // bottom-right with its left side tied to the skip button.
        parent.addView(startButton, new ConstraintParams((Size.getWidthScreen() * 56) / 100,
                Size.af(48))
                .gravity(Gravity.BOTTOM | Gravity.RIGHT)
                .leftToRight(skipButtonId)
                .margin(Size.af(12), 0, Size.af(16),
                        Size.af(24)));

        final View skipButton = createButton(SupperButtonStyle.SECONDARY,
                Texts.leitnerOnboardingSkipButton(), false,
                v -> navigator.onSkipClicked());
        skipButton.setId(skipButtonId);
        // Width 0 leaves the skip button's width to its constraints. Those run from the left
        // gravity to the start button through rightToLeft, so it fills whatever space the
        // fixed-width start button leaves.
        parent.addView(skipButton, new ConstraintParams(0, Size.af(48))
                .gravity(Gravity.BOTTOM | Gravity.LEFT)
                .rightToLeft(startButtonId)
                .margin(Size.af(16), 0, Size.af(12),
                        Size.af(24)));
    }

    /**
     * After this, getParentView returns null. createView can rebuild the layout from scratch.
     */
    public void destroyView() {
        if (parent != null) parent.removeAllViews();
        parent = null;
    }

    public ViewGroup getParentView() {
        return parent;
    }

}
