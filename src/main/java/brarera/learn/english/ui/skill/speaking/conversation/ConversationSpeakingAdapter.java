/*
 * Shows a two-sided conversation as chat bubbles in a RecyclerView, building each row's views in
 * code. Messages arrive through add, which posts addChatModel to the app handler; it appends the
 * message, scrolls to it and records which row is selected. onBindViewHolder then fills in the
 * text, avatar, optional translation and voice icon, and enables or dims each row from
 * numberSelected, while allDisable, allEnable and addChatModel change only rows the RecyclerView
 * currently has laid out. Tapping a bubble asks the fragment to play that message's voice, and a
 * shared flag locks further taps for DELAY_LOCK_CLICK. Holder also carries a correct or wrong mark
 * that is tied to the position it was shown for.
 */
package brarera.learn.english.ui.skill.speaking.conversation;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.ImageView.ScaleType.CENTER_CROP;
import static brarera.learn.english.staticField.Dimen.DELAY_LOCK_CLICK;
import static brarera.learn.english.staticField.Dimen.depricatedFontSize14;
import static brarera.learn.english.staticField.Dimen.depricatedM16;
import static brarera.learn.english.staticField.Dimen.depricatedM24;
import static brarera.learn.english.ui.common.Param.consParam;
import static brarera.learn.english.ui.common.Theme.createRoundDrawable;
import static brarera.learn.english.ui.common.Theme.depricatedAf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class ConversationSpeakingAdapter extends RecyclerView.Adapter<ConversationSpeakingAdapter.Holder> {

    /**
     * Even positions use FIRST_TYPE and odd ones SECOND_TYPE, so the two row layouts alternate row
     * by row.
     */
    private static final int FIRST_TYPE = 0;
    private static final int SECOND_TYPE = 1;
    private final ConversationSpeakingFragment speakingFragment;
    /**
     * When true, every row shows its meaning line under the sentence; changeShowTranslate flips
     * it.
     */
    private boolean showTranslate;
    /**
     * Position of the selected answer row, or -1 for none; while -1 every row is bound enabled,
     * otherwise only this position is.
     */
    private int numberSelected = -1;
    /**
     * Shared by all rows: a tap clears it and resetClickable sets it back after DELAY_LOCK_CLICK,
     * so taps on any bubble within that window are ignored.
     */
    private boolean clickable = true;
    private final ArrayList<Speaking2Model.ChatModel> chatModels;
    /**
     * Set from the parent's context each time a holder is created.
     */
    BaseActivity baseActivity;

    public ConversationSpeakingAdapter(ConversationSpeakingFragment speakingFragment) {
        this.speakingFragment = speakingFragment;
        chatModels = new ArrayList<>(8);
    }

    // The new message is appended after a short delay
    public void add(Speaking2Model.ChatModel chatModel, final RecyclerView recyclerView, int numberSelected) {
        // addChatModel runs on the app handler 400 ms later, so the new row, the scroll and the
        // selection change all appear together after the delay.
        AppLoader.handler.postDelayed(() ->
                        addChatModel(this, chatModel, numberSelected, recyclerView)
                , 400
        );

    }

    public void allDisable(RecyclerView recyclerView) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; those are
        // skipped here and get their enabled state from numberSelected when they are next bound.
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.disable();
            }
        }
    }

    public void allEnable(RecyclerView recyclerView) {
        // Every row is covered, as in allDisable.
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.enable();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void changeShowTranslate() {
        // notifyDataSetChanged rebinds every row, so each one picks up the new translation state
        // in onBindViewHolder.
        showTranslate = !showTranslate;
        notifyDataSetChanged();


    }

    public void clear() {
        // The removal range is taken from the size before the list is emptied; with no messages it
        // is an empty range.
        notifyItemRangeRemoved(0, chatModels.size());
        chatModels.clear();
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 3 gives 3 % 2 = 1, so SECOND_TYPE; position 4 gives FIRST_TYPE.
        if (position % 2 == 0) {
            return FIRST_TYPE;
        } else {
            return SECOND_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        Speaking2Model.ChatModel chatModel = chatModels.get(position);
        // A correct or wrong mark belongs to the position it was shown at; a recycled holder bound
        // to another position drops it, while rebinding the same position keeps it.
        if (holder.statusPosition != position) {
            holder.clearStatus();
        }
        // Loads the speaker's avatar into imgIcon, whose setImageDrawable wraps each drawable into
        // a round one.
        ImageLoader.load(speakingFragment.baseActivity, LinkGenerator.polishLink(chatModel.profile))
                .into(Holder.getImgIcon(holder)).highPriority().placeHolder().start();
        holder.txtSentence.setText(chatModel.text);
        Holder.getTxtName(holder).setText(chatModel.name);

        if (showTranslate) {
            Holder.getTxtSentenceMeaning(holder).setText(chatModel.meaning);
            Holder.getTxtSentenceMeaning(holder).setVisibility(View.VISIBLE);

            // With the meaning visible, the sentence is unhooked from the card's bottom (-1 is
            // ConstraintLayout's unset value), so the meaning line below it ends the card.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
            layoutParams.bottomToBottom = -1;
            layoutParams.bottomMargin = 0;
            holder.txtSentence.setLayoutParams(layoutParams);
        } else {
            Holder.getTxtSentenceMeaning(holder).setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
            // Without the meaning, the sentence is pinned to the card's bottom (0 is the parent
            // id) with a bottom margin.
            layoutParams.bottomToBottom = 0;
            layoutParams.bottomMargin = depricatedM16;
            holder.txtSentence.setLayoutParams(layoutParams);

        }
        // A new listener replaces the old one on each bind, so it plays the voice of the message
        // now bound to this holder.
        Holder.getParentCardText(holder).setOnClickListener(v -> {
            if (clickable) {
                clickable = false;
                AppLoader.handler.postDelayed(() -> resetClickable(this), DELAY_LOCK_CLICK);
                // Playback starts only when Speech reports it is not listening; the tap lock is
                // taken even when nothing plays.
                if (!Speech.getInstance().isListening()) {
                    speakingFragment.playSentence(chatModel.voice, 0);
                }
            }
        });

        // A numberPerson of 0 leaves the voice icon as this holder last had it. Otherwise rows
        // whose side matches show it: with numberPerson 1, even positions (0 % 2 + 1 = 1) show the
        // icon and odd ones hide it.
        if (speakingFragment.numberPerson != 0) {
            if (speakingFragment.numberPerson == (position % 2) + 1) {
                Holder.showVoiceIcon(holder, holder);
            } else {
                Holder.hideVoiceIcon(holder, holder);
            }
        }
        // Example: a numberSelected of 2 keeps position 2 at full opacity and dims positions 0, 1
        // and 3.
        if (numberSelected == -1 || position == numberSelected) {
            holder.enable();
        } else {
            holder.disable();
        }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The cast requires the RecyclerView to live in a BaseActivity; any other context throws
        // ClassCastException.
        baseActivity = (BaseActivity) parent.getContext();
        // Each row's root is a ConstraintLayout built in code; Holder adds all child views into
        // it.
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        constraintLayout.setLayoutParams(consParam(-1, -2, MATCH_PARENT, MATCH_PARENT, MATCH_PARENT,
                MATCH_PARENT, MATCH_PARENT, depricatedAf(45), depricatedAf(45), MATCH_PARENT));
        return new Holder(constraintLayout, viewType);
    }

    /**
     * Static so the delayed runnable in onBindViewHolder can release the shared tap lock.
     */
    public static void resetClickable(ConversationSpeakingAdapter adapter) {
        adapter.clickable = true;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private ConstraintLayout parentCardText;
        protected TextView txtSentence;
        private TextView txtSentenceMeaning;
        private ImageView imgStatus;
        private ViewGroup parent;
        private ImageView imgIcon;
        private TextView txtName;
        private Context context;
        private ImageView imgVoice;
        /**
         * Adapter position the current status mark was shown for, or NO_POSITION when there is
         * none.
         */
        private int statusPosition = RecyclerView.NO_POSITION;

        public static ImageView getImgIcon(Holder holder) {
            return holder.imgIcon;
        }

        public static ConstraintLayout getParentCardText(Holder holder) {
            return holder.parentCardText;
        }

        public static TextView getTxtName(Holder holder) {
            return holder.txtName;
        }

        public static TextView getTxtSentenceMeaning(Holder holder) {
            return holder.txtSentenceMeaning;
        }

        /**
         * Both wrappers are called with the same holder twice, so the instance and the argument
         * are the same object inside hideImgVoice and showImgVoice.
         */
        public static void hideVoiceIcon(Holder holder, Holder holder1) {
            holder.hideImgVoice(holder1);

        }

        public static void showVoiceIcon(Holder holder, Holder holder1) {
            holder.showImgVoice(holder1);
        }

        /**
         * Builds the avatar, the name and a card holding the sentence and the meaning; viewType
         * swaps which anchor arguments point at the parent and which point at the avatar or stay
         * unset, giving the two types different layouts.
         */
        public Holder(@NonNull ViewGroup parent, int viewType) {
            super(parent);
            context = parent.getContext();
            this.parent = parent;
            // Every drawable passed to setImageDrawable is wrapped in Theme.ImageRoundDrawable
            // before it is shown.
            imgIcon = new ImageView(parent.getContext()) {
                @Override
                public void setImageDrawable(@Nullable Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), CENTER_CROP,
                            depricatedAf(1000)));
                }
            };
            imgIcon.setScaleType(CENTER_CROP);
            // The fixed ids 10, 11, 12, 20, 21 and 22 are what the constraints below refer to, so
            // each must stay distinct within the layout that holds it.
            imgIcon.setId(20);
            parent.addView(imgIcon, consParam(depricatedAf(110), depricatedAf(110),
                    0, viewType == 0 ? 0 : -1,
                    viewType == 0 ? -1 : 0, MATCH_PARENT, depricatedM24,
                    MATCH_PARENT, MATCH_PARENT, MATCH_PARENT));

            txtName = new TextView(context);
            txtName.setId(10);
            txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            txtName.setTextColor(Colors.speaking3name());
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedM16);
            parent.addView(txtName, consParam(WRAP_CONTENT, WRAP_CONTENT,
                    imgIcon.getId(), viewType == 0 ? -imgIcon.getId() : -1,
                    viewType == 0 ? -1 : -imgIcon.getId(), imgIcon.getId(), -1,
                    depricatedAf(20), depricatedAf(20), -1));

            parentCardText = new ConstraintLayout(context);
            parentCardText.setPadding(depricatedM16, 0, depricatedM16, 0);
            // The two types put the zero corner radius in different arguments, so their bubble
            // shapes differ; any other viewType gets no background.
            if (viewType == 0) {
                parentCardText.setBackground(createRoundDrawable(0,
                        depricatedAf(100), depricatedAf(100)
                        , depricatedAf(100), Colors.bottomSheetBackground()));
            } else if (viewType == 1) {
                parentCardText.setBackground(createRoundDrawable(depricatedAf(100),
                        0, depricatedAf(100), depricatedAf(100)
                        , Colors.bottomSheetBackground()));
            }
            parent.addView(parentCardText, consParam(WRAP_CONTENT, WRAP_CONTENT,
                    -imgIcon.getId(), viewType == 0 ? imgIcon.getId() : -1,
                    viewType != 0 ? imgIcon.getId() : -1, -1, depricatedAf(30),
                    -1, -1, -1));

            txtSentence = new TextView(context);
            txtSentence.setId(11);
            txtSentence.setTypeface(AppLoader.fontFamily400);
            txtSentence.setTextColor(Colors.homeLevel());
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            // Caps the sentence width at 600 pixels, so long sentences wrap inside the bubble.
            txtSentence.setMaxWidth(600);
            parentCardText.addView(txtSentence, consParam(WRAP_CONTENT, WRAP_CONTENT,
                    0, 0, 0, 0, depricatedM16, -1, -1, depricatedM16));

            txtSentenceMeaning = new TextView(context);
            txtSentenceMeaning.setId(12);
            txtSentenceMeaning.setTextColor(Colors.receivedPrizeDisabledText());
            txtSentenceMeaning.setTypeface(AppLoader.fontFamily400);
            txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, depricatedFontSize14);
            // Hidden until showTranslate is on; onBindViewHolder toggles it.
            txtSentenceMeaning.setVisibility(View.GONE);
            parentCardText.addView(txtSentenceMeaning, consParam(0, WRAP_CONTENT, -txtSentence.getId(),
                    txtSentence.getId(), txtSentence.getId(), 0, depricatedAf(10),
                    -1, -1, depricatedM16));

        }

        /**
         * The view is removed and the field cleared. The sentence's right edge is pinned back to
         * the card.
         */
        private void hideImgVoice(Holder holder) {
            if (imgVoice != null) {
                holder.parentCardText.removeView(imgVoice);
                imgVoice = null;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
                layoutParams.rightToLeft = -1;
                layoutParams.rightToRight = 0;
                layoutParams.rightMargin = 0;
                holder.txtSentence.setLayoutParams(layoutParams);
            }
        }

        private void showImgVoice(Holder holder) {
            // Added only once per holder; a second call while the icon is present changes nothing.
            if (holder.imgVoice == null) {
                (holder.imgVoice = new ImageView(context)).setId(22);
                holder.imgVoice.setImageResource(R.drawable.ic_max_volume_settings);
                holder.imgVoice.setColorFilter(Colors.btnReceivePrizeText());
                holder.imgVoice.setBackground(createRoundDrawable(depricatedAf(100),
                        depricatedAf(100), Colors.gray6()));
                holder.imgVoice.setPadding(depricatedAf(20), depricatedAf(20), depricatedAf(20),
                        depricatedAf(20));
                holder.parentCardText.addView(holder.imgVoice, consParam(depricatedAf(90),
                        depricatedAf(90), txtSentence.getId(), -1, 0
                        , txtSentence.getId(), -1, -1, -1, -1));

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
                // constrainedWidth makes the wrap-content sentence respect its right constraint to
                // the icon, so long text does not run under it.
                layoutParams.constrainedWidth = true;
                layoutParams.rightToLeft = imgVoice.getId();
                layoutParams.rightMargin = depricatedM16;
                holder.txtSentence.setLayoutParams(layoutParams);

            }
        }

        public void disable() {
            // Dims the whole row and disables the card; a disabled view does not fire its click
            // listener, so tapping a dimmed bubble plays nothing.
            parent.setAlpha(0.5f);
            parentCardText.setEnabled(false);
        }

        public void enable() {
            parent.setAlpha(1);
            parentCardText.setEnabled(true);
        }

        public void showCorrectStatus() {
            // Clearing first keeps at most one status icon in the card when a mark is shown twice.
            clearStatus();
            statusPosition = getAdapterPosition();
            (imgStatus = new ImageView(context)).setId(21);
            imgStatus.setPadding(depricatedAf(15), depricatedAf(15), depricatedAf(15)
                    , depricatedAf(15));
            parentCardText.addView(imgStatus, consParam(depricatedAf(90), depricatedAf(90),
                    txtSentence.getId(), 0, -1, txtSentence.getId(), -1,
                    -1, -1, -1));


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
            // The sentence moves from the card's left edge to the right of the status icon;
            // clearStatus undoes this.
            layoutParams.leftToLeft = -1;
            layoutParams.leftToRight = imgStatus.getId();
            layoutParams.leftMargin = depricatedM16;
            txtSentence.setLayoutParams(layoutParams);

            imgStatus.setColorFilter(Colors.statusCorrect());
            imgStatus.setImageResource(R.drawable.ic_check_correct);
            imgStatus.setBackground(createRoundDrawable(depricatedAf(100), depricatedAf(100)
                    , Colors.backgroundStatusCorrect()));
        }

        public void showInCorrectStatus() {
            // Same layout as showCorrectStatus; only the tint, icon and background differ.
            clearStatus();
            statusPosition = getAdapterPosition();
            (imgStatus = new ImageView(context)).setId(21);
            imgStatus.setPadding(depricatedAf(15), depricatedAf(15), depricatedAf(15)
                    , depricatedAf(15));
            parentCardText.addView(imgStatus, consParam(depricatedAf(90), depricatedAf(90),
                    txtSentence.getId(), 0, -1, txtSentence.getId(), -1,
                    -1, -1, -1));


            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
            layoutParams.leftToLeft = -1;
            layoutParams.leftToRight = imgStatus.getId();
            layoutParams.leftMargin = depricatedM16;
            txtSentence.setLayoutParams(layoutParams);


            imgStatus.setColorFilter(Colors.statusWrong());
            imgStatus.setImageResource(R.drawable.ic_close);
            imgStatus.setBackground(createRoundDrawable(depricatedAf(100), depricatedAf(100)
                    , Colors.backgroundStatusWrong()));
        }

        private void clearStatus() {
            // Reset even when no icon exists, so the position tag never outlives the mark.
            statusPosition = RecyclerView.NO_POSITION;
            if (imgStatus != null) {
                parentCardText.removeView(imgStatus);
                imgStatus = null;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
                layoutParams.leftToRight = -1;
                layoutParams.leftToLeft = 0;
                layoutParams.leftMargin = 0;
                txtSentence.setLayoutParams(layoutParams);
            }
        }

    }

    public static void addChatModel(ConversationSpeakingAdapter adapter
            , Speaking2Model.ChatModel chatModel, int numberSelected, RecyclerView recyclerView) {
        // The shared selection is overwritten with each new message, so it also governs rows bound
        // later.
        adapter.chatModels.add(chatModel);
        adapter.numberSelected = numberSelected;
        // The new message sits at size - 1; after three earlier messages it is inserted and
        // scrolled to at position 3.
        adapter.notifyItemInserted(adapter.chatModels.size() - 1);
        recyclerView.scrollToPosition(adapter.chatModels.size() - 1);
        // Once an answer is selected, all earlier messages are dimmed
        if (numberSelected != -1) {
            // Stops before the new last row, which is left to onBindViewHolder; rows that are not
            // laid out are skipped and get their state when bound.
            for (int i = 0; i < adapter.chatModels.size() - 1; i++) {
                Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.disable();
                }
            }
        }


    }


}
