/* Billing stand-in (see BillingProcessor): a product's listing, its price as the store shows it. */
package com.Garnerio.app.iab.v3;

public class SkuDetails {
    public final String priceText;

    public SkuDetails(String priceText) {
        this.priceText = priceText;
    }
}
