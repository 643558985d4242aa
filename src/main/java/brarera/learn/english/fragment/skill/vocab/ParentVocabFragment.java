/*
 * Shows a lesson's vocabulary as swipeable word cards and leads the learner into the vocabulary
 * exam. A caller sets the lesson with setLessonInfo and may set a zero-lesson part with
 * setZeroLessonPart, before onViewFragmentCreate. That method either loads Leitner words from the
 * local database or asks the server for the lesson's words, and onResponse or onFailure handles
 * the server's reply. The shared end index controls how many word pages are in the pager at once.
 * onPageSelected keeps the progress bar and buttons in step with the pager, and onClick adds five
 * more pages or opens the exam when the learner reaches the last inserted page.
 */
package brarera.learn.english.fragment.skill.vocab;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.adapters.HamyarPagerAdapter;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.customView.HamyarViewPager;
import brarera.learn.english.customView.storiesprogressview.StoriesProgressView;
import brarera.learn.english.dialog.fragment.QuestionDialog;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.fragment.exam.ExamFragment;
import brarera.learn.english.fragment.skill.SkillFragment;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.model.WordModel;
import brarera.learn.english.pronunciation.PronunciationPlay;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentVocabFragment extends BaseFragment implements View.OnClickListener, Callback<WordModel[]>, ViewPager.OnPageChangeListener {

    /**
     * When null, the fragment works from the local Leitner words; otherwise it fetches this
     * lesson's words from the server.
     */
    private LessonModel lessonModel;
    private HamyarPagerAdapter adapter;
    private HamyarViewPager viewPager;
    public PronunciationPlay pronunciationPlay;
    private WordModel[] wordModels;
    private ImageView imgNext, imgPer;
    private TextView txtNext;

    /**
     * Static, so the value is shared by every instance; once set to true, later back presses skip
     * the dialog.
     */
    public static boolean isDialogClosed;
    /**
     * end is the count of word pages inserted into the pager so far, starting at 5 for server
     * lessons; numberShow is the progress segment the bar currently sits on; numberMaxWord is the
     * total number of words the lesson shows; attemptCount counts the exams opened from this
     * screen.
     */
    private int end=5,attemptCount=0,numberShow,numberMaxWord=15;
    private StoriesProgressView storiesProgressView;

    /**
     * Set by setZeroLessonPart: 0 means a normal lesson, and 1 or 2 selects which slice of
     * zero-lesson words to request.
     */
    public int zeroPart;

    public void setLessonInfo(LessonModel model) {
        lessonModel=model;
    }

    //to add new child fragment to HamyarPagerAdapter
    private void insertFragment(int i, int count, WordModel[] list) {
        // Adds one child page for each list[i] with i from the starting index up to count-1, so
        // the list must hold at least count words.
        for (; i < count; i++) {
            ChildVocabFragment childFragment = new ChildVocabFragment();
            childFragment.setWordModel(list[i]);
            adapter.insertFragment(childFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Before any exam has been opened there is nothing to lose, so the screen closes at once;
        // after an exam has been opened it asks for confirmation first.
        if (attemptCount==0) {
            activity.popFragment(true);
        }else if (!isDialogClosed) {
            QuestionDialog questionDialog = new QuestionDialog();
            questionDialog.setData(R.drawable.ic_exit_skill, "<b>آیا از خروج مطمئن هستید؟</b><br><font color='#9E9E9E'><small>در صورت خروج پاسخ هایتان ذخیره نمی‌شود.</small></font> ");
            questionDialog.setOnYesClickListener(this::confirmExitFromBackPressed);
            questionDialog.show(activity.getSupportFragmentManager(),null);
        }
        else activity.popFragment(true);
    }

    //user confirmed leaving in the exit dialog
    private void confirmExitFromBackPressed(String str) {
        // Setting this flag before popping makes later back presses close directly instead of
        // showing the dialog again.
        isDialogClosed=true;
        activity.popFragment(true);
    }

    //set Status Bar Color, read words from SQL if lessonModel==null, else request them from the server
    @Override
    public ViewGroup onViewFragmentCreate() {
        Theme.setUpStatusBar(activity, Colors.whiteLow,false);
        parent.setBackgroundColor(Colors.whiteLow);
        pronunciationPlay = new PronunciationPlay(activity);
        // Leitner mode: the total is however many words the database returns, and readFromSQL
        // inserts all of them at once.
        if (lessonModel==null) {
            wordModels=AppLoader.sql.readLeitner();
            numberMaxWord=wordModels.length;
            adapter=new HamyarPagerAdapter(getChildFragmentManager(),numberMaxWord);
            readFromSQL();
        }else {
            numberMaxWord=15;
            // The adapter gets 15 here, before the zero-lesson overrides below change
            // numberMaxWord.
            adapter=new HamyarPagerAdapter(getChildFragmentManager(),numberMaxWord);
        }
        // Zero-lesson parts show 26 or 17 words, which match the counts requested from the server
        // below.
        if (zeroPart==1) numberMaxWord=26;
        else if (zeroPart==2) numberMaxWord=17;
        if (lessonModel!=null) {
            activity.showProgressDialog();
            // The extra arguments ask for 26 words from offset 0 for part 1, and 17 words from
            // offset 26 for part 2.
            if (zeroPart==0) ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number).enqueue(this);
            else if (zeroPart==1) ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number,26,0).enqueue(this);
            else if (zeroPart==2) ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number,17,26).enqueue(this);
        }
        return parent;
    }

    //to play word sound pronunciation
    private void playWordAtPosition(int position) {
        // The true flag marks playback caused by a page change; the first word is played with
        // false.
        if (pronunciationPlay!=null) pronunciationPlay.play(wordModels[position].wordPlay(),true);
    }

    private void playFirstWordPronunciation() {
        if (pronunciationPlay!=null) pronunciationPlay.play(wordModels[0].wordPlay(),false);
    }

    //just call this method after 400Millis when entering the fragment
    private void playFirstWordSafely() {
        // Any exception from playback is ignored, because this runs from a delayed post and the
        // player may no longer be usable by then.
        try {
            pronunciationPlay.play(wordModels[0].wordPlay(),false);
        }catch (Exception e){}
    }

    //complete building Views
    private void setupView() {
        ImageView imageView=new ImageView(activity);
        imageView.setImageResource(R.drawable.background_line_skill);
        imageView.setColorFilter(Colors.yellowDark);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        parent.addView(imageView,Param.consParam(-1,-1));

        storiesProgressView=new StoriesProgressView(activity,Colors.yellowDark,Colors.yellow200,Colors.blackVeryLowOpacity,numberMaxWord);
        // This id, 515 and 6418916 are the ids that the later Param.consParam calls use to place
        // views relative to one another.
        storiesProgressView.setId(5846216);
        parent.addView(storiesProgressView, Param.consParam(0,Dimen.s26,0,0,0,-1,Dimen.s55,Dimen.s130,Dimen.s130,-1));

        ImageView imgExit=new ImageView(activity);
        imgExit.setPadding(Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15);
        imgExit.setImageResource(R.drawable.ic_cross_main);
        imgExit.setOnClickListener(this::popFragmentOnClick);
        parent.addView(imgExit,Param.consParam(Dimen.s75,Dimen.s75,0,0,-5846216,-1,Dimen.s23,Dimen.s15,-1,-1));

        txtNext =new TextView(activity);
        txtNext.setId(515);
        txtNext.setBackground(Theme.createRoundDrawable(Dimen.s20,Dimen.s20,Colors.greenDark));
        txtNext.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s50);
        txtNext.setPadding(0,0,0,Dimen.s10);
        txtNext.setTypeface(AppLoader.regularTypeface);
        txtNext.setGravity(Gravity.CENTER);
        txtNext.setTextColor(Colors.white);
        txtNext.setOnClickListener(this);
        parent.addView(txtNext,Param.consParam(Dimen.s560,Dimen.s130,-1,-1,0,0,-1,-1,Dimen.s120,Dimen.s65));

        imgNext=new ImageView(activity);
        imgNext.setColorFilter(Colors.white);
        imgNext.setImageResource(R.drawable.ic_arrow);
        parent.addView(imgNext,Param.consParam(Dimen.s41,Dimen.s41,515,515,515,515));

        // With a single word there is no next page, so the button shows its final label straight
        // away.
        if (numberMaxWord==1) {txtNext.setText("پایان");imgNext.setVisibility(View.GONE);}

        imgPer=new ImageView(activity);
        imgPer.setId(6418916);
        imgPer.setRotation(180);
        imgPer.setImageResource(R.drawable.ic_arrow);
        imgPer.setColorFilter(Colors.gray800);
        imgPer.setBackground(Theme.createRoundDrawable(Dimen.s20,Dimen.s20,Colors.gray200));
        imgPer.setPadding(Dimen.s50,Dimen.s50,Dimen.s50,Dimen.s50);
        imgPer.setOnClickListener(this);
        parent.addView(imgPer,Param.consParam(Dimen.s160,Dimen.s130,515,0,-1,515,-1,Dimen.s120,-1,-1));

        viewPager=new HamyarViewPager(activity);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setId(134836);
        viewPager.noFullOnPage(activity);
        viewPager.addOnPageChangeListener(this);
        // In server mode the adapter is attached in onResponse, after its pages have been
        // inserted.
        if (lessonModel==null) viewPager.setAdapter(adapter);
        parent.addView(viewPager,Param.consParam(0,0,-5846216,0,0,-515,Dimen.s26,-1,-1,Dimen.s26));
    }

    //update progress, play the selected word and update next/previous buttons
    @Override
    public void onPageSelected(int position) {
        int handlerDelay=400;
        // Moving forward advances the bar by one segment, and any other selection steps it back.
        // For example, going from page 1 to page 2 gives 3 > 1, so numberShow becomes 2; returning
        // to page 1 gives 2 > 2, which is false, so numberShow drops back to 1.
        if (position+1>numberShow) {
            numberShow++;
            storiesProgressView.next();
        }else  {
            numberShow--;
            storiesProgressView.per();
        }
        // Playback is delayed by 400 ms so the swipe can settle before the word is spoken.
        AppLoader.handlerCompile.postDelayed(() -> playWordAtPosition(position),handlerDelay);
        // On the last inserted page the arrow is hidden and the button gets a text label: the exam
        // label for numbered lessons and the finish label otherwise.
        if (position+1==end) {
            if (lessonModel!=null && lessonModel.number>0) txtNext.setText("آزمون");
            else txtNext.setText("پایان");
            imgNext.setVisibility(View.GONE);
        }
        else if (position+1==end-1 && imgNext.getVisibility() ==View.GONE) {
            txtNext.setText("");
            imgNext.setVisibility(View.VISIBLE);
        }
        if (position==0) imgPer.setVisibility(View.GONE);
        else if (position==1) imgPer.setVisibility(View.VISIBLE);
    }

    //show the words read from the Leitner table
    private void readFromSQL() {
        // All Leitner words are inserted at once, so the last inserted page is also the last word.
        end=numberMaxWord;
        // With no words, no pages and no views are built.
        if (wordModels!=null && end>0) {
            AppLoader.handlerCompile.postDelayed(this::playFirstWordSafely, 400);
            insertFragment(0, end, wordModels);
            setupView();
        }
    }

    private void popFragmentOnClick(View v) {
        activity.popFragment(true);
    }

    private void enableNextButton() {
        txtNext.setEnabled(true);
    }

    //response to txtNext button
    @Override
    public void onClick(View v) {
        if (v.getId() == txtNext.getId()) {
            // Only the last inserted page needs special handling; on any other page the button
            // simply moves one page forward.
            if (viewPager.getCurrentItem()==end-1) {
                boolean hasAttained;
                // True only when the current page is the lesson's final word. For example, with 15
                // words, hasAttained is true on page 14 and false on page 4.
                if (viewPager.getCurrentItem()+1==numberMaxWord) hasAttained=true;
                else hasAttained=false;
                // Appends the next five words before the exam opens. For example, with end at 5 on
                // page 4, pages 5 to 9 are added and end becomes 10. Page 14 is the last of the 15
                // server words, so nothing is added there.
                if (lessonModel!=null && lessonModel.number!=0 && viewPager.getCurrentItem()!=14 && AppLoader.isConnect) {//add the next five words
                    insertFragment(end, end+5, wordModels);
                    adapter.notifyDataSetChanged();
                    // For lesson number -1 the pages are appended, but end stays the same.
                    if (lessonModel.number!=-1) end += 5;
                    txtNext.setText("");
                    imgNext.setVisibility(View.VISIBLE);
                }
                if (lessonModel!=null && lessonModel.number>0 ) {//go to the exam for numbered lessons
                    if (AppLoader.isConnect) {
                        // On the final word this fragment is removed before the exam is pushed, so
                        // finishing the exam does not come back to the word cards.
                        if (hasAttained) activity.popFragment(false);
                        // Disabling the button for one second blocks a second tap from pushing a
                        // second exam.
                        txtNext.setEnabled(false);
                        pronunciationPlay.pause();
                        AppLoader.handlerCompile.postDelayed(this::enableNextButton, 1000);
                        ExamFragment examFragment = new ExamFragment();
                        // The attempt count is incremented before it is passed, so the first exam
                        // gets 1. After that, onBackPressed asks for confirmation.
                        examFragment.setUp("v",lessonModel.level,lessonModel.number,++attemptCount,Colors.yellowDark,hasAttained);
                        activity.pushFragment(examFragment,null,R.anim.scale_open_transition,R.anim.scale_open_transition);
                    }
                    else activity.showToast("از اتصال اینترنت خود مطمئن شوید");
                }else {
                    // Leitner review and unnumbered lessons have no exam, so the final word just
                    // closes the screen.
                    if (hasAttained) activity.popFragment(true);
                }
            }
            else viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        }
        else if (v.getId()==imgPer.getId()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        }
    }

    //set Status Bar Color and pause pronunciation
    @Override
    public void onHideChange(boolean visibility) {
        // Puts the status bar colour back when the fragment becomes visible again, and stops any
        // word still playing.
        if (!visibility) Theme.setUpStatusBar(activity, Colors.whiteLow,false);
        pronunciationPlay.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        pronunciationPlay.pause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (storiesProgressView!=null) {
            storiesProgressView.destroy();
            storiesProgressView=null;
        }
        // The player is released and cleared here, so methods that use it afterwards run only
        // through their null checks.
        pronunciationPlay.destroy();
        pronunciationPlay=null;
    }

    @Override
    public void onResponse(Call<WordModel[]> call, Response<WordModel[]> response) {
        activity.dismissProgressDialog();
        // The views are built first so that viewPager exists before the adapter is attached below.
        setupView();
        wordModels=response.body();
        if (wordModels!=null) {
            // Every word's image is loaded up front, including words whose pages have not been
            // inserted yet.
            for (int i=0;i<wordModels.length;i++) ImageLoader.getInstance(activity).load(wordModels[i].image,1);
            AppLoader.handlerCompile.postDelayed(this::playFirstWordPronunciation, 400);
            // Only the first end words get pages: 5 for a normal lesson, or the full part size
            // when setZeroLessonPart has set end.
            insertFragment(0, end, wordModels);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onFailure(Call<WordModel[]> call, Throwable t) {
        // Retries with the same request while online and while the shared AppLoader.request
        // counter is below 3; otherwise it reports the connection problem and closes the screen.
        if (AppLoader.isConnect && AppLoader.request<3) {
            AppLoader.request++;
            if (zeroPart==1) ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number,26,0).enqueue(this);
            else if (zeroPart==2) ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number,17,26).enqueue(this);
            else ApiClient.retrofitService.getWords(lessonModel.level,lessonModel.number).enqueue(this);
        }else {
            activity.dismissProgressDialog();
            activity.showToast("از اتصال اینترنت خود مطمئن شوید");
            activity.popFragment(true);
        }
    }

    /**
     * this word is zero lesson if parameter != 0
     * parameter numbers
     * 0 = Not zero part
     * 1 = first zero part
     * 2 = second zero part
     */
    public void setZeroLessonPart(BaseActivity activity,int p) {
        // Must be called before onViewFragmentCreate, which reads zeroPart to choose the word
        // count and the request. It also needs a SkillFragment tagged "skill" in the activity.
        zeroPart=p;
        if (zeroPart==1) {
            numberMaxWord=26;
            // Each part's preference is written only once, so the skill rate rises only the first
            // time that part is opened.
            if (!AppLoader.sharedPreferences.getBoolean("lesson zero passed 1",false)) {
                AppLoader.editor.putBoolean("lesson zero passed 1",true).apply();
                SkillFragment fragment=(SkillFragment)activity.getSupportFragmentManager().findFragmentByTag("skill");
                fragment.increaseRete("v");
                // The shared zero-lesson rate is recorded locally, in the main screen and on the
                // server only when the other part has already been passed, so whichever part is
                // finished second triggers it.
                if (AppLoader.sharedPreferences.getBoolean("lesson zero passed 2",false)) {
                    AppLoader.sql.insertRate(Arrays.levels[0],"v",0);
                    fragment.increaseRateForZeroInMain();
                    ApiClient.retrofitService.insertRate(Security.getSecurityCode(),
                            AppLoader.account,
                            Arrays.levels[0],
                            "wordRate",
                            0,
                            "no")
                            .enqueue(new VoidRequestS());
                }
            }
        }
        else if (zeroPart==2) {
            numberMaxWord=17;
            if (!AppLoader.sharedPreferences.getBoolean("lesson zero passed 2",false)) {
                AppLoader.editor.putBoolean("lesson zero passed 2",true).apply();
                SkillFragment fragment=(SkillFragment)activity.getSupportFragmentManager().findFragmentByTag("skill");
                fragment.increaseRete("g");
                if (AppLoader.sharedPreferences.getBoolean("lesson zero passed 1",false)) {
                    AppLoader.sql.insertRate(Arrays.levels[0],"v",0);
                    fragment.increaseRateForZeroInMain();
                    ApiClient.retrofitService.insertRate(Security.getSecurityCode(),
                            AppLoader.account,
                            Arrays.levels[0],
                            "wordRate",
                            0,
                            "no")
                            .enqueue(new VoidRequestS());
                }
            }
        }
        // Zero-lesson parts show all their words without the five-word batches. When p is 0, end
        // takes the current numberMaxWord, which is 15 unless it has been changed.
        end=numberMaxWord;
    }
}
