/*
 * Two Robolectric tests of the settings area. The first signs in, opens settings from the side
 * menu and picks the man's voice in the SpinnerBottomDialog. It checks the shared preference and
 * the screen, then shows a bare SpinnerBottomDialog and expects it to close by itself. The second
 * builds a SwipeButton by hand inside a FrameLayout measured to 1000 by 300, feeds it raw touch
 * events and checks that its active listener is not called.
 */
package brarera.learn.english.ui.main.setting;

import static brarera.learn.english.Views.find;
import static brarera.learn.english.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import brarera.learn.english.AppLoader;
import brarera.learn.english.AppRun;
import brarera.learn.english.AppTestRunner;
import brarera.learn.english.Views;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.ui.common.BaseActivity;
import brarera.learn.english.ui.customView.SwipeButton;
import brarera.learn.english.ui.dialog.bottom.SpinnerBottomDialog;

/** Settings from the side menu: the voice chosen for lessons is kept and shown. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingFragmentTest {

    @Test
    public void chosenVoiceGenderIsKeptAndShown() {
        BaseActivity activity = AppRun.signIn();
        Views.menuItem(activity, Texts.setting()).performClick();
        SettingFragment setting = AppRun.await(activity, SettingFragment.class);
        find(setting.getView(), text(Texts.mixVoice())).performClick();
        // The sheet appears only after the click has been handled, so its presence is polled for
        // up to 5000 before its option is searched.
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, SpinnerBottomDialog.class) != null, 5000));
        find(Views.dialog(activity, SpinnerBottomDialog.class), text(Texts.manVoice())).performClick();

        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, SpinnerBottomDialog.class) == null, 5000));
        // With an empty default, a missing "VoiceGender" key fails this check instead of matching
        // "MALE".
        assertEquals("MALE", AppLoader.sharedPreferences.getString("VoiceGender", ""));
        assertTrue(AppRun.texts(setting.getView()).contains(Texts.manVoice()));

        // made again by the system after the process was ended, the sheet has lost its actions and closes
        new SpinnerBottomDialog().show(activity.getFM(), null);
        // Runs the show transaction at once so the sheet is attached before the poll looks for its
        // absence; otherwise the poll could pass before the sheet had ever appeared.
        activity.getFM().executePendingTransactions();
        assertTrue(AppRun.runUntil(() -> Views.dialog(activity, SpinnerBottomDialog.class) == null, 5000));
    }

    @Test
    public void removeLessonSwipeStartsOnlyOnTheKnob() {
        BaseActivity activity = AppRun.launch();
        FrameLayout parent = new FrameLayout(activity);
        SwipeButton swipe = new SwipeButton(activity);
        boolean[] removed = {false};
        swipe.setOnActiveListener(() -> removed[0] = true);
        parent.addView(swipe, new FrameLayout.LayoutParams(1000, 300));
        // EXACTLY specs followed by layout give the button real 1000 by 300 bounds; without them
        // the touch coordinates below would fall outside any view.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 300);

        // a tap on the empty track at the far left, a small slip of the finger, then the release
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 100 : 110, 150, 0));

        // The listener sets removed[0] only when the button activates, so false here shows that
        // this short slide started off the knob did not trigger it.
        assertFalse(removed[0]);
    }
}
