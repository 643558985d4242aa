/*
 * Shows Leitner words as rows of word and translation, with case-insensitive matches of an
 * optional query highlighted in green. The adapter keeps its own copy of the list it receives.
 * Tapping a row opens ViewLeitnerWordDialog, whose edit and delete callbacks change the models and
 * the list in place and notify the RecyclerView. Taps are debounced with a stored runnable on the
 * shared handler, which setEnabled cancels. setQueryFilter only stores the query, so rows change
 * only when they are next bound.
 */
package brarera.learn.english.ui.adapter;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord.OnItemActionListener;
import brarera.learn.english.ui.dialog.bottom.leitner.viewLeitnerWord.ViewLeitnerWordDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for displaying the list of Leitner words in a RecyclerView.
 */
public class LeitnerWordListAdapter extends RecyclerView.Adapter<LeitnerWordListAdapter.WordHolder> {

    private final BaseActivity activity;
    private boolean isEnable = true;
    /**
     * The same runnable instance is posted and removed, which lets removeCallbacks in setEnabled
     * find the pending one.
     */
    private final Runnable reenableRunnable = this::reenableClick;
    /**
     * Only the list is copied; the WordModel objects are shared with the caller, so onEdit changes
     * the caller's models too.
     */
    private ArrayList<WordModel> leitnerWordModels;
    /**
     * Read when a dialog is opened, so changing it affects only dialogs opened afterwards.
     */
    private boolean enableEdit;
    /**
     * A null or empty query shows plain text; anything else is highlighted.
     */
    private String queryFilter;
    private OnWordDeleteListener onWordDeleteListener;

    public LeitnerWordListAdapter(BaseActivity activity, ArrayList<WordModel> leitnerWordModels) {
        this.activity = activity;
        this.leitnerWordModels = new ArrayList<>(leitnerWordModels);
        this.enableEdit = true;
    }

