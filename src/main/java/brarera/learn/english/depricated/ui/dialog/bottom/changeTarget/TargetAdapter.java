/*
 * Shows a list of target languages, each row able to expand and list that language's courses, with
 * a divider row after the first entry. Adapter positions map onto the model list by skipping
 * position 1, where the divider sits. A click on a row goes through onTargetClicked, which
 * collapses the row that was open before, expands the tapped one and then blocks further clicks
 * until enableClicks runs again. Each TargetHolder keeps its own expand state, arrow rotation and
 * selected course, and bindTargetItem resets all of it whenever a row is reused. Tapping a course
 * writes the new target and course to TargetManager and then notifies the shared listener.
 */
package brarera.learn.english.depricated.ui.dialog.bottom.changeTarget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.connectionManager.ImageLoader;
import brarera.learn.english.depricated.connectionManager.LinkGenerator;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseActivity;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;

import java.util.List;

import unnamed.AnimatorUpdateDispatcher;
import unnamed.ClickDispatcher;
import unnamed.ColorAnimatorListener;
import unnamed.DispatchTask;
import unnamed.FragmentClickListener;
import com.google.android.material.imageview.ShapeableImageView;

public class TargetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TARGET = 1;
    public static final int TYPE_LEARNING_TARGET = 2;
    public static final int TYPE_DIVIDER = 3;

    /**
     * Guards against taps arriving while an expand or collapse is running; only enableClicks sets
     * it back to true.
     */
    private boolean isClickEnabled = true;

    /**
     * The row currently treated as expanded, or null when none is; it is only ever assigned a
     * TargetHolder.
     */
    private RecyclerView.ViewHolder lastHolder;
    private List<TargetModel> targetModels;
    private Context context;
    /**
     * Static, so all adapter instances share one listener and whichever was constructed last wins;
     * course taps reach it through getTargetAndCourseListener.
     */
    private static ChangeTargetDialog.ChangeTargetAndCourseListener targetAndCourseListener;

    public TargetAdapter(List<TargetModel> targetModels, Context context, ChangeTargetDialog.ChangeTargetAndCourseListener targetAndCourseListener) {
        this.targetModels = targetModels;
        this.context = context;
        TargetAdapter.targetAndCourseListener = targetAndCourseListener;
    }

    // entry points for the shared listener classes
    public static void dispatchTargetClick(TargetAdapter adapter, TargetHolder holder, RecyclerView.ViewHolder viewHolder, View view) {
        // Lets helper listener classes outside this adapter call the private click logic.
        adapter.onTargetClicked(holder, viewHolder, view);
    }

    public static void dispatchEnableClicks(TargetAdapter adapter) {
        adapter.enableClicks();
    }

    public static ChangeTargetDialog.ChangeTargetAndCourseListener getTargetAndCourseListener() {
        return targetAndCourseListener;
    }

    private void enableClicks() {
        isClickEnabled = true;
    }

    /**
     * Tapping the open row collapses it and clears lastHolder; tapping any other row collapses the
     * previous one first, so at most one row stays expanded through clicks.
     */
    private void onTargetClicked(TargetHolder holder, RecyclerView.ViewHolder viewHolder, View view) {
        if (!isClickEnabled) return;
        if (holder.isOpen) {
            lastHolder = null;
            holder.unselectTarget();
        } else {
            if (lastHolder != null && !lastHolder.equals(viewHolder)) {
                ((TargetHolder) lastHolder).unselectTarget();
            }
            lastHolder = holder;
            holder.selectTarget(true);
        }
        // Clicks stay disabled once the collapse or expand starts, and a DispatchTask is posted to
        // the main handler to run 500 ms later.
        isClickEnabled = false;
        AppLoader.handler.postDelayed(new DispatchTask(this, 10), 500);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the divider; with 3 targets the list has 4 positions: 0, the divider
        // at 1, then 2 and 3.
        return targetModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 1 is always the divider, even when the model list holds only one entry.
        if (position == 1) {
            return TYPE_DIVIDER;
        } else {

            // Shifts positions past the divider back onto list indexes: position 2 maps to index 1
            // and position 3 to index 2, while position 0 stays 0.
            if (position > 1) {
                position--;
            }

            // The row matching the user's current target (trimmed) gets its own view type; both
            // target types are built with the same TargetHolder.
            if (TargetManager.getUserTarget().trim().equals(targetModels.get(position).getLanguage())) {
                return TYPE_LEARNING_TARGET;
            } else {
                return TYPE_TARGET;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder.getItemViewType() == TYPE_LEARNING_TARGET || viewHolder.getItemViewType() == TYPE_TARGET) {


            // position 1 is the divider
            if (position != 1) {
                TargetHolder holder = (TargetHolder) viewHolder;

                if (position > 1) {
                    position--;
                }
                // A new click listener is attached on every bind so it carries the holder that now
                // shows this position.
                holder.parentView.setOnClickListener(new ClickDispatcher(this, holder, viewHolder, 5));

                holder.bindTargetItem(targetModels.get(position), (BaseActivity) context);

                // Auto-expansion happens only when no row is open, so scrolling a bound row back
                // into view does not collapse the row the user opened.
                if (lastHolder == null || !((TargetHolder) lastHolder).isOpen) {

                    // The user's own target opens without animation and becomes lastHolder, so a
                    // later tap on another row collapses it.
                    if (targetModels.get(position).getLanguage().trim().equals(TargetManager.getUserTarget())) {
                        lastHolder = holder;
                        holder.selectTarget(false);
                    }

                }

            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        ConstraintLayout itemView = new ConstraintLayout(parent.getContext());
        // Target rows and the divider share a bare ConstraintLayout root; only the margins passed
        // to consParam and the holder built into it differ.
        if (viewType == TYPE_LEARNING_TARGET || viewType == TYPE_TARGET) {
            itemView.setLayoutParams(Param.consParam(

                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,

                    0,
                    0,
                    0,
                    0,

                    Dimen.depricatedM8,
                    -1,
                    -1,
                    Dimen.depricatedM8));

            return new TargetHolder(itemView);

        } else {

            itemView.setLayoutParams(Param.consParam(

                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,

                    0,
                    0,
                    0,
                    0,

                    -1,
                    -1,
                    -1,
                    -1));

            // With one target or none there are no other languages to separate, so the divider row
            // is hidden.
            if (targetModels.size() <= 1) {
                itemView.setVisibility(View.GONE);
            }

            return new TitleHolder(itemView);
        }

    }

    public static class TitleHolder extends RecyclerView.ViewHolder {


        /**
         * Builds a thin line with a bold caption placed against it; the caption's constraints
         * refer to the line by its id, 41.
         */
        public TitleHolder(@NonNull ConstraintLayout itemView) {
            super(itemView);


            View divider = new View(itemView.getContext());
            divider.setBackgroundColor(Colors.selectLangLine());
            divider.setId(41);
            itemView.addView(divider, Param.consParam(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Theme.depricatedAf(1),
                    0, 0, 0, -1,
                    Theme.depricatedAf(30), Dimen.depricatedM24, Dimen.depricatedM24, -1
            ));


            TextView tv = new TextView(itemView.getContext());
            tv.setId(11);
            tv.setTextColor(Colors.skipAndSupportBtnText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            tv.setText(Texts.learningOtherLangs());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);
            itemView.addView(tv, Param.consParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    -divider.getId(), 0, 0, -1,
                    Dimen.depricatedM24, -1, -1, -1
            ));
        }

    }

    /**
     * Each holder builds its own view tree in code: a header with a flag, title, optional new
     * badge and arrow, plus a course container that is hidden until the row is expanded.
     */
    public static class TargetHolder extends RecyclerView.ViewHolder {

        ConstraintLayout parentView;
        private ConstraintLayout parentCourses;
        private ImageView icCountry, imgCloseOpen;
        private TextView tvTarget, tvNew;

        public boolean isOpen = false;
        /**
         * Fixed height for each course card; selectTarget uses it to compute the container's full
         * height before animating.
         */
        private int courseItemHeight = Theme.depricatedAf(260);
        private TargetModel targetModel;

        /**
         * Id of the highlighted course view, or -1 for none; course ids start at 100, so -1 never
         * clashes with a real one.
         */
        private int lastSelectedCourseId = -1;
        private int animationDuration = 300;

        public TargetHolder(@NonNull ConstraintLayout itemView) {
            super(itemView);

            parentView = new ConstraintLayout(itemView.getContext());
            parentView.setId(40);
            itemView.addView(parentView, Param.consParam(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, -1,
                    Theme.depricatedAf(30), Dimen.depricatedM24, Dimen.depricatedM24, -1
            ));


            icCountry = new ImageView(itemView.getContext());
            icCountry.setId(20);
            parentView.addView(icCountry, Param.consParam(
                    Dimen.depricatedM48,
                    Dimen.depricatedM48,
                    0, -1, 0, -1
            ));


            tvTarget = new TextView(itemView.getContext());
            tvTarget.setId(11);
            tvTarget.setTextColor(Colors.skipAndSupportBtnText());
            tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvTarget.setGravity(Gravity.CENTER_VERTICAL);
            tvTarget.setTypeface(AppLoader.fontFamily500);
            parentView.addView(tvTarget, Param.consParam(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    icCountry.getId(), -1, -icCountry.getId(), icCountry.getId(),
                    -1, -1, Dimen.depricatedM16, -1
            ));


            // create new text

            tvNew = new TextView(itemView.getContext());
            tvNew.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(50), Theme.depricatedAf(50), Colors.green100()));
            tvNew.setVisibility(View.GONE);
            tvNew.setText(Texts.updateNewFeature());
            tvNew.setTextColor(Colors.white());
            tvNew.setTypeface(AppLoader.fontFamily400);
            tvNew.setPadding(Dimen.depricatedM8, 0, Dimen.depricatedM8, Theme.depricatedAf(5));
            tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            tvNew.setIncludeFontPadding(false);
            tvNew.setGravity(Gravity.CENTER);

            parentView.addView(tvNew, Param.consParam(Theme.depricatedAf(116), ViewGroup.LayoutParams.WRAP_CONTENT,
                    tvTarget.getId(), -1, -tvTarget.getId(), tvTarget.getId(),
                    -1, -1, Dimen.depricatedM12, -1));


            imgCloseOpen = new ImageView(itemView.getContext());
            imgCloseOpen.setId(21);
            imgCloseOpen.setColorFilter(Colors.btnLoginDisabledText());
            imgCloseOpen.setImageResource(R.drawable.ic_arrow_left_medal);
            // The arrow starts at 270 degrees, the collapsed state; rotate swings it to 90 on
            // expand and back on collapse.
            imgCloseOpen.setRotation(270);
            parentView.addView(imgCloseOpen, Param.consParam(
                    Theme.depricatedAf(50),
                    Theme.depricatedAf(50),
                    tvTarget.getId(), 0, -1, tvTarget.getId(),
                    -1, Dimen.depricatedM16, -1, -1
            ));


            parentCourses = new ConstraintLayout(itemView.getContext());
            // Starts hidden; selectTarget shows it and unselectTarget hides it again once the
            // collapse animation ends or is cancelled.
            parentCourses.setVisibility(View.GONE);
            itemView.addView(parentCourses, Param.consParam(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    -parentView.getId(), 0, 0, -1,
                    0, Dimen.depricatedM24, Dimen.depricatedM24, 0
            ));

        }

        // entry points for the shared listener classes
        public static void dispatchSelectUpdate(TargetHolder holder, ViewGroup.LayoutParams params, ValueAnimator valueAnimator, ValueAnimator closeAnim) {
            // Static bridges that let the shared animator and click listener classes reach this
            // holder's private methods.
            holder.animateSelect(params, valueAnimator, closeAnim);
        }

        public static void dispatchCourseClick(TargetHolder holder, View view) {
            holder.onCourseClicked(view);
        }

        public static void dispatchRotateUpdate(TargetHolder holder, ValueAnimator valueAnimator) {
            holder.onRotateUpdate(valueAnimator);
        }

        public static void dispatchUnselectUpdate(TargetHolder holder, ViewGroup.LayoutParams params, ValueAnimator valueAnimator, ValueAnimator updatedAnimator) {
            holder.animateUnselect(params, valueAnimator, updatedAnimator);
        }

        public static ConstraintLayout getParentCourses(TargetHolder holder) {
            return holder.parentCourses;
        }

        public static void unselectHolder(TargetHolder holder) {
            holder.unselectTarget();
        }

        /**
         * Builds one course card whose view id is the course's index plus 100; onCourseClicked
         * turns that id back into an index, so the two must stay in step.
         */
        private ConstraintLayout createCourseItemHolder(int courseId, CourseModel courseModel) {
            ConstraintLayout courseParent = new ConstraintLayout(itemView.getContext());
            // Every card shares one click listener field, and the tap is resolved through the
            // tapped view's id.
            courseParent.setOnClickListener(onCourseClickListener);

            courseParent.setId(courseId);
            courseParent.setBackground(Theme.createBorderRoundDrawable(Colors.selectLangLine(), Colors.transparent(), Dimen.depricatedR8));

            // course image
            ShapeableImageView imgCover = new ShapeableImageView(itemView.getContext());
            imgCover.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR8, 0, Dimen.depricatedR8, 0));
            imgCover.setId(20);
            imgCover.setBackgroundColor(Colors.black10Op());
            imgCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgCover.setMaxWidth(Theme.depricatedAf(280));
            courseParent.addView(imgCover, Param.consParam(
                    Theme.depricatedAf(280),
                    0,
                    0, 0, -1, 0,
                    Theme.depricatedAf(3), Theme.depricatedAf(3), -1, Theme.depricatedAf(3)
            ));

            // course texts
            LinearLayout layTexts = new LinearLayout(itemView.getContext());
            layTexts.setOrientation(LinearLayout.VERTICAL);
            layTexts.setGravity(Gravity.RIGHT);
            courseParent.addView(layTexts, Param.consParam(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, -imgCover.getId(), 0, 0,
                    Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12, Dimen.depricatedM12
            ));


            TextView tvTitle = new TextView(itemView.getContext());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvTitle.setTypeface(AppLoader.fontFamily500);
            tvTitle.setTextColor(Colors.userInput());
            layTexts.addView(tvTitle, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, Dimen.depricatedM8));


            TextView tvDes = new TextView(itemView.getContext());
            tvDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, Theme.depricatedAf(27));
            tvDes.setTypeface(AppLoader.fontFamily400);
            tvDes.setTextColor(Colors.gray1());
            if (AppLoader.mySDK >= 29) {
                tvDes.setJustificationMode(1);
            }
            layTexts.addView(tvDes, Param.linearParam(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0));


            // load the image
            String link = LinkGenerator.generateImageCourse(targetModel.getLanguage(), courseModel.getType());
            // The image link is built from the holder's current targetModel, so bindTargetItem has
            // to store the model before cards are created.
            ImageLoader.load(((BaseActivity) itemView.getContext()), link)
                    .into(imgCover)
                    .highPriority()
                    .placeHolder()
                    .start();

            tvTitle.setText(courseModel.getTitle());
            tvDes.setText(courseModel.getDescription());

            return courseParent;
        }

        /**
         * Only one course stays highlighted: the previous one gets the neutral border before the
         * tapped one turns green.
         */
        private void onCourseClicked(View view) {
            if (lastSelectedCourseId != -1) {
                unselectCourse(lastSelectedCourseId);
            }

            lastSelectedCourseId = view.getId();
            selectCourse(view.getId());

            TargetManager.updateUserTarget(targetModel.getLanguage());
            // The index comes from the view id minus 100, so the card with id 102 maps to the
            // model's third course.
            TargetManager.updateUserCourse(targetModel.getCourses().get(view.getId() - 100).getType());

            // The listener is notified only after both TargetManager values are written, so it
            // sees the new target and course together.
            TargetAdapter.getTargetAndCourseListener().onTargetAndCourseChanged();
        }

        private View.OnClickListener onCourseClickListener = new FragmentClickListener(this, 16);

        private void onRotateUpdate(@NonNull ValueAnimator valueAnimator) {
            imgCloseOpen.setRotation((int) valueAnimator.getAnimatedValue());
        }

        private void animateSelect(ViewGroup.LayoutParams params, @NonNull ValueAnimator valueAnimator, ValueAnimator closeAnim) {
            // Each animation frame writes the animated height into the container's layout params
            // and reapplies them so the layout is redone.
            int val = (int) valueAnimator.getAnimatedValue();
            params.height = val;
            parentCourses.setLayoutParams(params);
        }

        private void animateUnselect(ViewGroup.LayoutParams params, @NonNull ValueAnimator valueAnimator, ValueAnimator updatedAnimator) {
            int val = (int) valueAnimator.getAnimatedValue();
            params.height = val;
            parentCourses.setLayoutParams(params);
        }

        /**
         * Animates the arrow between two angles over animationDuration; onRotateUpdate applies
         * each integer value to the image's rotation.
         */
        private void rotate(int start, int end) {
            ValueAnimator val = ValueAnimator.ofInt(start, end);
            val.setDuration(animationDuration);
            val.addUpdateListener(new ColorAnimatorListener(this, 14));
            val.start();
        }

        private void selectCourse(int courseId) {
            // The lookup is limited to the course container, so ids 100 and up resolve only among
            // this row's cards.
            View view = parentCourses.findViewById(courseId);
            view.setBackground(Theme.createBorderRoundDrawable(
                    Colors.green110(),
                    Colors.transparent(),
                    Dimen.depricatedR8));
        }

        private void unselectCourse(int courseId) {
            View view = parentCourses.findViewById(courseId);
            view.setBackground(Theme.createBorderRoundDrawable(
                    Colors.selectLangLine(),
                    Colors.transparent(),
                    Dimen.depricatedR8));
        }

        private void unselectTarget() {
            isOpen = false;

            // Collapses from the height currently on screen, so a collapse that starts part-way
            // through an expand shrinks smoothly from where it is.
            int start = parentCourses.getHeight();
            int end = 0;
            ViewGroup.LayoutParams params = parentCourses.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);

            // Rows with more than four courses collapse over 700 ms instead of 300 ms, which keeps
            // tall lists from closing abruptly.
            valueAnimator.setDuration((targetModel.getCourses().size() > 4) ? 700 : 300);
            valueAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, params, valueAnimator, 0));

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Hiding the container on cancel as well as on end keeps it from staying
                    // visible at a partial height.
                    parentCourses.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    parentCourses.setVisibility(View.GONE);
                }
            });

            valueAnimator.start();


            rotate(90, 270);
        }

        public void bindTargetItem(TargetModel targetModel, BaseActivity activity) {

            // Holders are reused across positions, so every per-row state (open flag, arrow,
            // container visibility, selected course) is reset before the new data is drawn.
            this.targetModel = targetModel; // store target model to create course with that
            animationDuration = 300;
            isOpen = false;
            parentCourses.setVisibility(View.GONE);
            imgCloseOpen.setRotation(270);
            lastSelectedCourseId = -1;

            tvTarget.setText(Texts.changeLocaleLanguage() + " " + targetModel.getTranslation());

            // load target icon
            String link = LinkGenerator.generateIconCountry(targetModel.getLanguage());
            ImageLoader.load(activity, link)
                    .into(icCountry)
                    .highPriority()
                    .placeHolder()
                    .start();


            // set visibility new target info
            if (targetModel.getIsNew()) {
                tvNew.setVisibility(View.VISIBLE);
            } else {
                tvNew.setVisibility(View.GONE);
            }


            // Cards left from the previous binding are removed first, so a recycled row never
            // shows the courses of another language.
            parentCourses.removeAllViews();
            for (int i = 0; i < targetModel.getCourses().size(); i++) {
                int courseId = i + 100; // course view ids start at 100

                ConstraintLayout courseItem = createCourseItemHolder(
                        courseId,
                        targetModel.getCourses().get(i));

                // Each card after the first is placed against the previous card, whose id is i +
                // 99: the card at index 2 (id 102) refers to id 101. The first card uses the top
                // margin M24 and later ones M16, which is the same spacing selectTarget adds up.
                parentCourses.addView(courseItem, Param.consParam(0,
                        courseItemHeight,
                        (i == 0) ? 0 : -(i + 99), 0, 0, -1,
                        (i == 0) ? Dimen.depricatedM24 : Dimen.depricatedM16, 0, 0, 0));

                // highlight the user's current course
                if (TargetManager.getUserCourse().trim().equals(targetModel.getCourses().get(i).getType())
                        && TargetManager.getUserTarget().equals(targetModel.getLanguage())) {


                    // A card is highlighted only when both the user's course type and the user's
                    // target match, since another language may have a course of the same type.
                    lastSelectedCourseId = courseId;
                    selectCourse(courseId);
                }
            }

        }

        public void selectTarget(boolean runAnimate) {

            // Set before the height is measured, so a click that arrives during the expand already
            // sees the row as open.
            isOpen = true;

            // 24 margin top for first item
            int courseMarginTop = Dimen.depricatedM24;

            // calculate all height with parent constraint margin top
            int height = courseMarginTop + (targetModel.getCourses().size() * courseItemHeight);

            // add another margin between holder tiles to above height
            height += (targetModel.getCourses().size() - 1) * Dimen.depricatedM16;

            // The container is shown before the height is applied, so the animation grows visibly
            // from 0.
            parentCourses.setVisibility(View.VISIBLE);


            // The expanded height is M24 + n * courseItemHeight + (n - 1) * M16; with 3 courses
            // that is M24 + 3 * courseItemHeight + 2 * M16. With no courses it works out to M24 -
            // M16.
            if (runAnimate) {
                ViewGroup.LayoutParams params = parentCourses.getLayoutParams();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
                valueAnimator.setDuration(animationDuration);
                valueAnimator.addUpdateListener(new AnimatorUpdateDispatcher(this, params,
                        valueAnimator, 1));
                valueAnimator.start();


                rotate(270, 90);
            } else {
                // Without animation, the full height and the arrow are set at once.
                ViewGroup.LayoutParams params = parentCourses.getLayoutParams();
                // Used when a row is opened during binding, so a recycled row appears already
                // expanded with no visible jump.
                params.height = height;
                parentCourses.setLayoutParams(params);
                imgCloseOpen.setRotation(90);
            }

        }

    }

}
