/*
 * Builds a dashboard card for the free word allowance: a pay button, a two-line title, and a
 * rounded inner panel holding a counter, a disabled seek bar and, once the allowance is used up, a
 * limit-reached message. Callers set the maximum, the remaining count, the status and the pay
 * listener through chained setters, then call build. Build creates the button, then the title,
 * then the inner panel, because each later piece is constrained to the ids of the earlier ones.
 * After build, decrementProgress updates the counter and bar in place, and freeMemory empties the
 * card and drops its references.
 */
package brarera.learn.english.ui.main.leitner.dashboard.component;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.ui.spans.AnySdkTypefaceSpan;
import brarera.learn.english.utils.Utils;

public class WordLimitView extends ConstraintLayout {
    private final Context context;
    private BasicButtonModule btnPay;
    private View.OnClickListener onBtnPayClicked;
    private ConstraintLayout limitProgressParent;
    private TextView tvLimitReachedMessage;
    private TextView tvTitle;
    private TextView tvRemainCounter;
    /**
     * Both counts are read only when build runs, so they must be set before it; the setters do not
     * touch views already created. remainedWordsCount is also the live value that
     * decrementProgress lowers.
     */
    private int maxFreeLimitation;
    private int remainedWordsCount;
    /**
     * Only LIMITED is checked: at build time it makes the limit message appear straight away, and
     * decrementProgress sets it when the count reaches zero.
     */
    private LimitStatus status;
    private SeekBar seekBar;

    public WordLimitView(Context context) {
        super(context);

        // No children exist until build is called; the constructor only applies the background and
        // padding.
        this.context = context;

        init();
    }

    private void createButtonPay() {
        // The listener is handed to the button at creation, which is why build rejects a null
        // onBtnPayClicked before calling this.
        btnPay = BasicButtonModule.newInstance(context)
                .style(ButtonStyle.PRIMARY)
                .text(Texts.pay())
                .radius(Dimen.scaleByDiameter(8))
                .textSize(Dimen.s16)
                .fontFamily(AppLoader.fontFamily400)
                .onClickListener(onBtnPayClicked)
                .build();
        // Fixed id that the title and the inner panel use as a constraint anchor; ids only need to
        // be distinct among children of the same ConstraintLayout.
        btnPay.setId(53);
        ConstraintLayout.LayoutParams params = Param.consParam(
                Dimen.scaleByDiameter(140),
                Dimen.scaleByDiameter(40),
                0,
                0,
                -1,
                -1,
                Dimen.s24,
                Dimen.s24,
                0,
                0
        );
        addView(btnPay, params);
    }

