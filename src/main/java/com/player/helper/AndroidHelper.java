/*
 * Vibrates the device for a duration given in seconds, doing nothing if no vibrator service is
 * returned.
 */
package com.player.helper;

import android.content.Context;
import android.os.Vibrator;

public class AndroidHelper {
    public static void Vibrate(Context context, float duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null) {
            // For example, 0.25 seconds becomes 250 ms; the cast drops any fraction of a
            // millisecond.
            long milliseconds = (long)(1000.0F * duration);
            vibrator.vibrate(milliseconds);
        }
    }
}
