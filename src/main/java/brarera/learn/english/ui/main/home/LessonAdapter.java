package brarera.learn.english.ui.main.home;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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
import com.google.android.material.imageview.ShapeableImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.connectionManager.DownloadManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.localData.HamyarDatabase;
import brarera.learn.english.manager.BannerManager;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.manager.HomeConflictManager;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.skill.HomeRowModel;
import brarera.learn.english.payment.store.StoreManager;
import brarera.learn.english.payment.store.model.PaymentMethod;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.RingProgressBar;
import brarera.learn.english.ui.dialog.bottom.upgradeSubscription.UpgradeSubscriptionDialog;
import brarera.learn.english.ui.exam.ExamPlacementFragment;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.main.MainFragment;
import brarera.learn.english.ui.skill.OnUpdateLessonListener;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.ui.vip.VipFragment;
import brarera.learn.english.utils.ImportantIntent;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;




public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnUpdateLessonListener {
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the values only need to differ from each other.
     */
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_PROGRESS = 2;
    private static final int TYPE_LESSON = 3;
    private static final int TYPE_LESSON_ZERO = 4;
    private static final int TYPE_FINAL = 5;
    private final BaseActivity activity;
    /**
     * Row index of each level's progress header, in the same order as
     * TargetManager.getCourseLevels(); getPositionOf reads entry i for level i, and the lesson
     * rows of a level are addressed as offsets from that index.
     */
    private final int[] progressPosition;
    private final RecyclerView recyclerView;
    private HomeFragment homeFragment;
    private ArrayList<HomeRowModel> models;
    /**
     * Second click lock, used by lesson and final-exam taps and cleared 500 ms after it is set;
     * openSkillFragment does not check it.
     */
    private boolean disableClick = false;
    /**
     * The banner video player, null when none exists; only playBannerVideo creates one and only
     * stopExoplayer releases it.
     */
    private ExoPlayer player;
    /**
     * First click lock, shared by all three row click handlers and cleared after
     * Dimen.DELAY_LOCK_CLICK.
     */
    private boolean clickable = true;
    /**
     * Holder of the banner row while it is bound; set in onBindViewHolder and cleared when that
     * row is recycled, so getVideoView returns null and reloadBannerHome does nothing while no
     * banner is bound.
     */
    private HolderBanner holderBanner;
    /**
     * Adapter position of the banner row, static so every adapter instance shares it; at -1 no
     * position matches, so no row is treated as a banner. getPositionOf also returns this value
     * when a level is not found.
     */
    public static int BANNER_POSITION = -1;

    public LessonAdapter(BaseActivity activity, RecyclerView recyclerView, HomeFragment homeFragment, ArrayList<HomeRowModel> models, int[] progressPosition) {
        this.activity = activity;
        this.progressPosition = progressPosition;
        this.models = models;
        this.homeFragment = homeFragment;
        this.recyclerView = recyclerView;
    }

    /**
     * Empties the list object currently held (the one from the constructor until reset replaces
     * it) in place, then redraws every row.
     */
    public void clear() {
        models.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // getAbsoluteAdapterPosition gives -1 when the holder is no longer tied to an item; such
        // holders, and positions above 134, return here before models.get is reached.
        int adapterPosition = holder.getAbsoluteAdapterPosition();
        if (adapterPosition < 0 || adapterPosition > 134) {
            return;
        }
        // Recycling the banner row releases the video player and drops the stored holder, so later
        // calls do not touch views that may be reused for another row.
        if (adapterPosition == BANNER_POSITION) {
            stopExoplayer();
            holderBanner = null;
        }
        if (models.get(adapterPosition).lessonModel != null) {
            String icon = LinkGenerator.polishLink(models.get(adapterPosition).lessonModel.icon);
            String background = LinkGenerator.polishLink(models.get(adapterPosition).lessonModel.background);
            // Pending image loads are cancelled only for normal lesson rows past position 0; the
            // URLs are rebuilt with the same polishLink calls that onBindViewHolder used to start
            // those loads.
            if (holder instanceof HolderLesson && adapterPosition > 0) {
                ImageLoader.cancelLoad(activity, icon);
                ImageLoader.cancelLoad(activity, background);
            }
        }
    }

    public void reloadAllImages() {}


    @Override
    public int getItemViewType(int position) {
        // Order matters: the banner check comes first, then a non-empty titleLevel marks a level
        // header, and only rows without a title read lessonModel. Lesson number 0 is tested before
        // isFinal, so a row with lesson 0 and isFinal set is shown as a zero-lesson row.
        if(position == BANNER_POSITION){
            return TYPE_BANNER;
        } else  if (!TextUtils.isEmpty(models.get(position).titleLevel)) {
            return TYPE_PROGRESS;
        } else {
            if (models.get(position).lessonModel.lesson == 0) {
                return TYPE_LESSON_ZERO;
            } else if (models.get(position).lessonModel.isFinal) {
                return TYPE_FINAL;
            }
            return TYPE_LESSON;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a ConstraintLayout built in code; the kinds differ only in the layout
        // parameters passed to Param.consParam and in the holder that builds the child views. An
        // unknown view type yields null.
        switch (viewType) {
            case TYPE_BANNER: {
                ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
                itemView.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT));
                return new HolderBanner(itemView, this);
            }
            case TYPE_PROGRESS: {
                ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
                itemView.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, Theme.depricatedAf(20), -1, -1, Theme.depricatedAf(15)));
                return new HolderProgress(itemView);
            }
            case TYPE_LESSON: {
                ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
                itemView.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, Theme.depricatedAf(30), -1, -1, -1));
                return new HolderLesson(itemView);
            }
            case TYPE_LESSON_ZERO: {
                ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
                itemView.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, Theme.depricatedAf(20), -1, -1, -1));
                return new HolderLessonZero(itemView);
            }
            case TYPE_FINAL: {
                ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
                itemView.setLayoutParams(Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, Theme.depricatedAf(30), -1, -1, Theme.depricatedAf(30)));
                return new HolderFinal(itemView);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Scans the course levels in order and returns the progressPosition entry of the first level
     * equal to the argument; for example, with levels {"X","Y"} and progressPosition {1, 9}, "Y"
     * yields 9. When no level matches, BANNER_POSITION is returned.
     */
    public int getPositionOf(String level) {
        for (int i = 0; i < TargetManager.getCourseLevels().length; i++) {
            if (TargetManager.getCourseLevels()[i].equals(level)) {
                return progressPosition[i];
            }
        }
        return BANNER_POSITION;
    }

    /**
     * Reads progressLevel from the level's header row; the level must be one of TargetManager's
     * course levels so that getPositionOf yields a row index.
     */
    public int getProgressOfLevel(String level) {
        int position = getPositionOf(level);
        return models.get(position).progressLevel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs for every bound position before any other work, so the fragment is told about each
        // row as it is bound.
        homeFragment.currentLevelImgVisibility(position);
        if (position == BANNER_POSITION) {
            holderBanner = ((HolderBanner) holder);
            // The video is scheduled 350 ms later, and only if the banner view is a PlayerView;
            // startExoplayer makes that check itself.
            startExoplayer(holderBanner.viewBanner, 350);
            // When HomeConflictManager rules the banner out, both banner views are hidden; the
            // playback scheduled just above is not cancelled here.
            if(!HomeConflictManager.getInstance(activity).isShowingHomeBannerPossible()){
                if(holderBanner != null && holderBanner.imgClose != null && holderBanner.viewBanner != null){
                    holderBanner.imgClose.setVisibility(View.GONE);
                    holderBanner.viewBanner.setVisibility(View.GONE);
                }
            }else{
                if(holderBanner != null && holderBanner.imgClose != null && holderBanner.viewBanner != null){
                    // The banner counts as closed when the saved "closedBanner" value equals the
                    // current banner size; animationCloseBanner stores that size on close, so a
                    // banner reporting a different size is shown again.
                    if(TextUtils.isEmpty(BannerManager.getInstance().getBannerHome()) || AppLoader.sharedPreferences.getInt("closedBanner", -1) == BannerManager.getInstance().getBannerHomeSize()){
                        // No banner to show or it was closed: hide it and clear its views
                        AppLoader.handler.postDelayed(() -> {
                            // The row may have been recycled in the meantime.
                            if (holderBanner == null) return;
                            holderBanner.imgClose.setVisibility(View.GONE);
                            holderBanner.viewBanner.setVisibility(View.GONE);
                            holderBanner.parent.removeAllViews();
                        }, 100L);
                    }else {
                        holderBanner.imgClose.setVisibility(View.VISIBLE);
                        holderBanner.viewBanner.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The switch uses the holder's own view type, not the position, so the banner row has
        // nothing more to do here.
        switch (holder.getItemViewType()) {
            case TYPE_BANNER: {
                break;
            }
            case TYPE_PROGRESS: {
                HolderProgress newHolder = (HolderProgress) holder;
                newHolder.ringProgressBar.setProgress(models.get(position).progressLevel);
                newHolder.txtLevel.setText(models.get(position).titleLevel);
                // For course "g" the level id is the first two characters of the title, so a title
                // "AB something" gives "AB"; other courses use the whole title. The learner text
                // counts as current only if that id equals TargetManager's current level,
                // isCurrent is set and the course does not have exactly one level.
                String levelId = TargetManager.getUserCourse().equalsIgnoreCase("g") ? models.get(position).titleLevel.subSequence(0, 2).toString() : models.get(position).titleLevel.toString();
                boolean isCurrentLevel = true;
                if ((TargetManager.getUserCourseModel() != null && TargetManager.getUserCourseModel().getLevels().length == 1) || !models.get(position).isCurrent) {
                    isCurrentLevel = false;
                }
                newHolder.bind(TargetManager.getCurrentCourseLevel().equals(levelId) && isCurrentLevel, models.get(position).learner, models.get(position).txtNumberLearnerTrue, models.get(position).txtNumberLearnerFalse);
                int lastLevel = -1;
                if (TargetManager.getUserCourseModel() != null)
                    lastLevel = TargetManager.getUserCourseModel().getLevels().length;
                // The "current level" tag uses isCurrentLevel alone, without the level id
                // comparison that the learner text above also requires.
                newHolder.currentLevel(isCurrentLevel);

                break;
            }
            case TYPE_LESSON: {
                String icon = LinkGenerator.polishLink(models.get(position).lessonModel.icon);
                String backgroundUrl = LinkGenerator.polishLink(models.get(position).lessonModel.background);
                HolderLesson newHolder = (HolderLesson) holder;
                // The icon loads at once with a placeholder; the background URL is only fetched 3
                // s later through loadBackgroundImage.
                ImageLoader.load(activity, icon).into(newHolder.imgLesson).placeHolder().start();
                AppLoader.handler.postDelayed(() -> loadBackgroundImage(backgroundUrl), 3000);
                // Without a lesson name the row shows only "<txtLesson> <number>" in the
                // lesson-name colour; with a name it shows that label on one line and the name,
                // coloured and enlarged, below it. For example txtLesson "Lesson", number 4 and
                // name "Food" give "Lesson 4" above a large "Food".
                if (TextUtils.isEmpty(models.get(position).lessonModel.name)) {
                    newHolder.txtName.setText(Html.fromHtml("<big><font color='" + Colors.lessonName() + "'>" + models.get(position).txtLesson + " " + models.get(position).lessonModel.lesson + "</font></big>"));
                } else {
                    newHolder.txtName.setText(Html.fromHtml(models.get(position).txtLesson + " " + models.get(position).lessonModel.lesson + "<br><big><font color='" + Colors.lessonName() + "'>" + models.get(position).lessonModel.name + "</font></big>"));
                }
                // Three states follow from the rate sum: equal to the maximum shows the check mark
                // and no bar; zero shows neither; anything between shows a bar, e.g. maximum 12
                // and sum 5 gives a bar at 5 of 12. The other state's views are removed every time
                // because holders are reused across rows.
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    newHolder.removeProgressBar();
                    newHolder.createCompleteMark();
                } else {
                    newHolder.removeMark();
                    if (models.get(position).lessonModel.sumOfRates() == 0) {
                        newHolder.removeProgressBar();
                    } else {
                        newHolder.createProgressBar(models.get(position).lessonModel.maximumRate());
                        newHolder.progressBar.setProgress(models.get(position).lessonModel.sumOfRates());
                    }
                }
                // The click lambda captures the position bound now; it stays fixed until the row
                // is bound again.
                newHolder.parent.setOnClickListener(view -> openLessonWithTransition(position, view));
                break;
            }
            case TYPE_LESSON_ZERO: {
                HolderLessonZero newHolder = (HolderLessonZero) holder;
                // Zero-lesson rows get a check mark when all rates are reached but never a
                // progress bar; their icon fills the full-size background image instead of a small
                // square.
                newHolder.bind(models.get(position).lessonModel.name, models.get(position).txtLesson);
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    newHolder.createCompleteMark();
                } else {
                    newHolder.removeMark();
                }
                newHolder.parent.setOnClickListener(view -> openSkillFragment(position, view));
                String icon = LinkGenerator.polishLink(models.get(position).lessonModel.icon);
                String backgroundUrl = LinkGenerator.polishLink(models.get(position).lessonModel.background);
                ImageLoader.load(activity, icon).into(newHolder.imgZeroBackground).placeHolder().start();
                AppLoader.handler.postDelayed(() -> loadBackgroundImage(backgroundUrl), 3000);
                break;
            }
            case TYPE_FINAL: {
                HolderFinal newHolder = (HolderFinal) holder;
                // Final rows have three states: all rates reached shows the passed flag, the
                // passed text and the check mark; otherwise a level progress of at least 75 shows
                // the coloured flag, the active text and a start label; below 75 everything is
                // inactive. The description text comes from the first skill, so skills must hold
                // at least one entry.
                if (models.get(position).lessonModel.sumOfRates() == models.get(position).lessonModel.maximumRate()) {
                    newHolder.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundPassed()));
                    newHolder.imgLesson.setImageResource(Drawables.icFlagPassed());
                    newHolder.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalDefaultDescription()));
                    newHolder.createCompleteMark();
                    newHolder.removeStartBtn();
                } else if (getProgressOfLevel(models.get(position).lessonModel.level) >= 75) {
                    newHolder.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundColored()));
                    newHolder.imgLesson.setImageResource(Drawables.icFlagFailed());
                    newHolder.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalActiveDescription()));
                    newHolder.createStartBtn();
                    newHolder.removeMark();
                } else {
                    newHolder.imgLesson.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.flagBackgroundNoColored()));
                    newHolder.imgLesson.setImageResource(Drawables.icFlagNoColored());
                    newHolder.txtName.setText(Html.fromHtml(models.get(position).lessonModel.skills[0].getFinalInactiveDescription()));
                    newHolder.removeStartBtn();
                    newHolder.removeMark();
                }
                // The tap is wired in every state; startFinalExam repeats the 75 check at tap time
                // and shows a toast when the exam is not open.
                newHolder.parent.setOnClickListener(view -> startFinalExam(position, view));
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Replaces the list with a fresh read from HamyarDatabase, passing progressPosition, and
     * redraws every row; from then on clear() empties the new list, not the one given to the
     * constructor.
     */
    public void  reset() {
        models = HamyarDatabase.getInstance().readLessons(progressPosition);
        notifyDataSetChanged();
    }

    /**
     * Views that are not a PlayerView, such as image banners, are ignored. The view is made fully
     * transparent first and becomes opaque only when the player reports that it is playing.
     */
    public void startExoplayer(View view, int delay) {
        if(!(view instanceof PlayerView))
            return;
        view.setAlpha(0f);
        AppLoader.handler.postDelayed(() -> playBannerVideo(view), delay);
    }

    /**
     * Any previous player is released first, so at most one exists at a time. The new player is
     * set to start as soon as it is ready and to loop forever; it gets no media until the download
     * reports success.
     */
    private void playBannerVideo(View view) {
        stopExoplayer();
        ExoPlayer exoPlayer = new ExoPlayer.Builder(activity).build();
        player = exoPlayer;
        exoPlayer.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Fetch the banner video file, then start playback on the main thread
        DownloadManager.getInstance(activity).emit("fileLoader", 0, new RequestListener() {
            @Override
            public void onSuccess(Socket socket, Object... objects) {
                AppLoader.handler.post(() -> invokeAfterSuccess(view));
            }

            @Override
            public void onFailure() {
            }
        }, BannerManager.getInstance().getBannerHome(), Boolean.TRUE, "mp4");
    }

    /**
     * Does nothing when no player exists; nulling the field after release makes a later download
     * callback return early in invokeAfterSuccess.
     */
    public void stopExoplayer(){
        if(player != null){
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Returns the banner view of the bound banner row, which may be a PlayerView or an image view,
     * or null when no banner row is bound.
     */
    public View getVideoView() {
        return holderBanner == null ? null : holderBanner.viewBanner;
    }

    /**
     * Uses both locks: clickable blocks taps for Dimen.DELAY_LOCK_CLICK, and disableClick blocks
     * for 500 ms. A tap that finds disableClick set has still cleared clickable and scheduled its
     * reset before it returns. The SkillFragment is pushed with scale animations and reports back
     * to this adapter.
     */
    private void openLessonWithTransition(int position, View parent) {
        if (!clickable) {
            return;
        }
        clickable = false;
        AppLoader.handler.postDelayed(this::restoreSkillClickable, Dimen.DELAY_LOCK_CLICK);
        if (disableClick) {
            return;
        }
        disableClick = true;
        AppLoader.handler.postDelayed(this::releaseClickLock, 500L);
        SkillFragment skillFragment = new SkillFragment();
        skillFragment.setLessonInfo(models.get(position).lessonModel, models.get(position).txtLesson);
        skillFragment.setOnUpdateLessonListener(this);
        activity.pushFragment(skillFragment, "SkillFragment", R.anim.scale_open_transition, R.anim.scale_exit_transition, 0);
    }

    /**
     * Starts an ImageLoader request with no target view, so the image is only fetched, not shown.
     */
    private void loadBackgroundImage(String backgroundUrl) {
        ImageLoader.load(activity, backgroundUrl).start();
    }

    private void restoreSkillClickable() {
        clickable = true;
    }

    /**
     * Opens the zero lesson using only the clickable lock and the plain pushFragment call, without
     * transition animations.
     */
    private void openSkillFragment(int position, View parent) {
        if (!clickable) {
            return;
        }
        clickable = false;
        AppLoader.handler.postDelayed(this::restoreSkillClickable, Dimen.DELAY_LOCK_CLICK);
        SkillFragment skillFragment = new SkillFragment();
        skillFragment.setLessonInfo(models.get(position).lessonModel, models.get(position).txtLesson);
        skillFragment.setOnUpdateLessonListener(this);
        activity.pushFragment(skillFragment, "SkillFragment");
    }

    private void releaseExamClickLock() {
        disableClick = false;
    }

    /**
     * Uses the same two locks as openLessonWithTransition. Level progress is read at tap time, and
     * the static ParentExam counters are zeroed before the exam fragment is created, so the exam
     * starts with no answers counted.
     */
    private void startFinalExam(int position, View parent) {
        if (!clickable) {
            return;
        }
        clickable = false;
        AppLoader.handler.postDelayed(this::restoreSkillClickable, Dimen.DELAY_LOCK_CLICK);
        if (disableClick) {
            return;
        }
        disableClick = true;
        AppLoader.handler.postDelayed(this::releaseExamClickLock, 500L);
        int progress = getProgressOfLevel(models.get(position).lessonModel.level);
        if (progress >= 75) {
            ParentExam.numberAllQuestion = 0;
            ParentExam.numberCorrect = 0;
            ParentExam.numberIncorrect = 0;
            ExamPlacementFragment examFragment = new ExamPlacementFragment();

            examFragment.setAsFinal(models.get(position).lessonModel, models.get(position).lessonModel.skills[0]);
            activity.pushFragment(examFragment, null);
        } else {
            activity.showToast(Texts.errorCanNotExam());
        }
    }

    private void releaseClickLock() {
        disableClick = false;
    }

    /**
     * Runs after the banner file has been downloaded. It returns when player is null, which is the
     * case when stopExoplayer ran in between. The media item is the local path that
     * DownloadManager reports for the banner URL.
     */
    private void invokeAfterSuccess(View itemView) {
        String bannerUrl = BannerManager.getInstance().getBannerHome();
        if (player == null) {
            return;
        }
        MediaItem mediaItem = MediaItem.fromUri(DownloadManager.getInstance(activity).getPath(bannerUrl));
        player.setMediaItem(mediaItem);
        player.prepare();
        // Only onIsPlayingChanged acts: it makes the view opaque once playback runs, undoing the
        // alpha 0 set in startExoplayer; every other callback is empty.
        Player.Listener listener = new Player.Listener() {
            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {

            }

            @Override
            public void onEvents(Player player, Player.Events events) {

            }

            public void onAudioAttributesChanged(AudioAttributes audioAttributes) {

            }

            @Override
            public void onAudioSessionIdChanged(int audioSessionId) {

            }

            public void onDeviceVolumeChanged(int volume, boolean muted) {

            }

            @Override
            public void onCues(CueGroup cues) {

            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }

            public void onDeviceInfoChanged(androidx.media3.common.DeviceInfo deviceInfo) {

            }

            @Override
            public void onMetadata(Metadata metadata) {

            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {

            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if(isPlaying)
                    itemView.setAlpha(1f);
            }

            @Override
            @Deprecated
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {

            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {

            }

            @Override
            public void onPlayerError(PlaybackException error) {

            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {

            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

            }

            @Override
            @Deprecated
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {

            }

            @Override
            @Deprecated
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

            }

            public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {

            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

            }

            public void onVolumeChanged(float volume) {

            }

            @Override
            @Deprecated
            public void onCues(List cues) {

            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

            }
        };
        player.addListener(listener);
        // itemView is the view given to startExoplayer, which already checked that it is a
        // PlayerView before the cast on the next line.
        player.play();
        ((PlayerView)itemView).setPlayer(player);
    }

    @Override
    public void onUsesKey(String titleLevel, int position, String keyZipped) {
        int levelPos = getPositionOf(titleLevel);
        if (TargetManager.getUserCourse().equals("g") && titleLevel.equals(TargetManager.getCourseLevel(0))) {
            position++;
        }
        int newPosition = position + levelPos;
        for (int i = 0; i < models.get(newPosition).lessonModel.skills.length; i++) {
            if (models.get(newPosition).lessonModel.skills[i].skillKey.equals(keyZipped)) {
                models.get(newPosition).lessonModel.skills[i].key = 1;
                break;
            }
        }
    }

    public void increaseRate(String titleLevel, int position, String keyZipped) {
        int levelPos = getPositionOf(titleLevel);
        boolean isGCourses = TargetManager.getUserCourse().equals("g");
        boolean startLevel0 = isGCourses && titleLevel.equals(TargetManager.getCourseLevel(0));
        if (startLevel0) {
            position++;
        }
        int newPosition = position + levelPos;
        for (int i = 0; i < models.get(newPosition).lessonModel.skills.length; i++) {
            if (models.get(newPosition).lessonModel.skills[i].skillKey.equals(keyZipped)) {
                // The rate becomes the current time in whole minutes since the epoch, e.g. 120,000
                // ms gives 2.
                models.get(newPosition).lessonModel.skills[i].rate = (int) ((System.currentTimeMillis() / 1000) / 60);
                break;
            }
        }
        // After the lesson row is redrawn, the header's progress is read again from
        // HamyarDatabase, and the ring is updated directly when the header's holder is on screen.
        notifyItemChanged(newPosition);
        int old = models.get(levelPos).progressLevel;
        models.get(levelPos).progressLevel = HamyarDatabase.getInstance().getLevelProgress(titleLevel);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(levelPos);
        if (holder instanceof HolderProgress) {
            HolderProgress holderProgress = (HolderProgress) holder;
            if (holderProgress.ringProgressBar != null) {
                holderProgress.ringProgressBar.setProgress(models.get(levelPos).progressLevel);
            }
        }
        // Crossing 75 upward, e.g. old 70 and new 80, redraws every row so the level's final row
        // switches to its open state; staying on one side only updates the ring.
        if (models.get(levelPos).progressLevel >= 75 && old < 75) {
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no banner row is bound.
     */
    public void reloadBannerHome() {
        if(holderBanner != null){
            holderBanner.reloadBanner();
        }
    }

    /**
     * Holder of a zero-lesson row: a full-size rounded background image with a text card on top;
     * the check mark is added and removed on demand so a reused holder keeps no stale mark.
     */
    public static class HolderLessonZero extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private ShapeableImageView imgZeroBackground;
        private TextView txtName;
        private ImageView imgComplete;

        public HolderLessonZero(ConstraintLayout itemView) {
            super(itemView);
            parent = itemView;
            imgZeroBackground = new ShapeableImageView(parent.getContext());
            imgZeroBackground.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR12));
            imgZeroBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgZeroBackground.setId(0xDC5F);
            parent.addView(imgZeroBackground, Param.consParam(0, 0, 0, 0, 0, 0));
            txtName = new TextView(parent.getContext());
            txtName.setId(11);
            txtName.setBackground(Theme.createRoundDrawable(Dimen.depricatedR12, Dimen.depricatedR12, Colors.bottomSheetBackground()));
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize10);
            txtName.setGravity(Gravity.LEFT);
            txtName.setLineSpacing(1.1f, 1.4f);
            txtName.setPadding(Dimen.depricatedM16, Theme.depricatedAf(20), -1, Theme.depricatedAf(20));
            txtName.setTextColor(Colors.cardTitle());
            parent.addView(txtName, Param.consParam(Theme.depricatedAf(500), WRAP_CONTENT, 0, 0, -1, 0, Theme.depricatedAf(20), Theme.depricatedAf(20), -1, Theme.depricatedAf(20)));
        }

        public void bind(String name, String level) {
            // Name "Intro" and level "Lesson" show a large bold "Intro" with "Lesson 0" below;
            // both strings go through Html.fromHtml, so markup in them is rendered.
            txtName.setText(Html.fromHtml("<big><b>" + name + "</b></big><br>" + level + " 0"));
        }

        /**
         * Adds the mark once; further calls do nothing while it is present, and removeMark nulls
         * the field so it can be added again.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50), txtName.getId(), -1, txtName.getId(), -1, Theme.depricatedAf(20), -1, Theme.depricatedAf(20), -1));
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
     * Holder of a level header row: level title, a learner-count line and a RingProgressBar; the
     * "current level" tag view exists only while currentLevel(true) is in effect.
     */
    public static class HolderProgress extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private TextView txtLevel;
        private TextView txtLearner;
        private TextView txtCurrentLevel;
        private RingProgressBar ringProgressBar;

        public HolderProgress(ConstraintLayout itemView) {
            super(itemView);
            parent = itemView;

            txtLevel = new TextView(parent.getContext());
            txtLevel.setTextColor(Colors.homeLevel());
            txtLevel.setId(10);
            txtLevel.setTypeface(AppLoader.fontFamily500);
            txtLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
            parent.addView(txtLevel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, 0, 0, -1, -1, -1, -1, -1, -1));

            txtLearner = new TextView(parent.getContext());
            txtLearner.setTextColor(Colors.gray1());
            txtLearner.setCompoundDrawablesWithIntrinsicBounds(Drawables.icUser(), 0, 0, 0);
            txtLearner.setCompoundDrawablePadding(Theme.depricatedAf(10));
            txtLearner.setTypeface(AppLoader.fontFamily500);
            txtLearner.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            parent.addView(txtLearner, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, -txtLevel.getId(), txtLevel.getId(), -1, -1, -1, -1, -1, -1));

            ringProgressBar = new RingProgressBar(parent.getContext(), 100, Theme.depricatedAf(10), Colors.loginGoogleText()
                    , Dimen.depricatedFontSize18, AppLoader.fontFamily500);
            ringProgressBar.setId(0xD557);
            ringProgressBar.setColor(Colors.green100());
            ringProgressBar.setProgress(0);
            parent.addView(ringProgressBar, Param.consParam(Theme.depricatedAf(150), Theme.depricatedAf(150), txtLevel.getId(), -1
                    , 0, txtLearner.getId(), -1, -1, -1, -1));

        }

        public void bind(boolean currentLevel, int learner, String txtNumberLearnerTrue, String txtNumberLearnerFalse) {
            // Formats learner with grouping and no decimals in the default locale, e.g. 12345
            // becomes "12,345". The template then has "Color.numberLearner" replaced by a colour
            // from Colors and "formattedLearners" by that number before it is parsed as HTML.
            String formatNumber = String.format("%,.0f", (float) learner);
            String txtLearner = currentLevel ? txtNumberLearnerTrue : txtNumberLearnerFalse;
            this.txtLearner.setText(Html.fromHtml(getNumberLearnerText(txtLearner, formatNumber)));
        }

        private static String getNumberLearnerText(String text, String formatNumber) {
            text = text.replace("Color.numberLearner", Colors.numberLearner());
            return text.replace("formattedLearners", formatNumber);
        }

        /**
         * Builds the tag view on the first current bind and removes it on a non-current bind, so a
         * reused holder never shows it for the wrong level.
         */
        public void currentLevel(boolean currentLevel) {
            if (currentLevel) {
                if (txtCurrentLevel == null) {
                    txtCurrentLevel = new TextView(parent.getContext());
                    txtCurrentLevel.setTypeface(AppLoader.fontFamily500);
                    txtCurrentLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedM16);
                    txtCurrentLevel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_tag, 0, 0, 0);
                    txtCurrentLevel.setTextColor(Colors.keyNumber());
                    parent.addView(txtCurrentLevel, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, txtLevel.getId(), -txtLevel.getId(), -1, txtLevel.getId(), -1, Theme.depricatedAf(20), -1, -1));
                }
                txtCurrentLevel.setText(Texts.currentLevel());
            } else {
                if (txtCurrentLevel != null) {
                    parent.removeView(txtCurrentLevel);
                    txtCurrentLevel = null;
                }

            }
        }
    }

    /**
     * Holder of the banner row; it builds its views once in setupView from the constructor, and
     * has its own click lock separate from the adapter's.
     */
    public static class HolderBanner extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout parent;
        private View viewBanner;
        private ImageView imgClose;
        private boolean clickable = true;
        private LessonAdapter lessonAdapter;

        public HolderBanner(ConstraintLayout itemView, LessonAdapter lessonAdapter) {
            super(itemView);
            parent = itemView;
            this.lessonAdapter = lessonAdapter;
            setupView();
        }

        public void setupView() {
            parent.removeAllViews();
            // With no banner or a closed one, the row stays empty and viewBanner and imgClose stay
            // null, which is why onBindViewHolder checks them for null.
            if (!TextUtils.isEmpty(BannerManager.getInstance().getBannerHome()) && AppLoader.sharedPreferences.getInt("closedBanner", -1) != BannerManager.getInstance().getBannerHomeSize()) {
                // Video banners get a PlayerView that fills its bounds, has no controls and is
                // clipped to rounded corners by its outline; the adapter attaches the player
                // later.
                if (BannerManager.getInstance().getBannerHomeFormat().equals("mp4")) {
                    viewBanner = new PlayerView(parent.getContext());
                    ((PlayerView) viewBanner).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    ((PlayerView) viewBanner).setUseController(false);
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
                    // Image banners load at once with noUseCache and highPriority, and their
                    // height is capped.
                    ImageLoader.load(lessonAdapter.activity, BannerManager.getInstance().getBannerHome()).into((ImageView) viewBanner).noUseCache().highPriority().placeHolder().start();
                    ((ShapeableImageView) viewBanner).setMaxHeight(Theme.depricatedAf(300));

                }
                viewBanner.setId(22);
                viewBanner.setOnClickListener(this);
                parent.addView(viewBanner, Param.consParam(0, WRAP_CONTENT, 0, 0, 0, -1, Dimen.depricatedM16, -1, -1, -1));

                imgClose = new ImageView(parent.getContext());
                imgClose.setId(23);
                imgClose.setBackground(Theme.createRoundSelectorDrawable(Colors.closeBannerHover(), Colors.transparent(), Dimen.depricatedR12, Dimen.depricatedR12));
                imgClose.setImageResource(R.drawable.ic_close);
                imgClose.setColorFilter(Colors.icon());
                imgClose.setAlpha(0.9f);
                imgClose.setOnClickListener(this);
                imgClose.setPadding(Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10), Theme.depricatedAf(10));
                parent.addView(imgClose, Param.consParam(Theme.depricatedAf(100), Theme.depricatedAf(100), viewBanner.getId(), viewBanner.getId(), -1, -1, Theme.depricatedAf(10), Theme.depricatedAf(10), -1, -1));
                // When HomeConflictManager rules the banner out, both views are still added but
                // start hidden.
                if(!HomeConflictManager.getInstance(lessonAdapter.activity).isShowingHomeBannerPossible()){
                    imgClose.setVisibility(View.GONE);
                    viewBanner.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (!clickable) {
                return;
            }
            clickable = false;
            AppLoader.handler.postDelayed(this::enableBannerClick, Dimen.DELAY_LOCK_CLICK);
            if (v.getId() == imgClose.getId()) {
                animationCloseBanner(v);

            } else if (v.getId() == viewBanner.getId()) {
                eventClick(BannerManager.getInstance().getActionBannerHome());
            }

        }

        private void enableBannerClick() {
            clickable = true;
        }

        private void reloadBannerImage() {
                ImageLoader.load(lessonAdapter.activity, BannerManager.getInstance().getBannerHome())
                        .into((ImageView) viewBanner).noUseCache().highPriority().placeHolder().start();
        }

        private void animationCloseBanner(View closeView) {
            // Shrinks the banner height from Theme.depricatedAf(200) to 0 over 300 ms; the banner
            // turns invisible at once, so it keeps taking space while it shrinks, and both views
            // become GONE at the end. The saved "closedBanner" value keeps the banner hidden in
            // later binds until the banner size changes.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(Theme.depricatedAf(200), 0);
            valueAnimator.setDuration(300);
            viewBanner.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewBanner.getLayoutParams();
            valueAnimator.addUpdateListener(animation -> {
                layoutParams.height = (int) animation.getAnimatedValue();
                viewBanner.setLayoutParams(layoutParams);
            });
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    closeView.setVisibility(View.GONE);
                    viewBanner.setVisibility(View.GONE);
                }
            });

            AppLoader.editor.putInt("closedBanner", BannerManager.getInstance().getBannerHomeSize()).apply();
        }

        private void eventClick(String actionUrl) {
            // Dispatches on the action string: http links not ending in png or jpg go to
            // ImportantIntent.openLink; http png or jpg links replace the banner image; named
            // actions switch MainFragment's bottom navigation with a fixed code, open VipFragment,
            // or show UpgradeSubscriptionDialog; any other value does nothing.
            final BaseActivity baseActivity = (BaseActivity) parent.getContext();
            if (actionUrl.startsWith("http") && !actionUrl.endsWith("png") && !actionUrl.endsWith("jpg")) {
            ImportantIntent.openLink(baseActivity, actionUrl);
            } else if (actionUrl.startsWith("http") && (actionUrl.endsWith("png") || actionUrl.endsWith("jpg"))) {
            ImageLoader.load(lessonAdapter.activity, actionUrl).into((ImageView) viewBanner).highPriority().start();
            } else if (actionUrl.equals("profile") || actionUrl.equals("profile is not complete")) {
            FragmentManager fm = baseActivity.getFM();
            if(fm != null)
                ((MainFragment)fm.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(73);

            } else if (actionUrl.equals("study is not exist") || actionUrl.equals("study")) {
                FragmentManager fm = baseActivity.getFM();
                if(fm != null)
                    ((MainFragment)fm.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(72);
            } else if (actionUrl.equals("book")) {
                FragmentManager fm = baseActivity.getFM();
                if(fm != null)
                    ((MainFragment)fm.findFragmentByTag("MainFragment")).forceClickToBottomNavigation(71);
            } else if (actionUrl.equals("vip not pay") || actionUrl.equals("vip") || actionUrl.equals("vip is not gold")) {
                // The VIP screen opens only when FeatureManager reports payment enabled.
                if(FeatureManager.isPaymentEnabled())
                    baseActivity.pushFragment(new VipFragment(AppLoader.defaultVipEnable), null);

            } else if (actionUrl.equals("convert")) {
                if(FeatureManager.isPaymentEnabled()){
                    FragmentManager fm = baseActivity.getFM();
                    // The upgrade dialog needs payment enabled, a FragmentManager, and
                    // StoreManager reporting the payment method compared here.
                    if (fm != null  && StoreManager.getPaymentMethod() == PaymentMethod.ZARINPAL_PAY){
                        UpgradeSubscriptionDialog.newInstance().setShowWarning(false).show(fm, null);
                    }
                }
            }
        }

        /**
         * Only banners that were built are reloaded; BannerManager.reload calls back into
         * reloadBannerImage, which loads the current banner URL into viewBanner.
         */
        public void reloadBanner() {
            if (viewBanner != null) {
                BannerManager.getInstance().reload(lessonAdapter.activity, this::reloadBannerImage);
            }
        }
    }

    /**
     * Holder of a normal lesson row: a square icon with the name text beside it; the check mark
     * and progress bar are added and removed per bind.
     */
    public static class HolderLesson extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private ShapeableImageView imgLesson;
        private TextView txtName;
        private ImageView imgComplete;
        private ProgressBar progressBar;

        public HolderLesson(ConstraintLayout itemView) {
            super(itemView);
            parent = itemView;
            parent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
            imgLesson = new ShapeableImageView(parent.getContext());
            imgLesson.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR11));
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLesson.setId(0xDC5F);
            parent.addView(imgLesson, Param.consParam(Theme.depricatedAf(175), Theme.depricatedAf(175), 0, 0, -1, 0, Theme.depricatedAf(45), Dimen.depricatedM16, -1, Theme.depricatedAf(45)));

            txtName = new TextView(parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.fontFamily500);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            txtName.setGravity(Gravity.LEFT);
            txtName.setEllipsize(TextUtils.TruncateAt.END);
            txtName.setMaxLines(2);
            txtName.setLineSpacing(1.1f, 1.2f);
            txtName.setTextColor(Colors.gray1());
            parent.addView(txtName, Param.consParam(0, WRAP_CONTENT, imgLesson.getId(), -imgLesson.getId(), 0, imgLesson.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, Theme.depricatedAf(7)));

        }

        /**
         * Adds the mark once; later calls do nothing until removeMark nulls the field.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, -1, 0, -1, Theme.depricatedAf(30), -1, Theme.depricatedAf(30), -1));
            }
        }

        /**
         * The maximum is set on every call, so a bar that already exists takes the new maximum.
         */
        public void createProgressBar(int maximumRate) {
            if (progressBar == null) {
                progressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setId(0xF4B6);
                progressBar.setProgressDrawable(ResourcesCompat.getDrawable(parent.getContext().getResources(), Drawables.drawableProgressbarSeason(), null));
                parent.addView(progressBar, Param.consParam(0, Theme.depricatedAf(10), -1, txtName.getId(), 0, imgLesson.getId(), -1, -1, Theme.depricatedAf(150), Theme.depricatedAf(5)));
            }
            progressBar.setMax(maximumRate);
            progressBar.setSecondaryProgress(maximumRate);
        }

        /**
         * Hides, detaches and nulls the bar, so the next createProgressBar builds a new one.
         */
        public void removeProgressBar() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                parent.removeView(progressBar);
                progressBar = null;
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
     * Holder of a final-exam row: a flag image and a description; the start label and check mark
     * are added or removed according to the row's state.
     */
    public static class HolderFinal extends RecyclerView.ViewHolder {
        private ConstraintLayout parent;
        private ImageView imgLesson;
        private TextView txtName;
        private TextView txtStart;
        private ImageView imgComplete;

        public HolderFinal(ConstraintLayout itemView) {
            super(itemView);
            parent = itemView;

            parent.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover(), Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
            imgLesson = new ImageView(parent.getContext());
            imgLesson.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgLesson.setId(0xDC5F);
            imgLesson.setPadding(Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25), Theme.depricatedAf(25));
            parent.addView(imgLesson, Param.consParam(Theme.depricatedAf(120), Theme.depricatedAf(120), 0, 0, -1, 0, Dimen.depricatedM16, Dimen.depricatedM16, -1, Dimen.depricatedM16));

            txtName = new TextView(parent.getContext());
            txtName.setId(11);
            txtName.setTypeface(AppLoader.fontFamily400);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            txtName.setLineSpacing(1.1f, 1.0f);
            txtName.setGravity(Gravity.LEFT);
            txtName.setTextColor(Colors.gray1());
            parent.addView(txtName, Param.consParam(0, WRAP_CONTENT, imgLesson.getId(), -imgLesson.getId(), 0, imgLesson.getId(), -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));
        }

        /**
         * Adds the start label once; later calls do nothing until removeStartBtn nulls the field.
         */
        public void createStartBtn() {
            if (txtStart == null) {
                txtStart = new TextView(parent.getContext());
                txtStart.setTypeface(AppLoader.fontFamily500);
                txtStart.setText(Texts.start());
                txtStart.setTextColor(Colors.homeLevel());
                txtStart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow1_right, 0);
                txtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
                parent.addView(txtStart, Param.consParam(WRAP_CONTENT, WRAP_CONTENT, imgLesson.getId(), -1, 0, -1, -1, -1, Dimen.depricatedM16, -1));

            }
        }

        public void removeStartBtn() {
            if (txtStart != null) {
                parent.removeView(txtStart);
                txtStart = null;
            }
        }

        /**
         * Adds the mark once; later calls do nothing until removeMark nulls the field.
         */
        public void createCompleteMark() {
            if (imgComplete == null) {
                imgComplete = new ImageView(parent.getContext());
                imgComplete.setImageResource(R.drawable.ic_check_lesson);
                parent.addView(imgComplete, Param.consParam(Theme.depricatedAf(60), Theme.depricatedAf(60), 0, -1, 0, 0, -1, -1, Theme.depricatedAf(30), -1));
            }
        }

        public void removeMark() {
            if (imgComplete != null) {
                parent.removeView(imgComplete);
                imgComplete = null;
            }
        }
    }
}
