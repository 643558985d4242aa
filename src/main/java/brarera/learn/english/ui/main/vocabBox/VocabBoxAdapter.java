/*
 * Feeds a RecyclerView with a mixed list of VocabModel items, drawing an item whose mean is empty
 * as a section heading and every other item as a card with an image, the word, its meaning and a
 * play button. All views are built in code inside the two holder classes, and onBindViewHolder
 * fills them and wires their clicks. Tapping play asks the fragment's pronunciationPlay to speak
 * the word, fades the button to green, records the row in the fragment's lastPlayed, and fades it
 * back when the player listener fires. Tapping the card opens a ParentVocabFragment at the word's
 * index among non-heading items.
 */
package brarera.learn.english.ui.main.vocabBox;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import f6.c_2;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.VocabModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.skill.vocab.ParentVocabFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import p6.l_2;

import t4.a1_2;
import t4.c1;
import t4.d1_2;
import t4.n_2;
import t4.p1_2;
import t4.q0_2;
import t4.q1_2;
import t4.r0_2;

import t6.q_2;

import v4.d_2;

public class VocabBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements d1_2.c_2 {

    /**
     * The constructor stores the caller's list itself, so every position used in binding and in
     * the heading count is an index into that same list.
     */
    private final ArrayList<VocabModel> vocabList;
    /**
     * Supplies the activity (through the BaseFragment cast), pronunciationPlay, and the lastPlayed
     * state that the click handlers read and write.
     */
    private VocabBoxFragment vocabBoxFragment;

    public VocabBoxAdapter(ArrayList<VocabModel> vocabList, VocabBoxFragment vocabBoxFragment) {
        this.vocabList = vocabList;
        this.vocabBoxFragment = vocabBoxFragment;
    }

    @Override
    public final int getItemCount() {
        return vocabList.size();
    }

    private static final int TYPE_VOCAB = 1;

    private static final int TYPE_CATEGORY = 2;

    @Override
    public int getItemViewType(int position) {
        // Only these two view types are ever returned, so the switch in onCreateViewHolder always
        // hits a case.
        if (vocabList.get(position).mean.equals("")) {
            return TYPE_CATEGORY;
        } else {
            return TYPE_VOCAB;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VOCAB:
                ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
                constraintLayout.setLayoutParams(Param.consParam(-1, -2, 0, 0, 0, -1, -1, -1, -1, Dimen.s26));
                // Only vocab rows get this rounded selector background; heading rows are created
                // with none.
                constraintLayout.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(), Dimen.s30, Dimen.s30));
                HolderVocab holder = new HolderVocab(constraintLayout);
                return holder;

            case TYPE_CATEGORY:
                ConstraintLayout constraintLayout2 = new ConstraintLayout(parent.getContext());
                constraintLayout2.setLayoutParams(Param.consParam(-1, -2, 0, 0, 0, -1, -1, -1, -1, Dimen.s20));
                HolderCategory holder2 = new HolderCategory(constraintLayout2);
                return holder2;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VocabModel model = vocabList.get(position);

