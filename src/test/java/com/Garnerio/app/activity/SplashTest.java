/*
 * Checks the splash screen's timing and the launch time it stores. For the first two seconds
 * nothing starts and no time is stored. At three seconds it writes APPLaunchTime, starts
 * MainActivity and finishes. A second splash run leaves the stored time unchanged.
 */
package com.Garnerio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.Garnerio.app.common.Constants;
import com.Garnerio.app.common.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppHarness {
    @Test
    public void storesTheFirstLaunchTimeOnceAndOpensTheListAfterThreeSeconds() {
        Preferences pref = new Preferences(context());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, pref.getLong(Constants.APPLaunchTime, 0));

        idle(1);
        long firstLaunch = pref.getLong(Constants.APPLaunchTime, 0);
        assertTrue(firstLaunch > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(3);
        // The value written by the first run survives a second full run of three seconds.
        assertEquals(firstLaunch, pref.getLong(Constants.APPLaunchTime, 0));
    }
}
