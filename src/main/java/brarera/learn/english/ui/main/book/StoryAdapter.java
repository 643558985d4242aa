/*
 * Feeds a RecyclerView with one season of a book: a header with a translation toggle and a cover
 * image, a season title, the story entries, and a closing next-season button. setData supplies the
 * StoryModel array, and each entry sits at adapter position list index plus two. Entries at even
 * list indexes show as target text, odd ones as translations, and any entry ending in jpg as an
 * image. The host StoryFragment drives the audio: changeFocus moves the playing highlight and
 * scrolls to it, while taps on a row or a word call back into the fragment to seek, pause or
 * resume playback. Whether translations show is stored in shared preferences and toggled from the
 * header through showTranslate and hideTranslate.
 */
package brarera.learn.english.ui.main.book;

import android.content.Context;
import android.text.Html;
import android.text.SpannedString;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.book.BookModel;
import brarera.learn.english.model.book.StoryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.dialog.bottom.BookSettingDialog;
import brarera.learn.english.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.utils.Utils;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SEASON = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_TARGET = 3;
    private static final int TYPE_TRANSLATION = 4;
    private static final int TYPE_BUTTON = 5;
    /**
     * Text size in pixels for target rows; translation rows use this size minus a scaled 4.
     */
    private float textSize;
    private StoryFragment storyFragment;
    private StoryModel[] textList;
    private BookModel bookModel;
    private RecyclerView recyclerView;
    /**
     * Click lock shared by every target row, so only one seek can start per DELAY_LOCK_CLICK
     * window.
     */
    private boolean clickable = true;
    /**
     * Adapter position of the row now highlighted as playing; 2 is the first story entry,
     * textList[0].
     */
    private int currentPayed = 2;

    public StoryAdapter(StoryFragment fragment, RecyclerView recyclerView) {
        // Falls back to the midpoint of the book settings size range; the float cast keeps the
        // half when MIN plus MAX is odd.
        textSize = AppLoader.sharedPreferences.getFloat("showing book size", (BookSettingDialog.MIN + BookSettingDialog.MAX) / (float) 2);
        this.recyclerView = recyclerView;
        this.storyFragment = fragment;
    }

    private void playAudio() {
        storyFragment.playAudio();
    }

    /**
     * Opens the dictionary sheet for the word spanning start..end in the target row at this
     * adapter position; position minus 2 is its list index and position minus 1 the entry that
     * follows it.
     */
    private void showDictionary(int position, HolderTargetText holder, String text, int start, int end) {

        // Audio is paused while the sheet is open and resumed by the dismiss action set below.
        storyFragment.pauseAudio();
        // The sentence is searched in the HTML-stripped text so that markup doesn't shift the word
        // offsets.
        String sentence = Utils.findSentenceOfWord(start, end, Html.fromHtml(textList[position - 2].text).toString());
        int[] index = new int[]{start, end};
        DictionaryDialog sheet = null;
        if (sentence != null)
            index = Utils.findWordIndexInSentence(start, end, textList[position - 2].text);

        // The single-sentence form is used only when a sentence was found, the word was located in
        // it, and the sentence isn't the whole paragraph; otherwise the whole paragraph and its
        // translation are passed.
        if (sentence != null && index[0] != -1 && index[1] != -1 && !sentence.equals(textList[position - 2].text)) {
            // index[1] is inclusive, hence the +1 in substring; trimming strips punctuation at
            // both ends of the word range before it is cut out.
            Utils.trimEdgePunctuationIndexes(index, sentence);
            sheet = new DictionaryDialog(sentence, sentence.substring(index[0], index[1] + 1), index[0], index[1]);
        } else {
            String paragraph = textList[position - 2].text;
            index[0] = start;
            index[1] = end;
            Utils.trimEdgePunctuationIndexes(index, paragraph);
            // textList[position - 1] is the entry right after the target, its translation, which
            // the sheet gets as a subtitle.
            String subtitle = textList[position - 1].text;
            sheet = new DictionaryDialog(paragraph, subtitle, paragraph.substring(index[0], index[1] + 1), index[0], index[1]);
        }

        sheet.setDismissAction(this::playAudio);
        // Assumes the text view's context is a BaseActivity in order to reach its fragment
        // manager.
        sheet.show(((BaseActivity) holder.getTextView().getContext()).getFM(), null);
    }

    private void unlockClick() {
        clickable = true;
    }

    /**
     * Seeks playback to the row whose text was tapped.
     */
    private void seekVoiceToText(String text, View view) {
        // Further taps are ignored until the posted unlockClick runs after DELAY_LOCK_CLICK, so
        // rapid taps can't start several seeks.
        if (!clickable) return;
        clickable = false;
        AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
        // The count ends as the list index of the first entry whose text equals the tapped text,
        // so duplicate texts resolve to the earliest one; goVoiceToIndex receives this list index,
        // translations counted.
        int textNumber = 0;
        for (int i = 0; !textList[i].text.equals(text); i++)
            textNumber++;
        storyFragment.goVoiceToIndex(textNumber);
    }

    /**
     * Resets the highlight anchor to the first entry before the fragment loads the next season, so
     * the next changeFocus clears textList[0] rather than an index from the old season.
     */
    private void onNextSeasonClick(View v) {
        currentPayed = 2;
        storyFragment.showNextSeason();
    }

    // Target sentences sit at even indexes of textList and items start after the header and season rows
    public void changeFocus(int number, RecyclerView.SmoothScroller smoothScroller, LinearLayoutManager manager) {
        // Adapter position number*2+2 must fall within the story rows; e.g. with 10 entries,
        // number 5 gives 12 and returns early, while number 4 gives 10 and goes on.
        if (number * 2 + 2 >= textList.length + 2)
            return;
        smoothScroller.setTargetPosition(number * 2 + 2);
        // Before the smooth scroll, nudges the list by a scaled 100: positive when the old
        // highlight is below the target, negative when it is above or at it.
        if (currentPayed > number * 2 + 2)
            recyclerView.smoothScrollBy(0, Theme.depricatedAf(100));
        else
            recyclerView.smoothScrollBy(0, -Theme.depricatedAf(100));
        manager.startSmoothScroll(smoothScroller);
        // Clears the old highlight through currentPayed, so that field has to hold a valid story
        // position; both rows are rebound so their backgrounds update.
        textList[currentPayed - 2].isPlaying = false;
        textList[number * 2].isPlaying = true;
        notifyItemChanged(number * 2 + 2);
        notifyItemChanged(currentPayed);
        // E.g. number 3 highlights textList[6] at position 8 and stores 8.
        currentPayed = number * 2 + 2;
    }

    /**
     * Rebinds every row so the new pixel size reaches both target and translation rows.
     */
    public void changeTextSize(float newSize) {
        this.textSize = newSize;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two leading rows (header and season) and one trailing button row surround the story
        // entries; setData must have run before this is queried.
        return textList.length + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else if (position == 1)
            return TYPE_SEASON;
        else if (position <= textList.length + 1) {
            // The image check comes first, so an entry ending in jpg shows as an image whatever
            // the parity of its index.
            if (textList[position - 2].text.endsWith("jpg"))
                return TYPE_IMAGE;
            if ((position - 2) % 2 == 0) {
                Log.i("Taban", "getItemViewType: TYPE_TARGET | " + (position - 2));
                return TYPE_TARGET;
            }
            Log.i("Taban", "getItemViewType: TYPE_TRANSLATION | " + (position - 2));
            return TYPE_TRANSLATION;
        } else
            return TYPE_BUTTON;
    }

    /**
     * Turns translations off: dims the header icon, stores the choice and clears translating on
     * every odd-index entry; the rebind then sets those rows to GONE.
     */
    public void hideTranslate(ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_translate_book_dis);
        imageView.setColorFilter(Colors.btnTranslateDis());
        AppLoader.editor.putBoolean("showing book translator", false).apply();

        for (int i = 0; i < textList.length; i++)
            if (i % 2 != 0)
                textList[i].translating = false;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
        // Despite its name, position holds the view type; p is the adapter position.
        int position = getItemViewType(p);
        switch (position) {
            case TYPE_HEADER:
                break;
            case TYPE_SEASON:
                ((HolderSeason) holder).getTxtSeason().setText(Texts.season2() + " " + Utils.convertNumberToTextWithTh(bookModel.season));
                break;
            case TYPE_IMAGE:
                String imageLink = textList[p - 2].text;
                ImageLoader.load(storyFragment.baseActivity, imageLink).into(((HolderImage) holder).getImageView()).highPriority().placeHolder().start();
                ((HolderImage) holder).getImageView().setVisibility(View.VISIBLE);
                break;
            case TYPE_TARGET:
                String text = textList[p - 2].text;
                ((HolderTargetText) holder).getTextView().setWordOnClickListener((word, start, end) ->
                        showDictionary(p, (HolderTargetText) holder, word, start, end));
                // Underlined text is used only when the dictionary feature is on, plain text
                // otherwise; the word listener is set either way, and a tap on the row itself
                // seeks the audio.
                if (FeatureManager.dictionary()) {
                    SpannedString spannedText = new SpannedString(text);
                    ((HolderTargetText) holder).getTextView().setUnderlinedText(spannedText);
                } else
                    ((HolderTargetText) holder).getTextView().setText(text);
                ((HolderTargetText) holder).getTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                ((HolderTargetText) holder).getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ((HolderTargetText) holder).getTextView().setOnClickListener(v -> seekVoiceToText(text, v));

                // Only the row that changeFocus marked isPlaying gets the rounded highlight; every
                // other row clears it, since a recycled holder may carry an old background.
                if (textList[p - 2].isPlaying)
                    ((HolderTargetText) holder).getTextView().setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.highlight()));
                else
                    ((HolderTargetText) holder).getTextView().setBackground(null);

                // The holder builds its text view without attaching it, so the first bind adds it;
                // recycled holders already contain it and skip this.
                if (((HolderTargetText) holder).getParent().indexOfChild(((HolderTargetText) holder).getTextView()) == -1)
                    ((HolderTargetText) holder).getParent().addView(((HolderTargetText) holder).getTextView(), Param.consParam(0, -2,
                            0, 0, 0, 0,
                            -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(20)));
                break;
            case TYPE_TRANSLATION:

                ((HolderText) holder).getTextView().setText(textList[p - 2].text);
                ((HolderText) holder).getTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                ((HolderText) holder).getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - Theme.depricatedAf(4));

                if (((HolderText) holder).getParent().indexOfChild(((HolderText) holder).getTextView()) == -1)
                    ((HolderText) holder).getParent().addView(((HolderText) holder).getTextView(), Param.consParam(0, -2,
                            0, 0, 0, 0,
                            -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(70)));

                // Odd-index entries follow the translating flag that the header toggles; hidden
                // rows are GONE so they take no space.
                if (textList[p - 2].translating)
                    ((HolderText) holder).getTextView().setVisibility(View.VISIBLE);
                else
                    ((HolderText) holder).getTextView().setVisibility(View.GONE);
                break;
            case TYPE_BUTTON:
                // Each rebind replaces the next-season listener.
                if (((HolderButton) holder).getBtnNext() != null)
                    ((HolderButton) holder).getBtnNext().changeBtnListener(v -> onNextSeasonClick(v));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Each holder gets a fresh full-width, wrap-height ConstraintLayout that it fills in its
        // constructor.
        ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
        itemView.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An unknown type falls back to a button holder, as TYPE_BUTTON does.
        if (type == TYPE_HEADER)
            return new HolderHeader(itemView, bookModel, this);
        else if (TYPE_SEASON == type)
            return new HolderSeason(itemView);
        else if (TYPE_TARGET == type)
            return new HolderTargetText(itemView);
        else if (TYPE_TRANSLATION == type)
            return new HolderText(itemView);
        else if (TYPE_IMAGE == type)
            return new HolderImage(itemView);
        else if (TYPE_BUTTON == type)
            return new HolderButton(itemView, bookModel);
        else
            return new HolderButton(itemView, bookModel);
    }

    /**
     * Must run before the list is laid out, since getItemCount dereferences textList and the
     * header and button holders read the book model; no notify call is made here.
     */
    public void setData(StoryModel[] txtArray, BookModel model) {
        this.textList = txtArray;
        this.bookModel = model;
    }

    /**
     * Mirror of hideTranslate: restores the colored icon, stores true and marks every odd-index
     * entry as translating.
     */
    public void showTranslate(ImageView v) {
        v.setImageResource(R.drawable.ic_translate_book_en);
        v.setColorFilter(null);
        AppLoader.editor.putBoolean("showing book translator", true).apply();

        for (int i = 0; i < textList.length; i++)
            if (i % 2 != 0)
                textList[i].translating = true;
        notifyDataSetChanged();

    }

    /**
     * Header row holding the translation toggle icon and the book cover image.
     */
    public static class HolderHeader extends RecyclerView.ViewHolder {
        /**
         * Static, so all header holders share it; each new header reloads it from preferences,
         * defaulting to shown.
         */
        private static boolean showTranslating;
        private StoryAdapter adapter;
        private boolean clickable = true;
        /**
         * Built when the field is initialised, so the same listener instance is ready for the icon
         * in the constructor.
         */
        private View.OnClickListener onClickListener = v1 -> onTranslateClick(v1);

        public HolderHeader(@NonNull ConstraintLayout itemView, BookModel model, StoryAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            showTranslating = AppLoader.sharedPreferences.getBoolean("showing book translator", true);
            itemView.setBackgroundColor(Colors.secondBackground());
            ImageView imageView = new ImageView(itemView.getContext());
            imageView.setId(20);
            imageView.setOnClickListener(onClickListener);

            // The icon state is read from the same preference key that showTranslate and
            // hideTranslate write.
            if (AppLoader.sharedPreferences.getBoolean("showing book translator", true)) {
                imageView.setImageResource(R.drawable.ic_translate_book_en);
                imageView.setColorFilter(null);
            } else {
                imageView.setImageResource(R.drawable.ic_translate_book_dis);
                imageView.setColorFilter(Colors.btnTranslateDis());
            }


            itemView.addView(imageView, Param.consParam(-2, -2,
                    0, -1, 0, -1,
                    Dimen.depricatedM24, -1, Dimen.depricatedM24, -1));

            ImageView imgBackground = new ImageView(itemView.getContext());
            imgBackground.setId(21);
            imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            // Assumes the item context is a BaseActivity, which ImageLoader.load is given here.
            ImageLoader.load((BaseActivity) itemView.getContext(), model.icon).into(imgBackground).highPriority().placeHolder().start();
            itemView.addView(imgBackground, Param.consParam(Theme.depricatedAf(360), Theme.depricatedAf(480),
                    0, 0, 0, 0,
                    Dimen.depricatedM24, -1, -1, Dimen.depricatedM24));
        }

        private void unlockClick() {
            clickable = true;
        }

        /**
         * Flips the shared flag and hands off to the adapter, which updates this icon, the
         * preference and the rows; a per-holder lock ignores taps until DELAY_LOCK_CLICK has
         * passed.
         */
        private void onTranslateClick(View view) {
            if (!clickable) return;
            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClick, Dimen.DELAY_LOCK_CLICK);
            if (showTranslating) {
                showTranslating = false;
                adapter.hideTranslate((ImageView) view);
            } else {
                showTranslating = true;
                adapter.showTranslate((ImageView) view);
            }

        }
    }

    public static class HolderSeason extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtSeason;

        public HolderSeason(@NonNull ConstraintLayout itemView) {
            super(itemView);
            this.parent = itemView;
            parent.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));
            txtSeason = new TextView(parent.getContext());
            txtSeason.setTypeface(AppLoader.fontFamily500);
            txtSeason.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtSeason.setTextColor(Colors.cardTitle());
            txtSeason.setPadding(Dimen.depricatedM40, 0, Dimen.depricatedM40, 0);
            parent.addView(txtSeason, Param.consParam(0, -2,
                    0, 0, 0, 0,
                    Dimen.depricatedM24, -1, -1, Theme.depricatedAf(30)));

        }

        public TextView getTxtSeason() {
            return txtSeason;
        }
    }

    /**
     * Target-text row; its UnderlinedTextView is attached to the parent on the first bind, not
     * here.
     */
    public static class HolderTargetText extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private UnderlinedTextView textView;

        public HolderTargetText(@NonNull ConstraintLayout itemView) {
            super(itemView);
            this.parent = itemView;
            parent.setBackgroundColor(Colors.bottomSheetBackground());
            textView = new UnderlinedTextView(parent.getContext());
            textView.setLineSpacing(1, (float) 1.1);
            textView.setLineColor(Colors.yellow100());
            textView.setTextColor(Colors.skipAndSupportBtnText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setTypeface(AppLoader.fontFamily400);
            textView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            textView.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(10), Theme.depricatedAf(20), Theme.depricatedAf(10));
        }

        public ConstraintLayout getParent() {
            return parent;
        }

        public UnderlinedTextView getTextView() {
            return textView;
        }
    }

    /**
     * Translation row; as in the target row, its text view is added to the layout during binding.
     */
    public static class HolderText extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView textView;

        public HolderText(@NonNull ConstraintLayout itemView) {
            super(itemView);
            this.parent = itemView;
            parent.setBackgroundColor(Colors.bottomSheetBackground());
            textView = new TextView(parent.getContext());
            textView.setLineSpacing(1, (float) 1.1);
            textView.setTextColor(Colors.skipAndSupportBtnText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            textView.setTypeface(AppLoader.fontFamily400);
            textView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
            textView.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(10), Theme.depricatedAf(20), Theme.depricatedAf(10));
        }

        public ConstraintLayout getParent() {
            return parent;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * Image row; the image view is added hidden and made visible on bind.
     */
    public static class HolderImage extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private Context context;
        private ImageView imageView;

        public HolderImage(@NonNull ConstraintLayout itemView) {
            super(itemView);
            this.parent = itemView;
            this.context = itemView.getContext();
            this.parent.setBackgroundColor(Colors.bottomSheetBackground());
            imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setVisibility(View.GONE);

            parent.addView(imageView, Param.consParam(0, Theme.depricatedAf(500),
                    0, 0, 0, -1,
                    -1, Dimen.depricatedM40, Dimen.depricatedM40, -1));
        }

        public ImageView getImageView() {
            return imageView;
        }
    }

    /**
     * Closing row with the next-season button.
     */
    public static class HolderButton extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private ColoredButton btnNext;

        public HolderButton(@NonNull ConstraintLayout itemView, BookModel model) {
            super(itemView);
            this.parent = itemView;
            parent.setBackgroundColor(Colors.bottomSheetBackground());
            btnNext = new ColoredButton(parent.getContext());
            btnNext.setId(53);
            btnNext.setup(Texts.nextSeason(),
                    Colors.btnReferralText(),
                    Colors.btnReceivePrizeHover(),
                    Colors.yellow100(),
                    Dimen.depricatedFontSize18,
                    0,
                    false, null);
            // The button is laid out only while the current season differs from the season count;
            // otherwise it stays hidden and bottom padding keeps space at the end of the list.
            if (model.numberSeason != model.season)
                parent.addView(btnNext, Param.consParam(0, -2,
                        -1, 0,
                        0, 0,
                        -1, Dimen.depricatedM40, Dimen.depricatedM40, Theme.depricatedAf(350)));
            else {
                btnNext.setVisibility(View.GONE);
                parent.setPadding(0, 0, 0, Theme.depricatedAf(300));
            }
        }

        public ColoredButton getBtnNext() {
            return btnNext;
        }
    }
}
