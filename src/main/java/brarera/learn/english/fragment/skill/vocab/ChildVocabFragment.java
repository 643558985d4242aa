/*
 * Builds one vocabulary card for a single word. The upper rounded panel holds the word image, a
 * speaker icon, an animated save toggle, and the word with its meaning; the lower tappable panel
 * holds the English example and its translation. setWordModel must run before the view is built,
 * because onViewFragmentCreate reads wordModel throughout. Taps on either panel ask the parent
 * fragment's pronunciation player to play the word or example audio. Taps on the save icon toggle
 * the word's Leitner-box entry, both in the local database and on the server.
 */
package brarera.learn.english.fragment.skill.vocab;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Security;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ApiClient;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.connection.VoidRequestS;
import brarera.learn.english.fragment.BaseFragment;
import brarera.learn.english.model.WordModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

import animation.BirthdayActionListener;

public class ChildVocabFragment extends BaseFragment implements View.OnClickListener {
    private WordModel wordModel;
    private ConstraintLayout parentWord, parentExample;
    private BirthdayActionListener imgSave;
    /**
     * Records whether the word is in the local Leitner store. It is read from the database when
     * the view is built and flipped on every save tap, and it decides which animation range and
     * which add or remove calls run.
     */
    private boolean isExistToLibrary;
    private ParentVocabFragment parentVocabFragment;

    @Override
    public void onClick(View v) {
        // Views are told apart by the fixed ids given in onViewFragmentCreate (31, 30 and 22).
        // Both speaker icons are made non-clickable, so a tap on them reaches the enclosing panel
        // instead.
        if(v.getId()==parentExample.getId()) parentVocabFragment.pronunciationPlay.play(wordModel.examplePlay(), true);
        else if(v.getId()==parentWord.getId())  parentVocabFragment.pronunciationPlay.play(wordModel.wordPlay(), true);
        else if(v.getId()==imgSave.getId()){
            // frames 0-100 animate saving, 100-170 animate removal
            if (isExistToLibrary) {
                // The flag flips first. The local removal and the enqueued server request then
                // both run; the request's outcome is handled by VoidRequestS and does not feed
                // back into this fragment.
                isExistToLibrary = false;
                activity.showToast("کلمه از جعبه لغات حذف شد");
                imgSave.setMinFrame(100);
                imgSave.setMaxFrame(170);
                imgSave.playAnimation();
                AppLoader.sql.removeFromLeitner(wordModel.word);
                ApiClient.retrofitService.removeFromLeitner(AppLoader.account, wordModel.word, Security.getSecurityCode()).enqueue(new VoidRequestS());
            } else {
                isExistToLibrary = true;
                activity.showToast("کلمه به جعبه لغات (در منوی کشویی) اضافه شد");
                // A removal leaves the animation at its last frame, 170. Jumping back to 0 first
                // lets the 0–100 save range play from its start instead of beginning outside that
                // range.
                if (imgSave.getFrame() == 170) imgSave.setFrame(0);
                imgSave.setMinFrame(0);
                imgSave.setMaxFrame(100);
                imgSave.playAnimation();
                AppLoader.sql.addToLeitner(wordModel);
                ApiClient.retrofitService.addToLeitner(AppLoader.account, wordModel.word, wordModel.meaning,
                        wordModel.example, wordModel.meaningExample, wordModel.image, wordModel.wordVoice, wordModel.exampleVoice,
                        Security.getSecurityCode()).enqueue(new VoidRequestS());
            }
        }
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        // The cast assumes the hosting fragment is a ParentVocabFragment, and onClick relies on
        // its pronunciationPlay. Under any other parent the cast throws ClassCastException.
        parentVocabFragment = (ParentVocabFragment) getParentFragment();

        parent.setBackgroundColor(Colors.noColor);
        parentWord = new ConstraintLayout(activity);
        parentWord.setId(30);
        parentWord.setBackground(Theme.createRoundDrawable(Dimen.s20, Dimen.s20, Colors.white));
        parentWord.setOnClickListener(this);
        // The word panel's height is a fraction of the screen. For example, a 1920 px tall screen
        // gives (int)(1920 / 1.8) = 1066 px.
        parent.addView(parentWord, Param.consParam(0, (int)(AppLoader.heightScreen/1.8f),0,0,0,-1, Dimen.s20, Dimen.s75,Dimen.s75,Dimen.s50));

        ImageView img = new ImageView(activity) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                // Null drawables are ignored, so a null result leaves the current image in place.
                // Any other drawable is wrapped with rounded corners of Dimen.s20, matching the
                // panel's own corner radius.
                if(drawable==null) return;
                super.setImageDrawable(new Theme.ImageRoundDrawable(drawable, activity.getResources(), ImageView.ScaleType.CENTER_CROP, Dimen.s20));
            }
        };
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setId(20);
        ImageLoader.getInstance(activity).load(wordModel.image, img, 2);
        parentWord.addView(img, Param.consParam(-1, AppLoader.heightScreen/4,0,-1,-1,-1, Dimen.s26, Dimen.s26, Dimen.s26, -1));

        ImageView speaker = new ImageView(activity);
        speaker.setId(21);
        speaker.setClickable(false);
        speaker.setPadding(Dimen.s10,Dimen.s10,Dimen.s10,Dimen.s10);
        speaker.setImageResource(R.drawable.ic_speaker);
        parentWord.addView(speaker, Param.consParam(Dimen.s90, Dimen.s90,-img.getId(),0,-1,-1, Dimen.s75, Dimen.s75, -1, -1));

        imgSave = new BirthdayActionListener(activity);
        imgSave.setId(22);
        imgSave.setPadding(Dimen.s10,Dimen.s10,Dimen.s10,Dimen.s10);
        imgSave.setOnClickListener(this);
        imgSave.setSpeed(1.7f);
        imgSave.setAnimation(R.raw.save_lottie);
        // Frame 100 is the end of the save range, so a word already in the store opens showing the
        // saved state, while frame 0 shows the unsaved one.
        if (AppLoader.sql.isExitWordInLeitner(wordModel.word)){
            imgSave.setFrame(100);
            isExistToLibrary=true;
        }
        else {
            imgSave.setFrame(0);
            isExistToLibrary=false;
        }
        parentWord.addView(imgSave, Param.consParam(Dimen.s105, Dimen.s105,-1,-1,0,speaker.getId(),-1,-1,Dimen.s75,-1));

        TextView txtWord = new TextView(activity);
        txtWord.setId(11);
        txtWord.setGravity(Gravity.CENTER);
        txtWord.setTypeface(AppLoader.regularTypeface);
        // Words longer than 10 characters get a smaller font (s90 instead of s120) and three
        // <small> tags instead of five for the grey meaning. For example, "comprehensive" (13
        // characters) takes this branch, while "apple" takes the other.
        if(wordModel.word.length()>10) {
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s90);
            txtWord.setText(Html.fromHtml(wordModel.word + "<br><font color ='#666666'><small><small><small>" + wordModel.meaning + "</small></small></small></font>"));
        }
        else {
            txtWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s120);
            txtWord.setText(Html.fromHtml(wordModel.word + "<br><font color ='#666666'><small><small><small><small><small>" + wordModel.meaning + "</small></small></small></small></small></font>"));
        }

        txtWord.setTextColor(Colors.black);
        parentWord.addView(txtWord, Param.consParam(-2, -2,-speaker.getId(),0,0,0, 0.4f, -1f));

