/*
 * Builds and drives the view tree of a bottom-sheet word dictionary: a rounded root holding a
 * close icon, a title and a height-capped ScrollView around one ConstraintLayout (secondParent).
 * Into that layout the context sentence, a progress bar, a failed-connection panel and the
 * dictionary entry block are added later, on demand. createView must run first, because the show
 * methods return early while secondParent or tvTitle is null, and setDictionaryEntry must come
 * before showDictionaryData. Every tap is forwarded to DictionaryNavigator. Pronunciation uses the
 * text-to-speech engine when it supports the user's target language, otherwise an AudioPlayer
 * built from the entry's audio. destroyView releases audio and clears most view references.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
import static androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.component.ContextView.ContextView;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.component.FailedConnectionView;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.DictionaryEntry;
import brarera.learn.english.main.designSystem.component.container.ScreenLayout;
import brarera.learn.english.main.designSystem.layoutParam.ConstraintParams;

import java.util.Locale;

import com.airbnb.lottie.LottieAnimationView;
import unnamed.ColorFilterCallback;
import unnamed.ImageStyler;
import com.airbnb.lottie.model.KeyPath;
import unnamed.Log2;
import unnamed.Property;

/**
 * Most view fields stay null until createView or a show method builds them, and destroyView clears
 * most of them again. Methods that touch a view therefore check it for null first and otherwise do
 * nothing. This also covers animation listeners and posted runnables that fire after teardown.
 */
class DictionaryUi {
    /**
     * Receives every user action raised here: close, pronunciation, save click, save long-press
     * and reconnect.
     */
    private final DictionaryNavigator navigator;
    private final BaseActivity activity;
    /**
     * Wraps secondParent, so content added there scrolls once it exceeds the height computed in
     * createView.
     */
    private ScrollView scrollView;
    private ImageView imgClose;
    public ImageView imgSaveWord;
    private LottieAnimationView imgAudio;
    private HamyarProgressBar progressBar;
    private TextView tvTitle;
    private ConstraintLayout failedConnectionView;
    private ContextView parentContext;
    private ScreenLayout parent;
    /**
     * Shared container for the context sentence, progress bar, failed-connection panel and
     * dictionary block, which showContextData, showProgressBar, showFailedConnectionError and
     * showDictionaryData each add to.
     */
    private ConstraintLayout secondParent;
    private DictionaryEntry dictionaryEntry;
    private AudioPlayer audioPlayer;
    /**
     * Character range handed to ContextView in showContextData; the constructor rejects an end
     * before the start.
     */
    private int startIndex;
    private int endIndex;
    // Parent layout's height, this will be assigned in hideParentView() and used in showParentView()
    private int parentHeight;
    /**
     * One Runnable instance is kept so that removeCallbacks can find and cancel a pending
     * re-enable. A fresh method reference would be a different object and would not match.
     */
    private Runnable enableClickSaveWord = this::enableSaveWordButton;
    /**
     * Both texts feed ContextView. showContextData logs and builds nothing while either is null,
     * and destroyView sets both to null.
     */
    private String originalText, translatedText;
    /**
     * Fixed horizontal margin; ContextView receives twice this value.
     */
    private final int sideMargin;

    public DictionaryUi(DictionaryNavigator navigator, BaseActivity baseActivity, String originalText, String translatedText, int startIndex, int endIndex) {

        // endIndex can not be smaller than startIndex
        if (endIndex < startIndex) {
            Log2.fail("endIndex can not be smaller than startIndex");
            // Throwing null raises a NullPointerException, so construction fails right after the
            // error is logged.
            throw null;
        }

        this.startIndex = startIndex;
        this.endIndex = endIndex;

        this.navigator = navigator;
        activity = baseActivity;
        this.originalText = originalText;
        this.translatedText = translatedText;
        sideMargin = Dimen.depricatedM16;
    }

