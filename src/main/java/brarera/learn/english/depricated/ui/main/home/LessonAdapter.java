/*
 * Drives the home screen list from an ArrayList of HomeRowModel rows, each shown as a banner, a
 * level progress header, a lesson card, a lesson-zero card or a final-exam card. getItemViewType
 * picks the card from the row's fields, onCreateViewHolder builds the views in code, and
 * onBindViewHolder fills them and wires the click handlers. A video banner runs through
 * startExoplayer, then prepareExoplayer, the download listener LessonAdapter$1 and the play
 * listener LessonAdapter$1$1. A single ExoPlayer is kept in player and released on recycle. The
 * SkillFragment it opens reports back through onUsesKey; increaseRate also updates the same models
 * in place. Clicks are throttled by two flags that delayed handler posts clear again.
 */
package brarera.learn.english.depricated.ui.main.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Outline;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.DownloadManager;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.depricated.manager.FeatureManager;
import brarera.learn.english.depricated.manager.HomeConflictManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.RingProgressBar;
import brarera.learn.english.depricated.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.depricated.ui.exam.ExamPlacementFragment;
import brarera.learn.english.depricated.ui.exam.ParentExam;
import brarera.learn.english.depricated.ui.main.MainFragment;
import brarera.learn.english.depricated.ui.skill.OnUpdateLessonListener;
import brarera.learn.english.depricated.ui.skill.SkillFragment;
import brarera.learn.english.utils.ImportantIntent;
import brarera.learn.english.main.modules.checkout.CheckoutFragment;

import java.util.ArrayList;

import unnamed.LessonData;
import com.google.android.material.imageview.ShapeableImageView;

