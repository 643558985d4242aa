/*
 * Builds a rounded dashboard card that shows how many free words remain before a limit. The card
 * holds a pay button, a two-line title and a yellow panel with a caption, a counter and a disabled
 * seek bar used as a progress display. Callers chain the setters and then call build, which
 * creates the button, then the title, then the panel; that order is required because each view is
 * constrained to the ids of views created before it. Afterwards decrementProgress updates the
 * shared remainedWordsCount and refreshes the bar and counter, and freeMemory detaches the
 * children.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.model.apiModels.models.leitner.limitData.response.LimitStatus;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.button.basicButton.BasicButtonModule;
import brarera.learn.english.ui.customView.button.basicButton.ButtonStyle;
import brarera.learn.english.depricated.utils.Utils;
import brarera.learn.english.main.designSystem.spans.AnySdkTypefaceSpan;

import unnamed.DebugLog;

public class WordLimitView extends ConstraintLayout {
	private final Context context;
	private View.OnClickListener onBtnPayClicked;
	private BasicButtonModule btnPay;
	private ConstraintLayout limitProgressParent;
	private TextView tvTitle, tvLimitReachedMessage, tvRemainCounter;
	private SeekBar seekBar;
	/**
	 * maxFreeLimitation and remainedWordsCount are read when build creates the title, counter and
	 * seek bar. They must be set before build; later changes reach the views only through
	 * decrementProgress.
	 */
	private int maxFreeLimitation;
	private int remainedWordsCount;
	/**
	 * Checked once at build time to decide whether the limit message is shown immediately, and set
	 * to LIMITED by decrementProgress when the count reaches zero.
	 */
	private LimitStatus status;
	
	public WordLimitView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		setBackground(Theme.createRoundDrawable(Dimen.s8,Colors.mainLeitnerFragmentBackground()));
		// Only the bottom gets padding; the children supply their own top and side margins.
		setPadding(0,0,0,Dimen.s24);
	}
	
	private void createButtonPay() {
		// onBtnPayClicked is read here, so a listener set after build never reaches the button.
		btnPay = BasicButtonModule.newInstance(context).style(ButtonStyle.PRIMARY).text(Texts.pay())
			.radius(Dimen.scaleByDiameter(8)).textSize(Dimen.s16).fontFamily(AppLoader.fontFamily400)
			.onClickListener(onBtnPayClicked).build();
		// The title and the progress panel are positioned relative to this id, so it must be set
		// before they are created.
		btnPay.setId(53);
		addView(btnPay, Param.consParam(Dimen.scaleByDiameter(140),Dimen.scaleByDiameter(40),0,0,-1,
			-1,Dimen.s24,Dimen.s24,0,0));
	}
	
	private void createTitle() {
		// tvTitle is constrained beside btnPay
		if (btnPay != null) {
			String fPartRaw = Texts.wordLimitTitlePart1(maxFreeLimitation);
			String sPartRaw = Texts.wordLimitTitlePart2();
			
			// Both parts go through locale number conversion so that digits such as the limit
			// count match the display locale.
			String fPart = Utils.convertToLocaleNumbers(fPartRaw);
			String sPart = Utils.convertToLocaleNumbers(sPartRaw);
			
			SpannableStringBuilder titleSpannable = new SpannableStringBuilder();
			titleSpannable.append(fPart);
			// Bold applies only to the first part, covering indices 0 to fPart.length().
			titleSpannable.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700),
				0,fPart.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			titleSpannable.append("\n");
			
			// tempLen marks where the second line starts, so the 0.78 size and gray color spans
			// cover only sPart and not the first line or the newline.
			int tempLen = titleSpannable.length();
			titleSpannable.append(sPart);
			titleSpannable.setSpan(new RelativeSizeSpan(0.78f),tempLen,titleSpannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleSpannable.setSpan(new ForegroundColorSpan(Colors.darkGray11()),tempLen,titleSpannable.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			tvTitle = new TextView(context);
			tvTitle.setId(10);
			tvTitle.setText(titleSpannable);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.scaleByDiameter(18));
			tvTitle.setTypeface(AppLoader.fontFamily500);
			tvTitle.setLineSpacing(Dimen.scaleByDiameter(2),1.0f);
			tvTitle.setTextColor(Colors.blackToolbarBackground());
			
			// Constrained using btnPay's id, which only works because the button was already added
			// to this layout.
			addView(tvTitle, Param.consParam(0,LayoutParams.WRAP_CONTENT,
				btnPay.getId(),-btnPay.getId(),0,-1,0,Dimen.s24,Dimen.s24,0));
		} else {
			DebugLog.log("To create tvTitle you need to create btnPay first");
		}
	}
	
	private void createProgressOfLimitPart() {
		// Both views must exist because the panel is anchored to the title's id and the button's
		// id.
		if (btnPay != null && tvTitle != null) {
			limitProgressParent = new ConstraintLayout(context);
			limitProgressParent.setBackground(Theme.createRoundDrawable(Dimen.s12,Colors.yellow90()));
			addView(limitProgressParent,Param.consParam(0,LayoutParams.WRAP_CONTENT,
				-tvTitle.getId(),btnPay.getId(),tvTitle.getId(),-1,Dimen.s24,0,0,0));
			
			TextView tvCaption = new TextView(context);
			tvCaption.setId(11);
			tvCaption.setText(Texts.freeWordRemainTitle());
			tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s14);
			tvCaption.setTypeface(AppLoader.fontFamily500);
			tvCaption.setTextColor(Colors.blackToolbarBackground());
			limitProgressParent.addView(tvCaption,Param.consParam(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
				0,-1,0,-1,Dimen.s12,0,Dimen.s12,0));
			
			tvRemainCounter = new TextView(context);
			tvRemainCounter.setId(12);
			tvRemainCounter.setText(Texts.freeWordRemainCounter(maxFreeLimitation,remainedWordsCount));
			tvRemainCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,Dimen.s14);
			tvRemainCounter.setTypeface(AppLoader.fontFamily500);
			tvRemainCounter.setTextColor(Colors.blackToolbarBackground());
			limitProgressParent.addView(tvRemainCounter,Param.consParam(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
				tvCaption.getId(),0,-1,tvCaption.getId(),0,Dimen.s12,0,0));
			
			seekBar = new SeekBar(context);
			seekBar.setId(40);
			seekBar.setThumb(Theme.resizeDrawable(context,R.drawable.background_study_plan_seek_controller,
				Dimen.scaleByDiameter(16),Dimen.scaleByDiameter(16)));
			// Passing a null theme loads the drawable without theme attributes.
			seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.background_study_plan_seek_background,null));
			// Disable touch and scroll event
			seekBar.setEnabled(false);
			// Change scrolling direction
			seekBar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			// Disable split track
			seekBar.setSplitTrack(false);
			// Set max value
			seekBar.setMax(maxFreeLimitation);
			// Set current progress
			seekBar.setProgress(remainedWordsCount);
			
			seekBar.setPadding(Dimen.scaleByDiameter(10),0,
				Dimen.scaleByDiameter(10), Dimen.scaleByDiameter(12));
			seekBar.setSecondaryProgress(30);
			limitProgressParent.addView(seekBar,Param.consParam(0,Dimen.scaleByDiameter(28),
				-tvRemainCounter.getId(),0,0,-1,
				Dimen.scaleByDiameter(12),Dimen.scaleByDiameter(5),Dimen.scaleByDiameter(2),0));
			
			// The message is placed under the seek bar, so it can only be added after the seek bar
			// exists.
			if (status == LimitStatus.LIMITED){
				showLimitReachedMessage();
			}
		} else {
			DebugLog.log("To create limitProgressParent you need to create btnPay & tvTitle first");
		}
	}
	
	private void showLimitReachedMessage() {
		// Does nothing before build. Creation is lazy and happens once, so repeated calls only set
		// visibility instead of adding duplicate views.
		if (limitProgressParent != null && seekBar != null) {
			if (tvLimitReachedMessage == null) {
				tvLimitReachedMessage = new TextView(context);
				tvLimitReachedMessage.setId(13);
				tvLimitReachedMessage.setPadding(0, 0, 0, Dimen.s12);
				tvLimitReachedMessage.setText(Texts.limitReachedMessage(maxFreeLimitation));
				tvLimitReachedMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s14);
				tvLimitReachedMessage.setTypeface(AppLoader.fontFamily400);
				tvLimitReachedMessage.setTextColor(Colors.blackToolbarBackground());
				limitProgressParent.addView(tvLimitReachedMessage, Param.consParam(0, LayoutParams.WRAP_CONTENT, -seekBar.getId(),
					0, 0, -1, 0, Dimen.s24, Dimen.s12, 0));
			}
			tvLimitReachedMessage.setVisibility(VISIBLE);
		}
	}
	
	//		BUILDERS:
	public WordLimitView setRemainedWordsCount(int remainedWordsCount)
	{this.remainedWordsCount = remainedWordsCount; return this;}
	
	public WordLimitView setMaxFreeLimitation(int maxFreeLimitation)
	{this.maxFreeLimitation = maxFreeLimitation; return this;}
	
	public WordLimitView setOnBtnPayClicked(OnClickListener onBtnPayClicked)
	{this.onBtnPayClicked = onBtnPayClicked; return this;}
	
	public WordLimitView build() {
		// Without a pay listener, build logs the problem and returns null, so callers must set the
		// listener first and handle a null result.
		if (onBtnPayClicked != null) {
			createButtonPay();
			createTitle();
			createProgressOfLimitPart();
		} else {
			DebugLog.log("You must set OnClickListener for btnPay");
			return null;
		}
		return this;
	}
	//		END OF BUILDERS !
	
	public void decrementProgress() {
		// Each call removes one word. Only the call that lands exactly on zero shows the message
		// and marks the status LIMITED; for example, remaining 1 becomes 0 and triggers it.
		remainedWordsCount--;
		if (remainedWordsCount == 0) {
			showLimitReachedMessage();
			status = LimitStatus.LIMITED;
		}
		// The null checks let this run safely before build; in that case only the count changes.
		if (seekBar != null) seekBar.setProgress(remainedWordsCount);
		if (tvRemainCounter != null) tvRemainCounter.setText(Texts.freeWordRemainCounter(maxFreeLimitation,remainedWordsCount));
	}
	
	public void freeMemory() {
		// The panel's children are removed first, then the card's own children, including the
		// panel itself.
		if (limitProgressParent != null) limitProgressParent.removeAllViews();
		limitProgressParent = null;
		tvTitle = null;
		btnPay = null;
		onBtnPayClicked = null;
		removeAllViews();
	}
	
	public void reloadColor() {
		// Re-creates the background from the current color value so a theme change takes effect;
		// the child views keep their colors.
		this.setBackground(Theme.createRoundDrawable(Dimen.s8,
			Colors.mainLeitnerFragmentBackground()));
	}
	
	/**
	 * Must be called before build to affect the initial display, because the status is read only
	 * in createProgressOfLimitPart.
	 */
	public WordLimitView setStatus(LimitStatus status) {
		this.status = status;
		return this;
	}
}
