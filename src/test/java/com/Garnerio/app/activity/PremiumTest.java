/*
 * Covers prices, the premium dialog, restore, completed purchases and the rate prompt, all read
 * back through Preferences. Prices are stored under their plan keys, owned single products in
 * add_purchase_list, and the forever plan as the IS_PURCHASED flag. Row 4 is the locked record
 * used throughout. BillingProcessor.setOwnedProducts sets what a restore finds, and a purchase
 * completes by calling MainActivity.onActivityResult with BillingProcessor's request code.
 * startAfter backdates the stored launch time to test the rate dialog's interval.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.Garnerio.app.R;
import com.Garnerio.app.common.Constants;
import com.Garnerio.app.common.Preferences;
import com.Garnerio.app.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PremiumTest extends AppHarness {
    /**
     * Made at field setup, before any launch, and read after each action to see what the app
     * wrote.
     */
    private final Preferences pref = new Preferences(context());

    /** A locked row's premium dialog: Deep Relaxation, plan inappaudio1. */
    private static View openLockedRow(MainActivity main) {
        click(row(main, 4));
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    private static String latestMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void billingStoresTheListedPrices() throws Exception {
        launchWithList();
        // The launch alone stores each listed price under its plan key: the forever plan and two
        // single products.
        assertEquals("$9.99", pref.getString("forever_plan"));
        assertEquals("$0.99", pref.getString(Constants.INAPPAUDIO1));
        assertEquals("$1.99", pref.getString(Constants.INAPPAUDIO13));
    }

    @Test
    public void theDialogShowsBothPricesSwapsTheChoiceAndAnUnpaidPurchaseUnlocksNothing() throws Exception {
        MainActivity main = launchWithList();
        click(main.ivPremium);
        AlertDialog premium = ShadowAlertDialog.getLatestAlertDialog();
        // The general premium dialog puts the forever price in its single price field.
        assertEquals("$9.99", text(premium.getWindow().getDecorView(), R.id.tvSinglePriceText));
        click(premium.findViewById(R.id.imgBack));
        assertFalse(premium.isShowing());

        View dialog = openLockedRow(main);
        // A locked row's dialog shows its own plan price and the forever price side by side.
        assertEquals("$0.99", text(dialog, R.id.tvSinglePriceText));
        assertEquals("$9.99", text(dialog, R.id.tvAllPriceText));
        // The two choices are exclusive: choosing one checks it and unchecks the other.
        click(dialog.findViewById(R.id.llAllAudios));
        assertEquals(R.drawable.check_box, image((ImageView) dialog.findViewById(R.id.ivAllCheck)));
        assertEquals(R.drawable.uncheck_box, image((ImageView) dialog.findViewById(R.id.ivSingleCheck)));
        click(dialog.findViewById(R.id.llSingleAudio));
        assertEquals(R.drawable.uncheck_box, image((ImageView) dialog.findViewById(R.id.ivAllCheck)));
        assertEquals(R.drawable.check_box, image((ImageView) dialog.findViewById(R.id.ivSingleCheck)));

        // Purchase closes the dialog, but with no purchase result nothing is recorded and the row
        // stays locked.
        click(dialog.findViewById(R.id.ivPurchase));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(pref.getBoolean(Constants.IS_PURCHASED, false));
        assertTrue(pref.getListString("add_purchase_list").isEmpty());
        assertEquals(R.drawable.ic_lock, image(row(main, 4).findViewById(R.id.ivLock)));
    }

    @Test
    public void withoutConnectionPurchaseAndRestoreShowTheNoInternetDialog() throws Exception {
        MainActivity main = launchWithList();
        View dialog = openLockedRow(main);
        // The connection is cut after the dialog is open, so the check happens at the tap.
        offline();
        click(dialog.findViewById(R.id.ivPurchase));
        assertTrue(latestMessage().startsWith("No internet connection"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(openLockedRow(main).findViewById(R.id.tvRestore));
        assertTrue(latestMessage().startsWith("No internet connection"));
    }

    @Test
    public void restoreStoresTheOwnedProductsAndUnlocksTheirRows() throws Exception {
        MainActivity main = launchWithList();
        click(openLockedRow(main).findViewById(R.id.tvRestore));
        // With nothing owned, restore reports that there is nothing to restore.
        assertEquals("Nothing to Restore", ShadowToast.getTextOfLatestToast());

        // One owned single product: it is added to the list, IS_PURCHASED stays false, and only
        // its row unlocks.
        BillingProcessor.setOwnedProducts(Constants.INAPPAUDIO1);
        click(openLockedRow(main).findViewById(R.id.tvRestore));
        assertEquals("Your purchase plan is restored", ShadowToast.getTextOfLatestToast());
        assertEquals(Constants.INAPPAUDIO1, pref.getListString("add_purchase_list").get(0));
        assertFalse(pref.getBoolean(Constants.IS_PURCHASED, false));
        assertEquals(R.drawable.ic_unlock, image(row(main, 4).findViewById(R.id.ivLock)));
        // The unlocked row now opens the player instead of the premium dialog.
        click(row(main, 4));
        next(main, PlayAudioActivity.class);

        // Restoring the forever plan from the general dialog sets IS_PURCHASED.
        BillingProcessor.setOwnedProducts("forever_plan");
        click(main.ivPremium);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvRestore));
        assertTrue(pref.getBoolean(Constants.IS_PURCHASED, false));
    }

    @Test
    public void aCompletedPurchaseReachesBillingThroughActivityResultAndIsRecorded() throws Exception {
        MainActivity main = launchWithList();
        // The same result intent is reused, and its product id is replaced at 404.
        Intent result = new Intent().putExtra(BillingProcessor.RESPONSE_PRODUCT_ID, Constants.INAPPAUDIO3);
        main.onActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, result);
        assertEquals(Constants.INAPPAUDIO3, pref.getListString("add_purchase_list").get(0));
        // inappaudio3 belongs to row 5, which unlocks while IS_PURCHASED stays false.
        assertEquals(R.drawable.ic_unlock, image(row(main, 5).findViewById(R.id.ivLock)));
        assertFalse(pref.getBoolean(Constants.IS_PURCHASED, false));

        result.putExtra(BillingProcessor.RESPONSE_PRODUCT_ID, "forever_plan");
        main.onActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, result);
        assertTrue(pref.getBoolean(Constants.IS_PURCHASED, false));
        // The forever purchase also sets MainActivity's result code to RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        MainActivity main = launchWithList();
        click(main.lay_rate);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestMessage().contains("rate"));
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens the store's market URI for the app's package.
        assertEquals("market://details?id=com.Garnerio.app", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A launch time stored that long ago, then the app's start. */
    private AlertDialog startAfter(long elapsed) throws Exception {
        // Both values are written before launchWithList so the start reads them.
        pref.putBoolean("is_first_time", true);
        pref.putLong(Constants.APPLaunchTime, System.currentTimeMillis() - elapsed);
        launchWithList();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null unless the latest dialog exists, is showing and mentions rate.
        return latest != null && latest.isShowing() && latestMessage().contains("rate") ? latest : null;
    }

    @Test
    public void theRateDialogShowsOnceTheIntervalHasPassedAndResetsTheTime() throws Exception {
        // One minute short of the interval gives no dialog. The full interval shows it and writes
        // a launch time no earlier than before, restarting the count.
        assertNull(startAfter(Constants.RATE_DIALOG_INTERVAL - 60_000));
        long before = System.currentTimeMillis();
        assertTrue(startAfter(Constants.RATE_DIALOG_INTERVAL).isShowing());
        assertTrue(pref.getLong(Constants.APPLaunchTime, 0) >= before);
    }
}