public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnUpdateLessonListener {
    /**
     * Shared by every adapter instance and mutable from outside; it starts at -1. getPositionOf
     * also returns it for an unknown level.
     */
    public static int BANNER_POSITION = -1;
    private final BaseActivity activity;
    /**
     * Index i holds the adapter position of the progress header for
     * TargetManager.getCourseLevels()[i]; the array is also handed to readLessons in reset.
     */
    private final int[] progressPosition;
    private final RecyclerView recyclerView;
    private HomeFragment homeFragment;
    private ArrayList<HomeRowModel> models;
    /**
     * The banner holder from the last bind at BANNER_POSITION. It is null before that and again
     * after that holder is recycled, and reloadBannerHome, getVideoView and hideBanner all check
     * it.
     */
    private HolderBanner holderBanner;
    /**
     * At most one player exists: prepareExoplayer calls stopExoplayer before building a new one.
     */
    private ExoPlayer player;

    /**
     * Second click lock, used by the exam and lesson-zero handlers and cleared 500 ms after it is
     * set.
     */
    private boolean disableClick = false;
    /**
     * First click lock, set by every row click handler and cleared after Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable   = true;

    public LessonAdapter(BaseActivity activity, RecyclerView recyclerView, HomeFragment homeFragment, ArrayList<HomeRowModel> models, int[] progressPosition) {
        this.activity = activity;
        this.progressPosition = progressPosition;
        this.models = models;
        this.homeFragment = homeFragment;
        this.recyclerView = recyclerView;
    }

    // Used by the banner download listener.
    public static BaseActivity getActivity(LessonAdapter adapter) {
        return adapter.activity;
    }

    /**
     * May return null between stopExoplayer and the next prepareExoplayer, so callers must check
     * the result.
     */
    public static ExoPlayer getPlayer(LessonAdapter adapter) {
        return adapter.player;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case builds an empty ConstraintLayout whose holder adds its own children; the cases
        // differ only in the layout parameters passed to Param.consParam.
        switch (viewType) {
            case TYPE_BANNER: {
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(Param.consParam(-1, -2));
                return new HolderBanner(layout, this);
            }
            case TYPE_PROGRESS: {
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(15)));
                return new HolderProgress(layout);
            }
            case TYPE_LESSON: {
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(30), -1, -1, -1));
                return new HolderLesson(layout);
            }
            case TYPE_LESSON_ZERO: {
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(20), -1, -1, -1));
                return new HolderLessonZero(layout);
            }
            case TYPE_FINAL: {
                ConstraintLayout layout = new ConstraintLayout(parent.getContext());
                layout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1, -1, Theme.depricatedAf(30), -1, -1, Theme.depricatedAf(30)));
                return new HolderFinal(layout);
            }
            default:break;
        }
        // getItemViewType only returns the five TYPE_ constants, so this line is reached only for
        // a view type value from outside.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Called on every bind, for every row type, before the type-specific work.
        homeFragment.currentLevelImgVisibility(position);
        if (position == BANNER_POSITION) {
            holderBanner = (HolderBanner) holder;
            // For an image banner viewBanner is not a LessonData, so startExoplayer returns at
            // once; for a video banner the player starts 350 ms later.
            startExoplayer(holderBanner.viewBanner, 350);
            boolean showingHomeBannerPossible = HomeConflictManager.getInstance(activity).isShowingHomeBannerPossible();
            if (!showingHomeBannerPossible) {
                // setupView returns early when there is no banner or it was closed, which leaves
                // imgClose and viewBanner null; these checks guard that case.
                if (holderBanner != null && holderBanner.imgClose != null && holderBanner.viewBanner != null) {
                    holderBanner.imgClose.setVisibility(View.GONE);
                    holderBanner.viewBanner.setVisibility(View.GONE);
                }
            } else if (holderBanner != null && holderBanner.imgClose != null && holderBanner.viewBanner != null) {
                // The banner shows again only when the stored "closedBanner" value differs from
                // the current banner size. For example, a stored 5 against a size of 5 keeps it
                // hidden, while a new size of 6 brings it back.
                if (!TextUtils.isEmpty(BannerManager.getInstance().getBannerHome())
                        && AppLoader.sharedPreferences.getInt("closedBanner", -1) != BannerManager.getInstance().getBannerHomeSize()) {
                    holderBanner.imgClose.setVisibility(View.VISIBLE);
                    holderBanner.viewBanner.setVisibility(View.VISIBLE);
                } else {
                    // hideBanner also removes the parent's children, and it runs 100 ms later
                    // rather than inline.
                    AppLoader.handler.postDelayed(this::hideBanner, 100);
                }
            }
        }
        // The switch uses the holder's own view type, so the banner row also falls into default
        // here once the banner block above has run.
        switch (holder.getItemViewType()) {
            case TYPE_PROGRESS: {
                HolderProgress holderProgress = (HolderProgress) holder;
                holderProgress.ringProgressBar.setProgress(models.get(position).progressLevel);
                holderProgress.txtLevel.setText(models.get(position).titleLevel);
                boolean isGeneral = TargetManager.getUserCourse().equalsIgnoreCase("g");
                // For course "g" only the first two characters of the title are compared, so a
                // title "A1 Starter" gives "A1". titleLevel must then be at least two characters,
                // or subSequence throws.
                String level = isGeneral ? models.get(position).titleLevel.subSequence(0, 2).toString()
                        : models.get(position).titleLevel.toString();
                // Forced to false when the user's course model has exactly one level; otherwise
                // the row's own isCurrent flag is used.
                boolean isCurrent = !(TargetManager.getUserCourseModel() != null && TargetManager.getUserCourseModel().getLevels().length == 1)
                        && models.get(position).isCurrent;
                // The learner line uses the txtNumberLearnerTrue template only when this header
                // matches the user's current course level and is current; otherwise it uses
                // txtNumberLearnerFalse.
                holderProgress.bind(TargetManager.getCurrentCourseLevel().equals(level) && isCurrent, models.get(position).learner,
                        models.get(position).txtNumberLearnerTrue, models.get(position).txtNumberLearnerFalse);
                if (TargetManager.getUserCourseModel() != null) {
                    int levelCount = TargetManager.getUserCourseModel().getLevels().length;
                }
                // Adds or removes the current-level tag on each bind, so a recycled header does
                // not keep a tag from its previous row.
                holderProgress.currentLevel(isCurrent);
                break;
            }
            case TYPE_LESSON: {
                String icon = LinkGenerator.polishLink(models.get(position).lessonModel.icon);
                String background = LinkGenerator.polishLink(models.get(position).lessonModel.background);
                HolderLesson holderLesson = (HolderLesson) holder;
                ImageLoader.load(activity, icon).into(holderLesson.imgLesson).placeHolder().start();
                // The background URL is loaded 3000 ms later with no target view; the card itself
                // shows only the icon.
                AppLoader.handler.postDelayed(() -> loadBannerImage(background), 3000);
                // With no name the card shows one big coloured line, "txtLesson lesson". With a
                // name it shows "txtLesson lesson" in plain text and the name big and coloured
                // below. For example "Lesson 3" then "Greetings".
                if (TextUtils.isEmpty(models.get(position).lessonModel.name)) {
                    holderLesson.txtName.setText(Html.fromHtml("<big><font color='" + Colors.lessonName() + "'>"
                            + models.get(position).txtLesson + " " + models.get(position).lessonModel.lesson + "</font></big>"));
                } else {
                    holderLesson.txtName.setText(Html.fromHtml(models.get(position).txtLesson + " "
                            + models.get(position).lessonModel.lesson + "<br><big><font color='" + Colors.lessonName() + "'>"
                            + models.get(position).lessonModel.name + "</font></big>"));
                }
                // Full when the sum equals the maximum. Otherwise a bar appears only if some
                // progress exists, with max 4 and sum 2 showing half. Equal zero values also count
                // as complete.
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    holderLesson.removeProgressBar();
                    holderLesson.createCompleteMark();
                } else {
                    holderLesson.removeMark();
                    if (models.get(position).lessonModel.sumOfRates() != 0) {
                        holderLesson.createProgressBar(models.get(position).lessonModel.maximumRate());
                        holderLesson.progressBar.setProgress(models.get(position).lessonModel.sumOfRates());
                    } else {
                        holderLesson.removeProgressBar();
                    }
                }
                // The listener is replaced on every bind, so a recycled holder always opens the
                // row it currently shows.
                holderLesson.parent.setOnClickListener(v -> openSkillFragment(position, v));
                break;
            }
            case TYPE_LESSON_ZERO: {
                HolderLessonZero holderLessonZero = (HolderLessonZero) holder;
                holderLessonZero.bind(models.get(position).lessonModel.name, models.get(position).txtLesson);
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    holderLessonZero.createCompleteMark();
                } else {
                    holderLessonZero.removeMark();
                }
                // Lesson-zero cards open with a scale transition and both click locks, unlike
                // openSkillFragment.
                holderLessonZero.parent.setOnClickListener(v -> openSkillFragmentWithTransition(position, v));
                String icon = LinkGenerator.polishLink(models.get(position).lessonModel.icon);
                String background = LinkGenerator.polishLink(models.get(position).lessonModel.background);
                // The icon URL fills the full-card background image of this card, not a small
                // icon.
                ImageLoader.load(activity, icon).into(holderLessonZero.imgZeroBackground).placeHolder().start();
                AppLoader.handler.postDelayed(() -> loadImage(background), 3000);
                break;
            }
            case TYPE_FINAL: {
                HolderFinal holderFinal = (HolderFinal) holder;
                // Three states: a full rate sum gives the passed flag and check mark. Otherwise a
                // level progress of 75 or more gives the start button, so 80 is active and 74
                // inactive. Below that the card is greyed. All three states read skills[0], so a
                // final row needs at least one skill.
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    holderFinal.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundPassed()));
                    holderFinal.imgLesson.setImageResource(Drawables.icFlagPassed());
                    holderFinal.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalDefaultDescription()));
                    holderFinal.createCompleteMark();
                    holderFinal.removeStartBtn();
                } else if (getProgressOfLevel(models.get(position).lessonModel.level) >= 75) {
                    holderFinal.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundColored()));
                    holderFinal.imgLesson.setImageResource(Drawables.icFlagFailed());
                    holderFinal.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalActiveDescription()));
                    holderFinal.createStartBtn();
                    holderFinal.removeMark();
                } else {
                    holderFinal.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundNoColored()));
                    holderFinal.imgLesson.setImageResource(Drawables.icFlagNoColored());
                    holderFinal.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalInactiveDescription()));
                    holderFinal.removeStartBtn();
                    holderFinal.removeMark();
                }
                // openExamPlacement checks the same 75 threshold again before opening the exam.
                holderFinal.parent.setOnClickListener(v -> openExamPlacement(position, v));
                break;
            }
            default:break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // getAbsoluteAdapterPosition is RecyclerView.NO_POSITION (-1) for a holder no longer tied
        // to a position, and the range check below drops that case.
        int num = holder.getAbsoluteAdapterPosition();
        // Only positions 0 through 134 are handled, so the banner branch runs only when
        // BANNER_POSITION falls inside that range.
        if (num >= 0 && num <= 134) {
            if (num == BANNER_POSITION) {
                // Recycling the banner frees the player and drops holderBanner, so getVideoView
                // returns null until the banner is bound again.
                stopExoplayer();
                holderBanner = null;
            }
            if (models.get(num).lessonModel != null) {
                String icon = LinkGenerator.polishLink(models.get(num).lessonModel.icon);
                String bg   = LinkGenerator.polishLink(models.get(num).lessonModel.background);
                // Pending icon and background loads are cancelled only for plain lesson cards
                // above position 0; other card types keep their loads.
                if (holder instanceof HolderLesson && num > 0) {
                    ImageLoader.cancelLoad(activity, icon);
                    ImageLoader.cancelLoad(activity, bg);
                }
            }
        }
    }

    public void reloadBannerHome() {
        if (holderBanner != null) { holderBanner.reloadBanner(); }
    }

    @Override
    public int getItemCount() {
        // The banner has no extra slot: BANNER_POSITION indexes into models like any other row.
        return models.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The checks run in order. A non-empty titleLevel wins over lesson data, and lesson number
        // 0 wins over isFinal, so a final row numbered 0 renders as a lesson-zero card. Every row
        // without a title must carry a lessonModel.
        if (position == BANNER_POSITION) return TYPE_BANNER;
        else if (!TextUtils.isEmpty(models.get(position).titleLevel)) return TYPE_PROGRESS;
        else if (models.get(position).lessonModel.lesson == 0) return TYPE_LESSON_ZERO;
        else     return (models.get(position).lessonModel.isFinal)? TYPE_FINAL : TYPE_LESSON;
    }

    /**
     * Linear search: with levels {"a","b","c"} and progressPosition {1,12,30}, "b" gives 12.
     * progressPosition must be at least as long as the level list.
     */
    public int getPositionOf(String level) {
        for (int i = 0; i < TargetManager.getCourseLevels().length; i++) {
            if (TargetManager.getCourseLevels()[i].equals(level)) return progressPosition[i];
        }
        return BANNER_POSITION;
    }

    public int getProgressOfLevel(String level) {
        int position = getPositionOf(level);
        // Reads the percentage kept on the level's progress header row, not on the lesson row.
        return models.get(position).progressLevel;
    }

    /**
     * Null when no banner holder is bound. The view is a LessonData for video banners and a
     * ShapeableImageView for images.
     */
    public View getVideoView() {
        if (holderBanner == null) return null;
        else {
            return holderBanner.viewBanner;
        }
    }

    /**
     * After a skill finishes, this stamps it, redraws its card and refreshes the level's header
     * ring. A full refresh follows when the level crosses 75, so the final cards re-evaluate their
     * state.
     */
    public void increaseRate(String level, int position, String skill) {
        int rate;
        int positionOfProgress = getPositionOf(level);
        boolean isGlevel = TargetManager.getUserCourse().equals("g") && level.equals(TargetManager.getCourseLevel(0));
        // A header at 10 with lesson position 2 gives 12, or 13 for the first level of course "g",
        // which has one more row before its lessons.
        int truePosition = (isGlevel)? positionOfProgress + position+1 : positionOfProgress+position;
        for (int i = 0; i < models.get(truePosition).lessonModel.skills.length; i++) {
            if (models.get(truePosition).lessonModel.skills[i].skillKey.equals(skill)) {
                // Whole minutes since the epoch: 1,700,000,000,000 ms / 1000 / 60 = 28,333,333,
                // truncated to int. Only the first skill with a matching key is stamped.
                rate = (int) (System.currentTimeMillis() / 1000 / 60);
                models.get(truePosition).lessonModel.skills[i].rate = rate;
                break;
            }
        }
        notifyItemChanged(truePosition);

        int prvValue =  models.get(positionOfProgress).progressLevel;
        // Progress is re-read from the local database instead of being computed from the in-memory
        // rates.
        models.get(positionOfProgress).progressLevel = HamyarDatabase.getInstance().getLevelProgress(level);
        // Returns null when the header is not laid out; the model still holds the new value and
        // the next bind shows it.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(positionOfProgress);
        if (holder instanceof HolderProgress) {
            HolderProgress holderProgress = (HolderProgress) holder;
            if (holderProgress.ringProgressBar != null) {
                holderProgress.ringProgressBar.setProgress(models.get(positionOfProgress).progressLevel);
            }
        }
        // Only an upward crossing triggers the full refresh: 70 to 78 redraws everything, while 78
        // to 85 does not.
        if (models.get(positionOfProgress).progressLevel >= 75 && prvValue < 75) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onUsesKey(String levelCourse, int position, String skillKey) {
        int positionOfProgress = getPositionOf(levelCourse);
        boolean isGlevel = TargetManager.getUserCourse().equals("g") && levelCourse.equals(TargetManager.getCourseLevel(0));
        int truePosition = (isGlevel)? positionOfProgress + position + 1 : positionOfProgress+position;
        for (int i = 0; i < models.get(truePosition).lessonModel.skills.length; i++) {
            if (models.get(truePosition).lessonModel.skills[i].skillKey.equals(skillKey)) {
                models.get(truePosition).lessonModel.skills[i].key = 1;
                break;
            }
        }
    }

    public void stopExoplayer() {
        // The null guard makes repeated calls harmless. After release the instance cannot be
        // reused, which is why the field is cleared.
        if (player != null) {
            ((ExoPlayer) player).clearVideoSurface();
            ((ExoPlayer) player).stop();
            ((ExoPlayer) player).release();
            player = null;
        }
    }

    public void startExoplayer(View view, int delay) {
        // Image banners need no player. Alpha 0 keeps a video banner invisible until
        // LessonAdapter$1$1 sees playback start.
        if (!(view instanceof LessonData)) return;
        view.setAlpha(0);
        AppLoader.handler.postDelayed(() -> prepareExoplayer(view), delay);
    }


    private void prepareExoplayer(View view) {
        // Releases any earlier player first, so a re-bound banner never leaves two players
        // running.
        stopExoplayer();
        player = new ExoPlayer.Builder(activity).build();
        ((ExoPlayer) player).setPlayWhenReady(true);
        ((ExoPlayer) player).setRepeatMode(2);
        // The player gets no media here. LessonAdapter$1 sets it only after DownloadManager
        // reports the banner file through emit.
        String path = "fileLoader";
        DownloadManager.getInstance(activity).emit(path, 0, new LessonAdapter$1(this, view),
                BannerManager.getInstance().getBannerHome(), true, "mp4");
    }

    private void hideBanner() {
        // Besides hiding both views, this empties the parent, so the banner stays gone until
        // setupView rebuilds it.
        if (holderBanner == null) return;
        holderBanner.imgClose.setVisibility(View.GONE);
        holderBanner.viewBanner.setVisibility(View.GONE);
        holderBanner.parent.removeAllViews();

    }

    /**
     * Holds the home banner, which is either a video or an image, plus its close button. All its
     * views are built once in setupView at construction.
     */
    public static class HolderBanner extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout parent;
        private ImageView imgClose;
        private View viewBanner;
        private LessonAdapter lessonAdapter;

        /**
         * The holder's own click lock, separate from the adapter's clickable flag.
         */
        private boolean clickable   = true;

        public HolderBanner(ConstraintLayout parent, LessonAdapter lessonAdapter) {
            super(parent);
            this.parent = parent;
            this.lessonAdapter = lessonAdapter;
            setupView();
        }

        private void unlockBannerClick() {
            clickable = true;
        }

        @Override
        public void onClick(View v) {
            // The click lock applies to both children; the clicked view is identified by the ids
            // set in setupView, 22 for the banner and 23 for the close button.
            if (clickable) {
                clickable = false;
                AppLoader.handler.postDelayed(this::unlockBannerClick, Dimen.DELAY_LOCK_CLICK);
                if (v.getId() == imgClose.getId()) {
                    animationCloseBanner(v);
                } else if (v.getId() == viewBanner.getId()) {
                    eventClick(BannerManager.getInstance().getActionBannerHome());
                }
            }
        }

        /**
         * The banner turns INVISIBLE at once. Its height animates from Theme.depricatedAf(200) to
         * 0 over 300 ms, then both views become GONE. The stored banner size makes setupView and
         * onBindViewHolder skip this banner until its size changes.
         */
        private void animationCloseBanner(View view) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(Theme.depricatedAf(200), 0);
            valueAnimator.setDuration(300);
            viewBanner.setVisibility(View.INVISIBLE);

            view.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBanner.getLayoutParams();
            valueAnimator.addUpdateListener(animation -> updateBannerHeight(layoutParams, animation));
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                    viewBanner.setVisibility(View.GONE);
                }
            });
            AppLoader.editor.putInt("closedBanner", BannerManager.getInstance().getBannerHomeSize()).apply();
        }

        private void loadBannerImage() {
            // noUseCache forces a fresh fetch, so a banner replaced under the same name is not
            // served stale.
            ImageLoader.load(lessonAdapter.activity, BannerManager.getInstance().getBannerHome()).into(((ImageView) viewBanner)).noUseCache().highPriority().placeHolder().start();
        }

        private void updateBannerHeight(ConstraintLayout.LayoutParams layoutParams, ValueAnimator animation) {
            // Reassigning the params each frame is what makes the layout pick up the new height.
            layoutParams.height = (int) animation.getAnimatedValue();
            viewBanner.setLayoutParams(layoutParams);
        }


        private void eventClick(String action) {
            BaseActivity activity = ((BaseActivity) parent.getContext());
            // The suffix checks are case-sensitive, so a ".PNG" URL is opened as a link instead of
            // being shown in the banner.
            if (action.startsWith("http") && !action.endsWith("png") && !action.endsWith("jpg")) {
                ImportantIntent.openLink(activity, action);
            } else if (action.startsWith("http") && (action.endsWith("png") || action.endsWith("jpg"))) {
                ImageLoader.load(lessonAdapter.activity, action).into(((ImageView) viewBanner)).highPriority().start();
            } else if (action.equals("profile") || action.equals("profile is not complete")) {
                // The three navigation actions pass fixed codes to MainFragment. A missing
                // fragment manager ends the click silently.
                FragmentManager fragmentManager = activity.getFM();
                if (fragmentManager == null) return;
                ((MainFragment) fragmentManager.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(73);
            } else if (action.equals("study")|| action.equals("study is not exist")) {
                FragmentManager fragmentManager = activity.getFM();
                if (fragmentManager == null) return;
                ((MainFragment) fragmentManager.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(72);
            } else if (action.equals("book")) {
                FragmentManager fragmentManager = activity.getFM();
                if (fragmentManager == null) return;
                ((MainFragment) fragmentManager.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(71);
            } else if ((action.equals("vip not pay") || action.equals("vip") || action.equals("vip is not gold")) && FeatureManager.isPaymentEnabled()){
                activity.pushFragment( new CheckoutFragment(AppLoader.defaultVipEnable), null);
            } else if ((action.equals("convert")) && FeatureManager.isPaymentEnabled()) {
                FragmentManager fragmentManager = activity.getFM();
                if (fragmentManager == null) return;
                // The upgrade dialog opens only for this one store payment method; with any other
                // method "convert" does nothing.
                if (StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY) {
                    UpgradeSubscriptionDialog upgradeSubscriptionDialog = UpgradeSubscriptionDialog.newInstance();
                    upgradeSubscriptionDialog.setShowWarning(false);
                    upgradeSubscriptionDialog.show(fragmentManager, null);
                }
            }
        }

        public void setupView() {
            // Clearing the parent first means a rebuild never stacks a second banner.
            parent.removeAllViews();
            // The early return leaves viewBanner and imgClose as they were, which is null on first
            // construction, and onBindViewHolder checks for that.
            if (TextUtils.isEmpty(BannerManager.getInstance().getBannerHome()) || AppLoader.sharedPreferences.getInt("closedBanner", -1) == BannerManager.getInstance().getBannerHomeSize()) return ;
            // Only the exact format string "mp4" selects the video path; anything else is treated
            // as an image.
            boolean isVideo = BannerManager.getInstance().getBannerHomeFormat().equals("mp4");
            if (isVideo) {
                viewBanner = new LessonData(parent.getContext());
                ((LessonData) viewBanner).setResizeMode(3);
                ((LessonData) viewBanner).setUseController(false);
                // The outline is read from the current size on each call, so the rounded corners
                // follow later resizing.
                viewBanner.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Dimen.depricatedR12);
                    }
                });
                viewBanner.setClipToOutline(true);
            } else {
                viewBanner = new ShapeableImageView(parent.getContext());
                viewBanner.setBackgroundColor(0);
                ((ShapeableImageView) viewBanner).setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
                ((ShapeableImageView) viewBanner).setAdjustViewBounds(true);
                ((ShapeableImageView) viewBanner).setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewBanner.setClipToOutline(true);
                loadBannerImage();
                ((ShapeableImageView) viewBanner).setMaxHeight(Theme.depricatedAf(300));
            }
            // Fixed ids let the constraints and onClick refer to these views; imgClose is anchored
            // to viewBanner's id below.
            viewBanner.setId(22);
            viewBanner.setOnClickListener(this);
            parent.addView(viewBanner, Param.consParam(0, -2, 0, 0, 0, -1, Dimen.depricatedM16, -1, -1, -1));

            imgClose = new ImageView(parent.getContext());
            imgClose.setId(23);
            imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.transparent(),
                    Dimen.depricatedR12, Dimen.depricatedR12));
            imgClose.setImageResource(R.drawable.ic_close);
            imgClose.setColorFilter(Colors.icon());
            imgClose.setAlpha(.9f);
            imgClose.setOnClickListener(this);
            imgClose.setPadding(Theme.depricatedAf(10),Theme.depricatedAf(10),Theme.depricatedAf(10),Theme.depricatedAf(10));
            parent.addView(imgClose, Param.consParam(Theme.depricatedAf(100),Theme.depricatedAf(100), viewBanner.getId(), viewBanner.getId(), -1, -1,Theme.depricatedAf(10),Theme.depricatedAf(10), -1, -1));

            // Views are still built when the conflict manager forbids the banner, only hidden, so
            // onBindViewHolder can show them later.
            if (!HomeConflictManager.getInstance(lessonAdapter.activity).isShowingHomeBannerPossible()) {
                imgClose.setVisibility(View.GONE);
                viewBanner.setVisibility(View.GONE);
            }
        }

        public void reloadBanner() {
            // Does nothing when setupView never created a banner view.
            if (viewBanner == null) return;
            BannerManager.getInstance().reload(lessonAdapter.activity, this::loadBannerImage);
        }
    }

    /**
     * Header row for one course level: the level title, a learner-count line and a progress ring.
     */
    public static class HolderProgress extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtLearner, txtLevel, txtCurrentLevel;
        private RingProgressBar ringProgressBar;

        public HolderProgress(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            txtLevel = new TextView(this.parent.getContext());
            txtLevel.setTextColor(Colors.homeLevel());
            txtLevel.setId(10);
            txtLevel.setTypeface(AppLoader.fontFamily500);
            txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            parent.addView(txtLevel, Param.consParam(-2, -2, 0, 0, -1, -1, -1, -1, -1, -1));

            txtLearner = new TextView(this.parent.getContext());
            txtLearner.setTextColor(Colors.gray1());
            txtLearner.setCompoundDrawablesWithIntrinsicBounds(Drawables.icUser(), 0, 0, 0);
            txtLearner.setCompoundDrawablePadding(Theme.depricatedAf(10));
            txtLearner.setTypeface(AppLoader.fontFamily500);
            txtLearner.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            parent.addView(txtLearner, Param.consParam(-2, -2, -txtLevel.getId(), txtLevel.getId(), -1, -1, -1, -1, -1, -1));

            ringProgressBar = new RingProgressBar(this.parent.getContext(), 100, Theme.depricatedAf(10), Colors.loginGoogleText(), Dimen.depricatedFontSize18, AppLoader.fontFamily500);
            ringProgressBar.setId(54615);
            ringProgressBar.setColor(Colors.green100());
            ringProgressBar.setProgress(0);
            parent.addView(ringProgressBar, Param.consParam(Theme.depricatedAf(150), Theme.depricatedAf(150), txtLevel.getId(), -1, 0, txtLearner.getId(), -1, -1, -1, -1));
        }

        public void bind(boolean isCurrentLevel, int count, String txt, String oldTxt) {
            // Grouped with no decimals: 12345 becomes "12,345"; the separator follows the default
            // locale.
            String numberLearner = String.format("%,.0f", ((float) count));
            txt = (isCurrentLevel)? txt : oldTxt;
            // The template's "Color.numberLearner" placeholder becomes a colour value and
            // "formattedLearners" becomes the formatted count.
            txtLearner.setText(Html.fromHtml(txt.replace("Color.numberLearner", Colors.numberLearner())
                    .replace("formattedLearners", numberLearner)));
        }

        public void currentLevel(boolean visibility) {
            if (visibility) {
                // The tag view is created lazily and reused while visible.
                if (txtCurrentLevel == null) {
                    txtCurrentLevel = new TextView(parent.getContext());
                    txtCurrentLevel.setTypeface(AppLoader.fontFamily500);
                    txtCurrentLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedM16);
                    txtCurrentLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_tag, 0, 0, 0);

                    txtCurrentLevel.setTextColor(Colors.keyNumber());
                    parent.addView(txtCurrentLevel, Param.consParam(-2,-2, txtLevel.getId(), -txtLevel.getId(), -1, txtLevel.getId(), -1,Theme.depricatedAf(20), -1, -1));

                }
                txtCurrentLevel.setText(Texts.currentLevel());
            } else {
                if (txtCurrentLevel != null) {
                    // The tag is removed and nulled rather than hidden, so the next true call
                    // builds it fresh.
                    parent.removeView(txtCurrentLevel);
                    txtCurrentLevel = null;
                }
            }
        }
    }

    /**
     * Card for a lesson numbered 0: a full-size background image with a rounded text panel over
     * it.
     */
    public static class HolderLessonZero extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtName;
        private ImageView imgComplete;
        private ShapeableImageView imgZeroBackground;

        public HolderLessonZero(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            imgZeroBackground = new ShapeableImageView(parent.getContext());
            imgZeroBackground.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imgZeroBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imgZeroBackground.setId(56415);
            parent.addView(imgZeroBackground, Param.consParam(0, 0,0,0, 0, 0));

            txtName = new TextView(this.parent.getContext());
            txtName.setId(11);
            txtName.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
            txtName.setGravity(Gravity.LEFT);
            txtName.setLineSpacing(1.1f, 1.4f);
            txtName.setPadding(Dimen.depricatedM16, Theme.depricatedAf(20), -1, Theme.depricatedAf(20));
            txtName.setTextColor(Colors.cardTitle());
            parent.addView(txtName, Param.consParam(Theme.depricatedAf(500), -2, 0, 0, -1, 0,Theme.depricatedAf(20), Theme.depricatedAf(20), -1, Theme.depricatedAf(20)));
        }

        public void bind(String lesson, String lessonText) {
            // Name "Intro" and text "Lesson" give a big bold "Intro" above "Lesson 0"; the zero is
            // always appended.
            txtName.setText(Html.fromHtml("<big><b>"+lesson+"</b></big>"+"<br>"+lessonText+ " 0"));
        }

        public void createCompleteMark() {
            // The null check makes repeated calls add the check mark only once; removeMark resets
            // it.
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50),txtName.getId(), -1, txtName.getId(), -1, Theme.depricatedAf(20), -1, Theme.depricatedAf(20), -1));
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
     * Final-exam card. The check mark and start button are added or removed per bind, depending on
     * the state onBindViewHolder picks.
     */
    public static class HolderFinal extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtName, txtStart;
        private ImageView imgComplete, imgLesson;

        public HolderFinal(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;

            parent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));

            imgLesson = new ImageView(this.parent.getContext());
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLesson.setId(56415);
            imgLesson.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
            parent.addView(imgLesson, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120),0,0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, -1, Dimen.depricatedM16));

            txtName = new TextView(this.parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.fontFamily400);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            txtName.setLineSpacing(1.1f, 1f);
            txtName.setGravity(Gravity.LEFT);
            txtName.setTextColor(Colors.gray1());

            parent.addView(txtName, Param.consParam(0, -2,imgLesson.getId(), -imgLesson.getId(), 0, imgLesson.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));

        }

        public void removeStartBtn() {
            // Create and remove calls are idempotent pairs: each create adds its view only while
            // the field is null, and each remove clears the field.
            if (txtStart != null) {
                parent.removeView(txtStart);
                txtStart = null;
            }
        }

        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60),0, -1, 0, 0, -1, -1, Theme.depricatedAf(30), -1));
            }
        }

        public void createStartBtn() {
            if (txtStart == null) {
                txtStart = new TextView(parent.getContext());
                txtStart.setTypeface(AppLoader.fontFamily500);
                txtStart.setText(Texts.start());
                txtStart.setTextColor(Colors.homeLevel());
                txtStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow1_right, 0);
                txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
                parent.addView(txtStart, Param.consParam(-2, -2, imgLesson.getId(), -1, 0, -1, -1, -1, Dimen.depricatedM16, -1));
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
     * Regular lesson card: icon, a name of up to two lines, and an optional progress bar or
     * completion mark.
     */
    public static class HolderLesson extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtName;
        private ImageView imgComplete;
        private ShapeableImageView imgLesson;
        private ProgressBar progressBar;

        public HolderLesson(ConstraintLayout parent) {
            super(parent);
            this.parent = parent;
            parent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));

            imgLesson = new ShapeableImageView(parent.getContext());
            imgLesson.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR11));
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imgLesson.setId(56415);
            parent.addView(imgLesson, Param.consParam(Theme.depricatedAf(175), Theme.depricatedAf(175), 0, 0, -1, 0, Theme.depricatedAf(45), Dimen.depricatedM16, -1, Theme.depricatedAf(45)));

            txtName = new TextView(this.parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.fontFamily500);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            txtName.setGravity(Gravity.LEFT);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            txtName.setMaxLines(2);
            txtName.setLineSpacing(1.1f, 1.2f);
            txtName.setTextColor(Colors.gray1());
            parent.addView(txtName, Param.consParam(0, -2,imgLesson.getId(), -imgLesson.getId(), 0, imgLesson.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, Theme.depricatedAf(7)));
        }

        public void removeMark() {
            if (imgComplete != null) {
                parent.removeView(imgComplete);
                imgComplete = null;
            }
        }

        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60),0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));
            }
        }

        public void removeProgressBar() {
            if (progressBar != null) {
                // Removed and nulled rather than kept, so the next createProgressBar builds a
                // fresh bar.
                progressBar.setVisibility(View.GONE);
                parent.removeView(progressBar);
                progressBar = null;
            }
        }

        /**
         * max is applied on every call, so an existing bar takes the new max.
         */
        public void createProgressBar(int max) {
            if (progressBar == null) {
                progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setId(62646);
                progressBar.setProgressDrawable((parent.getContext().getResources().getDrawable(Drawables.drawableProgressbarSeason(), null)));
                parent.addView(progressBar, Param.consParam(0, Theme.depricatedAf(10), -1, txtName.getId(), 0, imgLesson.getId(), -1, -1, Theme.depricatedAf(150), Theme.depricatedAf(5)));
            }
            progressBar.setMax(max);
            // Setting secondary progress to max fills the secondary layer across the whole track
            // behind the primary progress.
            progressBar.setSecondaryProgress(max);
        }
    }

    /**
     * The values only need to be distinct; they are passed between getItemViewType and
     * onCreateViewHolder.
     */
    private static final int TYPE_BANNER = 1, TYPE_PROGRESS = 2, TYPE_LESSON = 3, TYPE_LESSON_ZERO = 4, TYPE_FINAL = 5;

    public void clear() {
        // models still refers to the list passed into the constructor until reset runs, so this
        // also empties the caller's list.
        models.clear();
        notifyDataSetChanged();
    }

    public  void reset() {
        // Replaces the list instead of refilling it, so the caller's original list is no longer
        // tied to this adapter afterwards.
        models = HamyarDatabase.getInstance().readLessons(progressPosition);
        notifyDataSetChanged();
    }

    public void reloadAllImages() {
    }

    /**
     * The unlock methods below only reset their flag; each is posted with a delay by the click
     * handler that set it.
     */
    private void unlockItemClick() {
        disableClick = false;
    }

    private void unlockFinalClick() {
        disableClick = false;
    }

    private void openExamPlacement(int position, View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClickableDelayed, Dimen.DELAY_LOCK_CLICK);
            // The second lock stops a repeat open within 500 ms even after the first lock has
            // cleared.
            if (!disableClick) {
                disableClick = true;
                AppLoader.handler.postDelayed(this::unlockFinalClick, 500);
                int progress = getProgressOfLevel(models.get(position).lessonModel.level);
                if (progress >= 75) {
                    // Static exam counters are zeroed before the new exam fragment starts.
                    ParentExam.numberAllQuestion = 0;
                    ParentExam.numberCorrect = 0;
                    ParentExam.numberIncorrect = 0;
                    ExamPlacementFragment fragment = new ExamPlacementFragment();
                    // The exam gets the row's lesson and its first skill, so skills must not be
                    // empty.
                    fragment.setAsFinal((models.get(position)).lessonModel, models.get(position).lessonModel.skills[0]);
                    activity.pushFragment(fragment, null);
                } else {
                    activity.showToast(Texts.errorCanNotExam());
                }
            }
        }
    }

    private void enableClickableAfterFinal() {
        clickable = true;
    }

    private void openSkillFragmentWithTransition(int clickPosition, View v) {
        if (clickable) {
            clickable = false;
            AppLoader.handler.postDelayed(this::enableClickableAfterFinal, Dimen.DELAY_LOCK_CLICK);
            if (!disableClick) {
                disableClick = true;
                AppLoader.handler.postDelayed(this::unlockZeroClick, 500);

                SkillFragment skillFragment = new SkillFragment();
                skillFragment.setLessonInfo(models.get(clickPosition).lessonModel, models.get(clickPosition).txtLesson);
                // Registering the adapter lets SkillFragment report used keys back through
                // onUsesKey.
                skillFragment.setOnUpdateLessonListener(this);
                activity.pushFragment(skillFragment, "SkillFragment", R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
            }
        }
    }

    private void enableClickable() {
        clickable = true;
    }

    private void enableClickableDelayed() {
        clickable = true;
    }

    private void unlockZeroClick() {
        disableClick = false;
    }

    private void openSkillFragment(int clickPosition, View v) {
        // Unlike the other handlers, this one uses only the clickable lock, not disableClick.
        if (!clickable) return;
        // Lock Click
        clickable = false;
        AppLoader.handler.postDelayed(this::enableClickable, Dimen.DELAY_LOCK_CLICK);
        SkillFragment skillFragment = new SkillFragment();
        skillFragment.setLessonInfo(models.get(clickPosition).lessonModel, models.get(clickPosition).txtLesson);
        skillFragment.setOnUpdateLessonListener(this);
        activity.pushFragment(skillFragment, "SkillFragment");
    }

    private void loadImage(String url) {
        // The load has no target view; the image is fetched and nothing is shown.
        ImageLoader.load(activity, url).start();
    }

    private void loadBannerImage(String url) {
        ImageLoader.load(activity, url).start();
    }

}
