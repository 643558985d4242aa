/*
 * Shows the user's past transactions in a list fetched with one Retrofit request.
 * onViewFragmentCreate builds a close button, a title, a divider, a RecyclerView and a progress
 * spinner in parent, then enqueues the request with this fragment as its callback. A non-empty
 * result replaces the spinner with a PaymentAdapter. An empty or missing body, or a failed
 * request, shows a toast and pops the fragment. Leaving through close or back cancels the pending
 * call first.
 */
package brarera.learn.english.fragment.vip;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.PaymentAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.PaymentModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentsFragment extends BaseFragment implements Callback<PaymentModel[]> {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Kept so that it can be cancelled if the fragment is left before the response arrives.
     */
    private Call<PaymentModel[]> paymentsCall;


    private void closeFragment(View v) {
        // After cancel, onFailure sees isCanceled and returns early, so no toast or second pop
        // follows.
        if (paymentsCall != null) paymentsCall.cancel();
        activity.popFragment(true);
    }

    @Override
    public void onBackPressed() {
        if (paymentsCall != null) paymentsCall.cancel();
        activity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.whiteLow);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);

        ImageView imgClose = new ImageView(activity);
        imgClose.setId(20);
        imgClose.setImageResource(R.drawable.ic_cross_main);
        imgClose.setOnClickListener(this::closeFragment);
        imgClose.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(imgClose, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s35, Dimen.s35, -1, -1));

        TextView txtTitle = new TextView(activity);
        txtTitle.setText("تراکنش ها");
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        parent.addView(txtTitle, Param.consParam(-2, -2, imgClose.getId(), 0, 0, imgClose.getId()));

        View view5 = new View(activity);
        view5.setId(5451);
        view5.setBackgroundColor(Colors.gray200);
        // The divider; the list below is placed relative to its id 5451.
        parent.addView(view5, Param.consParam(0, Dimen.s2, -imgClose.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(recyclerView, Param.consParam(-1, -2, -view5.getId(), 0, 0, -1));

        progressBar = new ProgressBar(activity);
        // Stays visible until a non-empty response removes it.
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, 0, 0, 0, 0));

        paymentsCall = ApiClient.retrofitService.getPayments(AppLoader.account);
        paymentsCall.enqueue(this);

        return parent;
    }

    @Override
    public void onFailure(Call<PaymentModel[]> call, Throwable t) {
        // A cancelled call also reaches onFailure and is ignored here, because closeFragment or
        // onBackPressed has already popped the fragment.
        if (call.isCanceled()) return;
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.popFragment(true);
    }

    @Override
    public void onResponse(Call<PaymentModel[]> call, Response<PaymentModel[]> response) {
        // A null body, which Retrofit gives for non-2xx responses, and an empty array are handled
        // the same way: a toast, then the fragment closes.
        if (response.body() != null && response.body().length > 0) {
            parent.removeView(progressBar);
            recyclerView.setAdapter(new PaymentAdapter(response.body()));
            return;
        }
        activity.showToast("شما تراکنشی نداشته اید");
        activity.popFragment(true);

    }
}
