/*
 * Shows a list of questions as expandable cards in a RecyclerView, building every view in code.
 * Binding resets a holder to its closed state and sets a click handler; opening one card closes
 * the previously opened one through the adapter's lastHolder field. A holder animates the answer's
 * height from zero up to a size estimated from its text length and line breaks, and back down
 * again, while rotating an arrow between 270 and 90 degrees. After an open finishes, the list
 * scrolls to the next position using the RecyclerView that the fragment supplies.
 */
package brarera.learn.english.ui.FAQ;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.text.LineBreaker;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.AppLoader;
import brarera.learn.english.model.FAQModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.utils.Utils;

public class FAQAdapter extends RecyclerView.Adapter {

    private final FAQModel[] faqModels;
    /**
     * Holder whose card was opened most recently, or null before any click. It is tracked by
     * holder, so after recycling it may point at a view that now shows another question.
     */
    private Holder lastHolder;
    private final FAQFragment faqFragment;

    public FAQAdapter(FAQFragment faqFragment, FAQModel[] faqModels) {
        this.faqModels = faqModels;
        this.faqFragment = faqFragment;
    }

    @Override
    public int getItemCount() {
        return faqModels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The adapter is declared without a type argument, so this override casts; the cast relies
        // on every holder coming from onCreateViewHolder.
        onBindViewHolder((Holder) holder, pos);
    }

