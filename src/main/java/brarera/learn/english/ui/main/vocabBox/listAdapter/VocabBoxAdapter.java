/*
 * Feeds a RecyclerView with a flat list that mixes letter header rows and word cards, and builds
 * every row view in code. Each item's integer type becomes a VocabBoxAdapterDataType, which
 * chooses between CategoryHolder (it shows a string) and WordHolder (it shows a WordModel's text,
 * its image and a play button). Pressing play pauses both the AudioPlayer and TextToSpeechEngine
 * singletons and resets whichever card played last, through a static callback that all WordHolders
 * share. It then plays recorded audio, or falls back to text-to-speech. Tapping a card opens the
 * word in VocabBoxFragment, and a per-holder click lock drops taps that arrive within
 * Dimen.DELAY_LOCK_CLICK of the previous accepted one.
 */
package brarera.learn.english.ui.main.vocabBox.listAdapter;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.utils.VocabularyAudioUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;


/**
 * Adapter for the vocab box list, which holds alphabet header rows and word cards. The Player.Listener player
 * callbacks below are all empty, so playback events have no effect here.
 */
public class VocabBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Player.Listener {

    /**
     * The caller's list is kept by reference, not copied, so updateDataset changes the same list
     * the creator passed in.
     */
    private final ArrayList<VocabBoxAdapterDataItem> dataItems;
    /**
     * Handed to each WordHolder on bind so that a card tap can open that word.
     */
    private VocabBoxFragment vocabBoxFragment;

    public VocabBoxAdapter(ArrayList<VocabBoxAdapterDataItem> items, VocabBoxFragment vocabBoxFragment) {
        this.dataItems = items;
        this.vocabBoxFragment = vocabBoxFragment;
    }

