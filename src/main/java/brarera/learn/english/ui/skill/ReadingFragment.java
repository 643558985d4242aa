/*
 * Shows one reading lesson: it requests the reading with a "getReading" emit, shows a progress bar
 * until the reply arrives, then builds the screen and fills a ReadingModel from the reply's
 * positional arguments. The translate button switches between the original and translated text
 * with a fade, and tapping a word opens a dictionary dialog for that word and its sentence. The
 * voice player is added only after any full-screen ad is dismissed, coordinated through
 * adDismissedEarly and the null check on secondParent. setLessonModel must be called before the
 * view is created; otherwise the fragment pops itself and shows a connection error toast.
 */
package brarera.learn.english.ui.skill;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.imageview.ShapeableImageView;
import styling.ViewStyler;

import brarera.learn.english.AppLoader;
import brarera.learn.english.R;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.connectionManager.EmitManager;
import brarera.learn.english.connectionManager.ImageLoader;
import brarera.learn.english.connectionManager.LinkGenerator;
import brarera.learn.english.connectionManager.RequestListener;
import brarera.learn.english.manager.FeatureManager;
import brarera.learn.english.model.skill.LessonModel;
import brarera.learn.english.model.skill.ReadingModel;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.staticField.Drawables;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.Factory.PromotionDialogFactory;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.common.Param;
import brarera.learn.english.ui.common.Theme;
import brarera.learn.english.ui.customView.HamyarProgressBar;
import brarera.learn.english.ui.customView.HamyarScrollView;
import brarera.learn.english.ui.customView.UnderlinedTextView.UnderlinedTextView;
import brarera.learn.english.ui.customView.VoicePlayerWave;
import brarera.learn.english.ui.customView.button.ColoredButton;
import brarera.learn.english.ui.customView.toastBuilder.ToastBuilder;
import brarera.learn.english.ui.dialog.bottom.Dictionary.DictionaryDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.exam.SkillExamFragment;
import brarera.learn.english.utils.AdForesight;
import brarera.learn.english.utils.AdHelper;
import brarera.learn.english.utils.Utils;

import io.socket.client.Socket;

public class ReadingFragment extends BaseFragment {
	private ReadingModel readingModel;
	private TextView txtTitle;
	private HamyarProgressBar progressBar;
	private ConstraintLayout secondParent;
	private ShapeableImageView imageView;
	protected UnderlinedTextView tvText;
	private VoicePlayerWave voicePlayerWave;
	private ColoredButton btnTranslate, btnExam;
	/**
	 * clickable blocks repeated taps until Dimen.DELAY_LOCK_CLICK has passed, showTranslate
	 * records which text is on screen, and adDismissedEarly records an ad dismissal that came
	 * before the reading.
	 */
	private boolean clickable = true, showTranslate, adDismissedEarly;
	private LessonModel lessonModel;
	private LessonModel.SkillModel skillModel;
	
	public ReadingFragment() {
		this.backgroundColor = Colors.secondBackground();
		// Keeping the instance across configuration changes preserves the fields set by
		// setLessonModel, which are not saved in a Bundle.
		setRetainInstance(true);
	}
	
	/**
	 * Call this before the view is created: onViewFragmentCreate sends lessonModel.key with the
	 * request, and setUpView and onHideChange read skillModel.skillKey without a null check.
	 */
	public void setLessonModel(LessonModel lessonModel, LessonModel.SkillModel skillModel) {
		this.lessonModel = lessonModel;
		this.skillModel = skillModel;
	}
	
	/**
	 * Toggles text with animation. If translation is shown, display plain text.
	 * If showing main text, apply dictionary underlined text if allowed.
	 */
	private void toggleText(final String newText, final boolean isTranslation) {
		// Fades out over 150 ms, swaps the text when the fade ends, then fades back in over 150
		// ms, so a toggle takes about 300 ms.
		tvText.animate()
				.setDuration(150)
				.alpha(0f)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						// The translation is always plain text. The main text is underlined only
						// when the dictionary feature is on, which matches how onReading first
						// sets it.
						if (isTranslation || !FeatureManager.dictionary()) {
							tvText.setText(Html.fromHtml(newText));
						} else {
							tvText.setUnderlinedText(Html.fromHtml(newText));
						}
						// A ViewPropertyAnimator keeps its listener for later animations, so it is
						// cleared here. Otherwise the end of the fade-in would run this swap again
						// and start another fade.
						tvText.animate()
								.setListener(null)
								.setDuration(150)
								.alpha(1f);
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
	}
	
