/*
 * Keeps one process-wide list of window items and decides which item's dialog to show, ranking
 * items by id so the largest id wins. Items enter through add and get a dialog through add or
 * attachDialog; both paths install listeners that set the item's showing flag when the dialog
 * shows, and on dismiss remove the item and show the remaining item with the largest id.
 * attachDialog marks the item attached and then calls showWindow, which shows only when no item is
 * flagged showing and the requested id is the largest. Public methods lock the queue first and
 * then the list.
 */
package com.cyvalio.sdk.window;

import com.cyvalio.sdk.core.dialog.OnWindowDismissListener;
import com.cyvalio.sdk.core.dialog.OnWindowShowListener;
import com.cyvalio.sdk.core.dialog.WindowDialog;
import com.cyvalio.sdk.core.dialog.WindowItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindowQueue {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile WindowQueue instance;
    /**
     * 窗口列表
     */
    private List<WindowItem> windows;

    /**
     * The list is synchronized, and compound steps also lock on it. The dismiss callbacks lock the
     * queue before the list, in the same order as the queue's methods.
     */
    private WindowQueue() {
        if (windows == null) {
            // The synchronized wrapper makes single calls such as add and remove atomic, but index
            // loops and iteration still need the synchronized (windows) blocks used below.
            windows = Collections.synchronizedList(new ArrayList<WindowItem>());
        }
    }

    public static WindowQueue getInstance() {
        if (instance == null) {
            synchronized (WindowQueue.class) {
                // The second check stops two threads that both passed the outer check from each
                // creating an instance.
                if (instance == null) {
                    instance = new WindowQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 添加窗口到集合并添加监听
     *
     * @param window 窗口
     */
    public synchronized void add(final WindowItem window) {
        // Null items are ignored, so add never puts a null into the list.
        if (window == null) {
            return;
        }
        if(windows == null){
            windows = Collections.synchronizedList(new ArrayList<WindowItem>());
        }
        // An item added without a dialog gets its listeners later in attachDialog, because a null
        // current dialog differs from the one being bound.
        if (window.getDialog() != null) {
            window.getDialog().setOnWindowShowListener(new OnWindowShowListener() {
                @Override
                public void onShow() {
                    // findShowing reads this flag, and showWindow refuses to show anything while
                    // any item has it set.
                    window.setShowing(true);
                }
            });
            window.getDialog().setOnWindowDismissListener(new OnWindowDismissListener() {

                @Override
                public void onDismiss() {
                    // On dismiss the item leaves the queue for good; with ids 3 and 7 queued,
                    // dismissing 7 removes it and then shows 3 if 3 is attached.
                    synchronized (WindowQueue.this){
                        window.setShowing(false);
                        remove(window);
                        showHighest();
                    }
                }
            });
        }
        // Any exception from the insert is printed and swallowed, so add never throws.
        try {
            synchronized (windows) {
                // Duplicates are not checked, so adding the same id twice keeps both entries and
                // findById returns the earlier one.
                windows.add(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID显示窗口
     *
     * @param windowID id
     */
    public synchronized void showWindow(int windowID) {
        // Returns quietly unless the id is registered and already has a dialog.
        WindowItem window = findById(windowID);
        if (window == null || window.getDialog() == null) {
            return;
        }
        WindowItem showing = findShowing();
        if (showing != null) { //已有窗口显示
            return;
        }
        WindowItem highest = findHighest();

        if (highest == null) { //暂时没有可显示窗口不显示
            return;
        }
        if (window.isAttached() == false) { //dialog 未attach
            return;
        }

        // With ids 2 and 5 queued, showWindow(2) stops here because 2 < 5, while showWindow(5)
        // goes on; an id equal to the highest also passes.
        if (window.getId() < highest.getId()) { //该窗口非最高分不显示
            return;
        }
        if (window.getDialog() != null) {
            window.getDialog().show();
        }
    }

    /**
     * 显示最高分窗口
     */
    private synchronized void showHighest() {
        // Unlike showWindow, it does not consult findShowing; the dismiss listeners reach it after
        // the dismissed item has already been removed.
        WindowItem window = findHighest();
        if (window == null || window.isAttached() == false) {
            return;
        }
        if (window.getDialog() != null) {
            window.getDialog().show();
        }
    }

    /**
     * 绑定窗口
     */
    public synchronized void attachDialog(int windowID, final WindowDialog dialog) {
        // The id must already be registered through add; otherwise the dialog is ignored and gets
        // no listeners.
        final WindowItem window = findById(windowID);
        if (window == null) { //没有该窗口
            return;
        }
        // Listeners are set on each new dialog, also one that replaces an existing one.
        if (window.getDialog() != dialog) { //新的dialog添加监听
            dialog.setOnWindowShowListener(new OnWindowShowListener() {
                @Override
                public void onShow() {
                    window.setShowing(true);
                }
            });
            dialog.setOnWindowDismissListener(new OnWindowDismissListener() {

                @Override
                public void onDismiss() {
                    synchronized (WindowQueue.this){
                        window.setShowing(false);
                        remove(window);
                        showHighest();
                    }
                }
            });
        }
        // attached is set before showWindow runs because showWindow, showHighest and showTop all
        // skip unattached items; passing the same dialog again keeps its old listeners but still
        // retries showing.
        window.setAttached(true);
        window.setDialog(dialog);
        showWindow(windowID);
    }

    /**
     * 根据ID移除窗口
     *
     * @param windowID 窗口id
     */
    public synchronized void removeById(int windowID) {
        WindowItem window = findById(windowID);
        if (window == null) {
            return;
        }
        if (windows == null) {
            return;
        }
        // Removal does not dismiss the dialog; the item only stops being a candidate for showing.
        remove(window);
    }

    /**
     * 移除窗口
     *
     * @param window 窗口
     */
    private void remove(WindowItem window) {
        // Not synchronized itself; its callers hold the queue lock, either as synchronized methods
        // or through the listeners' synchronized (WindowQueue.this) block.
        if (windows == null) {
            return;
        }
        try {
            synchronized (windows) {
                windows.remove(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前正在显示的窗口
     */
    private synchronized WindowItem findShowing() {
        try {
            synchronized (windows) {

                WindowItem result = null;
                if (windows != null) {
                    final int size = windows.size();
                    // Returns the first item in insertion order whose dialog is set and whose
                    // showing flag is true.
                    for (int i = 0; i < size; i++) {
                        final WindowItem window = windows.get(i);
                        if (window != null && window.getDialog() != null && window.isShowing()) {
                            result = window;
                            break;
                        }
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取分数最高的窗口
     */
    private synchronized WindowItem findHighest() {
        try {
            synchronized (windows) {
                if (windows == null || windows.size() <= 0) {
                    return null;
                }

                final int size = windows.size();
                int highestDialogId = -1;
                int result = -1;
                // Only a strictly larger id replaces the current best, so for ids [4, 9, 9, 2] the
                // result is index 1, the first 9.
                for (int i = 0; i < size; i++) {
                    final WindowItem window = windows.get(i);
                    if (i == 0) {
                        highestDialogId = window.getId();
                        result = i;
                    } else {
                        if (window.getId() > highestDialogId) {
                            highestDialogId = window.getId();
                            result = i;
                        }
                    }
                }

                return result != -1 ? windows.get(result) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Public counterpart of showHighest with the same rules; it does not check whether another
     * item is already showing.
     */
    public synchronized void showTop() {
        WindowItem window = findHighest();
        if (window == null || window.isAttached() == false) {
            return;
        }
        WindowDialog dialog = window.getDialog();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 根据id查找窗口
     */
    private synchronized WindowItem findById(int windowID) {
        try {
            synchronized (windows) {
                WindowItem result = null;
                if (windows != null) {
                    final int size = windows.size();
                    // The first match in insertion order wins; null entries are skipped.
                    for (int i = 0; i < size; i++) {
                        final WindowItem window = windows.get(i);
                        if (window != null) {
                            if (window.getId() == windowID) {
                                result = window;
                                break;
                            }
                        }
                    }
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 移除所有窗口集合
     */
    public synchronized void dismissAll() {
        if(windows != null){
            synchronized (windows){
                try{
                    for(WindowItem window : windows){
                        if(window == null || window.getDialog() == null){
                            continue;
                        }
                        // A failing dismiss is printed and the loop moves on to the next item; the
                        // list is cleared once the loop ends.
                        try {
                            WindowDialog dialog = window.getDialog();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    windows.clear();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除所有窗口集合
     */
    public synchronized void dismissAndClear(boolean andClear) {
        if(windows != null){
            synchronized (windows){
                // With andClear false the dialogs are left as they are and the queue only forgets
                // them; with true each dialog is dismissed before the clear.
                if (andClear) {
                    try {
                        // The size is read once before the loop starts.
                        final int size = windows.size();
                        for (int i = 0; i < size; i++) {
                            if (windows.get(i) == null) {
                                continue;
                            }
                            WindowDialog dialog = windows.get(i).getDialog();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                windows.clear();
            }
        }
    }
}
