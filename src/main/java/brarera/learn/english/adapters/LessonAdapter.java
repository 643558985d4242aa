/*
 * Feeds a RecyclerView with the lesson list from AppLoader.sql.readLesson: a banner row, one
 * progress-ring row per level, an alphabet lesson zero, numbered lessons, and a final-exam row.
 * getItemViewType sorts each LessonModel into one of five row kinds, and onCreateViewHolder builds
 * the matching holder. onBindViewHolder fills the holder from the model and wires taps that open a
 * SkillFragment or an ExamPlacementFragment. Those fragments report back through increaseRate and
 * onUsesKey. Both turn a level plus a lesson offset into a row index with getPositionOf, update
 * the model, and refresh the lesson row and its level's progress ring.
 */
package brarera.learn.english.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.BaseActivity;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.connection.ImageLoader;
import brarera.learn.english.customView.RingProgressBar;
import brarera.learn.english.fragment.exam.ExamPlacementFragment;
import brarera.learn.english.fragment.exam.ParentExam;
import brarera.learn.english.fragment.main.MainFragment;
import brarera.learn.english.fragment.skill.SkillFragment;
import brarera.learn.english.fragment.vip.VipFragment;
import brarera.learn.english.listener.OnUpdateLessonListener;
import brarera.learn.english.model.LessonModel;
import brarera.learn.english.staticField.Arrays;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

/**
 * Row kinds are numbered 1 to 5 and returned by getItemViewType; onCreateViewHolder and
 * onBindViewHolder switch on the same constants, so a new kind must be added in all three places.
 */
public class LessonAdapter extends RecyclerView.Adapter implements OnUpdateLessonListener {
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_PROGRESS = 2;
    private static final int TYPE_LESSON = 3;
    private static final int TYPE_LESSON_ZERO = 4;
    private static final int TYPE_FINAL = 5;
    /**
     * Fallback row index that getPositionOf returns when the level string matches none of
     * Arrays.levels[0..5].
     */
    public static int BANNER_POSITION;


    /**
     * One model per adapter position, indexed directly by the position RecyclerView passes in, so
     * every lookup assumes the array holds at least getItemCount() entries.
     */
    private final LessonModel[] models;
    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    /**
     * Six slots, one per entry of Arrays.levels[0..5], each holding the row index of that level's
     * progress row; getPositionOf reads them by matching the level string.
     */
    private final int[] progressPosition = new int[6];


    /**
     * The models array and progressPosition both come from the single readLesson call, so the
     * level-to-row map and the row data are built together and stay in step.
     */
    public LessonAdapter(BaseActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // progressPosition is handed to readLesson here, before any lookup through getPositionOf
        // can happen.
        this.models = AppLoader.sql.readLesson(progressPosition);
    }



    /**
     * Runs from the handler 500 ms after openExamOrToast and lets taps through again.
     */
    private void unlockClickAfterExam() {
        disableClick = false;
    }

    /**
     * Opens the skill screen for lesson zero. It shares the disableClick lock with the other two
     * openers, so a second tap inside the 500 ms window is dropped instead of pushing a second
     * fragment.
     */
    private void openSkillFragment(int position, View view) {
        if (disableClick)
            return;
        disableClick = true;

        // The lock is released by a delayed handler task, not when the fragment closes, so taps
        // work again after 500 ms even if the fragment is still animating in.
        AppLoader.handlerCompile.postDelayed(this::unlockClickAfterZero, 500);
        SkillFragment skillFragment = new SkillFragment();
        skillFragment.setLessonInfo(this.models[position]);
        // Registering this adapter as listener is how increaseRate and onUsesKey later receive the
        // lesson's results.
        skillFragment.setOnUpdateLessonListener(this);
        activity.pushFragment(skillFragment, "skill", R.anim.scale_open_transition,R.anim.scale_exit_transition);
    }


    private void unlockClickAfterSkill() {
        disableClick = false;
    }

