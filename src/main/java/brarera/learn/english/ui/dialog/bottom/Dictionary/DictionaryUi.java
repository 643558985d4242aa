/*
 * Builds and drives the views of a dictionary bottom sheet. A close button and title sit above a
 * height-capped scroll area, which holds an optional context view of the source sentence and,
 * below it, a progress bar, a connection-failure view or the word's dictionary details. Every
 * click is handed to the navigator, and the controller calls back in to change what is shown.
 * createView must run before the show methods, which do nothing while secondParent or tvTitle is
 * null. setDictionaryEntry must come before showDictionaryData, and showContextData should come
 * first so the later views can be placed below the context view. Pronunciation uses the
 * text-to-speech engine when it serves the user's target language, and otherwise the entry's own
 * audio.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.dialog.bottom.Dictionary.component.ContextView.ContextView;
import brarera.learn.english.ui.dialog.bottom.Dictionary.component.FailedConnectionView;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.DictionaryEntry;

import java.util.Locale;

/**
 * Holds the views built by createView and the data they show. Views that are created lazily or
 * only under conditions are null-checked wherever they are used.
 */
class DictionaryUi {

    /**
     * Root of the sheet; null before createView and after destroyView, which is what getParentView
     * returns in those states.
     */
    private ScreenLayout parent;
    public ImageView imgSaveWord;
    private ImageView imgClose;
    private TextView tvTitle;
    /**
     * Sole child of the ScrollView, which accepts only one direct child; every content view is
     * added here rather than to the ScrollView.
     */
    private ConstraintLayout secondParent;
    private ConstraintLayout failedConnectionView;
    /**
     * Non-null only after showContextData; later views anchor below it, and hideTitle leaves the
     * title alone while it exists.
     */
    private ContextView parentContext;
    /**
     * Created only when some audio source is available, so it may be null in every method that
     * touches it.
     */
    private LottieAnimationView imgAudio;
    private HamyarProgressBar progressBar;

    private final int sideMargin;
    private final DictionaryNavigator navigator;
    /**
     * parentHeight is the last nonzero height seen by hideParentView and is 0 until then; the
     * indexes mark the span handed to ContextView.
     */
    private int startIndex, endIndex, parentHeight;
    private String originalText;
    private String translatedText;
    private DictionaryEntry dictionaryEntry;
    private final BaseActivity activity;
    private AudioPlayer audioPlayer;
    private ScrollView scrollView;

    /**
     * Only validates and stores arguments; no views are built here. Equal indexes are accepted,
     * giving an empty span, while endIndex below startIndex throws.
     */
    public DictionaryUi(DictionaryNavigator navigator, BaseActivity activity, String originalText, String translatedText, int startIndex, int endIndex) {
        if (endIndex < startIndex)
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.navigator = navigator;
        this.activity = activity;
        this.originalText = originalText;
        this.translatedText = translatedText;
        this.sideMargin = Dimen.depricatedM16;
    }

