/*
 * Response model extending GenericModel with a booster count and a product id. Both fields have
 * setters, so the object can also be filled by hand.
 */
package com.synelin.nda.model;

public class CallBoosters extends GenericModel {

    private int boosters;

    private String productId;

    public int getBoosters() {
        return boosters;
    }

    public void setBoosters(int boosters) {
        this.boosters = boosters;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
