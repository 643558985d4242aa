/*
 * Turns a serialized study-plan string into a list of tappable cards, one per lesson skill, each
 * showing a skill name or final-exam title, a passed tick and a colored strip. The constructor
 * splits the string once into three parallel arrays indexed by adapter position, and each bind
 * reads that lesson back from HamyarDatabase. A tap on a final-exam card sums the rates of the
 * level's other lessons and opens the exam only at 75 percent of the maximum. Any other tap goes
 * through loadSkillFragment, which checks level access, connectivity and, for speaking, speech
 * recognition before pushing a fragment. A shared clickable flag drops further taps until a delay
 * has passed.
 */
package brarera.learn.english.depricated.ui.main.studyPlan;

import android.speech.SpeechRecognizer;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.NetworkManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.dialog.bottom.ErrorGoogleDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.SkillDialog;
import brarera.learn.english.depricated.ui.exam.ExamPlacementFragment;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.exam.SkillExamFragment;
import brarera.learn.english.depricated.ui.skill.ReadingFragment;
import brarera.learn.english.depricated.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.depricated.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.depricated.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.depricated.utils.Utils;

public class ListStudyAdapter extends RecyclerView.Adapter<ListStudyAdapter.Holder> {
    private final BaseActivity activity;
    /**
     * Parallel arrays: entry i of lessons, levels and skills together describe the card at adapter
     * position i.
     */
    private final int[] lessons;
    private final String[] levels;
    private final String[] skills;
    /**
     * Shared by every card: a tap sets it false and a delayed post restores it, so a second tap on
     * any card within that window is ignored.
     */
    private boolean clickable = true;

    /**
     * Expects "/"-separated entries, each "level,lessonNumber,skillKey"; for example "X,3,g/X,4,v"
     * gives two cards, position 0 being level X, lesson 3, skill g. An entry with fewer than three
     * comma parts throws ArrayIndexOutOfBoundsException, and so does an empty string, since it
     * splits into one empty entry; a non-numeric lesson throws NumberFormatException.
     */
    public ListStudyAdapter(BaseActivity bA, String serializeLessons) {
        activity = bA;
        String[] lessonsSplit = serializeLessons.split("/");
        int n = lessonsSplit.length;
        lessons = new int[n];
        levels = new String[n];
        skills = new String[n];
        for (int i = 0; i < n; i++) {
            String[] split = lessonsSplit[i].split(",");
            levels[i] = split[0];
            lessons[i] = Integer.parseInt(split[1]);
            skills[i] = split[2];
        }
    }

    /**
     * Shows a cancelable dialog with an install action, and only when the activity returns a
     * fragment manager; reached when speech recognition is unavailable.
     */
    private void googleError() {
        FragmentManager fm = activity.getFM();
        if (fm != null) new ErrorGoogleDialog().changeCancelable(true).setup(() -> ImportantIntent.openLink(activity, "https://cafebazaar.ir/app/com.google.android.googlequicksearchbox"), Texts.installGoogle(), Texts.errorSpeaking(), Texts.install()).show(fm, null);
    }

