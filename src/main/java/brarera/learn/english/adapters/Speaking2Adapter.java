/*
 * Shows a dialogue as a chat list whose rows alternate between two speakers; each message is added
 * after a short delay, and rows other than the current selection are dimmed. Even positions use
 * one layout and odd positions use another with the icon and card constrained to the other side.
 * The same parity decides which rows show the speaker icon for speakingFragment.numberPerson.
 * numberSelected and showTranslate are adapter-wide state read on every bind, while insertChat,
 * allEnable and allDisable change only the holders currently on screen. Tapping a message card
 * asks the fragment to play its voice.
 */
package brarera.learn.english.adapters;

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
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.fragment.skill.speaking.Speaking2Fragment;
import brarera.learn.english.model.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.ArrayList;

public class Speaking2Adapter extends RecyclerView.Adapter<Speaking2Adapter.Holder> {
    /**
     * Even positions use FIRST_TYPE and odd positions SECOND_TYPE; the type changes only which
     * side the icon and card are constrained to.
     */
    private static final int FIRST_TYPE = 0;
    private static final int SECOND_TYPE = 1;
    private final Speaking2Fragment speakingFragment;
    private final ArrayList<Speaking2Model.ChatModel> chatModels;
    /**
     * -1 leaves every row enabled on bind; any other value enables only the row at that position
     * and dims the rest.
     */
    private int numberSelected = -1;
    private boolean showTranslate;

    public Speaking2Adapter(Speaking2Fragment speakingFragment) {
        this.speakingFragment = speakingFragment;
        chatModels = new ArrayList<>(8);
    }

    /**
     * Plays the message's voice through the fragment, passing 0 as the second argument.
     */
    private void playChatSentence(Speaking2Model.ChatModel chatModel, View v) {
        speakingFragment.playSentence(chatModel.voice, 0);
    }

    /**
     * Defers the insertion by 400 ms on handlerCompile. The list and numberSelected change only
     * when insertChat runs, so calls made within that window still see the old state.
     */
    public void add(Speaking2Model.ChatModel chatModel, RecyclerView recyclerView, int numberSelected) {
        AppLoader.handlerCompile.postDelayed(() -> insertChat(chatModel, numberSelected, recyclerView), 400);
    }