        switch (holder.getItemViewType()) {
            case TYPE_VOCAB:
                HolderVocab holderVocab = (HolderVocab) holder;

                holderVocab.imgVocab.setVisibility(View.VISIBLE);
                holderVocab.dark.setVisibility(View.VISIBLE);
                holderVocab.txtVocab.setVisibility(View.VISIBLE);
                holderVocab.imgPlay.setVisibility(View.VISIBLE);

                // The word is shown bold, larger and dark grey, with the meaning on the next line
                // in light grey.
                holderVocab.txtVocab.setText(Html.fromHtml("<big><b><font color='#383838'>" + model.vocab + "</font></b></big><br>" + "<font color='#ABABAB'>" + model.mean + "</font>"));
                // The loaded image passes through imgVocab's overridden setImageDrawable, so it
                // ends up with rounded corners.
                ImageLoader.load(((BaseFragment) vocabBoxFragment).activity, model.image).into(holderVocab.imgVocab).placeHolder().highPriority().start();

                holderVocab.imgPlay.setOnClickListener(v -> {
                    vocabBoxFragment.pronunciationPlay.play(model.wordPlay());
                    // The AtomicReference gives the lambda a final holder whose content the finish
                    // listener can later swap for the reverse animator; both fades last 200 ms.
                    AtomicReference<ValueAnimator> valueAnimator = new AtomicReference<>(ValueAnimator.ofObject(new ArgbEvaluator(), Colors.silverLess, Colors.prmGreen));
                    valueAnimator.get().setDuration(200);
                    valueAnimator.get().addUpdateListener(colorAnimation -> animatePlayBackground(holderVocab, colorAnimation));
                    valueAnimator.get().start();
                    holderVocab.imgPlay.setImageResource(R.drawable.ic_volume_fill);
                    holderVocab.imgPlay.setColorFilter(Colors.white());

                    // stopLastPlayed runs while lastPlayed still holds the previously played row;
                    // only afterwards is this row recorded.
                    vocabBoxFragment.stopLastPlayed(position);
                    vocabBoxFragment.lastPlayed = position;

                    // Set after play() is called; when invoked, it fades the button from green
                    // back to silverLess, restores the idle icon and tint, and calls
                    // removeLastPlayed for this row.
                    vocabBoxFragment.pronunciationPlay.setPlayerListener(() -> {
                        valueAnimator.set(ValueAnimator.ofObject(new ArgbEvaluator(), Colors.prmGreen, Colors.silverLess));
                        valueAnimator.get().setDuration(200);
                        valueAnimator.get().addUpdateListener(animator -> holderVocab.imgPlay.setBackground(Theme.createRoundDrawable(Dimen.s500, Dimen.s500, (int) animator.getAnimatedValue())));
                        valueAnimator.get().start();
                        holderVocab.imgPlay.setImageResource(R.drawable.ic_max_volume);
                        holderVocab.imgPlay.setColorFilter(Colors.txtGray3);

                        vocabBoxFragment.removeLastPlayed(position);
                    });
                });

                holderVocab.parent.setOnClickListener(v -> {
                    // Resets the play button to its idle look at once, without animation, before
                    // leaving the list.
                    holderVocab.imgPlay.setBackground(Theme.createRoundDrawable(Dimen.s500, Dimen.s500, Colors.silverLess));
                    holderVocab.imgPlay.setImageResource(R.drawable.ic_max_volume);
                    holderVocab.imgPlay.setColorFilter(Colors.txtGray3);

                    vocabBoxFragment.removeLastPlayed(position);

                    ParentVocabFragment fragment = new ParentVocabFragment();

                    //This will calculate how many title does exist until this position
                    int titleCount = 0;
                    for (int i = 0; i < position; i++) {
                        if (vocabList.get(i).mean.equals(""))
                            titleCount++;
                    }

                    // Cleared before navigating, so no row is treated as playing once the list is
                    // left.
                    vocabBoxFragment.lastPlayed = -1;
                    fragment.setVocabPosition(position - titleCount);
                    fragment.setLessonInfo(null);
                    ((BaseFragment) vocabBoxFragment).activity.pushFragment(fragment, null);
                });
                break;

            case TYPE_CATEGORY:
                HolderCategory holderCategory = (HolderCategory) holder;

                // Heading holders are built without a background; this keeps them plain on every
                // bind.
                holderCategory.parent.setBackground(null);
                holderCategory.txtHead.setText(model.vocab);

                // The first heading sits flush at the top; every later heading gets Dimen.s10 of
                // extra space above it to separate it from the previous section.
                if (position == 0) {
                    holderCategory.txtHead.setPadding(0, 0, 0, 0);
                } else {
                    holderCategory.txtHead.setPadding(0, Dimen.s10, 0, 0);
                }

                break;
        }
    }

    /**
     * From here down to HolderVocab, every callback of the implemented interface has an empty
     * body, so the adapter reacts to none of these events.
     */
    public void onAudioAttributesChanged(d_2 audioAttributes) {}

    public void onAudioSessionIdChanged(int audioSessionId) {}

    @Override
    public void onAvailableCommandsChanged(d1_2.a_2 availableCommands) {}

    @Override
    public void onCues(c_2 cueGroup) {}

    @Override
    @Deprecated
    public void onCues(List cues) {}

    @Override
    public void onDeviceInfoChanged(n_2 deviceInfo) {}

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {}

    @Override
    public void onEvents(d1_2 player, d1_2.b_2 events) {}

    @Override
    public void onIsLoadingChanged(boolean isLoading) {}

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {}

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) {}

    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}

    @Override
    public void onMediaItemTransition(q0_2 mediaItem, int reason) {}

    @Override
    public void onMediaMetadataChanged(r0_2 mediaMetadata) {}

    @Override
    public void onMetadata(l5.a_2 metadata) {}

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

    @Override
    public void onPlaybackParametersChanged(c1 playbackParameters) {}

    @Override
    public void onPlaybackStateChanged(int playbackState) {}

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {}

    @Override
    public void onPlayerError(a1_2 error) {}

    @Override
    public void onPlayerErrorChanged(a1_2 error) {}

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    public void onPlaylistMetadataChanged(r0_2 mediaMetadata) {}

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onPositionDiscontinuity(d1_2.d_2 oldPosition, d1_2.d_2 newPosition, int reason) {}

    @Override
    public void onRenderedFirstFrame() {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {}

    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}

    @Override
    @Deprecated
    public void onSeekProcessed() {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}

    @Override
    public void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public void onTimelineChanged(p1_2 timeline, int reason) {}

    @Override
    public void onTrackSelectionParametersChanged(l_2 parameters) {}

    @Override
    public void onTracksChanged(q1_2 tracks) {}

    @Override
    public void onVideoSizeChanged(q_2 videoSize) {}

    public void onVolumeChanged(float volume) {}

    /**
     * Holds a vocab card: a rounded image, a translucent overlay over it, the text block, and the
     * circular play button. All of these are added to the ConstraintLayout passed in.
     */
    public static class HolderVocab extends RecyclerView.ViewHolder {
        public ConstraintLayout parent;
        public TextView txtVocab;
        public ImageView imgVocab;
        public ImageView imgPlay;
        public View dark;
        public Drawable drawable;

        public HolderVocab(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            //Img Vocab
            imgVocab = new AppCompatImageView(this.parent.getContext()) {
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s80));
                }
            };
            imgVocab.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A fixed id is needed because the overlay and the text are constrained to this image
            // by its id.
            imgVocab.setId(20);
            this.parent.addView(imgVocab, Param.consParam(Dimen.s285, Dimen.s180, 0, 0, -1, 0, Dimen.s39, Dimen.s35, -1, Dimen.s39));

            //Dark
            dark = new View(this.parent.getContext());
            // At alpha 0.15, the overlay only slightly darkens the image it is laid over.
            dark.setAlpha(.15f);
            dark.setBackground(Theme.createRoundDrawable(Dimen.s50 + Dimen.s1, Dimen.s50 + Dimen.s1, Colors.bgBlackAlpha2));
            // Constrained to all four sides of imgVocab by its id, so the overlay follows the
            // image's size and position.
            this.parent.addView(dark, Param.consParam(-0, -0, imgVocab.getId(), imgVocab.getId(), imgVocab.getId(), imgVocab.getId()));

            //txt Vocab
            txtVocab = new TextView(this.parent.getContext());
            txtVocab.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtVocab.setTextColor(Colors.black3());
            txtVocab.setLineSpacing(Dimen.s12, 1);
            txtVocab.setGravity(Gravity.LEFT);
            txtVocab.setTypeface(AppLoader.regularTypeface);
            this.parent.addView(txtVocab, Param.consParam(-2, -2, imgVocab.getId(), -imgVocab.getId(), -1, imgVocab.getId(), -1, Dimen.s39, -1, -1));

            //Img Play
            drawable = Theme.createRoundDrawable(Dimen.s800, Dimen.s800, Colors.silverLess);
            imgPlay = new ImageView(this.parent.getContext());
            imgPlay.setImageResource(R.drawable.ic_max_volume);
            imgPlay.setColorFilter(Colors.txtGray3);
            imgPlay.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
            imgPlay.setBackground(drawable);
            this.parent.addView(imgPlay, Param.consParam(Dimen.s120, Dimen.s120, 0, -1, 0, 0, -1, -1, Dimen.s50, -1));
        }
    }

    /**
     * Holds a heading row with one text view showing the category name from model.vocab.
     */
    public static class HolderCategory extends RecyclerView.ViewHolder {
        public ConstraintLayout parent;
        public TextView txtHead;

        public HolderCategory(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            //Text Head
            txtHead = new TextView(this.parent.getContext());
            txtHead.setTypeface(AppLoader.mediumTypeface);
            txtHead.setGravity(Gravity.LEFT);
            txtHead.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtHead.setTextColor(Colors.black3());
            this.parent.addView(txtHead, Param.consParam(-2, -2, 0, 0, -1, 0, Dimen.s20, Dimen.s30, -1, -1));
        }
    }

    /**
     * Runs on each frame of the forward fade, building a new round background in the currently
     * interpolated colour. The reverse fade in the finish listener repeats the same logic inline.
     */
    public static void animatePlayBackground(HolderVocab holderVocab, ValueAnimator colorAnimation) {
        holderVocab.imgPlay.setBackground(Theme.createRoundDrawable(Dimen.s500, Dimen.s500, (int) colorAnimation.getAnimatedValue()));
    }
}