    /**
     * Handles item click events in the RecyclerView.
     */
    private void onItemClicked(WordModel leitnerWordModel, WordHolder wordHolder, View view) {
        // Debounce: after a click, further clicks are ignored for 300 ms so a double tap opens one
        // dialog. setEnabled cancels a pending reenableClick, so the flag it sets is kept.
        if (!isEnable) return;

        isEnable = false;
        AppLoader.handler.postDelayed(reenableRunnable, 300);

        ViewLeitnerWordDialog viewLeitnerWordDialog = new ViewLeitnerWordDialog(leitnerWordModel).enableEdit(enableEdit);
        viewLeitnerWordDialog.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onEdit(String newWord, String newTranslate) {
                // The position is looked up when the callback fires, because rows may have moved
                // while the dialog was open. NO_POSITION means the holder is unbound, and the
                // model is left unedited.
                int bindingAdapterPosition = wordHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return;

                leitnerWordModel.setWord(newWord);
                leitnerWordModel.setTranslation(newTranslate);
                notifyItemChanged(bindingAdapterPosition);
            }

            @Override
            public void onDelete() {
                // The delete listener is told before the position check, so it hears of the delete
                // even when the row is no longer bound.
                if (onWordDeleteListener != null) {
                    onWordDeleteListener.onDelete(leitnerWordModel, leitnerWordModel.getLeitnerBoxNumber());
                }

                int bindingAdapterPosition = wordHolder.getBindingAdapterPosition();
                if (bindingAdapterPosition == RecyclerView.NO_POSITION) return;

                // Removal is by current position; for example, deleting the third visible row
                // removes index 2.
                leitnerWordModels.remove(bindingAdapterPosition);
                notifyItemRemoved(bindingAdapterPosition);
            }
        });
        viewLeitnerWordDialog.show(activity.getFM(), null);
    }

    /**
     * Reenables clicking on items after a delay.
     */
    private void reenableClick() {
        isEnable = true;
    }

    /**
     * Adds a new word to the adapter and notifies the changes.
     */
    public void addWordToAdapter(WordModel leitnerWordModel) {
        leitnerWordModels.add(leitnerWordModel);
        // After adding to a list of 5, the new item sits at index 5, which is the position
        // notified.
        notifyItemInserted(leitnerWordModels.size() - 1);
    }

    /**
     * Enables or disables editing.
     */
    public LeitnerWordListAdapter enableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        return this;
    }

    @Override
    public int getItemCount() {
        return leitnerWordModels.size();
    }

    public void setEnabled(boolean enabled) {
        // Cancelling the pending re-enable keeps an earlier tap's timer from overriding the value
        // set here.
        AppLoader.handler.removeCallbacks(reenableRunnable);
        isEnable = enabled;
    }

    /**
     * Sets a new list of words and notifies the changes.
     */
    public void setNewWordList(ArrayList<WordModel> list) {
        leitnerWordModels = new ArrayList<>(list);
        // The whole list is replaced, so a full refresh is used instead of per-item notifications.
        notifyDataSetChanged();
    }

    public void setOnWordDeleteListener(OnWordDeleteListener callback) {
        this.onWordDeleteListener = callback;
    }

    /**
     * Sets the filter query for highlighting.
     */
    public void setQueryFilter(String query) {
        this.queryFilter = query;
    }

    @Override
    public void onBindViewHolder(WordHolder wordHolder, int position) {
        WordModel leitnerWordModel = leitnerWordModels.get(position);
        wordHolder.setWordAndTranslate(leitnerWordModel.getWord(), leitnerWordModel.getTranslation(), queryFilter);
        // A new lambda is created on each bind, so a recycled holder opens the word bound now, not
        // an earlier one.
        wordHolder.parent.setOnClickListener(v -> onItemClicked(leitnerWordModel, wordHolder, v));
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup container, int viewType) {
        LinearLayout linearLayout = new LinearLayout(container.getContext());
        int backgroundColor = Colors.otpBackground();
        linearLayout.setBackground(Theme.createBorderRoundDrawable(backgroundColor, Colors.bottomSheetBackground(), Dimen.s8, Dimen.s8));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, -1, -1, Dimen.af(16), -1, -1, -1));
        return new WordHolder(linearLayout);
    }

    /**
     * Highlights the query in the text.
     */
    private static Spanned highlightTextWithHtml(String originalText, String query) {
        // Callers pass a non-empty query. Unmatched text is encoded like matched text, so both
        // rows show the text literally. The match check ignores case using Locale.ROOT.
        if (query.isEmpty()) return Html.fromHtml(originalText, Html.FROM_HTML_MODE_LEGACY);
        if (originalText.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT)) == -1) return Html.fromHtml(TextUtils.htmlEncode(originalText), Html.FROM_HTML_MODE_LEGACY);

        // Pattern.quote makes regex metacharacters in the query literal. For example, "a.b"
        // matches "a.b" and "A.B" but not "axb". Each match keeps its own letter case, and all
        // text is encoded before parsing.
        Matcher matcher = Pattern.compile("(?i)" + Pattern.quote(query)).matcher(originalText);
        StringBuilder styledText = new StringBuilder();
        int last = 0;
        // For "Cat & cat" and query "cat", this yields a green Cat, then the encoded " &amp; ",
        // then a green cat.
        while (matcher.find()) {
            styledText.append(TextUtils.htmlEncode(originalText.substring(last, matcher.start())))
                    .append("<font color='").append(Colors.green100Code()).append("'>")
                    .append(TextUtils.htmlEncode(matcher.group())).append("</font>");
            last = matcher.end();
        }
        // Appends the text after the last match, encoded like the rest.
        styledText.append(TextUtils.htmlEncode(originalText.substring(last)));
        return Html.fromHtml(styledText.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    public static class WordHolder extends RecyclerView.ViewHolder {
        final LinearLayout parent;
        final TextView tvTranslate, tvWord;

        public WordHolder(LinearLayout itemView) {
            super(itemView);
            parent = itemView;

            tvWord = new TextView(itemView.getContext());
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
            tvWord.setTypeface(AppLoader.fontFamily500);
            tvWord.setTextColor(Colors.homeLevel());
            tvWord.setPadding(Dimen.s24, Dimen.s16, Dimen.s4, Dimen.s16);
            tvWord.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvWord.setEllipsize(android.text.TextUtils.TruncateAt.END);
            // Both TextViews have zero width and weight 0.5, so word and translation split the row
            // in half.
            itemView.addView(tvWord, Param.linearParam(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, 0, 0, 0, 0));

            tvTranslate = new TextView(itemView.getContext());
            tvTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvTranslate.setTypeface(AppLoader.fontFamily500);
            tvTranslate.setTextColor(Colors.homeLevel());
            tvTranslate.setPadding(Dimen.s4, Dimen.s16, Dimen.s24, Dimen.s16);
            tvTranslate.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            tvTranslate.setEllipsize(android.text.TextUtils.TruncateAt.END);
            itemView.addView(tvTranslate, Param.linearParam(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f, 0, 0, 0, 0));
        }

        public void setWordAndTranslate(String word, String translate, String query) {
            // TextUtils.isEmpty treats null and "" alike, so highlightTextWithHtml always receives
            // a non-empty query.
            if (TextUtils.isEmpty(query)) {
                tvWord.setText(word);
                tvTranslate.setText(translate);
            } else {
                tvWord.setText(highlightTextWithHtml(word, query));
                tvTranslate.setText(highlightTextWithHtml(translate, query));
            }
        }
    }
}
