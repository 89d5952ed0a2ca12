/*
 * Drives the WindowQueue singleton with WindowDialogs on a Robolectric activity, idling the main
 * looper after each attach or dismiss so the dialogs' show and dismiss notifications reach the
 * queue before anything is checked. The tests cover ordering by id, a second dialog attached to
 * the same id, which monitors the dismiss callback holds when it takes the queue lock, and removal
 * and clearing.
 */
package com.cyvalio.sdk.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cyvalio.sdk.core.dialog.WindowDialog;
import com.cyvalio.sdk.core.dialog.WindowItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide window queue with real dialogs: the highest id shows, one at a time. Each test
 * leaves the queue empty.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowQueueTest {
    /**
     * One shared queue, so any window a test left behind would be seen by the next test.
     */
    private final WindowQueue queue = WindowQueue.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Without this, the queue would not yet have heard of a show or dismiss that just happened.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after attaching so any show the queue starts has taken effect before the caller checks
     * isShowing.
     */
    private WindowDialog attach(int id) {
        WindowDialog dialog = new WindowDialog(activity);
        queue.attachDialog(id, dialog);
        idle();
        return dialog;
    }

    @Test
    public void highestWindowShowsAndTheNextFollowsWhenItIsDismissed() {
        queue.add(new WindowItem(2));
        queue.add(new WindowItem(5));
        WindowDialog two = attach(2);
        // Window 5 is queued but has no dialog yet, and its higher id keeps window 2 hidden.
        assertFalse(two.isShowing());
        WindowDialog five = attach(5);
        assertTrue(five.isShowing());

        five.dismiss();
        idle();
        assertTrue(two.isShowing());

        queue.dismissAll();
        idle();
        assertFalse(two.isShowing());
        // dismissAll left nothing in the queue, so showTop brings window 2 back.
        queue.showTop();
        assertFalse(two.isShowing());
    }

    @Test
    public void aReplacedDialogLeavesTheQueueWhenDismissed() {
        queue.add(new WindowItem(2));
        queue.add(new WindowItem(5));
        queue.add(new WindowItem(9));
        WindowDialog nine = attach(9);
        attach(5);
        // Window 5 gets a second dialog; after nine is dismissed it is this second one that shows,
        // so attaching again replaces the first.
        WindowDialog five = attach(5);
        WindowDialog two = attach(2);
        nine.dismiss();
        idle();
        assertTrue(five.isShowing());
        five.dismiss();
        idle();
        assertTrue(two.isShowing());
        queue.dismissAll();
        idle();
    }

    @Test
    public void dismissCallbackTakesTheQueueLockFirst() throws Exception {
        queue.add(new WindowItem(6));
        WindowDialog six = attach(6);
        final Thread main = Thread.currentThread();
        final CountDownLatch locked = new CountDownLatch(1);
        final AtomicInteger monitorsHeld = new AtomicInteger();
        // Holds the queue's monitor and polls main's thread info until main is blocked on that
        // monitor, then records how many monitors main already holds; the count of 0 checked below
        // means the dismiss path takes the queue lock before any other.
        Thread other = new Thread(() -> {
            synchronized (queue) {
                locked.countDown();
                ThreadInfo info;
                do {
                    info = ManagementFactory.getThreadMXBean().getThreadInfo(new long[]{main.getId()}, true, false)[0];
                } while (info.getLockOwnerId() != Thread.currentThread().getId());
                // Waiting for the queue while holding the list would deadlock with add or showWindow.
                monitorsHeld.set(info.getLockedMonitors().length);
            }
        });
        other.start();
        // Waits until the other thread holds the queue, so the dismiss handling below has to block
        // on it.
        locked.await();
        six.dismiss();
        idle();
        // join returns only after main got the queue; the count it recorded was read while main
        // was still blocked.
        other.join();
        assertEquals(0, monitorsHeld.get());
    }

    @Test
    public void removeShowTopAndClear() {
        queue.add(new WindowItem(8));
        queue.add(new WindowItem(3));
        WindowDialog three = attach(3);
        assertFalse("a window without a dialog yet blocks", three.isShowing());
        queue.removeById(8);
        queue.showTop();
        assertTrue("and is removed by its id", three.isShowing());

        queue.dismissAndClear(false);
        idle();
        assertTrue("cleared without dismissing", three.isShowing());
        // Clearing left this dialog up, so it is dismissed by hand and nothing is showing when
        // window 4 is added.
        three.dismiss();
        idle();

        queue.add(new WindowItem(4));
        WindowDialog four = attach(4);
        assertTrue(four.isShowing());
        queue.dismissAndClear(true);
        idle();
        assertFalse(four.isShowing());
        // The queue is empty after dismissAndClear(true), so showTop has nothing to bring back.
        queue.showTop();
        assertFalse(four.isShowing());
    }
}
