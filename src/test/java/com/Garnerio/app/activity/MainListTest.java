/*
 * Tests of the main list on top of AppHarness. They cover the order and look of the rows built
 * from the server's records, how purchases unlock rows, and the toast on a failed call. They also
 * check where a tap on a free or a locked row leads, the share and other-app links, and the search
 * filter of both list adapters. Each test launches the app again from the state AppHarness sets
 * up.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.Garnerio.app.AppStart;
import com.Garnerio.app.R;
import com.Garnerio.app.adapter.GarnerioAdapter;
import com.Garnerio.app.adapter.GarnerioOfflineRecordsAdapter;
import com.Garnerio.app.common.Constants;
import com.Garnerio.app.common.Preferences;
import com.Garnerio.app.responseModels.OfflineRecords;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainListTest extends AppHarness {
    /**
     * The expected display order of all 14 records; its length is also the expected row count.
     */
    private static final String[] SORTED = {"Ocean Waves", "Morning Calm", "Sleep Story", "Birth Affirmations",
            "Deep Relaxation", "Surge Breathing", "Body Scan", "Letting Go", "Release Fear", "Rainbow Relaxation",
            "Partner Massage", "Golden Thread", "Gentle Birth", "Bonding with Baby"};

    @Test
    public void listsTheRecordsFreeFirstThenByIdWithTheirRowStyle() throws Exception {
        MainActivity main = launchWithList();
        assertEquals(SORTED.length, main.rvVideoList.getAdapter().getItemCount());
        for (int i = 0; i < SORTED.length; i++) {
            assertEquals(SORTED[i], text(row(main, i), R.id.tvVideoName));
        }
        // Row 0 is free: the free label shows, the lock is gone, and the label's GradientDrawable
        // background has the first_song colour.
        View free = row(main, 0);
        assertEquals("Waves rolling in and out with your breath.", text(free, R.id.tvVideoTag));
        assertEquals("09:45", text(free, R.id.tvVideoTime));
        assertEquals(View.VISIBLE, free.findViewById(R.id.tvIsFree).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.ivLock).getVisibility());
        int firstColour = context().getColor(R.color.first_song);
        assertEquals(firstColour, ((GradientDrawable) free.findViewById(R.id.tvIsFree).getBackground()).getColor().getDefaultColor());

        // Row 5 is paid: no free label, a locked icon, the song_6 background and second_song as
        // the text colour. Row 12 shares the first_song colour.
        View paid = row(main, 5);
        assertEquals(View.GONE, paid.findViewById(R.id.tvIsFree).getVisibility());
        assertEquals(R.drawable.ic_lock, image(paid.findViewById(R.id.ivLock)));
        assertEquals(R.drawable.song_6, shadowOf(paid.findViewById(R.id.llItem).getBackground()).getCreatedFromResId());
        assertEquals(context().getColor(R.color.second_song), ((TextView) paid.findViewById(R.id.tvVideoName)).getCurrentTextColor());
        assertEquals(firstColour, ((TextView) row(main, 12).findViewById(R.id.tvVideoName)).getCurrentTextColor());
    }

    @Test
    public void aPlanInThePurchaseListOrTheWholePurchaseUnlocksRows() throws Exception {
        Preferences pref = new Preferences(context());
        // Only INAPPAUDIO1 is in the purchase list before launch, so row 4 unlocks while row 5
        // stays locked.
        pref.putListString("add_purchase_list", new ArrayList<>(List.of(Constants.INAPPAUDIO1)));
        MainActivity main = launchWithList();
        assertEquals(R.drawable.ic_unlock, image(row(main, 4).findViewById(R.id.ivLock)));
        assertEquals(R.drawable.ic_lock, image(row(main, 5).findViewById(R.id.ivLock)));
        // Set after the list is built: row() binds afresh, and row 5 now shows unlocked, so the
        // adapter reads this preference at bind time.
        pref.putBoolean(Constants.IS_PURCHASED, true);
        assertEquals(R.drawable.ic_unlock, image(row(main, 5).findViewById(R.id.ivLock)));
    }

    @Test
    public void aFailedCallToastsItsMessage() throws Exception {
        // Stopping the server before launch makes the list call fail; the test waits for the first
        // toast and checks that it names the server's host, so the failure's own message is what
        // is shown.
        cloudKit.stop();
        launch();
        AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
    }

    @Test
    public void aFreeRowOpensThePlayerAndALockedRowThePremiumDialog() throws Exception {
        MainActivity main = launchWithList();
        click(row(main, 0));
        // A free row starts PlayAudioActivity with the record as JSON in the "record" extra,
        // checked here by its recordName.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("record").contains("\"recordName\":\"ocean-waves\""));

        click(row(main, 4));
        // A locked row starts nothing and shows a dialog instead, whose tvSinglePriceText reads
        // "$0.99".
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("$0.99", text(dialog.getWindow().getDecorView(), R.id.tvSinglePriceText));
    }

    @Test
    public void sharesTheStoreLinkAndOpensTheOtherApp() throws Exception {
        MainActivity main = launchWithList();
        click(main.lay_share);
        // Share goes through a chooser wrapping an intent whose EXTRA_TEXT is this app's store web
        // page.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.Garnerio.app", share.getStringExtra(Intent.EXTRA_TEXT));

        click(main.lay_mindt);
        assertEquals("market://details?id=com.Mindtastik.app", shadowOf(main).getNextStartedActivity().getDataString());
        String storePage = "http://play.google.com/store/apps/details?id=com.Mindtastik.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)), browser);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // no activity resolves. Only the web page has a resolver, so the second tap's market:
        // intent fails and the web page is opened: the same market-then-web order that
        // showRateDialog uses.
        shadowOf(main.getApplication()).checkActivities(true);
        click(main.lay_mindt);
        assertEquals(storePage, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void bothAdaptersFilterByRecordNameInAnyCase() throws Exception {
        MainActivity main = launchWithList();
        GarnerioAdapter online = (GarnerioAdapter) main.rvVideoList.getAdapter();
        // Matching ignores case: "OCEAN-w" keeps only ocean-waves. Filter results arrive by
        // posting to the main looper, so the test idles until the count changes.
        online.getFilter().filter("OCEAN-w");
        AppStart.idleUntil(() -> online.getItemCount() == 1);
        assertEquals("ocean-waves", online.getAll().get(0).getRecordName());
        // a row removed under a filter stays gone once the filter is cleared
        online.remove(0);
        online.getFilter().filter("");
        // 14 records minus the removed one gives 13 rows once the filter is cleared.
        AppStart.idleUntil(() -> online.getItemCount() == SORTED.length - 1);

        // The second argument is null; filtering needs no click listener.
        GarnerioOfflineRecordsAdapter offline = new GarnerioOfflineRecordsAdapter(main, null);
        ArrayList<OfflineRecords> stored = new ArrayList<>();
        for (String name : new String[]{"Rain-Song", "sea-song", "wind"}) {
            OfflineRecords record = new OfflineRecords();
            record.setRecordName(name);
            stored.add(record);
        }
        offline.addAll(stored);
        // "sOnG" matches Rain-Song and sea-song but not wind, so 2 rows remain.
        offline.getFilter().filter("sOnG");
        AppStart.idleUntil(() -> offline.getItemCount() == 2);
        assertFalse(offline.getAll().contains(stored.get(2)));
        // Removes Rain-Song, row 0 of the filtered view. A null filter then brings back the full
        // list without it, 3 - 1 = 2, so null acts like an empty filter.
        offline.remove(0);
        offline.getFilter().filter(null);
        AppStart.idleUntil(() -> offline.getItemCount() == 2);
        assertFalse(offline.getAll().contains(stored.get(0)));
    }
}
