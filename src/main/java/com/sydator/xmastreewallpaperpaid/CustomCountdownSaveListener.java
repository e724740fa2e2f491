/*
 * Save button for the custom countdown dialog: stores the label and the picked date under the keys
 * the show listener reads, switches the countdown type to "9", then closes the dialog.
 */
package com.sydator.xmastreewallpaperpaid;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

final class CustomCountdownSaveListener implements View.OnClickListener {
    final MainPreferences preferences;
    final View view;
    final AlertDialog dialog;

    CustomCountdownSaveListener(MainPreferences preferences, View view, AlertDialog dialog) {
        this.preferences = preferences;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EditText customCountdownText = (EditText) view.findViewById(R.id.customCountdownText);

        SharedPreferences prefs = preferences.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString("customCountdownTextKey", customCountdownText.getText().toString()).commit();

        DatePicker dp = (DatePicker) view.findViewById(R.id.dpResult);

        // getMonth is zero-based, so December is stored as 11, which is what updateDate expects
        // when the dialog reopens.
        prefs.edit().putInt("customCountdownDayKey", dp.getDayOfMonth()).commit();
        prefs.edit().putInt("customCountdownMonthKey", dp.getMonth()).commit();
        prefs.edit().putInt("customCountdownYearKey", dp.getYear()).commit();

        // The countdown type is kept as a string, so it is written as "9" rather than as an int.
        prefs.edit().putString("countdownTypeKey", "9").commit();

        dialog.dismiss();
    }
}
