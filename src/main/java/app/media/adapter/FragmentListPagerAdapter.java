/*
 * Pager adapter that serves fragments from a list that can be replaced. Both the page count and
 * each page's content come straight from the current list.
 */
package app.media.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setFragments is called.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public FragmentListPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Takes a raw List and stores the reference itself, so later changes the caller makes to that
     * list show through.
     */
    public void setFragments(List fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