    /**
     * Same flow as openSkillFragment, but for numbered lessons: set the shared lock, schedule its
     * release after 500 ms, then push a SkillFragment bound to this row's model.
     */
    private void lockAndOpenSkill(int position, View view) {
        if (disableClick)
            return;

        disableClick = true;
        AppLoader.handlerCompile.postDelayed(this::unlockClickAfterSkill, 500);
        final SkillFragment skillFragment = new SkillFragment();
        skillFragment.setLessonInfo(this.models[position]);
        skillFragment.setOnUpdateLessonListener(this);
        activity.pushFragment(skillFragment, "skill",R.anim.scale_open_transition,R.anim.scale_exit_transition);
    }

    /**
     * Shared by openSkillFragment, lockAndOpenSkill and openExamOrToast. While it is true, all
     * three return at once, so only one fragment can be pushed per 500 ms window.
     */
    private boolean disableClick = false;

    private void unlockClickAfterZero() {
        disableClick = false;
    }

    /**
     * Handles a tap on the final row. It reads the level's progress from that level's progress row
     * and opens the final exam only at 75 or more; otherwise it shows a toast. For example,
     * progress 74 gives the toast and 75 opens the exam.
     */
    private void openExamOrToast(int position, View v) {
        if (disableClick)
            return;
        disableClick = true;

        AppLoader.handlerCompile.postDelayed(this::unlockClickAfterExam, 500);
        int percent = getProgressOfLevel(models[position].level);
        if (percent >= 75) {
            // ParentExam keeps its question counters in static fields, so they are zeroed before
            // each new exam; otherwise counts from an earlier exam would carry over.
            ParentExam.numberAllQuestion = 0;
            ParentExam.numberCorrect = 0;
            ParentExam.numberUnCorrect = 0;
            ExamPlacementFragment examPlacementFragment = new ExamPlacementFragment();
            // The level string tells the placement fragment which level's final exam to run.
            examPlacementFragment.setAsFinal(models[position].level);
            activity.pushFragment(examPlacementFragment, null, R.anim.scale_open_transition,R.anim.scale_open_transition);
        } else {
            activity.showToast("شما ابتدا باید 75% این سطح را بگذرانید");
        }
    }


    /**
     * The checks run in a fixed order, and the first match wins. A model with a banner is a banner
     * row even if it also has titleLevel. Lesson number 0 is the alphabet row and number 21 is the
     * final row. Any other number, such as 7, is an ordinary lesson.
     */
    @Override
    public int getItemViewType(int position) {
        if (models[position].banner != null)
            return TYPE_BANNER;
        else if (models[position].titleLevel != null)
            return TYPE_PROGRESS;
        else if (models[position].number == 0)
            return TYPE_LESSON_ZERO;
        else if (models[position].number == 21)
            return TYPE_FINAL;
        else
            return TYPE_LESSON;
    }

