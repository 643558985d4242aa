/*
 * Shows a centred no-connection message with an icon, and below it a reconnect button. Taps on the
 * button pass through a timed lock that drops further taps until it is released. The caller's
 * listener runs only when NetworkManager reports a connection; otherwise the tap just starts the
 * lock.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.Dictionary.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;

@SuppressLint("ViewConstructor")
public class FailedConnectionView extends ConstraintLayout {
    /**
     * Click lock shared by the button's listener and the delayed task that releases it.
     */
    private boolean clickable = true;

    public FailedConnectionView(Context context, View.OnClickListener onConnectClicked) {
        super(context);

        TextView tvInfoNoConnection = new TextView(context);
        tvInfoNoConnection.setId(10);
        tvInfoNoConnection.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
        // The title is wrapped in big and font tags and separated from the solution text by two
        // line breaks.
        tvInfoNoConnection.setText(Html.fromHtml("<big><font color = 'Color.bottomSheetTitleCode'>" + Texts.noConnection() + "</font></big><br><br>" +
                Texts.noConnectionSolution()));
        tvInfoNoConnection.setGravity(Gravity.CENTER);
        tvInfoNoConnection.setTypeface(AppLoader.fontFamily500);
        tvInfoNoConnection.setTextColor(Colors.bottomSheetDescription());
        tvInfoNoConnection.setCompoundDrawablesWithIntrinsicBounds(
                0, Drawables.icFailedConnection(), 0, 0);
        tvInfoNoConnection.setCompoundDrawablePadding(Theme.depricatedAf(35));
        // Uses the parent id for three of the constraint arguments, so the message is centred
        // across the layout.
        ConstraintLayout.LayoutParams lParam = Param.consParam(0, LayoutParams.WRAP_CONTENT,
                LayoutParams.PARENT_ID, LayoutParams.PARENT_ID, LayoutParams.PARENT_ID, -1, -1, -1, -1, -1);
        addView(tvInfoNoConnection, lParam);

        View btnReconnect = BasicButtonModule.newInstance(context)
                .text(Texts.reconnect())
                .style(ButtonStyle.PRIMARY_TEXT)
                .onClickListener(view -> {
                    // Ignore repeated taps until the click lock delay has passed
                    if (clickable) {
                        // Set before the delayed release is posted, so a second tap within
                        // Dimen.DELAY_LOCK_CLICK is ignored even when the caller is not called.
                        clickable = false;
                        AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
                        // When offline, the tap still starts the lock, but onConnectClicked is not
                        // called.
                        if (NetworkManager.internetConnected) {
                            onConnectClicked.onClick(view);
                        }
                    }
                }).build();
        // Places the button below the message by passing the message's id, negated, to
        // Param.consParam.
        lParam = Param.consParam(0, Dimen.depricatedM64, -tvInfoNoConnection.getId(),
                0, 0, 0, Theme.depricatedAf(70), -1, -1, -1);
        addView(btnReconnect, lParam);
    }
}
