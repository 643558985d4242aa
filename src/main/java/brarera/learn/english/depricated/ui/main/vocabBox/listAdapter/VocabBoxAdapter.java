/*
 * Shows a vocab box list of word rows and alphabet header rows, all built in code, and plays a
 * word's audio from its row. The fragment hands over a list of data items: getItemViewType reads
 * each item's type, onCreateViewHolder turns that type into a WordHolder or a CategoryHolder, and
 * onBindViewHolder fills the holder from the item's data. A word row's play button pauses any
 * current audio and runs the previous row's finish callback so that row reverts. It then plays
 * recorded audio or text-to-speech and keeps its button green until its own finish callback posts
 * the reset. That callback sits in a static field shared by every WordHolder, which also lets
 * stopPlayingItem end playback from outside the list.
 */
package brarera.learn.english.depricated.ui.main.vocabBox.listAdapter;

import androidx.media3.common.MediaItem;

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

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.TextToSpeechEngine;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.Gender;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.Audio;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.model.AudioPlayer;
import brarera.learn.english.depricated.ui.main.vocabBox.VocabBoxFragment;
import brarera.learn.english.depricated.utils.VocabularyAudioUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import androidx.media3.common.Timeline;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.AudioAttributes;
import com.google.android.material.imageview.ShapeableImageView;
import androidx.media3.common.Player;
import androidx.media3.common.Metadata;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Tracks;

/**
 * RecyclerView adapter for the vocab box list. Rows are either words or alphabet headers. It also
 * implements Player.Listener, but every Player.Listener callback below is empty, so no player event changes the list.
 */
public class VocabBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Player.Listener {

    /**
     * The list given to the constructor is kept as it is, so updateDataset clears and refills the
     * caller's own ArrayList object.
     */
    private final ArrayList<VocabBoxAdapterDataItem> dataItems;
    /**
     * Passed to every WordHolder.bind so that tapping a word row can ask the fragment to open that
     * word.
     */
    private VocabBoxFragment vocabBoxFragment;

