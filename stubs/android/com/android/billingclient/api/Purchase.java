// Stand-in for Play Billing (Purchase): a purchase and its token. The stand-in billing never answers
// with a purchase (unpaid).
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    public Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
