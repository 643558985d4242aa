/*
 * Builds a rounded card for one word: an image at the top, optional audio and save buttons below
 * it, an optional phonetic line, a vertical block holding the word and its translation or
 * definition, and an optional article section pinned to the bottom. The image must be set first,
 * because the audio, save and phonetic methods anchor to it and return with a warning otherwise.
 * The word block in turn needs the save button, and it only sits above the article section if that
 * section was added before it. Once the word block is filled, posted layout passes shrink the
 * image or re-anchor the block so everything fits the measured card height. The audio button
 * animation and an optional definition text handler are started and stopped together, and
 * freeMemory drops children and references.
 */
package brarera.learn.english.depricated.ui.skill.vocabulary.item.component.vocabularyCardView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.depricated.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.articleView.ArticleView;
import brarera.learn.english.depricated.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;
import brarera.learn.english.main.designSystem.layoutParam.LinearParams;
import brarera.learn.english.main.designSystem.spans.SpanBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AnimationKeyPath;
import unnamed.AnimationProperty;
import unnamed.AnimationValueCallback;
import com.airbnb.lottie.LottieAnimationView;
import unnamed.DebugLog;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The only constructor takes an activity and a word model rather than the standard view
 * constructor arguments, so this card is built in code and cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class VocabularyCardView extends ConstraintLayout {
    /**
     * Used as the Context for every child view and for image loading.
     */
    private final BaseActivity activity;
    /**
     * Square size for resource images, and also the minimum image height that fitImageHeightNow
     * accepts before giving up on shrinking the image.
     */
    private final int imgGalleryHeight = Dimen.af(100);
    /**
     * Full image height, restored each time addVocabularyAndTranslation runs so that every fit
     * starts from this value.
     */
    private final int imgWordHeight = Theme.depricatedAf(560);
    private WordModel wordModel;
    /**
     * Set by addVocabularyAndTranslation; startAudioPlayerButtonAnimation creates a definition
     * handler only when this is DEFINITION.
     */
    private TranslationType translationType;
    /**
     * Non-null only between a start that created it and the next stop.
     */
    private TextViewAnimationHandler animationHandlerTvDefinition;
    private ShapeableImageView imgWord;
    private ArticleView articleView;
    private LinearLayout layoutWord;
    private UnderlinedTextView tvTranslation;
    private TextView tvPhonetic;
    private TextView tvWord;
    private LottieAnimationView ivWordAudioPlayer;
    private ImageView ivSaveWord;
    /**
     * Copy of the listener given to setOnClickListener; it is handed to each child at the moment
     * that child is created, so children made earlier keep whatever value was here then.
     */
    private OnClickListener onClickListener;
    /**
     * A single Runnable instance, so removeCallbacks in disableClickIcSaveWord can find and cancel
     * a re-enable that is still pending.
     */
    private Runnable enableClickSaveWord = this::enableSaveWordIconNow;

    public VocabularyCardView(@NonNull BaseActivity activity, WordModel wordModel) {
        super(activity);
        this.activity = activity;
        this.wordModel = wordModel;
        // init only styles the container; children are added by the later public calls.
        init();
    }

    private void init() {
        Log.i("Tamsin", "init cardView: word: " + wordModel.getWord());
        setId(46);
        int padding = Dimen.s16;
        this.setPadding(padding, padding, padding, padding);
        this.setBackground(Theme.createRoundDrawable(Dimen.s20, Colors.skillExamCardBackground()));
    }

    /**
     * Created lazily by either setVocabularyImage overload, spanning the full width between the
     * parent edges with the fixed height imgWordHeight.
     */
    private void createVocabularyImageView() {
        imgWord = new ShapeableImageView(activity);
        imgWord.setShapeAppearanceModel(Theme.createShapeModel(Dimen.s20));
        imgWord.setId(View.generateViewId());
        imgWord.setOnClickListener(onClickListener);
        addView(imgWord, new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, imgWordHeight)
                    .topToTop(ConstraintLayout.LayoutParams.PARENT_ID)
                    .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                    .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID));
    }

    /**
     * Runs only when both the image and the save button exist. It sums a fixed estimate of the
     * non-image space (four scaled terms) and waits for layoutWord's next layout before measuring,
     * so the word block's real height is available.
     */
    private void fixLayoutSizes() {
        if (imgWord != null && ivSaveWord != null) {
            final int articleViewHeight = Theme.depricatedAf(560);
            final int articleMarginBottom = Dimen.depricatedM24;
            final int wordLayoutHeight = Theme.depricatedAf(90);
            final int sumHeight = wordLayoutHeight + articleMarginBottom + articleViewHeight;
            final int margin = Theme.depricatedAf(24);
            final int otherHeight = sumHeight + margin;

            // Posting to layoutWord defers the fit until after the block has been laid out with
            // its new text.
            layoutWord.post(() -> fitImageHeightNow(otherHeight));
        }
    }

    /**
     * تنظیم ارتفاع تصویر بر اساس فضای باقی‌مانده
     * @param totalRequiredHeightExceptVocabularyImage مجموع ارتفاع عناصر دیگر
     */
    private void fitImageHeightNow(int totalRequiredHeightExceptVocabularyImage) {
        // If the card has not been measured yet, retry after 16 ms through fixLayoutSizes. That
        // method re-posts again, so this loops until a height exists or until the image or save
        // button has been cleared.
        if (getHeight() == 0) {
            // هنوز اندازه‌گیری نشده، دوباره تلاش شود
            this.postDelayed(this::fixLayoutSizes, 16);
            return;
        }

        int wordLayoutHeight = layoutWord.getHeight();
        final int finalWordLayoutHeight = wordLayoutHeight;

        // A second post reads the heights after any pending layout has run.
        post(() -> {
            int maxAllowedHeight = getHeight() - (Dimen.depricatedM16 * 2); // 16dp padding from top and bottom
            // The fixed estimate plus the measured height of the word block.
            int requiredHeight = totalRequiredHeightExceptVocabularyImage + finalWordLayoutHeight;

            // محاسبه فضای در دسترس برای تصویر
            ViewGroup.LayoutParams layoutParams = imgWord.getLayoutParams();
            // Example: a card 1000 px tall with 16 px margins allows 968; if 1100 is required, the
            // image is reduced by 132, so a 560 px image becomes 428. That height is kept unless
            // it falls below imgGalleryHeight, in which case the height is set to 0 instead.
            if (requiredHeight > maxAllowedHeight) {
                // کاهش ارتفاع تصویر در صورت نیاز
                int reduceSize = requiredHeight - maxAllowedHeight;
                int newImageHeight = imgWord.getHeight() - reduceSize;
                if (newImageHeight < imgGalleryHeight) {
                    layoutParams.height = 0;
                    // In the zero-height case and in the case where everything fits, the word
                    // block's top constraint is re-applied to the save button, which also requests
                    // a new layout.
                    alignWordLayoutBelowSaveIconNow();
                } else {
                    layoutParams.height = newImageHeight;
                }
                imgWord.setLayoutParams(layoutParams);
            } else {
                alignWordLayoutBelowSaveIconNow();
            }
        });
    }

    /**
     * The cast holds because layoutWord was added with constraint params. Both layoutWord and
     * ivSaveWord must still be non-null when this runs.
     */
    private void alignWordLayoutBelowSaveIconNow() {
        ConstraintLayout.LayoutParams wordLayoutParam = (ConstraintLayout.LayoutParams) layoutWord.getLayoutParams();
        wordLayoutParam.topToBottom = ivSaveWord.getId();
        layoutWord.setLayoutParams(wordLayoutParam);
    }

    private void enableSaveWordIconNow() {
        // A null check is needed because freeMemory may clear the button before the delayed
        // runnable fires.
        if (ivSaveWord != null) {
            ivSaveWord.setEnabled(true);
        }
    }

    /**
     * حذف همه‌ی نماها و خالی کردن {@link #imgWord} {@link #tvWord} {@link #tvTranslation}
     * {@link #ivWordAudioPlayer} {@link #ivSaveWord}
     * حذف {@link #onClickListener}
     * پاکسازی {@link #articleView}
     */
    public void freeMemory() {
        // After this, imgWord is null, so the phonetic, audio and save methods return early until
        // setVocabularyImage runs again. The layoutWord, tvPhonetic and translationType fields are
        // left as they are.
        removeAllViews();
        imgWord = null;
        tvWord = null;
        tvTranslation = null;
        ivWordAudioPlayer = null;
        onClickListener = null;
        ivSaveWord = null;

        if (articleView != null) {
            // The article section's own children are removed too, before its reference is dropped.
            articleView.removeAllViews();
        }
        articleView = null;
    }

    /**
     * لغو درخواست برای فعال کردن دکمه
     * غیر فعال کردن {@link #ivSaveWord}
     * ارسال درخواست برای فعال کردن دکمه پس از انقضاء مهلت زمانی {@link Dimen#TOAST_DURATION_MS}
     */
    public void disableClickIcSaveWord() {
        // Cancelling first restarts the timer from the latest call. For example, calls at time 0
        // and at time t re-enable the button only at t + TOAST_DURATION_MS.
        AppLoader.handler.removeCallbacks(enableClickSaveWord);
        if (ivSaveWord != null) {
            ivSaveWord.setEnabled(false);
        }
        // Posted on the shared AppLoader handler even when no button exists; enableSaveWordIconNow
        // checks again when it fires.
        AppLoader.handler.postDelayed(enableClickSaveWord, (long) Dimen.TOAST_DURATION_MS);
    }

    /**
     * تغییر رنگ فایل انیمیشن
     *
     * @param color رنگ مد نظر جهت تغییر
     */
    private void setColorFilterForLottie(int color) {
        // Does nothing when the audio button is absent or has been freed.
        if (ivWordAudioPlayer == null) return;

        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                color, PorterDuff.Mode.SRC_ATOP
        );

        // The "**" key path matches every layer. With SRC_ATOP the colour tints whatever is drawn,
        // and a fully transparent colour leaves the drawing unchanged, which is how the tint is
        // removed.
        ivWordAudioPlayer.addValueCallback(
                new AnimationKeyPath("**"),
                AnimationProperty.COLOR_FILTER,
                new AnimationValueCallback<>(colorFilter)
        );
    }

    /**
     * ایجاد {@link #imgWord} در صورت عدم وجود
     * قرار دادن drawable مربوطه در {@link #imgWord}
     * @param imgWordSrc شناسه‌ی منبع تصویر
     */
    public void setVocabularyImage(int imgWordSrc) {
        // Repeated calls reuse the existing image view and only replace its content.
        if (imgWord == null) {
            createVocabularyImageView();
        }

        // Resource images are scaled into an imgGalleryHeight square and shown centered, without
        // cropping, on the secondary background.
        Drawable drawableImgWord = Theme.resizeDrawable(activity, imgWordSrc, imgGalleryHeight, imgGalleryHeight);
        imgWord.setImageDrawable(drawableImgWord);
        imgWord.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imgWord.setBackgroundColor(Colors.secondBackground());
    }

    /**
     * ایجاد {@link #imgWord} در صورت عدم وجود و بارگذاری تصویر
     * @param imgWordSrc آدرس تصویر
     */
    public void setVocabularyImage(String imgWordSrc) {
        if (imgWord == null) {
            createVocabularyImageView();
        }

        // URL images load at high priority with a placeholder, and center-crop fills the view's
        // full width and height.
        ImageLoader.load(activity, imgWordSrc)
                .into(imgWord)
                .highPriority()
                .placeHolder()
                .start()
        ;
        imgWord.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * بررسی اینکه آیا imgWord وجود دارد یا خیر، در صورت عدم وجود پیام خطا بدهد و خارج شود
     * ایجاد {@link #tvPhonetic} و قرار دادن آن در {@link VocabularyCardView} در صورت نال بودن {@link #tvPhonetic}
     * در صورت عدم وجود {@link #ivWordAudioPlayer} و {@link #ivSaveWord} عمل قرار دادن را در مرکز افقی انجام دهد
     * @param phonetic آوانگاری کلمه
     */
    public void showPhoneticView(String phonetic) {
        // The phonetic line is anchored below the image, so nothing is added if the image view
        // does not exist yet.
        if (imgWord == null) {
            DebugLog.warn("You must call addPhoneticView before setVocabularyImage");
            return;
        }

        // Created only once, and the text is set only here. On later calls the view is only made
        // visible again, so a different phonetic string passed later is not shown.
        if (tvPhonetic == null) {
            tvPhonetic = new TextView(activity);
            // Wrapped in slashes, so "kat" is shown as "/kat/".
            tvPhonetic.setText("/" + phonetic + "/");
            tvPhonetic.setOnClickListener(onClickListener);
            tvPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s16);
            // The size adjustment runs after layout, when the view has its width.
            tvPhonetic.post(() -> Utils.adjustTextSizeDynamically(tvPhonetic, 5));
            tvPhonetic.setTextColor(Colors.speaking1speechTxt());
            tvPhonetic.setGravity(Gravity.CENTER);
            tvPhonetic.setTypeface(AppLoader.fontFamily400);

            ConstraintParams phoneticParam = new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    .topToBottom(imgWord.getId())
                    .margin(0, Dimen.af(30), 0, 0);

            // If both buttons exist when this is first called, the line fills the gap between
            // them; otherwise it spans the full width. The buttons therefore must be added before
            // the first call for the line to sit between them.
            if (ivSaveWord != null && ivWordAudioPlayer != null) {
                phoneticParam.rightToLeft(ivSaveWord.getId())
                        .leftToRight(ivWordAudioPlayer.getId())
                ;
            } else {
                phoneticParam.rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                        .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                ;
            }

            addView(tvPhonetic, phoneticParam);
        }

        // Also undoes a previous hidePhoneticView.
        tvPhonetic.setVisibility(VISIBLE);
    }

    /**
     * مخفی کردن {@link #tvPhonetic} در صورت وجود
     */
    public void hidePhoneticView() {
        if (tvPhonetic != null) {
            tvPhonetic.setVisibility(GONE);
        }
    }

    /**
     * ایجاد {@link #ivWordAudioPlayer} و قرار دادن آن در {@link VocabularyCardView} در صورت غیر نال بودن {@link #imgWord}
     */
    public void addAudioPlayerButton() {
        // Each call creates and adds a new player, and the field then points to the latest one.
        if (imgWord == null) {
            DebugLog.warn("You must call addAudioPlayerButton before setVocabularyImage");
            return;
        }

        ivWordAudioPlayer = new LottieAnimationView(activity);
        // The light or dark animation is chosen once, at creation.
        if (Theme.isLight) {
            ivWordAudioPlayer.setAnimation(R.raw.speaker_light_mod);
        } else {
            ivWordAudioPlayer.setAnimation(R.raw.speaker_dark_mod);
        }
        ivWordAudioPlayer.setId(View.generateViewId());
        ivWordAudioPlayer.setOnClickListener(onClickListener);
        // Repeats endlessly while playing; frame 0 is the idle pose shown before the first play.
        ivWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        ivWordAudioPlayer.setFrame(0);
        ivWordAudioPlayer.setPadding(
                Dimen.s10,
                Dimen.s10,
                Dimen.s10,
                Dimen.s10
        );
        ivWordAudioPlayer.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));
        // A transparent tint in the default SRC_ATOP mode leaves the icon unchanged.
        ivWordAudioPlayer.setColorFilter(Colors.transparent());
        // A fixed-size square at the left edge, just below the image.
        addView(ivWordAudioPlayer, new ConstraintParams(
                        Dimen.af(52),
                        Dimen.af(52)
                )
                        .topToBottom(imgWord.getId())
                        .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                        .topMargin(Dimen.s16)
        );
    }

    /**
     * ایجاد {@link #ivSaveWord} و قرار دادن آن در {@link VocabularyCardView} در صورت غیر نال بودن {@link #imgWord}
     */
    public void addSaveWordView(int iconResource, OnClickListener onClickListener, OnLongClickListener onLongClickListener) {
        // These listeners belong only to the button and are separate from the card's
        // onClickListener. Each call adds a new button.
        if (imgWord == null) {
            DebugLog.warn("You must call addSaveWordView before setVocabularyImage");
            return;
        }

        ivSaveWord = new ImageView(activity);
        ivSaveWord.setId(View.generateViewId());
        ivSaveWord.setOnClickListener(onClickListener);
        ivSaveWord.setOnLongClickListener(onLongClickListener);
        ivSaveWord.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));
        ivSaveWord.setPadding(
                Dimen.s10,
                Dimen.s10,
                Dimen.s10,
                Dimen.s10
        );
        ivSaveWord.setImageResource(iconResource);
        // Mirrors the audio button, at the right edge.
        addView(ivSaveWord, new ConstraintParams(
                        Dimen.af(52),
                        Dimen.af(52)
                )
                        .topToBottom(imgWord.getId())
                        .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                    .topMargin(Dimen.s16)
        );
    }

    /**
     * افزودن کارت کلمه و ترجمه به کارت واژگان
     * @param word کلمه یا گروه کلمات مورد نظر
     * @param translation ترجمه کلمه یا گروه کلمات مورد نظر
     * @param type مشخص کننده‌ی اینکه ترجمه کلمه یا تعریف کلمه
     * @param definition تعریف کلمه یا گروه کلمات مورد نظر به زبان انگلیسی
     * @param wordClickListener لیسنر کلیک روی کلمه
     */
    public void addVocabularyAndTranslation(String word, String translation, TranslationType type, String definition, WordClickListener wordClickListener) {
        // The save button is required because the word block is anchored below it, and it can only
        // exist once the image exists.
        if (ivSaveWord == null) {
            DebugLog.warn("You must call addVocabularyAndTranslation before setVocabularyImage");
            return;
        }
        this.translationType = type;
        // Created once. Its bottom constraint is chosen now: above articleView with a margin if
        // that view exists, otherwise the parent's bottom. An article section added later
        // therefore does not move the block. With both top and bottom constrained, the wrapped
        // block is centered vertically in that space.
        if (layoutWord == null) {
            layoutWord = new LinearLayout(activity);
            layoutWord.setOrientation(LinearLayout.VERTICAL);
            layoutWord.setId(View.generateViewId());
            layoutWord.setGravity(Gravity.CENTER);
            ConstraintParams layoutWordParams = new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                            .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                            .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                            .topToBottom(ivSaveWord.getId())
            ;
            if (articleView == null) {
                layoutWordParams.bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID);
            } else {
                layoutWordParams.bottomToTop(articleView.getId())
                                .bottomMargin(Dimen.s16)
                ;
            }
            addView(layoutWord, layoutWordParams);
        }

        // One line with no ellipsis; on API 26 and above the text auto-sizes between 12 and 44
        // scaled units in steps of 1 px.
        if (tvWord == null) {
            tvWord = new TextView(activity);
            tvWord.setId(View.generateViewId());

            tvWord.setGravity(Gravity.CENTER);

            // نمایش کلمه در یک خط
            tvWord.setSingleLine(true);
            tvWord.setEllipsize(null);
            tvWord.setHorizontallyScrolling(false);
            tvWord.setMaxLines(1);
            tvWord.setLines(1);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvWord.setAutoSizeTextTypeUniformWithConfiguration(
                        Dimen.af(12), // حداقل اندازه فونت
                        Dimen.af(44), // حداکثر اندازه فونت
                        1,                         // گام رشد اندازه فونت
                        TypedValue.COMPLEX_UNIT_PX // واحد اندازه‌گیری
                );
            }

            layoutWord.addView(tvWord, new LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .margin(Dimen.s16, 0, Dimen.s16, 0)
            );
        }

        // The span size equals the auto-size maximum, so the word starts at the largest size and
        // shrinks only to fit.
        SpanBuilder wordBuilder = new SpanBuilder()
                .append(word)
                .font(AppLoader.fontFamily400)
                .fontColor(Colors.datePickerSelectedText())
                .fontSize(Dimen.af(44));
        tvWord.setText("");
        tvWord.setText(wordBuilder.build());

        // Created once, so the word-click and click listeners are bound only on the first call. On
        // later calls, wordClickListener only affects which branch runs below.
        if (tvTranslation == null) {
            tvTranslation = new UnderlinedTextView(activity);
            tvTranslation.setId(View.generateViewId());
            tvTranslation.setLineSpacing(Dimen.af(5), 1.0f);
            tvTranslation.setTextColor(Colors.speaking1speechTxt());
            tvTranslation.setTypeface(AppLoader.fontFamily400);
            tvTranslation.setWordOnClickListener(wordClickListener);
            tvTranslation.setPadding(0,0,0,Dimen.af(5));
            tvTranslation.setOnClickListener(onClickListener);
            tvTranslation.setGravity(Gravity.CENTER);

            layoutWord.addView(tvTranslation, new LinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .margin(Dimen.s16, 0, Dimen.s16, 0)
            );
        }
        tvTranslation.setText("");

        // DEFINITION with a definition gives the bold definition, a space, then the translation,
        // e.g. "n. small animal" followed by its translation. TRANSLATION gives only the
        // translation. NONE leaves the text empty. An empty translation is skipped.
        SpanBuilder translationBuilder = new SpanBuilder();

        if (type == TranslationType.TRANSLATION || type == TranslationType.DEFINITION) {
            if (!TextUtils.isEmpty(definition) && type == TranslationType.DEFINITION) {
                translationBuilder.append(definition)
                        .font(AppLoader.fontFamily700)
                        .fontColor(Colors.speaking1speechTxt())
                        .append(" ");
            }
            if (!TextUtils.isEmpty(translation)) {
                translationBuilder.append(translation)
                        .font(AppLoader.fontFamily400)
                        .fontColor(Colors.speaking1speechTxt());
            }
        }

        // The underlined branch runs only for DEFINITION with a listener. The list handed to
        // setExceptions holds the grammar abbreviations plus every space-split token of the
        // definition. For "n. a cat" that adds "n.", "a" and "cat", so "n." appears twice.
        if (wordClickListener != null && type != TranslationType.TRANSLATION && type != TranslationType.NONE) {
            ArrayList<String> exceptions = new ArrayList<>(Arrays.asList(
                    "n.", "v.", "adj.", "adv.", "pron.", "prep.", "conj.",
                    "int.", "art.", "det.", "aux.", "mod.", "ger.", "inf.",
                    "part.", "ph.v.", "num.", "prep.ph.", "cl.", "phr.", "abbr."
            ));

            // توکن‌های definition را استخراج کنیم
            if (!TextUtils.isEmpty(definition)) {
                List<String> definitionTokens = Arrays.asList(definition.split(" "));
                // The unmodifiable wrapper is only read by addAll, so the exceptions list itself
                // stays mutable.
                exceptions.addAll(Collections.unmodifiableList(definitionTokens));
            }

            // The view is reused across calls, so auto-size turned on by an earlier call in the
            // other branch is switched off here before the fixed multi-line settings are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                tvTranslation.setAutoSizeTextTypeWithDefaults(UnderlinedTextView.AUTO_SIZE_TEXT_TYPE_NONE);

            tvTranslation.setSingleLine(false);
            tvTranslation.setMaxLines(Integer.MAX_VALUE);
            tvTranslation.setEllipsize(null);
            tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvTranslation.setExceptions(exceptions);
            tvTranslation.setUnderlinedText(translationBuilder.build());
        } else {
            // Covers TRANSLATION, NONE, and DEFINITION without a listener: one line, auto-sized
            // from 22 down to 10 scaled units on API 26 and above, and set as plain text without
            // underlining.
            tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.af(22));
            tvTranslation.setSingleLine(true);
            tvTranslation.setEllipsize(null);
            tvTranslation.setHorizontallyScrolling(false);
            tvTranslation.setMaxLines(1);
            tvTranslation.setLines(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvTranslation.setAutoSizeTextTypeUniformWithConfiguration(
                        Dimen.af(10), // حداقل اندازه فونت
                        Dimen.af(22), // حداکثر اندازه فونت
                        1, // گام رشد اندازه فونت
                        TypedValue.COMPLEX_UNIT_PX // واحد اندازه‌گیری
                );
            }
            tvTranslation.setText(translationBuilder.build());
        }

        // Restores the full height so that a shrink or zero height from an earlier fit is not
        // compounded by the next one.
        if (imgWord != null) {
            ViewGroup.LayoutParams layoutParams = imgWord.getLayoutParams();
            layoutParams.height = imgWordHeight;
            imgWord.setLayoutParams(layoutParams);
        }
        fixLayoutSizes();
    }

    /**
     * افزودن بخش مقالات به کارت واژگان
     * @param definiteness کارت مقاله فعلی
     * @param showBorderLine نمایش یا مخفی کردن خط جداکننده بر اساس کارت مقاله
     */
    public void addArticleSection(ArticleDefiniteness definiteness, boolean showBorderLine, OnClickListener onClickListener) {
        // Each call adds a new full-width section at the bottom, and the field points to the
        // latest one.
        articleView = new ArticleView(this.activity, definiteness, showBorderLine, onClickListener);
        articleView.setId(View.generateViewId());
        addView(articleView,
                new ConstraintParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                        .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                        .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
        );
    }

    /**
     * اضافه شدن listener برای {@link #onClickListener}
     * @param listener listener برای افزودن
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Kept so that children created afterwards receive the same listener.
        super.setOnClickListener(listener);
        onClickListener = listener;
    }

    /**
     * دریافت متن ترجمه فعلی
     * @return متن ترجمه فعلی
     */
    public String getTranslationTxt() {
        // Returns the text currently in the view, including the definition in the DEFINITION case,
        // with spans dropped. Returns null before the translation view is created or after
        // freeMemory.
        return tvTranslation != null ? tvTranslation.getText().toString() : null;
    }

    /**
     * تعویض آیکن {@link #ivSaveWord}
     * @param iconResource انتخاب مسیر آیکن مورد نظر
     */
    public void setIcSaveVocabularyIcon(int iconResource) {
        // Does nothing before the save button has been added.
        if (ivSaveWord != null) {
            ivSaveWord.setImageResource(iconResource);
        }
    }

    /**
     * شروع انیمیشن
     *
     * @return کنترل‌کننده‌ی انیمیشن تعریف یا null
     */
    public TextViewAnimationHandler startAudioPlayerButtonAnimation(boolean animationDefinition) {
        // Returns null without an audio button. Stopping first cancels any previous run and pauses
        // any previous handler, so only one of each is live.
        if (ivWordAudioPlayer == null) return null;
        stopWordAudioPlayerAnimation();

        // مرحله 1: مقداردهی اولیه TextViewAnimationHandler
        if (tvTranslation != null
                && translationType == TranslationType.DEFINITION
                && animationDefinition) {
            // The handler is built only for DEFINITION text when the caller asks for it. In every
            // other case the method returns null, because the stop above cleared the field.
            animationHandlerTvDefinition = new TextViewAnimationHandler(
                    tvTranslation,
                    Colors.speaking1speechTxt()
            );
        }

        // مرحله 2: شروع انیمیشن اصلی
        ivWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        ivWordAudioPlayer.playAnimation();
        // Old listeners are removed, so only this run's listener reacts to a later cancel or end.
        ivWordAudioPlayer.removeAllAnimatorListeners();
        ivWordAudioPlayer.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setColorFilterForLottie(Colors.transparent());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setColorFilterForLottie(Colors.transparent());
            }
        });

        // مرحله 3: تنظیم ColorFilter
        setColorFilterForLottie(Colors.green100());
        // مرحله 4: بازگشت
        return animationHandlerTvDefinition;
    }

    /**
     * توقف انیمیشن
     */
    public void stopWordAudioPlayerAnimation() {
        if (ivWordAudioPlayer != null) {
            // Cancelling fires the listener that removes the tint, and frame 0 returns the speaker
            // to its idle pose.
            ivWordAudioPlayer.cancelAnimation();
            ivWordAudioPlayer.setFrame(0);
        }
        if (animationHandlerTvDefinition != null) {
            // The handler is paused and dropped; a caller that kept the returned reference still
            // holds the paused object.
            animationHandlerTvDefinition.pause();
            animationHandlerTvDefinition = null;
        }
    }
}
