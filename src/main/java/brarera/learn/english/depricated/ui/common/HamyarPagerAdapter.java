/*
 * Pager adapter whose pages come straight from a fragment list, filled by insertFragment or
 * replaced by setFragments. reset hands every added fragment to one transaction on the same
 * manager, ends it one of two ways chosen by fragmentManager.O(), then clears the list.
 */
package brarera.learn.english.depricated.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a0;

import java.util.ArrayList;

public class HamyarPagerAdapter extends a0 {

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public HamyarPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.fragmentManager = fm;
        // count only sizes the list; getCount stays 0 until fragments are inserted.
        this.fragments = new ArrayList<>(count);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void insertFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    public void reset() {
        if (fragments != null && !fragments.isEmpty()) {
            androidx.fragment.app.a transaction = new androidx.fragment.app.a(fragmentManager);
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    transaction.k(fragment);
                }
            }
            if (fragmentManager.O()) {
                transaction.h(true, true);
            } else {
                transaction.g();
            }
            fragments.clear();
        }
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }
}
