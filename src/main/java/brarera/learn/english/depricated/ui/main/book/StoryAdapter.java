/*
 * Shows one season of a bilingual story as a scrolling list: a header row, a season title row, one
 * row per story entry and a closing row with a next-season button. Entries come from a StoryModel
 * array passed in through setData. Entries whose text ends in "jpg" are shown as images; the rest
 * alternate between target-language text at even indexes and its translation at odd indexes. The
 * adapter and its holders share per-entry flags on the models: isPlaying drives the highlight of
 * the entry being read aloud, and translating decides whether a translation row is revealed.
 * Header clicks toggle all translations, store the choice in shared preferences and rebind only
 * translation rows with a payload so those rows can animate. Word taps on target text pause the
 * story audio and open a dictionary dialog for the word and its sentence; audio resumes when the
 * dialog closes.
 */
package brarera.learn.english.depricated.ui.main.book;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ValueAnimator;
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
import androidx.recyclerview.widget.m;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.model.book.BookModel;
import brarera.learn.english.depricated.model.book.StoryModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.TranslationRevealAnimator;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.depricated.ui.dialog.bottom.BookSettingDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.depricated.utils.Utils;

import java.util.List;

/**
 * Adapter position p maps to textList[p - 2] for 2 <= p <= textList.length + 1. Position 0 is the
 * header, 1 is the season title and textList.length + 2 is the button, so a list of 6 entries
 * yields 9 rows.
 */
