package brarera.learn.english.ui.skill.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.audio.speech.Speech;
import brarera.learn.english.manager.AccountManager;
import brarera.learn.english.staticField.Dimen;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.dialog.bottom.ChoosePersonDialog;
import brarera.learn.english.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.ui.exam.ParentExam;
import brarera.learn.english.ui.skill.SkillFragment;
import brarera.learn.english.ui.skill.speaking.conversation.ConversationSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.sentence.SentenceSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.topic.TopicSpeakingFragment;
import brarera.learn.english.ui.skill.speaking.topic.result.TopicSpeakingWaitingFragment;

/**
 * Speaking: a sentence spoken into the microphone, recognised by the server, scored by the app; a
 * conversation and a topic take the user's voice.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakingJobsTest {

    /**
     * Lesson 1, speaking: the microphone records until the user is quiet, the recording goes to
     * speechToText, which recognises nothing ("error"), so the sentence is marked wrong and Next
     * counts it as an incorrect answer.
     */
    @Test
    public void sentenceSpokenIsRecognisedAndScored() {
        BaseActivity activity = signInWithMicrophone();
        openLesson(activity, "Lesson 1");
        AppRun.click(activity, 28);
        AppRun.await(activity, SentenceSpeakingFragment.class);
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment().getView().findViewById(22) != null, 10000));
        assertTrue(AppRun.texts(activity.getCurrentFragment().getView()).contains("Hello, how are you?"));

        AppRun.click(activity, 22);
        View tryAgain = AppRun.view(activity, 55);
        assertTrue("the recording is checked", AppRun.runUntil(() -> tryAgain.getVisibility() == View.VISIBLE, 15000));
        assertEquals("inCorrect", AppRun.view(activity, 22).getTag());
        assertEquals(0, ParentExam.numberCorrect);
        assertTrue(speechToTextReceived());

        AppRun.click(activity, 54);
        assertEquals(1, ParentExam.numberIncorrect);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(activity.getCurrentFragment().getView()).contains("I am happy today."), 5000));
    }

    /**
     * Lesson 1, conversation (a speaking skill of type 2): both lines play, the user takes the
     * first role and says the line; the recording goes to speechToText, which recognises nothing,
     * so the line is marked wrong. The choose-person sheet, made again without its people, closes.
     */
    @Test
    public void conversationTakesTheUsersLine() {
        BaseActivity activity = signInWithMicrophone();
        openLesson(activity, "Lesson 1");
        openSkill(activity, 5);
        AppRun.await(activity, ConversationSpeakingFragment.class);
        View start = AppRun.view(activity, 53);
        assertTrue("both lines are played", AppRun.runUntil(() -> start.getVisibility() == View.VISIBLE, 20000));
        assertTrue(AppRun.texts(activity.getCurrentFragment().getView()).contains("Nice to meet you, Tom."));

        AppRun.click(activity, 53);
        Views.tapInDialog(activity, ChoosePersonDialog.class, 30);
        View microphone = AppRun.view(activity, 22);
        assertTrue(AppRun.runUntil(() -> microphone.isShown(), 5000));
        AppRun.click(activity, 22);
        AppRun.runUntil(() -> false, 1500);
        AppRun.click(activity, 22);
        View tryAgain = AppRun.view(activity, 55);
        assertTrue("the line is checked", AppRun.runUntil(() -> tryAgain.getVisibility() == View.VISIBLE, 15000));
        assertEquals("inCorrect", microphone.getTag());
        assertTrue(speechToTextReceived());

        // made again by the system after the process was ended, the sheet has lost its people and closes
        new ChoosePersonDialog().show(activity.getFM(), null);
        activity.getFM().executePendingTransactions();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, ChoosePersonDialog.class) == null, 5000));
    }

    /**
     * Lesson 1, topic (a speaking skill of type 3): the user talks for more than ten seconds and
     * sends the talk, which the backend keeps for the lesson.
     */
    @Test
    public void topicTakesTheUsersTalk() {
        sendTopicTalk();
    }

    /**
     * Lesson 1, topic: the user sends the talk, which is not recognised, and puts the app in the
     * background; coming back, the screen still waits instead of showing a result of no words.
     */
    @Test
    public void topicShowsNoEmptyResultWhenTheAppComesBack() {
        BaseActivity activity = sendTopicTalk();

        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().restart().resume();
        AppRun.runUntil(() -> false, 1500);
        assertTrue(activity.getCurrentFragment() instanceof TopicSpeakingWaitingFragment);
    }

    /**
     * Lesson 1, topic, without the microphone allowed: the user taps record and the permission
     * request is cancelled (an empty result), so nothing is recorded and the screen stays.
     */
    @Test
    public void topicDoesNotRecordWhenThePermissionRequestIsCancelled() {
        BaseActivity activity = AppRun.signIn();
        openLesson(activity, "Lesson 1");
        openSkill(activity, 6);
        AppRun.await(activity, TopicSpeakingFragment.class);
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment().getView().findViewById(22) != null, 10000));

        AppRun.click(activity, 22);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[0], new int[0]);
        AppRun.runUntil(() -> false, 1500);
        assertTrue(activity.getCurrentFragment() instanceof TopicSpeakingFragment);
        assertEquals(View.VISIBLE, AppRun.view(activity, 22).getVisibility());
    }

    /** The spoken words are compared with the sentence without case, punctuation or spaces. */
    @Test
    public void spokenWordsAreComparedWithTheSentence() {
        AppRun.launch();
        String sentence = "Hello, how are you?";
        assertTrue(Speech.checkResult(list("hello how are you"), sentence, "A1", 1));
        assertTrue(Speech.checkResult(list("error", "Hello how are you"), sentence, "A1", 1));
        assertFalse(Speech.checkResult(list("hello who are you"), sentence, "A1", 1));
        assertFalse(Speech.checkResult(list(""), sentence, "A1", 1));
        assertEquals("<font color='#0CAC67'>hello</font>&nbsp;<font color='#FB6060'>how</font>&nbsp;"
                        + "<font color='#0CAC67'>are</font>&nbsp;<font color='#0CAC67'>you</font>&nbsp;",
                Speech.getColorText(list("hello who are you"), sentence, false, "A1", 1));
    }

    /** Signs in with the microphone allowed. */
    /**
     * Lesson 1, topic: records for more than ten seconds, sends the talk and waits until the
     * backend keeps it for the lesson.
     */
    private static BaseActivity sendTopicTalk() {
        BaseActivity activity = signInWithMicrophone();
        openLesson(activity, "Lesson 1");
        openSkill(activity, 6);
        AppRun.await(activity, TopicSpeakingFragment.class);
        assertTrue(AppRun.runUntil(() -> activity.getCurrentFragment().getView().findViewById(22) != null, 10000));

        AppRun.click(activity, 22);
        AppRun.runUntil(() -> false, 11500);
        AppRun.click(activity, 22);
        AppRun.click(activity, 23);
        Views.tapInDialog(activity, QuestionDialog.class, 54);
        AppRun.await(activity, TopicSpeakingWaitingFragment.class);
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        assertTrue(AppRun.runUntil(() -> !account.topicTalks.getOrDefault("en_g_A1_1", "").isEmpty(), 15000));
        return activity;
    }

    private static BaseActivity signInWithMicrophone() {
        BaseActivity activity = AppRun.signIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return activity;
    }

    private static boolean speechToTextReceived() {
        Store.Account account = BackendServer.store().account(AccountManager.getAccount());
        synchronized (account) {
            return account.events.stream().anyMatch(e -> e[0].equals("speechToText"));
        }
    }

    private static ArrayList<String> list(String... results) {
        return new ArrayList<>(List.of(results));
    }

    /** Taps the lesson's row on the home screen and waits for its skills. */
    static SkillFragment openLesson(BaseActivity activity, String lesson) {
        View row = find(activity.getCurrentFragment().getView(), lesson);
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        SkillFragment skills = AppRun.await(activity, SkillFragment.class);
        // the activity takes no new screen for 400 ms after a push
        AppRun.runUntil(() -> false, 500);
        return skills;
    }

    /** Taps the image of the lesson's skill at that index (its description), as the user does. */
    private static void openSkill(BaseActivity activity, int index) {
        Views.find(activity.getCurrentFragment().getView(),
                Views.description(String.valueOf(index)).and(View::hasOnClickListeners)).performClick();
        AppRun.runUntil(() -> false, Dimen.DELAY_LOCK_CLICK + 100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
