// Stand-in for the pay SDK (GoogleAckModel): a purchase to acknowledge, with its SKU.
package com.telrenia.paysdk.core.model;

import com.android.billingclient.api.Purchase;

public class GoogleAckModel {
    private String purchaseToken;
    private Purchase purchase;
    private String sku;
    private String skuType;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
