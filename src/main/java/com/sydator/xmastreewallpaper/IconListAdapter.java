package com.sydator.xmastreewallpaper;

import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

/**
 * Rows of the icon list dialog: each entry with its icon, the stored value checked. A row click
 * stores that row's value and closes the dialog.
 */
class IconListAdapter extends BaseAdapter {
	final IconListPreference preference;

	IconListAdapter(IconListPreference preference) {
		this.preference = preference;
	}

	@Override
	public int getCount() {
		return preference.entryTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return preference.entryTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckedTextView row = (CheckedTextView) preference.inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
		row.setText(preference.entryTexts[position]);
		row.setCompoundDrawablesWithIntrinsicBounds(preference.iconResIds[position], 0, 0, 0);
		row.setChecked(position == preference.selectedIndex);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As callChangeListener does: the change listener may veto the new value.
				String value = preference.entryValueArray[position].toString();
				Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
				if (listener == null || listener.onPreferenceChange(preference, value)) {
					preference.setValue(value);
				}
				preference.getDialog().dismiss();
			}
		});
		return row;
	}
}
