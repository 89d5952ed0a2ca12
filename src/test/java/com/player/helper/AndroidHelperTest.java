/*
 * Checks that AndroidHelper.Vibrate takes its float as seconds: 0.5 gives a 500 ms vibration on
 * Robolectric's shadow Vibrator.
 */
package com.player.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidHelperTest {

    @Test
    public void vibrateTakesSecondsAsMilliseconds() {
        Context context = RuntimeEnvironment.getApplication();

        AndroidHelper.Vibrate(context, 0.5f);

        // The same system Vibrator service is fetched again so its shadow can be inspected.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