    private void insertChat(Speaking2Model.ChatModel chatModel, int numberSelection, RecyclerView recyclerView) {
        chatModels.add(chatModel);
        numberSelected = numberSelection;
        // The new row is notified before the scroll so the RecyclerView knows the last position
        // exists.
        notifyItemInserted(chatModels.size() - 1);
        recyclerView.scrollToPosition(chatModels.size() - 1);
        // With a selection set, every earlier row currently on screen is dimmed; off-screen rows
        // take their alpha from numberSelected when they are bound again.
        if (numberSelected != -1) {
            for (int i = 0; i < chatModels.size() - 1; i++) {
                Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) holder.disable();
            }
        }
    }

    /**
     * Dims only attached holders, because findViewHolderForAdapterPosition returns null for the
     * rest; their later binds follow numberSelected instead of this call.
     */
    public void allDisable(RecyclerView recyclerView) {
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) holder.disable();
        }
    }

    public void allEnable(RecyclerView recyclerView) {
        // Every row is covered, as in allDisable.
        for (int i = 0; i < chatModels.size(); i++) {
            Holder holder = (Holder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) holder.enable();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void changeShowTranslate() {
        showTranslate = !showTranslate;
        notifyDataSetChanged();
    }

    public void clear() {
        // The removal is notified using the size taken before clearing, so the range covers every
        // row; numberSelected and showTranslate are kept.
        notifyItemRangeRemoved(0, chatModels.size());
        chatModels.clear();
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (position % 2 == 0) ? FIRST_TYPE : SECOND_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Speaking2Model.ChatModel chatModel = chatModels.get(position);
        // The profile image is loaded through ImageLoader on every bind, using the holder's
        // context.
        ImageLoader.getInstance(holder.txtSentenceMeaning.getContext()).load(chatModel.profile, holder.imgIcon, 2, true);

        // When a selection exists, the newest row's sentence color is set to black.
        if (numberSelected != -1 && position + 1 == chatModels.size()) {
            holder.txtSentence.setTextColor(Colors.black);
        }

        // The sentence shows the speaker name in a fixed font color, then a line break, then the
        // text, all rendered through Html.fromHtml.
        holder.txtSentence.setText(Html.fromHtml(new StringBuilder().append("<font color='#A535DE'>").append(chatModel.name)
                .append("</font><br>").append(chatModel.text).toString()));

        holder.parentCardText.setOnClickListener(v -> playChatSentence(chatModel, v));

        // numberPerson 0 hides every speaker icon; 1 marks even positions and 2 marks odd ones,
        // since (position % 2) + 1 gives 1 for position 0 and 2 for position 1.
        if (speakingFragment.numberPerson != 0 && speakingFragment.numberPerson == ((position % 2) + 1)) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(R.drawable.ic_speaker);
        } else holder.imgStatus.setVisibility(View.GONE);

        // Example: with numberSelected 3, row 3 binds at full alpha and rows 0 to 2 at half alpha.
        if (numberSelected == -1 || position == numberSelected) {
            holder.enable();
        } else {
            holder.disable();
        }

        if (showTranslate) {
            holder.txtSentenceMeaning.setText(chatModel.meaning);
            holder.txtSentenceMeaning.setVisibility(View.VISIBLE);
        } else holder.txtSentenceMeaning.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Speaking2Adapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        ViewGroup viewGroup = new ConstraintLayout(parent.getContext());
        viewGroup.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s20, -1, -1, -1));
        Holder holder = new Holder(viewGroup, type);
        return holder;
    }

    /**
     * Builds one chat row in code: a round-cornered profile icon, and a white card holding the
     * sentence, an optional translation and a status icon, with a red tint view behind them.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ViewGroup parent;
        public ConstraintLayout parentCardText;
        public Context context;
        public TextView txtSentence, txtSentenceMeaning;
        public ImageView imgIcon;
        public ImageView imgStatus;
        public View tintView;

        public Holder(@NonNull ViewGroup parent, int type) {
            super(parent);
            context = parent.getContext();
            this.parent = parent;

            // Every drawable set on this view is wrapped in Theme.ImageRoundDrawable with radius
            // Dimen.s1250.
            imgIcon = new ImageView(context){
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ScaleType.CENTER_CROP, Dimen.s1250));
                }
            };
            imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgIcon.setId(20);
            // FIRST_TYPE and SECOND_TYPE swap which of the two side constraint arguments is 0 and
            // which is -1, so the icon sits on opposite sides.
            parent.addView(imgIcon, Param.consParam(Dimen.s120, Dimen.s120, 0,
                    type == FIRST_TYPE ? 0 : -1,
                    type == FIRST_TYPE ? -1 : 0, -1, Dimen.s41, Dimen.s30, Dimen.s30, -1));

            parentCardText = new ConstraintLayout(context);
            parentCardText.setBackground(Theme.createRoundDrawable(Dimen.s41, Dimen.s41, Colors.white));
            parentCardText.setMinHeight(Dimen.s200);
            parentCardText.setPadding(Dimen.s41, Dimen.s30, Dimen.s41, Dimen.s65);
            // The card's side constraints swap with type in the same way as the icon's, pointing
            // at the icon's id.
            parent.addView(parentCardText, Param.consParam(Dimen.s750, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, type == FIRST_TYPE ? -imgIcon.getId() : -1,
                    type == FIRST_TYPE ? -1 : -imgIcon.getId(), -1,
                    -1, Dimen.s15, Dimen.s15, -1));

            txtSentence = new TextView(context);
            // txtSentenceMeaning is placed relative to this view through id 10.
            txtSentence.setId(10);
            txtSentence.setTypeface(AppLoader.regularTypeface);
            txtSentence.setTextColor(Colors.black);
            txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            parentCardText.addView(txtSentence, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, -1, Dimen.s26, Dimen.s20, Dimen.s20, -1));

            txtSentenceMeaning = new TextView(context);
            txtSentenceMeaning.setId(11);
            txtSentenceMeaning.setTextColor(Colors.gray800);
            txtSentenceMeaning.setTypeface(AppLoader.regularTypeface);
            txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            // Stays hidden until a bind runs with showTranslate set.
            txtSentenceMeaning.setVisibility(View.GONE);
            parentCardText.addView(txtSentenceMeaning, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -txtSentence.getId(), 0, 0, -1, Dimen.s15, Dimen.s30, Dimen.s30, -1));

            imgStatus = new ImageView(context);
            parentCardText.addView(imgStatus, Param.consParam(Dimen.s50, Dimen.s50, 0, -1, 0, -1));

            tintView = new View(context);
            tintView.setVisibility(View.VISIBLE);
            tintView.setTranslationZ(0);
            tintView.setBackgroundColor(Colors.red600);
            // Added at child index 0, so it is drawn first, under the icon and card.
            parent.addView(tintView, 0, Param.consParam(-1, -1));
        }

        /**
         * Turns the status icon into a white tick on a green round background; setUnCorrectStatus
         * does the same with a cross on red and slightly larger padding.
         */
        public void setCorrectStatus() {
            if (imgStatus != null) {
                imgStatus.setColorFilter(Colors.white);
                imgStatus.setImageResource(R.drawable.ic_tick_main);
                imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenHeader));
                imgStatus.setPadding(Dimen.s12, Dimen.s12, Dimen.s12, Dimen.s12);
            }
        }

        public void setUnCorrectStatus() {
            if (imgStatus != null) {
                imgStatus.setColorFilter(Colors.white);
                imgStatus.setImageResource(R.drawable.ic_cross_main);
                imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.red1000));
                imgStatus.setPadding(Dimen.s14, Dimen.s14, Dimen.s14, Dimen.s14);
            }
        }

        /**
         * Enabled and disabled states show only through the card's alpha: 1 when enabled, 0.5 when
         * dimmed.
         */
        public void enable() {
            parentCardText.setAlpha(1.0f);
        }

        public void disable() {
            parentCardText.setAlpha(0.5f);
        }
    }
}
