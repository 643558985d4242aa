/*
 * Builds the FAQ screen in code: a toolbar, a RecyclerView below it and a progress bar shown while
 * the question list is requested. The request goes through EmitManager with onFAQ as the listener.
 * On success, work posted to AppLoader.handler removes the progress bar and attaches an FAQAdapter
 * built from the returned JSON array. On failure the fragment leaves the screen and shows a
 * connection error toast. The adapter's holders reach back through getRecyclerView to scroll the
 * list after a card opens.
 */
package brarera.learn.english.depricated.ui.FAQ;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.depricated.model.FAQModel;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.HamyarProgressBar;
import brarera.learn.english.depricated.ui.customView.Toolbar;

import io.socket.client.Socket;

import org.json.JSONArray;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.staticField.Colors.blackToolbarBackground;
import static brarera.learn.english.staticField.Colors.coloredToolbarText;
import static brarera.learn.english.staticField.Colors.secondBackground;
import static brarera.learn.english.staticField.Colors.toolbarBackHover;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.staticField.Texts.commonQuestions;
import static brarera.learn.english.staticField.Texts.errorConnection;
import static brarera.learn.english.depricated.ui.common.Param.consParam;

public class FAQFragment extends BaseFragment {

    /**
     * Exposed through getRecyclerView so that FAQAdapter holders can scroll the list after an
     * answer opens.
     */
    private RecyclerView recyclerView;
    private HamyarProgressBar progressBar;

    /**
     * Listener passed to the "FAQ" emit; it ties the server reply to the views built in
     * onViewFragmentCreate.
     */
    private RequestListener onFAQ = new RequestListener() {
        @Override
        public void onSuccess(Socket socket, Object... args) {
            // View changes are posted to AppLoader.handler instead of being made in the callback
            // directly.
            AppLoader.handler.post(() ->{

                parent.removeView(progressBar);

                // The null check keeps the callback from failing if the list does not exist when
                // the reply arrives; the progress bar is removed either way.
                if (recyclerView != null){
                    // args[0] is cast to JSONArray, so a reply whose first argument has another
                    // type throws here inside the posted runnable.
                    recyclerView.setAdapter(new FAQAdapter(FAQFragment.this,FAQModel.jsonConverter((JSONArray) args[0])));
                }

            });
        }

        @Override
        public void onFailure() {
            // Leaves the screen before showing the toast; the progress bar is never removed on
            // this path.
            baseActivity.onBackPressed();
            baseActivity.showToast(errorConnection());
        }
    };

    /**
     * setRetainInstance(true) keeps this fragment instance across configuration changes.
     * backgroundColor is read back in onViewFragmentCreate.
     */
    public FAQFragment() {

        backgroundColor = secondBackground();
        setRetainInstance(true);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the activity's fragment stack rather than the default back
        // handling.
        baseActivity.popFragment(true);
    }

    /**
     * The order matters: the toolbar gets its id before the list and the progress bar are placed
     * below it. The request is sent last, so the list exists before the reply can arrive.
     */
    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(baseActivity,blackToolbarBackground(),true);
        parent.setBackgroundColor(backgroundColor);

        Toolbar toolbar = new Toolbar(baseActivity,
                commonQuestions(),
                coloredToolbarText(),
                blackToolbarBackground(),
                toolbarBackHover());
        // This id is the anchor for the RecyclerView and the progress bar, which pass
        // -toolbar.getId() to consParam.
        toolbar.setId(40);
        parent.addView(toolbar,consParam(
                0,
                WRAP_CONTENT,
                0,
                0,
                0,
                MATCH_PARENT
        ));

        recyclerView = new RecyclerView(baseActivity,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        // The bottom padding, together with clipToPadding set to false, lets the last card scroll
        // above the padding instead of being cut at it.
        recyclerView.setPadding(0,0,0,depricatedM24);
        recyclerView.setClipToPadding(false);
        parent.addView(recyclerView,consParam(
                0,
                0,
                -toolbar.getId(),
                0,
                0,
                0,
                0,
                MATCH_PARENT,
                MATCH_PARENT,
                MATCH_PARENT
        ));

        // Shown from the start and removed only by onFAQ's success path.
        progressBar = new HamyarProgressBar(baseActivity);
        parent.addView(progressBar,consParam(
                WRAP_CONTENT,
                WRAP_CONTENT,
                -toolbar.getId(),
                0,
                0,
                0
        ));


        // The reply to this request arrives in onFAQ.
        EmitManager.getInstance(baseActivity).emit("FAQ",0,onFAQ);

        return parent;
    }
}