    /**
     * Each holder gets a fresh ConstraintLayout built in code instead of an inflated layout. The
     * holder constructors then add their own child views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER: {
                ConstraintLayout parentBanner = new ConstraintLayout(parent.getContext());
                parentBanner.setLayoutParams(Param.consParam(-1, -2));
                return new HolderBanner(parentBanner);
            }

            case TYPE_PROGRESS: {
                ConstraintLayout parentProgress = new ConstraintLayout(parent.getContext());
                parentProgress.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Dimen.s26, -1, -1, Dimen.s39));
                return new HolderProgress(parentProgress);
            }

            case TYPE_LESSON: {
                ConstraintLayout parentBook = new ConstraintLayout(parent.getContext());
                parentBook.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, -1, Dimen.s50, Dimen.s50, -1));
                return new HolderLesson(parentBook);
            }

            case TYPE_LESSON_ZERO: {
                ConstraintLayout parentLessonZero = new ConstraintLayout(parent.getContext());
                // Lesson zero gets its background once at creation, because it has only one style;
                // ordinary lesson rows pick their background in onBindViewHolder.
                parentLessonZero.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.gray100, Dimen.radius, 0));
                parentLessonZero.setLayoutParams(Param.consParam(-1, Dimen.s100, -1, -1, -1, -1, -1, Dimen.s50, Dimen.s50, -1));
                return new HolderLessonZero(parentLessonZero);
            }

            case TYPE_FINAL: {
                ConstraintLayout parentFinal = new ConstraintLayout(parent.getContext());
                parentFinal.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, 0, Dimen.radius));
                parentFinal.setPadding(0, 0, 0, Dimen.s26);
                // The last consParam argument is Dimen.s41 when the item count is 134 and -1
                // otherwise.
                int itemCount = getItemCount() == 120 + 14 ? Dimen.s41 : -1;
                parentFinal.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, -1, Dimen.s50, Dimen.s50, itemCount));
                return new HolderFinal(parentFinal);
            }
        }
        return null;
    }


    /**
     * Holders are recycled between rows, so every branch sets or clears each piece of state it
     * uses (mark, progress bar, background, click listener). Otherwise a reused holder would show
     * the previous row's state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // The banner holder sets itself up fully in its constructor from AppLoader, so binding
            // has nothing to do.
            case TYPE_BANNER: {
                break;
            }

            case TYPE_PROGRESS: {
                HolderProgress holderProgress = (HolderProgress) holder;
                // progressLevel is the same counter that increaseRate bumps and caps at 100, and
                // that openExamOrToast compares with 75.
                holderProgress.ringProgressBar.setProgress(models[position].progressLevel);
                holderProgress.txtLearner.setText(models[position].titleLevel);
                break;
            }

            case TYPE_LESSON_ZERO: {
                HolderLessonZero holderLessonZero = (HolderLessonZero) holder;
                // Lesson zero counts as complete at a star sum of 1, while numbered and final
                // lessons need 5.
                if (models[position].sumStar() == 1) {
                    holderLessonZero.createCompleteMark();
                } else {
                    holderLessonZero.removeMark();
                }

                // The lambda captures the position at bind time; openSkillFragment uses it to
                // index models.
                holderLessonZero.parent.setOnClickListener(v -> openSkillFragment(position, v));
                break;
            }


            case TYPE_LESSON: {
                HolderLesson holderLesson = (HolderLesson) holder;


                ImageLoader.getInstance(activity).load(models[position].icon, holderLesson.imgLesson, 3);
                // The label is built as HTML: a grey "Lesson N" line, then the lesson name in
                // large bold dark text on the next line. Html.fromHtml turns it into styled text
                // for the TextView.
                holderLesson.txtName.setText(Html.fromHtml(new StringBuilder("<font color='#66676d'>Lesson ").append(models[position].number).append("</font><br><big><b><font color='#1f2326'>").append(models[position].name).append("</font></b></big>").toString()));


                // A star sum of 5 swaps the progress bar for the tick mark. Below 5, the bar (max
                // 5) shows the sum, so 3 stars fill three fifths of it.
                if (models[position].sumStar() == 5) {
                    holderLesson.removeProgressBar();
                    holderLesson.createCompleteMark();
                } else {
                    holderLesson.removeMark();
                    holderLesson.createProgressBar();
                    holderLesson.progressBar.setProgress(models[position].sumStar());
                }


                // The first lesson of every level except the first level gets a drawable with
                // Dimen.radius in its first radius argument; all other lessons get zero radii.
                if (models[position].number == 1 && !models[position].level.equals(Arrays.levels[0]))
                    holderLesson.parent.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, Dimen.radius, 0));
                else
                    holderLesson.parent.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op, Colors.white, 0, 0));

                holderLesson.parent.setOnClickListener(v -> lockAndOpenSkill(position, v));

                break;
            }

            case TYPE_FINAL: {
                HolderFinal holder1 = (HolderFinal) holder;
                ImageLoader.getInstance(activity).load(models[position].icon, holder1.imgLesson, 3);
                // The final row shows the name in large red text, then a fixed note about the 75%
                // rule. That rule is enforced in openExamOrToast.
                holder1.txtName.setText(Html.fromHtml(new StringBuilder("<font color ='red'><big>").append(models[position].name).append("</big><br></font>You must pass 75% to take the final exam.").toString()));


                if (models[position].sumStar() == 5) {
                    holder1.createCompleteMark();
                } else {
                    holder1.removeMark();
                }

                holder1.parent.setOnClickListener(v -> openExamOrToast(position, v));
                break;
            }
        }
    }

    /**
     * Maps a level name to the row index of its progress row by comparing it with
     * Arrays.levels[0..5] in order. increaseRate and onUsesKey add a lesson offset to this index
     * to reach the lesson row.
     */
    public int getPositionOf(String level) {
        if (level.equals(Arrays.levels[0]))
            return progressPosition[0];
        else if (level.equals(Arrays.levels[1]))
            return progressPosition[1];
        else if (level.equals(Arrays.levels[2]))
            return progressPosition[2];
        else if (level.equals(Arrays.levels[3]))
            return progressPosition[3];
        else if (level.equals(Arrays.levels[4]))
            return progressPosition[4];
        else if (level.equals(Arrays.levels[5]))
            return progressPosition[5];

        return BANNER_POSITION;
    }

