/*
 * Supplies a FragmentPagerAdapter with a replaceable list of fragments; the page count and the
 * pages come straight from that list.
 */
package com.quanera.twe.aiui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, set with {@link #setFragments(List)}.
 */
public class AiuiFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The adapter's own list; setFragments copies into it rather than keeping the caller's list.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public AiuiFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * @param behavior FragmentPagerAdapter.BEHAVIOR_* (1 resumes only the current page)
     */
    public AiuiFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    /**
     * A null list clears every page. FragmentPagerAdapter calls getItem only for positions it has
     * no fragment for yet, so already-attached pages are not swapped by a new list.
     */
    public void setFragments(List<? extends Fragment> list) {
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position indexes the list directly; it must be below getCount().
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
