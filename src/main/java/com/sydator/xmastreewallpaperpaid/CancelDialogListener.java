/*
 * Dialog button listener that cancels whichever dialog it is attached to, firing any cancel
 * listener that dialog has; nothing is saved.
 */
package com.sydator.xmastreewallpaperpaid;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainPreferences preferences;

    CancelDialogListener(MainPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