    /**
     * The level's percentage is stored on the progress row's model, not on its lessons, so this is
     * one array read at the index getPositionOf returns.
     */
    public int getProgressOfLevel(String level) {
        return models[getPositionOf(level)].progressLevel;
    }


    /**
     * Called back by the skill screen when a skill of a lesson is practised. It stamps the skill's
     * time in epoch seconds, redraws the lesson row, and raises the level's progress by one, up to
     * 100. type picks the field: g, l, r, s or v set one field; any other value sets all five.
     */
    public void increaseRate(String type, String level, int finalProgress) {
        int levelPosition = getPositionOf(level);
        // The first level's rows are one further from its progress row, so its offset gets an
        // extra 1. For example, with levels[0] at row 2 and finalProgress 4, the target is row 7.
        // With another level at row 24 and finalProgress 4, it is row 28.
        if (level.equals(Arrays.levels[0]))
            ++finalProgress;

        int position = levelPosition + finalProgress;

        switch (type) {
            case "g": {
                models[position].grammarRate = System.currentTimeMillis() / 1000;
                break;
            }

            case "l": {
                models[position].listeningRate = System.currentTimeMillis() / 1000;
                break;
            }

            case "r": {
                models[position].readingRate = System.currentTimeMillis() / 1000;
                break;
            }

            case "s": {
                models[position].speakingRate = System.currentTimeMillis() / 1000;
                break;
            }

            case "v": {
                models[position].wordRate = System.currentTimeMillis() / 1000;
                break;
            }

            default: {
                models[position].wordRate = models[position].grammarRate = models[position].readingRate = models[position].listeningRate = models[position].speakingRate = System.currentTimeMillis() / 1000;
                break;
            }
        }

        // Only the lesson row is redrawn through the adapter; the progress ring is updated
        // directly below.
        notifyItemChanged(position);

        // Progress grows by one per call and never passes 100. A level at 100 stays at 100, and
        // one at 74 reaches 75, which unlocks the final exam.
        ++models[levelPosition].progressLevel;
        if (models[levelPosition].progressLevel > 100) {
            models[levelPosition].progressLevel = 100;
        }

        // findViewHolderForAdapterPosition gives null when the progress row is not currently laid
        // out. In that case the new value is shown the next time onBindViewHolder reads the model.
        HolderProgress holder = (HolderProgress) recyclerView.findViewHolderForAdapterPosition(levelPosition);
        if (holder != null && holder.ringProgressBar != null) {
            holder.ringProgressBar.setProgress(models[levelPosition].progressLevel);
        }
    }

