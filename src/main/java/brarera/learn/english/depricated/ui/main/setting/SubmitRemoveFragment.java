/*
 * Overlay fragment that confirms a lesson removal inside SettingFragment: a swipe button, a cancel
 * text and a round close button sit over a translucent backdrop. Cancel and close both take the
 * fragment off through the parent's fragment manager and clear the parent's removeLessonFragment
 * reference. The confirm action reaches the caller through the SubmitRemove listener set with
 * setOnSubmitListener, which notifySubmitRemove invokes.
 */
package brarera.learn.english.depricated.ui.main.setting;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.R;
import brarera.learn.english.depricated.AppLoader;
import brarera.learn.english.staticField.Colors;
import brarera.learn.english.depricated.staticField.Dimen;
import brarera.learn.english.staticField.Texts;
import brarera.learn.english.depricated.ui.common.BaseFragment;
import brarera.learn.english.depricated.ui.common.Param;
import brarera.learn.english.depricated.ui.common.Theme;
import brarera.learn.english.depricated.ui.customView.SwipeButton;

import unnamed.ConnectionRetryListener;
import unnamed.ImageStyler;

public class SubmitRemoveFragment extends BaseFragment {
    /**
     * Holds no listener until setOnSubmitListener is called, and notifySubmitRemove checks for
     * that case.
     */
    private SubmitRemove submitRemove;

    public SubmitRemoveFragment() {
        // A retained instance is not destroyed on configuration changes, so the listener stored
        // here is kept across them.
        setRetainInstance(true);
    }
    /**
     * Static entry point that does nothing while no listener is set, so calling it early is
     * harmless.
     */
    public static void notifySubmitRemove(SubmitRemoveFragment fragment) {
        if (fragment.submitRemove != null)
            fragment.submitRemove.onSubmitRemove();
    }

    @Override
    public ViewGroup onViewFragmentCreate() {
        parent.setBackgroundColor(Colors.transparentGray());
        // The height is the screen height plus an extra scaled 50, so the backdrop reaches past
        // the visible screen.
        parent.setLayoutParams(Param.consParam(MATCH_PARENT,
                AppLoader.heightScreen + Theme.depricatedAf(50)));

        //=====>Swipe button that confirms the removal
        SwipeButton swipeButton = new SwipeButton(baseActivity);
        // The id has to be set before the view is added, because the layout parameters built
        // through Param refer to views by id.
        swipeButton.setId(40);
        parent.addView(swipeButton, Param.consParam(
                0, WRAP_CONTENT,
                0, 0, 0, -1,
                Theme.depricatedAf(150), Theme.depricatedAf(100),
                Theme.depricatedAf(100), -1));

        //=====>Cancel text button
        TextView cancelBtn = new TextView(baseActivity);
        // The close button's constraints below use this id, so it must stay unique inside parent.
        cancelBtn.setId(10);
        cancelBtn.setTypeface(AppLoader.fontFamily400, Typeface.BOLD);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimen.depricatedFontSize20);
        cancelBtn.setTextColor(Colors.icon());
        // Cancelling only removes the overlay; the SubmitRemove listener is not called.
        cancelBtn.setOnClickListener(view -> removeFragment());
        cancelBtn.setText(Texts.settingDialogRemoveLessonBtnCancel());
        parent.addView(cancelBtn, Param.consParam(
                WRAP_CONTENT, WRAP_CONTENT,
                -1, 0, 0, 0,
                -1, -1, -1, Theme.depricatedAf(100)));

        //=====>Close button placed above the cancel text
        ImageView close = new ImageView(baseActivity);
        ImageStyler.setRoundSelectorBackground(180, Colors.btnTransparentHover(),
                Colors.bottomSheetBackground(), Theme.depricatedAf(180), close);
        close.setImageResource(R.drawable.ic_close);
        close.setPadding(Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24, Dimen.depricatedM24);
        close.setColorFilter(Colors.bottomSheetDescription());
        close.setOnClickListener(view -> removeFragment());
        // The cancel text's id is passed negated so that the close button is placed relative to
        // it, which keeps the two controls together when the cancel text moves.
        parent.addView(close, Param.consParam(
                Theme.depricatedAf(180), Theme.depricatedAf(180),
                -1, 0, 0, -cancelBtn.getId(), -1, -1,
                -1, Theme.depricatedAf(20)));

        swipeButton.setOnActiveListener(new ConnectionRetryListener(this, 20));
        return parent;
    }

    public void removeFragment() {
        //=====>remove this fragment through the parent's fragment manager
        SettingFragment parent = (SettingFragment) getParentFragment();
        FragmentManager fragmentParent = parent.getFM();
        // If the parent has no fragment manager, nothing changes and removeLessonFragment keeps
        // pointing at this fragment.
        if (fragmentParent != null) {
            BackStackRecord ft = new BackStackRecord(fragmentParent);
            ft.k(SubmitRemoveFragment.this);
            ft.g();
            // Clearing the parent's reference stops it from treating this overlay as still shown.
            parent.removeLessonFragment = null;
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns notifySubmitRemove off.
     */
    public void setOnSubmitListener(SubmitRemove submitRemove) {
        this.submitRemove = submitRemove;
    }

    public interface SubmitRemove {
        void onSubmitRemove();
    }
}
