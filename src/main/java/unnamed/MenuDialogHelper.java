/*
 * Links a dialog that lists a submenu's items to that menu: a click performs the chosen item, a
 * released MENU or BACK key closes the menu and dialog, other keys are tried as shortcuts, and
 * dismissing the dialog tells the presenter the menu closed. menu, dialog and presenter must be
 * set before the dialog delivers events, as the click, key and dismiss handlers dereference them.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenterCallback {
    public SubMenuBuilder menu;
    public AlertDialog dialog;
    public MenuPresenter presenter;

    @Override
    public final boolean onOpenSubMenu(MenuBuilder subMenu) {
        return false;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean z) {
        // Dismisses when z is set or when the closed menu is this dialog's menu; any other menu
        // closing with z false leaves the dialog open.
        if (z || menu == this.menu) {
            AppCompatDialog alertDialog = dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuBuilder menu = this.menu;
        MenuPresenter adapter = presenter;
        // The adapter is created on the first click if absent, so which can be mapped from a list
        // position to an item.
        if (adapter.menuAdapter == null) {
            adapter.menuAdapter = new MenuAdapter(adapter);
        }

        menu.performItemAction(adapter.menuAdapter.getItem(which), null, 0);
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        MenuBuilder menu = this.menu;
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // A first, non-repeated press is only tracked; closing waits for the matching release,
            // and a press with no dispatcher state falls through to the shortcut lookup.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window window = this.dialog.getWindow();
                if (window != null) {
                    View decor = window.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null && ds.isTracking(event)) {
                            menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }
        return menu.performShortcut(keyCode, event, 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        presenter.onCloseMenu(menu, true);
    }

}
