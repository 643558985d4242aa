/*
 * Hosts the receipt screen. A static flag records whether the screen is up: it is set at the start
 * of onCreate and cleared in onDestroy. onCreate creates a ReceiptLogic, which builds the view and
 * starts the payment check, and uses its view as content. From API 35 the window is drawn edge to
 * edge and applyInsets pads the content; older versions rely on fitsSystemWindows.
 */
package brarera.learn.english.ui.receipt;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import brarera.learn.english.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Theme;

public class ReceiptActivity extends BaseActivity {

    public static boolean isReceiptActivityUp = false;

    private ReceiptLogic logic;

    // Pads the content below the status bar and above the keyboard, or the navigation bar when no keyboard is shown.
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets){
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        // AppLoader.bottomPadding always gets the navigation-bar inset, even when the keyboard
        // inset replaces it locally: with a 48 px bar and an 800 px keyboard, the field holds 48
        // and the view gets 800.
        int bottomPadding = AppLoader.bottomPadding = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        bottomPadding = imeBottom > 0 ? imeBottom : bottomPadding;
        v.setPadding(0, statusBars.top, 0, bottomPadding);

        return insets;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The fragment is told after the superclass has handled back, so it sees the state that
        // super left.
        if(getCurrentFragment() != null)
            getCurrentFragment().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isReceiptActivityUp = true;
        super.onCreate(savedInstanceState);
        logic = new ReceiptLogic(this);
        View contentView = logic.getParenView();
        setContentView(contentView);

        // setContentView has already run; only the inset setup is skipped when the logic produced
        // no view.
        if(contentView == null){
            return;
        }
        if(AppLoader.mySDK >= Build.VERSION_CODES.VANILLA_ICE_CREAM){
            WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
            contentView.setFitsSystemWindows(false);
            ViewCompat.setOnApplyWindowInsetsListener(contentView, ReceiptActivity::applyInsets);
        }else{
            contentView.setFitsSystemWindows(true);
        }

    }

    @Override
    public void onDestroy() {
        // Lets the logic destroy its view before the reference is dropped.
        if(logic != null)
            logic.freeMemory();
        logic = null;
        isReceiptActivityUp = false;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar color is restored after any screen that changed
        // it.
        Theme.setUpStatusBar(this, Colors.blackToolbarBackground(), true);
    }

}
