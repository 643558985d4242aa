/*
 * Checks the questions-and-answers screen reached from the side menu. Each test signs in, taps the
 * menu item whose label comes from Texts, and waits for FAQFragment to become current. It then
 * polls the fragment's view texts, because the list fills only after the backend answers. The
 * second test steps the main looper's clock by hand so its taps fall inside and after the card's
 * open and close timing.
 */
package brarera.learn.english.ui.FAQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;

/** Questions and answers, opened from the side menu, list what the backend keeps (content.json faq). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FAQFragmentTest {

    @Test
    public void menuOpensTheQuestionsTheBackendSends() {
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.commonQuestions()).performClick();
        FAQFragment faq = AppRun.await(activity, FAQFragment.class);
        // Both texts are read again on every poll and must both show within 10000 ms, or the
        // assertion fails.
        assertTrue(AppRun.runUntil(() -> AppRun.texts(faq.getView()).contains("How do I change my course?")
                && AppRun.texts(faq.getView()).contains("Where are my saved words?"), 10000));
    }

    /** A question tapped closed and at once open again (a double tap) stays open. */
    @Test
    public void questionReopenedAtOnceStaysOpen() {
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.commonQuestions()).performClick();
        FAQFragment faq = AppRun.await(activity, FAQFragment.class);
        assertTrue(AppRun.runUntil(() -> AppRun.texts(faq.getView()).contains("How do I change my course?"), 10000));
        // The tap target is the parent of the question's text view. The answer, id 10, is looked
        // up under that card's own parent, so it sits beside the card.
        View card = (View) Views.find(faq.getView(), Views.text("How do I change my course?")).getParent();
        View answer = ((View) card.getParent()).findViewById(10);
        card.performClick();
        // 500 ms passes after the closing tap, so the next two taps land back to back, as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        card.performClick();
        card.performClick();
        // The full second lets any pending open or close finish before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, answer.getVisibility());
    }
}
