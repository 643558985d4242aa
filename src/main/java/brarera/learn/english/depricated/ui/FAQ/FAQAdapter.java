/*
 * Shows the FAQ questions as expandable cards whose views are all built in code rather than
 * inflated. Each Holder owns a question row with an arrow, an answer TextView and a divider.
 * Tapping the row toggles the answer by animating its height between 0 and an estimate taken from
 * the text, while the arrow rotates between 270 and 90 degrees. The adapter keeps the last opened
 * holder in lastHolder and closes it when another card opens. onBindViewHolder first resets every
 * recycled holder to the closed state.
 */
package brarera.learn.english.depricated.ui.FAQ;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.depricated.model.FAQModel;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.utils.Utils;

import unnamed.AnswerAnimationListener;
import unnamed.ColorAnimatorListener;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static brarera.learn.english.depricated.AppLoader.fontFamily400;
import static brarera.learn.english.depricated.AppLoader.fontFamily500;
import static brarera.learn.english.staticField.Colors.accountBtnCloseBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetBackground;
import static brarera.learn.english.staticField.Colors.bottomSheetDescription;
import static brarera.learn.english.staticField.Colors.btnLoginDisabledText;
import static brarera.learn.english.staticField.Colors.btnTransparentHover;
import static brarera.learn.english.staticField.Colors.skipAndSupportBtnText;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedDivider;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedFontSize16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM16;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedM24;
import static brarera.learn.english.depricated.staticField.Dimen.depricatedR12;
import static brarera.learn.english.depricated.ui.common.Param.consParam;
import static brarera.learn.english.depricated.ui.common.Theme.createRoundSelectorDrawable;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.Holder> {

    /**
     * The array is stored as given; its length is the item count, and each element is read by its
     * position.
     */
    private final FAQModel[] faqModels;
    private final FAQFragment faqFragment;

    public FAQAdapter(FAQFragment faqFragment,FAQModel[] faqModels) {
        this.faqModels = faqModels;
        this.faqFragment = faqFragment;
    }

    @Override
    public int getItemCount() {
        return faqModels.length;
    }

    /**
     * Holder most recently opened, shared by every click listener this adapter sets. Because
     * binding resets isOpen, a recycled holder left here is skipped by the isOpen check instead of
     * being closed again.
     */
    private Holder lastHolder;
    @Override
    public void onBindViewHolder(Holder holder, int position) {

        FAQModel faqModel = faqModels[position];
        // A recycled holder may still show the previous question's open state
        holder.isOpen = false;
        Holder.getTxtAnswer(holder).setVisibility(View.GONE);
        Holder.getLine(holder).setVisibility(View.GONE);
        // 270 degrees is the arrow's closed angle; rotate(270,90) turns it to 90 when the card
        // opens.
        holder.imgCloseOpen.setRotation(270);
        // The card gets its background with both radii at depricatedR12; openAnswerCard swaps in a
        // variant whose last radius is 0.
        Holder.getParentView(holder).setBackground(createRoundSelectorDrawable(
                btnTransparentHover(),
                bottomSheetBackground(),
                depricatedR12,
                depricatedR12
        ));
        Holder.getTxtQuestion(holder).setText(faqModel.question);
        Holder.getTxtAnswer(holder).setText(Utils.convertToLocaleNumbers(faqModel.answer));
        // setJustificationMode exists only from Android Q on, so older devices keep the default
        // alignment.
        if (AppLoader.mySDK >= Build.VERSION_CODES.Q){
            Holder.getTxtAnswer(holder).setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        // Only one answer stays open: opening a card closes the previously opened one
        Holder.getParentView(holder).setOnClickListener(v -> {

            // The listener reads isOpen at tap time rather than at bind time, so it follows any
            // change made by another card's click.
            if (holder.isOpen){

                holder.isOpen = false;
                holder.closeAnswerCard();

            } else {

                holder.isOpen = true;

                // The equals check stops a card from closing itself when it is tapped again. The
                // isOpen check skips a holder that is already closed or was reset by a rebind.
                if (lastHolder != null && !lastHolder.equals(holder) && lastHolder.isOpen){
                    lastHolder.isOpen = false;
                    lastHolder.closeAnswerCard();
                }

                lastHolder = holder;

                // The position comes from this bind and is used after the open animation to scroll
                // to the next item.
                holder.openAnswerCard(position);
            }

        });

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item gets a full-width, wrap-content ConstraintLayout as its root, and the Holder
        // fills it with the card and the answer.
        ConstraintLayout constraintLayout = new ConstraintLayout(parent.getContext());
        constraintLayout.setLayoutParams(consParam(MATCH_PARENT,WRAP_CONTENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT,MATCH_PARENT));
        // The fragment's RecyclerView is passed to each holder, so scrolling after an open works
        // only while the fragment has built its view.
        return new Holder(constraintLayout,faqFragment.getRecyclerView());
    }

    /**
     * Fixed view ids are given to parentView, txtQuestion, imgCloseOpen and txtAnswer, and those
     * ids are passed to consParam when placing sibling views. Changing an id means changing the
     * calls that refer to it. The ids repeat across holders, and each holder keeps its views
     * inside its own item root.
     */
    public static class Holder extends RecyclerView.ViewHolder{
        private TextView txtQuestion,txtAnswer;
        private ConstraintLayout parentView;
        private View line;
        private RecyclerView recyclerView;

        private ImageView imgCloseOpen;

        /**
         * Holds the latest close animation so that openAnswerCard can cancel it if the card is
         * reopened while it is still collapsing.
         */
        private ValueAnimator closeAnimator;

        /**
         * Public because the adapter's click listener reads and writes it directly; it is the only
         * record of whether the answer is expanded.
         */
        public boolean isOpen = false;

        public Holder(ViewGroup parent,RecyclerView recyclerView) {
            super(parent);

            this.recyclerView = recyclerView;

            parentView = new ConstraintLayout(parent.getContext());
            parentView.setId(40);
            parentView.setBackground(createRoundSelectorDrawable(
                    btnTransparentHover(),
                    bottomSheetBackground(),
                    depricatedR12,
                    depricatedR12
            ));

            // The card is added to the item root rather than nested under the answer, so the
            // answer can be placed below it as a sibling.
            parent.addView(parentView,consParam(
                    0,
                    WRAP_CONTENT,
                    0,
                    0,
                    0,
                    MATCH_PARENT,
                    Theme.depricatedAf(30),
                    depricatedM24,
                    depricatedM24,
                    MATCH_PARENT
            ));


            txtQuestion = new TextView(parent.getContext());
            txtQuestion.setId(11);
            txtQuestion.setTextColor(skipAndSupportBtnText());
            txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX,depricatedFontSize16);
            txtQuestion.setGravity(Gravity.CENTER_VERTICAL);
            txtQuestion.setTypeface(fontFamily500);
            parentView.addView(txtQuestion, consParam(
                    0,
                    WRAP_CONTENT,
                    0,
                    -20,
                    0,
                    0,
                    depricatedM24,
                    depricatedM16,
                    depricatedM16,
                    depricatedM24
            ));

            imgCloseOpen = new ImageView(parent.getContext());
            imgCloseOpen.setId(20);
            imgCloseOpen.setColorFilter(btnLoginDisabledText());
            imgCloseOpen.setImageResource(R.drawable.ic_arrow_left_medal);
            imgCloseOpen.setRotation(270);
            parentView.addView(imgCloseOpen,consParam(
                    Theme.depricatedAf(50),
                    Theme.depricatedAf(50),
                    txtQuestion.getId(),
                    0,
                    MATCH_PARENT,
                    txtQuestion.getId(),
                    MATCH_PARENT,
                    depricatedM16,
                    MATCH_PARENT,
                    MATCH_PARENT
            ));

            txtAnswer = new TextView(parent.getContext());
            txtAnswer.setId(10);
            txtAnswer.setBackground(Theme.createRoundDrawable(
                    Color.TRANSPARENT,
                    depricatedR12,
                    bottomSheetBackground()
            ));
            txtAnswer.setVisibility(View.GONE);
            txtAnswer.setLineSpacing(Theme.depricatedAf(10),1);
            txtAnswer.setTextSize(COMPLEX_UNIT_PX,Dimen.depricatedFontSize14);
            txtAnswer.setTextColor(bottomSheetDescription());
            txtAnswer.setGravity(Gravity.CENTER_VERTICAL);
            txtAnswer.setTypeface(fontFamily400);
            txtAnswer.setPadding(depricatedM16,depricatedM24,depricatedM16,depricatedM24);
            // The answer is a sibling of the card in the item root, and its height is driven by
            // the open and close animators through these layout params.
            parent.addView(txtAnswer,consParam(
                    0,
                    WRAP_CONTENT,
                    -parentView.getId(),
                    0,
                    0,
                    MATCH_PARENT,
                    MATCH_PARENT,
                    depricatedM24,
                    depricatedM24,
                    MATCH_PARENT
            ));

            line = new View(parent.getContext());
            line.setBackgroundColor(accountBtnCloseBackground());
            line.setVisibility(View.GONE);
            // The divider has no id of its own and is placed relative to txtAnswer's id. It is
            // shown only after an open animation ends or is cancelled.
            parent.addView(line,consParam(
                    0,
                    depricatedDivider,
                    txtAnswer.getId(),
                    txtAnswer.getId(),
                    txtAnswer.getId(),
                    MATCH_PARENT,
                    MATCH_PARENT,
                    depricatedM16,
                    depricatedM16,
                    MATCH_PARENT
            ));

        }

        /**
         * Writes the animated int into the layout params object taken when the animation started
         * and sets it back on txtAnswer. Setting the params again makes the view lay itself out at
         * the new height on every frame.
         */
        public static void onCloseAnimationUpdate(Holder holder,ViewGroup.LayoutParams params,ValueAnimator animator){

            params.height = (int) animator.getAnimatedValue();
            holder.txtAnswer.setLayoutParams(params);

        }

        /**
         * Same steps as the close update: the open and close animators differ only in the
         * direction of their values.
         */
        public static void onOpenAnimationUpdate(Holder holder,ViewGroup.LayoutParams params,ValueAnimator animator){

            params.height = (int) animator.getAnimatedValue();
            holder.txtAnswer.setLayoutParams(params);

        }

        /**
         * The animated int is used directly as the arrow's rotation in degrees.
         */
        public static void onRotateUpdate(Holder holder,ValueAnimator animator){
            holder.imgCloseOpen.setRotation((int) animator.getAnimatedValue());
        }

        /**
         * Static accessors give the listener classes and the adapter access to the private views.
         */
        public static View getLine(Holder holder){
            return holder.line;
        }

        public static ConstraintLayout getParentView(Holder holder){
            return holder.parentView;
        }

        public static RecyclerView getRecyclerView(Holder holder){
            return holder.recyclerView;
        }

        public static TextView getTxtAnswer(Holder holder){
            return holder.txtAnswer;
        }

        public static TextView getTxtQuestion(Holder holder) {
            return holder.txtQuestion;
        }

        /**
         * Uses the same 300 ms duration as the height animations, so the arrow and the answer
         * finish together.
         */
        private void rotate(int from , int to){

            ValueAnimator valueAnimator = ValueAnimator.ofInt(from,to);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ColorAnimatorListener(this,6));
            valueAnimator.start();

        }

        /**
         * Collapses the answer from an estimated height computed the same way as in
         * openAnswerCard, so the collapse starts near the height the open animation reached.
         */
        public void closeAnswerCard(){

            // Estimated number of answer lines, from its length and its line breaks
            int hint = Math.max((int)Math.ceil(txtAnswer.getText().toString().length() / 50.0), txtAnswer.getText().toString().split("\n").length);
            // Example: a 120-character answer with two line breaks gives max(ceil(120 / 50.0), 3)
            // = 3. An empty answer still gives 1, because splitting an empty string yields one
            // element. On a screen with a height-to-width ratio above 1.8, that 3 gives
            // Theme.depricatedAf(70) * 3 + Theme.depricatedAf(90).
            int endY;
            // This uses the system display width, while openAnswerCard divides by
            // AppLoader.widthScreen.
            if (((float)AppLoader.heightScreen/Resources.getSystem().getDisplayMetrics().widthPixels) > 1.8f)
                endY = Theme.depricatedAf(70) * hint + Theme.depricatedAf(90);
            else{
                endY = Theme.depricatedAf(60)*hint + Theme.depricatedAf(90);
            }

            // Stored before it starts, so a reopen during the collapse can find it and cancel it.
            ValueAnimator animator = ValueAnimator.ofInt(endY,0);
            closeAnimator = animator;
            animator.setDuration(300);
            ViewGroup.LayoutParams params = txtAnswer.getLayoutParams();
            animator.addUpdateListener(new AnswerAnimationListener(this,params,0));
            animator.start();
            // Both the end and the cancel callbacks restore the fully collapsed look: the answer
            // is hidden, the card gets back both rounded radii and the divider is hidden. A
            // collapse cut short therefore never leaves a half-open card.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    getTxtAnswer(Holder.this).setVisibility(View.GONE);
                    getParentView(Holder.this).setBackground(Theme.createRoundSelectorDrawable(
                            btnTransparentHover(),
                            bottomSheetBackground(),
                            depricatedR12,
                            depricatedR12
                    ));
                    getLine(Holder.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    getTxtAnswer(Holder.this).setVisibility(View.GONE);
                    getParentView(Holder.this).setBackground(Theme.createRoundSelectorDrawable(
                            btnTransparentHover(),
                            bottomSheetBackground(),
                            depricatedR12,
                            depricatedR12
                    ));
                    getLine(Holder.this).setVisibility(View.GONE);
                }
            });

            // Turns the arrow back from the open angle to the closed one.
            rotate(90,270);
        }

        public void openAnswerCard(int position){

            // The cancel has to come before the next line: cancelling runs the close listener's
            // onAnimationCancel, which hides the answer, so the VISIBLE set afterwards is the
            // state that remains.
            if (closeAnimator != null) {
                closeAnimator.cancel();
            }
            txtAnswer.setVisibility(View.VISIBLE);
            // The card background switches to the variant with its last radius 0 while the answer
            // is shown; the close listener restores depricatedR12.
            parentView.setBackground(Theme.createRoundSelectorDrawable(
                    btnTransparentHover(),
                    bottomSheetBackground(),
                    depricatedR12,
                    0
            ));

            // Estimated number of answer lines, from its length and its line breaks
            int hint = Math.max((int)Math.ceil(txtAnswer.getText().toString().length() / 50.0), txtAnswer.getText().toString().split("\n").length);
            // The target height is an estimate from the text, not a measured one, and uses the
            // same per-line and base values as closeAnswerCard.
            int height;
            if (((float)AppLoader.heightScreen/AppLoader.widthScreen) > 1.8f)
                height = Theme.depricatedAf(70) * hint + Theme.depricatedAf(90);
            else{
                height = Theme.depricatedAf(60)*hint + Theme.depricatedAf(90);
            }

            // Height animates from 0 over 300 ms, and each frame updates txtAnswer through the
            // shared params object.
            ValueAnimator animator = ValueAnimator.ofInt(0,height);
            animator.setDuration(300);
            ViewGroup.LayoutParams params = txtAnswer.getLayoutParams();
            animator.addUpdateListener(new AnswerAnimationListener(this,params,1));
            animator.start();
            // The divider shows whether the open animation ends or is cancelled. Only a full end
            // scrolls the list, so the item after this card comes into view.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    getLine(Holder.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getLine(Holder.this).setVisibility(View.VISIBLE);
                    getRecyclerView(Holder.this).smoothScrollToPosition(position+1);
                }
            });

            // Turns the arrow from the closed angle to the open one, in step with the height
            // animation.
            rotate(270,90);

        }

    }

}
