/*
 * Shows the user's payment history. When its view is created it shows a progress bar and emits a
 * "payments" request, with onPayments as the listener. On success the work is posted to
 * AppLoader.handler: the progress bar is replaced by a toolbar and a list, and the first reply
 * argument is parsed into PaymentModel records, or an empty-state message is shown when parsing
 * yields null. On failure the fragment pops itself and shows a connection error. The onStopCalled
 * flag is set in onStop and cleared in onStart and onViewFragmentCreate, and both callbacks return
 * early while it is set.
 */
package brarera.learn.english.ui.payments;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.payment.gateway.model.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;

import io.socket.client.Socket;

import org.json.JSONArray;

public class PaymentsFragment extends BaseFragment {

    private boolean onStopCalled = false;
    private HamyarProgressBar progressBar;
    private RecyclerView recyclerView;

    public PaymentsFragment() {
        backgroundColor = Colors.secondBackground();
        // With setRetainInstance(true), the fragment instance and its fields are kept across
        // configuration changes instead of being recreated.
        setRetainInstance(true);
    }

    /**
     * onFailure acts immediately, while onSuccess hands its work to AppLoader.handler, where the
     * flag is checked again before any view is touched.
     */
    private RequestListener onPayments = new RequestListener() {
        @Override
        public void onFailure() {
            if (onStopCalled) return;
            baseActivity.popFragment(true);
            baseActivity.showToast(Texts.errorConnection());
        }

        @Override
        public void onSuccess(Socket socket, Object... args) {
            AppLoader.handler.post(() -> {
                // A reply that arrives while stopped is dropped. The flag is cleared when the
                // screen starts again, or its view is created again and the request sent anew.
                if (onStopCalled) return;
                // The progress bar is removed before setUpViews adds the toolbar and the list to
                // the same parent.
                parent.removeView(progressBar);
                setUpViews();
                // The reply's first argument is cast to JSONArray. setUpViews has already created
                // recyclerView, so the adapter can be set here; when the result is null the list
                // stays empty and the empty state is drawn on top of it.
                PaymentModel[] paymentModels = PaymentModel.jsonConverter((JSONArray) args[0]);
                if (paymentModels != null) {
                    recyclerView.setAdapter(new PaymentAdapter(paymentModels));
                } else setUpEmptyState();
            });
        }
    };

    private void setUpEmptyState() {
        ImageView imgEmpty = new ImageView(baseActivity);
        imgEmpty.setImageResource(Drawables.empty_state_payment());
        // The id is set before the text is added, because the text's layout params are built from
        // imgEmpty.getId().
        imgEmpty.setId(21);
        parent.addView(imgEmpty, Param.consParam(Theme.depricatedAf(350), Theme.depricatedAf(345), 0, 0, 0, 0));

        TextView txtEmpty = new TextView(baseActivity);
        txtEmpty.setText(Texts.emptyPayments());
        txtEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
        txtEmpty.setTypeface(AppLoader.fontFamily500);
        txtEmpty.setTextColor(Colors.completeCardTxt());
        parent.addView(txtEmpty, Param.consParam(-2, -2, -imgEmpty.getId(), imgEmpty.getId(), imgEmpty.getId(), -1, Dimen.depricatedM24, -1, -1, -1));
    }

    private void setUpViews() {
        // Once data arrives, the status bar switches to the toolbar's background colour, replacing
        // the loading-time colour set in onViewFragmentCreate.
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);
        parent.setBackgroundColor(Colors.secondBackground());

        Toolbar toolbar = new Toolbar(baseActivity, Texts.pays(), Colors.coloredToolbarText(), Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        // The list's top constraint refers to this id, so it has to be set before the RecyclerView
        // is added.
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0, -1));

        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        parent.addView(recyclerView, Param.consParam(0, 0, -toolbar.getId(), 0, 0, 0, Dimen.depricatedM16, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24));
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
        Theme.setUpStatusBar(baseActivity, Colors.secondBackground(),!Theme.isLight);
        parent.setBackgroundColor(backgroundColor);
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
        // Clearing the flag here as well means that a reply to the request sent just below is not
        // dropped if the view is rebuilt before onStart runs again.
        onStopCalled = false;
        EmitManager.getInstance(baseActivity).emit("payments", 0, onPayments);
        return parent;
    }
}