//// Example ////////////////
        parentExample = new ConstraintLayout(activity);
        parentExample.setId(31);
        parentExample.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.blackVeryLowOpacity, Dimen.s20, Dimen.s20));
        parentExample.setOnClickListener(this);
        parentExample.setPadding(0,Dimen.s15,0,Dimen.s15);
        parent.addView(parentExample, Param.consParam(0, -2,-parentWord.getId(),0,0,-1, Dimen.s50, Dimen.s75,Dimen.s75,-1));

        ImageView exampleSpeaker = new ImageView(activity);
        // This reuses id 20, which img also has, but the two views sit in different
        // ConstraintLayouts. Constraints that reference id 20 inside parentExample therefore
        // resolve to this speaker.
        exampleSpeaker.setId(20);
        exampleSpeaker.setImageResource(R.drawable.ic_speaker);
        exampleSpeaker.setPadding(Dimen.s15,Dimen.s15,Dimen.s15,Dimen.s15);
        exampleSpeaker.setClickable(false);
        parentExample.addView(exampleSpeaker, Param.consParam(Dimen.s100, Dimen.s100,0,0,-1,0,-1, Dimen.s26, -1, -1));

        TextView txtExampleEn = new TextView(activity);
        txtExampleEn.setId(12);
        txtExampleEn.setText(wordModel.example);
        // Both example lines use the same size, Dimen.s39 minus Dimen.s2, so the English sentence
        // and its translation render at equal height.
        txtExampleEn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39 - Dimen.s2);
        txtExampleEn.setTypeface(AppLoader.regularTypeface);
        txtExampleEn.setLineSpacing(Dimen.s5, 1f);
        txtExampleEn.setTextColor(Colors.black);
        txtExampleEn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        parentExample.addView(txtExampleEn, Param.consParam(0, -2,0,-exampleSpeaker.getId(),0,-1,Dimen.s20, Dimen.s20, Dimen.s20, Dimen.s20));

        TextView txtExamplePr = new TextView(activity);
        txtExamplePr.setText(wordModel.meaningExample);
        txtExamplePr.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39 - Dimen.s2);
        txtExamplePr.setTypeface(AppLoader.regularTypeface);
        txtExamplePr.setTextColor(Colors.black);
        txtExamplePr.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The translation is placed below txtExampleEn by its id 12 and right-aligned, while the
        // English line above it is left-aligned.
        parentExample.addView(txtExamplePr, Param.consParam(0, -2,-txtExampleEn.getId(),-exampleSpeaker.getId(),0,0,Dimen.s20, Dimen.s20, Dimen.s45, Dimen.s20));
        // Returns the BaseFragment-provided parent, now holding both panels.
        return parent;
    }

    /**
     * Call before the view is created: onViewFragmentCreate and onClick dereference wordModel
     * without a null check.
     */
    public void setWordModel(WordModel wordModel) {
        this.wordModel = wordModel;
    }
}
