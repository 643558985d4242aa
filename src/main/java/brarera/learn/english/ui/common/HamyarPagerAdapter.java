/*
 * Feeds a ViewPager from a list that insertFragment fills or setFragments replaces; getCount and
 * getItem both read that list. reset removes every attached fragment in one transaction and then
 * empties the list.
 */
package brarera.learn.english.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class HamyarPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public HamyarPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.fragmentManager = fm;
        // size is only the initial capacity; the list starts empty.
        this.fragments = new ArrayList<>(size);
    }

    @Override
    public int getCount() {
        // A null list, possible after setFragments(null), reports zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void insertFragment(Fragment item) {
        fragments.add(item);
    }

    public void reset() {
        if (fragments != null && !fragments.isEmpty()) {
            FragmentTransaction trans = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                if (f != null && f.isAdded())
                    trans.remove(f);
            }
            // commit throws IllegalStateException once state is saved, so the state-losing commit
            // is used then.
            if (fragmentManager.isStateSaved())
                trans.commitAllowingStateLoss();
            else
                trans.commit();
            fragments.clear();
        }
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

}
