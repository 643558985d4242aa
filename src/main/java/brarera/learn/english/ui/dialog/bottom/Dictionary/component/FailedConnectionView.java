/*
 * Shows a no-connection message with an icon and a reconnect button below it. A tap is passed to
 * the caller's listener only when NetworkManager.internetConnected is true. The clickable flag
 * blocks further taps until a reset, posted with a delay on AppLoader.handler, runs.
 */
package brarera.learn.english.ui.dialog.bottom.Dictionary.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

@SuppressLint("ViewConstructor")
public class FailedConnectionView extends ConstraintLayout {
    /**
     * Cleared on each accepted tap and set again only by the delayed resetClickLock.
     */
    private boolean clickable = true;

    public FailedConnectionView(Context context, View.OnClickListener listener) {
        super(context);
        // The button's constraints refer to this id, so the button is placed relative to the
        // message.
        int txtId = 10;

        TextView tv = new TextView(context);
        tv.setId(txtId);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // The title is shown in the big style, and two line breaks separate it from the solution
        // text.
        String msg = "<big><font color = 'Color.bottomSheetTitleCode'>" + Texts.noConnection() + "</font></big>" + "<br>" + "<br>" + Texts.noConnectionSolution();
        tv.setText(Html.fromHtml(msg));
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(AppLoader.fontFamily500);
        tv.setTextColor(Colors.bottomSheetDescription());
        tv.setCompoundDrawablesWithIntrinsicBounds(0, Drawables.icFailedConnection(), 0, 0);
        tv.setCompoundDrawablePadding(Theme.depricatedAf(35));
        addView(tv, Param.consParam(0, -2, 0, 0, 0, -1, -1, -1, -1, -1));
        View btn = BasicButtonModule.newInstance(context)
                .text(Texts.reconnect())
                .style(ButtonStyle.PRIMARY_TEXT)
                .onClickListener(view -> onRetryClick(listener, view))
                .build();
        // The button is sized by Dimen.depricatedM64 and placed with a Theme.depricatedAf(70)
        // offset.
        addView(btn, Param.consParam(0, Dimen.depricatedM64, -txtId, 0, 0, 0, Theme.depricatedAf(70), -1, -1, -1));
    }

    private void resetClickLock() {
        clickable = true;
    }

    /**
     * The lock is taken even while offline, so a tap with no connection does nothing and still
     * blocks retries for Dimen.DELAY_LOCK_CLICK.
     */
    private void onRetryClick(View.OnClickListener listener, View view) {
        // Ignore repeated taps until the lock delay has passed
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::resetClickLock, Dimen.DELAY_LOCK_CLICK);
            // The connection state is read at tap time, so the listener runs only if the flag is
            // already true at that moment.
            if (NetworkManager.internetConnected) listener.onClick(view);
        }
    }
}
