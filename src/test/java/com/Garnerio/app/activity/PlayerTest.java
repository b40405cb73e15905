/*
 * Drives PlayAudioActivity, the streaming player, against the cloudKit server held by the harness.
 * The tests cover playback and its controls, a short track, a record with no data, repeat, no
 * connection, and downloading. A completed download stores the file, records it through
 * DatabaseHelper and makes the same row open OfflinePlayAudioActivity, even after a restart with
 * no connection. Most tests open the first row with openFreeRow. The download tests need storage
 * permission granted first, and the failure test stops the server before the tap.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;

import com.Garnerio.app.AppStart;
import com.Garnerio.app.R;
import com.Garnerio.app.common.Utils;
import com.Garnerio.app.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class PlayerTest extends AppHarness {
    /**
     * The same message appears at the start without a connection and again when download is tapped
     * without one.
     */
    private static final String NO_INTERNET = "No internet connection. Please connect and try again.";

    /** The start, then a tap on the first row: Ocean Waves, free. */
    private static PlayAudioActivity openFreeRow(MainActivity main) {
        click(row(main, 0));
        return next(main, PlayAudioActivity.class);
    }

    @Test
    public void streamsTheRecordWithItsControls() throws Exception {
        PlayAudioActivity player = openFreeRow(launchWithList());
        assertEquals("Ocean Waves", player.tvVideoTagline.getText().toString());
        assertEquals("Waves rolling in and out with your breath.", player.tvVideoTag.getText().toString());
        // The download control shows because this record is not yet stored on the device.
        assertEquals(View.VISIBLE, player.ivDownload.getVisibility());
        // the artwork the stand-in serves for this record is a plain 0xAD1457 square
        AppStart.idleUntil(() -> player.civAudioImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) player.civAudioImage.getDrawable()).getBitmap().getPixel(10, 10) == 0xFFAD1457);
        MediaPlayer mediaPlayer = player(player);
        assertTrue(mediaPlayer.isPlaying());
        // The default track shows as 10:00. One minute of play is then a tenth of it, which gives
        // progress 10 at 159.
        assertEquals("10:00", player.tvVideoTime.getText().toString());
        assertEquals(R.drawable.ic_pause, image(player.ivPlayPause));

        idle(60);
        assertEquals("01:00", player.tvElapsedVideoTime.getText().toString());
        assertEquals(10, player.seekArc.getProgress());
        checkControls(player);

        // a drag to the ring's right side (a quarter of the way round) seeks to a quarter of the track
        dragToAQuarter(player.seekArc, () -> assertFalse(mediaPlayer.isPlaying()));
        // The drag seeks to a quarter of the track's length in milliseconds.
        assertEquals(TRACK_MS / 4, mediaPlayer.getCurrentPosition());
        assertTrue(mediaPlayer.isPlaying());

        click(player.tvVideoTag);
        assertEquals("Waves rolling in and out with your breath.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(player.ivShare);
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ocean Waves\n\nHypnobirthing app download : http://play.google.com/store/apps/details?id=com.Garnerio.app",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Back closes the screen and releases the player, so the harness finds no player
        // afterwards.
        click(player.ivBack);
        assertTrue(player.isFinishing());
        assertNull(player(player));
    }

    @Test
    public void aTrackUnderAHundredSecondsShowsAndSeeksItsProgress() throws Exception {
        // A 60-second track: after 10 s the ring shows 10/60 = 16.7 per cent, truncated to 16. A
        // quarter drag seeks to 15_000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PlayAudioActivity player = openFreeRow(launchWithList());
        assertEquals("01:00", player.tvVideoTime.getText().toString());
        idle(10);
        assertEquals("00:10", player.tvElapsedVideoTime.getText().toString());
        assertEquals(16, player.seekArc.getProgress());
        assertTrue(player(player).isPlaying());
        dragToAQuarter(player.seekArc, () -> { });
        assertEquals(15_000, player(player).getCurrentPosition());
    }

    @Test
    public void aRecordWithoutNameOrLinkSaysSoAndStillShares() throws Exception {
        // With no media info for any source the player cannot take the audio. The test expects the
        // loading dialog closed and a toast.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // A record with an empty fields object has no name, tag or audio link.
        Intent intent = new Intent(context(), PlayAudioActivity.class).putExtra("record", "{\"recordName\":\"unnamed\",\"fields\":{}}");
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to play audio", ShadowToast.getTextOfLatestToast());
        click(player.ivShare);
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With no name the share text starts straight with the two newlines before the app line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("\n\nHypnobirthing app download : "));
    }

    @Test
    public void repeatReplaysTheTrackOnce() throws Exception {
        PlayAudioActivity player = openFreeRow(launchWithList());
        click(player.ivRepeat);
        assertEquals(R.drawable.ic_more_repeat, image(player.ivRepeat));
        // After one full length plus a minute, repeat has restarted the track.
        idle(TRACK_MS / 1000 + 60);
        assertTrue(player(player).isPlaying());
        // After a second full length playback stops: repeat replays only once.
        idle(TRACK_MS / 1000);
        assertFalse(player(player).isPlaying());
    }

    @Test
    public void withoutConnectionItPlaysNothingAndDownloadsNothing() throws Exception {
        MainActivity main = launchWithList();
        click(row(main, 0));
        // The intent is taken while still online, then the connection is cut, so the activity
        // built from it starts offline.
        Intent intent = shadowOf(main).getNextStartedActivity();
        offline();
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup().get();
        assertEquals(NO_INTERNET, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(player(player));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(player.ivDownload);
        assertEquals(NO_INTERNET, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The connection check stops the download before any storage permission is asked.
        assertNull(shadowOf(player).getLastRequestedPermission());
        // with no player the other controls do nothing
        for (View control : new View[]{player.ivLessMusic, player.ivMoreMusic, player.ivReset}) {
            // Each tap must pass without error while there is no player.
            click(control);
        }
        dragToAQuarter(player.seekArc, () -> { });
        // Dragging with no player creates none either.
        assertNull(player(player));
    }

    private static void grantStorage() {
        shadowOf(context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aDownloadIsStoredAndThenPlaysOffline() throws Exception {
        // Permission granted beforehand, so the download tap starts at once without a request.
        grantStorage();
        MainActivity main = launchWithList();
        PlayAudioActivity player = openFreeRow(main);
        click(player.ivDownload);
        DatabaseHelper databaseHelper = new DatabaseHelper(context());
        // The download runs in the background, so the test waits until the database reports the
        // record.
        AppStart.idleUntil(() -> databaseHelper.isDownloaded("ocean-waves"));
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // The file is named after the record name plus .wav under the app's root folder, and its
        // absolute path is stored as the audio link.
        File file = new File(Utils.getRootDirPath(context()), "ocean-waves.wav");
        assertEquals(file.getAbsolutePath(), databaseHelper.getDownloadedRecord("ocean-waves").getAudioLink());
        // The stored bytes must match exactly what the server sent for that record.
        try (InputStream served = getClass().getResourceAsStream("/cloudkit/files/ocean-waves.wav")) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }

        Intent streamIntent = player.getIntent();
        // Reopening the same streaming intent after the download now hides the download control.
        assertEquals(View.GONE, Robolectric.buildActivity(PlayAudioActivity.class, streamIntent).setup().get().ivDownload.getVisibility());
        // Once the record is stored, the list row opens the offline player instead of the
        // streaming one.
        click(row(main, 0));
        assertTrue(player(next(main, OfflinePlayAudioActivity.class)).isPlaying());
        offline();
        // A fresh start with no connection still lists the downloaded record, because it comes
        // from the database.
        MainActivity offlineMain = launch();
        assertEquals("Ocean Waves", text(row(offlineMain, 0), R.id.tvVideoName));
        click(row(offlineMain, 0));
        assertTrue(player(next(offlineMain, OfflinePlayAudioActivity.class)).isPlaying());
    }

    @Test
    public void withoutPermissionItAsksAndDownloadsOnceGranted() throws Exception {
        PlayAudioActivity player = openFreeRow(launchWithList());
        click(player.ivDownload);
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        // The request uses code 121, and the test hands the grant back with that same code.
        assertEquals(121, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        DatabaseHelper databaseHelper = new DatabaseHelper(context());
        // Nothing is stored while the request is pending.
        assertFalse(databaseHelper.isDownloaded("ocean-waves"));
        grantStorage();
        player.onRequestPermissionsResult(121, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppStart.idleUntil(() -> databaseHelper.isDownloaded("ocean-waves"));
    }

    @Test
    public void aFailedDownloadSaysSoAndStoresNothing() throws Exception {
        grantStorage();
        PlayAudioActivity player = openFreeRow(launchWithList());
        // With the server stopped the download request cannot reach it.
        cloudKit.stop();
        click(player.ivDownload);
        // String.valueOf keeps the check working while no toast has been shown yet and the text is
        // null.
        AppStart.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download failed"));
        assertFalse(new DatabaseHelper(context()).isDownloaded("ocean-waves"));
        // A failed download leaves neither a database row nor a file behind.
        assertFalse(new File(Utils.getRootDirPath(context()), "ocean-waves.wav").exists());
    }
}
