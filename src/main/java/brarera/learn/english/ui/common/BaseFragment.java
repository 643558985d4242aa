/*
 * Serves as the base for screens whose views are built in code. onCreateView records the host as a
 * BaseActivity, builds a fresh ConstraintLayout root in parent, marks the screen shown and returns
 * whatever ViewGroup the subclass builds in onViewFragmentCreate. showFragment and hideFragment
 * keep the isHide flag, the root's visibility and the onHideChange hook in step, and can commit a
 * matching show or hide transaction. The remaining public methods are empty hooks that subclasses
 * override to react to outside events.
 */
package brarera.learn.english.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import brarera.learn.english.AppLoader;

public abstract class BaseFragment extends Fragment {

    public BaseActivity baseActivity;
    /**
     * The same activity as baseActivity, under the name that screens of the earlier version read.
     */
    public BaseActivity activity;
    protected int backgroundColor;
    public ConstraintLayout parent;
    /**
     * Starts true, so a fragment whose view has not been created reports itself hidden;
     * onCreateView clears it.
     */
    private boolean isHide = true;

    /**
     * Returns the child FragmentManager only while it is not destroyed and the host activity is
     * not paused. Otherwise it returns null, including when getChildFragmentManager throws
     * IllegalStateException because the fragment is not attached.
     */
    @Nullable
    public FragmentManager getFM() {
        try {
            FragmentManager manager = getChildFragmentManager();
            if (!manager.isDestroyed() && !baseActivity.activityPaused) {
                return manager;
            }
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public View getParentView() {
        return parent;
    }

    /**
     * The flag and hook change before the root goes GONE. The transaction runs only when isPop is
     * true, so fm may be null only when isPop is false; with false, the FragmentManager still
     * treats the fragment as shown.
     */
    public void hideFragment(FragmentManager fm, boolean isPop) {
        isHide = true;
        onHideChange(true);
        if (parent != null)
            parent.setVisibility(View.GONE);
        if (isPop) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.hide(this);
            trans.commit();
        }
    }

    public boolean isHide() {
        return isHide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        activity = baseActivity;
        // With no host activity, no view is created and isHide keeps its previous value.
        if (baseActivity == null)
            return null;
        parent = new ConstraintLayout(baseActivity);
        // Stops multi-touch events from being split across several children of the root.
        parent.setMotionEventSplittingEnabled(false);
        parent.setFocusableInTouchMode(true);
        parent.setFocusable(true);
        if (AppLoader.mySDK >= 35) {
            parent.setFitsSystemWindows(false);
        }
        // Even a null listener makes the view clickable, so taps on empty parts of the root are
        // consumed instead of reaching views underneath.
        parent.setOnClickListener(null);
        // Forces left-to-right layout whatever the locale, so left and right constraints keep
        // their literal sides.
        parent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        isHide = false;
        return onViewFragmentCreate();
    }

    public void onBackPressed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        parent.removeAllViews();
    }

    public abstract ViewGroup onViewFragmentCreate();

    public void emitMessageListener(String event, Object... args) {

    }

    /**
     * Mirror of hideFragment, except that the root becomes visible before the flag and hook
     * change; fm may be null only when isPush is false.
     */
    public void showFragment(FragmentManager fm, boolean isPush) {
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        }
        isHide = false;
        onHideChange(false);
        if (isPush) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.show(this);
            trans.commit();
        }
    }

    public void onConnectionChanged(boolean isConnect) {

    }

    public void onAdDismissedFullScreenContent() {

    }

    public void invalidateImage() {

    }

    public void reloadText() {

    }

    public void reloadColor() {

    }

    public void reloadFeatures() {

    }

    public void onActivityResult(Intent data, int requestCode, int resultCode) {

    }

    public void onHideChange(boolean isHide) {

    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