    /**
     * Horizontal row of the part-of-speech chip and the phonetic text, each added only when
     * non-null. The caller builds it only when at least one of them exists, so the row is never
     * empty there.
     */
    private LinearLayout createDetailLayout() {

        if (dictionaryEntry == null)
            throw new RuntimeException("DictionaryEntry is null");

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        if (null != dictionaryEntry.getPartOfSpeech()) {
            TextView textView = new TextView(activity);
            textView.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.medalDesc()));
            textView.setPadding(Dimen.depricatedM16, Theme.depricatedAf(5), Dimen.depricatedM16, Theme.depricatedAf(5));
            textView.setId(10);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setTextColor(Colors.vipCardsDetailTxt());
            textView.setText(dictionaryEntry.getPartOfSpeech());
            linearLayout.addView(textView, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, Dimen.depricatedM4, -1));
        }

        if (null != dictionaryEntry.getPhonetic()) {
            TextView textView = new TextView(activity);
            textView.setId(11);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            textView.setTypeface(AppLoader.fontFamily500);
            textView.setTextColor(Colors.bottomSheetDescription());
            textView.setText(dictionaryEntry.getPhonetic());
            linearLayout.addView(textView, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, -1, -1));
        }

        return linearLayout;
    }

    /**
     * Vertical block: a first row with the word, an optional audio button and the save button,
     * then the optional detail row, the translation and an optional definition. Throws when no
     * entry is set.
     */
    private LinearLayout createDictionaryLayout() {

        if (dictionaryEntry == null)
            throw new RuntimeException("DictionaryEntry is null");

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(Dimen.depricatedM16, 0, Dimen.depricatedM16, 0);

        ConstraintLayout firstRow = new ConstraintLayout(activity);
        firstRow.setId(32);
        linearLayout.addView(firstRow, Param.linearParam(-1, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, -1, -1));

        TextView textView = new TextView(activity);
        textView.setId(10);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize24);
        textView.setTypeface(AppLoader.fontFamily500);
        textView.setTextColor(Colors.skipAndSupportBtnText());
        textView.setText(dictionaryEntry.getWord());
        // Caps the word width so that a long word does not run under the audio and save buttons.
        // It subtracts the audio button width, its gap, four side margins and the save button
        // width. For example, if those values were 46, 8, 16 and 52 px on a 1080 px screen, the
        // cap would be 1080 - 46 - 8 - 64 - 52 = 910 px.
        textView.setMaxWidth(AppLoader.widthScreen - Dimen.depricatedM46 - Dimen.depricatedM8 - Dimen.depricatedM16 * 4 - Dimen.af(52));
        firstRow.addView(textView, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, -1, 0, 0, 0, -1, 0));

        // Without any source no button is created, so the word row shows only the word and the
        // save button.
        if (isAnyAudioPlayerAvailable()) {

            imgAudio = new LottieAnimationView(activity);
            if (Theme.isLight) {
                imgAudio.setAnimation(R.raw.speaker_light_mod);
            } else {
                imgAudio.setAnimation(R.raw.speaker_dark_mod);
            }
            // Plays once at double speed; frame 0 makes the idle state a still first frame until
            // playAudio starts it.
            imgAudio.setRepeatCount(0);
            imgAudio.setSpeed(2);
            imgAudio.setFrame(0);
            imgAudio.setId(20);
            imgAudio.setOnClickListener(v -> navigator.onBtnPronunciationClicked());
            // Neutral tint at rest; playAudio switches to green and the completion callbacks
            // switch back to this color.
            setAudioIconColor(Colors.introDescription());
            imgAudio.setPadding(Theme.depricatedAf(20),
                    Theme.depricatedAf(20),
                    Theme.depricatedAf(20),
                    Theme.depricatedAf(20));
            imgAudio.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(),
                    Colors.transparent(),
                    Theme.depricatedAf(60),
                    Theme.depricatedAf(60)));
            firstRow.addView(imgAudio, Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46, 0, -textView.getId(), -1, 0, 0, Dimen.depricatedM8, -1, 0));
        }

        imgSaveWord = new ImageView(activity);
        imgSaveWord.setId(22);
        imgSaveWord.setOnClickListener(v -> navigator.onSaveClicked());
        imgSaveWord.setOnLongClickListener(v -> {
            navigator.onSaveLongClicked();
            return true;
        });
        imgSaveWord.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));
        imgSaveWord.setImageResource(R.drawable.ic_save_word);
        imgSaveWord.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);

        // The icon is filled when the word is in either the Leitner box or the vocab box.
        if (dictionaryEntry.isInLeitnerBox() || dictionaryEntry.isInVocabBox())
            imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
        else
            imgSaveWord.setImageResource(R.drawable.ic_save_word);

        firstRow.addView(imgSaveWord, Param.consParam(Dimen.af(52), Dimen.af(52), 0, -1, 0, 0, 0, -1, -1, 0));

        // Same condition as the two checks inside createDetailLayout, so the row is added only if
        // it will have content.
        if (null != dictionaryEntry.getPhonetic() ||
                null != dictionaryEntry.getPartOfSpeech()) {
            linearLayout.addView(createDetailLayout(), Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.depricatedM8, 0, -1, -1));
        }

        TextView textView2 = new TextView(activity);
        textView2.setId(12);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        textView2.setTypeface(AppLoader.fontFamily500);
        textView2.setTextColor(Colors.skipAndSupportBtnText());
        textView2.setText(dictionaryEntry.getTranslation());
        // FIRST_STRONG sets direction from the first strong character, so a right-to-left
        // translation aligns correctly.
        textView2.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        linearLayout.addView(textView2, Param.linearParam(-1, ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.depricatedM8, 0, -1, -1));

        // The label and the definition text are added together, and only when a definition exists.
        if (null != dictionaryEntry.getDefinition()) {

            TextView textView3 = new TextView(activity);
            textView3.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8,
                    Colors.getColorWithOpacity(Colors.green100(), 0.05f)));
            textView3.setPadding(Dimen.depricatedM16, Theme.depricatedAf(5), Dimen.depricatedM16, Theme.depricatedAf(5));
            textView3.setId(10);
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView3.setTypeface(AppLoader.fontFamily500);
            textView3.setTextColor(Colors.green100());
            textView3.setText(Texts.definition());
            linearLayout.addView(textView3, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.depricatedM8, 0, 0, -1));

            TextView textView5 = new TextView(activity);
            textView5.setId(11);
            textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            textView5.setTypeface(AppLoader.fontFamily500);
            textView5.setTextColor(Colors.skipAndSupportBtnText());
            textView5.setText(dictionaryEntry.getDefinition());
            textView5.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            linearLayout.addView(textView5, Param.linearParam(-1, ViewGroup.LayoutParams.WRAP_CONTENT, Dimen.depricatedM8, 0, -1, -1));
        }

        return linearLayout;
    }

    /**
     * Text-to-speech takes priority; only when it is unavailable for the user's target does the
     * entry's audio decide. Example: no engine support and getAudio() null gives false, so no
     * audio button is built. playAudio follows the same priority.
     */
    private boolean isAnyAudioPlayerAvailable() {
        if (!TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget()) {
            if (dictionaryEntry != null && dictionaryEntry.getAudio() != null)
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * KeyPath("**") matches every layer, so the whole animation is tinted. Each call adds a value
     * callback for the same path and property. Does nothing when the audio button was never
     * created.
     */
    private void setAudioIconColor(int color) {
        if (imgAudio != null) {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            imgAudio.addValueCallback(
                    new KeyPath("**"),
                    LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(filter));
        }
    }

    /**
     * Builds the root, the close button, the title and the scroll area with its content container;
     * the content itself is added later by the show methods.
     */
    public void createView() {

        parent = new ScreenLayout(activity);
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        imgClose = new ImageView(activity);
        imgClose.setId(53);
        imgClose.setOnClickListener((v) -> navigator.onCloseIconClicked());
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        imgClose.setPadding(Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20),
                Theme.depricatedAf(20));
        ViewStyler.applyRoundSelectorBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);
        // The close button's right margin subtracts its own padding so the icon lines up with the
        // side margin while its touch area stays larger.
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, -1, 0, -1, Dimen.depricatedM24, -1, sideMargin - Theme.depricatedAf(20), -1));

        tvTitle = new TextView(activity);
        tvTitle.setId(10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.userInput());
        tvTitle.setText(Texts.wordTranslation());
        parent.addView(tvTitle, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, imgClose.getId(), 0, 0, imgClose.getId(), -1, -1, -1, -1));

        scrollView = new ScrollView(activity);
        // Height left below the close button: screen height minus top margin, button size, bottom
        // margin and status bar. Example: with 2000, 24, 115, 40 and 60 px, the result is 2000 -
        // 24 - 115 - 40 - 60 = 1761 px.
        int scrollViewHeight = AppLoader.heightScreen - Dimen.depricatedM24 - Theme.depricatedAf(115) - Dimen.depricatedM40 - Theme.getStatusBarHeight(activity);
        // Anchored below the close button and to the parent's bottom, with the computed height
        // passed to clip.
        ConstraintParams params = new ConstraintParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .topToBottom(imgClose.getId())
                .leftToLeft(ConstraintLayout.LayoutParams.PARENT_ID)
                .rightToRight(ConstraintLayout.LayoutParams.PARENT_ID)
                .bottomToBottom(ConstraintLayout.LayoutParams.PARENT_ID)
                .bottomMargin(Dimen.depricatedM40)
                .clip(ConstraintLayout.LayoutParams.MATCH_PARENT, scrollViewHeight);
        parent.addView(scrollView, params);

        secondParent = new ConstraintLayout(activity);
        scrollView.addView(secondParent);

    }

    /**
     * Releases views and audio. The text-to-speech engine is a shared instance that outlives this
     * view, so it is paused here. Afterwards the show methods do nothing, and showContextData
     * throws because the texts are null.
     */
    public void destroyView() {

        if (parent != null)
            parent.removeAllViews();
        parent = null;

        if (audioPlayer != null)
            audioPlayer.destroy();
        audioPlayer = null;

        TextToSpeechEngine.getInstance(activity).pause();

        if (parentContext != null)
            parentContext.removeAllViews();
        parentContext = null;

        if (scrollView != null)
            scrollView.removeAllViews();
        scrollView = null;

        if (secondParent != null)
            secondParent.removeAllViews();
        secondParent = null;
        tvTitle = null;
        progressBar = null;
        imgClose = null;
        originalText = null;
        translatedText = null;

        if (failedConnectionView != null)
            failedConnectionView.removeAllViews();
        failedConnectionView = null;
    }

    /**
     * Kept in a field so the same Runnable instance can be removed from the handler before it is
     * posted again.
     */
    private Runnable enableClickSaveWord = () -> {
        if (imgSaveWord != null)
            imgSaveWord.setEnabled(true);
    };

    /**
     * Removing the pending callback first means repeated taps restart the delay. Example: with a
     * 2000 ms duration, taps at 0 and 1000 ms re-enable the button at 3000 ms, not 2000 ms.
     */
    public void disableClickIcSaveWord() {
        AppLoader.handler.removeCallbacks(enableClickSaveWord);
        if (imgSaveWord != null)
            imgSaveWord.setEnabled(false);
        AppLoader.handler.postDelayed(enableClickSaveWord, Dimen.TOAST_DURATION_MS);
    }

    public ViewGroup getParentView() {
        return parent;
    }

    public void hideFailedConnectionError() {

        if (failedConnectionView != null)
            failedConnectionView.setVisibility(View.GONE);
    }

    /**
     * Records the current height, then animates it to 0 over 150 ms. A height of 0 (not laid out
     * or already collapsed) is skipped, so parentHeight keeps the last real height for
     * showParentView.
     */
    public void hideParentView() {
        if (parent != null) {
            int height = parent.getHeight();
            if (height != 0) {
                parentHeight = height;
                // The same params object is changed on each frame and set again, because setting
                // layout params is what requests a new layout.
                ViewGroup.LayoutParams params = parent.getLayoutParams();
                ValueAnimator anim = ValueAnimator.ofInt(parentHeight, 0);
                anim.addUpdateListener(valueAnimator -> {
                    params.height = (int) valueAnimator.getAnimatedValue();
                    // Rechecked on every frame since destroyView can null parent while the
                    // animation is still running.
                    if (parent != null) {
                        parent.setLayoutParams(params);
                    }
                });
                anim.setDuration(150);
                anim.start();
            }
        }
    }

    public void hideProgressBar() {

        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    /**
     * The title is hidden only when no context view is shown; showTitle restores it.
     */
    public void hideTitle() {
        if (null != tvTitle && null == parentContext)
            tvTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Tints and starts the icon animation, then speaks through text-to-speech or falls back to the
     * audio player. Each call with the engine available adds another listener to it.
     */
    public void playAudio() {

        if (imgAudio != null) {
            setAudioIconColor(Colors.green100());
            imgAudio.playAnimation();
        }

        if (TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget()) {

            if (null != dictionaryEntry) {

                TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);
                // onDone and onError both restore the neutral tint; onStart needs no action
                // because the tint was already set above.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (imgAudio != null) {
                            setAudioIconColor(Colors.introDescription());
                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (imgAudio != null) {
                            setAudioIconColor(Colors.introDescription());
                        }
                    }
                });

                // "en" is given the US region; any other target is used as a lowercased language
                // with no region. The check is case-sensitive, so "EN" takes the second branch and
                // gives "en" with no region.
                Locale locale;
                if (TargetManager.getUserTarget().equals("en"))
                    locale = new Locale(TargetManager.getUserTarget().toLowerCase(), "US");
                else
                    locale = new Locale(TargetManager.getUserTarget().toLowerCase());
                // A failed speak call reports no completion, so the tint is restored here and a
                // toast is shown over the sheet.
                if (textToSpeechEngine.speak(dictionaryEntry.getWord(), locale) != TextToSpeech.SUCCESS) {
                    activity.showToast(Texts.errorInPlayingAudio(), getParentView());
                    setAudioIconColor(Colors.introDescription());
                }
            }
        } else {
            // audioPlayer is null when the entry had no audio, and then nothing plays.
            if (audioPlayer != null)
                audioPlayer.play();
        }
    }

    /**
     * Only stores values; the visible context view is not rebuilt until showContextData runs
     * again. The index order is not checked here, unlike in the constructor.
     */
    public void setContextData(String translatedText, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.translatedText = translatedText;
    }

    /**
     * The entry must not be null, since getAudio is called on it. When it has audio, a player is
     * set up whose completion callback restores the icon tint.
     */
    public void setDictionaryEntry(DictionaryEntry dictionaryEntry) {
        this.dictionaryEntry = dictionaryEntry;

        if (dictionaryEntry.getAudio() != null)
            audioPlayer = AudioPlayer.getInstance(activity).setup(() -> {
                if (imgAudio != null) {
                    setAudioIconColor(Colors.introDescription());
                }
            }, dictionaryEntry.getAudio());
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * Throws when either text is null, including after destroyView; does nothing before
     * createView. The doubled side margin is passed to ContextView together with the span.
     */
    public void showContextData() {
        if (originalText == null || translatedText == null)
            throw new RuntimeException("originalText and translatedText can not be null");

        if (null != imgClose && null != secondParent) {
            parentContext = new ContextView(activity, originalText, translatedText, startIndex, endIndex, sideMargin * 2);
            parentContext.setId(30);
            secondParent.addView(parentContext, Param.consParam(-1, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM16, sideMargin, sideMargin, 0));
        }
    }

    /**
     * Anchors below the context view when one exists, otherwise at the top of the container.
     */
    public void showDictionaryData() {

        if (dictionaryEntry == null)
            throw new RuntimeException("DictionaryEntry is null");

        if (null != secondParent && null != tvTitle) {
            View dictionaryView = createDictionaryLayout();
            secondParent.addView(dictionaryView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, parentContext != null ? -parentContext.getId() : 0, 0, 0, -1, Dimen.depricatedM16, 0, 0, 0));

            // Posted so that it runs after layout, when the heights are known. Scrolling by the
            // content's full height reaches the end; ScrollView clamps larger offsets.
            dictionaryView.post(() -> {
                if (scrollView != null && secondParent != null) {
                    scrollView.scrollTo(0, secondParent.getHeight());
                }
            });
        }
    }

    /**
     * Created once and reused; later calls only make it visible again, and
     * hideFailedConnectionError hides it.
     */
    public void showFailedConnectionError() {

        if (null != secondParent && null != tvTitle) {

            if (failedConnectionView == null) {
                failedConnectionView = new FailedConnectionView(activity, v -> navigator.onBtnReconnectClicked());
                secondParent.addView(failedConnectionView, Param.consParam(-1, ViewGroup.LayoutParams.WRAP_CONTENT, parentContext != null ? -parentContext.getId() : 0, 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM16, 0));
            }
            failedConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only while collapsed (height 0 or less) and animates back to parentHeight over 150 ms.
     * If hideParentView never recorded a height, parentHeight is 0 and the sheet stays collapsed.
     */
    public void showParentView() {

        if (parent != null && parent.getHeight() <= 0) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofInt(0, parentHeight);
            anim.addUpdateListener(valueAnimator -> {
                params.height = (int) valueAnimator.getAnimatedValue();
                if (parent != null) {
                    parent.setLayoutParams(params);
                }
            });
            anim.setDuration(150);
            anim.start();
        }
    }

    /**
     * Created lazily on the first call and anchored like the other content views; later calls only
     * show it again.
     */
    public void showProgressBar() {

        if (null != secondParent && null != tvTitle) {
            if (progressBar == null) {
                progressBar = new HamyarProgressBar(activity);
                secondParent.addView(progressBar, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, parentContext != null ? -parentContext.getId() : 0, 0, 0, 0, Dimen.depricatedM40, 0, 0, 0));
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showTitle() {
        if (tvTitle != null)
            tvTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Re-reads the entry's Leitner and vocab flags, so the icon matches the entry after a save or
     * removal; with no entry it shows the empty icon.
     */
    public void toggleSaveWordBtn() {

        if (imgSaveWord == null) {
            return;
        }

        if (null != dictionaryEntry && (dictionaryEntry.isInLeitnerBox() || dictionaryEntry.isInVocabBox()))
            imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
        else
            imgSaveWord.setImageResource(R.drawable.ic_save_word);
    }

    /**
     * Uses the caller's flag instead of the entry, so only Leitner membership is considered here.
     */
    public void toggleSaveWordBtn(boolean inLeitnerBox) {

        if (imgSaveWord == null) {
            return;
        }

        if (inLeitnerBox)
            imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
        else
            imgSaveWord.setImageResource(R.drawable.ic_save_word);
    }
}
