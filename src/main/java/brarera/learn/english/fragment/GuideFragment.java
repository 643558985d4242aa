/*
 * Shows a list of guide items fetched with getGuides(priority) in a RecyclerView backed by
 * GuideAdapter, along with a VoicePlayerWave whose container startVoice reveals and stopVoice
 * hides. An empty priority adds a back arrow to the header. A non-empty one adds a bottom button
 * instead, and the list and player sit above it. Both controls use id 21, and clicking either pops
 * the fragment. A progress bar covers the list until a response arrives. When the view is
 * destroyed with a non-empty priority, MainFragment.showFirstInterDialog runs.
 */
package brarera.learn.english.fragment;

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
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.GuideAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.model.GuideModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuideFragment extends BaseFragment implements Callback<GuideModel[]>, View.OnClickListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Read by onViewFragmentCreate, so setPriority must be called before the view is created. It
     * sets the layout branch, the request argument and the dialog on destroy.
     */
    private String priority = "";

    public VoicePlayerWave voicePlayerWave;


    public GuideFragment setPriority(String priority) {
        this.priority = priority;
        return this;
    }


    @Override
    public void onBackPressed() {
        activity.popFragment(true);
    }

    @Override
    public void onClick(View view) {
        int ID = view.getId();

        // Matches whichever control onViewFragmentCreate built with id 21, the back arrow or the
        // start button.
        if (ID == 21) {
            activity.popFragment(true);
        }


    }

    @Override
    public void onDestroyView() {

        // The player is released and dropped here, so startVoice and stopVoice only work between
        // view creation and this point.
        if (voicePlayerWave != null) {
            voicePlayerWave.onDestroy();
            voicePlayerWave = null;
        }


        // This check has to come before priority is set to null a few lines below.
        if (!priority.isEmpty()) {
            MainFragment.showFirstInterDialog((BaseActivity) getActivity());
        }

        // A null recyclerView is what tells a late onFailure that the view is gone.
        recyclerView = null;
        priority = null;
        super.onDestroyView();
    }

    @Override
    public void onFailure(Call<GuideModel[]> call, Throwable t) {

        // AppLoader.request is a shared static counter, reset to 0 on success. From 0, failures
        // retry at 0, 1 and 2, so a fourth failure shows the toast and leaves.
        // Once the view is destroyed, recyclerView is null and nothing more is done.
        if (recyclerView == null)
            return;
        if (AppLoader.isConnect && AppLoader.request < 3) {
            AppLoader.request++;
            // Retries with the same priority and the same callback, so the outcome comes back
            // through onResponse or onFailure again.
            ApiClient.retrofitService.getGuides(priority).enqueue(this);
            return;
        }

        // Reached when the connection flag is off or the retries are used up. It shows a toast and
        // leaves through the activity's back handling.
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.onBackPressed();


    }

    @Override
    public void onResponse(Call<GuideModel[]> call, Response<GuideModel[]> response) {
        if (response == null) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.onBackPressed();
        } else {
            // Resetting the shared counter gives the next request, from any screen, the full set
            // of retries again.
            parent.removeView(progressBar);
            AppLoader.request = 0;
            if (recyclerView != null)
                recyclerView.setAdapter(new GuideAdapter(GuideFragment.this, response.body()));
        }


    }

    @Override
    public ViewGroup onViewFragmentCreate() {

        Theme.setUpStatusBar(activity, Colors.black, true);


        parent.setBackgroundColor(Colors.whiteGuid);

        View gray = new View(activity);
        gray.setId(20);
        gray.setBackgroundColor(Colors.dark);
        // A dark header band of height Dimen.s140 sits behind the title, and the title is
        // constrained against the band's id.
        parent.addView(gray, Param.consParam(0, Dimen.s140, 0, 0, 0, -1));


        TextView title = new TextView(activity);
        title.setId(10);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        title.setTextColor(Colors.white);
        title.setText("راهنمای اپلیکیشن");
        title.setTypeface(AppLoader.regularTypeface, Typeface.BOLD);
        parent.addView(title, Param.consParam(-2, -2, gray.getId(), 0, 0, gray.getId()));


        // id of the view the content sits above; 0 anchors it to the parent
        int myId;

        if (priority.isEmpty()) {


            ImageView back = new ImageView(activity);
            back.setId(21);
            back.setImageResource(R.drawable.ic_line_arrow_left);
            back.setOnClickListener(this);
            back.setColorFilter(Colors.white);
            back.setPadding(Dimen.s5, Dimen.s5, Dimen.s5, Dimen.s5);
            parent.addView(back, Param.consParam(Dimen.s65, Dimen.s65, title.getId(), 0, -1, title.getId(), -1, Dimen.s30, -1, -1));

            myId = 0;
        } else {

            HamyarButton begin = new HamyarButton(activity, this, Dimen.s65, Dimen.s30, Colors.greenDark, false);
            begin.setId(21);
            begin.setUpImage(Dimen.s45, Dimen.s65, Colors.white);
            begin.setPadding(0, Dimen.s5, 0, 0);
            begin.setText("شروع یادگیری", Dimen.s50, Colors.white, AppLoader.regularTypeface, false);
            parent.addView(begin, Param.consParam(0, Dimen.s155, -1, 0, 0, 0, -1, Dimen.s75, Dimen.s75, Dimen.s65));

            myId = begin.getId();
        }


        // The player goes in before the list, using the same -myId anchor, so both follow
        // whichever bottom layout was chosen.
        voicePlayerWave = new VoicePlayerWave(parent, Param.consParam(0, Dimen.s200, -1, 0, 0, -myId, -1, Dimen.s75, Dimen.s75, Dimen.s75), Colors.whiteLow);


        recyclerView = new RecyclerView(activity);
        recyclerView.setFadingEdgeLength(75);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list and the progress bar get identical constraints, so the spinner covers the list
        // area until onResponse removes it.
        parent.addView(recyclerView, Param.consParam(0, 0, -gray.getId(), 0, 0, -myId, 0, -2, -1, Dimen.s285));


        progressBar = new ProgressBar(activity);
        parent.addView(progressBar, Param.consParam(Dimen.s120, Dimen.s120, -gray.getId(), 0, 0, -myId, 0, -2, -1, Dimen.s285));


        // The request starts as soon as the view is built. Its callbacks can arrive after
        // onDestroyView, which is why onFailure checks recyclerView.
        ApiClient.retrofitService.getGuides(priority).enqueue(this);


        return parent;
    }


    public void startVoice(String voiceUrl, String name) {
        voicePlayerWave.changeVoice(voiceUrl, name, true);
        // Only a hidden container is switched on; a visible one is left as it is while the new
        // voice loads.
        if (voicePlayerWave.getParent().getVisibility() == View.GONE)
            voicePlayerWave.getParent().setVisibility(View.VISIBLE);
    }

    public void stopVoice() {
        voicePlayerWave.onPause();
        voicePlayerWave.getParent().setVisibility(View.GONE);
    }


    public RecyclerView getRecyclerView() {
        // Null once onDestroyView has run.
        return recyclerView;
    }


}
