/*
 * Builds a rounded card with an icon, a two-line label (a bold title over a smaller gray
 * description) and an optional primary start-review button. Setters store their values and, once
 * build has created the views, also push those values into them, so setters work both before and
 * after build. build validates the title, description and icon, then creates the icon, label and
 * button in that order, because the label and button are constrained to the icon's id. background
 * and reloadColor choose the drawable from the clickability and stroke flags.
 */
package brarera.learn.english.depricated.ui.main.leitner.dashboard.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import brarera.learn.english.depricated.AppLoader;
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

public class WordStatusBoxView extends ConstraintLayout {
	private final Context context;
	private String title,description;
	private ImageView ivIcon;
	private BasicButtonModule button;
	private TextView tvLabel;
	private int icon;
	private boolean stroke;
	private View.OnClickListener buttonClickListener;
	
	public WordStatusBoxView(Context context) {
		super(context);
		this.context = context;
		this.setBackground(Theme.createRoundDrawable(Dimen.scaleByDiameter(8), Colors.bottomSheetBackground()));
	}
	
	//		AUX METHODS:
	private static SpannableStringBuilder createWordStatusLabelSpannable(String title,String description) {
		// result holds the raw string currently being appended; it is reused for the title and
		// then for the description.
		String result;
		
		result = title;
		SpannableStringBuilder coloredTitle = new SpannableStringBuilder();
		coloredTitle.append(Utils.convertToLocaleNumbers(result));
		coloredTitle.setSpan(new AnySdkTypefaceSpan(AppLoader.fontFamily700),0,result.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		coloredTitle.append("\n");
		// start marks where the description begins, so the 0.8 size and light gray spans apply
		// only to the second line.
		int start = coloredTitle.length();
		
		result = description;
		coloredTitle.append(Utils.convertToLocaleNumbers(result));
		coloredTitle.setSpan(new RelativeSizeSpan(0.8f),start,coloredTitle.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		coloredTitle.setSpan(new ForegroundColorSpan(Colors.lightGray1()),start,coloredTitle.length(),
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return coloredTitle;
	}
	
	/**
	 * Picks one of four drawables. Without onLineAvailable, the result is a plain rounded fill, or
	 * a fill with a green border when stroke is set. With onLineAvailable, the result is a
	 * selector that adds a black10Op pressed overlay, with the green border again when stroke is
	 * set.
	 */
	public WordStatusBoxView background(boolean onLineAvailable,boolean stroke) {
		// Stored so that reloadColor can reapply the same border choice later.
		this.stroke = stroke;
		
		Drawable backgroundDrawable;
		if (!onLineAvailable) {
			if (!stroke) {
				backgroundDrawable = Theme.createRoundDrawable(Dimen.scaleByDiameter(8), Colors.bottomSheetBackground());
			} else {
				backgroundDrawable = Theme.createBorderRoundDrawable(Colors.green100(), Colors.bottomSheetBackground(),
					Dimen.scaleByDiameter(8));
			}
		} else {
			if (!stroke) {
				backgroundDrawable = Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.bottomSheetBackground(),
					Dimen.scaleByDiameter(8));
			} else {
				backgroundDrawable = Theme.createRoundSelectorDrawable(Colors.black10Op(), Colors.bottomSheetBackground(),
					Colors.green100(),Dimen.scaleByDiameter(8),Dimen.scaleByDiameter(8));
			}
		}
		
		setBackground(backgroundDrawable);
		return this;
	}
	
	//		BUILDERS:
	public WordStatusBoxView setLabels(String title,String description) {
		this.title = title;
		this.description = description;
		// Before build, tvLabel is null and only the fields are stored; build then reads them.
		if (tvLabel != null) tvLabel.setText(createWordStatusLabelSpannable(title, description));
		return this;
	}
	
	public WordStatusBoxView setIcon(int icon) {
		this.icon = icon;
		if (ivIcon != null) ivIcon.setImageResource(icon);
		return this;
	}
	
	/**
	 * The box listener also controls the background variant in reloadColor, which checks
	 * hasOnClickListeners.
	 */
	public WordStatusBoxView setOnBoxClickListener(OnClickListener boxClickListener)
	{this.setOnClickListener(boxClickListener); return this;}
	
	public WordStatusBoxView setOnButtonClickListener(OnClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
		if (button != null) {
			button.setOnClickListener(buttonClickListener);
			// The button's visibility follows the listener: passing null hides the button, and any
			// listener shows it again.
			if (buttonClickListener == null) {
				button.setVisibility(GONE);
			} else {
				button.setVisibility(VISIBLE);
			}
		}
		return this;
	}
	
	public WordStatusBoxView build() {
		// Returns null when the title or description is null or empty, or when the icon is 0, so
		// these must be set first and the result checked.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description)) {
			DebugLog.log("Title and description must not be null or empty.");
			return null;
		}
		
		if (icon == 0) {
			DebugLog.log("You must set a valid icon resource ID before using build method.");
			return null;
		}
		
		// ivIcon
		ivIcon = new ImageView(context);
		// The label and the button both anchor to this id.
		ivIcon.setId(10);
		ivIcon.setImageResource(icon);
		addView(ivIcon, Param.consParam(
			Dimen.scaleByDiameter(72),
			Dimen.scaleByDiameter(72),
			0,
			-1,
			0,
			0,
			Dimen.s32,
			0,
			Dimen.s24,
			Dimen.s32
			));
		
		// tvLabel
		tvLabel = new TextView(context);
		tvLabel.setTextColor(Colors.userInput());
		tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.s20);
		tvLabel.setLineSpacing(Dimen.scaleByDiameter(5), 1.0f);
		tvLabel.setTypeface(AppLoader.fontFamily500);
		tvLabel.setText(createWordStatusLabelSpannable(title, description));
		addView(tvLabel, Param.consParam(
			LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT,
			ivIcon.getId(),
			-1,
			-ivIcon.getId(),
			ivIcon.getId(),
			0,
			0,
			Dimen.s24,
			0
			));
		
		button = BasicButtonModule.newInstance(context)
			.style(ButtonStyle.PRIMARY)
			.radius(Dimen.scaleByDiameter(8))
			.text(Texts.startReview())
			.fontFamily(AppLoader.fontFamily400)
			.textSize(Dimen.s18)
			.build();
		// Uses whatever listener was stored by setOnButtonClickListener before build.
		button.setOnClickListener(buttonClickListener);
		addView(button, Param.consParam(
			Dimen.scaleByDiameter(124), // width
			Dimen.scaleByDiameter(48),  // height
			ivIcon.getId(),
			0,
			-1,
			ivIcon.getId(),
			0,
			Dimen.s24,
			0,
			0
			));
		
		// Hidden at build time when no button listener was set; setOnButtonClickListener can show
		// it again later.
		if (buttonClickListener == null) button.setVisibility(GONE);
		
		return this;
	}
	
	public void freeMemory() {
		// Only the fields are cleared and the views stay attached; afterwards the setters' null
		// checks skip the views.
		title = null;
		description = null;
		ivIcon = null;
		button = null;
		tvLabel = null;
		buttonClickListener = null;
	}
	
	public void reloadColor() {
		// hasOnClickListeners is true once setOnBoxClickListener has been given a listener, so
		// clickable boxes get the pressed-state selector.
		background(this.hasOnClickListeners(), stroke);
		if (tvLabel != null) tvLabel.setTextColor(Colors.userInput());
		if (button != null) button.build();
	}
}