    /**
     * Each click handler only forwards to the navigator, which decides what happens next.
     */
    private void onPronunciationClick(View view) {
        navigator.onBtnPronunciationClicked();
    }

    private void onSaveClick(View view) {
        navigator.onSaveClicked();
    }

    private void onCloseIconClicked(View v) {
        navigator.onCloseIconClicked();
    }

    /**
     * Called on each animation frame. It writes the current animated height into the LayoutParams
     * object captured when the animation started and reapplies it, which makes the root re-layout
     * at that height.
     */
    private void onHideParentAnimationUpdate(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        layoutParams.height = (int) animation.getAnimatedValue();
        // Check if parent is not null because this listener may run after destroyView()
        if (parent != null)
            parent.setLayoutParams(layoutParams);
    }

    /**
     * Runs from the handler once the delay posted by disableClickIcSaveWord expires; the view may
     * be gone by then.
     */
    private void enableSaveWordButton() {
        if (imgSaveWord != null)
            imgSaveWord.setEnabled(true);
    }

    /**
     * Handed to AudioPlayer.setup as its callback; it restores the default tint on the audio icon.
     */
    private void refreshAudioIconColor() {
        if (imgAudio != null) {
            setAudioIconColor(Colors.introDescription());
        }
    }

    private void scrollToBottom() {
        // Scrolling by the content's full height reaches the end. ScrollView clamps larger offsets.
        if (scrollView != null && secondParent != null)
            scrollView.scrollTo(0, secondParent.getHeight());
    }

    private void onReconnectClicked(View v) {
        navigator.onBtnReconnectClicked();
    }

    /**
     * Same per-frame height update as the hide animation, used while growing the root back to
     * parentHeight.
     */
    private void onShowParentAnimationUpdate(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        layoutParams.height = (int) animation.getAnimatedValue();
        // Check if parent is not null because this listener may run after destroyView()
        if (parent != null)
            parent.setLayoutParams(layoutParams);
    }

    private void setAudioIconColor(@ColorInt int color) {
        if (imgAudio != null) {
            // SRC_ATOP keeps the icon's own alpha shape and replaces its colour with the given
            // one.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // The "**" key path matches every layer of the Lottie animation, so the filter tints
            // the whole speaker icon rather than one layer.
            KeyPath path = new KeyPath("**");
            ColorFilterCallback callback = new ColorFilterCallback(colorFilter);
            imgAudio.addValueCallback(path, Property.COLOR_FILTER, callback);
        }
    }

    /// Ui component methods ///

