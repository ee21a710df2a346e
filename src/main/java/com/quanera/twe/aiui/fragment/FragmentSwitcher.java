/*
 * Shows one of a provider's fragments in a single container and hides the rest, finding fragments
 * by the tags the provider gives. Every switch builds one transaction that hides each existing
 * fragment and shows the target, or adds it when the manager has none with that tag.
 * currentPosition records the target and can be saved to a Bundle and restored from one. Each
 * switch commits either with commit or with commitNow.
 */
package com.quanera.twe.aiui.fragment;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentSwitcher {

    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private FragmentProvider provider;
    private FragmentManager fragmentManager;
    @IdRes
    private int containerId;
    /**
     * -1 means no position is chosen yet; setDefaultPosition fills it only in that case.
     */
    private int currentPosition = -1;

    private int defaultPosition;


    public FragmentSwitcher(FragmentManager fragmentManager,
                            FragmentProvider provider,
                            @IdRes int containerId) {
        this.fragmentManager = fragmentManager;
        this.provider = provider;
        this.containerId = containerId;
    }

    /**
     * Call this before restoreState, since the default is also the fallback when the bundle has no
     * saved position. Called in the other order, a bundle without the key restores 0, the field's
     * initial value.
     */
    public void setDefaultPosition(int position) {
        this.defaultPosition = position;
        if (currentPosition == -1) {
            this.currentPosition = position;
        }
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            this.currentPosition = bundle.getInt(EXTRA_CURRENT_POSITION,
                    defaultPosition);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    public void show(int position) {
        showInternal(position, false);
    }

    /**
     * Returns null while the fragment at that position has not been added under its tag.
     */
    public Fragment findFragment(int position) {
        String tag = provider.getTag(position);
        return fragmentManager.findFragmentByTag(tag);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Hiding every position and showing the target (added if absent) share one transaction, so they
     * apply together.
     * isCommitNow chooses between the two commit calls.
     */
    public void showInternal(int position, boolean isCommitNow) {
        currentPosition = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideAllIn(transaction);
        showOrAdd(position, transaction);

        // commit schedules the transaction to run later; commitNow runs it before returning, so
        // findFragment sees the result at once.
        if (isCommitNow) {
            transaction.commitNow();
        } else {
            transaction.commit();
        }
    }

    public void hideAll() {
        hideAll(false);
    }

    public void hideAll(boolean isCommitNow) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllIn(transaction);

        if (isCommitNow) {
            transaction.commitNow();
        } else {
            transaction.commit();
        }
    }

    /**
     * Positions whose fragment was never added are skipped, so this never creates fragments.
     */
    private void hideAllIn(FragmentTransaction transaction) {
        int count = provider.getCount();
        for (int i = 0; i < count; i++) {
            hideIfExists(i, transaction);
        }
    }

    /**
     * provider.getFragment is asked only when a fragment is added, and the provider's tag is what
     * later lookups search for.
     */
    private void addFragment(int position, FragmentTransaction transaction) {
        Fragment fragment = provider.getFragment(position);
        String tag = provider.getTag(position);

        transaction
                .add(containerId, fragment, tag);
    }

    private void hideIfExists(int position, FragmentTransaction transaction) {
        String tag = provider.getTag(position);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    public void switchTo(int position) {
        switchTo(position, false);
    }

    public void switchTo(int position, boolean isAdd) {
        switchFragment(position, isAdd, false);
    }

    /**
     * For count 3 and newPosition 1 with isAdd false, fragments 0 and 2 are hidden if present and
     * 1 is shown or added. With isAdd true, any existing fragment at the target is only hidden,
     * not removed, and a new one from the provider is added under the same tag.
     */
    public void switchFragment(int newPosition, boolean isAdd, boolean isCommitNow) {
        currentPosition = newPosition;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int count = provider.getCount();

        for (int i = 0; i < count; i++) {
            if (newPosition == i) {
                if (isAdd) {
                    hideIfExists(newPosition, transaction);
                    addFragment(newPosition, transaction);
                } else {
                    showOrAdd(i, transaction);
                }
            } else {
                hideIfExists(i, transaction);
            }
        }

        if (isCommitNow) {
            transaction.commitNow();
        } else {
            transaction.commit();
        }
    }

    /**
     * Null when the current position's fragment has not been added yet.
     */
    public Fragment getCurrentFragment() {
        return findFragment(currentPosition);
    }

    public void showCurrent() {
        show(currentPosition);
    }

    /**
     * Reuses the fragment found by tag when there is one, which keeps its state across switches.
     */
    private void showOrAdd(int targetPosition, FragmentTransaction transaction) {
        String tag = provider.getTag(targetPosition);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            addFragment(targetPosition, transaction);
        } else {
            transaction.show(fragment);
        }
    }
}
