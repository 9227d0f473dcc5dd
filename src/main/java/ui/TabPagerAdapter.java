/*
 * Pager adapter that serves fragments and tab titles from two lists matched by index, taking the
 * page count from the fragment list through GiftUtils.sizeOf.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import app.util.GiftUtils;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, which is when LazyLoadFragment runs its onResume load.
        super(fm ,BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return GiftUtils.sizeOf(fragments);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Any position past the end of titles gets an empty title, so titles may be shorter than
        // fragments.
        return GiftUtils.sizeOf(titles) > position ? titles.get(position) : "";
    }

}