    public void createView() {
        /// create widgets ///

        // create dialog parent layout
        parent = new ScreenLayout(activity);
        // createView builds only the fixed frame (root, close icon, title, scroll view and empty
        // secondParent). All data views are added later by the show methods.
        parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR16, 0, Colors.bottomSheetBackground()));

        // create close icon
        imgClose = new ImageView(activity);
        // The title is constrained against this id and the scroll view sits below it, so the id
        // must be set before those params are built.
        imgClose.setId(53);
        imgClose.setOnClickListener(this::onCloseIconClicked);
        imgClose.setImageResource(R.drawable.ic_close);
        imgClose.setColorFilter(Colors.btnClose());
        // The 20 padding widens the tap area around the glyph. The close icon's margin subtracts
        // the same 20 so that the visible glyph still sits sideMargin from the edge.
        imgClose.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
        ImageStyler.applyRoundBackground(60, Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), imgClose);

        // create title
        tvTitle = new TextView(activity);
        // Id of the title view within the root layout.
        tvTitle.setId(10);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setTextColor(Colors.userInput());
        tvTitle.setText(Texts.wordTranslation());

        // create second parent
        secondParent = new ConstraintLayout(activity);

        // create scroll view as parent of second parent
        scrollView = new ScrollView(activity);
        // Caps the scroll area at the screen height minus the close icon's 115 size, the M24 in
        // its params, the scroll view's bottom margin and the status bar. If these came to 2000,
        // 115, 24, 40 and 60 px, the cap would be 2000 - 24 - 115 - 40 - 60 = 1761 px.
        int scrollViewHeight = AppLoader.heightScreen - Dimen.depricatedM24 - Theme.depricatedAf(115) - Dimen.depricatedM40 - Theme.getStatusBarHeight(activity);
        ConstraintParams scrollViewParam = new ConstraintParams(MATCH_PARENT, WRAP_CONTENT)
                .topToBottom(imgClose.getId())
                .leftToLeft(PARENT_ID)
                .rightToRight(PARENT_ID)
                .bottomToBottom(PARENT_ID)
                .bottomMargin(Dimen.depricatedM40)
                .clip(MATCH_PARENT, scrollViewHeight);


        /// add widget to their parents

        // add close icon to the parent
        parent.addView(imgClose, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, MATCH_PARENT, 0, MATCH_PARENT,
                Dimen.depricatedM24, MATCH_PARENT, sideMargin - Theme.depricatedAf(20), MATCH_PARENT));

        // add title the the parent
        parent.addView(tvTitle, Param.consParam(MATCH_CONSTRAINT, WRAP_CONTENT, imgClose.getId(), 0,0,imgClose.getId(), MATCH_PARENT, MATCH_PARENT, MATCH_PARENT,MATCH_PARENT));
        // add  scroll  view to the parent
        parent.addView(scrollView, scrollViewParam);

        // add second parent to the scroll view
        scrollView.addView(secondParent);

    }

    /**
     * Stops audio first (player destroyed, text-to-speech paused) and then empties and nulls the
     * containers. Nulling parent, scrollView and secondParent turns later animation frames and
     * posted scrolls into no-ops.
     */
    public void destroyView() {
        // remove all views
        if (parent != null)
            parent.removeAllViews();
        parent = null;
        if (audioPlayer != null)
            audioPlayer.destroy();
        audioPlayer = null;
        // Stop text to speech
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
     * This Method will disable "click" event of SaveWord image view instantly and after {@link Dimen#TOAST_DURATION_MS}
     * reset "click" event of SaveWord image view
     * this will prevent user to tap on SaveWord many times
     */
    public void disableClickIcSaveWord() {
        // Cancelling first makes repeated taps restart the delay instead of stacking. With a 2000
        // ms duration, taps at 0 and 1000 ms re-enable the button at 3000 ms, not 2000 ms.
        AppLoader.handler.removeCallbacks(enableClickSaveWord);
        if (imgSaveWord != null)
            imgSaveWord.setEnabled(false);
        // Posted even when imgSaveWord is null; enableSaveWordButton checks again before using it.
        AppLoader.handler.postDelayed(enableClickSaveWord, Dimen.TOAST_DURATION_MS);
    }

    /**
     * Root to attach to the dialog, also used as the toast anchor in playAudio. It is null before
     * createView and after destroyView.
     */
    public ViewGroup getParentView() {
        return parent;
    }

    public void hideFailedConnectionError() {
        if (failedConnectionView != null) {
            // GONE frees its space; the panel is kept and reused by showFailedConnectionError.
            failedConnectionView.setVisibility(View.GONE);
        }
    }

    public void hideParentView() {
        if (parent != null) {
            // The measured height is stored for showParentView to grow back to.
            parentHeight = parent.getHeight();
            // A height of zero means there is nothing to collapse, so no animation is started.
            if (parentHeight == 0)
                return;
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            // Collapses from the measured height to 0 over 150 ms. With the default
            // accelerate-decelerate timing, an 800 px root is at 400 px after 75 ms.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(parentHeight, 0);
            heightAnimator.addUpdateListener(animation -> onHideParentAnimationUpdate(layoutParams, animation));
            heightAnimator.setDuration(150);
            heightAnimator.start();
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            // GONE keeps the bar object so showProgressBar can reuse it.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the title's space, so views laid out against it do not shift.
     */
    public void hideTitle() {
        // We don't want to hide Title if we are going to show ContextView
        if (tvTitle != null && parentContext == null)
            tvTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * Tints the icon green and plays its animation, then picks one playback path. Text-to-speech
     * is used when it supports the user's target language; otherwise the AudioPlayer from
     * setDictionaryEntry is used, if one exists.
     */
    public void playAudio() {

        if (imgAudio != null) {
            setAudioIconColor(Colors.green100());
            imgAudio.playAnimation();
        }

        // If we have Text To Speech engine available to play word pronunciation, we use it instead of audioPlayer
        if (TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget()) {
            if (dictionaryEntry != null) {
                // setListener for when word's pronunciation ends change Audio Icon color to default color
                TextToSpeechEngine textToSpeechEngine = TextToSpeechEngine.getInstance(activity);
                // Registers a listener that restores the default tint when an utterance finishes
                // or fails, undoing the green set above.
                textToSpeechEngine.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                    }

                    @Override
                    public void onDone(String s) {
                        if (imgAudio != null) {
                            setAudioIconColor(Colors.introDescription());
                        }
                    }

                    @Override
                    public void onError(String s) {
                        if (imgAudio != null) {
                            setAudioIconColor(Colors.introDescription());
                        }
                    }
                });

                // Make locale of word pronunciation equal to user selected target
                Locale wordLocale = TargetManager.getUserTarget().equals("en") ?
                        new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                        new Locale(TargetManager.getUserTarget().toLowerCase());
                // The locale comes from the user's target: "en" becomes Locale("en", "US") and
                // another target such as "fr" becomes Locale("fr"). Any non-zero result from speak
                // is treated as failure, which shows an error toast and resets the tint at once.
                int code = textToSpeechEngine.speak(dictionaryEntry.getWord(), wordLocale);
                if (code != 0) {
                    activity.showToast(Texts.errorInPlayingAudio(), getParentView());
                    setAudioIconColor(Colors.introDescription());
                }
            }
        } else {
            // Play audio word pronunciation
            if (audioPlayer != null) {
                // Reached only when text-to-speech is unavailable; without entry audio no player
                // exists and nothing plays.
                audioPlayer.play();
            }
        }
    }

    /**
     * Only stores the values without range checks. A ContextView already on screen is not updated;
     * showContextData reads these fields when it builds one.
     */
    public void setContextData(String translatedText, int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.translatedText = translatedText;
    }

    /**
     * The entry must not be null, since its audio is read at once. A player is created only when
     * the entry carries audio.
     */
    public void setDictionaryEntry(DictionaryEntry dictionaryEntry) {
        this.dictionaryEntry = dictionaryEntry;
        if (dictionaryEntry.getAudio() != null)
            audioPlayer = AudioPlayer.getInstance(activity).setup(this::refreshAudioIconColor, dictionaryEntry.getAudio());
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * Requires both texts and a built frame. The ContextView gets id 30, which the progress bar,
     * failed-connection panel and dictionary block reference, so it must be added before them to
     * be placed against.
     */
    public void showContextData() {

        if (originalText == null || translatedText == null) {
            Log2.logError("originalText and translatedText can not be null");
            return;
        }
        if (imgClose == null || secondParent == null)
            return;

        /// create ContextView that show the sentence placed in Context ///

        parentContext = new ContextView(activity, originalText, translatedText, startIndex, endIndex, sideMargin *2);
        // Id 30 is what the other blocks read back through parentContext.getId().
        parentContext.setId(30);
        secondParent.addView(parentContext, Param.consParam(MATCH_PARENT, WRAP_CONTENT, MATCH_CONSTRAINT, 0, 0, MATCH_PARENT, Dimen.depricatedM16, sideMargin, sideMargin, 0));
    }

    /**
     * Requires an entry from setDictionaryEntry and a built frame; otherwise it logs or silently
     * returns.
     */
    public void showDictionaryData() {
        if (dictionaryEntry == null) {
            Log2.logError("DictionaryEntry is null");
            return;
        }

        if (secondParent == null || tvTitle == null)
            return;

        // create dictionary layout
        ViewGroup dictionaryLayout = createDictionaryLayout();
        // When a ContextView exists, its id is passed negated (-30); otherwise 0 is passed. The
        // progress bar and failed-connection panel build their params the same way.
        ViewGroup.LayoutParams dictionaryParam = Param.consParam(MATCH_CONSTRAINT, WRAP_CONTENT, parentContext != null ? -(parentContext.getId()) : 0, 0, 0, MATCH_PARENT, Dimen.depricatedM16, 0, 0, 0);
        // Appended to secondParent after whatever the other show methods have already added.
        secondParent.addView(dictionaryLayout, dictionaryParam);

        // This post request will trigger after layout was added to second parent and was measured,
        // then the scroll view scrolls to the bottom
        dictionaryLayout.post(this::scrollToBottom);
    }

    /**
     * The panel is created and added only once; later calls just make it visible again.
     */
    public void showFailedConnectionError() {
        if (secondParent != null && tvTitle != null) {
            if (failedConnectionView == null) {
                failedConnectionView = new FailedConnectionView(activity, this::onReconnectClicked);
                ViewGroup.LayoutParams failedConnectionParam = Param.consParam(MATCH_PARENT, WRAP_CONTENT, parentContext != null ? -(parentContext.getId()) : 0, 0, 0, 0, Dimen.depricatedM24, Dimen.depricatedM16, Dimen.depricatedM16, 0);
                // we set ContextView id in the "failedConnectionParam" because its top point will constrain to ContextView's bottom point
                secondParent.addView(failedConnectionView, failedConnectionParam);
            }
            failedConnectionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns when the root already has height, meaning it is not collapsed. The animation grows
     * it back to the height recorded by hideParentView. parentHeight starts at 0, so the animation
     * has a real target only after an earlier hide.
     */
    public void showParentView() {
        if (parent != null) {
            if (parent.getHeight() > 0)
                return;
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            // Mirrors hideParentView: 0 up to the stored height over 150 ms.
            ValueAnimator heightAnimator = ValueAnimator.ofInt(0, parentHeight);
            heightAnimator.addUpdateListener(animation -> onShowParentAnimationUpdate(layoutParams, animation));
            heightAnimator.setDuration(150);
            heightAnimator.start();
        }
    }

    /**
     * The bar is built once, placed below the ContextView when one exists, and only shown or
     * hidden afterwards.
     */
    public void showProgressBar() {
        if (secondParent != null && tvTitle != null) {
            if (progressBar == null) {
                progressBar = new HamyarProgressBar(activity);
                ViewGroup.LayoutParams progressBarParam = Param.consParam(WRAP_CONTENT, WRAP_CONTENT, parentContext != null ? -(parentContext.getId()) : 0, 0, 0, 0, Dimen.depricatedM40, 0, 0, 0);
                secondParent.addView(progressBar, progressBarParam);
            }
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void showTitle() {
        if (tvTitle != null)
            tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the filled icon when the entry is in either the Leitner box or the vocab box. With no
     * entry, the outline icon is used.
     */
    public void toggleSaveWordBtn() {
        if (imgSaveWord == null)
            return;

        if (dictionaryEntry != null) {
            if (dictionaryEntry.isInLeitnerBox() || dictionaryEntry.isInVocabBox()) {
                imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
            } else {
                imgSaveWord.setImageResource(R.drawable.ic_save_word);
            }
        } else {
            imgSaveWord.setImageResource(R.drawable.ic_save_word);
        }
    }

    /**
     * Same icon choice, but the caller supplies the saved state instead of reading it from the
     * entry.
     */
    public void toggleSaveWordBtn(boolean isSavedWord) {
        if (imgSaveWord == null)
            return;

        if (isSavedWord) {
            imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
        } else {
            imgSaveWord.setImageResource(R.drawable.ic_save_word);
        }
    }

    /**
     * DetailLayout is a horizontal layout that includes part of speech (if exist)
     * and pronounce of the word (if exist)
     */
    private LinearLayout createDetailLayout() {

        // createDictionaryLayout calls this only after checking the entry and that a part of
        // speech or phonetic exists, so the row is never empty there.
        if (dictionaryEntry == null) {
            Log2.logError("DictionaryEntry is null");
            return null;
        }

        // create layout
        LinearLayout detailLayout = new LinearLayout(activity);
        // Horizontal row with the part-of-speech chip first and the phonetic text after it; either
        // one may be absent.
        detailLayout.setOrientation(LinearLayout.HORIZONTAL);
        detailLayout.setGravity(Gravity.CENTER_VERTICAL);

        // create part of speech textView, It can be NULL
        if (dictionaryEntry.getPartOfSpeech() != null) {
            TextView tvPartOfSpeech = new TextView(activity);
            tvPartOfSpeech.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.medalDesc()));
            tvPartOfSpeech.setPadding(Dimen.depricatedM16, Theme.depricatedAf(5), Dimen.depricatedM16, Theme.depricatedAf(5));
            tvPartOfSpeech.setId(10);
            tvPartOfSpeech.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvPartOfSpeech.setTypeface(AppLoader.fontFamily500);
            tvPartOfSpeech.setTextColor(Colors.vipCardsDetailTxt());
            tvPartOfSpeech.setText(dictionaryEntry.getPartOfSpeech());

            ViewGroup.LayoutParams tvPartOfSpeechParam = Param.linearParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, Dimen.depricatedM4, MATCH_PARENT);

            detailLayout.addView(tvPartOfSpeech, tvPartOfSpeechParam);
        }

        // create pronounce text view, It can be NULL
        if (dictionaryEntry.getPhonetic() != null) {
            TextView tvPronounce = new TextView(activity);
            tvPronounce.setId(11);
            tvPronounce.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            tvPronounce.setTypeface(AppLoader.fontFamily500);
            tvPronounce.setTextColor(Colors.bottomSheetDescription());
            tvPronounce.setText(dictionaryEntry.getPhonetic());

            ViewGroup.LayoutParams tvPronounceParam = Param.linearParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, MATCH_PARENT, MATCH_PARENT);

            detailLayout.addView(tvPronounce, tvPronounceParam);
        }

        return detailLayout;
    }

    /**
     * Assembles a vertical column in this order: a header with the word, the optional audio icon
     * and the save icon; the optional detail row; the translation; and an optional definition
     * title and text. showDictionaryData has already rejected a null entry.
     */
    private LinearLayout createDictionaryLayout() {

        if (dictionaryEntry == null) {
            Log2.logError("DictionaryEntry is null");
            return null;
        }

        /// Create Parent for dictionaryLayout ///

        LinearLayout parentForDictionaryLayout = new LinearLayout(activity);
        parentForDictionaryLayout.setOrientation(LinearLayout.VERTICAL);
        parentForDictionaryLayout.setPadding(Dimen.depricatedM16, 0, Dimen.depricatedM16, 0);


        // create a constraintLayout that show dictionary word, audio icon and save icon
        ConstraintLayout constraintLayout = new ConstraintLayout(activity);
        constraintLayout.setId(32);

        ViewGroup.LayoutParams constraintParam = Param.linearParam(MATCH_PARENT, WRAP_CONTENT, 0, 0, MATCH_PARENT, MATCH_PARENT);

        // This local hides the parent field inside this method, so every parent.addView below
        // targets the header layout, not the dialog root.
        ConstraintLayout parent = constraintLayout;


        /// Create TextViews to add to "parentForDictionaryLayout" ///

        TextView tvWord = new TextView(activity);
        tvWord.setId(10);
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize24);
        tvWord.setTypeface(AppLoader.fontFamily500);
        tvWord.setTextColor(Colors.skipAndSupportBtnText());
        tvWord.setText(dictionaryEntry.getWord());
        // Leaves room beside the word for the 46 audio icon, its 8 margin and four 16 margins. On
        // a 1080 px screen with those values in px, the cap is 1080 - 46 - 8 - 64 = 962 px, and
        // longer words wrap.
        tvWord.setMaxWidth(AppLoader.widthScreen - Dimen.depricatedM46 - Dimen.depricatedM8 - (Dimen.depricatedM16 * 4));
        parent.addView(tvWord, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, MATCH_PARENT, 0, 0, 0, MATCH_PARENT, 0));

        // Create Audio Icon
        // it is shown only if text to speech or an audio of the word is available
        if (isAnyAudioPlayerAvailable()) {
            // Built only when isAnyAudioPlayerAvailable says playAudio has a way to play sound.
            imgAudio = new LottieAnimationView(activity);
            // Picks the animation variant that matches the current light or dark theme.
            if (Theme.isLight) {
                imgAudio.setAnimation(R.raw.speaker_light_mod);
            } else {
                imgAudio.setAnimation(R.raw.speaker_dark_mod);
            }
            // One run at double speed, starting from frame 0, so each playAudio call gives a
            // single short pulse.
            imgAudio.setRepeatCount(0);
            imgAudio.setSpeed(2.0f);
            imgAudio.setFrame(0);
            imgAudio.setId(20);
            imgAudio.setOnClickListener(this::onPronunciationClick);
            // Set default color of Audio icon
            setAudioIconColor(Colors.introDescription());
            imgAudio.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
            Drawable audioButtonBackground = Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.transparent(), Theme.depricatedAf(60), Theme.depricatedAf(60));
            imgAudio.setBackground(audioButtonBackground);

            // The audio icon's params refer to the word's id, negated, in the same way the blocks
            // in secondParent refer to the ContextView.
            ViewGroup.LayoutParams audioParam = Param.consParam(Dimen.depricatedM46, Dimen.depricatedM46, 0, -tvWord.getId(), MATCH_PARENT, 0, 0, Dimen.depricatedM8, MATCH_PARENT, 0);

            parent.addView(imgAudio, audioParam);
        }

        // create save icon
        imgSaveWord = new ImageView(activity);
        imgSaveWord.setId(22);
        imgSaveWord.setOnClickListener(this::onSaveClick);
        // Returning true consumes the long press, so onSaveClick does not also fire when the
        // finger lifts.
        imgSaveWord.setOnLongClickListener(v -> {
            navigator.onSaveLongClicked();
            return true;
        });
        imgSaveWord.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(), Dimen.af(100)));

        // This default is replaced just below by the same saved-state rule that
        // toggleSaveWordBtn() uses.
        imgSaveWord.setImageResource(R.drawable.ic_save_word);
        imgSaveWord.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);

        // Set imgSaveWord drawable according to dictionaryEntry because it can already be added to leitner box Or Vocab box
        if (dictionaryEntry.isInLeitnerBox() || dictionaryEntry.isInVocabBox()) {
            imgSaveWord.setImageResource(R.drawable.ic_save_word_fill);
        } else {
            imgSaveWord.setImageResource(R.drawable.ic_save_word);
        }

        ViewGroup.LayoutParams saveWordParam = Param.consParam(Dimen.af(52), Dimen.af(52), 0, -1, 0, 0, 0, -1, -1, 0);

        parent.addView(imgSaveWord, saveWordParam);

        // The header is added as the column's first child, after its own children are in place.
        parentForDictionaryLayout.addView(parent, constraintParam);


        /// Create DetailLayout and it's children ///
        // if there is no phonetic or part of speech don't load detail layout
        if (dictionaryEntry.getPhonetic() != null || dictionaryEntry.getPartOfSpeech() != null) {
            // Built only when the entry has a phonetic or a part of speech, so
            // createDetailLayout's null return is not reached here.
            LinearLayout detailLayout = createDetailLayout();
            ViewGroup.LayoutParams detailParam = Param.linearParam(WRAP_CONTENT, WRAP_CONTENT, Dimen.depricatedM8, 0, MATCH_PARENT, MATCH_PARENT);
            parentForDictionaryLayout.addView(detailLayout, detailParam);
        }


        // create translation text view
        TextView tvTranslation = new TextView(activity);
        tvTranslation.setId(12);
        tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        tvTranslation.setTypeface(AppLoader.fontFamily500);
        tvTranslation.setTextColor(Colors.skipAndSupportBtnText());
        tvTranslation.setText(dictionaryEntry.getTranslation());
        // FIRST_STRONG takes the direction from the first strong character, so a right-to-left
        // translation lays out right to left and a left-to-right one stays left.
        tvTranslation.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        ViewGroup.LayoutParams tvTranslationParam = Param.linearParam(MATCH_PARENT, WRAP_CONTENT, Dimen.depricatedM8, 0, MATCH_PARENT,MATCH_PARENT);

        // add translation text view to "parentForDictionaryLayout"
        parentForDictionaryLayout.addView(tvTranslation, tvTranslationParam);

        // if definition is available
        if (dictionaryEntry.getDefinition() != null) {
            // Create Definition title
            TextView tvDefinitionTitle = new TextView(activity);
            // Chip background in the same green as its text, at 5% opacity.
            tvDefinitionTitle.setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Colors.getColorWithOpacity(Colors.green100(), 0.05f)));
            tvDefinitionTitle.setPadding(Dimen.depricatedM16, Theme.depricatedAf(5), Dimen.depricatedM16, Theme.depricatedAf(5));
            tvDefinitionTitle.setId(10);
            tvDefinitionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvDefinitionTitle.setTypeface(AppLoader.fontFamily500);
            tvDefinitionTitle.setTextColor(Colors.green100());
            tvDefinitionTitle.setText(Texts.definition());
            // set up tvDefinitionTitle param
            ViewGroup.LayoutParams tvDefinitionTitleParam = Param.linearParam(WRAP_CONTENT, WRAP_CONTENT, Dimen.depricatedM8, 0, 0,MATCH_PARENT);
            // add definition title to "parentForDictionaryLayout"
            parentForDictionaryLayout.addView(tvDefinitionTitle, tvDefinitionTitleParam);

            // create definition text view
            TextView tvDefinition = new TextView(activity);
            tvDefinition.setId(11);
            tvDefinition.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            tvDefinition.setTypeface(AppLoader.fontFamily500);
            tvDefinition.setTextColor(Colors.skipAndSupportBtnText());
            tvDefinition.setText(dictionaryEntry.getDefinition());
            tvDefinition.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            // set up tvDefinition param
            ViewGroup.LayoutParams tvDefinitionParam = Param.linearParam(MATCH_PARENT, WRAP_CONTENT, Dimen.depricatedM8, 0, MATCH_PARENT,MATCH_PARENT);
            // add definition textView to "parentForDictionaryLayout"
            parentForDictionaryLayout.addView(tvDefinition, tvDefinitionParam);
        }

        return parentForDictionaryLayout;
    }

    /**
     * Returns true when text-to-speech supports the target language, whatever the entry holds.
     * Otherwise it returns true only when the entry exists and carries audio, the same case in
     * which setDictionaryEntry builds an AudioPlayer.
     */
    private boolean isAnyAudioPlayerAvailable() {
        // If Text To Speech engine was available use it,
        // otherwise if dictionaryEntry has any audioPlayer for word
        // show AudioIcon at top of screen
        if (!(TextToSpeechEngine.getInstance(activity).isAvailableForUserTarget())) {
            // if Any audioPlayer is not available don't show AudioIcon
            if (dictionaryEntry == null || dictionaryEntry.getAudio() == null) {
                return false;
            }
        }
        return true;
    }
}
