/*
 * Checks PreferenceValue against a Robolectric SharedPreferences file named "test", with every
 * instance wrapping key "name" and default "guest". The first getValue caches what it reads, a
 * missing key both returns and stores the default, and setValue writes to the file only when the
 * future completed.
 */
package cn.belnoro.android.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class PreferenceValueTest {
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);

    private static PreferenceValue<String> value(Future<SharedPreferences> future) {
        return new PreferenceValue<String>(future, "name") {
            @Override
            String getDefaultValue() {
                return "guest";
            }
        };
    }

    @Test
    public void getValueReadsOnceAndStoresTheDefaultForAMissingKey() {
        prefs.edit().putString("name", "alice").commit();
        PreferenceValue<String> stored = value(CompletableFuture.completedFuture(prefs));
        assertEquals("alice", stored.getValue());
        prefs.edit().putString("name", "bob").commit();
        // "bob" is written to the same file, so getting "alice" again shows the first read was
        // cached.
        assertEquals("alice", stored.getValue());

        prefs.edit().remove("name").commit();
        // A fresh instance is needed, since the first has already cached "alice"; the next assert
        // shows the default was also written.
        assertEquals("guest", value(CompletableFuture.completedFuture(prefs)).getValue());
        assertEquals("guest", prefs.getString("name", null));
    }

    @Test
    public void setValueWritesThroughUnlessTheFutureFailed() {
        value(CompletableFuture.completedFuture(prefs)).setValue("carol");
        assertEquals("carol", prefs.getString("name", null));

        // With a failed future, setValue keeps "dave" in memory while the file keeps "carol" from
        // the step above.
        PreferenceValue<String> failed = value(CompletableFuture.<SharedPreferences>failedFuture(new IOException("no prefs")));
        failed.setValue("dave");
        assertEquals("dave", failed.getValue());
        assertEquals("carol", prefs.getString("name", null));
    }
}
