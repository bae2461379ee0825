/*
 * Pager adapter that pairs each fragment with a page title by index. The item id and the page
 * position are the same number.
 */
package app.media.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 *
 * FragmentPagerAdapter适配
 */
public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public FragmentTitlePagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[]
            titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles is read with the same index as fragments. It needs at least getCount() entries,
        // or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    /**
     * FragmentPagerAdapter builds each fragment's tag from this id, so a fragment is identified by
     * its index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as stale, so ViewPager destroys and re-creates all pages
        // on each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
