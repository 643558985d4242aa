/*
 * Builds a vertical column of reading lines, each original line optionally followed by a
 * translation line that starts hidden, and toggles those translations with an animation while
 * keeping the reader's place. setup stores the styling and the word-click listener, clears the old
 * children, then passes either the model's single text and translation pair or each content map
 * entry to addLine. addLine makes an underlined, word-clickable view when a listener is set and a
 * plain TextView otherwise, and it records every translation view in translationViews.
 * setTranslationVisible finds the first original line showing in the enclosing NestedScrollView,
 * animates the recorded translation views, and then scrolls so that line returns to the offset it
 * had before. The styling fields are read by addLine, so setup assigns them before it adds any
 * line.
 */
package brarera.learn.english.depricated.ui.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.manager.LocaleManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.main.data.datasource.reading.remote.get.ReadingResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ViewCallbacks;

public class ReadingContentView extends LinearLayout {

    /**
     * Key of the original text in each content map; the translation for the same line is looked up
     * under the user's locale string instead.
     */
    private static final String ORIGINAL_KEY = "original";

    /**
     * Holds only translation views, in the order they were added. setTranslationVisible uses it to
     * skip them when it looks for an anchor line, and it passes them to the animator. setup clears
     * it together with the children so it never refers to removed views.
     */
    private final List<TextView> translationViews = new ArrayList<>();

    /**
     * Kept so a running reveal can be cancelled before a new toggle or a rebuild starts.
     */
    private ValueAnimator translationAnimator;
    private LineWordClickListener wordClickListener;
    private int textColor;
    private int textSize;
    private int translationTextSize;

    public interface LineWordClickListener {
        void onWordClick(String line, String word, int start, int end);
    }

    public ReadingContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Scrolls the given [NestedScrollView] so that [child] sits [paddingPx] pixels
     * below the top of the scroll viewport.
     */
    public static void scrollViewToChild(NestedScrollView scrollView, View child, int paddingPx) {
        // child must lie on a parent chain that reaches scrollView. For example, a child 500 px
        // down the scroll content with paddingPx 120 gives scrollTo(0, 380).
        int top = topInside(child, scrollView);
        scrollView.scrollTo(0, top - paddingPx);
    }

    private void addLine(String text, String translation) {
        // A null or empty original adds nothing, not even its translation, so a translation never
        // shows up without its line.
        if (TextUtils.isEmpty(text)) return;
        Spanned spanned = trimmedHtml(text);
        TextView textView;
        // The click callback receives the plain string of the trimmed line, so the start and end
        // offsets index into that trimmed text.
        if (wordClickListener != null && spanned.length() > 0) {
            UnderlinedTextView underlined = new UnderlinedTextView(getContext());
            underlined.setLineColor(Colors.yellow100());
            underlined.setUnderlinedText(spanned);
            String plain = spanned.toString();
            underlined.setWordOnClickListener((word, start, end) ->
                    wordClickListener.onWordClick(plain, word, start, end));
            underlined.setPadding(0, 0, 0, Theme.depricatedAf(4));
            textView = underlined;
        } else {
            textView = new TextView(getContext());
            textView.setText(spanned);
        }

        textView.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(AppLoader.fontFamily400);
        textView.setLineSpacing(Theme.depricatedAf(24), 1f);

        // Only lines after the first get a top margin. Translation views are children too and get
        // no margin, so a line that follows a translation still gets depricatedM16 above it.
        int lineSpacing = getChildCount() == 0 ? 0 : Dimen.depricatedM16;
        addView(textView, Param.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, lineSpacing, 0, 0, 0));

