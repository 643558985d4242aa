package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import brarera.learn.english.depricated.ui.customView.settingComponent.switcher.SettingSwitcherView;
import brarera.learn.english.depricated.ui.dialog.bottom.PlacementDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.PrizeDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.QuestionDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.RealTeacherDialog;
import brarera.learn.english.depricated.ui.dialog.bottom.changeTarget.TargetAdapter;
import brarera.learn.english.depricated.ui.exam.PlacementFragment;
import brarera.learn.english.depricated.ui.exam.ResultPlacementFragment;
import brarera.learn.english.depricated.ui.main.home.HomeFragment;
import brarera.learn.english.depricated.ui.main.profile.ReferralCodeFragment;
import brarera.learn.english.depricated.ui.main.studyPlan.question.LevelsView;

/**
 * Click listener that hands the click to its owner's click handler; the code names the owner's
 * kind, as each owner passes it.
 */
public final class ClickDispatcher implements View.OnClickListener {

    private final Object owner;
    private final Object holder;
    private final Object viewHolder;
    private final int code;

    public ClickDispatcher(Object owner, int code) {
        this(owner, null, null, code);
    }

    public ClickDispatcher(Object owner, Object holder, Object viewHolder, int code) {
        this.owner = owner;
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                HomeFragment.handleCurrentLevelClick((HomeFragment) owner, view);
                return;
            case 5:
                TargetAdapter.dispatchTargetClick((TargetAdapter) owner, (TargetAdapter.TargetHolder) holder,
                        (RecyclerView.ViewHolder) viewHolder, view);
                return;
            case 6:
                LevelsView.clickLevel((LevelsView) owner, view);
                return;
            case 9:
                PlacementDialog.handleClick((PlacementDialog) owner, view);
                return;
            case 10:
                PlacementFragment.handleButtonClick((PlacementFragment) owner, view);
                return;
            case 17:
                PrizeDialog.handleClick((PrizeDialog) owner, view);
                return;
            case 20:
                QuestionDialog.handleClick((QuestionDialog) owner, view);
                return;
            case 21:
                RealTeacherDialog.handleClick((RealTeacherDialog) owner, view);
                return;
            case 22:
                ReferralCodeFragment.onActionClick((ReferralCodeFragment) owner, view);
                return;
            case 25:
                ResultPlacementFragment.handleButtonClick((ResultPlacementFragment) owner, view);
                return;
            case 29:
                SettingSwitcherView.dispatchToggle((SettingSwitcherView) owner, view);
                return;
            default:
                DebugLog.warn("ClickDispatcher: no handler for code " + code);
        }
    }
}
