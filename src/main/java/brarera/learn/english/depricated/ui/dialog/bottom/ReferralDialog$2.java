/*
 * Handles the server's reply to the referral request sent from ReferralDialog and updates that
 * dialog's views through its static accessors. onSuccess hands the work to AppLoader.handler, and
 * both outcomes first swap the progress bar back to the submit button. The first reply argument
 * picks a status. Three error statuses give the input a pink border and show a pink message. "ok"
 * locks the input and button, shows a passed icon and stores the code under "inviter Code", so the
 * dialog opens locked the next time.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getDialogActivity;
import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getErrorText;
import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getParentLayout;
import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getProgressBar;
import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getReferralInput;
import static brarera.learn.english.depricated.ui.dialog.bottom.ReferralDialog.getSubmitButton;

import android.view.View;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Theme;

import io.socket.client.Socket;

class ReferralDialog$2 implements RequestListener {final ReferralDialog dialog;

            /**
             * Created once per dialog, as that dialog's onReferral field, so every reply updates
             * the views of the dialog that sent the request.
             */
            public ReferralDialog$2(ReferralDialog dialog) {
            this.dialog = dialog;
            }

            @Override
            public void onSuccess(Socket socket, Object... args) {
                // The socket callback can arrive on another thread, so all view changes are posted
                // to AppLoader.handler instead of being made here.
                AppLoader.handler.post(() -> handleSuccess(args));
            }

            private void handleSuccess(Object[] args) {
                // This undoes the swap made in onButtonClick while the request was pending, so the
                // button is usable again whatever status comes back.
                getProgressBar(dialog).setVisibility(View.INVISIBLE);
                getSubmitButton(dialog).setVisibility(View.VISIBLE);

                // If args is empty this throws ArrayIndexOutOfBoundsException, and a null first
                // element throws NullPointerException. A status matching no case only restores the
                // button.
                switch (args[0].toString()) {
                    case "selfIdentifier":
                        getReferralInput(dialog).setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
                        getErrorText(dialog).setVisibility(View.VISIBLE);
                        getErrorText(dialog).setText(Texts.wrongIdentifierSelf());
                        getErrorText(dialog).setTextColor(Colors.pink30());
                        break;
                    case "wrongIdentifier":
                        getReferralInput(dialog).setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
                        getErrorText(dialog).setVisibility(View.VISIBLE);
                        getErrorText(dialog).setText(Texts.wrongIdentifierCode());
                        getErrorText(dialog).setTextColor(Colors.pink30());
                        break;
                    case "ok":
                        getErrorText(dialog).setVisibility(View.VISIBLE);
                        getErrorText(dialog).setText(Texts.interIdentifierCodeSave());
                        getErrorText(dialog).setTextColor(Colors.green100());
                        // The button is cleared through both disable() and setEnabled(false), the
                        // same pair the text watcher uses, so its look and its enabled state stay
                        // in step.
                        getReferralInput(dialog).setEnabled(false);
                        getSubmitButton(dialog).disable();
                        getSubmitButton(dialog).setEnabled(false);
                        getReferralInput(dialog).setCompoundDrawablesRelativeWithIntrinsicBounds(
                                Theme.resizeDrawable(getDialogActivity(dialog), Drawables.imgPassed(), Theme.depricatedAf(70), Theme.depricatedAf(70)), null, null, null);
                        // The saved text is exactly what the user typed. onCreateView reads this
                        // key, and any non-empty value reopens the dialog in this locked state.
                        AppLoader.editor.putString("inviter Code", getReferralInput(dialog).getText().toString()).apply();
                        break;
                    case "alreadyAgent":
                        getReferralInput(dialog).setBackground(Theme.createBorderRoundDrawable(Colors.pink30(), Colors.firstBackground(), Dimen.depricatedR8));
                        getErrorText(dialog).setVisibility(View.VISIBLE);
                        getErrorText(dialog).setText(Texts.wrongLastIdentifier());
                        getErrorText(dialog).setTextColor(Colors.pink30());
                        break;
                }
            }

            @Override
            public void onFailure() {
                // This runs directly without posting to the handler. It leaves the input border
                // and error text unchanged and only reports a connection error.
                getProgressBar(dialog).setVisibility(View.INVISIBLE);
                getSubmitButton(dialog).setVisibility(View.VISIBLE);
                Theme.hideKeyboard(getDialogActivity(dialog), getReferralInput(dialog));
                getDialogActivity(dialog).showToast(Texts.errorConnection(), getParentLayout(dialog));
            }
        }
