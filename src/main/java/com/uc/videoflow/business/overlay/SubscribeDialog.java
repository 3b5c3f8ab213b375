package com.uc.videoflow.business.overlay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One-time prompt after a first follow. dialog is shown by the caller; a tap on its button or a
 * cancel closes it and tells the listener.
 */
public final class SubscribeDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    public interface DialogListener {
        default void onConfirm() {
        }

        default void onDismiss() {
        }
    }

    public final AlertDialog dialog;
    private final DialogListener listener;

    public SubscribeDialog(Context context, DialogListener listener) {
        this.listener = listener;
        this.dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, this)
                .setOnCancelListener(this)
                .create();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
