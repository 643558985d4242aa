/*
 * Builds one vocabulary card page inside a ParentVocabFragment. It shows an optional example card
 * (example text, its translation and an audio icon) above a word card (image, word audio icon,
 * save button, optional phonetic line, the word and its translation or definition).
 * onViewFragmentCreate builds every view in code, setWordData fills the texts according to
 * ParentVocabFragment.stateTranslate, and fixLayoutSizes then chains posted measurements that
 * shrink or collapse the image so the word text fits the card. All taps go through one listener
 * into handleClick, which ignores taps for a short window after each accepted one. setWordModel
 * must be called before the view is built; otherwise the fragment pops itself.
 */
package brarera.learn.english.ui.skill.vocabulary;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.localData.query.VocabBoxQuery;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.LeitnerWordRemover;
import brarera.learn.english.ui.dialog.bottom.leitner.deleteLeitnerWord.OnDeleteLeitnerWordListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.SaveWordDialog;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordMethod;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.SaveWordResultListener;
import brarera.learn.english.ui.dialog.bottom.leitner.saveWord.models.WordSource;
import brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ChildVocabFragment extends BaseFragment {
    /**
     * Starts at imgWordHeight; adjustImageHeight may later shrink it or collapse it to height 0,
     * and setWordData restores the full height.
     */
    private ShapeableImageView imgWord;

    /**
     * parentExample stays null when the word has no example, so handleClick checks it for null
     * before comparing ids.
     */
    private ConstraintLayout parentExample, parentWord;
    private WordModel wordModel;
    private UnderlinedTextView tvExample, tvDefinition;
    private TextView tvExampleMeaning, tvWord, txtPhonetic;
    private LinearLayout layoutWord;
    private ImageView icSaveWord;
    /**
     * Set from getParentFragment in onViewFragmentCreate; callAddToVocabBox reads its source to
     * decide whether the parent's vocab-box list needs a refresh.
     */
    private ParentVocabFragment vocabFragment;
    private LottieAnimationView icExampleAudioPlayer;
    private LottieAnimationView icWordAudioPlayer;
    /**
     * A new handler is made on each tap on the example card; pauseAudios and onPause pause it and
     * set it to null.
     */
    private TextViewAnimationHandler exampleTvAnimationHandler;
    /**
     * Set to true by each accepted tap and cleared by unlockClick after Dimen.DELAY_LOCK_CLICK, so
     * handleClick drops any tap inside that window.
     */
    private boolean clickDisable = false;
    /**
     * Used both as the size of the placeholder gallery icon and as the smallest height
     * adjustImageHeight keeps before it collapses the image.
     */
    private final int imgGalleryHeight = Dimen.af(100);
    /**
     * The same value fixLayoutSizes uses as the image part of its offset, so that offset only
     * holds while the image is at this height.
     */
    private final int imgWordHeight = Theme.depricatedAf(560);

    /**
     * Keeping the instance across configuration changes keeps the wordModel given through
     * setWordModel, which onViewFragmentCreate needs or it pops the fragment.
     */
    public ChildVocabFragment() {
        setRetainInstance(true);
    }

    /**
     * Final step shared by both vocab-box add paths, the SaveWordDialog success and
     * requestAddWordToVocabBox: it shows a toast, marks the model and refreshes the parent only
     * when the parent is listing the vocab box.
     */
    private void callAddToVocabBox() {
        this.baseActivity.showToast(Texts.addedToVocabBox());
        this.wordModel.setInVocabBox(true);
        if (vocabFragment.source == ParentVocabFragment.FragmentSource.VOCAB_BOX) {
            vocabFragment.refreshVocabBoxData();
        }
    }

    /**
     * Works out where the word text starts: the image height (560, as in imgWordHeight), the word
     * audio icon size (90) and a margin, plus a further 24 gap. The word layout has to be laid out
     * before its height is read, so the measurement is posted.
     */
    private void fixLayoutSizes() {

        int i64 = Theme.depricatedAf(560);
        int snapHHeight = Theme.depricatedAf(90);
        int i24 = Dimen.depricatedM24;
        int parentRoundDiameter = i64
                + snapHHeight
                + i24;

        final int wordLayoutTop = parentRoundDiameter + Theme.depricatedAf(24);
        // Posting defers the read until after the pending layout pass; read at once,
        // layoutWord.getHeight() would still be 0 on a new view.
        layoutWord.post(() -> postWordLayoutHeight(wordLayoutTop));
    }

    /**
     * Each call makes a new dialog for the current wordModel; only onFailure and onSuccess act,
     * while subscription and cancel do nothing.
     */
    private SaveWordDialog getSaveWordDialog() {
        final SaveWordDialog saveWordDialog = new SaveWordDialog(wordModel);

        saveWordDialog.setResultListener(new SaveWordResultListener() {

            @Override
            public void onSubscription() {

            }

            @Override
            public void onFailure(String language, int wordsLanguage) {
                // Shows the first argument as a toast after 250 ms, posted on the shared AppLoader
                // handler rather than at once.
                AppLoader.handler.postDelayed(() -> ChildVocabFragment.this.baseActivity.showToast(language), 250);

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(SaveWordMethod saveType) {

                // The filled icon is set for every save method before it branches on the method.
                icSaveWord.setImageResource(R.drawable.ic_save_word_fill);

                // A vocab-box save shares callAddToVocabBox with the direct add path; a Leitner
                // save puts the word in box 1, which later decides whether removing it pauses
                // audio (only when the box number is above 1).
                if (saveType == SaveWordMethod.VOCAB_BOX) {
                    callAddToVocabBox();

                } else if (saveType == SaveWordMethod.LEITNER) {
                    baseActivity.showToast(Texts.addedToLeitnerBox());
                    wordModel.setInLeitnerBox(true);
                    wordModel.setLeitnerBoxNumber(1);
                }
            }

        });
        return saveWordDialog;
    }

    /**
     * positionY is the offset from fixLayoutSizes and snapHeight the measured height of
     * layoutWord. If their sum goes past the card's inner height, the image shrinks by the
     * overflow. For example, card 1000 and margin 16 give 968; 700 + 400 overflows by 132, so a
     * 560 image becomes 428. Had the image been 200, the result 68 is under imgGalleryHeight, so
     * the image collapses to 0.
     */
    private void adjustImageHeight(int positionY, int snapHeight) {
        int rootViewHeight = parentWord.getHeight() - Dimen.depricatedM16 * 2;
        ViewGroup.LayoutParams layoutParams = imgWord.getLayoutParams();

        // When the text already fits, the image keeps its height and only the word layout is
        // re-anchored.
        if (positionY + snapHeight > rootViewHeight) {

            int maxHeight = imgWord.getHeight() - (positionY + snapHeight - rootViewHeight);

            if (maxHeight < imgGalleryHeight) {

                // Height 0 hides the image entirely, and the word layout is then pinned under the
                // audio icon so it doesn't sit in the emptied space.
                layoutParams.height = 0;
                anchorLayoutWord();

            } else {
                layoutParams.height = maxHeight;
            }

            imgWord.setLayoutParams(layoutParams);

        } else {
            anchorLayoutWord();
        }
    }

    /**
     * Replaces layoutWord's top constraint with the bottom of the word audio icon plus a 24
     * margin; setLayoutParams is needed so the changed params take effect.
     */
    private void anchorLayoutWord() {

        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) layoutWord.getLayoutParams();
        param.topToBottom = icWordAudioPlayer.getId();
        param.topMargin = Theme.depricatedAf(24);

        layoutWord.setLayoutParams(param);
    }

    /**
     * Receives the wordLayoutTop offset from fixLayoutSizes. It reads layoutWord's height after
     * layout, then posts again on parentWord so that the card's own height is also measured when
     * adjustImageHeight runs.
     */
    private void postWordLayoutHeight(int rootCardRadius) {


        int snapWordHeight = layoutWord.getHeight();
        parentWord.post(() -> adjustImageHeight(rootCardRadius, snapWordHeight));
    }

    private void unlockClick() {
        clickDisable = false;
    }

    /**
     * Passed to AudioPlayer.play as the start callback, so the colour sweep over the example uses
     * the audio's duration; it does nothing if a pause has already cleared the handler.
     */
    private void startExampleTvAnimation() {
        if (exampleTvAnimationHandler != null)
            exampleTvAnimationHandler.start(AudioPlayer.getInstance(this.baseActivity).getDuration());
    }

    /**
     * Runs on the database thread started by performOnNewThread in handleClick, not on the UI
     * thread.
     */
    private void removeWordFromVocabBox() {
        HamyarDatabase.getInstance().removeFromVocabBox(wordModel.getKey(), wordModel.getWord());

    }

    /**
     * Single dispatcher for the example card, the word card and the save icon, chosen by view id.
     * The lock and the posted unlock come first, so even taps that do nothing on the chosen branch
     * block taps for the delay.
     */
    private void handleClick(View view) {
        if (!clickDisable) {
            clickDisable = true;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);

            if (parentExample != null && view.getId() == parentExample.getId()) {

                // The previous handler is paused and dropped before a new one is made, so two
                // animations never colour the same text at once.
                if (exampleTvAnimationHandler != null) {
                    exampleTvAnimationHandler.pause();
                    exampleTvAnimationHandler = null;
                }
                // change color of the example sentence while its audio is played
                exampleTvAnimationHandler = new TextViewAnimationHandler(tvExample, Colors.vocabExampleTxt());

                // The voice gender comes from the "VoiceGender" preference, defaulting to MIX. The
                // start callback starts the text highlight, and the second callback stops the
                // icon's looping when playback pauses or ends.
                AudioPlayer.getInstance(baseActivity).play(this::startExampleTvAnimation,
                        this::pauseExampleAnimation,
                        wordModel.getExampleAudio(Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()))));

                // The icon animation starts at once, while the text highlight waits for the
                // player's start callback.
                playExampleAnimation();
            } else if (view.getId() == parentWord.getId()) {
                // The word audio goes through the parent's static helper, and its callback ends
                // the icon loop.
                ParentVocabFragment.playWordAudio(this.baseActivity, wordModel, this::pauseVocabAnimation);
                playVocabAnimation();

            } else if (view.getId() == icSaveWord.getId()) {

                // A filled icon means the word is in a box. If it is in both boxes, the vocab box
                // is removed first and the Leitner entry stays.
                if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
                    if (wordModel.isInVocabBox()) {

                        wordModel.setInVocabBox(false);

                        // The local delete runs in the background; the server event carries only
                        // the key for dictionary-sourced words and the key plus the word for
                        // others.
                        HamyarDatabase.performOnNewThread(2, this::removeWordFromVocabBox);
                        if (wordModel.getSource() == WordSource.DICTIONARY) {
                            EmitManager.getInstance(baseActivity).emit("removeFromVocabBox", 1, null, wordModel.getKey());
                        } else {
                            EmitManager.getInstance(baseActivity).emit("removeFromVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());
                        }

                        this.baseActivity.showToast(Texts.removedFromVocabBox());
                        icSaveWord.setImageResource(R.drawable.ic_save_word);

                    } else {
                        // The icon is cleared before the result arrives;
                        // deleteLeitnerWordListener.onError puts the filled icon back if removal
                        // fails.
                        icSaveWord.setImageResource(R.drawable.ic_save_word);
                        if (wordModel.getLeitnerBoxNumber() > 1) {
                            pauseAudios();
                        }
                        LeitnerWordRemover.remove(
                                this.baseActivity,
                                wordModel.getLeitnerBoxNumber(),
                                wordModel.getWord(), wordModel.getTranslation(),
                                deleteLeitnerWordListener);
                    }

                } else {
                    // With the Leitner feature on, the user picks the destination in
                    // SaveWordDialog; without it, the word goes straight into the vocab box. For
                    // example, with a limit of 50, a count of 49 adds the word and a count of 50
                    // shows the full toast.
                    if (FeatureManager.leitnerBox()) {
                        pauseAudios();
                        getSaveWordDialog().show(
                                this.baseActivity.getFM(), null);

                    } else {
                        if (VocabBoxQuery.getMaxLimit() > HamyarDatabase.getInstance().countOfWordsInCurrentVocabBox()) {
                            icSaveWord.setImageResource(R.drawable.ic_save_word_fill);
                            requestAddWordToVocabBox();
                        } else {
                            this.baseActivity.showToast(Texts.vocabBoxIsFull());
                        }
                    }
                }
            }
        }
    }

    /**
     * Callbacks for LeitnerWordRemover. onDelete sets the box number to -1 alongside the flag, and
     * onError refills the icon because the removal path had already emptied it; an empty error
     * string shows no toast.
     */
    private final OnDeleteLeitnerWordListener deleteLeitnerWordListener = new OnDeleteLeitnerWordListener() {


        @Override
        public void onDelete() {

            wordModel.setInLeitnerBox(false);
            wordModel.setLeitnerBoxNumber(-1);
            baseActivity.showToast(Texts.removedFromLeitnerBox());
            icSaveWord.setImageResource(R.drawable.ic_save_word);
        }

        @Override
        public void onError(String error) {
            icSaveWord.setImageResource(R.drawable.ic_save_word_fill);
            if (!error.isEmpty()) {
                baseActivity.showToast(error);
            }
        }
    };

    /**
     * One shared listener instance is set on the example card, the word card and the save icon.
     */
    private final View.OnClickListener onClickListener = this::handleClick;

    /**
     * Called by tvExample with the tapped word and its start and end indexes; the example's
     * translation goes along so the dialog can show it.
     */
    private void showExampleDialog(String word, int startIndex, int endIndex) {

        if (wordModel.getExample() != null) {
            showDictionaryDialog(wordModel.getExample(),
                    wordModel.getExampleTranslation(), word, startIndex, endIndex);
        }
    }

    /**
     * Posted 60 ms after the views are built, undoing the INVISIBLE set in onViewFragmentCreate.
     */
    private void showParent() {
        parent.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the definition text as displayed, after Html.fromHtml, and passes no translation, so
     * showDictionaryDialog picks the constructor without a translation.
     */
    private void showDefinitionDialog(String word, int startIndex, int endIndex) {
        showDictionaryDialog(tvDefinition.getText().toString(), null, word, startIndex, endIndex);
    }

    /**
     * Stops both audio engines and then calls onPause directly, which ends both icon loops and
     * drops the example highlight handler.
     */
    private void pauseAudios() {
        AudioPlayer.getInstance(this.baseActivity).pause();
        TextToSpeechEngine.getInstance(this.baseActivity).pause();
        onPause();
        if (exampleTvAnimationHandler != null) {
            exampleTvAnimationHandler.pause();
            exampleTvAnimationHandler = null;

        }
    }

    /**
     * Sends the add event, writes to the database on the calling thread, and then runs the shared
     * UI update.
     */
    private void requestAddWordToVocabBox() {

        EmitManager.getInstance(this.baseActivity).emit("addToVocabBox", 1, null, wordModel.getKey(), wordModel.getWord());

        HamyarDatabase.getInstance().addToVocabBox(wordModel);
        callAddToVocabBox();
    }

    private void showDictionaryDialog(String sentence, String translation, String word, int startIndex, int endIndex) {
        if (endIndex < startIndex) {
            throw new IllegalArgumentException("endIndex can not be smaller than startIndex");
        }
        pauseAudios();
        int[] indexes = {startIndex, endIndex};
        // drop punctuation at the edges of the selected word
        Utils.trimEdgePunctuationIndexes(indexes, sentence);
        DictionaryDialog dictionaryDialog = translation != null && !translation.replaceAll(" ", "").isEmpty()
                ? new DictionaryDialog(sentence, translation, sentence.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1])
                : new DictionaryDialog(sentence, sentence.substring(indexes[0], indexes[1] + 1), indexes[0], indexes[1]);
        dictionaryDialog.show(this.baseActivity.getFM(), null);
    }

    /**
     * Creates the phonetic line on first show with the same style and constraints as
     * onViewFragmentCreate, and only toggles visibility after that. It returns silently before the
     * view exists, while icWordAudioPlayer is null, or when the word has no phonetic.
     */
    @SuppressLint("SetTextI18n")
    public void changeVisibilityPhonetic(boolean show) {
        if (show) {
            if (icWordAudioPlayer == null) return;

            if (TextUtils.isEmpty(wordModel.getPhonetic()))
                return;

            if (this.txtPhonetic == null) {
                txtPhonetic = new TextView(this.baseActivity);

                txtPhonetic.setText("/" + wordModel.getPhonetic() + "/");

                // Phonetics longer than 25 characters use the smaller font so the line stays
                // beside the save icon.
                if (wordModel.getPhonetic().length() > 25)
                    txtPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
                else
                    txtPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);

                txtPhonetic.setTextColor(Colors.speaking1speechTxt());
                txtPhonetic.setTypeface(AppLoader.fontFamily400);
                parentWord.addView(txtPhonetic, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        icSaveWord.getId(), -icWordAudioPlayer.getId(), -icSaveWord.getId(), icSaveWord.getId()));
            } else {
                this.txtPhonetic.setVisibility(View.VISIBLE);

            }
        } else {
            if (this.txtPhonetic != null) {
                this.txtPhonetic.setVisibility(View.GONE);
            }
        }

    }