    public void onBindViewHolder(Holder holder, int pos) {
        FAQModel faqModel = faqModels[pos];

        holder.txtQuestion.setText(faqModel.question);
        holder.txtAnswer.setText(Utils.convertToLocaleNumbers(faqModel.answer));
        // LineBreaker exists only from API level 29, so older devices keep the default alignment.
        if (AppLoader.mySDK >= 29) {
            holder.txtAnswer.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        // A recycled holder may still show the previous question open.
        holder.isOpen = false;
        holder.txtAnswer.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.imgCloseOpen.setRotation(270);
        holder.parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover()
                , Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
        // and the fixed height an opened answer was left with
        ViewGroup.LayoutParams answerParams = holder.txtAnswer.getLayoutParams();
        answerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.txtAnswer.setLayoutParams(answerParams);

        // only one answer stays open at a time
        holder.parentView.setOnClickListener(v -> {
            if (holder.isOpen) {
                holder.isOpen = false;
                holder.closeAnswerCard();
            } else {
                holder.isOpen = true;

                // holder.isOpen was just set to true, so the equals check is what stops the card
                // being opened from closing itself when it was also the last one opened.
                if (lastHolder != null && !lastHolder.equals(holder) && lastHolder.isOpen) {
                    lastHolder.isOpen = false;
                    lastHolder.closeAnswerCard();
                }
                lastHolder = holder;
                // pos is captured at bind time and is used only for the scroll once the open
                // animation ends.
                holder.openAnswerCard(pos);
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        constraintLayout.setLayoutParams(Param.consParam(-1, -2, -1, -1, -1
                , -1, -1, -1, -1, -1));
        // Each holder is given the fragment's RecyclerView so it can scroll after an open.
        return new Holder(constraintLayout, faqFragment.getRecyclerView());
    }

    /**
     * Owns the views of one item: a card with the question and arrow, the answer text under the
     * card, and a thin divider under the answer. It also keeps the last close animation.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private TextView txtQuestion;
        private TextView txtAnswer;
        private View line;
        public boolean isOpen = false;
        private ConstraintLayout parentView;
        private RecyclerView recyclerView;
        private ImageView imgCloseOpen;
        private ValueAnimator closeAnimator;

        public Holder(ViewGroup viewGroup, RecyclerView recyclerView) {
            super(viewGroup);

            this.recyclerView = recyclerView;

            parentView = new ConstraintLayout(viewGroup.getContext());
            // The ids 40, 11, 20 and 10 are what the consParam calls below pass to tie views to
            // each other, so each must stay distinct within one item.
            parentView.setId(40);
            parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover()
                    , Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
            viewGroup.addView(parentView, Param.consParam(0, -2, 0, 0
                    , 0, -1, Theme.depricatedAf(30)
                    , Dimen.depricatedM24, Dimen.depricatedM24, -1));

            txtQuestion = new TextView(viewGroup.getContext());
            txtQuestion.setId(11);
            txtQuestion.setTextColor(Colors.skipAndSupportBtnText());
            txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize16);
            txtQuestion.setGravity(Gravity.CENTER_VERTICAL);
            txtQuestion.setTypeface(AppLoader.fontFamily500);
            parentView.addView(txtQuestion, Param.consParam(0, -2, 0, -20
                    , 0, 0, Dimen.depricatedM24
                    , Dimen.depricatedM16, Dimen.depricatedM16, Dimen.depricatedM24));


            imgCloseOpen = new ImageView(viewGroup.getContext());
            imgCloseOpen.setId(20);
            imgCloseOpen.setColorFilter(Colors.btnLoginDisabledText());
            imgCloseOpen.setImageResource(R.drawable.ic_arrow_left_medal);
            // 270 degrees marks the closed state and 90 the open one; rotate animates between
            // these two values.
            imgCloseOpen.setRotation(270);
            parentView.addView(imgCloseOpen, Param.consParam(Theme.depricatedAf(50), Theme.depricatedAf(50)
                    , txtQuestion.getId(), 0, -1
                    , txtQuestion.getId(), -1, Dimen.depricatedM16
                    , -1, -1));

            txtAnswer = new TextView(viewGroup.getContext());
            txtAnswer.setId(10);
            txtAnswer.setBackground(Theme.createRoundDrawable(0, Dimen.depricatedR12, Colors.bottomSheetBackground()));
            // The answer and divider start hidden and are shown only by openAnswerCard.
            txtAnswer.setVisibility(View.GONE);
            txtAnswer.setLineSpacing(Theme.depricatedAf(10), 1);
            txtAnswer.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize14);
            txtAnswer.setTextColor(Colors.bottomSheetDescription());
            txtAnswer.setGravity(Gravity.CENTER_VERTICAL);
            txtAnswer.setTypeface(AppLoader.fontFamily400);
            txtAnswer.setPadding(Dimen.depricatedM16, Dimen.depricatedM24
                    , Dimen.depricatedM16, Dimen.depricatedM24);
            viewGroup.addView(txtAnswer, Param.consParam(0, -2, -parentView.getId(), 0
                    , 0, -1, -1, Dimen.depricatedM24, Dimen.depricatedM24, -1));

            line = new View(viewGroup.getContext());
            line.setBackgroundColor(Colors.accountBtnCloseBackground());
            line.setVisibility(View.GONE);
            viewGroup.addView(line, Param.consParam(0, Dimen.depricatedDivider, txtAnswer.getId(), txtAnswer.getId()
                    , txtAnswer.getId(), -1, -1, Dimen.depricatedM16, Dimen.depricatedM16, -1));
        }

        public void closeAnswerCard() {
            // estimated answer height: roughly 50 characters per line
            int lines = (int) Math.ceil((double) txtAnswer.getText().toString().length() / 50);
            // Line breaks also count. A 120-character answer with one newline gives ceil(120 / 50)
            // = 3 from its length and 2 from the split, so 3 lines. An empty answer gives 0 and 1,
            // so 1 line. Trailing newlines are dropped by split and do not count.
            int size = txtAnswer.getText().toString().split("\n").length;
            lines = Math.max(lines, size);
            ValueAnimator valueAnimator;
            // A screen taller than 1.8 times its width uses depricatedAf(70) per line instead of
            // depricatedAf(60), plus depricatedAf(90). With 3 lines the start height is
            // depricatedAf(70) * 3 + depricatedAf(90).
            if ((float) AppLoader.heightScreen / (float) Resources.getSystem().getDisplayMetrics().widthPixels > 1.8f) {
                valueAnimator = ValueAnimator.ofInt((Theme.depricatedAf(70) * lines) + (Theme.depricatedAf(90)), 0);
            } else {
                valueAnimator = ValueAnimator.ofInt((Theme.depricatedAf(60) * lines) + (Theme.depricatedAf(90)), 0);
            }
            // Kept so that openAnswerCard can cancel a close that is still running.
            closeAnimator = valueAnimator;
            valueAnimator.setDuration(300);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            // Each frame writes the animated value into the shared LayoutParams and sets them
            // again so the answer is laid out anew.
            valueAnimator.addUpdateListener(animation -> applyCloseHeight(layoutParams, animation));
            valueAnimator.start();

            // The listener is added after start, but its callbacks arrive only on later frames or
            // on cancel, so they still fire.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    txtAnswer.setVisibility(View.GONE);
                    parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover()
                            , Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    line.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // cancel reports a cancel and then an end, so both callbacks apply the same
                    // closed look.
                    super.onAnimationCancel(animation);
                    txtAnswer.setVisibility(View.GONE);
                    parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover()
                            , Colors.bottomSheetBackground(), Dimen.depricatedR12, Dimen.depricatedR12));
                    line.setVisibility(View.GONE);
                }
            });
            rotate(90, 270);
        }

        public void openAnswerCard(final int position) {
            // A close still running would hide the answer and divider when it ends.
            if (closeAnimator != null)
                closeAnimator.cancel();
            txtAnswer.setVisibility(View.VISIBLE);
            // While the card is open, its drawable gets 0 as the last radius argument; the close
            // callbacks and binding restore depricatedR12.
            parentView.setBackground(Theme.createRoundSelectorDrawable(Colors.btnTransparentHover()
                    , Colors.bottomSheetBackground(), Dimen.depricatedR12, 0));
            int lines = (int) Math.ceil((double) txtAnswer.getText().toString().length() / 50);

            int size = txtAnswer.getText().toString().split("\n").length;
            lines = Math.max(lines, size);

            ValueAnimator valueAnimator;
            // This uses the same height estimate as closeAnswerCard, but takes the width from
            // AppLoader.widthScreen rather than the system display metrics.
            if ((float) AppLoader.heightScreen / (float) AppLoader.widthScreen > 1.8f) {
                valueAnimator = ValueAnimator.ofInt(0, (Theme.depricatedAf(70) * lines) + (Theme.depricatedAf(90)));
            } else {
                valueAnimator = ValueAnimator.ofInt(0, (Theme.depricatedAf(60) * lines) + (Theme.depricatedAf(90)));
            }
            valueAnimator.setDuration(300);
            ViewGroup.LayoutParams layoutParams = txtAnswer.getLayoutParams();
            // The answer is left with a fixed height equal to the estimate; onBindViewHolder puts
            // WRAP_CONTENT back when the holder is rebound.
            valueAnimator.addUpdateListener(animation -> applyOpenHeight(layoutParams, animation));
            valueAnimator.start();

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    line.setVisibility(View.VISIBLE);

                    // This scroll runs only when the open ends normally, not when it is cancelled.
                    recyclerView.smoothScrollToPosition(position + 1);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    line.setVisibility(View.VISIBLE);
                }
            });
            rotate(270, 90);

        }

        /**
         * The arrow turns over the same 300 ms as the height animation, in whole degrees, so arrow
         * and answer move together.
         */
        private void rotate(int start, int end) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> applyRotation(animation));
            valueAnimator.start();
        }

        private void applyRotation(ValueAnimator valueAnimator) {
            imgCloseOpen.setRotation((Integer) valueAnimator.getAnimatedValue());
        }

        private void applyCloseHeight(ViewGroup.LayoutParams params, ValueAnimator valueAnimator) {
            // Calling setLayoutParams again is what triggers a new layout; changing the height
            // field alone would not be applied.
            params.height = (Integer) valueAnimator.getAnimatedValue();
            txtAnswer.setLayoutParams(params);
        }

        private void applyOpenHeight(ViewGroup.LayoutParams params, ValueAnimator valueAnimator) {
            params.height = (Integer) valueAnimator.getAnimatedValue();
            txtAnswer.setLayoutParams(params);
        }

    }
}
