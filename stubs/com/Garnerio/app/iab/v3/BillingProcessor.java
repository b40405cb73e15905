/*
 * Stand-in for the in-app billing library: no store and no billing service can be had here. It
 * answers unpaid: it owns nothing and completes no purchase (purchase reports a billing error)
 * unless a test's own call sets owned products (setOwnedProducts) or hands a purchase result to
 * handleActivityResult. Prices come from catalogue.properties beside it.
 */
package com.Garnerio.app.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class BillingProcessor {
    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /** Intent extra of a purchase result: the product bought. */
    public static final String RESPONSE_PRODUCT_ID = "productId";

    private static final List<String> ownedProducts = new ArrayList<>();
    private final Properties catalogue = new Properties();
    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.handler = handler;
        try (InputStream in = BillingProcessor.class.getResourceAsStream("catalogue.properties")) {
            catalogue.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
    }

    /** Test-only: the products the store says this user owns. */
    public static void setOwnedProducts(String... productIds) {
        ownedProducts.clear();
        ownedProducts.addAll(Arrays.asList(productIds));
    }

    public boolean purchase(Activity activity, String productId) {
        handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        String price = catalogue.getProperty(productId);
        return price != null ? new SkuDetails(price) : null;
    }

    /** A purchase flow's result: RESULT_OK with RESPONSE_PRODUCT_ID completes that purchase. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        String productId = data != null ? data.getStringExtra(RESPONSE_PRODUCT_ID) : null;
        if (resultCode == Activity.RESULT_OK && productId != null) {
            ownedProducts.add(productId);
            handler.onProductPurchased(productId, new TransactionDetails());
        } else {
            handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
        return true;
    }
}