    private void loadSkillFragment(LessonModel lessonModel, String skill) {
        // A lesson's level is usable when its course level index is at or below the user's current
        // one; otherwise only skills marked isFree can open.
        boolean isThisLevelUsable = TargetManager.getCourseLevelIndex(lessonModel.level) <= TargetManager.getCurrentCourseLevelIndex();
        //get skill from lesson
        LessonModel.SkillModel skillModel = null;
        // Matching ignores case and surrounding spaces, so " G" matches "g"; the first match wins.
        for (int i = 0; i < lessonModel.skills.length; i++) {
            if (lessonModel.skills[i].skillKey.trim().equalsIgnoreCase(skill.trim())) {
                skillModel = lessonModel.skills[i];
                break;
            }
        }
        // A skill key with no match in the lesson also ends in the low-level dialog, not only a
        // locked level.
        if (skillModel != null && (isThisLevelUsable || skillModel.isFree)) {
            if (NetworkManager.internetConnected) {
                // Dispatches on the trimmed, lowercased key; any key not listed falls through to
                // the vocabulary screen.
                switch (skill.trim().toLowerCase()) {
                    case "g":
                        // Lesson 0 with key "g" opens the vocabulary flow with the same arguments
                        // as the "v" case, not the grammar screen.
                        if (lessonModel.lesson == 0) {
                            intent(new VocabularyParentFragment(0, lessonModel, skillModel, VocabularyParentFragment.FragmentType.VOCAB_SKILL, true, 5));
                        } else {
                            GrammarFragment grammarFragment = new GrammarFragment();
                            grammarFragment.setLessonModel(lessonModel, skillModel);
                            intent(grammarFragment);
                        }
                        break;
                    case "s":
                        // Checked before the type switch, and the return skips pushing any
                        // speaking screen.
                        if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
                            googleError();
                            return;
                        }
                        // A type other than 1, 2 or 3 pushes nothing, and the tap has no visible
                        // effect.
                        switch (skillModel.type) {
                            case 1:
                                intent(new SentenceSpeakingFragment().setLesson(lessonModel, skillModel));
                                break;
                            case 2:
                                intent(new ConversationSpeakingFragment().setLesson(lessonModel, skillModel));
                                break;
                            case 3:
                                intent(new TopicSpeakingFragment().setLesson(lessonModel, skillModel, false));
                                break;
                        }
                        break;
                    case "l":
                        SkillExamFragment skillExamFragment = new SkillExamFragment();
                        skillExamFragment.setUp(lessonModel, skillModel, 0, 0);
                        intent(skillExamFragment);
                        break;
                    case "r":
                        ReadingFragment readingFragment = new ReadingFragment();
                        readingFragment.setLessonModel(lessonModel, skillModel);
                        intent(readingFragment);
                        break;
                    case "v":
                    default:
                        intent(new VocabularyParentFragment(0, lessonModel, skillModel, VocabularyParentFragment.FragmentType.VOCAB_SKILL, true, 5));
                        break;
                }
            } else activity.showToast(Texts.errorConnection());
        } else {
            FragmentManager fm = activity.getFM();
            if (fm != null)
                new SkillDialog().setup(Texts.errorLowLevelTitle(), Texts.errorLowLevel(lessonModel.level), Gravity.CENTER).setImgDialog(Drawables.img_error_low_level()).setLeftMargin(-1).show(fm, null);
        }
    }

    @Override
    public int getItemCount() {
        // One card per "/"-separated entry parsed in the constructor.
        return lessons.length;
    }

    /**
     * Each screen pushed through here starts with the shared ParentExam counters and typed text
     * cleared, so results from an earlier exam don't carry into the new one.
     */
    public void intent(BaseFragment fragment) {
        ParentExam.numberCorrect = 0;
        ParentExam.numberIncorrect = 0;
        ParentExam.typingComplete = "";
        ParentExam.numberAllQuestion = 0;
        activity.pushFragment(fragment, null);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String skill = skills[position];
        final String level = levels[position];
        final int lesson = lessons[position];
        // Read on every bind, so a recycled card reflects the current database state, such as a
        // skill passed since the last bind.
        final LessonModel lessonModel = HamyarDatabase.getInstance().readLesson(level, lesson);

        // If no skill key matches, the name stays empty and -1 is passed as the strip color.
        // Unlike loadSkillFragment, this compares case-sensitively against the stored key without
        // trimming it.
        String skillName = "";
        int skillColor = -1;
        for (int i = 0; i < lessonModel.skills.length; i++)
            if (skill.trim().equals(lessonModel.skills[i].skillKey)) {
                skillName = lessonModel.skills[i].name;
                skillColor = Utils.getSkillColor(lessonModel.skills[i].skillKey);
                break;
            }
        // The tag carries the skill key to the click listener, which reads it back at tap time.
        holder.itemView.setTag(skill);
        boolean isPassed = HamyarDatabase.getInstance().isSkillPassed(level, lesson, skill);
        // Passed skills get a tick on a green circle at full opacity; others get an empty circle
        // and the whole card dimmed to 0.6.
        if (isPassed) {
            holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
            holder.parentChoose.setAlpha(1f);
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(15), Theme.depricatedAf(15), Colors.green100()));

        } else {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(15), Theme.depricatedAf(15), Colors.studyListCheckBoxBackground()));
            holder.imgStatus.setImageDrawable(null);
            holder.parentChoose.setAlpha(0.6f);
        }

        // Holders are recycled, so the strip added by the previous bind is removed first; without
        // this, strips would pile up on reused cards.
        if (holder.leftStaticColorSkill != null)
            holder.parentChoose.removeView(holder.leftStaticColorSkill);
        View leftStaticColorSkill = new View(holder.parent.getContext());
        holder.leftStaticColorSkill = leftStaticColorSkill;
        leftStaticColorSkill.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), skillColor));
        holder.parentChoose.addView(leftStaticColorSkill, Param.frameParam(Theme.depricatedAf(13), Theme.depricatedAf(110), Gravity.LEFT | Gravity.CENTER_VERTICAL));


        final boolean isLevelExam = HamyarDatabase.getInstance().isLessonFinal(level, lesson);
        //set main lesson
        if (isLevelExam) {
            // A final-exam card shows the level with the final-exam text and leaves the detail
            // line empty.
            holder.txtTitle.setText(Html.fromHtml("<font color = '" + Colors.txtStudyListTitle() + "'>" + level + " " + Texts.finalExam() + "</font>"));
            holder.txtTitleDetail.setText("");
        } else {
            holder.txtTitle.setText(Html.fromHtml("<font color = '" + Colors.txtStudyListTitle() + "'>" + skillName + "      </font>"));
            // For example level X, lesson 3 shows "X - L3".
            holder.txtTitleDetail.setText(Html.fromHtml(level + " - L" + lesson));
        }

        holder.parentChoose.setOnClickListener(v -> {
            if (!clickable)
                return;
            clickable = false;
            AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
            if (HamyarDatabase.getInstance().isLessonFinal(level, lessonModel.lesson)) {
                LessonModel[] lessonModels = HamyarDatabase.getInstance().readLesson(level);
                // Every lesson read for the level except the last entry counts toward the score,
                // each worth up to 5 points.
                int numberLetters = lessonModels.length - 1;
                int sumAllScores = 0;
                for (int j = 0; j < numberLetters; j++)
                    sumAllScores += lessonModels[j].sumOfRates();
                // Worked example: 10 lessons read gives 9 counted and max 45; on course level 0
                // with user course "g" it drops to 41. A sum of 31 gives 31/41*100 = 75.6,
                // truncated to 75, so the exam opens, while 31/45 would give 68.
                int maxScores = numberLetters * 5;
                if (level.equals(TargetManager.getCourseLevel(0)) && TargetManager.getUserCourse().equals("g"))
                    maxScores -= 4;
                float percent = (float) sumAllScores;
                // With only one lesson read the max is 0, and the 0/0 NaN casts to 0, so the exam
                // stays closed.
                percent = (percent / (float) maxScores) * 100.0f;
                //the final exam opens from 75 percent of the maximum score
                if ((int) percent >= 75) {
                    // Clears the counters, but not typingComplete, before opening the exam with
                    // the lesson's first skill, which needs skills to be non-empty.
                    ParentExam.numberAllQuestion = 0;
                    ParentExam.numberCorrect = 0;
                    ParentExam.numberIncorrect = 0;
                    ExamPlacementFragment fragment = new ExamPlacementFragment();
                    fragment.setAsFinal(lessonModel, lessonModel.skills[0]);
                    activity.pushFragment(fragment, null);
                } else {
                    activity.showToast(Texts.errorCanNotExam());
                }
            } else {
                // Uses the skill key stored in the tag at bind time.
                loadSkillFragment(lessonModel, (String) holder.itemView.getTag());
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own new ConstraintLayout root, and all its children are built in
        // code in the Holder constructor.
        ConstraintLayout main = new ConstraintLayout(parent.getContext());
        main.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(24), -1, -1, Theme.depricatedAf(24)));
        return new Holder(main);
    }

    /**
     * Child views are built once per holder, and onBindViewHolder only updates their content.
     * leftStaticColorSkill starts null and is swapped on each bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        FrameLayout parentChoose;
        ImageView imgStatus;
        TextView txtTitle;
        TextView txtTitleDetail;
        View leftStaticColorSkill;
        ViewGroup parent;
        public Holder(@NonNull ViewGroup parent) {
            super(parent);
            this.parent = parent;

            parentChoose = new FrameLayout(parent.getContext());
            parentChoose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.studyPlanCalendarBackground(), Theme.depricatedAf(28), Theme.depricatedAf(28)));
            this.parent.addView(parentChoose, Param.consParam(0, Theme.depricatedAf(195), 0, 0, 0, -1, -1, Theme.depricatedAf(51), Theme.depricatedAf(51), -1));

            imgStatus = new ImageView(parent.getContext());
            imgStatus.setId(20);
            imgStatus.setColorFilter(Colors.white());
            imgStatus.setPadding(Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14));
            parentChoose.addView(imgStatus, Param.frameParam(Theme.depricatedAf(45), Theme.depricatedAf(45), Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(55), 0, 0));

            txtTitle = new TextView(parent.getContext());
            // The size unit is pixels, so the Dimen value is taken as an already scaled pixel
            // size.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitle.setTextColor(Colors.txtStudyListTitle());
            txtTitle.setTypeface(AppLoader.fontFamily500);
            parentChoose.addView(txtTitle, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(120), 0, 0));

            txtTitleDetail = new TextView(parent.getContext());
            txtTitleDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitleDetail.setTextColor(Colors.lightGray1());
            txtTitleDetail.setTypeface(AppLoader.fontFamily500);
            parentChoose.addView(txtTitleDetail, Param.frameParam(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(40), Theme.depricatedAf(130), 0));

            ImageView imgGo = new ImageView(parent.getContext());
            imgGo.setImageResource(R.drawable.ic_go);
            imgGo.setColorFilter(Colors.studyListImgGo());
            // A fixed arrow icon that no bind changes.
            parentChoose.addView(imgGo, Param.frameParam(Theme.depricatedAf(110), Theme.depricatedAf(110), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, Theme.depricatedAf(10), 0));
        }
    }
}
