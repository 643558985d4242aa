/*
 * Screen listing the user's payments: it builds a title bar with a back button, a RecyclerView and
 * a spinner, then requests "payments" through EmitManager. On success, onPayments posts to
 * AppLoader.handler, converts the JSON array to PaymentModel[] and swaps the spinner for a
 * PaymentAdapter. A failure, or a null conversion result, shows a toast and pops the fragment.
 * onStopCalled is set in onStop and cleared in onStart, so both callbacks return early while the
 * fragment is stopped.
 */
package brarera.learn.english.ui.vip;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.vip.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarColors;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import org.json.JSONArray;

import io.socket.client.Socket;

public class PaymentsFragment extends BaseFragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * True between onStop and the next onStart; both response callbacks check it before touching
     * the UI.
     */
    private boolean onStopCalled = false;

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.drkLayout,true);
        parent.setBackgroundColor(Colors.whiteLow);

        TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setText(HamyarText.pays());
        txtTitle.setBackgroundColor(Colors.drkLayout);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s45);
        txtTitle.setTextColor(Colors.white);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setPadding(0,Dimen.s50,0,Dimen.s50);
        parent.addView(txtTitle,Param.consParam(0,-2,
                0,0,
                0,-1,
                -1,-1,
                -1,-1));

        ImageView imgBack = new ImageView(activity);
        imgBack.setId(20);
        imgBack.setColorFilter(Colors.white);
        imgBack.setImageResource(R.drawable.ic_back);
        // Round selector background using the toolbar hover color, sized from Theme.getAf(60).
        imgBack.setBackground(Theme.createRoundSelectorDrawable(HamyarColors.toolbarBackHover,0,Theme.getAf(60),Theme.getAf(60)));
        imgBack.setOnClickListener(this::handleBackClick);
        imgBack.setPadding(Theme.getAf(20),Theme.getAf(20),Theme.getAf(20),Theme.getAf(20));
        parent.addView(imgBack,Param.consParam(Theme.getAf(110),Theme.getAf(110),
                txtTitle.getId(),0,
                -1,txtTitle.getId(),
                Theme.getAf(35),Theme.getAf(35),
                -1,Theme.getAf(35)));

        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list sits below the title bar and stays empty until an adapter is set on success.
        parent.addView(recyclerView,Param.consParam(0, 0,
                -txtTitle.getId(), 0,
                0,0));

        progressBar = new ProgressBar(activity);
        // The spinner shows while the request is pending and is removed only on a successful,
        // non-null result.
        parent.addView(progressBar,Param.consParam(Dimen.s120, Dimen.s120,
                0,0,
                0,0));

        // Sent each time the view is created, with onPayments as the callback.
        EmitManager.getInstance(activity).emit("payments",0,onPayments);

        return parent;
    }

    /**
     * Both branches end either in a shown list or in a toast followed by popping this fragment.
     */
    private RequestListener onPayments = new RequestListener() {
        @Override
        public void onFailure() {
            if (onStopCalled) return;
            activity.showToast(HamyarText.errorConnection());
            activity.popFragment(true);
        }

        @Override
        public void onSuccess(Socket response, Object... args) {
            // The stop check runs inside the posted task, so a stop that happens after the
            // response arrives but before the task runs still drops the result.
            AppLoader.handler.post(()-> {
                if (onStopCalled) return;
                // args[0] is cast to JSONArray; a null result from jsonConverter is handled as
                // having no payments to show.
                PaymentModel []paymentModels = PaymentModel.jsonConverter((JSONArray) args[0]);
                if (paymentModels != null) {
                    parent.removeView(progressBar);
                    PaymentAdapter paymentAdapter = new PaymentAdapter(paymentModels);
                    recyclerView.setAdapter(paymentAdapter);
                } else {
                    activity.showToast(HamyarText.emptyPayments());
                    activity.popFragment(true);
                }
            });
        }
    };

    /**
     * The system back key and the toolbar arrow both pop this fragment the same way.
     */
    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    private void handleBackClick(View view) {
        activity.popFragment(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared so responses that arrive after the fragment is shown again are not dropped.
        onStopCalled = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset in onStart, so a response arriving while stopped is dropped.
        onStopCalled = true;
    }
}
