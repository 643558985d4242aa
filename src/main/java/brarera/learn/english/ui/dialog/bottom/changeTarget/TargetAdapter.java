/*
 * Builds a RecyclerView list of learning targets: the first target row, then a heading row at
 * position 1, then the remaining targets. Each target row is a TargetHolder with a header (flag,
 * name, optional badge, arrow) above a course container that opens and closes by animating its
 * height. The adapter keeps the one row opened by taps in lastHolder, and it ignores further taps
 * for 500 ms after each toggle. Tapping a course card stores the target language and course type
 * in TargetManager, then notifies the listener shared through the static field. A row whose
 * language matches the stored target is opened without animation when it is bound.
 */
package brarera.learn.english.ui.dialog.bottom.changeTarget;

import android.text.Layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.manager.TargetManager;
import brarera.learn.english.model.language.CourseModel;
import brarera.learn.english.model.language.TargetModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

import java.util.List;

public class TargetAdapter extends RecyclerView.Adapter {
    /**
     * Set to false after each row toggle and set back by resetClickLock 500 ms later. Taps that
     * arrive in between are dropped.
     */
    private boolean isClickEnabled = true;
    private List<TargetModel> targetModels;
    private Context context;
    /**
     * Static, so every adapter instance shares one listener and each constructor call replaces it.
     * TargetHolder is a static nested class, so it reaches the listener through
     * getTargetAndCourseListener instead of through an adapter instance.
     */
    private static ChangeTargetDialog.ChangeTargetAndCourseListener targetAndCourseListener;
    /**
     * The row that is currently expanded, or null when none is. The click handler collapses this
     * row before it expands another one.
     */
    private RecyclerView.ViewHolder lastHolder;
    /**
     * These are the values getItemViewType returns. Both target values get a TargetHolder; the
     * value 2 only marks the row whose language equals the stored user target.
     */
    public static final int TYPE_TARGET = 1;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_LEARNING_TARGET = 2;

    /**
     * context must be a BaseActivity, because onBindViewHolder casts it to one for image loading.
     */
    public TargetAdapter(List<TargetModel> targetModels, Context context, ChangeTargetDialog.ChangeTargetAndCourseListener listener) {
        this.targetModels = targetModels;
        this.context = context;
        targetAndCourseListener = listener;
    }

    public static ChangeTargetDialog.ChangeTargetAndCourseListener getTargetAndCourseListener() {
        return targetAndCourseListener;
    }