    /**
     * A fixed count of 134 rows; models must have at least this many entries, or binding a row
     * past its end throws.
     */
    @Override
    public int getItemCount() {
        return 120 + 14;
    }

    /**
     * Records that a lesson's skill key has been used. It reaches the row with the same level
     * index plus offset as increaseRate, including the extra 1 for the first level. An unknown
     * typeKey changes nothing, and no row is redrawn here.
     */
    @Override
    public void onUsesKey(String typeKey, String level, int finalProgress) {
        int position = getPositionOf(level);
        if (level.equals(Arrays.levels[0]))
            ++finalProgress;

        position += finalProgress;
        switch (typeKey) {
            case "grammarKey":
                models[position].grammarKey = 1;
                break;


            case "readingKey":
                models[position].readingKey = 1;
                break;


            case "speakingKey":
                models[position].speakingKey = 1;
                break;


            case "listeningKey":
                models[position].listeningKey = 1;
                break;
        }
    }

    /**
     * Builds the home banner and its close button only when AppLoader.bannerHomeImage is
     * non-empty. Otherwise the row is an empty layout with no listeners, and onClick never runs.
     * Taps on the image route through eventClick; taps on the cross collapse the banner.
     */
    public static class HolderBanner extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ConstraintLayout parent;
        public ImageView imgBanner;
        public ImageView imgClose;


        public HolderBanner(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;
            if (AppLoader.bannerHomeImage != null && !AppLoader.bannerHomeImage.isEmpty()) {
                // This anonymous subclass wraps every drawable it is given in a rounded,
                // centre-cropped ImageRoundDrawable, so images that load later are rounded too.
                imgBanner = new ImageView(parent.getContext()) {
                    @Override
                    public void setImageDrawable(Drawable newDrawable) {
                        super.setImageDrawable(new Theme.ImageRoundDrawable(newDrawable, getResources(), ScaleType.CENTER_CROP, Dimen.s30));
                    }
                };
                imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fixed ids let onClick tell the two views apart and let the close button be
                // placed relative to the image.
                imgBanner.setId(1918);
                imgBanner.setOnClickListener(this);


                ImageLoader.getInstance(parent.getContext()).load(AppLoader.bannerHomeImage, imgBanner, 3);
                int constraintWidth = 0;
                int constraintHeight = Dimen.s340;


                parent.addView(imgBanner, Param.consParam(constraintWidth, constraintHeight, 0, 0, 0, -1, Dimen.s65, Dimen.s50, Dimen.s50, -1));



                imgClose = new ImageView(parent.getContext());
                imgClose.setId(1815);
                imgClose.setBackground(Theme.createRoundDrawable(Dimen.s15, Dimen.s15, Colors.black10Op));
                imgClose.setImageResource(R.drawable.ic_cross_main);
                imgClose.setColorFilter(Colors.white);
                imgClose.setOnClickListener(this);
                imgClose.setPadding(Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30);
                // The close button is anchored to the banner image's id, so it must be added after
                // imgBanner exists.
                parent.addView(imgClose, Param.consParam(Dimen.s100, Dimen.s100, imgBanner.getId(), -1, imgBanner.getId(), -1, Dimen.s7, -1, Dimen.s7, -1));
            }
        }

