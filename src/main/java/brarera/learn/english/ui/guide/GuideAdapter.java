/*
 * Backs a list of expandable question-and-answer cards built entirely in code. Each row is a
 * ConstraintLayout holding an answer TextView under a tappable header with the title and an arrow.
 * A tap animates the answer's height between Dimen.s1 and a height estimated from its text and
 * turns the arrow between 90 and 270 degrees. The adapter remembers the last opened holder in
 * lastHolder so opening one card closes the one opened before it. onBindViewHolder puts every
 * reused holder back into the closed state. The adapter flips Holder.isOpen before calling the
 * holder's open or close animation.
 */
package brarera.learn.english.ui.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.GuideModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.Holder>
{
    private final GuideModel[] guideModels;
    private final GuideFragment guideFragment;
    /**
     * Holder opened most recently; it may have since been closed by its own tap, which is why
     * isOpen is also checked before closing it.
     */
    private Holder lastHolder;

    public GuideAdapter(GuideFragment guideFragment, GuideModel[] guideModels)
    {
        this.guideModels = guideModels;
        this.guideFragment = guideFragment;
    }

    @Override
    public int getItemCount()
    {
        return guideModels.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        // Binding resets the whole view state, including the click listener, because holders are
        // reused for other positions.
        GuideModel model = guideModels[position];
        holder.txtTitle.setText(model.title);
        holder.txtAnswer.setText(model.answer);
        // Justification is applied only when AppLoader.mySDK is 29 or more; below that the text
        // keeps default alignment.
        if (AppLoader.mySDK >= 29) holder.txtAnswer.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        // A recycled holder may still show the previous item open.
        holder.isOpen = false;
        holder.txtAnswer.setVisibility(View.GONE);
        ViewGroup.LayoutParams answerParams = holder.txtAnswer.getLayoutParams();
        // Dimen.s1 is the same height the collapse animation ends at and the open animation starts
        // from, so a bound row matches a closed one.
        answerParams.height = Dimen.s1;
        holder.txtAnswer.setLayoutParams(answerParams);
        holder.line.setVisibility(View.GONE);
        // 90 degrees is the closed arrow angle, the end value of rote(270, 90).
        holder.imgCloseOpen.setRotation(90);
        // The lambda captures this bind's position, which openAnswerCard uses for scrolling;
        // rebinding replaces it.
        holder.parentView.setOnClickListener(view ->
        {
            if (holder.isOpen)
            {
                holder.isOpen = false;
                holder.closeAnswerCard();
            }
            else
            {
                holder.isOpen = true;

                // only one answer stays open at a time
                if (lastHolder != null && !lastHolder.equals(holder) && lastHolder.isOpen)
                {
                    lastHolder.isOpen = false;
                    lastHolder.closeAnswerCard();
                }
                lastHolder = holder;
                // Sets lastHolder before the animation so a tap on another row closes this one.
                holder.openAnswerCard(position);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // Empty row container, full width and wrapping its height; the Holder constructor adds all
        // children to it.
        final ConstraintLayout mainView = new ConstraintLayout(viewGroup.getContext());
        mainView.setLayoutParams(Param.consParam(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1, -1, -1,
                -1, -1, Dimen.s65, Dimen.s65, -1
        ));
        // The fragment's RecyclerView is passed in for scrolling; it is created before the request
        // whose response creates this adapter.
        return new Holder(mainView, guideFragment.getRecyclerView());
    }

    public static class Holder extends RecyclerView.ViewHolder
    {
        private final RecyclerView recyclerView;
        public ConstraintLayout parentView;
        public TextView txtAnswer, txtTitle;
        private View line;
        private final ImageView imgCloseOpen;
        public boolean isOpen = false;
        /**
         * Last collapse started, kept so openAnswerCard can cancel it.
         */
        private ValueAnimator collapseAnimator;

        public Holder(ViewGroup viewGroup, RecyclerView recyclerView)
        {
            super(viewGroup);
            this.recyclerView = recyclerView;

            txtAnswer = new TextView(viewGroup.getContext());
            txtAnswer.setBackground(Theme.createRoundDrawable(0, Dimen.s30, Colors.white()));
            txtAnswer.setVisibility(View.GONE);
            txtAnswer.setLineSpacing(Dimen.s10, 1);
            txtAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtAnswer.setTextColor(Colors.txtGray3);
            txtAnswer.setGravity(Gravity.CENTER_VERTICAL);
            txtAnswer.setTypeface(AppLoader.regularTypeface);
            txtAnswer.setPadding(Dimen.s30, 0, Dimen.s30, 0);

            // The answer view is added first, so the header added next is drawn over it; it starts
            // GONE with height Dimen.s1.
            viewGroup.addView(txtAnswer, Param.consParam(
                    0, Dimen.s1, 0, 0, 0, -1,
                    Dimen.s240, -1, -1, -1
            ));

            parentView = new ConstraintLayout(viewGroup.getContext());
            parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.white(), Dimen.s30, Dimen.s30));
            viewGroup.addView(parentView, Param.consParam(
                    0, Dimen.s200, 0, 0, 0, -1,
                    Dimen.s50, -1, -1, -1
            ));

            imgCloseOpen = new ImageView(viewGroup.getContext());
            // The title's constraints refer to this id, so it must be set before txtTitle's layout
            // params are built.
            imgCloseOpen.setId(20);
            imgCloseOpen.setColorFilter(Colors.gray400);
            imgCloseOpen.setImageResource(R.drawable.ic_arrow);
            imgCloseOpen.setRotation(90);
            parentView.addView(imgCloseOpen, Param.consParam(
                    Dimen.s39, Dimen.s39, 0, 0, -1, 0,
                    -1, Dimen.s45, -1, -1
            ));

            txtTitle = new TextView(viewGroup.getContext());
            txtTitle.setId(11);
            txtTitle.setTextColor(Colors.black);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtTitle.setGravity(Gravity.CENTER_VERTICAL);
            txtTitle.setTypeface(AppLoader.mediumTypeface);
            parentView.addView(txtTitle, Param.consParam(
                    0, 0, 0, -imgCloseOpen.getId(), 0, 0,
                    Dimen.s30, Dimen.s30, Dimen.s45, Dimen.s30
            ));

            line = new View(viewGroup.getContext());
            line.setBackgroundColor(Colors.light2);
            line.setVisibility(View.GONE);
            parentView.addView(line, Param.consParam(
                    0, Dimen.s3, -1, 0, 0, 0,
                    Dimen.s30, Dimen.s45, Dimen.s45, -1
            ));
        }

        /**
         * Each animation frame writes the animated int into the answer's height and reapplies the
         * params so layout runs with the new height.
         */
        private void applyHeightOnClose(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator)
        {
            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            txtAnswer.setLayoutParams(layoutParams);
        }

        /**
         * Static wrappers used by the animator lambdas to call the private height and rotation
         * setters.
         */
        public static void updateHeightOnClose(Holder holder, ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator)
        {
            holder.applyHeightOnClose(layoutParams, valueAnimator);
        }

        private void applyHeightOnOpen(ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator)
        {
            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            txtAnswer.setLayoutParams(layoutParams);
        }

        public static void updateHeightOnOpen(Holder holder, ViewGroup.LayoutParams layoutParams, ValueAnimator valueAnimator)
        {
            holder.applyHeightOnOpen(layoutParams, valueAnimator);
        }

        private void applyRotation(ValueAnimator valueAnimator)
        {
            imgCloseOpen.setRotation((Integer) valueAnimator.getAnimatedValue());
        }

        public static void updateRotation(Holder holder, ValueAnimator valueAnimator)
        {
            holder.applyRotation(valueAnimator);
        }

        public static View getLine(Holder holder)
        {
            return holder.line;
        }

        /**
         * Turns the arrow over 300 ms; a new call does not cancel an arrow animation still
         * running.
         */
        private void rote(int from, int to)
        {
            ValueAnimator rotAnim = ValueAnimator.ofInt(from, to);
            rotAnim.setDuration(300);
            rotAnim.addUpdateListener(animation -> updateRotation(this, animation));
            rotAnim.start();
        }

        /**
         * Estimated lines are max(ceil(chars / 50), newline-separated parts), each line Dimen.s75
         * when height/width exceeds 1.8 else Dimen.s65, plus Dimen.s90; a 120-character answer
         * with one line break gives max(3, 2) = 3 lines.
         */
        public void closeAnswerCard()
        {
            // taller screens get more height per line of answer text
            float density = AppLoader.heightScreen / (float) Resources.getSystem().getDisplayMetrics().widthPixels;
            int textHeight = Math.max(
                    (int) Math.ceil((txtAnswer.getText().toString().length() / 50d)),
                    txtAnswer.getText().toString().split("\n").length
            ) * (((float)1.8 < density) ? Dimen.s75 : Dimen.s65) + Dimen.s90;

            ValueAnimator animCollapseMessage =
                    ValueAnimator.ofInt(textHeight, Dimen.s1);
            animCollapseMessage.setDuration(300);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            animCollapseMessage.addUpdateListener(animation -> updateHeightOnClose(this, layoutParams, animation));
            collapseAnimator = animCollapseMessage;
            animCollapseMessage.start();
            animCollapseMessage.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // Hiding on both end and cancel leaves the answer GONE however the collapse
                    // stops.
                    txtAnswer.setVisibility(View.GONE);
                    getLine(Holder.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    super.onAnimationCancel(animation);
                    txtAnswer.setVisibility(View.GONE);
                    getLine(Holder.this).setVisibility(View.GONE);
                }

            });
            rote(270, 90);
        }

        public void openAnswerCard(int position)
        {
            // A collapse still running would hide the panel when it ends, so it is stopped first.
            if (collapseAnimator != null) collapseAnimator.cancel();
            // Cancelling the collapse runs its onAnimationCancel, which sets the answer GONE, so
            // VISIBLE has to be set after the cancel.
            txtAnswer.setVisibility(View.VISIBLE);
            float density = AppLoader.heightScreen / (float) AppLoader.widthScreen;
            int textHeight = Math.max(
                    (int) Math.ceil((txtAnswer.getText().toString().length() / 50d)),
                    txtAnswer.getText().toString().split("\n").length
            ) * (((float)1.8 < density) ? Dimen.s75 : Dimen.s65) + Dimen.s90;
            // Scrolls to the row after this one so the expanding answer below the header is
            // brought into view.
            recyclerView.smoothScrollToPosition(position + 1);

            ValueAnimator animCollapseMessage =
                    ValueAnimator.ofInt(Dimen.s1, textHeight);
            animCollapseMessage.setDuration(300);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            animCollapseMessage.addUpdateListener(
                    animation -> updateHeightOnOpen(this, layoutParams, animation));
            animCollapseMessage.start();
            animCollapseMessage.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // The divider line is shown only once the open animation stops, whether it
                    // ends or is cancelled.
                    getLine(Holder.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation)
                {
                    super.onAnimationCancel(animation);
                    getLine(Holder.this).setVisibility(View.VISIBLE);
                }

            });
            rote(90, 270);
        }
    }
}
