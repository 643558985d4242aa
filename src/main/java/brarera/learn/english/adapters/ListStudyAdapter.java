/*
 * Turns a slash-separated list of "level,lesson,skill" entries into RecyclerView rows of study
 * tasks. Each bind reads that lesson's saved rates through AppLoader.sql, picks a color and
 * initial from the skill, shows a green tick when the matching rate is above zero, and builds an
 * HTML title. Tapping a row opens SkillFragment for the lesson. For lesson number 21 it instead
 * sums the level's stars and opens ExamPlacementFragment as the final exam only at 75% or more.
 */
package brarera.learn.english.adapters;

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
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.exam.ExamPlacementFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.skill.SkillFragment;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class ListStudyAdapter extends RecyclerView.Adapter<ListStudyAdapter.Holder> {
    /**
     * Parallel arrays filled once in the constructor and read by adapter position, so the same
     * index gives one item's level, lesson number and skill.
     */
    private final int[] lessons;
    private final String[] levels;
    private final String[] skills;
    private final BaseActivity activity;

    /**
     * Example: "L1,3,reading/L1,3,word" gives two items, with levels {"L1","L1"}, lessons {3,3}
     * and skills {"reading","word"}. Each entry needs at least three comma fields and an integer
     * second field, or parsing throws. An empty info gives one empty entry, which fails on the
     * missing second field.
     */
    public ListStudyAdapter(BaseActivity activity, String info) {
        this.activity = activity;

        String[] splitInfo = info.split("/");
        int size = splitInfo.length;
        lessons = new int[size];
        levels = new String[size];
        skills = new String[size];

        for (int i = 0; i < size; i++) {
            String[] splitItem = splitInfo[i].split(",");
            levels[i] = splitItem[0];
            lessons[i] = Integer.parseInt(splitItem[1]);
            skills[i] = splitItem[2];
        }
    }

    @Override
    public int getItemCount() {
        return lessons.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final ListStudyAdapter.Holder holder, final int position) {
        final String skill = skills[position];
        final String level = levels[position];
        final int lesson = lessons[position];

        // Queried on every bind; the same model is captured by the click listener below, so a
        // click acts on the data read at bind time.
        LessonModel lessonModel = AppLoader.sql.readLesson(level, lesson);

        int textColor;
        char initial;
        // Each branch sets both the tick image and its background, because a recycled holder may
        // still show the previous row's tick. Any skill not listed, including "word", takes the
        // default branch.
        switch (skill) {
            case "reading":
                textColor = Colors.blue;
                if (lessonModel.readingRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'R';
                break;
            case "listening":
                textColor = Colors.greenSite;
                if (lessonModel.listeningRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'L';
                break;
            case "speaking":
                textColor = Colors.paper;
                if (lessonModel.speakingRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'S';
                break;
            case "grammar":
                textColor = Colors.red600;
                if (lessonModel.grammarRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'G';
                break;
            case "final":
                textColor = Colors.darkGray;
                if (lessonModel.speakingRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'F';
                break;
            default:
                textColor = Colors.yellowDark;
                if (lessonModel.wordRate > 0) {
                    holder.imgStatus.setImageResource(R.drawable.ic_tick_main);
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                } else {
                    holder.imgStatus.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.gray200));
                    holder.imgStatus.setImageDrawable(null);
                }
                initial = 'W';
        }

        // Swaps the first letter for the upper-case initial: "reading" becomes "Reading", "final"
        // becomes "Final", and "word" becomes "Word" and then "Vocabulary".
        String title = initial + skill.substring(1);
        if (title.equals("Word")) {
            title = "Vocabulary";
        }

        // A new holder has two children, imgStatus and parentChoose. Every bind inserts one
        // colored view at index 0, so a recycled holder has three, and the old strip is removed
        // first to keep only one.
        if (holder.parent.getChildCount() > 2) {
            holder.parent.removeViewAt(0);
        }
        View coloredView = new View(holder.parent.getContext());
        coloredView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, textColor));
        // Inserted at index 0 so it is drawn before parentChoose. It uses the same anchor ids as
        // parentChoose in Holder and differs from it in one margin argument.
        holder.parent.addView(coloredView, 0, Param.consParam(0, Dimen.s200, holder.imgStatus.getId(), -holder.imgStatus.getId(), 0, holder.imgStatus.getId(), -1, Dimen.s50, Dimen.s55, -1));

        // The final-exam row shows only the level. Other rows add the lesson number in small text
        // after the bold skill title.
        if (title.equals("Final")) {
            String text = "<b><font color = '#000000'>" + level + " Final exam</font></b>";
            holder.txtTitle.setText(Html.fromHtml(text));
        } else {
            String text = "<b><font color = '#000000'>" + title + "</font></b> <small>" + level + " - Lesson " + lesson + "</small>";
            holder.txtTitle.setText(Html.fromHtml(text));
        }

        holder.parentChoose.setOnClickListener(view -> {
            // The final-exam path is chosen by the lesson number alone, whatever the row's skill.
            if (lessonModel.number == 21) {
                // The final exam opens only after 75% of the level's stars (all lessons but the last) are earned
                LessonModel[] lessons = AppLoader.sql.readLesson(level);
                // The last lesson is left out of the sum. With a single lesson, size is 0, 0/0
                // gives NaN, which casts to 0 and shows the toast.
                int size = lessons.length - 1;
                int sumStar = 0;
                for (int i = 0; i < size; i++) {
                    sumStar += lessons[i].sumStar();
                }
                // Each lesson is worth 5 stars, so 21 lessons give size 20 and a total of 100, or
                // 96 on the first level.
                int total = size * 5;
                if (level.equals(Arrays.levels[0])) {
                    total -= 4;
                }
                // Example: 72 stars of 96 gives 75.0 and opens the exam, while 74.9% truncates to
                // 74 and fails the check.
                float percent = ((float) sumStar / total) * 100f;
                if ((int) percent >= 75) {
                    // The shared static exam counters are zeroed before the exam fragment is
                    // pushed, so scores from an earlier exam do not carry over. The start time is
                    // saved under "lastFinal".
                    ParentExam.numberAllQuestion = 0;
                    ParentExam.numberCorrect = 0;
                    ParentExam.numberUnCorrect = 0;
                    AppLoader.editor.putLong("lastFinal", System.currentTimeMillis()).apply();
                    ExamPlacementFragment placementFragment = new ExamPlacementFragment();
                    placementFragment.setAsFinal(level);
                    activity.pushFragment(placementFragment, null, R.anim.scale_open_transition, R.anim.scale_open_transition);
                } else {
                    activity.showToast("شما ابتدا باید 75% این سطح را بگذرانید");
                }
            } else {
                SkillFragment fragment = new SkillFragment();
                fragment.setLessonInfo(lessonModel);
                // Pushed under the tag "skill", with the lesson model read during bind.
                activity.pushFragment(fragment, "skill", R.anim.scale_open_transition, R.anim.scale_exit_transition);
            }
        });
    }

    @NonNull
    @Override
    public ListStudyAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is built entirely in code. Holder creates all the child views, so this only
        // supplies the ConstraintLayout and its layout params.
        ViewGroup view = new ConstraintLayout(parent.getContext());
        view.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s26, -1, -1, Dimen.s26));
        return new ListStudyAdapter.Holder(view);
    }

    /**
     * Child order matters: imgStatus is added first and parentChoose second, which is the
     * two-child layout that onBindViewHolder checks before inserting the colored strip.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        public ViewGroup parent;
        public ImageView imgStatus;
        public TextView txtTitle;
        public FrameLayout parentChoose;

        public Holder(@NonNull ViewGroup view) {
            super(view);
            parent = view;

            imgStatus = new ImageView(view.getContext());
            // The id must be set before the addView calls below, because parentChoose and the
            // colored strip are constrained to imgStatus.getId().
            imgStatus.setId(20);
            // Tints the tick white so it shows on the green or gray round background that bind
            // sets.
            imgStatus.setColorFilter(Colors.white);
            imgStatus.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
            parent.addView(imgStatus, Param.consParam(Dimen.s65, Dimen.s65, 0, 0, -1, 0, -1, Dimen.s50, -1, -1));

            parentChoose = new FrameLayout(view.getContext());
            parentChoose.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray100, Dimen.s30, Dimen.s30));
            parent.addView(parentChoose, Param.consParam(0, Dimen.s200, imgStatus.getId(), -imgStatus.getId(), 0, imgStatus.getId(), -1, Dimen.s55, Dimen.s55, -1));

            txtTitle = new TextView(view.getContext());
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s45);
            txtTitle.setTextColor(Colors.gray800);
            txtTitle.setTypeface(AppLoader.regularTypeface);
            // The title sits inside parentChoose, so taps on the text reach the row's click
            // listener.
            parentChoose.addView(txtTitle, Param.frameParam(-2, -2, Gravity.CENTER_VERTICAL, 0, Dimen.s50, 0, 0));

            ImageView imgArrow = new ImageView(view.getContext());
            imgArrow.setColorFilter(Colors.gray500);
            imgArrow.setImageResource(R.drawable.ic_arrow);
            parentChoose.addView(imgArrow, Param.frameParam(Dimen.s35, Dimen.s35, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 0, 0, Dimen.s50, 0));
        }
    }
}
