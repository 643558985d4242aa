/*
 * Draws one article as a card. The card background is tinted by the article's definiteness. A pill
 * label with a pin icon sits top right, and the word with its article fills the left side up to
 * the label. When the article has a complete example, a divider, the sentence and its translation
 * follow. The constructor resolves the tint, label colour and label text from definiteness once.
 * init then adds the children in a fixed order, because each one is constrained to the view before
 * it.
 */
package brarera.learn.english.ui.skill.vocabulary.articleDialog.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.word.article.Article;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;

/**
 * The view only has a (Context, Article) constructor, so it cannot be inflated from XML, and the
 * lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class ArticleCardView extends ConstraintLayout {

    /*
    declaration
     */
    private final BaseActivity activity;
    private final Article article;

    private final int color_definiteness;
    private final int color_background_definiteness;
    private final String text_definiteness;

    /*
    views
     */
    private TextView tvLabel;
    private TextView tvWord;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. A null
     * definiteness throws at the first switch.
     */
    public ArticleCardView(Context context, Article article) {
        super(context);

        activity = (BaseActivity) context;
        this.article = article;

        /*
        pre-calculate definiteness
         */
        color_definiteness = switch (article.definiteness()) {
            case DEFINITE -> Colors.article_DEFINITE();
            case INDEFINITE -> Colors.article_INDEFINITE();
            case PLURAL -> Colors.article_PLURAL();
            case NEGATIVE -> Colors.article_NEGATIVE();
        };

        color_background_definiteness = switch (article.definiteness()) {
            case DEFINITE -> Colors.article_background_DEFINITE();
            case INDEFINITE -> Colors.article_background_INDEFINITE();
            case PLURAL -> Colors.article_background_PLURAL();
            case NEGATIVE -> Colors.article_background_NEGATIVE();
        };

        text_definiteness = switch (article.definiteness()) {
            case DEFINITE -> Texts.article_DEFINITE();
            case INDEFINITE -> Texts.article_INDEFINITE();
            case PLURAL -> Texts.article_PLURAL();
            case NEGATIVE -> Texts.article_NEGATIVE();
        };

        init();
    }

    /**
     * Returns early if tvWord is missing, because the divider hangs below it. It also skips the
     * whole example when either the sentence or the translation is empty, so half an example never
     * shows.
     */
    private void addExample() {

        if (tvWord == null) {
            return;
        }

        if (article.example() == null || article.example().sentence().isEmpty() || article.example().translation().isEmpty()) {
            return;
        }

        /*
        line
         */
        View viewLine = new View(activity);
        viewLine.setId(View.generateViewId());
        // Uses the sheet background colour, the same colour as the label's pill, against the
        // card's tinted background.
        viewLine.setBackgroundColor(Colors.bottomSheetBackground());
        addView(viewLine, new ConstraintParams(-1, Dimen.scaleByDiameter(1))
                .topToBottom(tvWord.getId())
                .topMargin(Dimen.s24)
                .leftToLeft(0).rightToRight(0));

        /*
        text of Eng Sentence
         */
        TextView tvSentence = new TextView(activity);
        tvSentence.setText(article.example().sentence());
        tvSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvSentence.setTypeface(AppLoader.fontFamily400);
        tvSentence.setId(View.generateViewId());
        tvSentence.setTextColor(Colors.input2());
        // FIRST_STRONG takes direction from the first strong character, so a right-to-left
        // translation lines up on the right.
        tvSentence.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        addView(tvSentence, new ConstraintParams(0, -2)
                .topToBottom(viewLine.getId())
                .topMargin(Dimen.s12)/*vertical space*/
                .leftToLeft(0).rightToRight(0));

        /*
        text translation
         */
        TextView tvTranslation = new TextView(activity);
        tvTranslation.setText(article.example().translation());
        tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
        tvTranslation.setTypeface(AppLoader.fontFamily400);
        tvTranslation.setId(View.generateViewId());
        tvTranslation.setTextColor(Colors.input2());
        tvTranslation.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        addView(tvTranslation, new ConstraintParams(0, -2)
                .topToBottom(tvSentence.getId())
                .topMargin(Dimen.s8)/*vertical space*/
                .leftToLeft(0).rightToRight(0));
    }

    /**
     * Tints the pin icon and the text with the same definiteness colour. If resizeDrawable returns
     * null, the label is shown without an icon.
     */
    private void addLabelView() {

        /*
        icon definiteness
         */
        Drawable drawableIconDefiniteness = Theme.resizeDrawable(activity, R.drawable.ic_pin,
                Dimen.s20, Dimen.s20);
        if (drawableIconDefiniteness != null) {
            drawableIconDefiniteness.setTint(color_definiteness);
        }

        tvLabel = new TextView(activity);
        // The third slot is the end position, so the icon follows the text, after it in
        // left-to-right layouts.
        tvLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableIconDefiniteness, null);
        tvLabel.setCompoundDrawablePadding(Dimen.s8);
        tvLabel.setText(text_definiteness);
        tvLabel.setTextColor(color_definiteness);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        tvLabel.setTypeface(AppLoader.fontFamily600);
        tvLabel.setId(View.generateViewId());
        tvLabel.setPadding(Dimen.s12, Dimen.s8, Dimen.s12, Dimen.s8);
        tvLabel.setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.bottomSheetBackground()));
        // Wraps its content and sits in the card's top right corner, with the card padding around
        // it.
        addView(tvLabel, new ConstraintParams(-2, -2)
                .rightToRight(0).topToTop(0));
    }

    /**
     * Needs tvLabel, because the word's right edge is tied to the label's left edge.
     */
    private void addWordWithArticleView() {

        if (tvLabel == null) {
            return;
        }

        tvWord = new TextView(activity);
        tvWord.setText(article.wordWithArticle());
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
        tvWord.setTypeface(AppLoader.fontFamily500);
        tvWord.setId(View.generateViewId());
        tvWord.setTextColor(Colors.userInput());
        tvWord.setGravity(Gravity.CENTER_VERTICAL);
        tvWord.setPadding(0, 0, Dimen.s8, 0);/*prevent overlap in showing with text label*/

        // A zero width between the parent's left and the label makes long words wrap before
        // reaching the label, and the 8 right padding keeps a gap.
        addView(tvWord, new ConstraintParams(0, -2)
                .leftToLeft(0).rightToLeft(tvLabel.getId())
                .topToTop(0));
    }

    private void init() {
        // Corner radius 12, filled with the background colour resolved in the constructor.
        setBackground(Theme.createRoundDrawable(Dimen.s12, Dimen.s12, color_background_definiteness));
        setPadding(Dimen.s16, Dimen.s16, Dimen.s16, Dimen.s16);

        // The order matters: the label first, then the word constrained to it, then the example
        // below the word.
        addLabelView();
        addWordWithArticleView();

        // addExample repeats this null check and also checks the two strings.
        if (article.example() != null) {
            addExample();
        }
    }
}
