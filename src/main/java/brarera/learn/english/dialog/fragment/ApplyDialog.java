/*
 * Checks whether the installed app version is current and shows the outcome. onCreateView builds a
 * status text and a spinner, then posts requestVersion 250 ms later on AppLoader.handlerCompile.
 * requestVersion enqueues the version call with the dialog itself as the Retrofit callback.
 * onResponse compares the body with AppLoader.myVersion. A match swaps the spinner for a tick
 * icon; a mismatch opens the app's store page and closes the dialog; a null body or a failure just
 * closes it.
 */
package brarera.learn.english.dialog.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.dialog.fragment.BaseDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyDialog extends BaseDialog implements Callback<String> {

    private TextView txtCheck;
    private ProgressBar progressBar;

    public ApplyDialog() {
        // Size comes from two Dimen values, and passing true lets the user cancel the dialog.
        super(Dimen.s900, Dimen.s480, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This call must come first, because it creates mainParent, which every later line adds
        // to.
        super.onCreateView(inflater, container, savedInstanceState);
        mainParent.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.white()));

        txtCheck = new TextView(getContext());
        // The id is passed, negated, into the layout params of the spinner and the tick icon, so
        // both are placed relative to this text.
        txtCheck.setId(10);
        txtCheck.setText("در حال بررسی...");
        txtCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtCheck.setTextColor(Colors.black);
        txtCheck.setTypeface(AppLoader.regularTypeface);
        mainParent.addView(txtCheck, Param.consParam(-2, -2, 0, 0, 0, 0, -1, -1, -1, Dimen.s75));

        progressBar = new ProgressBar(getContext());
        mainParent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, -txtCheck.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

        // The request is not made inline; it starts 250 ms after the view is built.
        AppLoader.handlerCompile.postDelayed(this::requestVersion, 250);
        return mainParent;
    }

    private void requestVersion() {
        // enqueue returns at once, and the result arrives later in onResponse or onFailure on this
        // object.
        ApiClient.retrofitService.getVersion().enqueue(this);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Any network or conversion failure closes the dialog without a message.
        dismiss();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Retrofit gives a null body for non-2xx responses. The dialog then closes, as it does on
        // a network failure.
        String version = response.body();
        if (version != null) {
            // This is an exact string match: a server value of "1.2" against a local "1.2" takes
            // this branch, while any other difference, even whitespace, opens the store.
            if (version.equals(AppLoader.myVersion)) {
                // The spinner is removed first so the tick icon can take its place with the same
                // constraints.
                mainParent.removeView(progressBar);
                txtCheck.setText("شما جدیدترین نسخه اپلیکیشن همیارزبان را دارید.");
                // The response can arrive after the fragment is detached, when getContext returns
                // null, so the icon is then skipped.
                if (getContext() != null) {
                    ImageView image = new ImageView(getContext());
                    image.setPadding(Dimen.s26, Dimen.s26, Dimen.s26, Dimen.s26);
                    image.setColorFilter(Colors.white());
                    image.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark()));
                    image.setImageResource(R.drawable.ic_tick_main);
                    mainParent.addView(image, Param.consParam(Dimen.s110, Dimen.s110, -txtCheck.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));
                }

                // The references are dropped once the final state is shown; nothing below reads
                // them again.
                txtCheck = null;
                progressBar = null;

            } else {
                if (getContext() != null)
                    ImportantIntent.openLink(getContext(), "https://play.google.com/store/apps/details?id=brarera.learn.english");
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
