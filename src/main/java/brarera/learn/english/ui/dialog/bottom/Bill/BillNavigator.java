/*
 * Callback through which BillUi reports a press of its pay button.
 */
package brarera.learn.english.ui.dialog.bottom.Bill;

import android.view.View;

public interface BillNavigator {
  void onPayBtnClicked(View button);
}
