/*
 * Fills the custom countdown dialog when it appears: the saved label goes into the text field and
 * the saved target date into the date picker. A stored year of 0, which is also what comes back
 * when nothing was saved, means no date yet, and then the picker starts at today.
 */
package com.sydator.xmastreewallpaperpaid;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

final class CustomCountdownDialogShowListener implements DialogInterface.OnShowListener {
    final MainPreferences preferences;
    final View view;

    CustomCountdownDialogShowListener(MainPreferences preferences, View view) {
        this.preferences = preferences;
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onShow(DialogInterface dialog) {
        SharedPreferences prefs = preferences.getPreferenceManager().getSharedPreferences();
        String customText = prefs.getString("customCountdownTextKey", "Days to Birthday!");
        EditText customCountdownText = (EditText) view.findViewById(R.id.customCountdownText);
        customCountdownText.setText(customText);

        int day = prefs.getInt("customCountdownDayKey", 0);
        int month = prefs.getInt("customCountdownMonthKey", 0);
        // Month is zero-based, as Calendar and DatePicker use it, so 0 means January.
        int year = prefs.getInt("customCountdownYearKey", 0);

        DatePicker dp = (DatePicker) view.findViewById(R.id.dpResult);

        // Hides the calendar view beside the spinners; that call exists only from Honeycomb (API
        // 11) up, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dp.setCalendarViewShown(false);
        }

        // Default to today
        if (year == 0) {
            final Calendar c = Calendar.getInstance();
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
        }

        dp.updateDate(year, month, day);
    }
}
