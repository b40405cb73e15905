/*
 * Checks the screens used with no connection, with two records written straight into the offline
 * table and the network cut before the start. The list must then show only those records, and
 * OfflinePlayAudioActivity must play them from their stored paths. Each test starts from
 * launchOffline and drives the player with the harness helpers. idle takes seconds, as the checks
 * show: idle(60) gives 01:00.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.Garnerio.app.R;
import com.Garnerio.app.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppHarness {
    /** Two records stored through the app's own DatabaseHelper, then the start with no connection. */
    private static MainActivity launchOffline() throws Exception {
        DatabaseHelper databaseHelper = new DatabaseHelper(context());
        databaseHelper.createDataBase();
        // The arguments run as id, shown name, record name, file path, tag, plan and time. The
        // record name is the key the downloads lookups use.
        databaseHelper.addToOffline(2, "Ocean Waves", "ocean-waves", "/stored/ocean-waves.wav", "Waves rolling in.", null, "09:45");
        // This record carries plan inappaudio3 and the first carries none. The first test expects
        // no lock and no badge on this row, so offline rows show no plan state.
        databaseHelper.addToOffline(3, "Surge Breathing", "surge-breathing", "/stored/surge-breathing.wav", "Calm and steady.", "inappaudio3", "12:40");
        // offline() comes before launch() so the start already sees no connection. The first test
        // checks the toast that start shows.
        offline();
        return launch();
    }

    private static OfflinePlayAudioActivity openRow(MainActivity main, int position) {
        click(row(main, position));
        return next(main, OfflinePlayAudioActivity.class);
    }

    @Test
    public void listsTheStoredRecordsWithoutLockOrBadge() throws Exception {
        MainActivity main = launchOffline();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // Exactly the two stored rows are listed, in the order they were added. Row 1 is therefore
        // Surge Breathing here and in the player tests.
        assertEquals(2, main.rvVideoList.getAdapter().getItemCount());
        View row = row(main, 1);
        assertEquals("Surge Breathing", text(row, R.id.tvVideoName));
        assertEquals("Calm and steady.", text(row, R.id.tvVideoTag));
        assertEquals("12:40", text(row, R.id.tvVideoTime));
        assertEquals(View.GONE, row.findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvIsFree).getVisibility());
    }

    @Test
    public void playsTheStoredFileWithTheControls() throws Exception {
        // A 150-second track shows as 02:30. 60 s of play is 60/150 = 40 per cent of the ring, and
        // a quarter drag seeks to 150_000 / 4 = 37_500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150_000, 0));
        OfflinePlayAudioActivity player = openRow(launchOffline(), 1);
        assertEquals("Surge Breathing", player.tvVideoTagline.getText().toString());
        assertEquals("Calm and steady.", player.tvVideoTag.getText().toString());
        // The file is already on the device, so this screen offers no download.
        assertEquals(View.GONE, player.ivDownload.getVisibility());
        MediaPlayer mediaPlayer = player(player);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("02:30", player.tvVideoTime.getText().toString());

        idle(60);
        assertEquals("01:00", player.tvElapsedVideoTime.getText().toString());
        assertEquals(40, player.seekArc.getProgress());
        checkControls(player);
        // a pause long enough to end the progress loop, then play again: the time moves on
        click(player.ivPlayPause);
        idle(2);
        click(player.ivPlayPause);
        idle(5);
        // The test expects 00:05 after five seconds of play following checkControls and the pause,
        // so the shown time counts from zero at this point.
        assertEquals("00:05", player.tvElapsedVideoTime.getText().toString());
        // The check runs while the ring is held: playback is paused during the drag and resumes
        // after it, as 73 asserts.
        dragToAQuarter(player.seekArc, () -> assertFalse(mediaPlayer.isPlaying()));
        assertEquals(37_500, mediaPlayer.getCurrentPosition());
        assertTrue(mediaPlayer.isPlaying());

        click(player.tvVideoTag);
        assertEquals("Calm and steady.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(player.findViewById(R.id.ivShare));
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Surge Breathing\n"));
    }

    @Test
    public void theEndLeavesTheScreenUnlessRepeatIsOn() throws Exception {
        MainActivity main = launchOffline();
        OfflinePlayAudioActivity player = openRow(main, 0);
        MediaPlayer mediaPlayer = player(player);
        // Without repeat, one full track length ends the track, closes the screen and releases the
        // player, so its state is END.
        idle(TRACK_MS / 1000);
        assertTrue(player.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());

        // A second screen opened from the same list, this time with repeat turned on before the
        // end.
        OfflinePlayAudioActivity repeating = openRow(main, 0);
        click(repeating.ivRepeat);
        assertEquals(R.drawable.ic_more_repeat, image(repeating.ivRepeat));
        // One full length plus a minute: with repeat on, the track has started again and the
        // screen stays open.
        idle(TRACK_MS / 1000 + 60);
        assertFalse(repeating.isFinishing());
        assertTrue(player(repeating).isPlaying());
    }
}
