/*
 * Loads the grammar items for one lesson and shows them in a vertical list, with an audio player
 * and an exam button. setLessonModel must be called before the fragment view is created, because
 * onViewFragmentCreate immediately requests data using the lesson's level and number. Views are
 * built only once the request answers, in onResponse, and the first item supplies the audio URL
 * and buffer for the player. Failed requests are retried through a counter kept in AppLoader.
 * Leaving the screen either pops it or swaps it for an ExamFragment.
 */
package brarera.learn.english.fragment.skill;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.TextGrammarAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.model.GrammarModel;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GrammarFragment extends BaseFragment implements Callback<GrammarModel[]>, View.OnClickListener {


    private TextView btnExam;
    private RecyclerView recGrammar;
    /**
     * Created only after a successful, non-empty response, so it stays null otherwise; every use
     * below checks for null first.
     */
    private VoicePlayerWave voicePlayerWave;
    private LessonModel lessonModel;

    @Override
    public ViewGroup onViewFragmentCreate() {
        FirebaseAnalytics.getInstance(activity).logEvent("grammar", null);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.white);
        // The progress dialog stays up until onResponse or a final onFailure dismisses it.
        activity.showProgressDialog();
        ApiClient.retrofitService.getGrammar(lessonModel.level, lessonModel.number).enqueue(this);

        return parent;
    }

    @Override
    public void onBackPressed() {
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>شما هر زمان که بخواهید می‌توانید دوباره وارد این مهارت شوید.</small></font> ");
        // Only the yes answer is wired to leave; the back press itself does not pop the fragment.
        questionDialog.setOnYesClickListener(this::exitFragment);
        questionDialog.show(activity.getSupportFragmentManager(), null);
    }

    private void exitFragment(String data) {
        activity.popFragment(true);
    }

    private void closeFragment(View v) {
        activity.popFragment(true);
    }

    @Override
    public void onResponse(Call<GrammarModel[]> call, Response<GrammarModel[]> response) {
        activity.dismissProgressDialog();
        // Views are built before the empty check, so the close button exists even when no items
        // come back. It must also run before the lines below, which read the ids of recGrammar and
        // btnExam.
        setupView();
        if (response.body() == null || response.body().length == 0) return;
        // Only the first item supplies the audio, even when several items are listed.
        GrammarModel grammarModel = response.body()[0];
        recGrammar.setAdapter(new TextGrammarAdapter(activity, response.body()));
        // The player's layout params refer to the ids that setupView assigned to recGrammar (44)
        // and btnExam (10).
        voicePlayerWave = new VoicePlayerWave(parent, Param.consParam(0, Dimen.s200, -recGrammar.getId(), 0, 0, -btnExam.getId(), Dimen.s26, Dimen.s50, Dimen.s50, Dimen.s1),
                grammarModel.url, grammarModel.buffer, true, Colors.whiteLow);
    }

    private void setupView() {

        ImageView imgBg = new ImageView(activity);
        imgBg.setImageResource(R.drawable.background_line_skill);
        imgBg.setColorFilter(Colors.red600);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBg, Param.consParam(-1, -1));

        ImageView close = new ImageView(activity);
        // Fixed ids let sibling views refer to this one in their layout params; recGrammar's
        // params use this id.
        close.setId(20);
        close.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        close.setImageResource(R.drawable.ic_cross_main);
        close.setOnClickListener(this::closeFragment);
        close.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(close, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s30, Dimen.s35, -1, -1));

        btnExam = new TextView(activity);
        btnExam.setId(10);
        btnExam.setGravity(Gravity.CENTER);
        btnExam.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.s15, Colors.greenDark));
        btnExam.setText("آزمون");
        btnExam.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        btnExam.setTextColor(Colors.white);
        btnExam.setTypeface(AppLoader.mediumTypeface);
        btnExam.setOnClickListener(this);
        parent.addView(btnExam, Param.consParam(Dimen.s600, Dimen.s130, -1, 0, 0, 0,
                -1, Dimen.s50, Dimen.s50, Dimen.s39));


        recGrammar = new RecyclerView(activity);
        recGrammar.setId(44);
        recGrammar.setFadingEdgeLength(70);
        recGrammar.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recGrammar.setScrollBarSize(Dimen.s10);
        recGrammar.setVerticalFadingEdgeEnabled(true);
        recGrammar.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        parent.addView(recGrammar, Param.consParam(0, 0, -close.getId(), 0, 0, -btnExam.getId(), Dimen.s26,
                -1, -1, Dimen.s285));


    }

    @Override
    public void onFailure(Call<GrammarModel[]> call, Throwable t) {
        // retry up to three times while a connection is available
        if (AppLoader.isConnect && AppLoader.request < 3) {
            // Example: with request at 0, successive failures raise it to 1, 2 and 3, each time
            // re-enqueueing this same callback. The fourth failure, or any failure while
            // disconnected, falls through to the toast and pops the screen. The counter lives in
            // AppLoader, so ReadingFragment shares it.
            AppLoader.request++;
            ApiClient.retrofitService.getGrammar(lessonModel.level, lessonModel.number).enqueue(this);
            return;
        }
        activity.dismissProgressDialog();
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.popFragment(true);
    }

    @Override
    public void onClick(View v) {
        // The audio is released before this fragment is popped and the exam is opened.
        if (voicePlayerWave != null) voicePlayerWave.onDestroy();
        activity.popFragment(false);
        ExamFragment examFragment = new ExamFragment();
        // Passes the type code "g", the same lesson level and number, and the red used for this
        // screen's background line.
        examFragment.setUp("g", lessonModel.level, lessonModel.number, 0, Colors.red600, true);
        activity.pushFragment(examFragment, null, R.anim.scale_open_transition, R.anim.scale_open_transition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (voicePlayerWave != null) voicePlayerWave.onDestroy();
    }

    public void setLessonModel(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the audio along with the fragment; the player is null if no data arrived.
        if (voicePlayerWave != null) voicePlayerWave.onPause();
    }
}