// --------------------------------------------------------------------------
//                                  Base methods
// --------------------------------------------------------------------------


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Setting the repeat count to 0 on both icons lets the current loop finish, and the end
     * listener then makes the icon transparent; the example highlight is also dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseExampleAnimation();
        pauseVocabAnimation();

        if (exampleTvAnimationHandler != null) {
            exampleTvAnimationHandler.pause();
            exampleTvAnimationHandler = null;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public ViewGroup onViewFragmentCreate() {
        // Without a model nothing can be built, so the fragment removes itself and returns no
        // view.
        if (wordModel == null) {
            this.baseActivity.popFragment(true);
            return null;
        }
        // Called only for the side effect of getting the speech engine instance early; the result
        // is not kept.
        TextToSpeechEngine.getInstance(this.baseActivity);
        vocabFragment = (ParentVocabFragment) getParentFragment();
        // One corner radius is shared by both cards and the image's shape.
        int parentRoundDiameter = Dimen.depricatedR12;

        this.parent.setBackgroundColor(Colors.transparent());

        Drawable drawable;

        // EXAMPLE
        if (wordModel.hasExample()) {
            parentExample = new ConstraintLayout(this.baseActivity);
            // Fixed ids let the views be constraint anchors and let handleClick tell the tapped
            // view apart.
            parentExample.setId(31);

            parentExample.setBackground(
                    Theme.createRoundDrawable(parentRoundDiameter, Colors.skillExamCardBackground()));
            parentExample.setOnClickListener(onClickListener);
            parentExample.setPadding(Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16);
            parent.addView(parentExample,
                    Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, 0,
                            0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24,
                            Theme.depricatedAf(40)));

            //  icAudioPlayer
            if (wordModel.hasExampleAudio()) {

                icExampleAudioPlayer = new LottieAnimationView(this.baseActivity);

                if (Theme.isLight)
                    icExampleAudioPlayer.setAnimation(R.raw.ic_animation_audio_toolbar_light_mode);
                else
                    icExampleAudioPlayer.setAnimation(R.raw.ic_animation_audio_toolbar_dark_mode);

                icExampleAudioPlayer.setId(20);
                icExampleAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
                icExampleAudioPlayer.setFrame(0);

                // The last constraint argument depends on whether stateTranslate is 2, the mode
                // where setWordData hides the example translation.
                parentExample.addView(icExampleAudioPlayer, Param.consParam(Theme.depricatedAf(75),
                        Theme.depricatedAf(75), 0, 0, -1, ParentVocabFragment.stateTranslate == 2 ? 0 : -1));
            }

            tvExample = new UnderlinedTextView(this.baseActivity);
            tvExample.setId(12);
            tvExample.setWordOnClickListener(this::showExampleDialog);

            if (wordModel.getExample() != null) {

                // Examples longer than 40 characters after trimming use the smaller font; the same
                // rule applies to the translation below.
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        wordModel.getExample().trim().length() > 40 ?
                                Dimen.depricatedFontSize14 :
                                Dimen.depricatedFontSize16);

            }
            tvExample.setTypeface(AppLoader.fontFamily400);
            tvExample.setLineSpacing(Theme.depricatedAf(5), 1f);
            tvExample.setTextColor(Colors.vocabExampleTxt());
            tvExample.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            tvExample.setPadding(0, 0, Theme.depricatedAf(10), Theme.depricatedAf(5));

            // The anchors and the 25 margin apply only when the example audio icon exists;
            // otherwise the text is constrained with 0 on those sides.
            parentExample.addView(tvExample, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    icExampleAudioPlayer == null ? 0 : icExampleAudioPlayer.getId(),
                    icExampleAudioPlayer == null ? 0 : -icExampleAudioPlayer.getId(),
                    0,
                    -1, -1, icExampleAudioPlayer == null ? 0 : Theme.depricatedAf(25),
                    -1, -1));

            // With the dictionary feature on, the example is set as underlined text whose word
            // taps go to showExampleDialog; otherwise it is set as plain text.
            if (FeatureManager.dictionary())
                tvExample.setUnderlinedText(new SpannableString(wordModel.getExample()));

            else {

                tvExample.setText(wordModel.getExample());
            }

            tvExampleMeaning = new TextView(this.baseActivity);
            tvExampleMeaning.setText(wordModel.getExampleTranslation());

            if (wordModel.getExampleTranslation() != null) {

                tvExampleMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        wordModel.getExampleTranslation().trim().length() > 40 ?
                                Dimen.depricatedFontSize14 :
                                Dimen.depricatedFontSize16);
            }
            tvExampleMeaning.setTypeface(AppLoader.fontFamily500);
            tvExampleMeaning.setLineSpacing(Theme.depricatedAf(5), 1f);
            tvExampleMeaning.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            tvExampleMeaning.setTextColor(Colors.btnGoBackPlacementResultTxt());
            tvExampleMeaning.setPadding(0, 0, 0, 0);

            parentExample.addView(tvExampleMeaning, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    -tvExample.getId(),
                    tvExample.getId(),
                    0,
                    0,
                    Theme.depricatedAf(20), -1, -1, -1));
        }

        // The word card takes the rest of the parent, below the example card when there is one.
        parentWord = new ConstraintLayout(this.baseActivity);
        parentWord.setId(30);
        parentWord.setBackground(
                Theme.createRoundDrawable(parentRoundDiameter, parentRoundDiameter, Colors.skillExamCardBackground()));
        parentWord.setOnClickListener(onClickListener);

        parentWord.setPadding(0, 0, 0, Dimen.depricatedM16);

        parent.addView(parentWord,
                Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        0, 0, 0, parentExample == null ? 0 : -parentExample.getId(),
                        Dimen.depricatedM16,
                        Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM24));

        // The parent stays invisible until showParent runs 60 ms later.
        parent.setVisibility(View.INVISIBLE);

        AppLoader.handler.postDelayed(this::showParent, 60L);

        imgWord = new ShapeableImageView(this.baseActivity);
        imgWord.setShapeAppearanceModel(Theme.createShapeModel(parentRoundDiameter));
        imgWord.setId(20);

        // With no image link, a resized gallery icon is shown on the second background; otherwise
        // the image loads remotely with a placeholder and is cropped to fill.
        if (wordModel.getImageLink() == null || wordModel.getImageLink().isEmpty()) {

            drawable = Theme.resizeDrawable(
                    this.baseActivity,
                    Drawables.icGallery(),
                    imgGalleryHeight,
                    imgGalleryHeight

            );

            imgWord.setImageDrawable(drawable);
            imgWord.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgWord.setBackgroundColor(Colors.secondBackground());
        } else {

            ImageLoader.load(this.baseActivity, wordModel.getImageLink())
                    .into(imgWord)
                    .highPriority()
                    .placeHolder()
                    .start();

            imgWord.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        parentWord.addView(imgWord,
                Param.consParam(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        imgWordHeight,
                        0,
                        0, 0, -1, Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM16,
                        -1));

        //  icAudioPlayer

        icWordAudioPlayer = new LottieAnimationView(this.baseActivity);

        if (Theme.isLight)
            icWordAudioPlayer.setAnimation(R.raw.ic_animation_audio_toolbar_light_mode);
        else
            icWordAudioPlayer.setAnimation(R.raw.ic_animation_audio_toolbar_dark_mode);

        icWordAudioPlayer.setId(21);
        icWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        icWordAudioPlayer.setFrame(0);
        // Starts transparent; playVocabAnimation tints it green while playing.
        icWordAudioPlayer.setColorFilter(Colors.transparent());

        parentWord.addView(icWordAudioPlayer, Param.consParam(Theme.depricatedAf(90), Theme.depricatedAf(90),
                -imgWord.getId(), 0,
                -1,
                -1,
                Dimen.depricatedM24, Dimen.depricatedM24,
                -1, -1));

        // INVISIBLE rather than GONE keeps the icon's space, so the save icon and the phonetic
        // line, which are constrained to it, stay in place.
        if (!ParentVocabFragment.isPlayingWordAudioPossible(this.baseActivity, wordModel)) {
            icWordAudioPlayer.setVisibility(View.INVISIBLE);
        }

        //  icSaveWord

        {
            icSaveWord = new ImageView(this.baseActivity);
            icSaveWord.setId(22);

            icSaveWord.setOnClickListener(onClickListener);
            icSaveWord.setBackground(Theme.createRoundSelectorDrawable(Colors.hoverColor(), Colors.transparent(),
                    Dimen.af(100)));

            icSaveWord.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);

            // The initial icon follows the same rule handleClick uses: filled when the word is in
            // either box.
            if (wordModel.isInVocabBox() || wordModel.isInLeitnerBox()) {
                icSaveWord.setImageResource(R.drawable.ic_save_word_fill);
            } else {
                icSaveWord.setImageResource(R.drawable.ic_save_word);
            }

            parentWord.addView(icSaveWord, Param.consParam(Dimen.af(52),
                    Dimen.af(52),
                    icWordAudioPlayer.getId(), -1, 0,
                    icWordAudioPlayer.getId(), -1, -1, Dimen.depricatedM16,
                    -1));
        }
        // Whether the phonetic is shown at build time comes from the parent's static flag;
        // changeVisibilityPhonetic handles later changes.
        if (ParentVocabFragment.statePhonetic && !TextUtils.isEmpty(wordModel.getPhonetic())) {

            txtPhonetic = new TextView(this.baseActivity);

            txtPhonetic.setText("/" + wordModel.getPhonetic() + "/");

            if (wordModel.getPhonetic().length() > 25)
                txtPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
            else
                txtPhonetic.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);

            txtPhonetic.setTextColor(Colors.speaking1speechTxt());
            txtPhonetic.setTypeface(AppLoader.fontFamily400);
            parentWord.addView(txtPhonetic, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    icSaveWord.getId(), -icWordAudioPlayer.getId(), -icSaveWord.getId(), icSaveWord.getId()));

        }

        // Holds the word and its definition; its measured height is what adjustImageHeight
        // compares against the card.
        layoutWord = new LinearLayout(this.baseActivity);
        layoutWord.setOrientation(LinearLayout.VERTICAL);
        layoutWord.setGravity(Gravity.CENTER);

        parentWord.addView(layoutWord, Param.consParam(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -1,
                0,
                0,
                0, -1, Theme.depricatedAf(50),
                Theme.depricatedAf(50),
                -1));

        tvWord = new TextView(this.baseActivity);
        tvWord.setId(11);
        tvWord.setGravity(Gravity.CENTER);
        tvWord.setTypeface(AppLoader.fontFamily400);
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(87));
        tvWord.setTextColor(Colors.datePickerSelectedText());
        layoutWord.addView(tvWord, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1,
                -1,
                -1,
                -1));

        // tvDefinition

        tvDefinition = new UnderlinedTextView(this.baseActivity);
        // The definition's word taps open the dictionary through showDefinitionDialog.
        tvDefinition.setId(13);
        tvDefinition.setWordOnClickListener(this::showDefinitionDialog);

        tvDefinition.setGravity(Gravity.CENTER);

        tvDefinition.setTextColor(Colors.speaking1speechTxt());
        tvDefinition.setTypeface(AppLoader.fontFamily400);
        tvDefinition.setPadding(0, 0, 0, Theme.depricatedAf(5));
        tvDefinition.setLineSpacing(Theme.depricatedAf(5), 1f);
        tvDefinition.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        layoutWord.addView(tvDefinition, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -1,
                -1,
                -1,
                -1));


        // setWordData already ends with fixLayoutSizes, so this call schedules a second chain of
        // measurements.
        setWordData();

        fixLayoutSizes();

        return this.parent;
    }

