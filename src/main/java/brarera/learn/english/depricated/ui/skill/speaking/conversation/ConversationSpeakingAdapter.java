/*
 * Shows a two-speaker conversation as chat rows built entirely in code, switching between two row
 * layouts by position parity. Rows arrive through add, which posts an AddChatRunnable carrying
 * this adapter 400 ms later. The static call methods give such helper classes access to the
 * private handleAddItem, handleItemClick and resetClickable. numberSelected and showTranslate are
 * shared between insertion and binding, and onBindViewHolder rereads both for each row, so rows
 * that are off screen when these change still bind correctly. Holder owns each row's views, plus
 * the voice and status icons it adds and removes at run time.
 */
package brarera.learn.english.depricated.ui.skill.speaking.conversation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.audio.speech.Speech;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.depricated.model.skill.speaking.Speaking2Model;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.ArrayList;

import unnamed.AddChatRunnable;
import unnamed.ConnectClickListener;
import unnamed.HideTextRunnable;

public class ConversationSpeakingAdapter extends RecyclerView.Adapter<ConversationSpeakingAdapter.Holder> {
    /**
     * View type for even positions; SECOND_TYPE is used for odd ones, so the two speakers
     * alternate row by row.
     */
    private static final int FIRST_TYPE = 0;
    private static final int SECOND_TYPE = 1;
    /**
     * Backing list in display order, so an index equals the adapter position. It starts with room
     * for 8 rows and grows as needed.
     */
    private final ArrayList<Speaking2Model.ChatModel> chatModels;
    private final ConversationSpeakingFragment speakingFragment;
    /**
     * Assigned from the parent's context each time a holder is created, so it stays null until the
     * first row is created.
     */
    BaseActivity baseActivity;
    /**
     * Adapter position of the row that stays enabled when rows are bound; -1 binds every row
     * enabled. With 2, rows 0, 1 and 3 bind at half alpha.
     */
    private int numberSelected = -1;
    private boolean showTranslate;
    /**
     * Click lock: handleItemClick clears it, and only resetClickable sets it back.
     */
    private boolean clickable = true;


    public ConversationSpeakingAdapter(ConversationSpeakingFragment speakingFragment) {
        this.speakingFragment = speakingFragment;
        this.chatModels = new ArrayList<>(8);
    }

    /**
     * Static bridges that just forward to the private instance methods, so helper classes outside
     * this one can reach them.
     */
    public static void callHandleItemClick(ConversationSpeakingAdapter adapter, Speaking2Model.ChatModel chatModel, View view) {
        adapter.handleItemClick(chatModel, view);
    }

    public static void callHandleAddItem(ConversationSpeakingAdapter adapter, Speaking2Model.ChatModel chatModel, int selected, RecyclerView parent) {
        adapter.handleAddItem(chatModel, selected, parent);
    }

    public static void callResetClickable(ConversationSpeakingAdapter adapter) {
        adapter.resetClickable();
    }

    /**
     * Appends the row, then notifies and scrolls using the new last index: with three rows already
     * present, the new row lands at index 3. The list must grow before notifyItemInserted reports
     * that position.
     */
    private void handleAddItem(Speaking2Model.ChatModel chatModel, int selected, RecyclerView parent) {
        chatModels.add(chatModel);
        numberSelected = selected;
        notifyItemInserted(chatModels.size() - 1);
        parent.scrollToPosition(chatModels.size() - 1);

        // With selected -1, earlier rows keep their state. Otherwise every row before the new one
        // is greyed, but findViewHolderForAdapterPosition only finds rows currently laid out.
        // Off-screen rows therefore rely on numberSelected when they are next bound.
        if (selected == -1) return;
        for (int index = 0; index < chatModels.size() - 1; index++) {
            Holder holder = (Holder) parent.findViewHolderForAdapterPosition(index);
            if (holder != null) holder.disable();
        }
    }

