/*
 * Screen that asks the server for the user's payments and shows them as a list under a toolbar, or
 * shows an empty-state picture and message. On view creation it shows only a progress bar and
 * sends a "payments" request through EmitManager with the onPayments listener. On success it posts
 * to AppLoader.handler, removes the progress bar, builds the toolbar and RecyclerView, then
 * attaches a PaymentAdapter or the empty state. The onStopCalled flag, set in onStop and cleared
 * in onStart and on view creation, makes both listener callbacks do nothing while the fragment is
 * stopped.
 */
package brarera.learn.english.depricated.ui.payments;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.blackToolbarBackground;
import static brarera.learn.english.staticField.Colors.coloredToolbarText;
import static brarera.learn.english.staticField.Colors.completeCardTxt;
import static brarera.learn.english.staticField.Colors.secondBackground;
import static brarera.learn.english.staticField.Colors.toolbarBackHover;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize18;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Drawables.empty_state_payment;
import static brarera.learn.english.staticField.Texts.emptyPayments;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.depricatedAf;
import static brarera.learn.english.depricated.ui.common.Theme.setUpStatusBar;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.payment.gateway.model.PaymentModel;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;

import io.socket.client.Socket;

import org.json.JSONArray;

public class PaymentsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HamyarProgressBar progressBar;
    /**
     * Set in onStop and cleared in onStart and when the view is created again, so a response that
     * arrives while the fragment is stopped is dropped.
     */
    private boolean onStopCalled = false;

    public PaymentsFragment() {
        backgroundColor = secondBackground();
        // Retaining the instance keeps this fragment object, and its onStopCalled flag, across
        // configuration changes.
        setRetainInstance(true);
    }

    /**
     * Receives the reply to the "payments" request sent from onViewFragmentCreate.
     */
    private RequestListener onPayments = new RequestListener() {
        @Override
        public void onSuccess(Socket activeSocket, Object... args) {
            // The view work is posted through AppLoader.handler, and the flag is checked inside
            // the posted task, so a stop that happens between the callback and the task still
            // cancels the update.
            AppLoader.handler.post(() -> {
                if (!onStopCalled) {
                    parent.removeView(progressBar);
                    setUpViews();
                    // Expects args[0] to be a JSONArray. Only a null result from jsonConverter
                    // leads to the empty state; a non-null array, even of length zero, gets an
                    // adapter with no rows.
                    PaymentModel[] paymentModels = PaymentModel.jsonConverter((JSONArray) args[0]);
                    if (paymentModels != null) {
                        recyclerView.setAdapter(new PaymentAdapter(paymentModels));
                    } else {
                        setUpEmptyState();
                    }
                }
            });
        }

        @Override
        public void onFailure() {
            // Unlike onSuccess, this runs directly on the calling thread; it closes the screen and
            // shows a connection error toast.
            if (onStopCalled) return;
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }
    };


    /**
     * Adds the picture and message on top of the empty RecyclerView that setUpViews has already
     * added. The text is anchored to the picture's id, 21.
     */
    private void setUpEmptyState() {
        ImageView imageView = new ImageView(baseActivity);
        imageView.setImageResource(empty_state_payment());
        imageView.setId(21);
        parent.addView(imageView, consParam(depricatedAf(350), depricatedAf(345), 0, 0, 0, 0));


        TextView txtEmptyState = new TextView(baseActivity);
        txtEmptyState.setText(emptyPayments());
        txtEmptyState.setTextSize(COMPLEX_UNIT_PX, depricatedFontSize18);
        txtEmptyState.setTypeface(fontFamily500);
        txtEmptyState.setTextColor(completeCardTxt());
        parent.addView(txtEmptyState, consParam(-2, -2, -imageView.getId(), imageView.getId(), imageView.getId(), -1, depricatedM24, -1, -1, -1));
    }

    /**
     * Replaces the loading layout with the real screen: it switches the status bar to the toolbar
     * color, adds a toolbar with id 40, and adds a RecyclerView placed below that toolbar.
     */
    private void setUpViews() {
        setUpStatusBar(baseActivity, blackToolbarBackground(), true);
        parent.setBackgroundColor(secondBackground());

        Toolbar toolbar = new Toolbar(baseActivity, Texts.pays(), coloredToolbarText(), blackToolbarBackground(), toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, consParam(0, -2, 0, 0, 0, -1));

        recyclerView = new RecyclerView(baseActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        parent.addView(recyclerView, consParam(0, 0, -toolbar.getId(), 0, 0, 0, depricatedM16, depricatedM24, depricatedM24, depricatedM24));

    }


    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);

    }


    @Override
    public void onStart() {
        super.onStart();
        onStopCalled = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopCalled = true;
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The first layout shows only the progress bar on the plain background. setUpViews later
        // changes the status bar once data arrives.
        setUpStatusBar(baseActivity, secondBackground(), !Theme.isLight);
        parent.setBackgroundColor(backgroundColor);

        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, consParam(-2, -2, 0, 0, 0, 0));

        // The flag is reset before the request is sent, so a reply to this request is not dropped
        // because of a stop left over from an earlier view.
        onStopCalled = false;
        EmitManager.getInstance(baseActivity).emit("payments", 0, onPayments);

        return parent;
    }


}
