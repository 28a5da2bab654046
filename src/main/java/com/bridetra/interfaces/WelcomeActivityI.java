/*
 * Callbacks for the agents check (a hasAgents flag and a category), the user category result, and
 * failure.
 */
package com.bridetra.interfaces;

public interface WelcomeActivityI {
    void onCheckAgentsResult(boolean hasAgents, int category);

    void onCheckUserCategoryResult(int category);

    void onCheckUserCategoryFailed();
}
