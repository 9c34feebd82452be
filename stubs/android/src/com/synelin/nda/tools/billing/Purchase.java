// Stand-in for the app store billing helper's purchase record: a plain value object (the app stores
// it with Gson) holding the product id, the store's signed purchase JSON and its signature.
package com.synelin.nda.tools.billing;

public class Purchase {
    private String sku;
    private String originalJson;
    private String signature;

    public Purchase(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