	@Override
	public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();
		// An ad dismissed before the reading arrives: the player is created in onReading.
		if (secondParent == null) {
			adDismissedEarly = true;
			return;
		}
		// secondParent is assigned only in setUpView, after readingModel is filled, so voice and
		// buffer already hold the reply's values at this point.
		voicePlayerWave = new VoicePlayerWave(baseActivity, LinkGenerator.polishLink(readingModel.voice), readingModel.buffer, false);
		voicePlayerWave.setId(40);
		// The player is laid out against btnExam's id, which is why it can only be added after
		// setUpView has created btnExam.
		secondParent.addView(voicePlayerWave, Param.consParam(0, -2, -1, 0, 0, -btnExam.getId(), -1, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM24));
		
	}
	
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = baseActivity.getFM();
		// Without a FragmentManager the back press does nothing. Otherwise exiting waits for the
		// dialog, whose "yes" listener pops the fragment.
		if (fragmentManager != null) {
			QuestionDialog questionDialog = new QuestionDialog();
			questionDialog.setListener(questionListener);
			questionDialog.setData(Drawables.imgExit(), Texts.descSpeaking2());
			questionDialog.show(fragmentManager, null);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (voicePlayerWave != null)
			voicePlayerWave.onDestroy();
		// Undoes the keep-screen-on flag set in onViewFragmentCreate.
		baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Cancels a pending reading request so onReading does not build views after this view is
		// gone.
		EmitManager.getInstance(baseActivity).cancelEmit("getReading", false);
	}
	
	@Override
	public void onHideChange(boolean isHide) {
		// When the fragment becomes visible again, the skill-colored status bar that setUpView set
		// is restored.
		if (!isHide)
			Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), false);
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (lessonModel == null) {
			baseActivity.popFragment(this);
			ToastBuilder.build(baseActivity)
					.text(Texts.errorConnection())
					.show();
		}
	}
	
	@Override
	public ViewGroup onViewFragmentCreate() {
		// The request is sent only with a lesson. Without one, onViewCreated pops the fragment.
		if (lessonModel != null)
			EmitManager.getInstance(baseActivity).emit("getReading",0, onReading, lessonModel.key);
		// The ad is started while the reading loads; its dismissal later reaches
		// onAdDismissedFullScreenContent.
		if (FeatureManager.isAdEnabled()) {
			AdForesight.parser();
			AdForesight.showAd_l(baseActivity);
		}
		if (FeatureManager.dictionary())
			TextToSpeechEngine.getInstance(baseActivity);
		// This is the loading-state status bar; setUpView switches it to the skill color once data
		// arrives.
		Theme.setUpStatusBar(baseActivity, Colors.secondBackground(), !Theme.isLight);
		parent.setBackgroundColor(backgroundColor);
		baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		progressBar = new HamyarProgressBar(baseActivity);
		parent.addView(progressBar, Param.consParam(-2, -2, 0, 0, 0, 0));
		// An empty model is created here, and onSuccess fills its fields in place.
		readingModel = new ReadingModel();
		return parent;
	}
	
	private void handleBackClick(View v) {
		baseActivity.popFragment(true);
	}
	
	private void handleClick(View v) {
		if (clickable) {
			clickable = false;
			// The lock is released on the main handler after the delay, so taps during that window
			// are ignored for both buttons.
			AppLoader.handler.postDelayed(() -> clickable = true, Dimen.DELAY_LOCK_CLICK);
			// The title and button label change with the text, so the button always offers the
			// state that is not showing.
			if (v.getId() == btnTranslate.getId() && readingModel != null) {
				if (!showTranslate) {
					toggleText(readingModel.text_meaning, true);
					showTranslate = true;
					txtTitle.setText(readingModel.title_meaning);
					btnTranslate.changeText(Texts.showMainText());
				} else {
					toggleText(readingModel.text, false);
					showTranslate = false;
					txtTitle.setText(readingModel.title);
					btnTranslate.changeText(Texts.showTranslate());
				}
				
			} else if (v.getId() == btnExam.getId()) {
				// The player is destroyed before the exam opens, so its audio does not keep
				// playing behind the exam.
				if (voicePlayerWave != null)
					voicePlayerWave.onDestroy();
				SkillExamFragment skillExamFragment = new SkillExamFragment();
				skillExamFragment.setReadingModel(readingModel);
				skillExamFragment.setUp(lessonModel, skillModel, 0, 0);
				baseActivity.pushFragment(skillExamFragment, null);
				// Pops this fragment 300 ms after pushing the exam, so this reading screen does
				// not remain under the exam.
				AppLoader.handler.postDelayed(this::popFragment, 300);
			}
		}
	}
	
	private void popFragment() {
		baseActivity.popFragment(this);
	}
	
	private void setUpView() {
		// Runs only from onReading, after every model field is set; imageLink is read below when
		// the image load starts.
		Theme.setUpStatusBar(baseActivity, Utils.getSkillColor(skillModel.skillKey), true);
		parent.setBackgroundColor(Utils.getSkillColor(skillModel.skillKey));
		
		ImageView imgBack = new ImageView(baseActivity);
		imgBack.setId(21);
		imgBack.setImageResource(R.drawable.ic_back);
		imgBack.setColorFilter(Colors.icon());
		imgBack.setOnClickListener(this::handleBackClick);
		ViewStyler.applyStyle(100, Colors.btnSkillHover(), Colors.transparent(), Theme.depricatedAf(100), imgBack);
		imgBack.setPadding(Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20), Theme.depricatedAf(20));
		parent.addView(imgBack, Param.consParam(Theme.depricatedAf(115), Theme.depricatedAf(115), 0, 0, -1, -1, Theme.depricatedAf(25), Theme.depricatedAf(25), -1, -1));
		
		txtTitle = new TextView(baseActivity);
		txtTitle.setId(12);
		txtTitle.setTypeface(AppLoader.fontFamily500);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize22);
		txtTitle.setTextColor(Colors.icon());
		txtTitle.setMaxLines(2);
		txtTitle.setGravity(Gravity.CENTER);
		parent.addView(txtTitle, Param.consParam(0, -2, imgBack.getId(),0, 0, imgBack.getId(), -1, Theme.depricatedAf(175), Theme.depricatedAf(205), -1));
		
		secondParent = new ConstraintLayout(baseActivity);
		secondParent.setBackground(Theme.createRoundDrawable(Theme.depricatedAf(45), 0, Colors.secondBackground()));
		parent.addView(secondParent, Param.consParam(-1, 0, -imgBack.getId(), 0, 0, 0, Theme.depricatedAf(30), -1, -1, -1));
		
		ImageView topImage = new ImageView(baseActivity);
		topImage.setImageResource(R.drawable.img_rounded_rectangle_table);
		topImage.setColorFilter(Utils.getSkillColor(skillModel.skillKey));
		topImage.setScaleType(ImageView.ScaleType.FIT_XY);
		secondParent.addView(topImage, Param.consParam(0, 0, 0,  0, 0, 0));
		
		btnTranslate = new ColoredButton(baseActivity);
		btnTranslate.setId(53);
		btnTranslate.setup(Texts.showTranslate(), Colors.loginGoogleText(), Colors.black10Op(), Colors.btnReadingTranslateBackground(), Dimen.depricatedFontSize18, R.drawable.ic_translate, true, onClickListener);
		// Each button takes half of the screen width after the M40 and M24 margins. For example,
		// if widthScreen were 1080 and the margins 40 and 24, each button would be (1080 - 64) / 2
		// = 508 px wide.
		secondParent.addView(btnTranslate, Param.consParam((AppLoader.widthScreen - (Dimen.depricatedM40 + Dimen.depricatedM24)) / 2, Dimen.depricatedM64, -1, 0, -1, 0, -1, Theme.depricatedAf(45), -1, Dimen.depricatedM40));
		
		btnExam = new ColoredButton(baseActivity);
		btnExam.setId(54);
		btnExam.setup(Texts.exam(), Colors.white(), Colors.btnLoginHover(), Colors.green100(), Dimen.depricatedFontSize18, 0, true, onClickListener);
		secondParent.addView(btnExam, Param.consParam((AppLoader.widthScreen -(Dimen.depricatedM40 + Dimen.depricatedM24)) / 2, -2, -1, -1, 0, 0, -1, -1, Theme.depricatedAf(45), Dimen.depricatedM40));
		
		HamyarScrollView scrollView = new HamyarScrollView(baseActivity, Colors.transparent());
		scrollView.setId(31);
		// The scroll area takes the space between the image header and the buttons. It reserves
		// M40 + M64 at the bottom so the text is not covered by the translate button.
		secondParent.addView(scrollView, Param.consParam(0, 0, 0,  0, 0, -btnExam.getId(), 0, Theme.depricatedAf(45), Theme.depricatedAf(45), Dimen.depricatedM40 + Dimen.depricatedM64));
		
		ConstraintLayout child = new ConstraintLayout(baseActivity);
		scrollView.addView(child, Param.linearParam(-1, -1, 0, 0, 0, 0));
		
		imageView = new ShapeableImageView(baseActivity);
		imageView.setShapeAppearanceModel(Theme.createShapeModel(Dimen.depricatedR10));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(22);
		ImageLoader.load(baseActivity, LinkGenerator.polishLink(readingModel.imageLink)).into(imageView).highPriority().placeHolder().start();
		child.addView(imageView, Param.consParam(0, Theme.depricatedAf(540), 0, 0, 0, -1, Theme.depricatedAf(45), -1, -1, 0));
		
		tvText = new UnderlinedTextView(baseActivity);
		tvText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
		tvText.setTextColor(Colors.completeCardTxt());
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize24);
		tvText.setTypeface(AppLoader.fontFamily400);
		tvText.setGravity(Gravity.TOP);
		tvText.setPadding(0, 0, 0, Theme.depricatedAf(75));
		tvText.setLineSpacing(Theme.depricatedAf(24), 1);
		// tvText is placed in the scroll child under imageView, and its bottom padding keeps the
		// last lines clear of the bottom edge.
		child.addView(tvText, Param.consParam(0, -2, -imageView.getId(), 0, 0, -1, Dimen.depricatedM24, -1, -1, Theme.depricatedAf(41)));
	}
	
	/**
	 * Both buttons share this listener; handleClick tells them apart by view id.
	 */
	private final View.OnClickListener onClickListener = v -> handleClick(v);
	
	
	//Dialog Listener
	private final QuestionDialog.QuestionListener questionListener = new QuestionDialog.QuestionListener() {
		@Override
		public void onBtnYesClicked() {
			// Confirming the exit pops this fragment; choosing "no" leaves the reading open.
			baseActivity.popFragment(true);
		}
		
		@Override
		public void onBtnNoClicked() {
		
		}
	};
	
	//Request Listener
	private final RequestListener onReading = new RequestListener() {
		@Override
		public void onFailure() {
			// A failed request leaves the reading screen and reports a connection error.
			baseActivity.popFragment(true);
			baseActivity.showToast(Texts.errorConnection());
		}
		
		@Override
		public void onSuccess(Socket socket, Object... args) {
			// All view work is posted through AppLoader.handler instead of running directly in the
			// socket callback.
			AppLoader.handler.post(() -> {
				parent.removeView(progressBar);
				// The reply is positional: title, translated title, text, translated text, buffer,
				// voice link, image link. It must have at least seven arguments, or the index
				// throws inside the posted task.
				readingModel.title = args[0].toString();
				readingModel.title_meaning = args[1].toString();
				readingModel.text = args[2].toString();
				readingModel.text_meaning = args[3].toString();
				readingModel.buffer = args[4].toString();
				readingModel.voice = args[5].toString();
				readingModel.imageLink = args[6].toString();
				// The views must exist before tvText and txtTitle are used below.
				setUpView();
				if (FeatureManager.dictionary())
					tvText.setUnderlinedText(Html.fromHtml(readingModel.text));
				else
					tvText.setText(Html.fromHtml(readingModel.text));
				tvText.setLineColor(Colors.yellow100());
				tvText.setWordOnClickListener((word, wordStart, wordEnd) -> {
					if (voicePlayerWave != null)
						voicePlayerWave.onPause();
					// The sentence is located by the tapped word's character range in the plain
					// text made from the HTML. index stays {-1, -1} when no sentence is found.
					String sentence = Utils.findSentenceOfWord(wordStart, wordEnd, Html.fromHtml(readingModel.text).toString());
					int[] index = new int[]{-1, -1};
					if (sentence != null)
						index = Utils.findWordIndexInSentence(wordStart, wordEnd, Html.fromHtml(readingModel.text).toString());
					DictionaryDialog dictionaryDialog;
					if (sentence != null && index[0] != -1 && index[1] != -1) {
						Utils.trimEdgePunctuationIndexes(index, sentence);
						dictionaryDialog = new DictionaryDialog(sentence, sentence.substring(index[0],index[1] + 1), index[0], index[1]);
					} else {
						// Fallback when the sentence or word position cannot be found: only the
						// tapped word, with edge punctuation removed, goes to the dialog.
						dictionaryDialog = new DictionaryDialog(Utils.removeEdgePunctuation(word));
					}
					// Playback paused when the word was tapped resumes when the dialog closes, if
					// the player exists yet.
					dictionaryDialog.setDismissAction(() -> {
						if (voicePlayerWave != null)
							voicePlayerWave.onPlay();
					});
					dictionaryDialog.show(baseActivity.getFM(), null);
				});
				txtTitle.setText(readingModel.title);
				DialogFragment promotionDialog;
                // The factory may return null, in which case no promotion is shown.
                promotionDialog = PromotionDialogFactory.build(baseActivity, null);
				if (promotionDialog != null)
					promotionDialog.show(baseActivity.getFM(), null);
				// The voice player is created only in onAdDismissedFullScreenContent(). With ads
				// on, it is built right away when the ad was already dismissed or neither an
				// interstitial nor a rewarded ad is ready. Otherwise it waits for the ad to be
				// dismissed. Until then voicePlayerWave stays null.
				if (FeatureManager.isAdEnabled()) {
					// && binds tighter than ||, so this reads as adDismissedEarly or (no
					// interstitial ready and no rewarded ad ready).
					if (adDismissedEarly || !AdHelper.getInstance(baseActivity).isInterstitialAdReady() && !AdHelper.getInstance(baseActivity).isRewardedAdReady())
						ReadingFragment.this.onAdDismissedFullScreenContent();
				} else
					onAdDismissedFullScreenContent();
			});
		}
	};
	
}
