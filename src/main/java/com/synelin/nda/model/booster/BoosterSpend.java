package com.synelin.nda.model.booster;

/**
 * Price in boosters (credits) of one spending, named DIRECT_MESSAGE, PUSH_FORWARD, FREE_MATCH or
 * COACH_TALKING.
 */
public class BoosterSpend {

    private String name;
    private int credits;

    public String getName() {
        return name;
    }

    public int getCredits() {
        return credits;
    }
}
