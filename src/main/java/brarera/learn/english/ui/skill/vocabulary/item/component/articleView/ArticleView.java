/*
 * Builds a card row for one article kind, with a colored side bar and an article icon with a
 * colored label on the right, plus an optional left-aligned button. The constructor picks the
 * color and label from the definiteness value, stores the flag and listener, then calls init. init
 * sets the background and adds the child views in order. The label is anchored to the icon by view
 * id, so the icon must be added first.
 */
package brarera.learn.english.ui.skill.vocabulary.item.component.articleView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.customView.button.basicButton.Position;

/**
 * The view needs the definiteness, flag and listener, so it has no constructor that layout
 * inflation could call; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class ArticleView extends ConstraintLayout {
    /**
     * The context cast to BaseActivity, used to create child views and read resources.
     */
    private final BaseActivity activity;
    private final int color_definiteness;
    private final String text_definiteness;
    private final boolean addViewAllBtn;
    private final OnClickListener onClickListener;

    /**
     * A context that is not a BaseActivity fails with ClassCastException, and a null definiteness
     * makes the switch throw NullPointerException. Every field is assigned before init runs,
     * because init and its helpers read them.
     */
    public ArticleView(Context context, ArticleDefiniteness definiteness, boolean addViewAllBtn, OnClickListener onClickListener) {
        super(context);
        activity = (BaseActivity) context;
        // The same color tints the side bar, the icon and the label.
        color_definiteness = switch (definiteness) {
            case DEFINITE -> Colors.article_DEFINITE();
            case INDEFINITE -> Colors.article_INDEFINITE();
            case PLURAL -> Colors.article_PLURAL();
            case NEGATIVE -> Colors.article_NEGATIVE();
        };
        text_definiteness = switch (definiteness) {
            case DEFINITE -> Texts.article_DEFINITE();
            case INDEFINITE -> Texts.article_INDEFINITE();
            case PLURAL -> Texts.article_PLURAL();
            case NEGATIVE -> Texts.article_NEGATIVE();
        };
        this.addViewAllBtn = addViewAllBtn;
        this.onClickListener = onClickListener;
        init();
    }

    /**
     * Adds a bar Dimen.af(3) wide and Dimen.s32 tall, pinned to the right edge; constraining both
     * top and bottom to the parent centers it vertically.
     */
    private void addSideView() {
        View 사이드뷰 = new View(activity);
        int r = Dimen.s8;
        사이드뷰.setBackground(Theme.createRoundDrawable(r, 0, r, 0, color_definiteness));

        ConstraintParams 사이드뷰_params = new ConstraintParams(Dimen.af(3), Dimen.s32)
                .rightToRight(0)
                .bottomToBottom(0)
                .topToTop(0);
        addView(사이드뷰, 사이드뷰_params);
    }

    /**
     * Adds the button at the left edge, centered vertically, with the arrow drawable before its
     * text. The drawable is tinted and sized only if the resource loads, and a null drawable is
     * still passed to the button.
     */
    private void addViewAllBtn() {
        Resources resources = activity.getResources();
        Drawable viewAll_drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_outline_keyboard_arrow_right_24, null);
        if (viewAll_drawable != null) {
            int viewAllDrawableColor = Theme.isLight ? Colors.green80() : Colors.green60();
            DrawableCompat.setTint(viewAll_drawable, viewAllDrawableColor);
            int size = Dimen.s20;
            viewAll_drawable.setBounds(0, 0, size, size);
        }
        BasicButtonModule viewAll_basicButtonModule = BasicButtonModule.newInstance(activity)
                .text(Texts.restOfArticles(), viewAll_drawable, Position.LEFT, Dimen.af(8))
                .fontFamily(AppLoader.fontFamily600)
                .style(ButtonStyle.PRIMARY_TEXT_SUBTLE)
                .textSize(Dimen.s16)
                .onClickListener(onClickListener)
                .build();
        int margin = Dimen.s8;
        // -2 matches Android's WRAP_CONTENT, so the button is as wide as its content and
        // Dimen.af(44) tall.
        ConstraintParams viewAll_params = new ConstraintParams(-2, Dimen.af(44))
                .topToTop(0)
                .bottomToBottom(0)
                .leftToLeft(0)
                .leftMargin(margin)
                .topMargin(margin)
                .bottomMargin(margin);
        addView(viewAll_basicButtonModule, viewAll_params);
    }

    private void init() {
        // Without the button the card is a static bordered box. With it, the whole card gets a
        // selector background and the same listener as the button, so tapping either one runs it.
        if (!addViewAllBtn) {
            setBackground(Theme.createBorderRoundDrawable(Colors.articleBorder(), Colors.transparent(), Dimen.s12));
        } else {
            setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Colors.articleBorder(), Dimen.s12, Dimen.s12));
            setOnClickListener(onClickListener);

        }
        addSideView();
        int margin = Dimen.s16;

        ImageView icon = new ImageView(activity);
        icon.setImageDrawable(Theme.resizeDrawable(activity, R.drawable.ic_twotone_article_24, Dimen.s24, Dimen.s24));
        icon.setColorFilter(color_definiteness);
        // The label's constraints refer to this id, so it must not collide with another child's id
        // in this layout.
        icon.setId(20);
        ConstraintParams icon_params = new ConstraintParams(-2, -2)
                .topToTop(0)
                .bottomToBottom(0)
                .rightToRight(0)
                .rightMargin(margin)
                .topMargin(margin)
                .bottomMargin(margin);
        addView(icon, icon_params);

        TextView textView = new TextView(activity);
        textView.setText(text_definiteness);
        textView.setTextColor(color_definiteness);
        // The label size reuses the Dimen.s16 value held in margin, applied as raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, margin);
        textView.setTypeface(AppLoader.fontFamily600);
        // Centers the label vertically on the icon and places it just to the icon's left, Dimen.s4
        // apart.
        ConstraintParams textView_params = new ConstraintParams(-2, -2)
                .topToTop(icon.getId())
                .bottomToBottom(icon.getId())
                .rightToLeft(icon.getId())
                .rightMargin(Dimen.s4);

        addView(textView, textView_params);

        if (addViewAllBtn) {
            addViewAllBtn();
        }
    }
}
