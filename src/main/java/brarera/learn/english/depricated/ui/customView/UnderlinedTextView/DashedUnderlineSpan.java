package brarera.learn.english.depricated.ui.customView.UnderlinedTextView;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;

public class DashedUnderlineSpan extends ReplacementSpan {
    private int lineColor = Colors.yellow100();
    private final int hoverColor = Colors.hoverColor();
    private final String        text;
    private       boolean       isPressed;
    private       int           colorEndIndex;
    private       int           colorStartIndex;
    private       int           textColor;

    /**
     * initializes the dotted underline span
     * @param text: text which must be underlined
     */
    @SuppressLint ("Range")
    public DashedUnderlineSpan(String text) {
        this.text = text;

        /* the -1 mean that this span does not contain a changed colored part
        in the text that must be colored (a part that is yellow cursor like)
         see the getColor method of the ColorSpan class for more info       */
        this.colorStartIndex = -1;
        this.colorEndIndex   = -1;
    }

    /**
     * draws the dotted underline
     * @param canvas : the Canvas which this springs will be drawn with
     * @param text : the text being drawn
     * @param start : the text start offset for this run
     * @param end : the text end offset for this run
     * @param x : the x-coordinate of the left edge where the text should be placed
     * @param top : the top side of the line being drawn by default
     * @param y : the baseline of the text
     * @param bottom : the bottom side of the line being drawn by default
     * @param paint : the Paint used to style the text
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float            width = paint.measureText(text, start, end);
        // The underline gets its own Paint copy, so setting lineColor on it does not change the
        // text color.
        Paint            lineP = new Paint(paint);
        //------------------------------------------------------------------------------------------
        lineP.setStyle(Paint.Style.FILL);
        lineP.setColor(lineColor);

        float lineY = y + lineP.getTextSize() / 2;

        //if the @isPressed is true so draw its ash background color
        if (isPressed) {
            int textPaintColor = paint.getColor();
            paint.setColor(hoverColor);

            int hPadding = Theme.depricatedAf(8);
            // This is true when x is within hPadding of the clip's left edge. The padding is then
            // dropped on both sides, so the rounded background is not cut off.
            boolean isTooFarFromLeft = (Math.abs(x - canvas.getClipBounds().left) < hPadding);
            boolean isTooFarFromRight = (Math.abs((x + width) - canvas.getClipBounds().right) < hPadding);

            if (isTooFarFromLeft || isTooFarFromRight) hPadding = 0;
            canvas.drawRoundRect(x - hPadding, top, x + width + hPadding, lineY, Dimen.depricatedR8, Dimen.depricatedR8, paint);
            paint.setColor(textPaintColor);
        }

        /* the -1 mean that this span does not contain a changed colored part
        in the text that must be colored (a part that is yellow cursor like)
        see the getColor method of the ColorSpan class for more info       */
        if (colorStartIndex != -1 && colorEndIndex != -1) {
            /* means that this sub text contain a part that must be yellow cursor like
            and the corresponding text must be changed to special color */
            if (end >= this.colorStartIndex && start <= this.colorEndIndex) {

                /*now we know that this sub text contain a part that must be yellow cursor like
                the below code: 1- change the corresponding text to special color
                                2- draw the yellow text                               */

                float currentX  = x;
                // The colored range is clamped to this run. Example: run 4..10 with
                // colorStartIndex 6 and colorEndIndex 8 draws 4..6 in the original color, 6..8 in
                // textColor and 8..10 in the original color again.
                int specialStart = Math.max(start, colorStartIndex);
                int specialEnd = Math.min(end, colorEndIndex);
                int originalColor = paint.getColor();                                      /*Original color of the text*/

                /* draw the text before the special part if there is any*/
                if (start < specialStart) {
                    paint.setColor(originalColor);
                    // Each part starts at x plus the measured width of the parts before it.
                    // Together the three parts keep the run's total width equal to the width from
                    // getSize.
                    canvas.drawText(text, start, specialStart, currentX, y, paint);
                    currentX += paint.measureText(text, start, specialStart);
                }

                /* draw the special part of the text if there is any part that must be colored*/
                if (specialStart < specialEnd) {
                    paint.setColor(textColor);
                    canvas.drawText(text, specialStart, specialEnd, currentX, y, paint);
                    currentX += paint.measureText(text, specialStart, specialEnd);
                }

                /* draw the last part of the text if there is any*/
                if (specialEnd < end) {
                    paint.setColor(originalColor);
                    canvas.drawText(text, specialEnd, end, currentX, y, paint);
                }
            }
            /* we know that the sub text does not contain any part to become colored so draw it*/
            else canvas.drawText(text, start, end, x, y, paint);
        }
        /* we know that the sub text does not contain any part to become colored so draw it*/
        else canvas.drawText(text, start, end, x, y, paint);
        //------------------------------------------------------------------------------------------


