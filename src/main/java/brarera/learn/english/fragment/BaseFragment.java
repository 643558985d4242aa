/*
 * Gives fragments a shared root: onCreateView caches the host BaseActivity, builds a
 * ConstraintLayout in parent and returns whatever the subclass's onViewFragmentCreate produces
 * from it. The class also defines empty hooks for activity results, permission results, back
 * presses and visibility changes. Its show and hide helpers switch the root's visibility, call
 * onHideChange and, when asked, commit a matching fragment transaction.
 */
package brarera.learn.english.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import brarera.learn.english.BaseActivity;

public abstract class BaseFragment extends Fragment {
    public BaseActivity activity;
    public ConstraintLayout parent;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        // With no host activity, no view is created and onViewFragmentCreate is never called.
        if (activity == null)
            return null;
        parent = new ConstraintLayout(activity);
        // Turning off splitting means one gesture's touches are not shared out across several
        // children.
        parent.setMotionEventSplittingEnabled(false);
        parent.setFocusableInTouchMode(true);
        parent.setFocusable(true);
        // Setting a click listener, even a null one, marks the root clickable, so taps on its
        // empty areas stop here.
        parent.setOnClickListener(null);
        return onViewFragmentCreate();
    }


    public abstract ViewGroup onViewFragmentCreate();

    public void onActivityResult(Intent data, int requestCode, int resultCode) {

    }

    public void onPermissionResult(int requestCode, String permission[], int[] grantResult) {
    }

    public void onBackPressed() {
    }

    public void onHideChange(boolean show) {
    }

    /**
     * The root is made visible before onHideChange runs. The hook gets false when showing and true
     * when hiding. A false at changes only the root's visibility, with no transaction.
     */
    public void showFragment(FragmentManager fragmentManager, boolean at) {

        if (parent != null)
            parent.setVisibility(View.VISIBLE);

        onHideChange(false);
        if (at)
            fragmentManager.beginTransaction().show(BaseFragment.this).commit();


    }

    public void hideFragment(FragmentManager fragmentManager, boolean at) {

        // Hiding is the mirror order: the hook runs while the root is still visible, then the root
        // is removed from layout.
        onHideChange(true);

        if (parent != null)
            parent.setVisibility(View.GONE);

        if (at)
            fragmentManager.beginTransaction().hide(BaseFragment.this).commit();


    }

}
