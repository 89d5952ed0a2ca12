package com.cyvalio.sdk.core.dialog;

/**
 * One window of the WindowQueue. Its id is also its priority; the dialog stays null until one is
 * attached.
 */
public class WindowItem {
    private final int id;
    private WindowDialog dialog;
    private boolean showing;
    private boolean attached;

    public WindowItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public WindowDialog getDialog() {
        return dialog;
    }

    public void setDialog(WindowDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }
}