        if (!TextUtils.isEmpty(translation)) {
            TextView translationView = new TextView(getContext());
            translationView.setText(trimmedHtml(translation));
            translationView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            translationView.setTextColor(textColor);
            translationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, translationTextSize);
            translationView.setTypeface(AppLoader.fontFamily400);
            translationView.setLineSpacing(Dimen.depricatedM8, 1f);
            translationView.setPadding(0, Dimen.depricatedM4, 0, Dimen.depricatedM8);
            // Translations start hidden and only setTranslationVisible changes them.
            translationView.setVisibility(GONE);
            addView(translationView, Param.linearParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0));
            translationViews.add(translationView);
        }
    }

    /**
     * Finds the nearest [NestedScrollView] ancestor of this view.
     */
    private NestedScrollView findScrollParent() {
        ViewParent parent = getParent();
        // Returns null when no ancestor is a NestedScrollView, and setTranslationVisible then
        // skips the anchor search.
        while (parent != null && !(parent instanceof NestedScrollView)) {
            parent = parent.getParent();
        }
        return (NestedScrollView) parent;
    }

    /**
     * Computes the sum of [View.getTop] offsets from [child] up to [ancestor],
     * giving the position of that child inside the ancestor.
     */
    private static int topInside(View child, View ancestor) {
        int top = 0;
        View v = child;
        // ancestor must be on child's parent chain. The sum of each view's getTop gives the
        // child's y inside the ancestor's content, not on screen.
        while (v != ancestor) {
            top += v.getTop();
            v = (View) v.getParent();
        }
        return top;
    }


    private static Spanned trimmedHtml(String html) {
        // Html.fromHtml can leave newlines around block tags. Whitespace is cut from both ends, so
        // " Hi \n\n" becomes "Hi", and text made only of whitespace becomes empty.
        CharSequence seq = Html.fromHtml(html);
        int len = seq.length();
        int start = 0, end = len;
        while (start < len && Character.isWhitespace(seq.charAt(start))) start++;
        while (end > start && Character.isWhitespace(seq.charAt(end - 1))) end--;
        return (Spanned) seq.subSequence(start, end);
    }

    /**
     * Shows or hides the translation views using [TranslationRevealAnimator],
     * keeping the first visible original line at the same offset inside the
     * nearest [NestedScrollView].
     *
     * @param isVisible true to show translations, false to hide them
     */
    public void setTranslationVisible(boolean isVisible) {
        // Stops an earlier reveal so two animators do not drive the same views.
        if (translationAnimator != null) translationAnimator.cancel();

        NestedScrollView scrollParent = findScrollParent();
        View firstVisibleChild = null;
        int firstVisibleChildOffsetY = 0;
        if (scrollParent != null) {
            int scrollY = scrollParent.getScrollY();
            // The anchor is the first original line whose bottom edge is below scrollY. For
            // example, with scrollY 300, a line at top 250 and height 100 ends at 350, so it is
            // chosen with offset -50, meaning it is partly above the viewport.
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (translationViews.contains(c)) continue;
                int childTop = topInside(c, scrollParent);
                if (childTop + c.getHeight() > scrollY) {
                    firstVisibleChild = c;
                    firstVisibleChildOffsetY = childTop - scrollY;
                    break;
                }
            }
        }

        View[] viewsArray = translationViews.toArray(new View[0]);
        View anchor = firstVisibleChild;
        int anchorOffsetY = firstVisibleChildOffsetY;

        // The width passed is the content width without horizontal padding. With no scroll parent
        // or no visible line, the callback is null and no scroll correction happens. Otherwise the
        // callback scrolls the anchor back to its recorded offset.
        translationAnimator = TranslationRevealAnimator.start(
                viewsArray, viewsArray,
                getWidth() - getPaddingLeft() - getPaddingRight(),
                isVisible,
                anchor != null ?
                        () -> ViewCallbacks.schedule(this,
                                () -> scrollViewToChild(scrollParent, anchor, anchorOffsetY)) :
                        null
        );
    }

    /**
     * Populates the view with the lines of a reading.
     *
     * @param model               the reading containing text, translation, and content
     * @param textColor           the text color for all lines
     * @param textSize            the text size for original text
     * @param translationTextSize the text size for translation text
     * @param wordClickListener   callback for word tap interactions
     */
    public void setup(ReadingResponseModel model, int textColor, int textSize,
                      int translationTextSize, LineWordClickListener wordClickListener) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.translationTextSize = translationTextSize;
        this.wordClickListener = wordClickListener;

        // The running animation is cancelled and both the children and translationViews are
        // emptied before rebuilding, so the list matches the new children.
        if (translationAnimator != null) translationAnimator.cancel();
        removeAllViews();
        translationViews.clear();

        List<Map<String, String>> content = model.content();
        // With no content entries, the whole reading falls back to the model's single text and
        // textTranslation pair.
        if (content == null || content.isEmpty()) {
            addLine(model.text(), model.textTranslation());
        } else {
            // Entries that have no value under the user's locale get no translation line.
            String translationKey = LocaleManager.getUserLocaleModel().getLocale();
            for (Map<String, String> entry : content) {
                addLine(entry.get(ORIGINAL_KEY), entry.get(translationKey));
            }
        }
    }
}