        float           dashWidth    = Theme.depricatedAf(10);
        float           dashHeight   = Theme.depricatedAf(4);
        float           dashGap      = Theme.depricatedAf(6);
        float           startX       = x;
        float           endX         = x + width;
        float           startY       = lineY;
        float           endY         = startY + dashHeight;
        // A radius of half the height gives each dash fully rounded ends.
        float           radius       = dashHeight / 2; // Set the desired radius for rounded corners

        // Whole dashes are laid out dashWidth long, each followed by dashGap. Example with dash
        // 10, gap 6 and width 50: dashes start at 0, 16 and 32, and the loop stops at 48.
        while (startX < endX) {
            if (startX + dashWidth <= endX) {                                //It means We can draw dashWidth or more length
                canvas.drawRoundRect(startX, startY, startX + dashWidth, endY, radius, radius, lineP);
                startX = startX + dashWidth + dashGap;
            } else break;                                                    //It means We cannot draw dashWidth length
        }

        // This draws the shorter tail dash that follows the loop. In the example above it covers
        // 48..50, so the line ends exactly at endX.
        if (startX < endX)                                                   //It means There is a dash that its length is more than 0 but less than dashWidth
            canvas.drawRoundRect(startX, startY, (startX + (endX-startX)), endY, radius, radius, lineP);

    }

    /**
     * measures the size of the text span that is the text distance from x_start to x_end
     * @param paint : the Paint used to style the text
     * @param text : the text being drawn
     * @param start : the text start offset for this run
     * @param end : the text end offset for this run
     * @param fm : Font metrics information. Can be null
     * @return the size of the text span that is the text distance from x_start to x_end
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // This rounds up, so the reserved width is never smaller than the measured text. fm is
        // left untouched, which means the line height comes from the paint.
        return (int) Math.ceil(paint.measureText(text, start, end));
    }

    /** @return the text which is assigned to this span (must be underlined)*/
    public String getText() {
        return text;
    }

    public void handleTouch(View v, final boolean isTouched) {
        // This only stores the flag. The caller has to set the text again so that draw runs with
        // the new state.
        this.isPressed = isTouched;
    }

    /**
     * this method set the color span data of this dotted underline span
     * @param textColor : the color which the text must be replaced (a piece of the text that
     *                    must be yellow cursor like)
     * @param startIndex : the start index of a piece from the text that must be yellow cursor like
     * @param endIndex : the end index of a piece from the text that must be yellow cursor like
     */
    public void setColor(final int textColor, final int startIndex, final int endIndex) {
        // A reversed range is ignored and the previous color data is kept. An equal start and end
        // is accepted and colors nothing.
        if (startIndex > endIndex)
            return;

        this.textColor      = textColor;
        this.colorStartIndex = startIndex;
        this.colorEndIndex   = endIndex;
    }

    /**
     * this method sets the color of the underline of this dashed underline span
     * @param lineColor : the color of the underline of this dashed underline span
     */
    public void setLineColor(final int lineColor){
        this.lineColor = lineColor;
    }
}