    /**
     * Posted through AppLoader.handler by the row click handler, so tapping is allowed again after
     * the delay.
     */
    private void resetClickLock() {
        isClickEnabled = true;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the divider heading. Example: 3 targets give 4 rows, with position 0
        // showing target 0, position 1 the divider, position 2 target 1 and position 3 target 2.
        return targetModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is always the divider, whatever the list size.
        if (position == 1) {
            return TYPE_DIVIDER;
        }
        // Positions above 1 move down by one to skip the divider, and position 0 stays 0. For
        // example, position 3 reads targetModels index 2.
        int position_ = (position > 1) ? position - 1 : position;
        // Only the stored user target is trimmed here; the model language is compared as it is.
        if (TargetManager.getUserTarget().trim().equals(targetModels.get(position_).getLanguage())) {
            return TYPE_LEARNING_TARGET;
        }
        return TYPE_TARGET;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position 1 is the divider; only target items are bound
        if ((viewHolder.getItemViewType() != TYPE_TARGET &&
                viewHolder.getItemViewType() != TYPE_LEARNING_TARGET) ||
                position == 1) {
            return;
        }

        // Only the two target view types reach this cast, and onCreateViewHolder builds a
        // TargetHolder for both of them.
        TargetHolder holder = (TargetHolder) viewHolder;

        // Adjust position if it's greater than 1
        int adjustedPosition = (position > 1) ? position - 1 : position;

        // Handle click events
        holder.parentView.setOnClickListener(view -> {
            // While the lock is on, the tap does nothing at all, including the open or close.
            if (!isClickEnabled) return;

            // Tapping the open row collapses it and clears lastHolder. Tapping any other row
            // expands it with animation.
            if (holder.isOpen) {
                lastHolder = null;
                holder.unselectTarget();
            } else {
                // The previous row is collapsed only if it is a different holder. Tapping the same
                // holder again goes through the isOpen branch instead.
                if (lastHolder != null && !lastHolder.equals(viewHolder)) {
                    ((TargetHolder) lastHolder).unselectTarget();
                }
                lastHolder = holder;
                holder.selectTarget(true);
            }
            isClickEnabled = false;

            // The lock is cleared on AppLoader.handler after 500 ms.
            AppLoader.handler.postDelayed(this::resetClickLock, 500);
        });

        // Bind target item data
        holder.bindTargetItem(targetModels.get(adjustedPosition), (BaseActivity) context);

        // Maintain state for already selected target
        if (lastHolder == null || !((TargetHolder) lastHolder).isOpen) {
            // This step runs only when no row is open. The row whose trimmed language equals the
            // stored target is expanded without animation and recorded as lastHolder, because
            // bindTargetItem has just reset it to closed. As a result, the current target shows
            // its courses when the list first appears.
            String targetLanguage = targetModels.get(adjustedPosition).getLanguage();
            if (targetLanguage.trim().equals(TargetManager.getUserTarget())) {
                lastHolder = holder;
                holder.selectTarget(false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets a new outer ConstraintLayout. Target rows and the divider differ only in
        // the params passed to Param.consParam and in the holder that wraps the layout.
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());

        // Determine ViewHolder type and apply corresponding layout parameters
        if (viewType == TYPE_TARGET || viewType == TYPE_LEARNING_TARGET) {
            constraintLayout.setLayoutParams(Param.consParam(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    0,
                    Dimen.depricatedM8,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM8
            ));
            return new TargetHolder(constraintLayout);
        } else {
            constraintLayout.setLayoutParams(Param.consParam(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0,
                    0,
                    0,
                    0,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET
            ));

            // Hide title if we don't have more than one item
            if (targetModels.size() <= 1) {
                // With one target or none, nothing follows the heading, so the whole divider row
                // is GONE. This is decided only when the holder is created.
                constraintLayout.setVisibility(View.GONE);
            }
            return new TitleHolder(constraintLayout);
        }
    }

    /**
     * Draws a line one Theme.depricatedAf(1) tall in Colors.selectLangLine, with the
     * Texts.learningOtherLangs heading placed relative to it.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(ConstraintLayout parentContainer) {
            super(parentContainer);

            View divider = new View(parentContainer.getContext());
            divider.setBackgroundColor(Colors.selectLangLine());
            // The ids 41 and 11 only need to be unique inside this container. The heading refers
            // to the divider through its id.
            divider.setId(41);

            parentContainer.addView(divider, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    Theme.depricatedAf(1),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(30),
                    Dimen.depricatedM24,
                    Dimen.depricatedM24,
                    ConstraintLayout.LayoutParams.UNSET
            ));


            TextView tvLearningOtherLangs = new TextView(parentContainer.getContext());
            tvLearningOtherLangs.setId(11);
            tvLearningOtherLangs.setTextColor(Colors.skipAndSupportBtnText());
            tvLearningOtherLangs.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize18);
            tvLearningOtherLangs.setText(Texts.learningOtherLangs());
            tvLearningOtherLangs.setGravity(Gravity.CENTER_VERTICAL);
            tvLearningOtherLangs.setTypeface(AppLoader.fontFamily500, Typeface.BOLD);

            // The divider id is passed negated to anchor the heading to the divider. Other
            // constraints in this file use the same negated-id form.
            parentContainer.addView(tvLearningOtherLangs, Param.consParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -divider.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM24,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET
            ));
        }
    }

    /**
     * Holds one target row: a header row and a hidden course container below it. The container's
     * open state, its height animation, the arrow rotation and the selected course card all live
     * here.
     */
    public static class TargetHolder extends RecyclerView.ViewHolder {
        ConstraintLayout parentView;

        private ImageView icCountry;

        private TextView tvTarget;
        private TextView tvNew;
        private ImageView imgCloseOpen;
        private TargetModel targetModel;
        private ConstraintLayout parentCourses;
        /**
         * Fixed pixel height of each course card. The same value is used when cards are added and
         * when selectTarget adds up the open height, so the two always agree.
         */
        private int courseItemHeight = Theme.depricatedAf(260);
        /**
         * -1 means no course is selected. Otherwise it holds a card id of 100 + index.
         */
        private int lastSelectedCourseId = -1;
        /**
         * Public because the adapter's click handler and its bind step read it to decide whether
         * to open or close the row.
         */
        public boolean isOpen = false;
        /**
         * Used for the expand animation and for both arrow rotations. The collapse animation
         * chooses its own duration.
         */
        private int animationDuration = 300;

        public TargetHolder(ConstraintLayout parentContainer) {
            super(parentContainer);

            parentView = new ConstraintLayout(parentContainer.getContext());
            // Later constraints in this holder refer to the ids 40, 20, 11 and 21. tvNew and
            // parentCourses have no id set.
            parentView.setId(40);
            parentContainer.addView(parentView, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(30),
                    Dimen.depricatedM24,
                    Dimen.depricatedM24,
                    ConstraintLayout.LayoutParams.UNSET
            ));


            icCountry = new ImageView(parentContainer.getContext());
            icCountry.setId(20);
            parentView.addView(icCountry, Param.consParam(
                    Dimen.depricatedM48,
                    Dimen.depricatedM48,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET
            ));


            tvTarget = new TextView(parentContainer.getContext());
            tvTarget.setId(11);
            tvTarget.setTextColor(Colors.skipAndSupportBtnText());
            tvTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvTarget.setGravity(Gravity.CENTER_VERTICAL);
            tvTarget.setTypeface(AppLoader.fontFamily500);
            parentView.addView(tvTarget, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    icCountry.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    -icCountry.getId(),
                    icCountry.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM16,
                    ConstraintLayout.LayoutParams.UNSET
            ));

            tvNew = new TextView(parentContainer.getContext());
            tvNew.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(50), Theme.depricatedAf(50), Colors.green100()));
            tvNew.setVisibility(View.GONE);
            tvNew.setText(Texts.updateNewFeature());
            tvNew.setTextColor(Colors.white());
            tvNew.setTypeface(AppLoader.fontFamily400);
            tvNew.setPadding(Dimen.depricatedM8, 0, Dimen.depricatedM8, Theme.depricatedAf(5));
            tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize12);
            tvNew.setIncludeFontPadding(false);
            tvNew.setGravity(Gravity.CENTER);
            parentView.addView(tvNew, Param.consParam(
                    Theme.depricatedAf(116),
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    tvTarget.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    -tvTarget.getId(),
                    tvTarget.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM12,
                    ConstraintLayout.LayoutParams.UNSET
            ));


            imgCloseOpen = new ImageView(parentContainer.getContext());
            imgCloseOpen.setId(21);
            imgCloseOpen.setColorFilter(Colors.btnLoginDisabledText());
            imgCloseOpen.setImageResource(R.drawable.ic_arrow_left_medal);
            // A rotation of 270 means collapsed. selectTarget turns the arrow to 90, and
            // unselectTarget turns it back.
            imgCloseOpen.setRotation(270);

            parentView.addView(imgCloseOpen, Param.consParam(
                    Theme.depricatedAf(50),
                    Theme.depricatedAf(50),
                    tvTarget.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    tvTarget.getId(),
                    ConstraintLayout.LayoutParams.UNSET,
                    Dimen.depricatedM16,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.UNSET
            ));

            // Initialize the courses container
            parentCourses = new ConstraintLayout(parentContainer.getContext());
            // Hidden until selectTarget runs. It sits under the header because the negated
            // parentView id is passed as its constraint.
            parentCourses.setVisibility(View.GONE);

            parentContainer.addView(parentCourses, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    -parentView.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    0,
                    Dimen.depricatedM24,
                    Dimen.depricatedM24,
                    0
            ));
        }

        private void courseClicked(View view) {
            // Removes the highlight from the previously chosen card before the new card gets it.
            if (lastSelectedCourseId != -1) {
                unselectCourse(lastSelectedCourseId);
            }
            lastSelectedCourseId = view.getId();
            selectCourse(view.getId());
            TargetManager.updateUserTarget(targetModel.getLanguage());
            // The card id minus 100 gives the index in getCourses(); for example, id 102 gives
            // index 2. The target is written first and the course second, and both are then
            // reported through the shared static listener.
            TargetManager.updateUserCourse(targetModel.getCourses().get(view.getId() - 100).getType());
            getTargetAndCourseListener().onTargetAndCourseChanged();
        }

        /**
         * Writes the animator's current int into the container's height. The params are set again
         * so that the container is laid out at the new height on each frame.
         */
        private void updateSelectHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator,
                                        ValueAnimator animator) {

            int updatedHeight = (int) valueAnimator.getAnimatedValue();
            layoutParams.height = updatedHeight;
            parentCourses.setLayoutParams(layoutParams);
        }

        /**
         * Collapse counterpart of updateSelectHeight. It applies each frame's shrinking height in
         * the same way.
         */
        private void updateUnselectHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator,
                                          ValueAnimator animator) {

            int updatedHeight = (int) valueAnimator.getAnimatedValue();
            layoutParams.height = updatedHeight;
            parentCourses.setLayoutParams(layoutParams);
        }

        /**
         * Turns imgCloseOpen in whole degrees over animationDuration. Expand calls it with 270 to
         * 90, and collapse with 90 to 270.
         */
        private void rotate(int from, int to) {
            ValueAnimator rotationAnimator = ValueAnimator.ofInt(from, to);
            rotationAnimator.setDuration(animationDuration);
            rotationAnimator.addUpdateListener(animation -> {
                int rotationValue = (int) animation.getAnimatedValue();
                imgCloseOpen.setRotation(rotationValue);
            });
            rotationAnimator.start();
        }

        private void selectCourse(int courseId) {
            // The id is 100 or higher, taken from a course card that bindTargetItem added to
            // parentCourses.
            View selectedCourse = parentCourses.findViewById(courseId);
            selectedCourse.setBackground(Theme.createBorderRoundDrawable(Colors.green110(), Colors.transparent(), Dimen.depricatedR8));
        }

        private void unselectCourse(int courseId) {
            View unselectedCourse = parentCourses.findViewById(courseId);
            unselectedCourse.setBackground(Theme.createBorderRoundDrawable(Colors.selectLangLine(), Colors.transparent(), Dimen.depricatedR8));
        }

        /**
         * Shrinks the container from its currently measured height down to 0.
         */
        private void unselectTarget() {
            isOpen = false;
            int startHeight = parentCourses.getHeight();
            int endHeight = 0;

            ViewGroup.LayoutParams layoutParams = parentCourses.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
            int courseSize = targetModel.getCourses().size();

            // More than four courses make the collapse slower. For example, 5 courses take 700 ms
            // and 4 courses take 300 ms.
            valueAnimator.setDuration((courseSize > 4) ? 700L : 300L);
            valueAnimator.addUpdateListener(animation -> {
                // If selectTarget reopens the row while it is collapsing, this animator cancels
                // itself on its next frame, so it stops changing the height while the expand runs.
                // onAnimationCancel then sees isOpen as true and leaves the container visible.
                if (isOpen) {
                    valueAnimator.cancel();
                    return;
                }
                updateUnselectHeight(layoutParams, valueAnimator, animation);
            });

            // If the row is still closed when the collapse ends or is cancelled, the container is
            // hidden so it takes no layout space. Its layout height stays at 0.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (!isOpen) {
                        parentCourses.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isOpen) {
                        parentCourses.setVisibility(View.GONE);
                    }
                }
            });
            valueAnimator.start();
            // Turns the arrow back to the collapsed angle at the same time as the height
            // animation.
            rotate(90, 270);
        }


        /**
         * Must run before selectTarget, because selectTarget reads targetModel to count the
         * courses.
         */
        public void bindTargetItem(TargetModel targetModel, BaseActivity activity) {
            this.targetModel = targetModel;
            // The duration and the open state are reset on every bind, so a recycled holder
            // starts with 300 ms, closed and with no course selected.
            animationDuration = 300;
            isOpen = false;
            parentCourses.setVisibility(View.GONE);
            imgCloseOpen.setRotation(270);
            lastSelectedCourseId = -1;

            // Set target name with translation prefix
            String targetName = Texts.changeLocaleLanguage() + " " + targetModel.getTranslation();
            tvTarget.setText(targetName);

            // Load country icon
            String iconCountryLink = LinkGenerator.generateIconCountry(targetModel.getLanguage());
            ImageLoader.load(activity, iconCountryLink)
                    .into(icCountry)
                    .highPriority()
                    .placeHolder()
                    .start();

            // Show or hide "New" badge
            tvNew.setVisibility(targetModel.getIsNew() ? View.VISIBLE : View.GONE);

            // Add course views
            parentCourses.removeAllViews();
            for (int index = 0; index < targetModel.getCourses().size(); index++) {
                // The 100 + index id lets courseClicked recover the index and lets selectCourse
                // find the card.
                int courseId = 100 + index;
                ConstraintLayout courseItem = createCourseItemHolder(courseId, targetModel.getCourses().get(index));

                // The first card is constrained to the parent (0 is PARENT_ID). Each later card
                // uses the negated id of the card before it, 100 + (index - 1) = index + 99; for
                // example, index 3 passes -102. The first card's top margin is M24 and the others
                // use M16, which selectTarget's height sum copies.
                int topConstraint = (index == 0) ? 0 : -(index + 99);
                int topMargin = (index == 0) ? Dimen.depricatedM24 : Dimen.depricatedM16;

                parentCourses.addView(courseItem, Param.consParam(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        courseItemHeight,
                        topConstraint,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintLayout.LayoutParams.UNSET,
                        topMargin,
                        0,
                        0,
                        0
                ));

                // Mark course as selected if applicable
                String userCourseType = TargetManager.getUserCourse();
                String currentCourseType = targetModel.getCourses().get(index).getType();
                // A card is highlighted only if its type equals the trimmed stored course and the
                // stored target equals this row's language. The same course type under another
                // target therefore stays plain.
                if (userCourseType.trim().equals(currentCourseType) &&
                        TargetManager.getUserTarget().equals(targetModel.getLanguage())) {
                    lastSelectedCourseId = courseId;
                    selectCourse(courseId);
                }
            }
        }


        /**
         * isAnimated is true when called from a tap and false when called from binding.
         */
        public void selectTarget(boolean isAnimated) {
            isOpen = true;

            // Calculate total height of the courses container
            int baseHeight = Dimen.depricatedM24;
            int courseHeight = courseItemHeight * targetModel.getCourses().size();
            // Example with 3 courses: M24 + 3 × courseItemHeight + 2 × M16. This matches the first
            // margin, the card heights and the gaps between cards.
            int endHeight = baseHeight + courseHeight + (Dimen.depricatedM16 * (targetModel.getCourses().size() - 1));
            // The container is made visible before the animation starts from height 0, so the
            // growth is seen.
            parentCourses.setVisibility(View.VISIBLE);

            if (isAnimated) {
                // Expand the height of the courses container with animation
                int startHeight = 0;
                ViewGroup.LayoutParams layoutParams = parentCourses.getLayoutParams();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
                valueAnimator.setDuration(animationDuration);
                valueAnimator.addUpdateListener(animation -> updateSelectHeight(layoutParams, valueAnimator, animation));

                valueAnimator.start();
                rotate(270, 90);
            } else {
                // Instantly update the UI if not animated
                ViewGroup.LayoutParams layoutParams = parentCourses.getLayoutParams();
                // This branch is used during binding. It sets the final height and the arrow angle
                // at once, so no animation plays while the list scrolls.
                layoutParams.height = endHeight;
                parentCourses.setLayoutParams(layoutParams);
                imgCloseOpen.setRotation(90);
            }
        }


        private ConstraintLayout createCourseItemHolder(int courseItemId, CourseModel courseItem) {
            // The card context comes from itemView, which onCreateViewHolder created from the
            // parent's context. The later cast to BaseActivity depends on that context.
            ConstraintLayout item = new ConstraintLayout(itemView.getContext());
            // All cards share one listener, and the id of the tapped card tells which course was
            // chosen.
            item.setOnClickListener(onCourseClickListener);
            item.setId(courseItemId);

            // Create and set background drawable
            item.setBackground(Theme.createBorderRoundDrawable(
                    Colors.selectLangLine(),
                    Colors.transparent(),
                    Dimen.depricatedR8
            ));

            // Create and configure the ImageView
            ShapeableImageView imgCourse = new ShapeableImageView(itemView.getContext());
            imgCourse.setShapeAppearanceModel(Theme.createShapeModel(
                    Dimen.depricatedR8,
                    0,
                    Dimen.depricatedR8,
                    0
            ));
            // Id 20 is only unique inside this card, which is a separate container from the header
            // that also uses 20.
            imgCourse.setId(20);
            imgCourse.setBackgroundColor(Colors.black10Op());
            imgCourse.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgCourse.setMaxWidth(Theme.depricatedAf(280));

            // The image has a fixed width of Theme.depricatedAf(280), and its height stretches
            // between the constraints passed here.
            item.addView(imgCourse, Param.consParam(
                    Theme.depricatedAf(280),
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.UNSET,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    Theme.depricatedAf(3),
                    Theme.depricatedAf(3),
                    ConstraintLayout.LayoutParams.UNSET,
                    Theme.depricatedAf(3)
            ));

            // Create and configure the text container
            LinearLayout parentCourseLang = new LinearLayout(itemView.getContext());
            parentCourseLang.setOrientation(LinearLayout.VERTICAL);
            // The text container is placed next to the image by passing the negated image id as
            // its constraint.
            parentCourseLang.setGravity(Gravity.RIGHT);

            item.addView(parentCourseLang, Param.consParam(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    -imgCourse.getId(),
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    Dimen.depricatedM12,
                    Dimen.depricatedM12,
                    Dimen.depricatedM12,
                    Dimen.depricatedM12
            ));

            TextView tvCourse = new TextView(itemView.getContext());
            tvCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            tvCourse.setTypeface(AppLoader.fontFamily500);
            tvCourse.setTextColor(Colors.userInput());
            parentCourseLang.addView(tvCourse, Param.linearParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, Dimen.depricatedM8
            ));

            TextView tvAboutCourse = new TextView(itemView.getContext());
            tvAboutCourse.setTextSize(TypedValue.COMPLEX_UNIT_PX,Theme.depricatedAf(27));
            tvAboutCourse.setTypeface(AppLoader.fontFamily400);
            tvAboutCourse.setTextColor(Colors.gray1());
            // Justified text is set only when AppLoader.mySDK is at least Q.
            if (AppLoader.mySDK >= Build.VERSION_CODES.Q) {
                tvAboutCourse.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
            parentCourseLang.addView(tvAboutCourse, Param.linearParam(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    0, 0, 0, 0
            ));

            // Load course image
            String courseImageLink = LinkGenerator.generateImageCourse(targetModel.getLanguage(), courseItem.getType());
            // The link uses this holder's targetModel, so bindTargetItem must assign it before any
            // card is created.
            ImageLoader.load((BaseActivity) itemView.getContext(), courseImageLink)
                    .into(imgCourse)
                    .highPriority()
                    .placeHolder()
                    .start();

            // Set course title and description
            tvCourse.setText(courseItem.getTitle());
            tvAboutCourse.setText(courseItem.getDescription());

            return item;
        }


        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * bindTargetItem creates cards.
         */
        private View.OnClickListener onCourseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                courseClicked(v);
            }
        };

    }

}
