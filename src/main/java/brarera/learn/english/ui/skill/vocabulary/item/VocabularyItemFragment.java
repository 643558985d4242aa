package brarera.learn.english.ui.skill.vocabulary.item;

import android.view.View;
import android.view.ViewGroup;

import brarera.learn.english.AppLoader;
import brarera.learn.english.audio.TextToSpeechEngine;
import brarera.learn.english.model.word.WordModel;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.common.BaseFragment;
import brarera.learn.english.ui.skill.vocabulary.parent.VocabularyParentFragment;

/**
 * Every public call does nothing until onViewFragmentCreate builds the logic, and again once
 * onDestroyView clears it.
 */
public class VocabularyItemFragment extends BaseFragment
{
	/**
	 * BaseActivity instance to interact with the current activity
	 */
	private final BaseActivity activity;

	/**
	 * Holds the WordModel instance for this vocabulary item
	 */
	private final WordModel wordModel;

	/**
	 * Listener that notifies when the user adds the vocabulary item
	 */
	private OnAddVocabularyListener onAddVocabularyListener;

	/**
	 * Core logic controller responsible for handling user interactions
	 */
	private VocabularyItemLogic vocabularyItemLogic;

	/**
	 * Constructor to initialize the fragment.
	 *
	 * @param activity      The activity that hosts this fragment.
	 * @param wordModel     The word model containing vocabulary data.
	 * @param listener      The listener for vocabulary addition events.
	 */
	public VocabularyItemFragment(BaseActivity activity, WordModel wordModel, OnAddVocabularyListener listener)
	{
		//reference
		this.activity = activity;
		this.wordModel = wordModel;
		this.onAddVocabularyListener = listener;
	}

	/**
	 * Automatically plays the word audio if enabled in settings.
	 *
	 * @param fragment  The fragment instance.
	 */
	public static void autoPlayWordIfEnabled(VocabularyItemFragment fragment)
	{
		// Does nothing if the view has not been created yet.
		fragment.playWordIfEnabled();
	}

	/**
	 * Plays the word audio if auto-play is enabled and the vocabulary fragment is the current one.
	 */
	private void playWordIfEnabled()
	{
		//if auto play vocabulary active
		if (AppLoader.sharedPreferences.getBoolean("auto play word", true))
		{
			//if logic is created
			if (vocabularyItemLogic != null)
			{
				//if user is on the vocabulary fragment
				if (activity.getCurrentFragment() instanceof VocabularyParentFragment)
				{
					// Playback goes through the same path as a tap on the card, so auto-play and
					// tapping behave the same.
					vocabularyItemLogic.onCardParentClicked();
				}
			}
		}
	}

	//this method is called when the view of the fragment is created
	@Override
	public ViewGroup onViewFragmentCreate()
	{
		//create instance of TextToSpeechEngine
		TextToSpeechEngine.getInstance(baseActivity);

		// A new logic is built each time the view is created. The previous one is freed in
		// onDestroyView.
		vocabularyItemLogic = new VocabularyItemLogic(activity, wordModel, onAddVocabularyListener);
		return vocabularyItemLogic.getParenView();
	}

	/**
	 * Returns null before the view is created and after it is destroyed.
	 */
	@Override
	public View getParentView()
	{
		if (vocabularyItemLogic == null)
		{
			return null;
		}
		return vocabularyItemLogic.getParenView();
	}

	/**
	 * Automatically plays the word audio after a delay.
	 */
	public void autoPlay()
	{
		if (vocabularyItemLogic != null)
		{
			// Stops any current audio first, so the delayed replay does not overlap it.
			vocabularyItemLogic.pauseAudioAndAnimation();
		}

		// The setting, logic and current-fragment checks run when the 400 ms delay ends, not now.
		// If the view has been destroyed by then, nothing plays.
		AppLoader.handler.postDelayed(() -> playWordIfEnabled(), 400);
	}

	//this method is called when the fragment is destroy
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (vocabularyItemLogic != null)
		{
			// Frees the logic before dropping the reference. Later calls then become no-ops
			// instead of reaching freed views.
			vocabularyItemLogic.freeMemory();
		}

		vocabularyItemLogic = null;
	}

	//this method is called when the fragment itself is destroyed
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The fragment no longer holds the host's listener once it is destroyed.
		onAddVocabularyListener = null;
	}

	/**
	 * Pauses the audio playback.
	 */
	public void pauseAudio()
    {
        if (vocabularyItemLogic != null)
		{
			vocabularyItemLogic.pauseAudioAndAnimation();
		}
    }

	/**
	 * Changes the phonetic setting in the logic.
	 *
	 * @param showPhonetic  True to show phonetics, false otherwise.
	 */
	public void changePhoneticSetting(boolean showPhonetic)
	{
		if (vocabularyItemLogic != null)
		{
			vocabularyItemLogic.changePhoneticSetting(showPhonetic);
		}
	}

	/**
	 * Changes the translation setting in the logic.
	 *
	 * @param selectedTranslation  The state of translation to apply.
	 */
	public void changeTranslationSetting(TranslationState selectedTranslation)
	{
		if (vocabularyItemLogic != null)
		{
			vocabularyItemLogic.changeTranslationSetting(selectedTranslation);
		}
	}

	//this method is called when the fragment is paused
	@Override
    public void onPause()
    {
        super.onPause();
		// Audio and animation must not keep running while the fragment is paused.
		pauseAudio();
    }
}
