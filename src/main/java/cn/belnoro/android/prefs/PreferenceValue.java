/*
 * Caches one preference value under prefKey, backed by SharedPreferences that arrive through a
 * Future. getValue loads from storage only while the cached value is null. setValue updates the
 * cache first and then writes through an Editor with apply. Both take a lock on the shared Future,
 * and when the Future fails the cache still changes but nothing is read or written.
 */
package cn.belnoro.android.prefs;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PreferenceValue<T> {
    protected T value;
    private final Future<SharedPreferences> prefsFuture;
    final String prefKey;

    PreferenceValue(Future<SharedPreferences> prefsFuture, String prefKey) {
        this.prefsFuture = prefsFuture;
        this.prefKey = prefKey;
    }

    /**
     * Blocks until the Future completes and returns null if it was interrupted or failed, so
     * callers must check the result.
     */
    private Editor getEditor() {
        Editor editor = null;
        SharedPreferences prefs = null;

        try {
            prefs = prefsFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        if (prefs != null) {
            // this is guaranteed non-null at this point
            editor = prefs.edit();
        }
        return editor;
    }

    public void setValue(T value) {
        this.value = value;
        synchronized (prefsFuture) {
            Editor editor = getEditor();
            if (editor != null) {
                writeValue(editor, this.value);
            }
        }
    }

    public T getValue() {
        // A stored null keeps this branch live, so each call re-reads storage.
        if (value == null) {
            synchronized (prefsFuture) {
                SharedPreferences prefs = null;
                try {
                    prefs = prefsFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                if (prefs != null) {
                    readValue(prefs);
                }
            }
        }
        return value;
    }

    T getDefaultValue() {
        return null;
    }

    void writeValue(Editor editor, T value) {
        editor.putString(prefKey, (String) value);
        editor.apply();
    }

    void readValue(SharedPreferences prefs) {
        String s = prefs.getString(prefKey, null);
        // A missing key is written back as the default, so setValue re-enters the lock already
        // held in getValue.
        if (s == null) {
            setValue(getDefaultValue());
        } else {
            value = (T)s;
        }
    }
}
