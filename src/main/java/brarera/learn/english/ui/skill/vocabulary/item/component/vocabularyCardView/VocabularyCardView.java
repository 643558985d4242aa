/*
 * Builds a vocabulary flash card as a ConstraintLayout whose child views are created lazily by
 * public add and set methods rather than in the constructor. The image view anchors the rest: the
 * audio and save buttons sit under it at the left and right, the phonetic line sits under it too,
 * the word-and-translation column sits under the save button, and an optional article row runs
 * along the bottom. Several add methods throw a RuntimeException unless the image or the save
 * button already exists, so callers set the image first, then the buttons, then the text. After
 * text is set, a posted measuring pass shrinks or collapses the image so the text fits. The audio
 * button's Lottie animation is tinted while it plays and tinted transparent again when it is
 * cancelled or ends.
 */
package brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyCardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.imageview.ShapeableImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.common.params.LinearParams;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.ui.skill.vocabulary.item.component.articleView.ArticleView;
import brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.ui.spans.SpanBuilder;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The only constructor takes a BaseActivity and a word model, so the view cannot be built from
 * XML; the annotation silences the lint check for the standard view constructors.
 */
@SuppressLint("ViewConstructor")
public class VocabularyCardView extends ConstraintLayout {
    /**
     * Side length for resource drawables, and the smallest image height fixLayoutSizes keeps; a
     * computed height below it collapses the image to zero.
     */
    private final int imgGalleryHeight = Dimen.af(100);
    /**
     * Full image height, applied at creation and restored by addVocabularyAndTranslation before
     * each re-measure, so shrinking always starts from this value.
     */
    private final int imgWordHeight = Theme.depricatedAf(560);
    private final BaseActivity activity;
    private ShapeableImageView imgWord;
    private TextView tvWord;
    private WordModel wordModel;
    private UnderlinedTextView tvTranslation;
    private TranslationType translationType;
    private ArticleView articleView;
    private LottieAnimationView ivWordAudioPlayer;
    /**
     * Listener handed to each child at the moment that child is created; see setOnClickListener.
     */
    private View.OnClickListener onClickListener;
    private ImageView ivSaveWord;
    /**
     * Posted by disableClickIcSaveWord; the null check covers a card whose views were released by
     * freeMemory before the delay ran out.
     */
    private Runnable enableClickSaveWord = () -> {
        if (ivSaveWord != null) {
            ivSaveWord.setEnabled(true);
        }
    };
    private LinearLayout layoutWord;
    private TextView tvPhonetic;
    /**
     * Definition highlighter, set only between startAudioPlayerButtonAnimation and
     * stopWordAudioPlayerAnimation.
     */
    private TextViewAnimationHandler animationHandlerTvDefinition;

    public VocabularyCardView(@NonNull BaseActivity activity, @NonNull WordModel wordModel) {
        super(activity);
        this.activity = activity;
        this.wordModel = wordModel;
        init();
    }