    /**
     * Ignores clicks while locked and takes the lock before checking speech. A click made while
     * speech recognition is listening therefore still starts the lock, even though nothing plays.
     */
    private void handleItemClick(Speaking2Model.ChatModel chatModel, View view) {
        if (!clickable) return;
        clickable = false;
        // Posts a HideTextRunnable holding this adapter after Dimen.DELAY_LOCK_CLICK; clicks stay
        // ignored until resetClickable runs.
        AppLoader.handler.postDelayed(new HideTextRunnable(this, 25), Dimen.DELAY_LOCK_CLICK);
        if (Speech.getInstance().isListening()) return;
        speakingFragment.playSentence(chatModel.voice, 0);
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Insertion is deferred 400 ms on AppLoader.handler, so getItemCount does not change until the
     * posted AddChatRunnable runs. The selected value travels with that runnable.
     */
    public void add(Speaking2Model.ChatModel chatModel, RecyclerView parent, int selected) {
        AppLoader.handler.postDelayed(new AddChatRunnable(this, chatModel, selected, parent, 0), 400);
    }

    /**
     * Greys every row currently laid out; rows bound later still follow numberSelected, not this
     * call.
     */
    public void allDisable(RecyclerView parent) {
        for (int index = 0; index < chatModels.size(); index++) {
            Holder holder = (Holder) parent.findViewHolderForAdapterPosition(index);
            if (holder != null) holder.disable();
        }
    }

    /**
     * Re-enables laid-out rows up to but not including the last index: with five rows, only
     * positions 0 to 3 are touched. Off-screen rows follow numberSelected when bound.
     */
    public void allEnable(RecyclerView parent) {
        for (int index = 0; index < chatModels.size() - 1; index++) {
            Holder holder = (Holder) parent.findViewHolderForAdapterPosition(index);
            if (holder != null) holder.enable();
        }
    }

    /**
     * Toggles the meaning line for every row. A full rebind is needed because onBindViewHolder
     * changes the constraints of each visible row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void changeShowTranslate() {
        showTranslate = !showTranslate;
        notifyDataSetChanged();
    }

    /**
     * The removal is announced with the size read before clearing, because clearing first would
     * report zero removed rows. An empty list reports a range of zero.
     */
    public void clear() {
        notifyItemRangeRemoved(0, chatModels.size());
        this.chatModels.clear();
    }


    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parity picks the layout: position 4 gives FIRST_TYPE, and position 3 gives SECOND_TYPE.
        if (position % 2 == 0) return FIRST_TYPE;
        else return SECOND_TYPE;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast throws ClassCastException if the RecyclerView's context is not a BaseActivity.
        this.baseActivity = (BaseActivity) parent.getContext();
        ConstraintLayout parentLayout = new ConstraintLayout(parent.getContext());
        // Each row gets a fresh ConstraintLayout root, so the fixed child ids set in Holder are
        // unique within that row.
        parentLayout.setLayoutParams(Param.consParam(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                -1, -1, -1, -1, -1,
                Theme.depricatedAf(45), Theme.depricatedAf(45), -1));
        return new Holder(parentLayout, viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Speaking2Model.ChatModel chatModel = this.chatModels.get(position);
        // A recycled holder may still carry a status icon from another position; the icon is
        // dropped unless it was shown for this same position.
        if (holder.statusPosition != position)
            holder.clearStatus();

        // The avatar loads through the fragment's activity rather than the baseActivity field.
        ImageLoader.load(speakingFragment.baseActivity, LinkGenerator.polishLink(chatModel.profile))
                .into(Holder.getImgIcon(holder))
                .highPriority().placeHolder().start();
        holder.txtSentence.setText(chatModel.text);
        Holder.getTxtName(holder).setText(chatModel.name);

        // With translation shown, the sentence is released from the card's bottom so the meaning
        // line closes the card. Otherwise the sentence itself is bound to the card bottom with a
        // Dimen.depricatedM16 margin.
        if (showTranslate) {
            Holder.getTxtSentenceMeaning(holder).setText(chatModel.meaning);
            Holder.getTxtSentenceMeaning(holder).setVisibility(View.VISIBLE);
            // Both branches edit the same LayoutParams object, so each branch must set the bottom
            // constraint and the margin to undo the other branch.
            ConstraintLayout.LayoutParams constraintParam = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
            constraintParam.bottomToBottom = -1;
            constraintParam.bottomMargin = 0;
            holder.txtSentence.setLayoutParams(constraintParam);
        } else {
            Holder.getTxtSentenceMeaning(holder).setVisibility(View.GONE);
            ConstraintLayout.LayoutParams constraintParam = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
            constraintParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintParam.bottomMargin = Dimen.depricatedM16;
            holder.txtSentence.setLayoutParams(constraintParam);
        }

        Holder.getParentCardText(holder).setOnClickListener(new ConnectClickListener(3, this, chatModel));

        // When numberPerson is 0, voice icons are left as they are, because the else belongs to
        // the inner if. Otherwise speaker 1 owns even rows and speaker 2 owns odd rows. For
        // example, numberPerson 2 at position 3 gives 3 % 2 + 1 = 2, so the icon shows; the other
        // speaker's rows lose it.
        if (speakingFragment.numberPerson != 0)
            if (speakingFragment.numberPerson == (position % 2) + 1)
                Holder.showVoiceOf(holder, holder);
            else
                Holder.hideVoiceOf(holder, holder);

        //disable or enable this chat
        if (numberSelected == -1 || position == numberSelected)
            holder.enable();
        else
            holder.disable();
    }


    /**
     * Row views built in code with fixed ids that the constraints refer to: icon 20, name 10,
     * sentence 11, meaning 12, status 21 and voice 22. viewType moves the parent anchors of the
     * icon, name and card between constraint slots.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private final ConstraintLayout parentCardText;
        protected TextView txtSentence;
        private ImageView imgIcon, imgVoice, imgStatus;
        private TextView txtName;
        private TextView txtSentenceMeaning;
        private Context context;
        private ViewGroup parent;
        /**
         * Adapter position the status icon was shown for, or NO_POSITION when there is none;
         * onBindViewHolder compares it with the bound position.
         */
        private int statusPosition = RecyclerView.NO_POSITION;


        public Holder(ViewGroup container, int viewType) {
            super(container);
            context = container.getContext();
            parent = container;
            //here is img icon
            {
                // Every drawable set here, including those from ImageLoader, is wrapped in
                // Theme.ImageRoundDrawable with CENTER_CROP before display.
                imgIcon = new ImageView(container.getContext()) {
                    @Override
                    public void setImageDrawable(Drawable drawable) {
                        super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources()
                                , ScaleType.CENTER_CROP, Theme.depricatedAf(1000)));
                    }
                };
                imgIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgIcon.setId(20);
                // The PARENT_ID anchor moves between two constraint slots with viewType, so the
                // icon is placed differently for the two speakers.
                parent.addView(imgIcon, Param.consParam(Theme.depricatedAf(110), Theme.depricatedAf(110), 0,
                        (viewType == 0 ? ConstraintLayout.LayoutParams.PARENT_ID : -1),
                        (viewType == 0 ? -1 : ConstraintLayout.LayoutParams.PARENT_ID),
                        -1, Dimen.depricatedM24, -1, -1, -1));
            }
            //here is name txt
            {
                txtName = new TextView(context);
                txtName.setId(10);
                txtName.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
                txtName.setTextColor(Colors.speaking3name());
                txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedM16);
                parent.addView(txtName, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        imgIcon.getId(), (viewType == 0 ? -imgIcon.getId() : -1), (viewType == 0 ? -1 : -imgIcon.getId()), imgIcon.getId(),
                        -1, Theme.depricatedAf(20), Theme.depricatedAf(20), -1));
            }
            //here is sentence card
            {
                // The card holds the sentence, the optional meaning and the voice and status
                // icons; enable and disable toggle it so clicks stop on greyed rows.
                parentCardText = new ConstraintLayout(context);
                parentCardText.setPadding(Dimen.depricatedM16, 0, Dimen.depricatedM16, 0);
                // Both types round three corners with the same radius and leave a different corner
                // square.
                if (viewType == 0)
                    parentCardText.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(100)
                            , Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.bottomSheetBackground()));
                else if (viewType == 1)
                    parentCardText.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), 0
                            , Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.bottomSheetBackground()));
                parent.addView(parentCardText, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT, -imgIcon.getId(),
                        (viewType == 0 ? imgIcon.getId() : -1), (viewType == 0 ? -1 : imgIcon.getId()), -1
                        , Theme.depricatedAf(30), -1, -1, -1));

                //here is sentence txt
                {
                    txtSentence = new TextView(context);
                    txtSentence.setId(11);
                    txtSentence.setTypeface(AppLoader.fontFamily400);
                    txtSentence.setTextColor(Colors.homeLevel());
                    txtSentence.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
                    // This cap is a raw pixel value passed straight to setMaxWidth.
                    txtSentence.setMaxWidth(600);

                    parentCardText.addView(txtSentence, Param.consParam(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Dimen.depricatedM16,
                            -1, -1, Dimen.depricatedM16));
                }

                //here is sentence meaning
                {
                    txtSentenceMeaning = new TextView(context);
                    txtSentenceMeaning.setId(12);
                    txtSentenceMeaning.setTextColor(Colors.receivedPrizeDisabledText());
                    txtSentenceMeaning.setTypeface(AppLoader.fontFamily400);
                    txtSentenceMeaning.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
                    txtSentenceMeaning.setVisibility(View.GONE);
                    // A width of 0 lets the constraints decide the width, so the meaning spans the
                    // range its constraints give instead of wrapping its own text. It starts GONE
                    // until onBindViewHolder shows it.
                    parentCardText.addView(txtSentenceMeaning, Param.consParam(0, ConstraintLayout.LayoutParams.WRAP_CONTENT, -txtSentence.getId(), txtSentence.getId(),
                            txtSentence.getId(), 0, Theme.depricatedAf(10), -1, -1, Dimen.depricatedM16));
                }

            }


        }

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
         * whoIsMain's own imgVoice decides whether anything happens, while the views changed
         * belong to other; onBindViewHolder passes the same holder for both.
         */
        public static void hideVoiceOf(Holder whoIsMain, Holder other) {
            whoIsMain.hideImgVoice(other);
        }

        public static void showVoiceOf(Holder whoIsMain, Holder other) {
            whoIsMain.showImgVoice(other);
        }

        /**
         * Does nothing when there is no icon. Otherwise it removes the icon and points the
         * sentence's right edge back at the card edge with no margin, undoing showImgVoice.
         */
        private void hideImgVoice(Holder who) {
            if (imgVoice != null) {
                who.parentCardText.removeView(imgVoice);
                imgVoice = null;
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) who.txtSentence.getLayoutParams();
                param.rightToLeft = -1;
                param.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                param.rightMargin = 0;
                who.txtSentence.setLayoutParams(param);
            }
        }

        /**
         * Returns early if the icon already exists, so rebinding never stacks icons. The
         * sentence's right edge is then tied to the icon with constrainedWidth, so long text wraps
         * before it reaches the icon.
         */
        private void showImgVoice(Holder holder) {
            if (holder.imgVoice != null) return;
            holder.imgVoice = new ImageView(context);
            {
                holder.imgVoice.setId(22);
                holder.imgVoice.setImageResource(R.drawable.ic_max_volume_settings);
                holder.imgVoice.setColorFilter(Colors.btnReceivePrizeText());
                holder.imgVoice.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100), Colors.gray6()));
                holder.imgVoice.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));

                holder.parentCardText.addView(holder.imgVoice, Param.consParam(Theme.depricatedAf(90), Theme.depricatedAf(90),
                        txtSentence.getId(), -1, 0, txtSentence.getId(), -1, -1, -1, -1));
            }

            //here is sentence fix Layout
            {
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) holder.txtSentence.getLayoutParams();
                param.rightMargin = Dimen.depricatedM16;
                param.rightToLeft = imgVoice.getId();
                param.constrainedWidth = true;
                holder.txtSentence.setLayoutParams(param);
            }

        }

        /**
         * Half alpha greys the whole row. Disabling only the card stops its click listener, since
         * a disabled view does not perform clicks.
         */
        public void disable() {
            parent.setAlpha(0.5F);
            parentCardText.setEnabled(false);
        }

        public void enable() {
            parent.setAlpha(1F);
            parentCardText.setEnabled(true);
        }

        /**
         * Each call replaces the status icon and moves the sentence's left edge to the icon's right.
         */
        public void showCorrectStatus() {
            // Clearing first keeps at most one status icon and resets statusPosition, which is why
            // the position is recorded afterwards.
            clearStatus();
            // Recording the current adapter position lets a later bind of this holder at a
            // different position drop the icon.
            statusPosition = getAdapterPosition();
            imgStatus = new ImageView(context);
            imgStatus.setId(21);
            imgStatus.setPadding(Theme.depricatedAf(15),Theme.depricatedAf(15),Theme.depricatedAf(15),Theme.depricatedAf(15));
            parentCardText.addView(imgStatus, Param.consParam(Theme.depricatedAf(90), Theme.depricatedAf(90),
                    txtSentence.getId(), 0, -1, txtSentence.getId(), -1, -1, -1, -1));

            //here is sentence fix Layout
            {
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
                param.leftMargin = Dimen.depricatedM16;
                // Moves the sentence's left edge from the card edge to the icon; clearStatus
                // reverses these same three fields.
                param.leftToRight = imgStatus.getId();
                param.leftToLeft = -1;
                txtSentence.setLayoutParams(param);
            }

            imgStatus.setColorFilter(Colors.statusCorrect());
            imgStatus.setImageResource(R.drawable.ic_check_correct);
            imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100),Colors.backgroundStatusCorrect()));
        }

        /**
         * Same steps as showCorrectStatus, differing only in the wrong-answer colours and the
         * close icon.
         */
        public void showInCorrectStatus(){
            clearStatus();
            statusPosition = getAdapterPosition();
            imgStatus = new ImageView(context);
            imgStatus.setId(21);
            imgStatus.setPadding(Theme.depricatedAf(15),Theme.depricatedAf(15),Theme.depricatedAf(15),Theme.depricatedAf(15));

            parentCardText.addView(imgStatus, Param.consParam(Theme.depricatedAf(90), Theme.depricatedAf(90),
                    txtSentence.getId(), 0, -1, txtSentence.getId(), -1, -1, -1, -1));

            //here is sentence fix Layout
            {
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
                param.leftMargin = Dimen.depricatedM16;
                param.leftToRight = imgStatus.getId();
                param.leftToLeft = -1;
                txtSentence.setLayoutParams(param);
            }

            imgStatus.setColorFilter(Colors.statusWrong());
            imgStatus.setImageResource(R.drawable.ic_close);
            imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(100), Theme.depricatedAf(100),Colors.backgroundStatusWrong()));
        }

        /**
         * Resets statusPosition even when no icon exists. When an icon exists, it also removes it
         * and restores the left constraint that the show methods changed.
         */
        private void clearStatus() {
            statusPosition = RecyclerView.NO_POSITION;
            if (imgStatus != null) {
                parentCardText.removeView(imgStatus);
                imgStatus = null;
                ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) txtSentence.getLayoutParams();
                param.leftToRight = -1;
                param.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                param.leftMargin = 0;
                txtSentence.setLayoutParams(param);
            }
        }
    }

}