    @Override
    public int getItemViewType(int position) {
        // This value comes back to onCreateViewHolder as viewType, so it must equal one of
        // VocabBoxAdapterDataType's getType values (11 or 12), or fromInt throws
        // IllegalArgumentException.
        return dataItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VocabBoxAdapterDataType dataType = VocabBoxAdapterDataType.fromInt(viewType);
        switch (dataType) {
            case ALPHABET:
                ConstraintLayout parLetter = new ConstraintLayout(parent.getContext());
                parLetter.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.depricatedM12, Theme.depricatedAf(10), -1, Dimen.depricatedM8));
                return new CategoryHolder(parLetter);
            case WORD:
                ConstraintLayout parWord = new ConstraintLayout(parent.getContext());
                parWord.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(15), -1, -1, Theme.depricatedAf(15)));
                parWord.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.skillExamCardBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                return new WordHolder(parWord);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The data must be a WordModel for WORD rows and a String for ALPHABET rows, or the cast
        // throws ClassCastException; the instanceof checks only guard the holder cast.
        VocabBoxAdapterDataType type = VocabBoxAdapterDataType.fromInt(holder.getItemViewType());
        switch (type) {
            case WORD:
                if (holder instanceof WordHolder) {
                    ((WordHolder) holder).bind((WordModel) dataItems.get(position).getData(), vocabBoxFragment);
                }
                break;
            case ALPHABET:
                if (holder instanceof CategoryHolder) {
                    ((CategoryHolder) holder).txtHead.setText((String)dataItems.get(position).getData());
                }
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return dataItems.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateDataset(ArrayList<VocabBoxAdapterDataItem> newData) {
        // Clearing before copying means newData must be a different list from dataItems; passing
        // the adapter's own list leaves it empty.
        dataItems.clear();
        dataItems.addAll(newData);
        // The whole list is rebound because no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    @Deprecated
    public void onCues(List cues) {

    }

    @Override
    public void onCues(CueGroup cuesEvent) {

    }

    public static class WordHolder extends RecyclerView.ViewHolder {

        /**
         * Static, so every WordHolder shares it: it holds the reset for whichever card started
         * audio last, which lets a new play or stopPlayingItem turn that card's icon back to
         * stopped even when it sits in another holder.
         */
        private static Runnable lastOnFinished = null;

        public enum State {STOPPED, PLAYING}

        /**
         * This flag belongs to the holder and survives rebinding; bind restores the icon from it
         * without animation, only for the word that is playing.
         */
        private boolean isPlaying;
        /**
         * Compared by reference in bind, so the playing icon comes back only when the holder is
         * bound to the same WordModel instance again.
         */
        private WordModel playingWord;
        private ShapeableImageView imgVocab;
        private TextView txtWord, txtTranslation;
        private ConstraintLayout parent;
        /**
         * One lock per holder, shared by the card tap and the play button, so a tap on either
         * blocks both until the delay ends.
         */
        private boolean clickable = true;

        private ImageView imgPlay;

        public WordHolder(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            imgVocab = new ShapeableImageView(this.parent.getContext());
            imgVocab.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imgVocab.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Ids 20 and 21 are read back when the text column is constrained, so they must stay
            // distinct within the card.
            imgVocab.setId(20);

            int imgVocabSize = Theme.depricatedAf(280);
            this.parent.addView(imgVocab, Param.consParam(imgVocabSize, Theme.depricatedAf(180),
                    0, 0, -1, 0,
                    Dimen.depricatedM16, Dimen.depricatedM16, -1, Dimen.depricatedM16));


            imgPlay = new ImageView(this.parent.getContext());
            imgPlay.setId(21);
            imgPlay.setImageResource(R.drawable.ic_voice_on);
            imgPlay.setColorFilter(Colors.btnClose());
            imgPlay.setPadding(Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12);
            imgPlay.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.voiceBackground()));

            this.parent.addView(imgPlay, Param.consParam(Theme.depricatedAf(130), Theme.depricatedAf(130),
                    0, -1, 0, 0,
                    -1, -1, Dimen.depricatedM16, -1));


            LinearLayout linearLayout = new LinearLayout(this.parent.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            this.parent.addView(linearLayout, Param.consParam(0, -2, 0, -(imgVocab.getId()), -(imgPlay.getId()), 0, Dimen.depricatedM8, Dimen.depricatedM24, Dimen.depricatedM8, Dimen.depricatedM8));


            // word
            txtWord = new TextView(this.parent.getContext());
            // bindTexts replaces this size on every bind, according to word length.
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
            txtWord.setTextColor(Colors.yourMedalsText());
            txtWord.setGravity(Gravity.LEFT);
            txtWord.setTypeface(AppLoader.fontFamily500);
            linearLayout.addView(txtWord, Param.linearParam(-2, -2, -1, -1, -1, -1));

            // translation
           txtTranslation = new TextView(this.parent.getContext());
           txtTranslation.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
           txtTranslation.setTextColor(Colors.gray1());
           txtTranslation.setGravity(Gravity.LEFT);
           txtTranslation.setTypeface(AppLoader.fontFamily500);
            txtTranslation.setMaxLines(1);
            txtTranslation.setEllipsize(TextUtils.TruncateAt.END);
           linearLayout.addView(txtTranslation, Param.linearParam(-2, -2, -1, -1, -1, -1));
        }

        /**
         * Bind ViewHolder data.
         */
        public void bind(WordModel model, VocabBoxFragment vocabBoxFragment) {
            // Bind word and translation texts
            bindTexts(model);

            // Load image or show placeholder icon
            bindImage(model);


            // When audio is impossible the button is hidden; otherwise its look is reset on each
            // bind without animation, since a recycled holder may still show another word's state.
            if (!VocabularyAudioUtils.isPlayingWordAudioPossible((BaseActivity) parent.getContext(), model)) {
                imgPlay.setVisibility(View.GONE);
            } else {
                imgPlay.setVisibility(View.VISIBLE);

                if (isPlaying && model == playingWord)
                    playAudioAnimation(State.PLAYING, false);
                else
                    playAudioAnimation(State.STOPPED, false);

                // Both click listeners are replaced on every bind so that they capture the current
                // model, not the one this holder showed before.
                imgPlay.setOnClickListener(v -> AppLoader.handler.post(() -> onWordPlayClicked(model)));
            }

            itemView.setOnClickListener(v -> onItemClicked(vocabBoxFragment, model, v));
        }

        private void bindTexts(WordModel model) {
            txtWord.setText(model.getWord());
            int len = model.getWord().length();
            // Longer words get smaller text: more than 21 characters uses size 14, 19 to 21 uses
            // 16, and 18 or fewer keeps 20; for example, a 20-character word gets the size-16
            // font.
            float wordTextSize = len > 21 ?
                    Dimen.depricatedFontSize14
                    : len > 18 ?
                    Dimen.depricatedFontSize16
                    : Dimen.depricatedFontSize20;
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordTextSize);
            txtTranslation.setText(model.getTranslation());
        }

        private void bindImage(WordModel model) {
            // Both branches set the scale type because a recycled holder may carry the other
            // branch's setting; a null or empty link shows the gallery icon centred inside instead
            // of loading an image.
            if (model.getImageLink() == null || model.getImageLink().isEmpty()) {
                Drawable drawable = Theme.resizeDrawable(imgVocab.getContext(), Drawables.icGallery(), Dimen.af(65), Dimen.af(65));
                imgVocab.setImageDrawable(drawable);
                imgVocab.setBackgroundColor(Colors.secondBackground());
                imgVocab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                ImageLoader.load((BaseActivity) parent.getContext(), model.getImageLink())
                        .into(imgVocab)
                        .placeHolder()
                        .highPriority()
                        .start();
                imgVocab.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        private void onItemClicked(VocabBoxFragment vocabBoxFragment, WordModel model, View v) {
            // Ignore repeated clicks until the lock delay has passed
            if (!clickable)
                return;
            clickable = false;
            // Each accepted tap schedules exactly one delayed unlock; taps during the lock return
            // early and schedule nothing.
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            vocabBoxFragment.openVocabParentFragment(model);
        }

        private void onWordPlayClicked(WordModel model) {
            if (!clickable)
                return;
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);

            // Both engines are paused first because either one may still be playing the previous
            // word.
            AudioPlayer.getInstance((BaseActivity) itemView.getContext()).pause();
            TextToSpeechEngine.getInstance((BaseActivity) itemView.getContext()).pause();

            // Reset the previously playing item, if any
            if (lastOnFinished != null)
                lastOnFinished.run();

            // The new reset captures this holder. It posts stopPlayingAnimation to
            // AppLoader.handler so the view changes run there, whatever thread the finish callback
            // comes from. It can run more than once, and each run just redraws the stopped icon.
            lastOnFinished = () -> AppLoader.handler.post(() -> stopPlayingAnimation());
            // If the previous reset belonged to this same holder, its posted stop runs before
            // markPlaying, so the card ends up in the playing state.
            playingWord = model;
            // Posted before playWordAudio, so a finish that runs at once posts its reset after it.
            AppLoader.handler.post(() -> markPlaying());
            playWordAudio((BaseActivity) parent.getContext(), model, lastOnFinished);
        }

        private void markPlaying() {
            isPlaying = true;
            playAudioAnimation(State.PLAYING, true);
        }

        private void playAudioAnimation(State newState, boolean animated) {
            switch (newState) {
                case PLAYING: {
                    if (animated) {
                        // Fades the button background from the voice colour to green over 200 ms,
                        // and updatePlayBackground rebuilds the round drawable on each frame; the
                        // icon and tint below switch at once.
                        AtomicReference<ValueAnimator> va = new AtomicReference<>(ValueAnimator.ofObject(new ArgbEvaluator(), Colors.voiceBackground(), Colors.green100()));
                        va.get().setDuration(200);
                        va.get().addUpdateListener(this::updatePlayBackground);
                        va.get().start();
                    } else {
                        imgPlay.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.green100()));
                    }
                    imgPlay.setImageResource(R.drawable.ic_pause_simple);
                    imgPlay.setColorFilter(Colors.icon());
                    break;
                }
                // The stopped state is always applied at once; the animated flag only affects
                // PLAYING.
                case STOPPED: {
                    imgPlay.setImageResource(R.drawable.ic_voice_on);
                    imgPlay.setColorFilter(Colors.btnClose());
                    imgPlay.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), Colors.voiceBackground()));
                    break;
                }
            }

        }

        private void updatePlayBackground(ValueAnimator valueAnimator) {
            // ArgbEvaluator yields the interpolated colour as an Integer, hence the int cast.
            Drawable iconBackground = Theme.createRoundDrawable(Theme.depricatedAf(200), Theme.depricatedAf(200), (int) valueAnimator.getAnimatedValue());
            imgPlay.setBackground(iconBackground);
        }

        private void stopPlayingAnimation() {
            isPlaying = false;
            playAudioAnimation(State.STOPPED, true);
        }

        /**
         * Public and static, so a word can be played without a holder. onFinished may be null; it
         * is handed to AudioPlayer for recorded audio, run when speech finishes or fails, or run
         * at once if speak does not return SUCCESS.
         */
        public static void playWordAudio(BaseActivity baseActivity, WordModel model, Runnable onFinished) {
            if (model.hasWordAudio()) {
                // The stored preference must be the name of a Gender constant, or valueOf throws;
                // when nothing is stored, MIX is used.
                Gender userGender = Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name()));
                AudioPlayer.getInstance(baseActivity).play(onFinished, null, new Audio[]{model.getWordAudio(userGender)});
            } else {
                TextToSpeechEngine tts = TextToSpeechEngine.getInstance(baseActivity);
                if (tts.isAvailableForUserTarget()) {
                    tts.addListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {}

                        @Override
                        public void onDone(String utteranceId) {
                            if (onFinished != null) {
                                onFinished.run();
                            }
                        }

                        @Override
                        public void onError(String utteranceId) {
                            if (onFinished != null) {
                                onFinished.run();
                            }
                        }
                    });

                    // Only the exact string "en" gets the US region: "en" becomes en_US, while
                    // "de" becomes the language-only Locale "de".
                    Locale targetLocale = TargetManager.getUserTarget().equals("en") ?
                            new Locale(TargetManager.getUserTarget().toLowerCase(), "US") :
                            new Locale(TargetManager.getUserTarget().toLowerCase());

                    int speakResult = tts.speak(model.getWord(), targetLocale);

                    // Running onFinished here resets the icon when speech could not be started,
                    // since no utterance callback would follow.
                    if (speakResult != TextToSpeech.SUCCESS) {
                        if (onFinished != null) {
                            onFinished.run();
                        }
                    }
                }
            }
        }

        /**
         * Needs no holder instance; it resets the last played card's icon first, then pauses both
         * engines.
         */
        public static void stopPlayingItem(BaseActivity baseActivity) {
            if (lastOnFinished != null)
                lastOnFinished.run();

            AudioPlayer.getInstance(baseActivity).pause();
            TextToSpeechEngine.getInstance(baseActivity).pause();
        }

    }


    /**
     * Header row that shows one string, which onBindViewHolder sets directly on txtHead.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {

        private TextView txtHead;

        public CategoryHolder(ConstraintLayout parent) {
            super(parent);
            txtHead = new TextView(parent.getContext());
            txtHead.setTypeface(AppLoader.fontFamily500);
            txtHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtHead.setTextColor(Colors.yourMedalsText());
            parent.addView(txtHead, Param.consParam(-2, -2, 0, 0, -1, 0, -1, -1, -1, -1));
        }
    }

    /**
     * Player.Listener gives all its callbacks default bodies, so these empty overrides change
     * nothing about playback handling.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {

    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

    }

    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {

    }

    @Override
    public void onMetadata(Metadata metadata) {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

    }

    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {

    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }
}
