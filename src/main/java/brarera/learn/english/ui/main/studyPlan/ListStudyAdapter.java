/*
 * Shows a study-plan list whose rows are lesson skills parsed from one encoded string, and opens a
 * practice screen when a row is tapped. The constructor splits the string into three parallel
 * arrays indexed by row position. onBindViewHolder reads each row's lesson from HamyarDatabase,
 * paints its pass state, color strip and titles, and installs a click handler. A tap either checks
 * and opens the level's final exam, or calls loadSkillFragment, which checks level access and
 * connectivity and routes by skill key to a fragment pushed through intent(). One clickable flag
 * throttles taps across all rows.
 */
package brarera.learn.english.ui.main.studyPlan;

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

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.NetworkManager;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.dialog.bottom.ErrorGoogleDialog;
import brarera.learn.english.ui.dialog.bottom.SkillDialog;
import brarera.learn.english.ui.exam.ExamPlacementFragment;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.ui.skill.ReadingFragment;
import brarera.learn.english.ui.skill.grammar.GrammarFragment;
import brarera.learn.english.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.utils.Utils;

public class ListStudyAdapter extends RecyclerView.Adapter<ListStudyAdapter.Holder> {
    private final BaseActivity activity;
    /**
     * Parallel arrays: lessons[i], levels[i] and skills[i] together describe row i, and their
     * shared length is the item count.
     */
    private final int[] lessons;
    private final String[] levels;
    private final String[] skills;
    /**
     * Shared by every row rather than kept per holder, so one tap disables all rows until
     * unlockClickable runs after Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;

    public ListStudyAdapter(BaseActivity context, String exam) {
        this.activity = context;
        // The plan string is a '/'-separated list of 'level,lesson,skill' triples; for example
        // "a,3,g/a,4,r" gives two rows, lessons 3 and 4 of level a with skills g and r. An entry
        // with fewer than three comma fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric lesson throws NumberFormatException.
        String[] temp = exam.split("/");
        lessons = new int[temp.length];
        levels = new String[temp.length];
        skills = new String[temp.length];
        for (int i = 0; i < temp.length; i++) {
            String[] item = temp[i].split(",");
            levels[i] = item[0];
            lessons[i] = Integer.parseInt(item[1]);
            // Skill keys are kept untrimmed here; binding and routing trim them when matching.
            skills[i] = item[2];
        }
    }

    /**
     * Shown when speech recognition is unavailable, offering the store page that
     * openGooglePlayLink opens; nothing is shown if the activity has no FragmentManager.
     */
    private void googleError() {
        FragmentManager fm = activity.getFM();
        if (fm == null) return;

        new ErrorGoogleDialog()
                .changeCancelable(true)
                .setup(
                        () -> openGooglePlayLink(),
                        Texts.installGoogle(),
                        Texts.errorSpeaking(),
                        Texts.install()
                ).show(fm, null);
    }

    private void openGooglePlayLink() {
        ImportantIntent.openLink(activity, "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox");
    }

    @Override
    public int getItemCount() {
        return lessons.length;
    }

