/*
 * Shows a list of question cards whose answers expand when tapped. A tap toggles a card: opening
 * animates the answer's height up from Dimen.s1, rotates the arrow and asks GuideFragment to play
 * the model's voice, while closing reverses the animation and stops the voice. lastHolder
 * remembers the card opened last, so opening a second card first closes the one left open. Each
 * Holder builds its views once, and each bind puts it back in the closed state.
 */
package brarera.learn.english.adapters;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.AppLoader;
import brarera.learn.english.Param;
import brarera.learn.english.R;
import brarera.learn.english.Theme;
import brarera.learn.english.fragment.GuideFragment;
import brarera.learn.english.model.GuideModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.Holder> {

    /**
     * The array's length is the item count, and each position indexes it directly.
     */
    private final GuideModel[] guideModels;
    private final GuideFragment guideFragment;
    /**
     * The holder opened most recently; onItemClicked closes it when a different card opens.
     */
    private Holder lastHolder;

    public GuideAdapter(GuideFragment guideFragment, GuideModel[] guideModels) {
        this.guideModels = guideModels;
        this.guideFragment = guideFragment;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup parentView = new ConstraintLayout(parent.getContext());
        ConstraintLayout.LayoutParams layoutParams = Param.consParam(MATCH_PARENT, WRAP_CONTENT, -1, -1, -1, -1, -1, Dimen.s65, Dimen.s65, -1);
        parentView.setLayoutParams(layoutParams);
        // The holder needs the fragment's RecyclerView so that opening an answer can scroll the
        // list.
        return new Holder(parentView, guideFragment.getRecyclerView());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GuideModel model = guideModels[position];
        holder.txtTitle.setText(model.title);
        holder.txtAnswer.setText(model.answer);
        // A recycled holder may have been left open, so every bind resets it to closed: a hidden
        // answer of height Dimen.s1 and the arrow at 90 degrees.
        holder.isOpen = false;
        holder.txtAnswer.setVisibility(View.GONE);
        ViewGroup.LayoutParams answerParams = holder.txtAnswer.getLayoutParams();
        answerParams.height = Dimen.s1;
        holder.txtAnswer.setLayoutParams(answerParams);
        holder.imgCloseOpen.setRotation(90F);
        // The click listener is on the header card, not on the answer text.
        holder.parentView.setOnClickListener(view -> onItemClicked(holder, position, model,view));
    }

    private void onItemClicked(Holder holder, int position, GuideModel model, View view) {
        if (holder.isOpen) {
            holder.isOpen = false;
            holder.closeAnswerCard();
            guideFragment.stopVoice();
        } else {
            holder.isOpen = true;
            // The earlier card is closed only if it is a different holder that is still open;
            // tapping the same open card is handled by the first branch instead.
            if (lastHolder != null && !lastHolder.equals(holder) && lastHolder.isOpen) {
                lastHolder.isOpen = false;
                lastHolder.closeAnswerCard();
            }
            lastHolder = holder;
            holder.openAnswerCard(position);
            // The model's voice and buffer are handed to the fragment once the card starts
            // opening.
            guideFragment.startVoice(model.voice, model.buffer);
        }
    }

    @Override
    public int getItemCount() {
        return guideModels.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public TextView txtTitle, txtAnswer;
        private final ImageView imgCloseOpen;
        public boolean isOpen = false;
        public ConstraintLayout parentView;
        private final RecyclerView recyclerView;

        /**
         * txtAnswer is added to the row first, hidden and Dimen.s1 tall, and the header parentView
         * after it, so the header draws on top of the answer.
         */
        public Holder(ViewGroup parent, RecyclerView recyclerView) {
            super(parent);
            this.recyclerView = recyclerView;
            txtAnswer = new TextView(parent.getContext());
            txtAnswer.setBackground(Theme.createRoundDrawable(0, Dimen.s30, Colors.white));
            txtAnswer.setVisibility(View.GONE);
            txtAnswer.setLineSpacing(Dimen.s10, 1f);
            txtAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s39);
            txtAnswer.setTextColor(Colors.black);
            txtAnswer.setGravity(Gravity.CENTER_VERTICAL);
            txtAnswer.setTypeface(AppLoader.regularTypeface);
            txtAnswer.setPadding(Dimen.s30, 0, Dimen.s30, 0);
            parent.addView(txtAnswer, Param.consParam(0, Dimen.s1, 0, 0, 0, -1, Dimen.s240, -1, -1, -1));
            parentView = new ConstraintLayout(parent.getContext());
            parentView.setBackground(Theme.createRoundDrawable(Dimen.s30, Dimen.s30, Colors.gray10));
            parent.addView(parentView, Param.consParam(0, Dimen.s200, 0, 0, 0, -1, Dimen.s50, -1, -1, -1));
            imgCloseOpen = new ImageView(parent.getContext());
            // Fixed id so the title's constraints can refer to the arrow through
            // -imgCloseOpen.getId().
            imgCloseOpen.setId(20);
            imgCloseOpen.setColorFilter(Colors.gray400);
            imgCloseOpen.setImageResource(R.drawable.ic_arrow);
            imgCloseOpen.setRotation(90F);
            parentView.addView(imgCloseOpen, Param.consParam(Dimen.s39, Dimen.s39, 0, 0, -1, 0, -1, Dimen.s45, -1, -1));
            txtTitle = new TextView(parent.getContext());
            txtTitle.setTextColor(Colors.black);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s41);
            txtTitle.setGravity(Gravity.CENTER_VERTICAL);
            txtTitle.setTypeface(AppLoader.mediumTypeface);
            parentView.addView(txtTitle, Param.consParam(0, 0, 0, -imgCloseOpen.getId(), 0, 0, Dimen.s30, Dimen.s30, Dimen.s30, Dimen.s30));
        }

        /**
         * Shrinks the answer from its estimated full height to Dimen.s1 in 300 ms, hides it when
         * the animation ends or is cancelled, and turns the arrow from 270 back to 90 degrees.
         */
        public void closeAnswerCard() {
            int height;
            // Estimated line count: the larger of ceil(chars / 50) and the number of
            // "\n"-separated lines; e.g. 120 characters on one line gives max(3, 1) = 3.
            int lines = Math.max((int) Math.ceil(txtAnswer.getText().toString().length() / 50.0), txtAnswer.getText().toString().split("\n").length);
            // A height-to-width ratio above 1.8 uses Dimen.s75 per line, otherwise Dimen.s65; e.g.
            // 2340 / 1080 ≈ 2.17 gives 3 * Dimen.s75 + Dimen.s90 for three lines.
            float screen = (float) AppLoader.heightScreen / Resources.getSystem().getDisplayMetrics().widthPixels;
            if (screen > 1.8F) {
                height = lines * Dimen.s75 + Dimen.s90;
            } else {
                height = lines * Dimen.s65 + Dimen.s90;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, Dimen.s1);
            valueAnimator.setDuration(300L);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            valueAnimator.addUpdateListener(animation -> updateCloseHeight(layoutParams, animation));
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    txtAnswer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    txtAnswer.setVisibility(View.GONE);
                }
            });
            rote(270, 90);
        }

        /**
         * The answer is made visible before the animation starts, so its height changes are shown
         * as they happen; the height estimate is the same one closeAnswerCard uses.
         */
        public void openAnswerCard(int position) {
            int height;
            txtAnswer.setVisibility(View.VISIBLE);
            int lines = Math.max((int) Math.ceil(txtAnswer.getText().toString().length() / 50.0), txtAnswer.getText().toString().split("\n").length);
            float screen = (float) AppLoader.heightScreen / Resources.getSystem().getDisplayMetrics().widthPixels;
            if (screen > 1.8F) {
                height = lines * Dimen.s75 + Dimen.s90;
            } else {
                height = lines * Dimen.s65 + Dimen.s90;
            }
            // Scrolls so the item after this one comes into view while the answer grows.
            recyclerView.smoothScrollToPosition(position + 1);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(Dimen.s1, height);
            valueAnimator.setDuration(300L);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            valueAnimator.addUpdateListener(animation -> updateOpenHeight(layoutParams, animation));
            valueAnimator.start();
            rote(90, 270);
        }

        /**
         * Writes each animated height into the same LayoutParams object and applies it again, so
         * layout runs on every frame.
         */
        private void updateOpenHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
            layoutParams.height = (Integer) animation.getAnimatedValue();
            txtAnswer.setLayoutParams(layoutParams);
        }

        private void updateCloseHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
            layoutParams.height = (Integer) animation.getAnimatedValue();
            txtAnswer.setLayoutParams(layoutParams);
        }

        /**
         * Turns the arrow between the two angles in 300 ms, the same length as the height
         * animation.
         */
        private void rote(int start, int end) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(this::updateRotation);
            valueAnimator.start();
        }

        private void updateRotation(ValueAnimator animation) {
            imgCloseOpen.setRotation((Integer) animation.getAnimatedValue());
        }
    }
}
