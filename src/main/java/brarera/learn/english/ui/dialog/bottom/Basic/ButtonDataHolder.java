/*
 * Holds one button's text, style and click listener, as queued by GeneralDialog.button and read
 * field by field by GeneralUi when it builds the button row.
 */
package brarera.learn.english.ui.dialog.bottom.Basic;

import android.view.View;

import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

final class ButtonDataHolder
{
    String text;
    ButtonStyle style;
    View.OnClickListener listener;

    public ButtonDataHolder(String text,
                            ButtonStyle style,
                            View.OnClickListener listener)
    {
        this.text = text;
        this.listener = listener;
        this.style = style;
    }

}