        /**
         * Hides the image and the close button at once, then shrinks the image height from
         * Dimen.s340 to 0 over 300 ms so the row collapses. It then saves the current banner image
         * under "closeBanner" through AppLoader.editor.
         */
        private void animationCloseBanner(final View view) {
            final ValueAnimator valueAnimator = ValueAnimator.ofInt(Dimen.s340, 0);
            valueAnimator.setDuration(300);
            imgBanner.setVisibility(View.INVISIBLE);
            view.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBanner.getLayoutParams();
            // Each animation frame writes the animated height back into the same LayoutParams
            // object, and that is what resizes the row.
            valueAnimator.addUpdateListener(animation -> setBannerHeight(params, animation));

            valueAnimator.start();

            // The end listener is added after start(), but the animation runs on later frames, so
            // onAnimationEnd still fires and leaves both views GONE.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                    imgBanner.setVisibility(View.GONE);
                }
            });


            AppLoader.editor.putString("closeBanner", AppLoader.bannerHomeImage).apply();
        }

        /**
         * Routes a banner tap by the configured string. An http link not ending in png or jpg
         * opens externally. An http image URL reloads into the banner. profile, study or book
         * values switch the main fragment's study plan to 3, 2 or 1. vip values open VipFragment.
         * Any other value does nothing.
         */
        private void eventClick(String checkerClick) {
            BaseActivity context = (BaseActivity) parent.getContext();
            if (checkerClick.startsWith("http") && !checkerClick.endsWith("png") && !checkerClick.endsWith("jpg")) {
                ImportantIntent.openLink(context, checkerClick);
            } else if (checkerClick.startsWith("http") && (checkerClick.endsWith("png") || checkerClick.endsWith("jpg"))) {
                ImageLoader.getInstance(parent.getContext()).load(checkerClick, imgBanner, 3);
            }else if (checkerClick.equals("profile") || checkerClick.equals("profile is not complete")) {
                MainFragment mainFragment = (MainFragment) context.getSupportFragmentManager().findFragmentByTag("main fragment");
                mainFragment.forceClickToStudyPlan(3);
            } else if (checkerClick.equals("study is not exist") || checkerClick.equals("study")) {
                MainFragment mainFragment = (MainFragment) context.getSupportFragmentManager().findFragmentByTag("main fragment");
                mainFragment.forceClickToStudyPlan(2);
            } else if (checkerClick.equals("book")) {
                MainFragment mainFragment = (MainFragment) context.getSupportFragmentManager().findFragmentByTag("main fragment");
                mainFragment.forceClickToStudyPlan(1);
            } else if (checkerClick.equals("vip not pay") || checkerClick.equals("vip") || checkerClick.equals("vip is not gold")) {
                // VipFragment reads these statics, so they are set before the fragment is created
                // and pushed.
                VipFragment.DEFAULT = AppLoader.defaultVipEnable;
                VipFragment.CALL_TO_ACTION = "banner home";
                context.pushFragment(new VipFragment(), null, R.anim.scale_open_transition,R.anim.scale_exit_transition);
            }
        }

        /**
         * Called on each animation frame with the params captured in animationCloseBanner. Calling
         * setLayoutParams again is what makes the new height take effect.
         */
        private void setBannerHeight(ConstraintLayout.LayoutParams params, ValueAnimator animation) {
            params.height = (int) animation.getAnimatedValue();
            imgBanner.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == imgClose.getId())
                animationCloseBanner(v);
            else if (v.getId() == imgBanner.getId()) {
                eventClick(AppLoader.bannerHomeUrl);
            }
        }
    }

    /**
     * The ring and label are created once here. onBindViewHolder and increaseRate only change the
     * ring's progress and the label text.
     */
    public static class HolderProgress extends RecyclerView.ViewHolder {
        public RingProgressBar ringProgressBar;
        public ConstraintLayout parent;
        public TextView txtLearner;

        public HolderProgress(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            ringProgressBar = new RingProgressBar(this.parent.getContext(), 100, Dimen.s10);
            ringProgressBar.setId(54615);
            // The ring starts at 0, and onBindViewHolder sets the real level progress when the row
            // is bound.
            ringProgressBar.setProgress(0);


            parent.addView(ringProgressBar, Param.consParam(Dimen.s130, Dimen.s130, 0, -1, 0, -1, Dimen.s35, -1, Dimen.s39, -1));

            txtLearner = new TextView(this.parent.getContext());
            txtLearner.setTextColor(Colors.black);
            txtLearner.setLineSpacing(Dimen.s10, 1);
            txtLearner.setTypeface(AppLoader.regularTypeface);
            txtLearner.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s55);
            // The label is placed relative to the ring's id, so the ring must be added first.
            parent.addView(txtLearner, Param.consParam(-2, -2, ringProgressBar.getId(), 0, -1, ringProgressBar.getId(), -1, Dimen.s50, -1, -1));
        }
    }

    /**
     * The image, name and divider are fixed. The progress bar and the tick mark are created and
     * removed on demand, so at most one of them is shown for a given star sum.
     */
    public static class HolderLesson extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ImageView imgLesson;
        public ConstraintLayout parent;
        public ProgressBar progressBar;
        public ImageView imgComplete;
        public View lineEnd;


        public HolderLesson(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            imgLesson = new ImageView(parent.getContext()) {
                @Override
                public void setImageDrawable(Drawable newDrawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(newDrawable, getResources(), ImageView.ScaleType.CENTER_CROP, Dimen.radius));
                }
            };
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLesson.setId(56415);
            parent.addView(this.imgLesson, Param.consParam(Dimen.s200, Dimen.s200, 0, 0, -1, -1, Dimen.s35, Dimen.s26, -1, -1));

            txtName = new TextView(this.parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.regularTypeface);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtName.setGravity(Gravity.LEFT);
            txtName.setLineSpacing(Dimen.s15, 1);
            txtName.setTextColor(Colors.black);
            // The name is placed relative to imgLesson's id; the tick mark in createCompleteMark
            // is later placed relative to this TextView's id.
            parent.addView(txtName, Param.consParam(-2, -2, imgLesson.getId(), -imgLesson.getId(), -1, imgLesson.getId(), -1, Dimen.s39, -1, Dimen.s26));


            lineEnd = new View(this.parent.getContext());
            lineEnd.setBackgroundColor(Colors.gray100);
            parent.addView(lineEnd, Param.consParam(0, Dimen.s5, -imgLesson.getId(), imgLesson.getId(), 0, -1, Dimen.s35, Dimen.s15, Dimen.s50, -1));
        }

        /**
         * Creates the bar only if none exists, so calling it on every bind adds no duplicates. Max
         * 5 matches the five stars. Secondary progress is fixed at 5, so the grey secondary tint
         * fills the track behind the green stars.
         */
        public void createProgressBar() {
            if (progressBar == null) {
                progressBar = new ProgressBar(this.parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setId(62646);
                progressBar.setMax(5);
                progressBar.setSecondaryProgress(5);
                progressBar.setProgressTintList(ColorStateList.valueOf(Colors.greenDark));
                progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(Colors.gray50));
                parent.addView(progressBar, Param.consParam(0, Dimen.s7, -1, -imgLesson.getId(), 0, imgLesson.getId(), -1, Dimen.s39, Dimen.s45, -1));
            }
        }

        /**
         * Removing the view and nulling the field lets createProgressBar build a fresh bar when a
         * recycled holder is bound to an incomplete lesson.
         */
        public void removeProgressBar() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                parent.removeView(progressBar);
                progressBar = null;
            }
        }

        /**
         * Adds the green round tick only when none is present, so repeated binds of a completed
         * lesson keep a single mark.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
                imgComplete.setColorFilter(Colors.white);
                imgComplete.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                imgComplete.setImageResource(R.drawable.ic_tick_main);
                parent.addView(imgComplete, Param.consParam(Dimen.s55, Dimen.s55, txtName.getId(), -1, 0, -1, Dimen.s10, Dimen.s39, Dimen.s50, -1));
            }
        }

        /**
         * Drops the tick and clears the field so a later createCompleteMark can add it again.
         */
        public void removeMark() {
            if (imgComplete != null) {
                parent.removeView(imgComplete);
                imgComplete = null;
            }
        }
    }

    /**
     * The alphabet row has fixed text set once in the constructor. Only the completion tick
     * changes between binds.
     */
    public static class HolderLessonZero extends RecyclerView.ViewHolder {
        public ConstraintLayout parent;
        public ImageView imgComplete;

        public HolderLessonZero(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;


            TextView txtAlphabetLesson = new TextView(this.parent.getContext());
            txtAlphabetLesson.setId(11);
            txtAlphabetLesson.setTypeface(AppLoader.regularTypeface);
            txtAlphabetLesson.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtAlphabetLesson.setText(Html.fromHtml("<big>Alphabet</big>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Lesson&nbsp;0"));
            txtAlphabetLesson.setLineSpacing(Dimen.s15, 1);
            txtAlphabetLesson.setTextColor(Colors.black);
            this.parent.addView(txtAlphabetLesson, Param.consParam(-2, -2, 0, 0, -1, 0, -1, Dimen.s260, -1, -1));
        }

        /**
         * Idempotent like the lesson version. Here the tick is placed against the parent layout
         * instead of a sibling view.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setId(12);
                imgComplete.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                imgComplete.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
                imgComplete.setColorFilter(Colors.white);
                imgComplete.setImageResource(R.drawable.ic_tick_main);
                parent.addView(imgComplete, Param.consParam(Dimen.s55, Dimen.s55, 0, -1, 0, 0, -1, -1, Dimen.s50, -1));
            }
        }

        public void removeMark() {
            if (imgComplete != null) {
                parent.removeView(imgComplete);
                imgComplete = null;
            }
        }
    }

    /**
     * The final-exam row shows the level's final icon, its label and an optional tick. It declares
     * a progress bar field, but no progress bar is created in this holder.
     */
    public static class HolderFinal extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ImageView imgLesson;
        public ConstraintLayout parent;
        public ProgressBar progressBar;
        public ImageView imgComplete;

        public HolderFinal(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            imgLesson = new ImageView(parent.getContext()) {
                @Override
                public void setImageDrawable(Drawable newDrawable) {
                    super.setImageDrawable(new Theme.ImageRoundDrawable(newDrawable, getResources(), ScaleType.CENTER_CROP, Dimen.radius));
                }
            };
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLesson.setId(56415);
            parent.addView(this.imgLesson, Param.consParam(Dimen.s200, Dimen.s200, 0, 0, -1, -1, Dimen.s26, Dimen.s26, -1, -1));

            txtName = new TextView(this.parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.regularTypeface);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s35);
            txtName.setLineSpacing(Dimen.s15, 1);
            txtName.setTextColor(Colors.black);
            parent.addView(txtName, Param.consParam(-2, -2, imgLesson.getId(), -imgLesson.getId(), -1, imgLesson.getId(), -1, Dimen.s39, -1, -1));
        }



        /**
         * Adds the tick at most once and anchors it to txtName's id, so txtName must already be in
         * the layout.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setPadding(Dimen.s15, Dimen.s15, Dimen.s15, Dimen.s15);
                imgComplete.setColorFilter(Colors.white);
                imgComplete.setImageResource(R.drawable.ic_tick_main);
                imgComplete.setBackground(Theme.createRoundDrawable(Dimen.s1250, Dimen.s1250, Colors.greenDark));
                parent.addView(imgComplete, Param.consParam(Dimen.s55, Dimen.s55, txtName.getId(), -1, 0, -1, Dimen.s10, Dimen.s39, Dimen.s50, -1));
            }
        }

        /**
         * Clears the tick so a recycled final row shows no mark until its star sum reaches 5
         * again.
         */
        public void removeMark() {
            if (imgComplete != null) {
                parent.removeView(imgComplete);
                imgComplete = null;
            }
        }
    }
}
