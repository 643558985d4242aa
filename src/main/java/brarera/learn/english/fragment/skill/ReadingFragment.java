/*
 * Fetches one reading lesson by the level and number in lessonModel. After a non-null reply, it
 * builds a page with an image, a title, the text and an audio player. setLessonModel must be
 * called before onViewFragmentCreate, which starts the request at once. A translate panel flips
 * the title and body between readingModel's original and translated fields, with the showTranslate
 * flag recording which side is shown. The body fades out and back in around each swap. The exam
 * button hands the fetched readingModel to a new ExamFragment in place of this one, while the back
 * and close paths pop the fragment.
 */
package brarera.learn.english.fragment.skill;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.customView.HamyarScrollView;
import brarera.learn.english.customView.VoicePlayerWave;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.model.ReadingModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadingFragment extends BaseFragment implements Callback<ReadingModel>, View.OnClickListener {
    /**
     * Body text view; its content, gravity and padding are replaced each time showTranslate swaps
     * languages.
     */
    public TextView txtText;
    private TextView txtTitle, btnExam, txtShowTranslate;
    private LessonModel lessonModel;
    private ConstraintLayout parentTranslate;
    private ImageView imageView;
    private VoicePlayerWave voicePlayerWave;
    /**
     * False while the original text is shown and true while the translation is shown; it starts
     * false, matching the text set in onResponse.
     */
    private boolean showTranslate;
    /**
     * Stays null until onResponse gets a body, and onClick checks it before toggling.
     */
    private ReadingModel readingModel;

    @Override
    public ViewGroup onViewFragmentCreate() {
        FirebaseAnalytics.getInstance(activity).logEvent("reading", null);
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.white);
        activity.showProgressDialog();
        ApiClient.retrofitService.getReading(lessonModel.level, lessonModel.number).enqueue(this);
        return parent;
    }

    /**
     * Must run before any field set here is read. onResponse calls it right after confirming the
     * body is non-null, and the player's layout then uses btnExam's id assigned here.
     */
    private void setUpView() {
        ImageView imgBg = new ImageView(activity);
        imgBg.setImageResource(R.drawable.background_line_skill);
        imgBg.setColorFilter(Colors.blue);
        imgBg.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imgBg, Param.consParam(-1, -1));

        ImageView close = new ImageView(activity);
        close.setId(20);
        close.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        close.setImageResource(R.drawable.ic_cross_main);
        close.setOnClickListener(this::closeFragment);
        close.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
        parent.addView(close, Param.consParam(Dimen.s75, Dimen.s75, 0, 0, -1, -1, Dimen.s30, Dimen.s35, -1, -1));

        parentTranslate = new ConstraintLayout(activity);
        parentTranslate.setId(30);
        // This fragment handles clicks from both this panel and btnExam, and onClick tells them
        // apart by id (30 and 10).
        parentTranslate.setOnClickListener(this);
        parentTranslate.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.gray100));
        parent.addView(parentTranslate, Param.consParam(Dimen.s340, Dimen.s130,
                -2, close.getId(), -1, 0, -1, Dimen.s10, Dimen.s41, Dimen.s39));

        ImageView imgTrans = new ImageView(activity);
        imgTrans.setId(21);
        imgTrans.setImageResource(R.drawable.ic_translate);
        parentTranslate.addView(imgTrans, Param.consParam(Dimen.s50, Dimen.s50, 0, -1, 0, 0,
                -1, -1, Dimen.s35, -1));

        txtShowTranslate = new TextView(activity);
        txtShowTranslate.setText("نمایش ترجمه");
        txtShowTranslate.setTypeface(AppLoader.regularTypeface);
        txtShowTranslate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
        txtShowTranslate.setTextColor(Colors.black);
        // The label's layout params refer to imgTrans's id (21), which is why imgTrans gets an id.
        parentTranslate.addView(txtShowTranslate, Param.consParam(-2, -2, 0, 0, -imgTrans.getId(), 0,
                -1, Dimen.s35, -1, -1));

        btnExam = new TextView(activity);
        btnExam.setId(10);
        btnExam.setGravity(Gravity.CENTER);
        btnExam.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.greenDark));
        btnExam.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        btnExam.setText("آزمون");
        btnExam.setTextColor(Colors.white);
        btnExam.setTypeface(AppLoader.mediumTypeface);
        btnExam.setOnClickListener(this);
        parent.addView(btnExam, Param.consParam(0, Dimen.s130,
                -1, -parentTranslate.getId(), 0, 0,
                -1, Dimen.s100, Dimen.s45, Dimen.s39));


        HamyarScrollView scrollView = new HamyarScrollView(activity, Colors.noColor);
        scrollView.setId(31);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(75);
        // The scroll view's params refer to close and btnExam by id. It holds a vertical
        // LinearLayout that stacks the image, the title and the body in that order.
        parent.addView(scrollView, Param.consParam(0, 0, -close.getId(), 0, 0, -btnExam.getId(), Dimen.s26,
                Dimen.s26, Dimen.s26, Dimen.s200));


        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout, Param.frameParam(-1, -1));


        // wraps every drawable set on the image in a rounded drawable
        imageView = new ImageView(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ImageView.ScaleType.CENTER_CROP, Dimen.radius));
            }
        };

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setId(22);
        linearLayout.addView(imageView, Param.linearParam(-1, Dimen.s600, Dimen.s26, Dimen.s26, Dimen.s26, 0));

        txtTitle = new TextView(activity);
        txtTitle.setId(12);
        txtTitle.setBackground(Theme.createRoundDrawable(Dimen.radius, Dimen.radius, Colors.blackVeryLowOpacity));
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtTitle.setTextColor(Colors.black);
        txtTitle.setTypeface(AppLoader.mediumTypeface);
        txtTitle.setGravity(Gravity.CENTER);
        linearLayout.addView(txtTitle, Param.linearParam(-1, Dimen.s155, Dimen.s39, Dimen.s20, Dimen.s20, 0));

        txtText = new TextView(activity);
        txtText.setPadding(0, 0, Dimen.s26, 0);
        txtText.setTextColor(Colors.black);
        txtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
        txtText.setTypeface(AppLoader.regularTypeface);
        txtText.setLineSpacing(Dimen.s26, 1f);
        linearLayout.addView(txtText, Param.linearParam(-1, -2, Dimen.s41, Dimen.s35, Dimen.s35, Dimen.s41));
    }

    @Override
    public void onHideChange(boolean state) {
        if (!state)
            Theme.setUpStatusBar(activity, Colors.whiteLow, false);
    }

    /**
     * Fades the body to transparent over 150 ms, swaps the content once it is fully hidden, then
     * fades back in over 150 ms. English text is parsed as HTML and left-aligned with right
     * padding. The translation is set as plain text, right-aligned with left padding. For example,
     * pressing the panel while the original shows calls this with text_meaning and false.
     */
    private void showTranslate(String text, boolean isEnglish) {
        txtText.animate().setDuration(150).alpha(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isEnglish) {
                    txtText.setGravity(Gravity.LEFT);
                    txtText.setPadding(0, 0, Dimen.s26, 0);
                    txtText.setText(Html.fromHtml(text));
                } else {
                    txtText.setGravity(Gravity.RIGHT);
                    txtText.setPadding(Dimen.s26, 0, 0, 0);
                    txtText.setText(text);
                }
                // Clearing the listener matters because the view's animator reuses its last
                // listener for later animations. Without this, the end of the fade-in would run
                // this swap again and start another fade.
                txtText.animate().setDuration(150).alpha(1f).setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        QuestionDialog questionDialog = new QuestionDialog();
        questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>شما هر زمان که بخواهید می‌توانید دوباره وارد این مهارت شوید.</small></font> ");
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
    public void onClick(View v) {
        // Panel presses are ignored until readingModel arrives.
        if (v.getId() == parentTranslate.getId() && readingModel != null) {
            // With the flag false, this switches to the translated fields and relabels the panel
            // to offer the original. The else branch does the reverse, so two presses return to
            // the starting state.
            if (!showTranslate) {
                showTranslate(readingModel.text_meaning, false);
                showTranslate = true;
                txtTitle.setText(readingModel.title_meaning);
                txtShowTranslate.setText("متن اصلی");
            } else {
                showTranslate(readingModel.text, true);
                showTranslate = false;
                txtTitle.setText(readingModel.title);
                txtShowTranslate.setText("نمایش ترجمه");
            }
        } else if (v.getId() == btnExam.getId()) {
            // Audio is released before this fragment is popped and the exam is opened.
            voicePlayerWave.onDestroy();
            activity.popFragment(false);
            ExamFragment examFragment = new ExamFragment();
            // The exam receives the fetched reading itself, set before setUp with type "r" and
            // this screen's blue tint.
            examFragment.setReadingModel(readingModel);
            examFragment.setUp("r", lessonModel.level, lessonModel.number, 0, Colors.blue, true);
            activity.pushFragment(examFragment, null, R.anim.scale_open_transition, R.anim.scale_open_transition);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (voicePlayerWave != null)
            voicePlayerWave.onDestroy();
    }

    @Override
    public void onResponse(Call<ReadingModel> call, Response<ReadingModel> response) {
        activity.dismissProgressDialog();
        // A null body ends the screen at once with a toast, without building any views.
        if (response.body() == null) {
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
            return;
        }
        setUpView();
        readingModel = response.body();
        // The original text is parsed as HTML, matching how showTranslate shows the English side,
        // and showTranslate starts false to agree with it.
        txtText.setText(Html.fromHtml(readingModel.text));
        voicePlayerWave = new VoicePlayerWave(parent, Param.consParam(0, Dimen.s200, -1, 0, 0, -btnExam.getId(),
                -1, Dimen.s50, Dimen.s50, Dimen.s41), readingModel.voice, readingModel.buffer, true, Colors.whiteLow);
        txtTitle.setText(readingModel.title);
        // Loads the remote image into imageView, whose setImageDrawable override rounds whatever
        // drawable it is given.
        ImageLoader.getInstance(activity).load(readingModel.image, imageView, 3);
    }

    @Override
    public void onFailure(Call<ReadingModel> call, Throwable t) {
        // retry up to three times while a connection is available
        if (AppLoader.isConnect && AppLoader.request < 3) {
            // The counter is shared with GrammarFragment through AppLoader. For example, at 2 one
            // more retry runs and raises it to 3, after which the next failure gives up.
            AppLoader.request++;
            ApiClient.retrofitService.getReading(lessonModel.level, lessonModel.number).enqueue(this);
            return;
        }
        activity.dismissProgressDialog();
        activity.showToast("از اتصال اینترنت خود مطمئن شوید");
        activity.popFragment(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is null until a response arrives, hence the check.
        if (voicePlayerWave != null) voicePlayerWave.onPause();
    }

    /**
     * Must be set before the fragment view is created; the request and the exam both read level
     * and number from it.
     */
    public void setLessonModel(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
    }
}
