/*
 * Feeds a ViewPager with fragments kept in the order they are added, resuming only the current
 * page; getCount reports how many insertFragment calls have been made.
 */
package brarera.learn.english.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HamyarPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private int size = 0;

    public HamyarPagerAdapter(FragmentManager manager, int maxHamyarFragment) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // maxHamyarFragment only sets the list's starting capacity, so more fragments can still be
        // added.
        fragments = new ArrayList<>(maxHamyarFragment);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void insertFragment(Fragment fragment){
        fragments.add(fragment);
        size++;
    }
}
