// Stand-in for the app store's in-app billing helper, since the store's billing service can't be had
// here. It answers as its Store does, which is UNPAID: setup succeeds, every inventory owns nothing,
// consuming fails (nothing is owned) and a purchase flow ends unbought. Results reach the listeners
// later, on the main thread, one asynchronous operation at a time, as the store's would.
package com.synelin.nda.tools.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * The store that answers; only test code puts another here.
     */
    static Store store = new Store();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;
    private String asyncOperation;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key would verify the store's signatures; the stand-in signs nothing, so it is unused.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> {
            if (disposed) {
                return;
            }
            setupDone = true;
            listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("queryInventory");
        Inventory inventory = new Inventory();
        store.owned(inventory);
        handler.post(() -> {
            if (endAsync()) {
                listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("consume");
        boolean consumed = purchase != null && store.consume(purchase);
        handler.post(() -> {
            if (endAsync()) {
                listener.onConsumeFinished(purchase, consumed ? new IabResult(IabResult.OK, "Successful consume of " + purchase.getSku())
                        : new IabResult(IabResult.ITEM_NOT_OWNED, "Item not owned: " + (purchase == null ? null : purchase.getSku())));
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        Purchase purchase = store.buy(sku);
        Log.d(TAG, "purchase flow for " + sku + (purchase == null ? " ends unbought" : " bought"));
        handler.post(() -> {
            if (endAsync()) {
                listener.onIabPurchaseFinished(purchase == null ? new IabResult(IabResult.BILLING_UNAVAILABLE,
                        "Purchase of " + sku + " not completed: the store is unavailable.")
                        : new IabResult(IabResult.OK, "Success"), purchase);
            }
        });
    }

    /**
     * Pending results are dropped once disposed.
     */
    public void dispose() {
        disposed = true;
        setupDone = false;
        asyncOperation = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        if (!setupDone) {
            throw new IllegalStateException("IabHelper is not set up; can't " + operation + ".");
        }
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start " + operation + " because " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    /**
     * Returns whether the result may still be delivered.
     */
    private boolean endAsync() {
        asyncOperation = null;
        return !disposed;
    }
}
