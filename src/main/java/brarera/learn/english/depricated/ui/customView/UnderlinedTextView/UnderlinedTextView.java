package brarera.learn.english.depricated.ui.customView.UnderlinedTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.UnderlinedTextView.ColorSpan.ColorSpanDataHolder;
import brarera.learn.english.depricated.utils.Utils;

import java.util.ArrayList;

import unnamed.DispatchTask;
import unnamed.TripleArgDispatchTask;

/**
 * Defines a text view that has dotted underlined words
 */
public class UnderlinedTextView extends AppCompatTextView {
    private       int           lineColor      = Colors.yellow100();
    private       boolean       isDotted       = false;
    private       boolean       isClickable    = true;
    private final BaseActivity  activity;
    private       WordClickListener   wordOnClickListener;
    private ArrayList<String> exceptions;

    /**
     * initializes the parameters of the underlined text view
     * @param context parameter
     */
    public UnderlinedTextView(Context context) {
        super(context);
        // The context must be a BaseActivity, otherwise this cast throws. The activity is kept for
        // Theme.vibrate.
        this.activity = (BaseActivity) context;
        // A movement method is set so the text view receives touch events on its spans.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * releases the pressed state of the touched underline
     * @param view : the text view which is underlined
     * @param span : the released span
     * @param sp   : the underlined spannable string which is shown again
     */
    public static void releaseSpan(UnderlinedTextView view, DashedUnderlineSpan span, SpannableString sp) {
        view.restoreSpan(span, sp);
    }

    /**
     * this method make the underlined text view clickable again.
     * @param view : the text view which its click is suspended
     */
    public static void unlockClicks(UnderlinedTextView view) {
        view.enableClicking();
    }

    /**
     * user see that the background around the touched word changes and then goes back
     * the clicking of this text view is suspended and then after a specific time
     * the clicks will become valid again
     * @param sp   : the spannable text which is underlined
     * @param span : the touched underlined span
     */
    private void click(SpannableString sp, DashedUnderlineSpan span, int start, int end) {
        //If the click is valid
        if (isClickable) {
            //Suspends the click option: the following lines calls the @enableClicking method after 500 milli second
            isClickable = false;
            // isClickable is cleared before posting, so further ACTION_UP events are ignored until
            // it is set true again.
            AppLoader.handler.postDelayed(new DispatchTask(this, 16),500);

            span.handleTouch(this, true);            //Make the background around the text become the hover color
            Theme.vibrate(activity);
            // The listener receives an inclusive end index. A span covering 4..9 is reported as 4
            // and 8.
            if(wordOnClickListener!=null)
                this.wordOnClickListener.onWordClick(span.getText(),start,end-1);
            //Finally:
            //After 100 milli seconds releases the touched span
            setText(sp);
            postDelayed(new TripleArgDispatchTask(this, span, sp, 9),100);
        }
    }

    /**
     * enables the click of the text view again
     */
    private void enableClicking() {
        isClickable = true;                                                   //Enables click
    }

    /**
     * releases the pressed state of the touched underline and shows the text again
     * @param span : the dotted underlined span which is being touched
     * @param sp : the spannable string which is underlined
     */
    private void restoreSpan(DashedUnderlineSpan span, SpannableString sp) {
        span.handleTouch(this, false);
        setText(sp);
    }

    /**
     * underlines the spanned value
     * @param sp the spanned value
     */
    private void underline(Spanned sp, Integer textColor, Integer startIndex, Integer endIndex) {
        /*
        Split into words by whitespace. Words that are empty after removing punctuations/digits,
        words that mix digits and non digits and words in the exceptions list are not underlined.
        Every other word gets a dashed underline span
        */
        ColorSpanDataHolder        cade;
        String[]                   words;
        int                        wordStartIndex, wordEndIndex;
        DashedUnderlineSpan        span;

        // Color data is read from the original spanned text, not from sp2, so the underline spans
        // added below never affect it.
        cade    = new ColorSpanDataHolder(sp);                                      /*color span data extractor*/
        // This flag is only ever set to true, so touches stay handled by the span logic from this
        // point on.
        isDotted = true;                                                            /*We have underlined text*/
        // sp2 starts with the spans of sp and gains one dashed span per underlined word.
        SpannableString sp2 = new SpannableString(sp);                              /*Get the text which must be underlined*/
        // Leading whitespace makes the first element an empty string. It falls into the first
        // branch and advances nothing, because wordStartIndex has already skipped that whitespace.
        words   = sp.toString().split("\\s+");                                      /*Split each word in the text: splits it by whitespace(" ") and then gets each word*/
        /* Skip the whitespace at the beginning */
        for (wordStartIndex = 0; wordStartIndex < sp.length() && Character.toString(sp.toString().charAt(wordStartIndex)).matches("\\s+"); wordStartIndex++) ; /*increase the startIndex until reaches a nonspace character index*/

        // wordStartIndex walks through sp in step with the words. Every branch must move past the
        // word and the whitespace after it, or later spans land on the wrong offsets.
        for (String word : words) {
            String cleanedWord = Utils.removePunctuationsAndDigits(word.replaceAll(" ",""));   /*Ignore all of the words that are formed with the digits + punctuations*/
            String cleanedWord2 = word.replaceAll(" ","");

            // The pattern is checked after punctuation is removed. "10x20", "2x" and "x2" are
            // skipped, but "3rd" is not matched because it has two non-digits.
            if (cleanedWord.isEmpty() || cleanedWord2.replaceAll("\\p{Punct}", "").matches("^(\\d+\\D\\d+|\\d+\\D|\\D\\d+)$")) {                                      /*Ignore the words of the form "Number NonNumber Number", "Number NonNumber" or "NonNumber Number"*/
                wordEndIndex = wordStartIndex + word.length();
                while (wordEndIndex < sp.length() && Character.toString(sp.toString().charAt(wordEndIndex)).matches("\\s+"))
                    wordEndIndex++;
                wordStartIndex = wordEndIndex;
            } else if (exceptions != null && exceptions.contains(word)) {                                                    /*IF the word is found in the exception list: don't underline it*/
                wordEndIndex = wordStartIndex + word.length();                                                               /*Gets the end index of that word*/
                while (wordEndIndex < sp.length() && Character.toString(sp.toString().charAt(wordEndIndex)).matches("\\s+"))   /*Ignore the white space after that word*/
                    wordEndIndex++;

                wordStartIndex = wordEndIndex;
            } else {                                                                      /*The current word is valid and must be underlined*/
                wordEndIndex = wordStartIndex + word.length();                            /*Gets the end index of that word*/
                span = new DashedUnderlineSpan(word);
                span.setLineColor(this.lineColor);                                                     /*set the spannable line color*/

                /*1-Set the data which must be colored of the underlined word*/
                //check if the word that is being underlined contains some data for changing its color like a piece of it must be yellow cursor like
                if (endIndex != null && startIndex != null && textColor != null) {
                    span.setColor(textColor, startIndex, endIndex);
                } else {
                    //check if the word that is being underlined contains some data for changing its color like a piece of it must be yellow cursor like
                    Integer color = cade.getColor(wordStartIndex, wordEndIndex - 1);                /*return null if does not exist any span data in that indices*/
                    if (color != null) {
                        span.setColor(color, wordStartIndex, wordEndIndex);
                    }
                }

                // Exclusive bounds keep text inserted at either edge of the word out of the span.
                sp2.setSpan(span, wordStartIndex, wordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                while(sp.toString().length() > wordEndIndex && Character.toString(sp.toString().charAt(wordEndIndex)).matches("\\s+"))  /*Ignore the white space after that word*/
                    wordEndIndex++;

                wordStartIndex = wordEndIndex;
            }
        }

        setText(sp2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * controls the touch events happen in this class
     * @param event the touch event
     * @return true if the event is consumed
     */
    @SuppressLint ("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //IF text is underlined: means that we have hyperlink type links (we can click on them)
        if (isDotted) {
            int        x = (int) event.getX();
            int        y = (int) event.getY();
            // Converts the touch point from view coordinates to layout coordinates by removing
            // padding and adding the scroll offset.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();
            x += getScrollX();
            y += getScrollY();

            Layout                   layout = getLayout();                      /*Find the touched value in the spannable string*/
            int    line = layout.getLineForVertical(y);
            int    touchOffset = layout.getOffsetForHorizontal(line, x);
            // This relies on getText returning a SpannableString, as set by underline.
            SpannableString sp     = ((SpannableString) this.getText());
            int             length = sp.length();

            //Get all of the span part that is being clicked
            DashedUnderlineSpan[] spans = sp.getSpans(0, length, DashedUnderlineSpan.class);

            //For each span: (the following loop is just for getting the current span from the range of span parts)
            for (DashedUnderlineSpan span : spans) {
                //Gets the span start and end indices
                int start = sp.getSpanStart(span);
                int end   = sp.getSpanEnd(span);

                //IF this span is being touched
                if (touchOffset >= start && touchOffset <= end) {
                    //get touch event: start
                    if (event.getAction() == MotionEvent.ACTION_UP)                   /*Detect when we released the sensor*/
                    {
                        click(sp, span, start, end);
                        return true;
                    }
                    //get touch event: end
                }
            }
        } else {
            return super.onTouchEvent(event);
        }

        // Once the text is underlined, every event is consumed here and none reaches
        // super.onTouchEvent.
        return true;
    }

    /**
     * this method set the exceptions list to the exceptionList ( a list of words that must not be underlined)
     * @param exceptionList
     */
    public void setExceptions(ArrayList<String> exceptionList) {
        this.exceptions = exceptionList;
    }

    /**
     * set the lineColor field the same as the inputLineColor
     * @param inputLineColor
     */
    public void setLineColor(int inputLineColor){
        this.lineColor=inputLineColor;
    }

    public void setUnderlinedText(Spanned sp){
        underline(sp,null,null,null);
    }


    /**
     * sets the listener which is called when an underlined word is clicked
     * @param wo  an object of WordClickListener class
     */
    public void setWordOnClickListener(WordClickListener wo) {
        this.wordOnClickListener = wo;


    }

    /**
     * this method underlines the spanned value
     * @param sp the spanned value
     */
    public void setUnderlinedText(Spanned sp,Integer textColor, Integer startIndex, Integer endIndex){
        underline(sp,textColor,startIndex,endIndex);
    }
}