// --------------------------------------------------------------------------
//                                  Animation methods
// --------------------------------------------------------------------------

    public void pauseExampleAnimation() {
        if (icExampleAudioPlayer != null)
            icExampleAudioPlayer.setRepeatCount(0);
    }

    /**
     * Setting the repeat count to 0 ends the loop after the current cycle instead of cutting it
     * short; the end listener then clears the tint.
     */
    public void pauseVocabAnimation() {
        if (icWordAudioPlayer != null) {
            icWordAudioPlayer.setRepeatCount(0);
        }
    }

    /**
     * Listeners are removed before one is added so repeated taps don't stack them. The icon is
     * tinted green while it loops and is made transparent when it ends or is cancelled.
     */
    public void playExampleAnimation() {
        if (icExampleAudioPlayer == null)
            return;

        icExampleAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        icExampleAudioPlayer.playAnimation();

        icExampleAudioPlayer.removeAllAnimatorListeners();
        icExampleAudioPlayer.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PorterDuffColorFilter filter = new PorterDuffColorFilter(Colors.transparent(), PorterDuff.Mode.SRC_ATOP);
                icExampleAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                PorterDuffColorFilter filter = new PorterDuffColorFilter(Colors.transparent(), PorterDuff.Mode.SRC_ATOP);
                icExampleAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The green tint goes over every layer through the "**" key path and replaces the tint
        // used before.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(Colors.green100(), PorterDuff.Mode.SRC_ATOP);
        icExampleAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
    }

    /**
     * Same flow as playExampleAnimation, for the word audio icon.
     */
    public void playVocabAnimation() {
        if (icWordAudioPlayer == null) return;

        icWordAudioPlayer.setRepeatCount(ValueAnimator.INFINITE);
        icWordAudioPlayer.playAnimation();

        icWordAudioPlayer.removeAllAnimatorListeners();
        icWordAudioPlayer.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                PorterDuffColorFilter filter =
                        new PorterDuffColorFilter(Colors.transparent(), PorterDuff.Mode.SRC_ATOP);
                icWordAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                PorterDuffColorFilter filter =
                        new PorterDuffColorFilter(Colors.transparent(), PorterDuff.Mode.SRC_ATOP);
                icWordAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        PorterDuffColorFilter filter = new PorterDuffColorFilter(Colors.green100(), PorterDuff.Mode.SRC_ATOP);

        icWordAudioPlayer.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(filter));
    }

