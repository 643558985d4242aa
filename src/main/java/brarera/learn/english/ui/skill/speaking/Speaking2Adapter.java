/*
 * Shows a two-party chat as a RecyclerView list in which even and odd positions are laid out
 * mirrored. Each row has an avatar and a rounded card holding the speaker's name, the sentence, an
 * optional translation and a status icon. The owning fragment adds rows through add, which appends
 * after a 400 ms delay, scrolls to the new row and, when a selected index is given, dims the
 * earlier rows that are on screen. Tapping a card asks the fragment to play that row's voice
 * unless Speech reports it is listening. Holders remember the position where they were last
 * graded, so a tick or cross survives rebinding there, and one showTranslate flag shows or hides
 * the meaning line on every row.
 */
package brarera.learn.english.ui.skill.speaking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import java.util.ArrayList;

public class Speaking2Adapter extends RecyclerView.Adapter<Speaking2Adapter.Holder> {

    /**
     * Rows in display order; a row's index parity decides its view type and which fragment person
     * it belongs to.
     */
    private final ArrayList<Speaking2Model.ChatModel> chatModels;
    private final Speaking2Fragment speakingFragment;

    /**
     * Flipped by changeShowTranslate and read on every bind to show or hide the meaning line.
     */
    private boolean showTranslate;

    /**
     * -1 means no selection, so all rows bind at full alpha; otherwise only the row at this index
     * binds undimmed. It is overwritten on each add.
     */
    private int numberSelected = -1;

    /**
     * FIRST_TYPE goes to even positions and SECOND_TYPE to odd ones (see getItemViewType); the
     * holder's constraints differ by type.
     */
    private final static int FIRST_TYPE = 0;
    private final static int SECOND_TYPE = 1;

    /**
     * Builds its whole view tree in code inside the root ConstraintLayout from onCreateViewHolder
     * instead of inflating a layout.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ConstraintLayout parentCardText;
        public TextView txtSentenceMeaning;
        public Context context;
        public ViewGroup parent;
        public View tintView;
        public ImageView imgStatus;
        public TextView txtSentence;
        public ImageView imgIcon;
        /**
         * Adapter position at which a tick or cross was set, or NO_POSITION while the speaker icon
         * is shown; onBindViewHolder compares it with the bound position.
         */
        private int statusPosition = RecyclerView.NO_POSITION;

