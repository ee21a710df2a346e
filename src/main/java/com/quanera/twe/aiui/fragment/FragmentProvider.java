/*
 * Supplies FragmentSwitcher with fragments, their count and tags by position.
 */
package com.quanera.twe.aiui.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    Fragment getFragment(int position);

    int getCount();

    String getTag(int position);
}
