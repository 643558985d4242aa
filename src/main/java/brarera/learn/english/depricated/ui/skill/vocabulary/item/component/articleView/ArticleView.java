/*
 * Builds a ConstraintLayout that labels one definiteness kind: the constructor turns the enum
 * value into one color and one label text, and init reuses both for a thin side strip, a tinted
 * icon and a header text. The constructor stores every argument before calling init, which reads
 * them all. When addViewAllBtn is true, the whole view gets a selector background and the click
 * listener, and a text button with a down arrow is added on the left that shares the same
 * listener. The header text is placed relative to the icon through the icon's id, while the other
 * children are constrained to the parent.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item.component.articleView;

import static brarera.learn.english.depricated.staticField.Dimen.af;
import static brarera.learn.english.depricated.staticField.Dimen.s12;
import static brarera.learn.english.depricated.staticField.Dimen.s16;
import static brarera.learn.english.depricated.staticField.Dimen.s20;
import static brarera.learn.english.depricated.staticField.Dimen.s24;
import static brarera.learn.english.depricated.staticField.Dimen.s32;
import static brarera.learn.english.depricated.staticField.Dimen.s4;
import static brarera.learn.english.depricated.staticField.Dimen.s8;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.ui.customView.button.basicButton.Position;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

@SuppressLint("ViewConstructor")
public class ArticleView extends ConstraintLayout {

    /**
     * Filled by casting the constructor's Context, so any Context that is not a BaseActivity
     * throws ClassCastException; it creates every child view and loads the arrow drawable.
     */
    private final BaseActivity activity;

    private final int colorDefiniteness;
    private final String textDefiniteness;


    private final boolean addViewAllBtn;
    private final OnClickListener onClickListener;

    public ArticleView(Context context,
                       ArticleDefiniteness definiteness,
                       boolean addViewAllBtn,
                       OnClickListener onClickListener
    ) {
        super(context);
        this.activity = (BaseActivity) context;

        // Each case sets both final fields, and any constant not listed throws an error instead of
        // leaving them unset; a null definiteness throws NullPointerException at the switch.
        switch (definiteness) {
            case DEFINITE -> {
                this.colorDefiniteness = Colors.article_DEFINITE();
                this.textDefiniteness = Texts.article_DEFINITE();
            }

            case INDEFINITE -> {
                this.colorDefiniteness = Colors.article_INDEFINITE();
                this.textDefiniteness = Texts.article_INDEFINITE();
            }

            case PLURAL -> {
                this.colorDefiniteness = Colors.article_PLURAL();
                this.textDefiniteness = Texts.article_PLURAL();
            }

            case NEGATIVE -> {
                this.colorDefiniteness = Colors.article_NEGATIVE();
                this.textDefiniteness = Texts.article_NEGATIVE();
            }

            default -> throw new IncompatibleClassChangeError();
        }

        this.addViewAllBtn = addViewAllBtn;
        this.onClickListener = onClickListener;

        // Must stay last: init reads the flag, the listener and both definiteness fields.
        init();
    }

    /**
     * The strip's height is s32 and its width is af(3); constraining it to the parent's top and
     * bottom centers it vertically against the right edge.
     */
    private void addSideView() {
        View sideView = new View(activity);
        sideView.setBackground(
                Theme.createRoundDrawable(
                        s8, 0,
                        s8, 0,
                        colorDefiniteness
                )
        );

        int sideViewWidthPx = af(3);
        int sideViewHeightPx = s32;

        addView(sideView, new ConstraintParams(sideViewWidthPx, sideViewHeightPx)
                .rightToRight(LayoutParams.PARENT_ID)
                .bottomToBottom(LayoutParams.PARENT_ID)
                .topToTop(LayoutParams.PARENT_ID)
        );
    }

    /**
     * The arrow drawable is tinted and sized only when it is not null, and its bounds must be set
     * because the button receives the drawable itself rather than a resource id.
     */
    private void addViewAllBtn() {
        final var downIcon = activity.getResources().getDrawable(R.drawable.ic_arrow_down, null);
        if (downIcon != null) {
            downIcon.setTint(Theme.isLight?
                    Colors.green80():
                    Colors.green60()
            );
            downIcon.setBounds(0, 0, s20, s20);
        }

        final var viewAllBtn = BasicButtonModule.newInstance(activity)
                .text(
                        Texts.restOfArticles(),
                        downIcon,
                        Position.LEFT,
                        af(8)
                )
                .fontFamily(AppLoader.fontFamily600)
                .style(ButtonStyle.PRIMARY_TEXT_SUBTLE)
                .textSize(s16)
                .onClickListener(onClickListener)
                .build();

        // Top and bottom constraints to the parent center the button vertically, and the left
        // constraint with an s8 margin keeps it on the side opposite the strip and icon.
        final var view1Params = new ConstraintParams(LayoutParams.WRAP_CONTENT, af(44))
                .topToTop(LayoutParams.PARENT_ID)
                .bottomToBottom(LayoutParams.PARENT_ID)
                .leftToLeft(LayoutParams.PARENT_ID)
                .leftMargin(s8)
                .topMargin(s8)
                .bottomMargin(s8);
        addView(viewAllBtn, view1Params);
    }

    private void init() {
        // Without the button, only a bordered background is set and no listener is attached to the
        // view itself.
        if (!addViewAllBtn) {
            setBackground(
                    Theme.createBorderRoundDrawable(
                            Colors.articleBorder(),
                            Colors.transparent(),
                            s12
                    )
            );
        } else {
            // With the button, the whole view reacts to touch through the selector background, and
            // the same listener is set here and on the button, so a tap on either calls it.
            setBackground(
                    Theme.createRoundSelectorDrawable(
                            Colors.hoverColor(),
                            Colors.transparent(),
                            Colors.articleBorder(),
                            s12,
                            s12
                    )
            );
            setOnClickListener(onClickListener);
        }


        addSideView();

        // setup icon inside view
        ImageView headerIcon = new ImageView(activity);
        headerIcon.setImageDrawable(
                Theme.resizeDrawable(
                        activity,
                        R.drawable.ic_article,
                        s24,
                        s24
                )
        );
        headerIcon.setColorFilter(colorDefiniteness);
        // The fixed id 20 is what the header text's constraints refer to; another child given id
        // 20 would make those constraints ambiguous.
        headerIcon.setId(20);

        // The s16 right margin keeps the icon clear of the side strip pinned to the same edge.
        final var icon1Params = new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .topToTop(LayoutParams.PARENT_ID)
                .bottomToBottom(LayoutParams.PARENT_ID)
                .rightToRight(LayoutParams.PARENT_ID)
                .rightMargin(s16)
                .topMargin(s16)
                .bottomMargin(s16);
        addView(headerIcon, icon1Params);

        TextView headerText = new TextView(activity);
        headerText.setText(textDefiniteness);
        headerText.setTextColor(colorDefiniteness);
        // COMPLEX_UNIT_PX means s16 is used as a raw pixel size with no further scaling.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, s16);
        headerText.setTypeface(AppLoader.fontFamily600);

        // The text is centered on the icon's vertical bounds and ends s4 to its left.
        final var textView1Params = new ConstraintParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .topToTop(headerIcon.getId())
                .bottomToBottom(headerIcon.getId())
                .rightToLeft(headerIcon.getId())
                .rightMargin(s4);

        addView(headerText, textView1Params);

        // The button is added only after the background and listener are chosen above.
        if (addViewAllBtn) {
            addViewAllBtn();
        }
    }


}
