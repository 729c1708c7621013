/*
 * Holds shared constants for push registration and logging, and sends a broadcast carrying a text
 * message under EXTRA_MESSAGE, so any receiver registered for DISPLAY_MESSAGE_ACTION can show it.
 */
package com.elvezo.pushnotifications;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

	public static final String SERVER_URL = "http://pushserver.example/fm_gcm/register.php";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Tag used on log messages.
     */
    static final String TAG = "GCM";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.elvezo.pushnotifications.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Receivers must filter on DISPLAY_MESSAGE_ACTION and read the text back under the
     * EXTRA_MESSAGE key.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
