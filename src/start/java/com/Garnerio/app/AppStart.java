/*
 * A Robolectric test that boots the app as a user would. It points Services.SERVER_URL at a local
 * CloudKit server, builds SplashActivity, and advances the main looper 3 seconds so the splash
 * starts its next activity. It then builds MainActivity from that intent and waits for the list
 * adapter to fill. It saves screenshots of both screens and prints one line per row. The static
 * helpers text, row, idleUntil and screen are reused by AppHarness.
 */
package com.Garnerio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Garnerio.app.RetrofitApiCall.Services;
import com.Garnerio.app.activity.MainActivity;
import com.Garnerio.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudkit.CloudKitStandIn;

/**
 * The app's start in its host, Robolectric: the CloudKit stand-in on 127.0.0.1, the splash, then
 * the list. Writes target/screens/splash.png and list.png and prints the rows the list shows.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        CloudKitStandIn cloudKit = new CloudKitStandIn();
        // This must be set before any activity is built, since BaseActivity.onCreate reads it when
        // it makes the Retrofit client.
        Services.SERVER_URL = cloudKit.url();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            screen(splash, "splash");
            // Advances the looper's virtual clock, so the 3-second wait costs no real time;
            // getNextStartedActivity then yields the intent the splash fired.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = main.findViewById(R.id.rvVideoList);
            idleUntil(() -> list.getAdapter().getItemCount() > 0);
            screen(main, "list");
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View item = row(list, i);
                // Each line reads name | tag | time | state. The state is "free" when tvIsFree is
                // visible, otherwise "locked" when ivLock is visible, otherwise empty.
                System.out.println(text(item, R.id.tvVideoName) + " | " + text(item, R.id.tvVideoTag) + " | "
                        + text(item, R.id.tvVideoTime) + " | " + (item.findViewById(R.id.tvIsFree).getVisibility() == View.VISIBLE ? "free"
                        : item.findViewById(R.id.ivLock).getVisibility() == View.VISIBLE ? "locked" : ""));
            }
        } finally {
            // Stopped in finally, so a failed assertion or a timeout still shuts the server down.
            cloudKit.stop();
        }
    }

    public static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** A row of the list at that position, bound by the list's own adapter. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 0 is passed and a new holder is made for each call, so the row is bound
        // without the RecyclerView laying it out; positions beyond the screen work too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Idles the main looper until the condition holds: Retrofit and Glide finish on their own threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10-second wall-clock limit. Each pass runs the posted main-thread work and checks the
        // condition, then sleeps 10 ms so background threads can post more.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the activity must have been through setup(); a
        // width or height of 0 would make createBitmap throw. Native graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
