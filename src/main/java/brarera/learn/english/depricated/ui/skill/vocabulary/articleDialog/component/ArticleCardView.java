/*
 * Renders one article as a rounded card. A tinted label naming its definiteness sits at the top
 * right, and the word with its article fills the space to the label's left. When the article
 * carries an example with a non-empty sentence and translation, a divider with the sentence and
 * its translation follows below. The colour, background colour and label text are each chosen from
 * the definiteness in the constructor, before init builds the children that use them. init adds
 * the label, then the word, then the example, because each later view is constrained to an id made
 * by the one before.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.articleDialog.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.article.Article;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

/**
 * There is no constructor taking an AttributeSet, so this view can only be created from code with
 * an article, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class ArticleCardView extends ConstraintLayout {
    //------------------------------------------- Properties -------------------------------------------
    private TextView tvWord,tvLabel;

    private final Article article;
    private final int color_definiteness,color_background_definiteness;
    private final String text_definiteness;
    private final BaseActivity activity;
    //------------------------------------------- Constructor -------------------------------------------
    public ArticleCardView(Context context, Article article) {
        super(context);
        // The context must be a BaseActivity; any other context makes this cast throw
        // ClassCastException.
        activity=(BaseActivity) context;
        this.article=article;
        //---------- Get color definiteness ----------
        color_definiteness=getColorDefiniteness();
        color_background_definiteness=getBackgroundColorDefiniteness();
        text_definiteness=getTextDefiniteness();

        init();
    }

    //------------------------------------------- Private -------------------------------------------
    //------------------------- Init ---------------------------
    private void addExample(){
        if (tvWord==null) return;
        // A missing example, or one with an empty sentence or translation, leaves the card with
        // just the label and the word.
        if (article.example()==null || article.example().sentence().isEmpty() || article.example().translation().isEmpty()) return;

        //---------- line ----------
        View line=new View(activity);
        line.setId(View.generateViewId());
        line.setBackgroundColor(Colors.bottomSheetBackground());
        // A divider 24 below the word, coloured like the sheet background rather than the card's
        // own background.
        addView(line,new ConstraintParams(LayoutParams.MATCH_PARENT,Dimen.scaleByDiameter(1))
                .topToBottom(tvWord.getId())
                .leftToLeft(LayoutParams.PARENT_ID)
                .rightToRight(LayoutParams.PARENT_ID)
                .topMargin(Dimen.s24));

        //---------- Sentence ----------
        TextView sentence=new TextView(activity);
        sentence.setText(article.example().sentence());
        sentence.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s16);
        sentence.setTypeface(AppLoader.fontFamily400);
        sentence.setId(generateViewId());
        sentence.setTextColor(Colors.input2());
        // ANY_RTL lays the text out right to left when it contains any strong right-to-left
        // character; the translation below uses the same setting.
        sentence.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        // Zero width means match constraints, so the text wraps within the card between its left
        // and right padding.
        addView(sentence,new ConstraintParams(0,ConstraintParams.WRAP_CONTENT)
                .topToBottom(line.getId())
                .leftToLeft(LayoutParams.PARENT_ID)
                .rightToRight(LayoutParams.PARENT_ID)
                .topMargin(Dimen.s12));

        //---------- translate ----------
        TextView translate=new TextView(activity);
        translate.setText(article.example().translation());
        translate.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s16);
        translate.setTypeface(AppLoader.fontFamily400);
        translate.setId(generateViewId());
        translate.setTextColor(Colors.input2());
        translate.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        addView(translate,new ConstraintParams(0,ConstraintParams.WRAP_CONTENT)
                .topToBottom(sentence.getId())
                .leftToLeft(LayoutParams.PARENT_ID)
                .rightToRight(LayoutParams.PARENT_ID)
                .topMargin(Dimen.s8));
    }
    private void addLabelView(){
        //---------- Get drawable ----------
        Drawable drawable = Theme.resizeDrawable(activity,R.drawable.ic_article,Dimen.s20,Dimen.s20);
        if (drawable!=null) drawable.setTint(color_definiteness);

        //---------- label ----------
        tvLabel=new TextView(activity);
        // The relative end slot puts the icon after the text, on the right in a left-to-right
        // layout; a null drawable leaves the label without an icon.
        tvLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,drawable,null);
        tvLabel.setCompoundDrawablePadding(Dimen.s8);
        tvLabel.setText(text_definiteness);
        tvLabel.setTextColor(color_definiteness);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        tvLabel.setTypeface(AppLoader.fontFamily600);
        tvLabel.setId(generateViewId());
        tvLabel.setPadding(Dimen.s12,Dimen.s8,Dimen.s12,Dimen.s8);
        tvLabel.setBackground(Theme.createRoundDrawable(Dimen.s8,Colors.bottomSheetBackground()));
        addView(tvLabel,new ConstraintParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
                .topToTop(LayoutParams.PARENT_ID)
                .rightToRight(LayoutParams.PARENT_ID)
        );
    }
    private void addWordWithArticleView(){
        // The word is constrained to the label's left edge, so the label must exist first.
        if (tvLabel==null) return;

        //---------- Word ----------
        tvWord=new TextView(activity);
        tvWord.setText(article.wordWithArticle());
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s20);
        tvWord.setTypeface(AppLoader.fontFamily500);
        tvWord.setId(generateViewId());
        tvWord.setTextColor(Colors.userInput());
        tvWord.setGravity(Gravity.CENTER_VERTICAL);
        tvWord.setPadding(0,0,Dimen.s8,0);
        // Zero width between the parent's left and the label's left lets a long word wrap rather
        // than run under the label; the 8 end padding keeps a gap.
        addView(tvWord,new ConstraintParams(0,LayoutParams.WRAP_CONTENT)
                .topToTop(LayoutParams.PARENT_ID)
                .leftToLeft(LayoutParams.PARENT_ID)
                .rightToLeft(tvLabel.getId())
        );
    }

    private void init(){
        //---------- background ----------
        setBackground(Theme.createRoundDrawable(Dimen.s12,Dimen.s12,color_background_definiteness));
        setPadding(Dimen.s16,Dimen.s16,Dimen.s16,Dimen.s16);

        addLabelView();
        addWordWithArticleView();
        if (article.example()!=null) addExample();
    }

    //---------------------------------------- Get ----------------------------------------
    private int getColorDefiniteness(){
        // A switch expression with no default, so each enum constant needs its own case, and a
        // null definiteness throws NullPointerException; the two switches below follow the same
        // rule.
        return switch (article.definiteness()){
            case DEFINITE -> Colors.article_DEFINITE();
            case INDEFINITE -> Colors.article_INDEFINITE();
            case PLURAL -> Colors.article_PLURAL();
            case NEGATIVE -> Colors.article_NEGATIVE();
        };
    }
    private int getBackgroundColorDefiniteness(){
        return switch (article.definiteness()){
            case DEFINITE -> Colors.article_background_DEFINITE();
            case INDEFINITE -> Colors.article_background_INDEFINITE();
            case PLURAL -> Colors.article_background_PLURAL();
            case NEGATIVE -> Colors.article_background_NEGATIVE();
        };
    }
    private String getTextDefiniteness(){
        return switch (article.definiteness()){
            case DEFINITE -> Texts.article_DEFINITE();
            case INDEFINITE -> Texts.article_INDEFINITE();
            case PLURAL -> Texts.article_PLURAL();
            case NEGATIVE -> Texts.article_NEGATIVE();
        };
    }
}