    private void createProgressOfLimitPart() {
        // This guard enforces the build order, because the panel's constraints read both views'
        // ids.
        if (btnPay == null || tvTitle == null)
            throw new NullPointerException("To create limitProgressParent you need to create btnPay & tvTitle first");

        limitProgressParent = new ConstraintLayout(context);
        limitProgressParent.setBackground(Theme.createRoundDrawable(Dimen.s12, Colors.yellow90()));
        ConstraintLayout.LayoutParams params = Param.consParam(
                0,
                -2,
                -tvTitle.getId(),
                btnPay.getId(),
                tvTitle.getId(),
                -1,
                Dimen.s24,
                0,
                0,
                0
        );
        addView(limitProgressParent, params);


        // Adding title of limit part
        TextView title = new TextView(context);
        title.setId(11);
        title.setText(Texts.freeWordRemainTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        title.setTypeface(AppLoader.fontFamily500);
        title.setTextColor(Colors.blackToolbarBackground());
        params = Param.consParam(
                -2,
                -2,
                0,
                -1,
                0,
                -1,
                Dimen.s12,
                0,
                Dimen.s12,
                0
        );
        limitProgressParent.addView(title, params);


        // Adding word remain counter
        tvRemainCounter = new TextView(context);
        tvRemainCounter.setId(12);
        tvRemainCounter.setText(Texts.freeWordRemainCounter(maxFreeLimitation, remainedWordsCount));
        tvRemainCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
        tvRemainCounter.setTypeface(AppLoader.fontFamily500);
        tvRemainCounter.setTextColor(Colors.blackToolbarBackground());
        params = Param.consParam(
                -2,
                -2,
                title.getId(),
                0,
                -1,
                title.getId(),
                0,
                Dimen.s12,
                0,
                0
        );
        limitProgressParent.addView(tvRemainCounter, params);


        // Adding progress view
        seekBar = new SeekBar(context);
        seekBar.setId(40);
        seekBar.setThumb(Theme.resizeDrawable(
                context,
                R.drawable.ic_circle_green,
                Dimen.scaleByDiameter(16),
                Dimen.scaleByDiameter(16)
        ));
        seekBar.setProgressDrawable(ResourcesCompat.getDrawable(
                context.getResources(),
                R.drawable.drawable_seekbar_paired_custom,
                null
        ));
        // Disabled so the bar only displays the allowance and cannot be dragged by the user.
        seekBar.setEnabled(false);
        // RTL direction makes the filled part grow from the right edge instead of the left.
        seekBar.setLayoutDirection(LAYOUT_DIRECTION_RTL);
        seekBar.setSplitTrack(false);
        // The max is the allowance and the progress is the remaining count, so with a max of 50
        // and 20 words left the bar is 20/50, or 40%, filled.
        seekBar.setMax(maxFreeLimitation);
        seekBar.setProgress(remainedWordsCount);
        seekBar.setPadding(
                Dimen.scaleByDiameter(10),
                0,
                Dimen.scaleByDiameter(10),
                Dimen.scaleByDiameter(12)
        );
        seekBar.setSecondaryProgress(30);
        params = Param.consParam(
                0,
                Dimen.scaleByDiameter(28),
                -tvRemainCounter.getId(),
                0,
                0,
                -1,
                Dimen.scaleByDiameter(12),
                Dimen.scaleByDiameter(5),
                Dimen.scaleByDiameter(2),
                0
        );
        limitProgressParent.addView(seekBar, params);


        // A status that is already LIMITED at build time shows the message at once; otherwise it
        // appears only when decrementProgress reaches zero.
        if (status == LimitStatus.LIMITED)
            showLimitReachedMessage();
    }

    private void createTitle() {
        if (btnPay == null)
            throw new NullPointerException("To create tvTitle you need to create btnPay first");

        // The first part embeds maxFreeLimitation, and both parts pass through locale digit
        // conversion before any span is applied.
        String titlePart1 = Utils.convertToLocaleNumbers(Texts.wordLimitTitlePart1(maxFreeLimitation));
        String titlePart2 = Utils.convertToLocaleNumbers(Texts.wordLimitTitlePart2());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(titlePart1);
        ssb.setSpan(
                new AnySdkTypefaceSpan(AppLoader.fontFamily700),
                0,
                titlePart1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.append("\n");
        // start marks where the second line begins, so the size and color spans cover only that
        // line; at the 18-unit base size the second line renders at about 14.
        int start = ssb.length();
        ssb.append(titlePart2);
        ssb.setSpan(
                new RelativeSizeSpan(0.78f),
                start,
                ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.setSpan(
                new ForegroundColorSpan(Colors.darkGray11()),
                start,
                ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tvTitle = new TextView(context);
        tvTitle.setId(10);
        tvTitle.setText(ssb);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.scaleByDiameter(18));
        tvTitle.setTypeface(AppLoader.fontFamily500);
        tvTitle.setLineSpacing(Dimen.scaleByDiameter(2), 1);
        tvTitle.setTextColor(Colors.blackToolbarBackground());
        ConstraintLayout.LayoutParams params = Param.consParam(
                0,
                -2,
                btnPay.getId(),
                -btnPay.getId(),
                0,
                -1,
                0,
                Dimen.s24,
                Dimen.s24,
                0
        );
        addView(tvTitle, params);
    }

    private void init() {
        // reloadColor repeats this exact background call, so a theme change redraws the card with
        // the current palette.
        setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.mainLeitnerFragmentBackground()));
        setPadding(0, 0, 0, Dimen.s24);
    }

    private void showLimitReachedMessage() {
        // Does nothing before build, since the message is placed inside the panel and constrained
        // under the bar.
        if (limitProgressParent == null || seekBar == null)
            return;


        // The message view is created once and reused; later calls only make it visible again.
        if (tvLimitReachedMessage == null) {
            tvLimitReachedMessage = new TextView(context);
            tvLimitReachedMessage.setId(13);
            tvLimitReachedMessage.setPadding(
                    0,
                    0,
                    0,
                    Dimen.s12
            );
            tvLimitReachedMessage.setText(Texts.limitReachedMessage(maxFreeLimitation));
            tvLimitReachedMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
            tvLimitReachedMessage.setTypeface(AppLoader.fontFamily400);
            tvLimitReachedMessage.setTextColor(Colors.blackToolbarBackground());
            ConstraintLayout.LayoutParams params = Param.consParam(
                    0,
                    -2,
                    -seekBar.getId(),
                    0,
                    0,
                    -1,
                    0,
                    Dimen.s24,
                    Dimen.s12,
                    0
            );
            limitProgressParent.addView(tvLimitReachedMessage, params);
        }

        tvLimitReachedMessage.setVisibility(View.VISIBLE);
    }

    public WordLimitView build() {
        // Checked first because the listener is read only while the button is created, so setting
        // it after build has no effect on the button.
        if (onBtnPayClicked == null)
            throw new NullPointerException("You must set OnClickListener for btnPay");

        createButtonPay();
        createTitle();
        createProgressOfLimitPart();

        return this;
    }

    public void decrementProgress() {
        // The message is shown only on the call where the count becomes exactly zero, for example
        // when it goes from 1 to 0.
        remainedWordsCount--;

        if (remainedWordsCount == 0) {
            showLimitReachedMessage();
            status = LimitStatus.LIMITED;
        }

        // These null checks let the method run before build; the lowered count is kept and used
        // when build later creates the views.
        if (seekBar != null)
            seekBar.setProgress(remainedWordsCount);
        if (tvRemainCounter != null)
            tvRemainCounter.setText(Texts.freeWordRemainCounter(maxFreeLimitation, remainedWordsCount));
    }

    /**
     * Empties the inner panel first, then drops references and removes this view's own children.
     * onBtnPayClicked is cleared too, so a later build needs a new listener before it will run.
     */
    public void freeMemory() {
        if (limitProgressParent != null) {
            limitProgressParent.removeAllViews();
        }
        limitProgressParent = null;
        tvTitle = null;
        btnPay = null;
        onBtnPayClicked = null;

        removeAllViews();
    }

    /**
     * Only the outer background is recreated with the current Colors value; the child views keep
     * the colors they already have.
     */
    public void reloadColor() {
        setBackground(Theme.createRoundDrawable(Dimen.s8, Colors.mainLeitnerFragmentBackground()));
    }

    public WordLimitView setMaxFreeLimitation(int maxFreeLimitation) {
        this.maxFreeLimitation = maxFreeLimitation;
        return this;
    }

    public WordLimitView setOnBtnPayClicked(View.OnClickListener onBtnPayClicked) {
        this.onBtnPayClicked = onBtnPayClicked;
        return this;
    }

    public WordLimitView setRemainedWordsCount(int remainedWordsCount) {
        this.remainedWordsCount = remainedWordsCount;
        return this;
    }

    public WordLimitView setStatus(LimitStatus status) {
        this.status = status;
        return this;
    }
}
