package brarera.learn.english.ui.skill.vocabulary.item;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.model.word.article.ArticleDefiniteness;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.params.ConstraintParams;
import brarera.learn.english.ui.customView.ScreenLayout;
import brarera.learn.english.ui.customView.UnderlinedTextView.WordClickListener;
import brarera.learn.english.ui.skill.vocabulary.item.component.textViewAnimationHandler.TextViewAnimationHandler;
import brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyCardView.TranslationType;
import brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyCardView.VocabularyCardView;
import brarera.learn.english.ui.skill.vocabulary.item.component.vocabularyExampleView.VocabularyExampleView;

/**
 * UI controller for displaying vocabulary items with card view, example, and audio support.
 */
class VocabularyItemUi {

	/**
	 * Listener that handles user interactions.
	 */
	private final VocabularyItemNavigator navigator;

	/**
	 * Reference to the activity hosting this UI.
	 */
	private final BaseActivity activity;

	/**
	 * Word model associated with this vocabulary item.
	 */
	private final WordModel wordModel;

	/**
	 * Parent container for all views.
	 */
	private ScreenLayout parent;

	/**
	 * Card view displaying vocabulary details.
	 */
	private VocabularyCardView vocabularyCardView;

	/**
	 * Example view displaying context for the word.
	 */
	private VocabularyExampleView vocabularyExampleView;

	/**
	 * Constructor for initializing UI with listener, activity, and word model.
	 *
	 * @param navigator   Listener to handle user interactions.
	 * @param activity    The host BaseActivity.
	 * @param wordModel   The vocabulary word data.
	 */
	public VocabularyItemUi(VocabularyItemNavigator navigator, BaseActivity activity,
							WordModel wordModel) {
		//reference
		this.navigator = navigator;
		this.activity = activity;
		this.wordModel = wordModel;
	}

	/**
	 * Handles the save word button click by delegating to the instance method.
	 *
	 * @param vocabularyItemUi The UI instance.
	 * @param view             The clicked view.
	 */
	public static void handleSaveWordClick(VocabularyItemUi vocabularyItemUi, View view) {
		vocabularyItemUi.saveWordClicked(view);
	}

	/**
	 * Notifies the navigator when save word is clicked.
	 *
	 * @param view The clicked view.
	 */
	private void saveWordClicked(View view) {
		navigator.onSaveVocabularyClicked();
	}

	/**
	 * Adds the article section to the card view.
	 *
	 * @param articleDefiniteness      The definiteness of the article.
	 * @param isOneWordSingularArticle Whether the article belongs to a single singular word.
	 * @param onClickListener          Listener for article section clicks.
	 */
	public void addArticleSection(ArticleDefiniteness articleDefiniteness, boolean isOneWordSingularArticle, View.OnClickListener onClickListener) {

		// Card-dependent methods need initializeCardPart to have run and throw otherwise.
		// Example-dependent methods need initializeExamplePart.
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}

