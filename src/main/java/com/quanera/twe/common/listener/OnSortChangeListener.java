package com.quanera.twe.common.listener;

/**
 * Links the category tabs of the tools page with its tools list. The list (SortDetailFragment and
 * SortDecoration) reports the category now on top; the tabs (ToolsRvFragment) follow it.
 * Each side overrides the form it uses; {@link #onPositionChanged} hands on to
 * {@link #onSortChanged}.
 */
public interface OnSortChangeListener {

    /**
     * @param position     index of the first-level category
     * @param isClickEvent true when a tab tap moved the list, false when the user scrolled it
     */
    default void onSortChanged(int position, boolean isClickEvent) {
    }

    default void onPositionChanged(int position, boolean fromSelected) {
        onSortChanged(position, fromSelected);
    }

    default void onSortSelected(int position, String categoryName) {
    }
}