    private void init() {
        Log.i("Rowan", "init cardView: word: " + wordModel.getWord());

        // A fixed id, unlike the generated ids given to every child view below.
        setId(46);
        int dimen16 = Dimen.s16;
        setPadding(dimen16, dimen16, dimen16, dimen16);

        setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.skillExamCardBackground()));
    }

    /**
     * Creates the image view on first use, then loads the URL into it at high priority with a
     * placeholder, cropped to fill the whole image area.
     */
    public void setVocabularyImage(String url) {
        if (imgWord == null) {
            createVocabularyImageView();
        }

        ImageLoader
                .load(activity, url)
                .into(imgWord)
                .highPriority()
                .placeHolder()
                .start();
        imgWord.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setVocabularyImage(@DrawableRes int imageId) {
        if (imgWord == null) {
            createVocabularyImageView();
        }

        // The resource is resized to imgGalleryHeight on both sides and centered without cropping
        // over a background fill, so a small icon is not stretched across the wide image area.
        Drawable drawable = Theme.resizeDrawable(activity, imageId, imgGalleryHeight, imgGalleryHeight);
        imgWord.setImageDrawable(drawable);
        imgWord.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgWord.setBackgroundColor(Colors.secondBackground());
    }

    private void createVocabularyImageView() {
        imgWord = new ShapeableImageView(activity);
        imgWord.setShapeAppearanceModel(Theme.createShapeModel(Dimen.s20));
        imgWord.setId(View.generateViewId());
        // Takes whatever listener setOnClickListener has stored by now; a listener set later does
        // not reach this view.
        imgWord.setOnClickListener(onClickListener);

        // Width 0 with both sides constrained makes the image span the card between its paddings,
        // pinned to the top at imgWordHeight.
        ConstraintParams pImgGallery = new ConstraintParams(0, imgWordHeight)
                .topToTop(0)
                .leftToLeft(0)
                .rightToRight(0);
        addView(imgWord, pImgGallery);
    }

    /**
     * Requires the image, since the phonetic line is anchored below it, or throws. Text is set
     * only when the view is first created; later calls, whatever their text, just make the
     * existing view visible again.
     */
    public void showPhoneticView(String phoneticText) {
        if (imgWord == null) {
            throw new RuntimeException("You must call addPhoneticView before setVocabularyImage");
        }

        if (tvPhonetic == null) {
            tvPhonetic = new TextView(activity);
            String beautyText = "/" + phoneticText + "/";
            tvPhonetic.setText(beautyText);
            tvPhonetic.setOnClickListener(onClickListener);
            tvPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
            // Posted so the size adjustment runs after the text view has been attached and laid
            // out.
            tvPhonetic.post(() -> Utils.adjustTextSizeDynamically(tvPhonetic, 5));
            tvPhonetic.setTextColor(Colors.speaking1speechTxt());
            tvPhonetic.setGravity(Gravity.CENTER);
            tvPhonetic.setTypeface(AppLoader.fontFamily400);
            ConstraintParams pTvPhonetic = new ConstraintParams(0, ConstraintParams.WRAP_CONTENT)
                    .topToBottom(imgWord.getId())
                    .margin(0, Dimen.af(30), 0, 0);

            // If both buttons exist already, the line is constrained between them; otherwise it
            // spans the full width. This is decided once, when the view is created.
            if (ivSaveWord != null && ivWordAudioPlayer != null) {
                pTvPhonetic
                        .rightToLeft(ivSaveWord.getId())
                        .leftToRight(ivWordAudioPlayer.getId());
            } else {
                pTvPhonetic
                        .rightToRight(0)
                        .leftToLeft(0);
            }
            addView(tvPhonetic, pTvPhonetic);
        }
        tvPhonetic.setVisibility(VISIBLE);
    }

    public void hidePhoneticView() {
        if (tvPhonetic != null) {
            tvPhonetic.setVisibility(GONE);
        }
    }

    /**
     * Requires the image, or throws; the button is placed at the left edge under it.
     */
    public void addAudioPlayerButton() {
        if (imgWord == null) {
            throw new RuntimeException("You must call addAudioPlayerButton before setVocabularyImage");
        }

        ivWordAudioPlayer = new LottieAnimationView(activity);
        if (Theme.isLight) {
            ivWordAudioPlayer.setAnimation(R.raw.highlighter_lottie_light);
        } else {
            ivWordAudioPlayer.setAnimation(R.raw.highlighter_lottie_dark);
        }
        ivWordAudioPlayer.setId(View.generateViewId());
        ivWordAudioPlayer.setOnClickListener(onClickListener);
        // Loops forever once played, but rests on its first frame until
        // startAudioPlayerButtonAnimation starts it.
        ivWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        ivWordAudioPlayer.setFrame(0);
        int padding = Dimen.s10;
        ivWordAudioPlayer.setPadding(padding, padding, padding, padding);
        // Round selector background for the hover state, with the same shape as the save button's.
        ivWordAudioPlayer.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));
        ivWordAudioPlayer.setColorFilter(Colors.transparent());
        ConstraintParams p = new ConstraintParams(Dimen.af(52), Dimen.af(52))
                .topToBottom(imgWord.getId())
                .leftToLeft(0)
                .topMargin(Dimen.s16);
        addView(ivWordAudioPlayer, p);
    }

    /**
     * Requires the image, or throws. The save button goes at the right under the image with its
     * own click and long-click listeners, not the card's stored listener.
     */
    public void addSaveWordView(@DrawableRes int resource, @NonNull View.OnClickListener onClickListener, @NonNull View.OnLongClickListener onLongClickListener) {
        if (imgWord == null) {
            throw new RuntimeException("You must call addSaveWordView before setVocabularyImage");
        }

        ivSaveWord = new ImageView(activity);
        ivSaveWord.setId(View.generateViewId());
        ivSaveWord.setOnClickListener(onClickListener);
        ivSaveWord.setOnLongClickListener(onLongClickListener);
        ivSaveWord.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));
        int padding = Dimen.s10;
        ivSaveWord.setPadding(padding, padding, padding, padding);
        ivSaveWord.setImageResource(resource);
        ConstraintParams p = new ConstraintParams(Dimen.af(52), Dimen.af(52))
                .topToBottom(imgWord.getId())
                .rightToRight(0)
                .topMargin(Dimen.s16);
        addView(ivSaveWord, p);
    }

    /**
     * Swaps the save icon; does nothing before addSaveWordView has run.
     */
    public void setIcSaveVocabularyIcon(@DrawableRes int resource) {
        if (ivSaveWord != null) {
            ivSaveWord.setImageResource(resource);
        }
    }

    /**
     * Pins an ArticleView to the bottom at full width and content height (-1 and -2 are
     * MATCH_PARENT and WRAP_CONTENT). Call it before the first addVocabularyAndTranslation,
     * because the word column's bottom anchor is chosen only once.
     */
    public void addArticleSection(ArticleDefiniteness articleDefiniteness, boolean showArticleSeparator, View.OnClickListener onClickListener) {
        articleView = new ArticleView(activity, articleDefiniteness, showArticleSeparator, onClickListener);
        articleView.setId(View.generateViewId());
        ConstraintParams pArticleView = new ConstraintParams(-1, -2)
                .bottomToBottom(0)
                .rightToRight(0)
                .leftToLeft(0);
        addView(articleView, pArticleView);
    }

    /**
     * Also stores the listener so that children created after this call receive it; children
     * created before keep the listener stored when they were made.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        this.onClickListener = onClickListener;
    }

    /**
     * Requires the save button, under which the word column is anchored, or throws. Views are
     * created on the first call and reused, so later calls only replace the text and the single-
     * or multi-line mode; the translation view keeps the listeners from its first call.
     */
    public void addVocabularyAndTranslation(@Nullable String vocabulary, @Nullable String translation, @Nullable TranslationType translationType, @Nullable String partOfSpeech, @Nullable WordClickListener wordClickListener) {
        if (ivSaveWord == null) {
            throw new RuntimeException("You must call addVocabularyAndTranslation before setVocabularyImage");
        }
        this.translationType = translationType;

        if (layoutWord == null) {
            layoutWord = new LinearLayout(activity);
            layoutWord.setOrientation(LinearLayout.VERTICAL);
            layoutWord.setId(View.generateViewId());
            layoutWord.setGravity(Gravity.CENTER);
            ConstraintParams pLayoutWord = new ConstraintParams(0, ConstraintParams.WRAP_CONTENT)
                    .leftToLeft(0)
                    .rightToRight(0)
                    .topToBottom(ivSaveWord.getId());
            // Without an article row the column reaches down to the card's bottom; with one it
            // stops a margin above it.
            if (articleView == null) {
                pLayoutWord.bottomToBottom(0);
            } else {
                pLayoutWord
                        .bottomToTop(articleView.getId())
                        .bottomMargin(Dimen.s16);
            }
            addView(layoutWord, pLayoutWord);
        }

        if (tvWord == null) {
            tvWord = new TextView(activity);
            tvWord.setId(View.generateViewId());
            tvWord.setGravity(Gravity.CENTER);
            tvWord.setSingleLine(true);
            tvWord.setEllipsize(null);
            tvWord.setHorizontallyScrolling(false);
            tvWord.setMaxLines(1);
            tvWord.setLines(1);
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(44));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O on, the word shrinks between the Dimen.af(12) and Dimen.af(44) pixel
                // sizes in 1 px steps to stay on one line; older devices keep the fixed size.
                tvWord.setAutoSizeTextTypeUniformWithConfiguration(Dimen.af(12), Dimen.af(44), 1, TypedValue.COMPLEX_UNIT_PX);
            }

            layoutWord.addView(tvWord, new LinearParams(LinearParams.WRAP_CONTENT, LinearParams.WRAP_CONTENT)
                    .margin(Dimen.s16, 0, Dimen.s16, 0));
        }
        SpanBuilder spanBuilder = new SpanBuilder()
                .append(vocabulary)
                .font(AppLoader.fontFamily400)
                .fontColor(Colors.datePickerSelectedText());
        // Cleared first, then given the styled span.
        tvWord.setText("");
        tvWord.setText(spanBuilder.build());

        if (tvTranslation == null) {
            tvTranslation = new UnderlinedTextView(activity);
            tvTranslation.setId(View.generateViewId());
            tvTranslation.setLineSpacing(Dimen.af(5), 1);
            tvTranslation.setTextColor(Colors.speaking1speechTxt());
            tvTranslation.setTypeface(AppLoader.fontFamily400);
            tvTranslation.setWordOnClickListener(wordClickListener);
            tvTranslation.setPadding(0, 0, 0, Dimen.af(5));
            tvTranslation.setOnClickListener(onClickListener);
            tvTranslation.setGravity(Gravity.CENTER);
            layoutWord.addView(tvTranslation, new LinearParams(LinearParams.WRAP_CONTENT, LinearParams.WRAP_CONTENT)
                    .margin(Dimen.s16, 0, Dimen.s16, 0));
        }
        tvTranslation.setText("");
        spanBuilder = new SpanBuilder();

        // Only TRANSLATION and DEFINITION fill the span; any other type, null included, leaves the
        // translation empty. A part of speech is prefixed in bold with a space, e.g. "n. apple".
        if (translationType == TranslationType.TRANSLATION || translationType == TranslationType.DEFINITION) {
            if (!TextUtils.isEmpty(partOfSpeech)) {
                spanBuilder.append(partOfSpeech)
                        .font(AppLoader.fontFamily700)
                        .fontColor(Colors.speaking1speechTxt())
                        .append(" ");
            }

            if (!TextUtils.isEmpty(translation)) {
                spanBuilder
                        .append(translation)
                        .font(AppLoader.fontFamily400)
                        .fontColor(Colors.speaking1speechTxt());
            }
        }

        // Example: DEFINITION with a click listener takes this multi-line, underlined, fixed-size
        // branch; TRANSLATION, NONE or a null listener take the single-line auto-sized branch. A
        // null type with a listener also lands here.
        if (wordClickListener != null && translationType != TranslationType.TRANSLATION && translationType != TranslationType.NONE) {
            //this an explanation or definition

            ArrayList<String> irregularExceptions = new ArrayList<>(Arrays.asList("n.", "v.", "adj.", "adv.", "pron.", "prep.", "conj.", "int.", "art.", "det.", "aux.", "mod.", "ger.", "inf.", "part.", "ph.v.", "num.", "prep.ph.", "cl.", "phr.", "abbr."));
            if (!TextUtils.isEmpty(partOfSpeech)) {
                String[] pos = partOfSpeech.split(" ");
                ArrayList<String> posList = new ArrayList<>(pos.length);
                for (String p : pos) {
                    posList.add(p);
                }
                irregularExceptions.addAll(Collections.unmodifiableList(posList));
            }

            //disable auto size for explanations
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From O_MR1 on, auto-size is switched off through TextViewCompat. On O itself the TextView
                // method is called directly, and below O nothing is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(tvTranslation, TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                } else {
                    if (tvTranslation != null) {
                        tvTranslation.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    }
                }
            }
            // Undoes the single-line setup the other branch may have applied to this reused view
            // on an earlier call.
            tvTranslation.setSingleLine(false);
            tvTranslation.setMaxLines(Integer.MAX_VALUE);
            tvTranslation.setEllipsize(null);
            tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvTranslation.setExceptions(irregularExceptions);
            tvTranslation.setUnderlinedText(spanBuilder.build());
        } else {
            //auto size and set single line
            tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(22));
            tvTranslation.setSingleLine(true);
            tvTranslation.setEllipsize(null);
            tvTranslation.setHorizontallyScrolling(false);
            tvTranslation.setMaxLines(1);
            tvTranslation.setLines(1);

            // Auto-sizing between Dimen.af(10) and Dimen.af(22) pixels in 1 px steps applies only
            // on O and later; older devices keep the fixed size set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTranslation, Dimen.af(10), Dimen.af(22), 1, TypedValue.COMPLEX_UNIT_PX);
                } else {
                    if (tvTranslation != null) {
                        tvTranslation.setAutoSizeTextTypeUniformWithConfiguration(Dimen.af(10), Dimen.af(22), 1, TypedValue.COMPLEX_UNIT_PX);
                    }
                }
            }
            tvTranslation.setText(spanBuilder.build());
        }

        if (imgWord != null) {
            //we change it's height to original value when putting vocabulary title and translation, then
            //after (in VocabularyCardView), if we need to be adjust these two size, we adjust imageView size,
            // not titleLayout size for better text size adjusting by OS
            ViewGroup.LayoutParams imgLayoutParams = imgWord.getLayoutParams();
            imgLayoutParams.height = imgWordHeight;
            imgWord.setLayoutParams(imgLayoutParams);
        }

        // Runs last, after the image height reset above, so the measuring pass sees the full
        // image.
        fixLayoutSizes();
    }

    /**
     * Plain text without spans, or null before any translation view exists.
     */
    public String getTranslationTxt() {
        if (tvTranslation != null) {
            return tvTranslation.getText().toString();
        }
        return null;
    }

    /**
     * Disables the save button for Dimen.TOAST_DURATION_MS. Removing the pending runnable first
     * means repeated taps restart the delay instead of queuing several re-enables, so the button
     * comes back once, counted from the last call.
     */
    public void disableClickIcSaveWord() {
        AppLoader.handler.removeCallbacks(enableClickSaveWord);
        if (ivSaveWord != null) {
            ivSaveWord.setEnabled(false);
        }

        AppLoader.handler.postDelayed(enableClickSaveWord, Dimen.TOAST_DURATION_MS);
    }

    /**
     * Returns null when there is no audio button. Stopping first cancels any running animation and
     * pauses and drops the previous highlighter. A new highlighter is made only for a DEFINITION
     * translation with animateDefinition true; otherwise the returned value is null, because the
     * stop just cleared the field.
     */
    public TextViewAnimationHandler startAudioPlayerButtonAnimation(boolean animateDefinition) {
        if (ivWordAudioPlayer == null) {
            return null;
        }
        stopWordAudioPlayerAnimation();

        if (tvTranslation != null && translationType == TranslationType.DEFINITION && animateDefinition) {
            animationHandlerTvDefinition = new TextViewAnimationHandler(tvTranslation, Colors.speaking1speechTxt());
        }

        ivWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        ivWordAudioPlayer.playAnimation();
        // The listener of the last start is replaced, and the new one resets the tint to
        // transparent when the animation ends or is cancelled.
        ivWordAudioPlayer.removeAllAnimatorListeners();
        ivWordAudioPlayer.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                setColorFilterForLottie(Colors.transparent());
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                setColorFilterForLottie(Colors.transparent());
            }
        });
        // Set after the listener swap so the green tint is what remains while the animation loops.
        setColorFilterForLottie(Colors.green100());
        return animationHandlerTvDefinition;
    }

    /**
     * Cancels and rewinds to the first frame so the button looks idle; the cancel triggers the
     * registered listener, which tints it transparent. Does nothing for parts that do not exist.
     */
    public void stopWordAudioPlayerAnimation() {
        if (ivWordAudioPlayer != null) {
            ivWordAudioPlayer.cancelAnimation();
            ivWordAudioPlayer.setFrame(0);
        }

        if (animationHandlerTvDefinition != null) {
            animationHandlerTvDefinition.pause();
            animationHandlerTvDefinition = null;
        }
    }

    /**
     * Removes the children and drops the view and listener references; a later setVocabularyImage
     * finds the image null and builds a new one.
     */
    public void freeMemory() {
        removeAllViews();
        imgWord = null;
        tvWord = null;
        tvTranslation = null;
        ivWordAudioPlayer = null;
        onClickListener = null;
        ivSaveWord = null;
        if (articleView != null) {
            articleView.removeAllViews();
        }
        articleView = null;
    }

    /**
     * Returns early without the image or save button. The outer post waits for the card to have a
     * height, retrying after 16 ms while it is 0; the nested post then reads the sizes and adjusts
     * the image.
     */
    private void fixLayoutSizes() {
        if (imgWord == null || ivSaveWord == null) {
            return;
        }

        // puts the word layout directly below the save button, used when the image has no room left
        Runnable placeLayoutWordBelowSaveWord = () -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutWord.getLayoutParams();
            layoutParams.topToBottom = ivSaveWord.getId();
            layoutWord.setLayoutParams(layoutParams);
        };

        // A fixed budget of padding, full image, margin and a nominal word-row height, to which
        // the measured height of the word column is added.
        int imageHeight = Theme.depricatedAf(560);
        int verticalMargin = Dimen.depricatedM24;
        int layoutWordHeight = Theme.depricatedAf(90);
        int layoutWordPadding = Theme.depricatedAf(24);

        int finalHeight = layoutWordPadding + imageHeight + verticalMargin + layoutWordHeight;
        layoutWord.post(() -> {
            if (getHeight() == 0) {
                // not measured yet, try again on the next frame
                postDelayed(this::fixLayoutSizes, 16L);
                return;
            }
            int measuredLayoutWordHeight = layoutWord.getHeight();
            post(() -> {
                // Checked again because freeMemory may have run before this posted runnable.
                if (imgWord == null || ivSaveWord == null) {
                    return;
                }
                int availableHeight = getHeight() - Dimen.depricatedM16 * 2;
                ViewGroup.LayoutParams imgLayoutParams = imgWord.getLayoutParams();
                int requiredHeight = finalHeight + measuredLayoutWordHeight;
                // Example: if requiredHeight exceeds availableHeight by 120 and the image is 500
                // high, it becomes 380; had the result been below imgGalleryHeight, the image
                // would be set to 0 and the column re-anchored under the save button.
                if (requiredHeight > availableHeight) {
                    // shrink the image so that the word and translation fit
                    int newImageHeight = imgWord.getHeight() - (requiredHeight - availableHeight);
                    if (newImageHeight < imgGalleryHeight) {
                        imgLayoutParams.height = 0;
                        placeLayoutWordBelowSaveWord.run();
                    } else {
                        imgLayoutParams.height = newImageHeight;
                    }
                    imgWord.setLayoutParams(imgLayoutParams);
                    return;
                }
                // When everything fits, the image keeps its height and only the column's top
                // anchor is set again.
                placeLayoutWordBelowSaveWord.run();
            });
        });
    }

    /**
     * Tints every layer of the animation: the "**" key path matches all of them, and SRC_ATOP
     * draws the color over the animation's own drawn pixels.
     */
    private void setColorFilterForLottie(int color) {
        if (ivWordAudioPlayer == null) {
            return;
        }
        // Create a filter with the desired color
        ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        ivWordAudioPlayer.addValueCallback(
                new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter)
        );
    }
}
