/*
 * Displays the outcome of a speaking exercise. The outcome is a pass or fail headline, a bobbing
 * emoji and the per-word results in a two-column flexbox list. Below the list it shows either the
 * teacher's answer text, avatar and voice player, or two prompts offering a human review.
 * setResult must run before the view is built, because onViewFragmentCreate reads every field it
 * fills. The views are stacked in the parent by fixed ids: each call to Param.consParam receives
 * the id of the view above it, negated. A failed result adds a try-again control. That control,
 * the back button and both prompts are all routed through onClick by comparing view ids.
 */
package brarera.learn.english.fragment.skill.speaking;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.Speaking3Adapter;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.ui.common.customAnimation.HamyarAnimation;
import brarera.learn.english.customView.HamyarButton;
import brarera.learn.english.customView.VoicePlayerSeek;
import brarera.learn.english.customView.flexbox.FlexboxManager;
import brarera.learn.english.dialog.bottom.ConvertToGoldenDialog;
import brarera.learn.english.dialog.fragment.ErrorPlacementDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ResultFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.HamyarText;
import brarera.learn.english.staticField.ShPKey;

import java.util.HashMap;

public class SpeakingResultFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * link decides the layout: when it is non-null, the player and teacher answer are shown; when
     * it is null, only the robot's result is shown with the review prompts.
     */
    private String link, level, answer, profile;
    private HamyarButton btnBack;
    private TextView txtDoNotLikeRobot, txtLetRealTeacher;
    private VoicePlayerSeek voicePlayerSeek;
    /**
     * Set only by setResult, and only to true, so it stays false unless at least four words were
     * marked correct.
     */
    private boolean isPassed;
    private HashMap<String, Boolean> hashMap;
    private int lessonNumber;
    /**
     * Created only for a failed result and null otherwise, which is why onClick checks it for null
     * first.
     */
    private FrameLayout parentTryAgain;

    public SpeakingResultFragment()
    {
    }


    /**
     * Increments the per-level, per-lesson counter in shared preferences, treating a missing key
     * as 0 (for example, a stored 2 becomes 3). The result screen is popped before the new
     * Speaking3Fragment is pushed, so the retry replaces this screen instead of stacking on it.
     */
    private void tryAgain()
    {
        AppLoader.editor.putInt(ShPKey.getNumUseTryAgain(level, lessonNumber),
                AppLoader.sharedPreferences.getInt(ShPKey.getNumUseTryAgain(level, lessonNumber), 0) + 1).apply();
        activity.popFragment(false);
        Speaking3Fragment speaking3Fragment = new Speaking3Fragment();
        speaking3Fragment.setLesson(level, lessonNumber, true);
        activity.pushFragment(speaking3Fragment, null);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        activity.popFragment(true);
    }

    @Override
    public void onClick(View v)
    {
        if (parentTryAgain != null && v.getId() == parentTryAgain.getId())
        {
            // Retry limits apply only when permission is 3. A maxUseTryAgain of -1 skips the limit
            // and retries at once.
            if (AppLoader.permission == 3)
            {
                if (AppLoader.maxUseTryAgain != -1)
                {
                    // For example, with maxUseTryAgain 3, a stored count of 3 shows the toast. A
                    // count of 2 opens a warning dialog whose action button calls tryAgain.
                    if (AppLoader.sharedPreferences.getInt(ShPKey.getNumUseTryAgain(level, lessonNumber), 0) >= AppLoader.maxUseTryAgain
                            && AppLoader.maxUseTryAgain != -1)
                    {
                        activity.showToast("شما از تمام فرصت های خود استفاده کرده اید");
                    }
                    else
                    {
                        ErrorPlacementDialog errorPlacementDialog = new ErrorPlacementDialog(HamyarText.getTryAgainWarning(level, lessonNumber));
                        errorPlacementDialog.setCallToAction("میخواهیم دوباره تلاش کنم", this::tryAgain, Colors.greenDark);
                        errorPlacementDialog.show(activity.getSupportFragmentManager(), null);
                    }
                }
                else
                {
                    tryAgain();
                }
            }
            else
            {
                tryAgain();
            }
        }
        else if(v.getId()==btnBack.getId())
        {
            activity.popFragment(true);
        }
        else if(txtDoNotLikeRobot!=null && txtDoNotLikeRobot.getId()==v.getId())
        {
            // A non-VIP user gets VipFragment, pushed after its static DEFAULT and CALL_TO_ACTION
            // fields are set. A VIP user gets the ConvertToGoldenDialog instead.
            if(AppLoader.vip==0)
            {
                VipFragment.DEFAULT=2;
                VipFragment.CALL_TO_ACTION="teacher voice";
                activity.pushFragment(new VipFragment(),null,R.anim.scale_open_transition,R.anim.scale_exit_transition);
            }
            else
            {
                VipFragment.CALL_TO_ACTION="convert teacher voice";
                ConvertToGoldenDialog convertToGoldenDialog=new ConvertToGoldenDialog(activity);
                convertToGoldenDialog.show(activity.getSupportFragmentManager(),null);
            }
        }
        else if(txtDoNotLikeRobot!=null && txtLetRealTeacher.getId()==v.getId())
        {
            if(AppLoader.vip==0)
            {
                VipFragment.DEFAULT=2;
                VipFragment.CALL_TO_ACTION="teacher voice";
                activity.pushFragment(new VipFragment(),null,R.anim.scale_open_transition,R.anim.scale_exit_transition);
            }
            else
            {
                VipFragment.CALL_TO_ACTION="convert teacher voice";
                ConvertToGoldenDialog convertToGoldenDialog=new ConvertToGoldenDialog(activity);
                convertToGoldenDialog.show(activity.getSupportFragmentManager(),null);
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The player exists only when a link was given, so both lifecycle hooks check it for null.
        if (voicePlayerSeek != null)
            voicePlayerSeek.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (voicePlayerSeek != null)
            voicePlayerSeek.onPause();
    }

    @Override
    public ViewGroup onViewFragmentCreate()
    {
        Theme.setUpStatusBar(activity, Colors.whiteLow, false);
        parent.setBackgroundColor(Colors.whiteLow);
        ImageView backgroundLineSkill = new ImageView(activity);
        backgroundLineSkill.setImageResource(R.drawable.background_line_skill);
        backgroundLineSkill.setColorFilter(Colors.paper);
        backgroundLineSkill.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(backgroundLineSkill, Param.consParam(-1, -1));

        TextView txtResult = new TextView(activity);
        txtResult.setId(11);
        txtResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s50);
        if (isPassed)
        {
            // Runs during view creation, so it happens each time this view is built for a passed
            // result.
            ResultFragment.increaseRate(activity, level, lessonNumber, "s");
            txtResult.setText(Html.fromHtml(
                    "<big><big><big>Great!</big></big></big><br><font color='#707070'>You passed</font>"));
            txtResult.setTextColor(Colors.greenDark);
        }
        else
        {
            txtResult.setText(Html.fromHtml(
                    "<big><big><big>Oh!</big></big></big><br><font color='#707070'>You failed</font>"));
            txtResult.setTextColor(Colors.red600);
        }
        txtResult.setLineSpacing(0, 0.95f);
        // The literal 1 equals Gravity.CENTER_HORIZONTAL, so the text is centred on both axes.
        txtResult.setGravity(1 | Gravity.CENTER_VERTICAL);
        txtResult.setTypeface(AppLoader.regularTypeface);
        parent.addView(txtResult, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0,
                0, 0, -1, Dimen.s20, -1, -1, -1));

        ImageView imgEmoji = new ImageView(activity);
        imgEmoji.setId(20);
        imgEmoji.startAnimation(HamyarAnimation.alwaysTranslateYAnimation(Dimen.s10, 0f, 700));
        imgEmoji.setImageResource(isPassed ? R.drawable.ic_passed : R.drawable.ic_not_passed);
        parent.addView(imgEmoji, Param.consParam(Dimen.s340, Dimen.s340, -txtResult.getId(), 0, 0, -1, Dimen.s35, -1, -1, -1));

        // The player is given the parent and layout params and is placed under the emoji. Its
        // container's id is then used as the list's anchor.
        if (link != null)
            voicePlayerSeek =new VoicePlayerSeek(activity, parent, Param.consParam(0, Dimen.s170, -imgEmoji.getId(),
                    0, 0, -1, Dimen.s65, Dimen.s75, Dimen.s75, -1), link);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setId(40);
        recyclerView.setBackground(Theme.createRoundDrawable(Dimen.s30,Dimen.s30, Colors.gray50));
        recyclerView.setLayoutManager(new FlexboxManager(activity, 2));
        // The list anchors under the player's container when a link exists, and under the emoji
        // otherwise.
        parent.addView(recyclerView, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -(link == null ?
                        imgEmoji.getId() : voicePlayerSeek.getParent().getId()),
                0, 0, -1, Dimen.s65, Dimen.s75, Dimen.s75, -1));
        // The adapter receives the same word-to-correct map that setResult counted.
        recyclerView.setAdapter(new Speaking3Adapter(hashMap));

        // A link means a teacher reply exists, so that reply is shown. Otherwise the two review
        // prompts are built, and onClick matches them by id.
        if (link != null)
        {
            TextView txtAnswer = new TextView(activity);
            txtAnswer.setId(12);
            txtAnswer.setBackground(Theme.createRoundDrawable( Dimen.s30,Dimen.s30, Colors.gray50));
            txtAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtAnswer.setTextColor(Colors.gray800);
            // The answer is appended into HTML, so any markup it contains is rendered rather than
            // shown literally.
            txtAnswer.setText(Html.fromHtml("<font color='#000000'><b>Teacher:</b></font><br>" + answer));
            txtAnswer.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
            txtAnswer.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtAnswer, Param.consParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, -recyclerView.getId(),
                    recyclerView.getId(), recyclerView.getId(), 0, -1, Dimen.s155 + Dimen.s26, -1, -1, 0.3f, -1f));

            // Every drawable set on this view is wrapped in a rounded drawable, including the one
            // ImageLoader delivers later. This makes the avatar round without touching the loader.
            ImageView imageView = new ImageView(activity) {
                @Override
                public void setImageDrawable(Drawable drawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, getResources(), ImageView.ScaleType.FIT_XY, Dimen.s1250));
                }
            };
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance(activity).load(profile, imageView, 3);
            parent.addView(imageView, Param.consParam(Dimen.s155, Dimen.s155, -1, -1, -txtAnswer.getId(),
                    txtAnswer.getId(), -1, -1, Dimen.s35, -1));
        }
        else
        {
            txtDoNotLikeRobot = new TextView(activity);
            txtDoNotLikeRobot.setId(13);
            txtDoNotLikeRobot.setTypeface(AppLoader.regularTypeface);
            txtDoNotLikeRobot.setPadding(Dimen.s10, Dimen.s10, Dimen.s10, Dimen.s10);
            txtDoNotLikeRobot.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor,
                    0, 0));
            txtDoNotLikeRobot.setText("Don't Like Robot?");
            txtDoNotLikeRobot.setTextColor(Colors.gray600);
            txtDoNotLikeRobot.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtDoNotLikeRobot.setOnClickListener(this);
            parent.addView(txtDoNotLikeRobot, Param.consParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    -recyclerView.getId(), 0, 0, 0, 0.25f, -1f));

            txtLetRealTeacher = new TextView(activity);
            txtLetRealTeacher.setId(14);
            txtLetRealTeacher.setTypeface(AppLoader.regularTypeface);
            txtLetRealTeacher.setGravity(Gravity.CENTER);
            txtLetRealTeacher.setOnClickListener(this);
            txtLetRealTeacher.setBackground(Theme.createBorderRoundDrawable(Colors.gray600, Colors.noColor,
                    Dimen.s20));
            txtLetRealTeacher.setText("Let Real Teacher Analyze Your Voice");
            txtLetRealTeacher.setTextColor(Colors.gray600);
            txtLetRealTeacher.setTypeface(AppLoader.regularTypeface);
            parent.addView(txtLetRealTeacher, Param.consParam(0, Dimen.s140, -txtDoNotLikeRobot.getId(),
                    0, 0, -1, Dimen.s10, Dimen.s75, Dimen.s75, -1));
        }

        // The button is created before the try-again control, so its id can serve as that
        // control's anchor. It is added to the parent last.
        btnBack = new HamyarButton(activity, this, Dimen.s45, Dimen.radius, Colors.greenDark, true);
        btnBack.setId(10);
        btnBack.setUpImage(Dimen.s45, Dimen.s65, Colors.white);
        btnBack.setText("Back to lesson", Dimen.s45, Colors.white, AppLoader.regularTypeface, false);

        if (!isPassed)
        {
            parentTryAgain = new FrameLayout(activity);
            parentTryAgain.setId(30);
            parentTryAgain.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.noColor, 0, 0));
            parentTryAgain.setOnClickListener(this);
            parent.addView(parentTryAgain, Param.consParam(0, Dimen.s120, btnBack.getId(), 0,
                    -1, btnBack.getId(), -1, Dimen.s75, -1, -1));

            ImageView imgTryAgain = new ImageView(activity);
            imgTryAgain.setImageResource(R.drawable.ic_retry);
            parentTryAgain.addView(imgTryAgain, Param.frameParam(Dimen.s65, Dimen.s65, Gravity.CENTER_VERTICAL));

            TextView txtTryAgain = new TextView(activity);
            txtTryAgain.setText("Try again");
            txtTryAgain.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtTryAgain.setTypeface(AppLoader.regularTypeface);
            txtTryAgain.setTextColor(Colors.gray800);
            parentTryAgain.addView(txtTryAgain, Param.frameParam(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, Dimen.s100, 0, 0));
        }

        // parentTryAgain is non-null exactly when isPassed is false, so the ternary only reads its
        // id when it exists. A passed result pins the button to the parent's bottom instead.
        parent.addView(btnBack, Param.consParam(0, Dimen.s150, -1, isPassed ? 0 : -parentTryAgain.getId(), 0,
                0, -1, Dimen.s75, Dimen.s75, Dimen.s75));

        return parent;
    }

    /**
     * Stores the display inputs and decides the pass by counting true values. For example, 5 words
     * with 4 true pass, while 3 true leave isPassed false. An empty map counts 0 and fails, and a
     * null value would throw when unboxed.
     */
    public void setResult(HashMap<String, Boolean> hashMap, String link, String answer,String profile, String level, int lessonNumber)
    {
        this.hashMap = hashMap;
        this.link = link;
        this.answer = answer;
        this.profile=profile;
        this.lessonNumber=lessonNumber;
        this.level = level;

        int numPass=0;
        for (int i = 0; i < hashMap.size(); i++)
            if (hashMap.get((String) hashMap.keySet().toArray()[i]))
                numPass++;

        if(numPass>=4)
            isPassed=true;
    }
}
