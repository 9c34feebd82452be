package com.synelin.nda.tools.billing;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tests only: a store that takes the payment, put in the billing stand-in's place. A bought pack
 * stays owned until consumed; consuming can be held back, as when the store fails to answer.
 */
public final class PaidStore extends Store {
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    public boolean consumes = true;

    public static PaidStore install() {
        PaidStore store = new PaidStore();
        IabHelper.store = store;
        return store;
    }

    public static void uninstall() {
        IabHelper.store = new Store();
    }

    @Override
    protected Purchase buy(String sku) {
        Purchase purchase = new Purchase(sku, "{\"productId\":\"" + sku + "\"}", "signature");
        owned.put(sku, purchase);
        return purchase;
    }

    @Override
    protected boolean consume(Purchase purchase) {
        return consumes && owned.remove(purchase.getSku()) != null;
    }

    @Override
    protected void owned(Inventory inventory) {
        for (Purchase purchase : owned.values()) {
            inventory.addPurchase(purchase);
        }
    }
}