		vocabularyCardView.addArticleSection(articleDefiniteness, isOneWordSingularArticle, onClickListener);
	}

	/**
	 * Adds an audio play button to the card view.
	 */
	public void addAudioPlayerButtonToCardView() {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}

		vocabularyCardView.addAudioPlayerButton();
	}

	/**
	 * Adds an audio play button to the example view.
	 */
	public void addAudioPlayerButtonToExample() {
		if (vocabularyExampleView == null) {
			throw new NullPointerException("VocabularyExampleView not initialized");
		}

		vocabularyExampleView.addAudioPlayerButton();
	}

	/**
	 * Adds the save word UI view.
	 */
	public void addSaveWordView(int wordExist) {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView not initialized");
		}

		// The long click returns true, which consumes the press, so no ordinary save click follows
		// it.
		vocabularyCardView.addSaveWordView(wordExist, view -> handleSaveWordClick(this, view), view -> {
			navigator.onSaveVocabularyLongClicked();
			return true;
		});
	}

	/**
	 * Adds the word and its translation to the card view.
	 *
	 * @param wordStringToShow   The original vocabulary string.
	 * @param translationString  The translation in another language.
	 * @param translationType  If translation is from locale language to target or from target to local
	 * @param phoneticToShow     The phonetic representation of the vocabulary.
	 * @param clickListener           The listener for word clicks.
	 */
	public void addVocabularyAndTranslation(String wordStringToShow, String translationString,
											TranslationType translationType, String phoneticToShow, WordClickListener clickListener) {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView not initialized");
		}

		vocabularyCardView.addVocabularyAndTranslation(wordStringToShow, translationString, translationType, phoneticToShow, clickListener);
	}

	//this method destroy view and free memory
	public void destroyView() {

		// Children are detached from the parent before the card and example views free their
		// memory.
		if (parent != null) {
			parent.removeAllViews();
		}
		parent = null;

		if (vocabularyExampleView != null) {
			vocabularyExampleView.freeMemory();
		}

		if (vocabularyCardView != null) {
			vocabularyCardView.freeMemory();
		}
	}

	/**
	 * Disables click functionality for the "save word" button.
	 */
	public void disableClickIcSaveWord() {
		// Unlike most card methods here, this quietly does nothing when the card does not exist.
		if (vocabularyCardView != null) {
			vocabularyCardView.disableClickIcSaveWord();
		}

	}

	//this method is called when you want to get the parent view of fragment
	public ViewGroup getParentView() {
		return parent;
	}

	/**
	 * Retrieves the translation text from the card view.
	 *
	 * @return The translation text.
	 */
	public String getTranslationTxt() {
		// Returns null when the card has not been created.
		if (vocabularyCardView != null) {
			return vocabularyCardView.getTranslationTxt();
		}
		return null;
	}

	/**
	 * Hides the phonetic view from the card view.
	 */
	public void hidePhoneticView() {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView not initialized");
		}

		vocabularyCardView.hidePhoneticView();
	}

	/**
	 * Initializes the card part of the vocabulary view.
	 *
	 * @param onCardParentClickListener  Listener for card view parent clicks.
	 */
	public void initializeCardPart(View.OnClickListener onCardParentClickListener) {
		//if parent is not initialize
		if (parent == null) {
			// Call order is initializeUi, then initializeExamplePart, then initializeCardPart. The
			// card reads vocabularyExampleView at this point to decide how to anchor itself, so
			// adding the example later leaves the card laid out as if there were none.
			throw new RuntimeException("Your ui not initializeUi OR vocabularyExampleView is not initialized");
		}

		vocabularyCardView = new VocabularyCardView(activity,wordModel);
		vocabularyCardView.setOnClickListener(onCardParentClickListener);

		//card view constraints (0 = match constraint / parent, -2 = wrap content, -1 = none)
		ConstraintParams cardViewParam = new ConstraintParams(0,
				vocabularyExampleView != null ? 0 : -2)
				.topToTop(0)
				.leftToLeft(0)
				.rightToRight(0)
				.bottomToTop(vocabularyExampleView != null ? vocabularyExampleView.getId() : -1)
				.margin(Dimen.af(40), 0, Dimen.af(40), Dimen.s24);
		parent.addView(vocabularyCardView, cardViewParam);
	}

	/**
	 * Initializes the example part of the vocabulary view.
	 *
	 * @param onExampleClickListener Listener for example view clicks.
	 */
	public void initializeExamplePart(View.OnClickListener onExampleClickListener) {
		//if parent is not initialized
		if (parent == null) {
			throw new RuntimeException("Your ui not initializeUi");
		}

		vocabularyExampleView = new VocabularyExampleView(activity);
		// The fixed id 31 lets the card's bottomToTop constraint reference this view. It must not
		// clash with another child id in the parent.
		vocabularyExampleView.setId(31);
		vocabularyExampleView.setOnClickListener(onExampleClickListener);
		//example view constraints (0 = match constraint / parent, -2 = wrap content)
		ConstraintParams exampleViewParam = new ConstraintParams(0, -2)
				.leftToLeft(0)
				.rightToRight(0)
				.bottomToBottom(0)
				.margin(Dimen.af(40), 0, Dimen.af(40), 0);
		// The example is pinned to the parent's bottom, full width minus 40 af side margins, with
		// wrap-content height.
		parent.addView(vocabularyExampleView, exampleViewParam);
	}

	/**
	 * Initializes the UI for managing views.
	 */
	public void initializeUi() {
		// Must run before either initialize*Part method, since both throw while parent is null.
		parent = new ScreenLayout(activity);
		parent.setBackgroundColor(Colors.transparent());
		// Passing null still marks the layout clickable. Taps on empty space are absorbed here
		// instead of reaching views behind it.
		parent.setOnClickListener(null);
	}

	/**
	 * Removes the example translation from the view.
	 */
	public void removeExampleTranslation() {
		if (vocabularyExampleView == null) {
			throw new NullPointerException("VocabularyExampleView not initialized");
		}

		vocabularyExampleView.removeExampleTranslation();
	}

	/**
	 * Sets the example text with its click listener.
	 *
	 * @param exampleTxtToShow The example text to show.
	 * @param exampleClickListener    Listener for example clicks.
	 */
	public void setExample(String exampleTxtToShow, WordClickListener exampleClickListener) {
		if (vocabularyExampleView == null) {
			throw new NullPointerException("VocabularyExampleView not initialized");
		}
		vocabularyExampleView.setExample(exampleTxtToShow, exampleClickListener);
	}

	/**
	 * Sets the translation for the example view.
	 *
	 * @param exampleTranslationTxtToShow  The translated example string.
	 */
	public void setExampleTranslation(String exampleTranslationTxtToShow) {
		if (vocabularyExampleView == null) {
			throw new NullPointerException("VocabularyExampleView not initialized");
		}

		vocabularyExampleView.setExampleTranslation(exampleTranslationTxtToShow);
	}

	/**
	 * Sets the icon for the "save vocabulary" button.
	 *
	 * @param icSaveVocabularyIcon         Icon to set.
	 */
	public void setIcSaveVocabularyIcon(int icSaveVocabularyIcon) {
		// Returns silently when the card does not exist, whereas most other card setters throw.
		if (vocabularyCardView == null) {
			return;
		}
		vocabularyCardView.setIcSaveVocabularyIcon(icSaveVocabularyIcon);
	}

	/**
	 * Sets the vocabulary image for the card view.
	 *
	 * @param cardDrawableId  drawable to show
	 */
	public void setVocabularyImage(int cardDrawableId) {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}

		vocabularyCardView.setVocabularyImage(cardDrawableId);
	}

	/**
	 * Displays the phonetic text in the card view.
	 *
	 * @param phoneticToShow  The phonetic string to show.
	 */
	public void showPhoneticView(String phoneticToShow) {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView not initialized");
		}

		vocabularyCardView.showPhoneticView(phoneticToShow);
	}

	/**
	 * Starts the audio playing animation of the example.
	 */
	public TextViewAnimationHandler startExampleAudioPlayingAnimation() {
		if (vocabularyExampleView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}
		return vocabularyExampleView.startExampleAudioPlayingAnimation();
	}

	/**
	 * Starts the audio playing animation of the word.
	 */
	public TextViewAnimationHandler startWordAudioPlayingAnimation(boolean isOneWordSingular) {
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}
		return vocabularyCardView.startAudioPlayerButtonAnimation(isOneWordSingular);
	}

	//this method stops the example audio playing animation
	public void stopExampleAudioPlayingAnimation() {
		if (vocabularyExampleView == null) {
			// Missing example view is a silent no-op here, unlike the word animation stop below.
			return;
		}
		vocabularyExampleView.stopExampleAudioPlayingAnimation();
	}

	//this method stops the word audio player button animation
	public void stopWordAudioPlayerButtonAnimation() {
		if (vocabularyCardView == null) {
			// Throws when the card is missing, unlike stopExampleAudioPlayingAnimation.
			throw new NullPointerException("VocabularyCardView is not initialized");
		}

		vocabularyCardView.stopWordAudioPlayerAnimation();
	}

	/**
	 * Sets the vocabulary image for the card view.
	 *
	 * @param imageUrl  image to load
	 */
	public void setVocabularyImage(String imageUrl) {
		// Overload that takes an image URL in place of a drawable id. It has the same precondition
		// that the card exists.
		if (vocabularyCardView == null) {
			throw new NullPointerException("VocabularyCardView is not initialized");
		}

		vocabularyCardView.setVocabularyImage(imageUrl);
	}
}
