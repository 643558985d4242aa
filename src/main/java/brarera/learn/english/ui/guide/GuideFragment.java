/*
 * Builds the guide screen in code: a dark bar with a title from HamyarText.commonQuestions() and a
 * back arrow, a RecyclerView below it, and a ProgressBar. When the view is created the fragment
 * emits a "guide" request through EmitManager with onGuide as the listener. On success the first
 * response argument, a JSONArray, is turned into GuideModel entries and shown through
 * GuideAdapter. On failure a connection error toast is shown and the screen is closed. The
 * RecyclerView is created before the request is sent, so GuideAdapter's holders can reach it
 * through getRecyclerView.
 */
package brarera.learn.english.ui.guide;

import android.graphics.Typeface;
import android.util.TypedValue;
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
import brarera.learn.english.model.GuideModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import org.json.JSONArray;

import io.socket.client.Socket;

public class GuideFragment
        extends BaseFragment
        implements View.OnClickListener
{
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed()
    {
        activity.popFragment(true);
    }

    @Override
    public void onClick(View view)
    {
        // Id 21 is the back arrow; ids 10 and 20 are only layout anchors for the title and bar.
        switch (view.getId())
        {
            case 21:
                activity.popFragment(true);
                break;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate()
    {
        Theme.setUpStatusBar(activity, Colors.black, true);

        parent.setBackgroundColor(Colors.whiteGuid);

        final View appBarLayout = new View(activity);
        appBarLayout.setId(20);
        appBarLayout.setBackgroundColor(Colors.dark);
        // The bar's id 20 is used by the title, list and progress bar constraints, so it is set
        // before those views are laid out.
        parent.addView(appBarLayout, Param.consParam(
                0, Dimen.s140, 0, 0, 0, -1
        ));

        final TextView txtTitle = new TextView(activity);
        txtTitle.setId(10);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtTitle.setTextColor(Colors.white());
        txtTitle.setText(HamyarText.commonQuestions());
        txtTitle.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parent.addView(txtTitle, Param.consParam(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, appBarLayout.getId(), 0, 0, appBarLayout.getId()
        ));

        final ImageView imgBack = new ImageView(activity);
        imgBack.setId(21);
        imgBack.setImageResource(R.drawable.ic_line_arrow_left);
        imgBack.setOnClickListener(this);
        imgBack.setColorFilter(Colors.white());
        imgBack.setBackground(Theme.createRoundSelectorDrawable(Colors.white10Op, Colors.black, Dimen.s41, Dimen.s41));
        imgBack.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);

        parent.addView(imgBack, Param.consParam(
                Dimen.s80, Dimen.s80, txtTitle.getId(), 0, -1, txtTitle.getId(),
                -1, Dimen.s30, -1, -1
        ));

        recyclerView = new RecyclerView(activity);
        recyclerView.setFadingEdgeLength(75);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        parent.addView(recyclerView, Param.consParam(
                0, 0, -appBarLayout.getId(), 0, 0, 0,
                0, -1, -1, Dimen.s20
        ));

        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120,
                -appBarLayout.getId(), 0, 0, 0));

        // Sent after the RecyclerView exists, so onSuccess always has a list to fill unless the
        // fragment cleared it.
        EmitManager.getInstance(activity).emit("guide", 0, onGuide);

        return parent;
    }

    private RequestListener onGuide = new RequestListener()
    {
        @Override
        public void onFailure()
        {
            // On failure the fragment pops itself through the activity's back handling, after the
            // error toast.
            activity.showToast(HamyarText.errorConnection());
            activity.onBackPressed();
        }

        @Override
        public void onSuccess(Socket connectionResponse, Object... objects)
        {
            // The progress bar removal and adapter creation are posted to AppLoader.handler rather
            // than run inside the listener callback.
            AppLoader.handler.post(() ->
            {
                parent.removeView(progressBar);
                if (recyclerView != null)
                {
                    // objects[0] is cast to JSONArray, so a success response must carry the guide
                    // list as its first argument.
                    recyclerView.setAdapter(new GuideAdapter(GuideFragment.this, GuideModel.jsonConverter((
                            JSONArray) objects[0])));
                }
            });
        }
    };

    /**
     * Static accessors exposing the progress bar and list of a given fragment.
     */
    public static ProgressBar getProgressBarOf(GuideFragment guideFragment)
    {
        return guideFragment.progressBar;
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public static RecyclerView getRecyclerViewOf(GuideFragment guideFragment)
    {
        return guideFragment.recyclerView;
    }

}
