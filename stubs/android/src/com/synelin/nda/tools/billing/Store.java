// Stand-in for the app store behind the billing helper (IabHelper). It takes no payment: a purchase
// ends unbought, nothing is owned and nothing can be consumed. IabHelper asks the one in
// IabHelper.store, which only test code replaces.
package com.synelin.nda.tools.billing;

public class Store {

    /**
     * The purchase of sku, or null when it ended unbought.
     */
    protected Purchase buy(String sku) {
        return null;
    }

    /**
     * Whether the purchase was consumed (used up, so it can be bought again).
     */
    protected boolean consume(Purchase purchase) {
        return false;
    }

    /**
     * Puts the purchases owned and not yet consumed into the inventory.
     */
    protected void owned(Inventory inventory) {
    }
}