    /**
     * Every skill screen is opened through here so the static ParentExam counters and typed text
     * start empty; without the reset, scores from an earlier exam would carry into the new screen.
     */
    public void intent(BaseFragment fragment) {
        ParentExam.numberCorrect = 0;
        ParentExam.numberIncorrect = 0;
        ParentExam.typingComplete = "";
        ParentExam.numberAllQuestion = 0;
        activity.pushFragment(fragment, null);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout cons = new ConstraintLayout(parent.getContext());
        cons.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(24), -1, -1, Theme.depricatedAf(24)));
        return new Holder(cons);
    }

    private void unlockClickable() {
        clickable = true;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String skill = skills[position];
        String level = levels[position];
        int lesson = lessons[position];
        // The whole lesson is read so its skill list can supply this row's name and color. If no
        // skill key matches, the title stays empty and color stays -1.
        LessonModel temp = HamyarDatabase.getInstance().readLesson(level, lesson);

        String title = "";
        String desc = "";
        int color = -1;

        for (int i = 0; i < temp.skills.length; i++) {
            if (skill.trim().equals(temp.skills[i].skillKey)) {
                title = temp.skills[i].name;
                desc = title;
                color = Utils.getSkillColor(temp.skills[i].skillKey);
                break;
            }
        }

        // The skill key is stored on the row view and read back by the click handler below.
        holder.itemView.setTag(skill);

        // Passed skills get a check icon on a green circle at full opacity; others get an empty
        // circle and the card is dimmed to 0.6.
        if (HamyarDatabase.getInstance().isSkillPassed(level, lesson, skill)) {
            holder.imgStatus.setImageResource(R.drawable.ic_sp_check);
            holder.parentChoose.setAlpha(1f);
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(15), Theme.depricatedAf(15), Colors.green100()));

        } else {
            holder.imgStatus.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(15), Theme.depricatedAf(15), Colors.studyListCheckBoxBackground()));
            holder.imgStatus.setImageDrawable(null);
            holder.parentChoose.setAlpha(0.6f);
        }

        // Holders are recycled, so the strip from an earlier bind is removed first; otherwise each
        // rebind would stack another strip in the same FrameLayout.
        if (holder.colorStrip != null)
            holder.parentChoose.removeView(holder.colorStrip);
        View v = new View(holder.parent.getContext());
        holder.colorStrip = v;
        v.setBackground(Theme.createRoundDrawable(0, Theme.depricatedAf(28), 0, Theme.depricatedAf(28), color));
        holder.parentChoose.addView(v, Param.frameParam(Theme.depricatedAf(13), Theme.depricatedAf(110), Gravity.CENTER_VERTICAL | Gravity.LEFT));

        // Final lessons show the level with the final-exam label and no detail; other rows show
        // the skill name with a detail such as "a - L3".
        if (HamyarDatabase.getInstance().isLessonFinal(level, lesson)) {
            holder.txtTitle.setText(Html.fromHtml("<font color = '" + Colors.txtStudyListTitle() + "'>" + level + " " + Texts.finalExam() + "</font>"));
            holder.txtTitleDetail.setText("");
        } else {
            holder.txtTitle.setText(Html.fromHtml("<font color = '" + Colors.txtStudyListTitle() + "'>" + desc + "      " + "</font>"));
            holder.txtTitleDetail.setText(Html.fromHtml(level + " - L" + lesson));
        }

        holder.parentChoose.setOnClickListener(view -> {
            // Ignores taps while the shared lock is held, then takes the lock and schedules its
            // release.
            if (!clickable) return;

            clickable = false;
            AppLoader.handler.postDelayed(this::unlockClickable, Dimen.DELAY_LOCK_CLICK);

            // Final-exam gate: the rate is the summed rates of the level's lessons against a
            // maximum of 5 per lesson.
            if (HamyarDatabase.getInstance().isLessonFinal(level, temp.lesson)) {
                LessonModel[] temp1 = HamyarDatabase.getInstance().readLesson(level);
                int sum = 0;
                // Sums every entry returned by readLesson(level) except the last one.
                for (int i = 0; i < temp1.length - 1; i++) {
                    sum += temp1[i].sumOfRates();
                }

                int divide = (temp1.length - 1) * 5;
                // For the first course level of course "g" the maximum drops by 4. Example: 5
                // lessons give divide (5-1)*5 = 20, or 16 here; a sum of 12 then gives (12/16)*100
                // = 75, enough to open, while against 20 it gives 60.
                if (level.equals(TargetManager.getCourseLevel(0)) && TargetManager.getUserCourse().equals("g"))
                    divide -= 4;

                int rate = (int) (((float) sum / divide) * 100f);

                // the final exam opens only when the rates of the previous lessons reach 75 percent
                if (rate >= 75) {
                    ParentExam.numberAllQuestion = 0;
                    ParentExam.numberCorrect = 0;
                    ParentExam.numberIncorrect = 0;

                    ExamPlacementFragment fragment = new ExamPlacementFragment();
                    // The final exam is set up from this lesson and its first skill.
                    fragment.setAsFinal(temp, temp.skills[0]);
                    activity.pushFragment(fragment, null);
                } else {
                    activity.showToast(Texts.errorCanNotExam());
                }
                // Final rows return here and never reach loadSkillFragment.
                return;
            }

            String k = (String) holder.itemView.getTag();
            loadSkillFragment(temp, k);
        });
    }

    private void loadSkillFragment(LessonModel lessonModel, String skillKey) {
        LessonModel.SkillModel skillModel = null;
        // isLow is true when the lesson's level index is at or below the user's current course
        // level index. Such lessons open for any skill; higher ones open only for skills marked
        // isFree.
        boolean isLow = TargetManager.getCourseLevelIndex(lessonModel.level) <= TargetManager.getCurrentCourseLevelIndex();

        for (int i = 0; i < lessonModel.skills.length; i++) {
            // Matching here ignores case and surrounding spaces, unlike the exact match used when
            // binding.
            if (lessonModel.skills[i].skillKey.trim().equalsIgnoreCase(skillKey.trim())) {
                skillModel = lessonModel.skills[i];
                break;
            }
        }

        // A skill that is not found (skillModel null) also ends in the low-level dialog.
        if (skillModel != null && (isLow || skillModel.isFree)) {

            // Connectivity is checked only once access is granted, so a locked skill shows the
            // low-level dialog even when offline.
            if (!NetworkManager.internetConnected) {
                activity.showToast(Texts.errorConnection());
                return;
            }

            // The key is trimmed and lowercased before routing, so "G " and "g" open the same
            // screen.
            switch (skillKey.trim().toLowerCase()) {
                case "g":
                    // lesson 0 of the grammar skill is shown as vocabulary
                    if (lessonModel.lesson == 0) {
                        VocabularyParentFragment fragment = new VocabularyParentFragment(0, lessonModel, skillModel, VocabularyParentFragment.FragmentType.VOCAB_SKILL, true, 5);
                        intent(fragment);

                    } else {
                        GrammarFragment fragment = new GrammarFragment();
                        fragment.setLessonModel(lessonModel, skillModel);
                        intent(fragment);
                    }
                    break;

                case "r":
                    ReadingFragment readingFragment = new ReadingFragment();
                    readingFragment.setLessonModel(lessonModel, skillModel);
                    intent(readingFragment);
                    break;

                case "v":
                    VocabularyParentFragment vocabularyFragment = new VocabularyParentFragment(0, lessonModel, skillModel, VocabularyParentFragment.FragmentType.VOCAB_SKILL, true, 5);
                    intent(vocabularyFragment);
                    break;

                case "s":
                    // Speaking screens need speech recognition on the device; without it the
                    // install dialog appears and nothing opens.
                    if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
                        googleError();
                        return;
                    }
                    // A speaking type other than 1, 2 or 3 opens no screen.
                    switch (skillModel.type) {
                        case 1: {
                            intent(new SentenceSpeakingFragment().setLesson(lessonModel, skillModel));
                            break;
                        }
                        case 2: {
                            intent(new ConversationSpeakingFragment().setLesson(lessonModel, skillModel));
                            break;
                        }
                        case 3: {
                            intent(new TopicSpeakingFragment().setLesson(lessonModel, skillModel, false));
                            break;
                        }
                    }
                    break;

                case "l":
                    SkillExamFragment examFragment = new SkillExamFragment();
                    examFragment.setUp(lessonModel, skillModel, 0, 0);
                    intent(examFragment);
                    break;

                // Any other key opens the vocabulary screen, the same as "v".
                default:
                    VocabularyParentFragment fallbackFragment = new VocabularyParentFragment(0, lessonModel, skillModel, VocabularyParentFragment.FragmentType.VOCAB_SKILL, true, 5);
                    intent(fallbackFragment);
                    break;
            }

        } else {
            // Reached for a skill above the user's level that is not free, or for a key not found
            // in the lesson; the message names the lesson's level.
            FragmentManager fm = activity.getFM();
            if (fm == null) return;

            new SkillDialog()
                    .setup(Texts.errorLowLevelTitle(), Texts.errorLowLevel(lessonModel.level), Gravity.CENTER)
                    .setImgDialog(Drawables.img_error_low_level())
                    .setLeftMargin(-1)
                    .show(fm, null);
        }
    }

    /**
     * Builds the whole row in code: a rounded card holding the status circle, the title, the
     * detail text and an arrow image, with the color strip added later by onBindViewHolder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        ViewGroup parent;
        ImageView imgStatus;
        FrameLayout parentChoose;
        TextView txtTitle;
        TextView txtTitleDetail;
        View colorStrip;

        public Holder(@NonNull ViewGroup itemView) {
            super(itemView);
            parent = itemView;

            parentChoose = new FrameLayout(parent.getContext());
            // The card is both the click target and the view whose alpha marks pass state.
            parentChoose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.studyPlanCalendarBackground(), Theme.depricatedAf(28), Theme.depricatedAf(28)));
            parent.addView(parentChoose, Param.consParam(0, Theme.depricatedAf(195), 0, 0, 0, -1, -1, Theme.depricatedAf(51), Theme.depricatedAf(51), -1));

            imgStatus = new ImageView(itemView.getContext());
            // The id only needs to be unique within this row's hierarchy.
            imgStatus.setId(20);
            imgStatus.setColorFilter(Colors.white());
            imgStatus.setPadding(Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14), Theme.depricatedAf(14));
            parentChoose.addView(imgStatus, Param.frameParam(Theme.depricatedAf(45), Theme.depricatedAf(45), Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(55), 0, 0));

            txtTitle = new TextView(itemView.getContext());
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitle.setTextColor(Colors.txtStudyListTitle());
            txtTitle.setTypeface(AppLoader.fontFamily500);
            parentChoose.addView(txtTitle, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Theme.depricatedAf(120), 0, 0));

            txtTitleDetail = new TextView(itemView.getContext());
            txtTitleDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            txtTitleDetail.setTextColor(Colors.lightGray1());
            txtTitleDetail.setTypeface(AppLoader.fontFamily500);
            parentChoose.addView(txtTitleDetail, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, Theme.depricatedAf(40), Theme.depricatedAf(130), 0));


            // Arrow image at the card's right edge, tinted with the study-list color.
            ImageView cat = new ImageView(itemView.getContext());
            cat.setImageResource(R.drawable.img_study_plan_list_go);
            cat.setColorFilter(Colors.studyListImgGo());
            parentChoose.addView(cat, Param.frameParam(Theme.depricatedAf(110), Theme.depricatedAf(110), Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0, Theme.depricatedAf(10), 0));
        }
    }
}