        public Holder(ViewGroup itemView, int viewType) {
            super(itemView);

            context = itemView.getContext();
            parent = itemView;

            // Wraps every drawable it is given, including avatars set by ImageLoader, in
            // Theme.ImageRoundDrawable before it is drawn.
            imgIcon = new ImageView(context) {
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s1250));
                }
            };
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The card's constraints below pass this id negated, so it must be set before the card
            // is added.
            imgIcon.setId(20);
            // The two ternaries swap 0 and -1 by view type, so SECOND_TYPE rows mirror the avatar
            // placement of FIRST_TYPE rows.
            parent.addView(imgIcon, Param.consParam(Dimen.s120, Dimen.s120, 0, viewType == FIRST_TYPE ? 0 : -1, viewType == FIRST_TYPE ? -1 : 0, -1, Dimen.s41, Dimen.s30, Dimen.s30, -1));

            parentCardText = new ConstraintLayout(context);
            parentCardText.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
            parentCardText.setMinHeight(Dimen.s200);
            parentCardText.setPadding(Dimen.s41, Dimen.s30, Dimen.s41, Dimen.s65);
            // Same swap as the avatar, so the card is tied to the avatar's id on the side that
            // matches the row type.
            parent.addView(parentCardText, Param.consParam(Dimen.s750, -2, 0, viewType == FIRST_TYPE ? -imgIcon.getId() : -1, viewType == FIRST_TYPE ? -1 : -imgIcon.getId(), -1, -1, Dimen.s15, Dimen.s15, -1));

            txtSentence = new TextView(context);
            txtSentence.setId(10);
            txtSentence.setTypeface(AppLoader.regularTypeface);
            txtSentence.setTextColor(Colors.black);
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            parentCardText.addView(txtSentence, Param.consParam(0, -2, 0, 0, 0, -1, Dimen.s26, Dimen.s20, Dimen.s20, -1));

            txtSentenceMeaning = new TextView(context);
            txtSentenceMeaning.setId(11);
            txtSentenceMeaning.setTextColor(Colors.gray800);
            txtSentenceMeaning.setTypeface(AppLoader.regularTypeface);
            txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            // Stays hidden until a bind sees showTranslate set.
            txtSentenceMeaning.setVisibility(View.GONE);
            // The negated id 10 ties this line to txtSentence, so the meaning sits against the
            // sentence inside the card.
            parentCardText.addView(txtSentenceMeaning, Param.consParam(0, -2, -txtSentence.getId(), 0, 0, -1, Dimen.s15, Dimen.s30, Dimen.s30, -1));

            imgStatus = new ImageView(context);
            // Its picture comes from the three status methods below; whether it is visible is
            // decided on each bind.
            parentCardText.addView(imgStatus, Param.consParam(Dimen.s50, Dimen.s50, 0, -1, 0, -1));

            tintView = new View(context);
            tintView.setVisibility(View.GONE);
            tintView.setTranslationZ(1);
            tintView.setBackgroundColor(Colors.red600);
            parent.addView(tintView, 0, Param.consParam(-1, -1));
        }

        /**
         * Dims only the text card to half alpha; the avatar keeps full alpha. enable restores it.
         */
        public void disable() {
            parentCardText.setAlpha(0.5f);
        }

        public void enable() {
            parentCardText.setAlpha(1);
        }

        /**
         * Stores the current adapter position so that a later bind at the same position keeps the
         * tick instead of resetting to the speaker icon.
         */
        public void setCorrectStatus() {
            statusPosition = getAdapterPosition();
            if (imgStatus != null) {
                imgStatus.setColorFilter(Colors.white);
                imgStatus.setImageResource(R.drawable.ic_tick_main);
                imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenHeader));
                imgStatus.setPadding(Dimen.s12, Dimen.s12, Dimen.s12, Dimen.s12);
            }
        }

        /**
         * Same as setCorrectStatus but with a cross on a red background and slightly larger
         * padding.
         */
        public void setUnCorrectStatus() {
            statusPosition = getAdapterPosition();
            if (imgStatus != null) {
                imgStatus.setColorFilter(Colors.white);
                imgStatus.setImageResource(R.drawable.ic_cross_main);
                imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red1000));
                imgStatus.setPadding(Dimen.s14, Dimen.s14, Dimen.s14, Dimen.s14);
            }
        }

        /**
         * Clears statusPosition so that no later bind mistakes this holder for a graded row.
         */
        public void setSpeakerStatus() {
            statusPosition = RecyclerView.NO_POSITION;
            if (imgStatus != null) {
                imgStatus.setColorFilter(null);
                imgStatus.setPadding(0, 0, 0, 0);
                imgStatus.setImageResource(R.drawable.ic_speaker);
                imgStatus.setBackground(null);
            }
        }
    }

    /**
     * The fragment must also be a BaseFragment, because onBindViewHolder casts it to reach its
     * activity for image loading.
     */
    public Speaking2Adapter(Speaking2Fragment activity) {
        speakingFragment = activity;
        chatModels = new ArrayList<>(8);
    }

    /**
     * All work runs 400 ms later on AppLoader.handler, so getItemCount sees the new row only then.
     * With rows 0 to 2 present, add(model, rv, 3) appends index 3, dims any on-screen holders for
     * rows 0 to 2, and row 3 binds undimmed because it equals numberSelected.
     */
    public void add(Speaking2Model.ChatModel chatModel, RecyclerView recyclerView, int numberSelected) {
        AppLoader.handler.postDelayed(() -> {
            chatModels.add(chatModel);
            this.numberSelected = numberSelected;
            notifyItemInserted(chatModels.size() - 1);
            recyclerView.scrollToPosition(chatModels.size() - 1);
            if (numberSelected != -1) {
                for (int i = 0; i < chatModels.size() - 1; i++) {
                    Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        holder.disable();
                    }
                }
            }
        }, 400);
    }

    /**
     * Only holders currently attached are dimmed; rows bound later follow the numberSelected rule
     * in onBindViewHolder and may come back at full alpha.
     */
    public void allDisable(RecyclerView recyclerView) {
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.disable();
            }
        }
    }

    /**
     * Covers every row, as allDisable does.
     */
    public void allEnable(RecyclerView recyclerView) {
        // numberSelected is left as it is, so rows rebound later are dimmed again if a selection
        // is still set.
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.enable();
            }
        }
    }

    /**
     * Full rebind, because every row's meaning line depends on the flag.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void changeShowTranslate() {
        showTranslate = !showTranslate;
        notifyDataSetChanged();
    }

    /**
     * Notifies before clearing, so the removed range count is taken while the list still holds its
     * rows.
     */
    public void clear() {
        notifyItemRangeRemoved(0, chatModels.size());
        chatModels.clear();
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Alternates by parity: positions 0, 1, 2 give FIRST, SECOND, FIRST.
        return position % 2 == 0 ? FIRST_TYPE : SECOND_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Speaking2Model.ChatModel chatModel = chatModels.get(position);
        // The avatar is requested again on every bind, so a recycled holder gets this row's image.
        ImageLoader.load(((BaseFragment) speakingFragment).activity, chatModel.profile).into(holder.imgIcon).highPriority().placeHolder().start();
        if (numberSelected != -1) {
            if (position + 1 == chatModels.size()) {
                holder.txtSentence.setTextColor(Colors.black);
            }
        }
        // The name is shown in a fixed purple above a line break and the sentence; both go through
        // Html.fromHtml, so markup inside them is rendered.
        holder.txtSentence.setText(Html.fromHtml("<font color='#A535DE'>" + chatModel.name + "</font><br>" + chatModel.text));
        // A new listener on each bind captures this row's model, so a recycled card plays the
        // right voice.
        holder.parentCardText.setOnClickListener(v -> {
            if (Speech.getInstance().isListening()) {
                return;
            }
            speakingFragment.playSentence(chatModel.voice, 0);
        });
        // numberPerson 0 hides every status icon; 1 matches even positions and 2 odd ones. For
        // numberPerson 2 at position 3, (3 % 2) + 1 is 2, so the icon shows.
        if (speakingFragment.numberPerson != 0 && speakingFragment.numberPerson == (position % 2) + 1) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            // A tick or cross is kept only when this holder was graded at this position; any
            // other row of the speaker gets the speaker icon.
            if (holder.statusPosition != position) {
                holder.setSpeakerStatus();
            }
        } else {
            holder.imgStatus.setVisibility(View.GONE);
        }

        // Both branches set alpha because a recycled holder may still be dimmed from an earlier
        // row. With numberSelected 4, only row 4 is undimmed.
        if (numberSelected != -1 && position != numberSelected) {
            holder.disable();
        } else {
            holder.enable();
        }

        // The meaning must be hidden again explicitly, since the holder may have shown one for
        // another row.
        if (showTranslate) {
            holder.txtSentenceMeaning.setText(chatModel.meaning);
            holder.txtSentenceMeaning.setVisibility(View.VISIBLE);
        } else {
            holder.txtSentenceMeaning.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own root layout, which Holder then fills according to viewType.
        ConstraintLayout layout = new ConstraintLayout(parent.getContext());
        layout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s20, -1, -1, -1));
        return new Holder(layout, viewType);
    }
}
