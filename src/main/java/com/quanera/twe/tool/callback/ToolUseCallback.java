package com.quanera.twe.tool.callback;

import java.util.List;

/**
 * Answer of a gate in front of a job (Utils.userTools, the VIP agreement dialog): the user may go on.
 * <p>
 * Screens name the "go on" method in several ways; the gate calls {@link #onGranted()} and each
 * name hands on to the next, so whichever one a screen overrides is the one that runs.
 */
public interface ToolUseCallback {

    default void onGranted() {
        onConfirm();
    }

    default void onConfirm() {
        onAllowed();
    }

    default void onAllowed() {
        onToolUse();
    }

    default void onToolUse() {
        onToolAllowed();
    }

    default void onToolAllowed() {
        onToolAvailable();
    }

    default void onToolAvailable() {
        onCanUse();
    }

    default void onCanUse() {
        onUse();
    }

    default void onUse() {
        onAction();
    }

    default void onAction() {
    }

    /**
     * Text split into pages (Utils.splitTextForTextViews2).
     */
    default void onSplitResult(List<String> splitTexts) {
    }
}
