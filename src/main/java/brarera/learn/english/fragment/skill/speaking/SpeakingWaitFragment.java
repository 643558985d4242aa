/*
 * Waits for a spoken answer to be checked, taking one of two paths fixed when the view is built.
 * With target words, it marks each word found or not in the recognised text. A ring then fills one
 * step every 30 ms, reaching 100 in about 3 s, and 500 ms later this screen is replaced by
 * SpeakingResultFragment. Without target words and with a non-empty recording, it uploads the
 * recording, and a button whose label tracks the upload state lets the user leave or retry. set
 * must be called before the view is built.
 */
package brarera.learn.english.fragment.skill.speaking;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.Upload;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.RingProgressBar;
import brarera.learn.english.date.PersianDate;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SpeakingWaitFragment extends BaseFragment implements Upload.UploadListener, View.OnClickListener {

    /**
     * Created only when permission is 3. Its current label also serves as state: uploadFailed
     * switches it to the retry label, and a retry switches it back.
     */
    public TextView txtBackTry;

    public String[] amuWords;
    public String userVoice, level;
    public HashMap<String, String> params;
    /**
     * Maps each target word to whether it was found. The map is handed to SpeakingResultFragment.
     */
    public HashMap<String, Boolean> hashMap = new HashMap<>(5);
    public int lessonNumber;
    private Timer progressTimer;


    /**
     * Matches by case-insensitive substring, so "apple" matches "An Apple pie" and "cat" also
     * matches "category". A null voice marks every word false, and duplicate words collapse into
     * one key.
     */
    private void checkVoiceByRobot(String[] targetWords, String userVoice) {
        for (String word : targetWords) {
            if (userVoice != null && userVoice.toLowerCase().contains(word.toLowerCase()))
                hashMap.put(word, true);
            else
                hashMap.put(word, false);
        }
    }

    private void upload(String userVoice) {
        // The parameters are built once and reused on retries, so a retry sends the first
        // attempt's date.
        if (params == null) {
            params = new HashMap<>(5);
            params.put("level", level);
            params.put("lesson", String.valueOf(lessonNumber));
            params.put("account", AppLoader.account);
            params.put("date", PersianDate.standardFormatDate());
            params.put("url", "https://api.example/speaking/upload_voice.php");
        }
        Upload.startUpload(this, activity, userVoice, params);
    }

    /**
     * The argument is ignored; confirming just pops this screen without saving.
     */
    private void exitScreen(String userVoice) {
        activity.popFragment(true);
    }

    public SpeakingWaitFragment() {
    }

    @Override
    public void onBackPressed() {
        // A direct exit happens only when permission is 3 and the button still shows the label it
        // was created with. Every other case asks for confirmation first.
        if (AppLoader.permission == 3 && txtBackTry.getText().toString().equals("بازگشت"))
            activity.popFragment(true);
        else {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill,
                    "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی\u200cشود.</small></font> ");
            questionDialog.setOnYesClickListener(this::exitScreen);
            questionDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onClick(View v) {
        // The retry label appears only after uploadFailed. Clicking it resets AppLoader.request,
        // restores the original label and re-uploads the same recording. Any other click leaves
        // the screen.
        if (txtBackTry.getText().toString().equals("تلاش مجدد")) {
            AppLoader.request = 0;
            txtBackTry.setText("بازگشت");
            upload(userVoice);
        } else
            activity.popFragment(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending runnable stops a result screen from being pushed after this view is
        // gone. Nulling progressTimer makes any tick already queued return early.
        AppLoader.handlerCompile.removeCallbacks(runnable);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);

        // When amuWords is null, userVoice must be non-null or isEmpty throws. An empty recording
        // with no words starts neither path.
        if (amuWords == null && !userVoice.isEmpty())
            upload(userVoice);
        else if (amuWords != null)
            checkVoiceByRobot(amuWords, userVoice);
        ImageView backgroundLineSkill = new ImageView(activity);
        backgroundLineSkill.setImageResource(R.drawable.background_line_skill);
        backgroundLineSkill.setColorFilter(Colors.paper);
        backgroundLineSkill.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(backgroundLineSkill, Param.consParam(-1, -1));


        ImageView equalizer = new ImageView(activity);
        equalizer.setId(20);
        equalizer.setImageResource(R.drawable.equalizer_image);
        parent.addView(equalizer, Param.consParam(Dimen.s700, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
                0, -1, Dimen.s90, -1, -1, -1));

        ImageView imgRobot = new ImageView(activity);
        imgRobot.setImageResource(R.drawable.magnifier_image);
        parent.addView(imgRobot, Param.consParam(Dimen.s400, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0,
                -1, -1, Dimen.s260, Dimen.s300, -1, -1));
        HamyarAnimation.rotateAnimation(imgRobot);

        // The status text anchors under the ring (id 11) when words are checked, and under the
        // equalizer otherwise.
        int topTeacher = equalizer.getId();
        if (amuWords != null) {
            topTeacher = 11;
            RingProgressBar ringProgressBar = new RingProgressBar(activity, 100, Dimen.s10);
            ringProgressBar.setId(11);
            parent.addView(ringProgressBar, Param.consParam(Dimen.s155, Dimen.s155, -equalizer.getId(),
                    equalizer.getId(), equalizer.getId(), -1, Dimen.s41, -1, -1, -1));

            final Timer timer = new Timer();
            progressTimer = timer;
            // The Timer fires on its own thread every 30 ms, so each tick is posted to the handler
            // before the ring is touched.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppLoader.handlerCompile.post(() -> {
                        // A tick queued after cancellation or a newer timer sees a mismatched
                        // progressTimer and does nothing.
                        if (progressTimer != timer)
                            return;
                        ringProgressBar.setProgress(ringProgressBar.getProgress() + 1);
                        if (ringProgressBar.getProgress() >= 100) {
                            timer.purge();
                            timer.cancel();
                            progressTimer = null;
                            AppLoader.handlerCompile.postDelayed(runnable, 500);
                        }
                    });
                }
            }, 30, 30);
        }

        TextView txtCheckVoice = new TextView(activity);
        txtCheckVoice.setText(AppLoader.permission == 3 ? "تا 72 ساعت آینده توسط پشتیبان بررسی خواهد شد" :
                "The robot is checking your voice...");
        txtCheckVoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
        txtCheckVoice.setTextColor(Colors.black);
        txtCheckVoice.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtCheckVoice, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -topTeacher, topTeacher, topTeacher, -1, Dimen.s120, -1, -1, -1));

        if (AppLoader.permission == 3) {
            txtBackTry = new TextView(activity);
            txtBackTry.setText("بازگشت");
            txtBackTry.setTextColor(Colors.white);
            txtBackTry.setBackground(Theme.createRoundSelectorDrawable(Colors.blackLowOpacity, Colors.greenDark
                    , Dimen.s20, Dimen.s20));
            txtBackTry.setOnClickListener(this);
            txtBackTry.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtBackTry.setGravity(Gravity.CENTER);
            txtBackTry.setTypeface(AppLoader.mediumTypeface);
            parent.addView(txtBackTry, Param.consParam(Dimen.s480, Dimen.s130, -1, 0, 0
                    , 0, -1, -1, -1, Dimen.s50));
        }
        return parent;
    }

    public SpeakingWaitFragment set(String userVoice, String[] amuWords, String level, int lessonNumber) {
        this.userVoice = userVoice;
        this.amuWords = amuWords;
        this.lessonNumber = lessonNumber;
        this.level = level;
        return this;
    }

    /**
     * Passes null link, answer and profile, so the result screen shows the robot-only layout.
     * Popping first means Back from the result does not return to this waiting screen.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SpeakingResultFragment speakingResultFragment = new SpeakingResultFragment();
            speakingResultFragment.setResult(hashMap, null, null, null, level, lessonNumber);
            activity.popFragment(false);
            activity.pushFragment(speakingResultFragment, null);
        }
    };

    @Override
    public void uploadedSuccess(String link) {

    }

    @Override
    public void uploadFailed() {
        // Resets the shared request flag and switches the button to its retry label, which onClick
        // then treats as a retry.
        AppLoader.request = 0;
        txtBackTry.setText("تلاش مجدد");
    }


}