public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type constants are returned by getItemViewType and matched in onCreateViewHolder
     * and onBindViewHolder, so all three must stay in step.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SEASON = 1;
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_TARGET = 3;
    private static final int TYPE_TRANSLATION = 4;
    private static final int TYPE_BUTTON = 5;
    /**
     * Sentinel payload. List.contains uses Object.equals, which for a plain Object is identity, so
     * only this instance triggers the partial translation bind.
     */
    private static final Object PAYLOAD_TRANSLATION = new Object();
    /**
     * Debounce flag for taps on target text. goVoiceToIndex clears it with a delayed handler post.
     */
    private boolean clickable = true;
    private StoryFragment storyFragment;
    private StoryModel[] textList;
    private BookModel bookModel;

    /**
     * Adapter position, not entry index, of the highlighted entry. It starts at 2, the first
     * entry, and showNextSeason resets it there.
     */
    private int currentPayed = 2;
    private RecyclerView recyclerView;

    /**
     * Text size in pixels for target rows, read once from preferences, with the midpoint of the
     * settings dialog range as the default. Translation rows use this size minus
     * Theme.depricatedAf(4).
     */
    private float textSize = AppLoader.sharedPreferences.getFloat("showing book size", (float) (BookSettingDialog.MAX + BookSettingDialog.MIN) / 2);

    public StoryAdapter(StoryFragment storyFragment, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.storyFragment = storyFragment;
    }

    /**
     * Takes a pair index: each target/translation pair occupies two entries, so index 3 becomes
     * entry 6 and adapter position 8. Before starting the smooth scroll, it nudges the list by a
     * fixed offset whose sign depends on whether the new position lies before the current one. It
     * then moves the isPlaying flag from the old entry to the new one and rebinds both rows so
     * their highlight backgrounds update.
     */
    public void changeFocus(int index, m smoothScroller, LinearLayoutManager linearLayoutManager) {
        index *= 2;
        // After doubling, this is the same as index >= textList.length. For a 10-entry list, pair
        // 5 becomes 10 and is rejected.
        if (index + 2 >= textList.length + 2) return;
        smoothScroller.setTargetPosition(index + 2);
        if (currentPayed > index + 2) recyclerView.smoothScrollBy(0, Theme.depricatedAf(100));
        else recyclerView.smoothScrollBy(0, -Theme.depricatedAf(100));
        linearLayoutManager.startSmoothScroll(smoothScroller);
        // currentPayed - 2 turns the stored adapter position back into an entry index.
        // currentPayed is updated only after both old and new rows have been notified.
        textList[currentPayed - 2].isPlaying = false;
        textList[index].isPlaying = true;
        notifyItemChanged(index + 2);
        notifyItemChanged(currentPayed);
        currentPayed = index + 2;
    }

    /**
     * Every row is rebound because the target and translation text sizes are both applied in
     * onBindViewHolder.
     */
    public void changeTextSize(float newTextSize) {
        this.textSize = newTextSize;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The three extra rows are the header, the season title and the button. setData must
        // supply textList before the adapter is asked for its count.
        return textList.length + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_SEASON;
        } else if (position <= textList.length + 1) {
            int pos = position - 2;
            if (textList[pos].text.endsWith("jpg")) return TYPE_IMAGE;
            else if (pos % 2 == 0) {
                Log.i("Elvan", "getItemViewType: TYPE_TARGET | " + pos);
                return TYPE_TARGET;
            } else {
                Log.i("Elvan", "getItemViewType: TYPE_TRANSLATION | " + pos);
                return TYPE_TRANSLATION;
            }
        }
        return TYPE_BUTTON;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                break;
            case TYPE_SEASON:
                HolderSeason holderSeason = (HolderSeason) holder;
                holderSeason.getTxtSeason().setText(Texts.season2() + " " + Utils.convertNumberToTextWithTh(bookModel.season));
                break;
            case TYPE_IMAGE:
                HolderImage holderImage = (HolderImage) holder;
                String text = textList[position - 2].text;
                ImageLoader.load(storyFragment.baseActivity, text).into(holderImage.getImageView()).highPriority().placeHolder().start();
                // The holder creates the image view as GONE, so it becomes visible only once a
                // bind supplies its source.
                holderImage.getImageView().setVisibility(View.VISIBLE);
                break;
            case TYPE_TARGET:
                HolderTargetText holderTargetText = (HolderTargetText) holder;
                String targetText = textList[position - 2].text;
                // position here is the adapter position. runShowDictionary subtracts 2 from it to
                // reach the entry and uses position - 1 for the paired translation that follows.
                holderTargetText.getTextView().setWordOnClickListener((word, startIndex, endIndex) -> runShowDictionary(position, holderTargetText, word, startIndex, endIndex));
                // With the dictionary feature on, the text goes through setUnderlinedText so its
                // words can be tapped; otherwise it is set as plain text.
                if (FeatureManager.dictionary()) holderTargetText.getTextView().setUnderlinedText(new SpannedString(targetText));
                else holderTargetText.getTextView().setText(targetText);
                holderTargetText.getTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                holderTargetText.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holderTargetText.getTextView().setOnClickListener(v -> goVoiceToIndex(targetText, v));
                // A recycled holder may carry a previous highlight, so the background is cleared
                // explicitly when the entry is not playing.
                if (textList[position - 2].isPlaying)
                    holderTargetText.getTextView().setBackground(Theme.createRoundDrawable(Dimen.depricatedR8, Dimen.depricatedR8, Colors.highlight()));
                else holderTargetText.getTextView().setBackground(null);
                // The holder constructor does not attach the text view. The first bind adds it,
                // and later binds of a recycled holder find it already present, so it is added
                // only once.
                if (holderTargetText.getParent().indexOfChild(holderTargetText.getTextView()) == -1) {
                    holderTargetText.getParent().addView(holderTargetText.getTextView(), Param.consParam(0, WRAP_CONTENT, 0, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(20)));
                }
                break;
            case TYPE_TRANSLATION:
                HolderText holderText = (HolderText) holder;
                String translationText = textList[position - 2].text;
                holderText.getTextView().setText(translationText);
                holderText.getTextView().setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
                // Translation text is drawn slightly smaller than target text.
                holderText.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - Theme.depricatedAf(4));
                if (holderText.getParent().indexOfChild(holderText.getTextView()) == -1) {
                    holderText.getParent().addView(holderText.getTextView(), Param.consParam(0, WRAP_CONTENT, 0, 0, 0, 0, -1, Dimen.depricatedM24, Dimen.depricatedM24, Theme.depricatedAf(70), 0f, -1f));
                }
                boolean isShow = textList[position - 2].translating;
                // Full binds apply visibility without animation, because the row may be new or
                // recycled and has no earlier state to animate from.
                HolderText.applyTranslationVisible(holderText, isShow, false);
                break;
            case TYPE_BUTTON:
                HolderButton holderButton = (HolderButton) holder;
                // getBtnNext returns the button made in the constructor even when that button is
                // hidden and was never added to the layout.
                if (holderButton.getBtnNext() != null) {
                    holderButton.getBtnNext().changeBtnListener(v -> showNextSeason());
                }
                break;
        }
    }

    /**
     * Partial bind for translation toggles. When the payload is present on a translation row, only
     * its visibility changes, and it animates only if the row is attached to the window. Any other
     * case falls back to super, which calls the two-argument onBindViewHolder for a full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        if (payloads.contains(PAYLOAD_TRANSLATION)
                && holder instanceof HolderText) {
            HolderText holderText = (HolderText) holder;
            boolean isShow = textList[position - 2].translating;
            HolderText.applyTranslationVisible(
                    holderText,
                    isShow,
                    holderText.itemView.isAttachedToWindow()
            );
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * index is the adapter position of the tapped target row. The sentence around the word is
     * found in the entry text with its HTML removed, and the word's indexes are then recomputed
     * within that sentence. If no sentence is found, an index comes back as -1, or the sentence
     * equals the whole entry, then the whole entry becomes the sentence with the original indexes.
     * In that case the following entry, the paired translation, is also passed to the dialog.
     */
    private void runShowDictionary(int index, HolderTargetText holderTargetText, String word, int startIndex, int endIndex) {
        // Audio stays paused while the dialog is open; the dismiss action set below resumes it.
        storyFragment.pauseAudio();
        String sentence = Utils.findSentenceOfWord(startIndex, endIndex, Html.fromHtml(textList[index - 2].text).toString());
        int[] indexes = new int[]{startIndex, endIndex};
        if (sentence != null)
            indexes = Utils.findWordIndexInSentence(startIndex, endIndex, textList[index - 2].text);
        DictionaryDialog dictionaryDialog;
        if (sentence == null || indexes[0] == -1 || indexes[1] == -1 || sentence.equals(textList[index - 2].text)) {
            sentence = textList[index - 2].text;
            indexes[0] = startIndex;
            indexes[1] = endIndex;
            Utils.trimEdgePunctuationIndexes(indexes, sentence);
            // indexes[1] is inclusive, hence the + 1. trimEdgePunctuationIndexes adjusts the array
            // in place before the word is cut out, so for indexes {4, 8} the word is characters 4
            // through 8.
            word = sentence.substring(indexes[0], indexes[1] + 1);
            dictionaryDialog = new DictionaryDialog(sentence, textList[index - 1].text, word, indexes[0], indexes[1]);
        } else {
            Utils.trimEdgePunctuationIndexes(indexes, sentence);
            word = sentence.substring(indexes[0], indexes[1] + 1);
            dictionaryDialog = new DictionaryDialog(sentence, word, indexes[0], indexes[1]);
        }
        dictionaryDialog.setDismissAction(() -> storyFragment.playAudio());
        // The text view's context is cast to BaseActivity to reach its fragment manager, so this
        // path requires the list to live inside a BaseActivity.
        dictionaryDialog.show(((BaseActivity) holderTargetText.getTextView().getContext()).getFM(), null);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own ConstraintLayout root of full width and content height. Its
        // children are added by the holder constructor or on first bind.
        ConstraintLayout baseLayout = new ConstraintLayout(parent.getContext());
        baseLayout.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT));
        if (viewType == TYPE_HEADER) return new HolderHeader(baseLayout, bookModel, this);
        else if (TYPE_SEASON == viewType) return new HolderSeason(baseLayout);
        else if (TYPE_TARGET == viewType) return new HolderTargetText(baseLayout);
        else if (TYPE_TRANSLATION == viewType) return new HolderText(baseLayout);
        else if (TYPE_IMAGE == viewType) return new HolderImage(baseLayout);
        else if (TYPE_BUTTON == viewType) return new HolderButton(baseLayout, bookModel);
        // Any unrecognised view type also yields a button row.
        return new HolderButton(baseLayout, bookModel);
    }

    /**
     * Replaces the data without notifying the list, so the caller must trigger a refresh if the
     * adapter is already attached. The array is kept by reference, so flag changes made here are
     * seen by anyone else holding it.
     */
    public void setData(StoryModel[] textList, BookModel bookModel) {
        this.textList = textList;
        this.bookModel = bookModel;
    }

    /**
     * Header row holding the book cover and the translation toggle icon.
     */
    public static class HolderHeader extends RecyclerView.ViewHolder {
        /**
         * Static, so every header instance shares this toggle state, and each new header resets it
         * from preferences.
         */
        private static boolean showTranslating;
        private StoryAdapter storyAdapter;
        private boolean clickable = true;

        public HolderHeader(ConstraintLayout baseLayout, BookModel bookModel, StoryAdapter storyAdapter) {
            super(baseLayout);
            this.storyAdapter = storyAdapter;
            showTranslating = AppLoader.sharedPreferences.getBoolean("showing book translator", true);
            int margin = Dimen.depricatedM24;
            baseLayout.setBackgroundColor(Colors.secondBackground());
            ImageView imgTranslate = new ImageView(baseLayout.getContext());
            imgTranslate.setId(20);
            imgTranslate.setOnClickListener(onClickListener);
            // The icon reflects the stored preference at construction; the adapter's showTranslate
            // and hideTranslate change it afterwards.
            if (AppLoader.sharedPreferences.getBoolean("showing book translator", true)) {
                imgTranslate.setImageResource(R.drawable.ic_translate_book_en);
                imgTranslate.setColorFilter(null);
            } else {
                imgTranslate.setImageResource(R.drawable.ic_translate_book_dis);
                imgTranslate.setColorFilter(Colors.btnTranslateDis());
            }
            baseLayout.addView(imgTranslate, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, -1, 0, -1, margin, -1, margin, -1));

            ImageView imgHeader = new ImageView(baseLayout.getContext());
            imgHeader.setId(21);
            imgHeader.setScaleType(ImageView.ScaleType.FIT_XY);
            // The layout's context is cast to BaseActivity for the image loader.
            ImageLoader.load((BaseActivity) baseLayout.getContext(), bookModel.icon).into(imgHeader).highPriority().placeHolder().start();
            baseLayout.addView(imgHeader, Param.consParam(Theme.depricatedAf(360), Theme.depricatedAf(480), 0, 0, 0, 0, margin, -1, -1, margin));
        }

        private View.OnClickListener onClickListener = v -> runToggleTranslation(v);

        private void runResetClickable() {
            clickable = true;
        }

        /**
         * Clicks that arrive within Dimen.DELAY_LOCK_CLICK of the last accepted one are ignored.
         * An accepted click flips showTranslating and hands the icon, preference and row updates
         * to the adapter.
         */
        private void runToggleTranslation(View v) {
            if (clickable) {
                clickable = false;
                AppLoader.handler.postDelayed(() -> runResetClickable(), Dimen.DELAY_LOCK_CLICK);
            } else return;

            if (showTranslating) {
                showTranslating = false;
                storyAdapter.hideTranslate((ImageView) v);
            } else {
                showTranslating = true;
                storyAdapter.showTranslate((ImageView) v);
            }
        }

    }

    public static class HolderSeason extends RecyclerView.ViewHolder {
        private TextView txtSeason;
        private ConstraintLayout parent;

        public HolderSeason(ConstraintLayout baseLayout) {
            super(baseLayout);
            parent = baseLayout;
            baseLayout.setBackground(Theme.createRoundDrawable(Dimen.depricatedR32, 0, Colors.bottomSheetBackground()));

            txtSeason = new TextView(baseLayout.getContext());
            txtSeason.setTypeface(AppLoader.fontFamily500);
            txtSeason.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtSeason.setTextColor(Colors.cardTitle());
            int padding = Dimen.depricatedM40;
            txtSeason.setPadding(padding, 0, padding, 0);
            parent.addView(txtSeason, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, 0, Dimen.depricatedM24, -1, -1, Theme.depricatedAf(30)));
        }

        public TextView getTxtSeason() {
            return txtSeason;
        }
    }

    public static class HolderTargetText extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private UnderlinedTextView textView;

        /**
         * The text view is styled here, but the adapter attaches it to the layout during the first
         * bind.
         */
        public HolderTargetText(ConstraintLayout baseLayout) {
            super(baseLayout);
            parent = baseLayout;
            baseLayout.setBackgroundColor(Colors.bottomSheetBackground());
            textView = new UnderlinedTextView(baseLayout.getContext());
            textView.setLineSpacing(1, 1.1f);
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

    public static class HolderText extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView textView;
        private ValueAnimator animator;

        /**
         * As with the target holder, the text view is styled here and attached to the layout on
         * first bind.
         */
        public HolderText(ConstraintLayout baseLayout) {
            super(baseLayout);
            parent = baseLayout;
            baseLayout.setBackgroundColor(Colors.bottomSheetBackground());
            textView = new TextView(baseLayout.getContext());
            textView.setLineSpacing(1f, 1.1f);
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

        /**
         * Static entry point shared by the adapter's full and partial binds.
         */
        public static void applyTranslationVisible(
                HolderText holder,
                boolean visible,
                boolean animate
        ) {
            holder.setTranslationVisible(visible, animate);
        }

        /**
         * Any running animation is cancelled first, so a quick second toggle starts from the
         * current state instead of competing with the old animator. The animated path reads the
         * container's current width, and the partial bind asks for animation only on rows attached
         * to the window. The other path sets the final state at once.
         */
        private void setTranslationVisible(boolean visible, boolean animate) {

            if (animator != null) {
                animator.cancel();
            }

            View container = parent;
            View target = textView;

            if (animate) {
                animator = TranslationRevealAnimator.start(
                        new View[]{container},
                        new View[]{target},
                        container.getWidth(),
                        visible,
                        null
                );
            } else {
                TranslationRevealAnimator.applyFinal(
                        container,
                        target,
                        visible
                );
            }
        }

    }

    public static class HolderImage extends RecyclerView.ViewHolder {
        private Context context;
        private ConstraintLayout parent;
        private ImageView imageView;

        public HolderImage(ConstraintLayout baseLayout) {
            super(baseLayout);
            context = baseLayout.getContext();
            parent = baseLayout;
            baseLayout.setBackgroundColor(Colors.bottomSheetBackground());
            imageView = new ImageView(baseLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setVisibility(View.GONE);
            int padding = Dimen.depricatedM40;
            parent.addView(imageView, Param.consParam(0, Theme.depricatedAf(500), 0, 0, 0, -1, -1, padding, padding, -1));
        }

        public ImageView getImageView() {
            return imageView;
        }

    }

    public static class HolderButton extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private ColoredButton btnNext;

        public HolderButton(ConstraintLayout baseLayout, BookModel bookModel) {
            super(baseLayout);
            parent = baseLayout;
            baseLayout.setBackgroundColor(Colors.bottomSheetBackground());
            btnNext = new ColoredButton(baseLayout.getContext());
            btnNext.setId(53);
            btnNext.setup(Texts.nextSeason(), Colors.btnReferralText(), Colors.btnReceivePrizeHover(), Colors.yellow100(), Dimen.depricatedFontSize18, 0, false, null);
            // The button is added only while the book's current season differs from numberSeason.
            // Otherwise it is hidden and never added, and bottom padding takes its place.
            if (bookModel.numberSeason != bookModel.season) {
                int margin = Dimen.depricatedM40;
                parent.addView(btnNext, Param.consParam(0, WRAP_CONTENT, -1, 0, 0, 0, -1, margin, margin, Theme.depricatedAf(350)));
            } else {
                btnNext.setVisibility(View.GONE);
                baseLayout.setPadding(0, 0, 0, Theme.depricatedAf(300));
            }
        }

        public ColoredButton getBtnNext() {
            return btnNext;
        }
    }

    /**
     * Marks every odd entry as showing its translation, then updates the icon and stores the
     * choice. Only translation rows are rebound, with the payload, so they can animate. An odd
     * image entry also gets the flag, but its row is not a HolderText, so the payload bind falls
     * through to a full rebind.
     */
    public void showTranslate(ImageView imgTranslate) {
        imgTranslate.setImageResource(R.drawable.ic_translate_book_en);
        imgTranslate.setColorFilter(null);
        AppLoader.editor.putBoolean("showing book translator", true).apply();
        for (int pos = 0; pos < textList.length; pos++) {
            StoryModel model = textList[pos];
            if (pos % 2 != 0) {
                model.translating = true;
            }
        }
        notifyTranslationsChanged();
    }

    /**
     * Mirror of showTranslate: clears the flag on odd entries and stores false.
     */
    public void hideTranslate(ImageView imgTranslation) {
        imgTranslation.setImageResource(R.drawable.ic_translate_book_dis);
        imgTranslation.setColorFilter(Colors.btnTranslateDis());
        AppLoader.editor.putBoolean("showing book translator", false).apply();
        for (int pos = 0; pos < textList.length; pos++) {
            StoryModel model = textList[pos];
            if (pos % 2 != 0) {
                model.translating = false;
            }
        }
        notifyTranslationsChanged();
    }

    // Translation rows are the odd list entries, shifted by the header and season rows.
    private void notifyTranslationsChanged() {
        // For 6 entries this notifies adapter positions 3, 5 and 7, which are the rows of entries
        // 1, 3 and 5.
        for (int pos = 1; pos < textList.length; pos += 2) {
            notifyItemChanged(pos + 2, PAYLOAD_TRANSLATION);
        }
    }

    private void resetClickable() {
        clickable = true;
    }

    /**
     * Tapping a target row asks the fragment to play audio from that entry, using the same
     * debounce as the header toggle. The entry index comes from a linear search for the first
     * entry whose text equals the tapped text, so when two entries share the same text the first
     * one wins. The search relies on targetText being present in textList, since it was captured
     * from there at bind time. The resulting index counts every entry, translations and images
     * included.
     */
    private void goVoiceToIndex(String targetText, View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(() -> resetClickable(), Dimen.DELAY_LOCK_CLICK);
        } else return;
        int index = 0;
        for (int i = 0; !textList[i].text.equals(targetText); i++) {
            index++;
        }
        storyFragment.goVoiceToIndex(index);
    }

    /**
     * Highlight tracking restarts at the first entry before the fragment moves on to the next
     * season.
     */
    private void showNextSeason() {
        currentPayed = 2;
        storyFragment.showNextSeason();
    }

}
