/*
 * Shows the frequently asked questions screen: a toolbar, a list and a progress bar, with the
 * questions and answers requested over the socket. onViewFragmentCreate builds the views and sends
 * the FAQ request. On success the progress bar is removed and an FAQAdapter is set on the list. On
 * failure the screen is closed and an error toast is shown.
 */
package brarera.learn.english.ui.FAQ;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.model.FAQModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.Toolbar;

import io.socket.client.Socket;

import org.json.JSONArray;

public class FAQFragment extends BaseFragment {

    private HamyarProgressBar progressBar;
    private RecyclerView recyclerView;

    public FAQFragment() {
        backgroundColor = Colors.secondBackground();
        // setRetainInstance keeps this fragment object across configuration changes, so its fields
        // outlive a recreated activity.
        setRetainInstance(true);
    }

    /**
     * FAQAdapter holders read this to scroll after an answer opens; it is null until
     * onViewFragmentCreate runs.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onBackPressed() {
        baseActivity.popFragment(true);
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(baseActivity, Colors.blackToolbarBackground(), true);

        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity, Texts.commonQuestions(), Colors.coloredToolbarText(),
                Colors.blackToolbarBackground(), Colors.toolbarBackHover());
        toolbar.setId(40);
        parent.addView(toolbar, Param.consParam(0, -2, 0, 0, 0
                , -1));

        recyclerView = new RecyclerView(baseActivity, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        recyclerView.setPadding(0, 0, 0, Dimen.depricatedM24);
        // With clipToPadding off, the last item can scroll into the bottom padding instead of
        // being cut off at it.
        recyclerView.setClipToPadding(false);
        parent.addView(recyclerView, Param.consParam(0, 0, -toolbar.getId(), 0, 0
                , 0, 0, -1, -1, -1));

        progressBar = new HamyarProgressBar(baseActivity);

        parent.addView(progressBar, Param.consParam(-2, -2, -toolbar.getId(), 0, 0
                , 0));


        EmitManager.getInstance(baseActivity).emit("FAQ", 0
                , onFAQ);

        return parent;
    }

    private RequestListener onFAQ = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... result) {
            // The view changes are posted to AppLoader.handler instead of being made inside the
            // socket callback.
            AppLoader.handler.post(() -> {
                parent.removeView(progressBar);

                if (recyclerView != null) {
                    // The first result is expected to be a JSONArray, which FAQModel.jsonConverter
                    // turns into the array the adapter shows.
                    recyclerView.setAdapter(new FAQAdapter(FAQFragment.this, FAQModel.jsonConverter(((JSONArray) result[0]))));
                }

            });
        }

        @Override
        public void onFailure() {
            // Unlike onSuccess, this runs directly in the callback without posting to
            // AppLoader.handler.
            baseActivity.onBackPressed();
            baseActivity.showToast(Texts.errorConnection());
        }
    };


}
