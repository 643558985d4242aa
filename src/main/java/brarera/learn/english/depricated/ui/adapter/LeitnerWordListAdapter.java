/*
 * Shows Leitner words as rows of word and translation in two equal columns, with every view built
 * in code. The adapter keeps its own copy of the list and reads queryFilter on each bind to color
 * matches through highlightTextWithHtml. A row click opens ViewLeitnerWordDialog: its edit
 * callback changes the shared WordModel and rebinds that row, and its delete callback tells the
 * OnWordDeleteListener and then drops the row. The isEnable flag closes on each accepted click and
 * reopens after a delay, so a quick double tap opens only one dialog.
 */
package brarera.learn.english.depricated.ui.adapter;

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

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.word.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord.OnItemActionListener;
import brarera.learn.english.depricated.ui.dialog.bottom.leitner.viewLeitnerWord.ViewLeitnerWordDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeitnerWordListAdapter extends RecyclerView.Adapter<LeitnerWordListAdapter.WordHolder> {

    private final BaseActivity activity;
    /**
     * The constructor and setNewWordList copy this list shallowly, so changes to the caller's list
     * don't show here, but dialog edits change WordModel objects the caller also holds.
     */
    private ArrayList<WordModel> leitnerWordModels;
    /**
     * Null or empty means plain text; it is read only at bind time, so a new value shows only on
     * rows bound after it is set.
     */
    private String queryFilter;
    private boolean enableEdit;
    private OnWordDeleteListener onWordDeleteListener;
    private boolean isEnable = true;

    public LeitnerWordListAdapter(BaseActivity activity, ArrayList<WordModel> leitnerWordModels) {
        this.activity = activity;
        this.leitnerWordModels = new ArrayList<>(leitnerWordModels);
        this.enableEdit = true;
    }

    /**
     * Returns this for chaining; the flag is read when a row is clicked, so it applies to dialogs
     * opened after the call.
     */
    public LeitnerWordListAdapter enableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        return this;
    }

    @Override
    public int getItemCount() {
        return leitnerWordModels.size();
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setBackground(Theme.createBorderRoundDrawable(Colors.otpBackground(), Colors.bottomSheetBackground(), Dimen.s8, Dimen.s8));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Only the top margin is given; the -1 anchors and other -1 margins stay unset, so rows
        // are spaced by that top margin alone.
        linearLayout.setLayoutParams(Param.consParam(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                -1, -1, -1, -1, Dimen.af(16), -1, -1, -1));

        return new WordHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {

        WordModel wordModelSelected = leitnerWordModels.get(position);

        holder.setWordAndTranslate(wordModelSelected.getWord(), wordModelSelected.getTranslation(), queryFilter);
        // Set again on every bind, so a recycled holder always opens the item it currently shows.
        holder.parent.setOnClickListener(v -> handleItemClick(wordModelSelected, holder, v));
    }

    /**
     * Both TextViews get width 0 and weight 0.5, so each takes half the row, and long text is cut
     * with an ellipsis at the end.
     */
    public static class WordHolder extends RecyclerView.ViewHolder {

        final TextView tvWord;
        final TextView tvTranslate;
        final LinearLayout parent;

        public WordHolder(LinearLayout itemView) {
            super(itemView);

            this.parent = itemView;

            tvWord = new TextView(parent.getContext());
            tvWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
            tvWord.setTypeface(AppLoader.fontFamily500);
            tvWord.setTextColor(Colors.homeLevel());
            tvWord.setPadding(Dimen.s24, Dimen.s16, Dimen.s4, Dimen.s16);
            tvWord.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tvWord.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(tvWord, Param.linearParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, 0, 0, 0, 0));

            tvTranslate = new TextView(parent.getContext());
            tvTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s18);
            tvTranslate.setTypeface(AppLoader.fontFamily500);
            tvTranslate.setTextColor(Colors.homeLevel());
            tvTranslate.setPadding(Dimen.s4, Dimen.s16, Dimen.s24, Dimen.s16);
            tvTranslate.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvTranslate.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(tvTranslate, Param.linearParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f, 0, 0, 0, 0));
        }

        public void setWordAndTranslate(String word, String translate, String query) {
            if (TextUtils.isEmpty(query)) {
                tvWord.setText(word);
                tvTranslate.setText(translate);
            } else {
                tvWord.setText(highlightTextWithHtml(word, query));
                tvTranslate.setText(highlightTextWithHtml(translate, query));
            }
        }
    }

    public void addWordToAdapter(WordModel word) {
        leitnerWordModels.add(word);
        notifyItemInserted(leitnerWordModels.size() - 1);
    }

    public void setNewWordList(ArrayList<WordModel> words) {
        this.leitnerWordModels = new ArrayList<>(words);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; rows already on screen keep their old highlighting until they
     * are rebound.
     */
    public void setQueryFilter(String queryFilter) {
        this.queryFilter = queryFilter;
    }

    public void setOnWordDeleteListener(OnWordDeleteListener onWordDeleteListener) {
        this.onWordDeleteListener = onWordDeleteListener;
    }

    // Colors every case-insensitive occurrence of the query inside the text.
    private static Spanned highlightTextWithHtml(String text, String query) {

        // setWordAndTranslate never passes an empty query, so this path serves other callers only;
        // here the text is parsed as HTML without encoding.
        if (query.isEmpty()) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }

        // Case-folded check with Locale.ROOT; with no match the text is only encoded, so
        // characters such as < or & show literally.
        if (text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT)) == -1) {
            return Html.fromHtml(TextUtils.htmlEncode(text), Html.FROM_HTML_MODE_LEGACY);
        }

        // Pattern.quote makes regex symbols in the query such as . or ( match literally, and (?i)
        // ignores case. Example: query "ap" on "Apple map" finds "Ap" at 0..2 and "ap" at 7..9,
        // giving two colored parts with "ple m" between them.
        String regex = "(?i)" + Pattern.quote(query);
        String colorCode = Colors.green100Code();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        StringBuilder result = new StringBuilder();
        int last = 0;

        // Each matched part keeps its own letter case, and all text is encoded before parsing.
        while (matcher.find()) {
            result.append(TextUtils.htmlEncode(text.substring(last, matcher.start())));
            result.append("<font color='").append(colorCode).append("'>")
                    .append(TextUtils.htmlEncode(matcher.group())).append("</font>");
            last = matcher.end();
        }
        // Appends what follows the last match; if the regex found nothing although the case-folded
        // check passed, since (?i) alone folds only ASCII letters, this encodes the whole text
        // uncolored.
        result.append(TextUtils.htmlEncode(text.substring(last)));

        return Html.fromHtml(result.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    private void handleItemClick(final WordModel wordModelSelected, final WordHolder wordHolder, View v) {

        if (!isEnable) {
            return;
        }

        // Ignore further clicks until the delay has passed.
        isEnable = false;
        // enableClicks runs 300 ms later on AppLoader.handler and reopens the gate even if
        // setEnabled(false) was called in between.
        AppLoader.handler.postDelayed(this::enableClicks, 300);

        ViewLeitnerWordDialog dialog = new ViewLeitnerWordDialog(wordModelSelected).enableEdit(enableEdit);

        dialog.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onEdit(String newWord, String newTranslate) {

                // Looked up when the callback fires, not at click time, because rows may have
                // moved or been recycled while the dialog was open; on NO_POSITION the model is
                // left unchanged.
                int position = wordHolder.getBindingAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                wordModelSelected.setWord(newWord);
                wordModelSelected.setTranslation(newTranslate);
                notifyItemChanged(position);
            }

            @Override
            public void onDelete() {

                if (onWordDeleteListener != null) {
                    // The listener hears of the delete before the position check, so it is told
                    // even when the row is not removed from this list.
                    onWordDeleteListener.onDelete(wordModelSelected, wordModelSelected.getLeitnerBoxNumber());
                }

                int position = wordHolder.getBindingAdapterPosition();

                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                leitnerWordModels.remove(position);
                notifyItemRemoved(position);
            }
        });

        dialog.show(activity.getFM(), null);
    }

    private void enableClicks() {
        this.isEnable = true;
    }

    public void setEnabled(boolean enabled) {
        this.isEnable = enabled;
    }
}
