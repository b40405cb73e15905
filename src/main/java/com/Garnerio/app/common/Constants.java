package com.Garnerio.app.common;

import android.content.Context;
import android.content.Intent;

public class Constants {
    // Preference keys
    public static final String APPLaunchTime = "app_launch_time";
    public static final String IS_PURCHASED = "is_purchased";
    public static final String PRODUCT_ID = "product_id";
    // Broadcast action that MainActivity's receiver answers with the rate dialog
    public static final String SendRateDialog = "com.Garnerio.app.SEND_RATE_DIALOG";

    // CloudKit record type of the audio list, and the web service's API token
    public static final String GarnerioAudio = "GarnerioAudio";
    public static final String ckAPIToken = "YOUR_CLOUDKIT_API_TOKEN";

    // In-app product ids, as the records name them in inAppPlans
    public static final String INAPPAUDIO1 = "inappaudio1";
    public static final String INAPPAUDIO2 = "inappaudio2";
    public static final String INAPPAUDIO3 = "inappaudio3";
    public static final String INAPPAUDIO4 = "inappaudio4";
    public static final String INAPPAUDIO5 = "inappaudio5";
    public static final String INAPPAUDIO6 = "inappaudio6";
    public static final String INAPPAUDIO7 = "inappaudio7";
    public static final String INAPPAUDIO8 = "inappaudio8";
    public static final String INAPPAUDIO9 = "inappaudio9";
    public static final String INAPPAUDIO10 = "inappaudio10";
    public static final String INAPPAUDIO11 = "inappaudio11";
    public static final String INAPPAUDIO12 = "inappaudio12";
    public static final String INAPPAUDIO13 = "inappaudio13";

    /**
     * Time after the stored launch time before the rate dialog is offered: 3 days.
     */
    public static final long RATE_DIALOG_INTERVAL = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Sends SendRateDialog when a launch time is stored and RATE_DIALOG_INTERVAL has passed since.
     */
    public static void checkTimeToShowRateDialog(Context context, long launchTime, Preferences pref) {
        if (launchTime > 0 && System.currentTimeMillis() - launchTime >= RATE_DIALOG_INTERVAL) {
            context.sendBroadcast(new Intent(SendRateDialog));
        }
    }
}