// --------------------------------------------------------------------------
//                                      Methods
// --------------------------------------------------------------------------

    public void setWordData() {

        // Returns early when called before onViewFragmentCreate has built the text views.
        if (tvWord == null || tvDefinition == null) return;

        tvWord.setText(Html.fromHtml(wordModel.getWord()));

        // Mode 0 shows the translation, mode 1 shows the definition with a part-of-speech prefix,
        // and mode 2 hides both the definition and the example translation.
        switch (ParentVocabFragment.stateTranslate) {
            case 0: {

                if (wordModel.hasExample()) {
                    tvExampleMeaning.setVisibility(View.VISIBLE);

                }

                tvDefinition.setVisibility(View.VISIBLE);
                tvDefinition.setText(Html.fromHtml(wordModel.getTranslation()));

                break;
            }
            case 1: {
                if (wordModel.hasExample()) {
                    tvExampleMeaning.setVisibility(View.VISIBLE);
                }

                // In mode 1 a word with no definition hides the definition view rather than
                // showing an empty line.
                if (TextUtils.isEmpty(wordModel.getDefinition())) {
                    tvDefinition.setVisibility(View.GONE);

                } else {
                    tvDefinition.setVisibility(View.VISIBLE);
                    String definition;

                    if (wordModel.getPartOfSpeech() != null
                            && !wordModel.getPartOfSpeech().replaceAll(" ", "").isEmpty()) {
                        tvWord.setText(Html.fromHtml(wordModel.getWord()));

                        // The part of speech is put in bold inside a font tag using the colour
                        // value, and the definition follows it.
                        definition = "<font color ='" +
                                Colors.speaking1speechTxt() + "'><b>" + wordModel.getPartOfSpeech() + " </b>" +
                                wordModel.getDefinition();
                    } else {
                        definition = wordModel.getDefinition();
                    }

                    // set definition
                    if (FeatureManager.dictionary()) {

                        // As the inline comment says, these part-of-speech labels are passed to
                        // setExceptions so they are not treated as dictionary words.
                        ArrayList<String> exceptions = new ArrayList<>(Arrays.asList("n.",//ignore partOfSpeech word
                                "v.",
                                "adj.",
                                "adv.",
                                "pron.",
                                "prep.",
                                "conj.",
                                "int.",
                                "art.",
                                "det.",
                                "aux.",
                                "mod.",
                                "ger.",
                                "inf.",
                                "part.",
                                "ph.v.",
                                "num.",
                                "prep.ph.",
                                "cl.",
                                "phr.",
                                "abbr."));

                        // The word's own part of speech is split on spaces and each piece is
                        // added; for example "noun verb" adds "noun" and "verb".
                        if (wordModel.getPartOfSpeech() != null) {
                            exceptions.addAll(
                                    Collections.unmodifiableList(// ignore partOfSpeech word
                                            new ArrayList<>(Arrays.asList(wordModel.getPartOfSpeech().split(" ")))));
                        }
                        tvDefinition.setExceptions(exceptions);
                        tvDefinition.setUnderlinedText(Html.fromHtml(definition));
                    } else {

                        tvDefinition.setText(Html.fromHtml(definition));
                    }
                }
                break;
            }
            case 2: {
                if (wordModel.hasExample()) {
                    tvExampleMeaning.setVisibility(View.GONE);
                }
                tvDefinition.setVisibility(View.GONE);

                break;
            }
        }

        // Restores the full image height because an earlier adjustImageHeight may have shrunk or
        // collapsed it, and the new text needs a fresh measurement.
        ViewGroup.LayoutParams imgParam = imgWord.getLayoutParams();
        imgParam.height = imgWordHeight;
        imgWord.setLayoutParams(imgParam);

        fixLayoutSizes();
    }

    /**
     * Must be called before the fragment's view is created; onViewFragmentCreate pops the fragment
     * if no model has been set.
     */
    public void setWordModel(WordModel wordModel) {
        this.wordModel = wordModel;
    }

    public WordModel getWordModel() {
        return wordModel;
    }
}
