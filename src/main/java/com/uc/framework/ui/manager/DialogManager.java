package com.uc.framework.ui.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one dialog at a time: a dialog asked to show while another is shown waits until that one
 * is dismissed. Shown dialogs are also told to cancel by {@link #cancelAll} (e.g. when the
 * activity goes away).
 */
public final class DialogManager {
    /** A dialog that the manager shows and dismisses. */
    public interface ShowCallback {
        void performShow();

        void performDismiss();
    }

    /** A dialog that can be asked to cancel. */
    public interface CancelCallback {
        void onCancelRequest();
    }

    private static final List<ShowCallback> waiting = new ArrayList<ShowCallback>();
    private static final List<CancelCallback> cancellable = new ArrayList<CancelCallback>();
    private static ShowCallback shown;

    private DialogManager() {
    }

    public static synchronized void requestShow(ShowCallback dialog) {
        if (shown == null || shown == dialog) {
            shown = dialog;
            dialog.performShow();
        } else if (!waiting.contains(dialog)) {
            waiting.add(dialog);
        }
    }

    public static synchronized void requestDismiss(ShowCallback dialog) {
        waiting.remove(dialog);
        dialog.performDismiss();
        if (shown == dialog) {
            shown = null;
            if (!waiting.isEmpty()) {
                requestShow(waiting.remove(0));
            }
        }
    }

    public static synchronized void addCancelCallback(CancelCallback callback) {
        if (!cancellable.contains(callback)) {
            cancellable.add(callback);
        }
    }

    public static synchronized void removeCancelCallback(CancelCallback callback) {
        cancellable.remove(callback);
    }

    /** A dialog stopped: the next waiting one may show. */
    public static synchronized void onDialogStop() {
        if (shown != null && !cancellable.contains(shown) && !waiting.isEmpty()) {
            shown = null;
            requestShow(waiting.remove(0));
        }
    }

    /** Asks every shown dialog to cancel. */
    public static void cancelAll() {
        List<CancelCallback> copy;
        synchronized (DialogManager.class) {
            copy = new ArrayList<CancelCallback>(cancellable);
        }
        for (CancelCallback c : copy) {
            c.onCancelRequest();
        }
    }
}