    public VocabBoxAdapter(ArrayList<VocabBoxAdapterDataItem> dataItems, VocabBoxFragment vocabBoxFragment) {
        this.dataItems = dataItems;
        this.vocabBoxFragment = vocabBoxFragment;
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public int getItemViewType(final int position) {
        // The returned value comes back as viewType in onCreateViewHolder and is decoded by
        // VocabBoxAdapterDataType.fromInt, which matches 10 plus the raw value, so an item must
        // report 11 (word) or 12 (alphabet) to be recognised.
        final int type = dataItems.get(position).getType();
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The holder's own view type is used, which is the type it was created with; the
        // instanceof checks below skip binding when a holder does not match its type.
        final int viewType = holder.getItemViewType();
        switch (VocabBoxAdapterDataType.fromInt(viewType)) {
            case WORD:
                if (holder instanceof WordHolder) {
                    WordHolder wordHolder = (WordHolder) holder;
                    // Word rows must carry a WordModel and alphabet rows a String, because a
                    // different data object makes these casts throw ClassCastException.
                    WordModel wordModel = (WordModel) dataItems.get(position).getData();
                    wordHolder.bind(wordModel, vocabBoxFragment);
                }
                break;
            case ALPHABET:
                if (holder instanceof CategoryHolder) {
                    CategoryHolder categoryHolder = (CategoryHolder) holder;
                    categoryHolder.getTxtHead().setText((String) dataItems.get(position).getData());
                }
                break;
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any type other than WORD, including ALPHABET, gets a CategoryHolder through the default
        // branch; if fromInt returns null for an unknown id, switching on it throws
        // NullPointerException.
        switch (VocabBoxAdapterDataType.fromInt(viewType)) {
            case WORD:
                return new WordHolder(
                        new ConstraintLayout(parent.getContext()) {
                            {
                                setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(15), -1, -1, Theme.depricatedAf(15)));
                                setBackground(
                                        Theme.createRoundSelectorDrawable(
                                                Colors.btnTransparentHover(),
                                                Colors.skillExamCardBackground(),
                                                Dimen.depricatedR12,
                                                Dimen.depricatedR12
                                        )
                                );
                            }
                        }
                );

            default:
                return new CategoryHolder(
                        new ConstraintLayout(parent.getContext()) {
                            {
                                setLayoutParams(Param.consParam(
                                        -1,
                                        -2,
                                        -1,
                                        -1,
                                        -1,
                                        -1,
                                        Dimen.depricatedM12,
                                        Theme.depricatedAf(10),
                                        -1,
                                        Dimen.depricatedM8
                                ));
                            }
                        }
                );
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateDataset(ArrayList<VocabBoxAdapterDataItem> newDataset) {
        // Clear must come before addAll so that old rows are dropped; passing the adapter's own
        // list as newDataset leaves it empty, since addAll then copies from a list that was just
        // cleared.
        dataItems.clear();
        dataItems.addAll(newDataset);
        // Rebinds every row at once, so any word row that is still playing is restored by bind
        // through its isPlaying and playingWord fields.
        notifyDataSetChanged();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    public void onVolumeChanged(float volume) {
    }

    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    @Deprecated
    public void onCues(List cues) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public final int getItemCount() {
        return dataItems.size();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onTracksChanged(Tracks trackGroups) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo p0, Player.PositionInfo p1, int reason) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    /**
     * Word row with the picture, a round play button, and the word and its translation stacked in
     * a vertical column; it tracks whether it is playing and blocks repeated taps for a short
     * time.
     */
    public static class WordHolder extends RecyclerView.ViewHolder {
        // Finish callback of the item that is currently playing, shared by all holders
        private static Runnable lastOnFinished;
        /**
         * Debounce flag shared by the play button and the row tap: after either one fires, both
         * are ignored until Dimen.DELAY_LOCK_CLICK has passed and unlockClick or clearClickLock
         * sets it back.
         */
        private boolean clickable = true;
        /**
         * Set by startPlayingState and cleared by stopPlayingState; bind reads it together with
         * playingWord to show the right button look after a rebind.
         */
        private boolean isPlaying;
        private WordModel playingWord;
        private ConstraintLayout parent;
        private ShapeableImageView imgVocab;
        private ImageView imgPlay;
        private TextView txtWord;
        private TextView txtTranslation;

        public WordHolder(ConstraintLayout root) {
            super(root);
            parent = root;
            imgVocab = new ShapeableImageView(parent.getContext()) {
                {
                    setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Fixed ids 20 and 21 let the text column below be constrained against the
                    // picture and the play button inside this row's ConstraintLayout.
                    setId(20);
                }
            };
            parent.addView(imgVocab, Param.consParam(
                    Theme.depricatedAf(280),
                    Theme.depricatedAf(180),
                    0,
                    0,
                    -1,
                    0,
                    Dimen.depricatedM16,
                    Dimen.depricatedM16,
                    -1,
                    Dimen.depricatedM16
            ));

            imgPlay = new ImageView(parent.getContext()) {
                {
                    setId(21);
                    setImageResource(R.drawable.ic_max_volume_settings);
                    setColorFilter(Colors.btnClose());
                    setPadding(Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12);
                    setBackground(Theme.createRoundDrawable(
                            Theme.depricatedAf(200),
                            Theme.depricatedAf(200),
                            Colors.voiceBackground()
                    ));
                }
            };
            parent.addView(imgPlay, Param.consParam(
                    Theme.depricatedAf(130),
                    Theme.depricatedAf(130),
                    0,
                    -1,
                    0,
                    0,
                    -1,
                    -1,
                    Dimen.depricatedM16,
                    -1
            ));

            LinearLayout vocabTextLay = new LinearLayout(parent.getContext()) {
                {
                    setOrientation(LinearLayout.VERTICAL);
                }
            };
            // The text column is placed relative to the picture and the play button by passing
            // their ids, negated, to consParam.
            parent.addView(vocabTextLay, Param.consParam(
                    0,
                    -2,
                    0,
                    -imgVocab.getId(),
                    -imgPlay.getId(),
                    0,
                    Dimen.depricatedM8,
                    Dimen.depricatedM24,
                    Dimen.depricatedM8,
                    Dimen.depricatedM8
            ));
            txtWord = new TextView(parent.getContext()) {
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
                    setTextColor(Colors.yourMedalsText());
                    setGravity(Gravity.LEFT);
                    setTypeface(AppLoader.fontFamily500);
                }
            };
            vocabTextLay.addView(txtWord, Param.linearParam(
                    -2,
                    -2,
                    -1,
                    -1,
                    -1,
                    -1
            ));

            txtTranslation = new TextView(parent.getContext()) {
                {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
                    setTextColor(Colors.gray1());
                    setGravity(Gravity.LEFT);
                    setTypeface(AppLoader.fontFamily500);
                    setMaxLines(1);
                    setEllipsize(TextUtils.TruncateAt.END);
                }
            };
            vocabTextLay.addView(txtTranslation, Param.linearParam(
                    -2,
                    -2,
                    -1,
                    -1,
                    -1,
                    -1
            ));
        }

        /**
         * Posted with a delay by playWordClick to end the tap lock it set.
         */
        private void unlockClick() {
            clickable = true;
        }

        /**
         * Runs through the handler once playback of this row ends; the STOPPED branch of
         * playAudioAnimation sets the idle look at once and does not read hasAnimation.
         */
        private void stopPlayingState() {
            isPlaying = false;
            playAudioAnimation(State.STOPPED, true);
        }

        /**
         * This method is the finish callback handed to the audio player or the speech listener, so
         * the view reset always goes through AppLoader.handler instead of running on the caller's
         * thread.
         */
        private void postResetPlayback() {
            AppLoader.handler.post(this::stopPlayingState);
        }

        private void startPlayingState() {
            isPlaying = true;
            playAudioAnimation(State.PLAYING, true);
        }

        public enum State {
            STOPPED, PLAYING
        }

        /**
         * Order matters: the previous finish callback runs before lastOnFinished is replaced,
         * otherwise the earlier row would stay green. Example: tapping row A and then row B posts
         * A's stopPlayingState ahead of B's startPlayingState; tapping A twice posts A's stop and
         * then A's start, so A ends green and plays again.
         */
        private void playWordClick(WordModel wordModel) {
            if (!clickable)
                return;

            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            // Any sound still playing from either engine is paused before the new word starts, so
            // two words never sound together.
            AudioPlayer.getInstance((BaseActivity) itemView.getContext()).pause();
            TextToSpeechEngine.getInstance((BaseActivity) itemView.getContext()).pause();

            if (lastOnFinished != null)
                lastOnFinished.run();

            // Kept in the static field so that the next tap on any row, or stopPlayingItem, can
            // revert this row.
            lastOnFinished = this::postResetPlayback;
            playingWord = wordModel;
            AppLoader.handler.post(this::startPlayingState);
            playWordAudio((BaseActivity) parent.getContext(), wordModel, lastOnFinished);
        }

        /**
         * Defers the click to the handler instead of handling it inside the click listener.
         */
        private void postPlayButtonClick(WordModel wordModel, View w) {
            AppLoader.handler.post(() -> playWordClick(wordModel));
        }

        private void bindTexts(WordModel wordModel) {
            txtWord.setText(wordModel.getWord());
            float WordTextSize;
            // The text size shrinks for long words: 22 characters gives size 14, 19 to 21 give
            // size 16, and 18 or fewer keep size 20.
            int vocabTxtLen = wordModel.getWord().length();
            if (vocabTxtLen > 21)
                WordTextSize = Dimen.depricatedFontSize14;
            else if (vocabTxtLen > 18)
                WordTextSize = Dimen.depricatedFontSize16;
            else
                WordTextSize = Dimen.depricatedFontSize20;
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, WordTextSize);

            txtTranslation.setText(wordModel.getTranslation());
        }

        private void clearClickLock() {
            clickable = true;
        }

        private void bindImage(WordModel wordModel) {
            // A null or empty link shows a 65-unit gallery icon centred on the second background
            // colour instead of loading a picture.
            if (wordModel.getImageLink() == null || wordModel.getImageLink().isEmpty()) {
                imgVocab.setImageDrawable(Theme.resizeDrawable(imgVocab.getContext(), Drawables.icGallery(), Dimen.af(65), Dimen.af(65)));
                imgVocab.setBackgroundColor(Colors.secondBackground());
                imgVocab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            } else {
                ImageLoader.load((BaseActivity) parent.getContext(), wordModel.getImageLink())
                        .into(imgVocab)
                        .placeHolder()
                        .highPriority()
                        .start();

                // CENTER_CROP is set again because a recycled holder may still have CENTER_INSIDE
                // from the no-picture branch.
                imgVocab.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        /**
         * Uses the same tap lock as the play button, so a row tap right after a play tap is
         * ignored until the delay ends.
         */
        private void openVocabOnClick(VocabBoxFragment vocabBoxFragment, WordModel wordModel, View w) {
            if (!clickable)
                return;
            clickable = false;
            AppLoader.handler.postDelayed(this::clearClickLock, Dimen.DELAY_LOCK_CLICK);
            vocabBoxFragment.openVocabParentFragment(wordModel);
        }

        public void bind(final WordModel wordModel, final VocabBoxFragment vocabBoxFragment) {
            bindTexts(wordModel);
            bindImage(wordModel);

            // Without playable audio the button is hidden and no new click listener is set for it.
            boolean hasAudio = VocabularyAudioUtils.isPlayingWordAudioPossible((BaseActivity) parent.getContext(), wordModel);
            if (!hasAudio)
                imgPlay.setVisibility(View.GONE);
            else {
                imgPlay.setVisibility(View.VISIBLE);
                // Compares the WordModel by reference, so a rebind restores the green look without
                // animation only for the very object that was started.
                if (isPlaying && wordModel == playingWord)
                    playAudioAnimation(State.PLAYING, false);
                else
                    playAudioAnimation(State.STOPPED, false);
                imgPlay.setOnClickListener(view -> postPlayButtonClick(wordModel, view));
            }
            // The whole row opens the word, and a tap on the play button is handled by the
            // button's own listener.
            itemView.setOnClickListener(view -> openVocabOnClick(vocabBoxFragment, wordModel, view));
        }

        /**
         * Called for each animation frame; builds a new round drawable from the current ARGB value
         * the animator produces.
         */
        private void updatePlayButtonColor(ValueAnimator animator) {
            Drawable drawable = Theme.createRoundDrawable(
                    Theme.depricatedAf(200),
                    Theme.depricatedAf(200),
                    (int) animator.getAnimatedValue()
            );
            imgPlay.setBackground(drawable);
        }

        /**
         * STOPPED always applies the idle icon and colours at once. PLAYING fades the background
         * from the voice colour to green over 200 ms when hasAnimation is true, and otherwise sets
         * green directly, as bind does when it restores a row.
         */
        private void playAudioAnimation(final State state, final boolean hasAnimation) {
            switch (state) {
                case STOPPED:
                    imgPlay.setImageResource(R.drawable.ic_max_volume_settings);
                    imgPlay.setColorFilter((Colors.btnClose()));
                    imgPlay.setBackground(Theme.createRoundDrawable(
                            Theme.depricatedAf(200),
                            Theme.depricatedAf(200),
                            Colors.voiceBackground()
                    ));
                    break;

                case PLAYING:
                    if (hasAnimation) {
                        AtomicReference<ValueAnimator> animator = new AtomicReference<>(ValueAnimator.ofObject(
                                new ArgbEvaluator(),
                                Colors.voiceBackground(),
                                Colors.green100()
                        ));
                        animator.get().setDuration(200);
                        animator.get().addUpdateListener(this::updatePlayButtonColor);
                        animator.get().start();
                    } else {
                        imgPlay.setBackground(Theme.createRoundDrawable(
                                Theme.depricatedAf(200),
                                Theme.depricatedAf(200),
                                Colors.green100()
                        ));
                    }
                    imgPlay.setImageResource(R.drawable.ic_volume_fill);
                    imgPlay.setColorFilter(Colors.icon());
                    break;
            }
        }

        /**
         * Static so it can be called without a holder. Recorded audio is preferred and played
         * through AudioPlayer; otherwise text-to-speech is used. onFinished may be null, and it is
         * not run when the speech engine reports that it is unavailable for the user's target
         * language.
         */
        public static void playWordAudio(BaseActivity callerActivity, WordModel wordModel, final Runnable onFinished) {

            if (wordModel.hasWordAudio()) {
                AudioPlayer.getInstance(callerActivity).play(
                        onFinished,
                        null,
                        new Audio[]{wordModel.getWordAudio(Gender.valueOf(AppLoader.sharedPreferences.getString("VoiceGender", Gender.MIX.name())))});

            } else {
                TextToSpeechEngine tts = TextToSpeechEngine.getInstance(callerActivity);
                if (!tts.isAvailableForUserTarget())
                    return;
                tts.addListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {

                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // Both the done and error callbacks run onFinished, so the row reverts
                        // whether speech ends normally or fails.
                        if (onFinished != null)
                            onFinished.run();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        if (onFinished != null)
                            onFinished.run();
                    }
                });
                // The locale comes from the target language: exactly "en" gives Locale("en",
                // "US"), while "DE" gives Locale("de"). The equals check is case-sensitive, so
                // "EN" gives Locale("en") with no country. Any result other than SUCCESS runs
                // onFinished at once.
                if (tts.speak(wordModel.getWord(), TargetManager.getUserTarget().equals("en") ? new Locale(TargetManager.getUserTarget().toLowerCase(), "US") : new Locale(TargetManager.getUserTarget().toLowerCase())) != TextToSpeech.SUCCESS && onFinished != null)
                    onFinished.run();
            }
        }

        /**
         * Lets code outside the list end playback: it posts the reset of the last row that was
         * started and then pauses both engines. lastOnFinished is not cleared, so a second call
         * posts that same reset again.
         */
        public static void stopPlayingItem(BaseActivity anyCallerActivity) {
            if (lastOnFinished != null)
                lastOnFinished.run();
            AudioPlayer.getInstance(anyCallerActivity).pause();
            TextToSpeechEngine.getInstance(anyCallerActivity).pause();
        }
    }

    /**
     * Alphabet header row; its single text view is filled by onBindViewHolder.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView txtHead;

        public CategoryHolder(ConstraintLayout root) {
            super(root);

            txtHead = new TextView(root.getContext()) {
                {
                    setTypeface(AppLoader.fontFamily500);
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
                    setTextColor(Colors.yourMedalsText());
                }
            };
            root.addView(txtHead, Param.consParam(
                    -2,
                    -2,
                    0,
                    0,
                    -1,
                    0,
                    -1,
                    -1,
                    -1,
                    -1
            ));
        }

        private TextView getTxtHead() {
            return txtHead;
        }
    }


}
