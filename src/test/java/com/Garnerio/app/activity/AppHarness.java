/*
 * Base class for the activity tests. Before each test it starts a new CloudKit server and points
 * Services.SERVER_URL at it, and calls BillingProcessor.setOwnedProducts with no products. It also
 * makes each MediaPlayer report a 600000 ms track and throw, as a device does, on calls made in
 * the wrong state. After each test the server is stopped. The static helpers drive the app as a
 * user would: launching through the splash, tapping, reading rows and following started intents.
 * They run the main looper after each action, so posted work has happened before an assertion.
 * checkControls and dragToAQuarter hold checks shared by both player screens.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Garnerio.app.AppStart;
import com.Garnerio.app.R;
import com.Garnerio.app.RetrofitApiCall.Services;
import com.Garnerio.app.iab.v3.BillingProcessor;
import com.triggertrap.seekarc.SeekArc;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import cloudkit.CloudKitStandIn;

/** The host's part for every test: the CloudKit stand-in, media info, and the app's own start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * The length each MediaPlayer reports: 600000 ms is 10 minutes, enough room for the 15-second
     * seeks in checkControls.
     */
    static final int TRACK_MS = 600_000;
    CloudKitStandIn cloudKit;

    @Before
    public void startHost() throws Exception {
        cloudKit = new CloudKitStandIn();
        Services.SERVER_URL = cloudKit.url();
        BillingProcessor.setOwnedProducts();
        // For any data source: a duration of TRACK_MS and a preparation delay of 0 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // as on a device: a call in a wrong state throws where MediaPlayer throws, and leaves the state
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void stopHost() {
        cloudKit.stop();
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void offline() {
        // A null active network is what Utils.checkConnection treats as offline.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** From the launcher: the splash, its 3 s, then MainActivity with its list filled when online. */
    static MainActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock by 3 seconds, which the launch needs so the splash starts
        // MainActivity before the next line asks for its intent.
        idle(3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // One more idle runs work MainActivity posted during setup; the list may still be empty
        // because its network call runs on another thread, which launchWithList waits for.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MainActivity launchWithList() throws Exception {
        MainActivity main = launch();
        // Waits, by wall clock for up to 10 seconds, until the online list has at least one row.
        AppStart.idleUntil(() -> main.rvVideoList.getAdapter().getItemCount() > 0);
        return main;
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return AppStart.text(parent, id);
    }

    static View row(MainActivity main, int position) {
        return AppStart.row(main.rvVideoList, position);
    }

    /** Opens the activity that the last click started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test, with the intent in its message, when nothing was started or a different
        // class was. Otherwise it builds the target with that exact intent, so its extras reach
        // onCreate.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int image(ImageView view) {
        // Gives the drawable's resource id, so assertions compare it with R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Play/pause, +15 s, -15 s and reset, by the ids of the layout both players share. */
    static void checkControls(Activity player) throws Exception {
        MediaPlayer mediaPlayer = player(player);
        ImageView playPause = player.findViewById(R.id.ivPlayPause);
        // The first tap must pause, so the player has to be playing already when this is called;
        // the second tap resumes it.
        click(playPause);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_screen_play, image(playPause));
        click(playPause);
        assertTrue(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_pause, image(playPause));
        // With position p, +15 s gives p + 15000, -15 s returns to p, and reset gives 0; this
        // needs p + 15000 to lie within TRACK_MS.
        int position = mediaPlayer.getCurrentPosition();
        click(player.findViewById(R.id.ivMoreMusic));
        assertEquals(position + 15_000, mediaPlayer.getCurrentPosition());
        click(player.findViewById(R.id.ivLessMusic));
        assertEquals(position, mediaPlayer.getCurrentPosition());
        click(player.findViewById(R.id.ivReset));
        assertEquals(0, mediaPlayer.getCurrentPosition());
    }

    /** A drag on the ring from its top to its right side, a quarter of the way round. */
    static void dragToAQuarter(SeekArc arc, Runnable whileTouching) {
        int width = arc.getWidth();
        long now = SystemClock.uptimeMillis();
        // Down at the top centre (x = width/2, y = 0), up at the middle of the right edge (x =
        // width, y = width/2); using width for both axes assumes a square view. The test expects
        // progress 25 for this quarter turn.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2f, 0, 0));
        idle(0);
        // Runs between the down and up events, so a caller can check state while the finger is
        // still on the ring.
        whileTouching.run();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width, width / 2f, 0));
        idle(0);
        assertEquals(25, arc.getProgress());
    }

    static MediaPlayer player(Activity activity) throws Exception {
        // getDeclaredField looks only at the activity's own class, not its superclasses, so
        // mediaPlayer must be declared there; otherwise NoSuchFieldException is thrown.
        // setAccessible lets the private field be read.
        Field field = activity.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }
}
