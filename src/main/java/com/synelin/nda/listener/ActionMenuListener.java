/*
 * Callback interface declaring three no-argument methods that an implementing class supplies.
 */
package com.synelin.nda.listener;

public interface ActionMenuListener {
    void onCriteriaClicked();

    void onHashTagsClicked();

    void onAwardsClicked();
}
