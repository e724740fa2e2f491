/*
 * A list preference with an optional icon for its own row and an optional array of icons, one per
 * entry. The constructor reads both from styled attributes, loads the icon ids through loadIcons
 * and opens a private shared preferences file through App.appContext, which must already be set.
 * When the dialog is built, onPrepareDialogBuilder checks that entries, values and icons have the
 * same length. It then creates an IconListAdapter for this preference, records the index of the
 * stored value in selectedIndex and gives the adapter to the dialog.
 */
package com.sydator.xmastreewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sydator.xmastreewallpaperpaid.R;

public class IconListPreference extends ListPreference {
	private IconListAdapter adapter = null;
	int[] iconResIds = null;
	Context context; 
	private Drawable icon;
	String key;
	SharedPreferences prefs;
	int selectedIndex = -1;
	
	public IconListPreference(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IconListPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceListView, defStyle, 0); 

		// Index 1 of the styleable holds the row icon, and index 0 holds the resource id of the
		// icon array.
		icon = typedArray.getDrawable(1);
		
		// -1 means the icon array attribute is absent; iconResIds then stays null and the dialog
		// keeps the default list.
		int iconsResId = typedArray.getResourceId(0, -1);
		if(iconsResId != -1)
		{
			loadIcons(iconsResId);
		}
		
		inflater = LayoutInflater.from(context);
		// Read after the superclass constructor so that the key from XML is already set.
		key = getKey();
		prefs = App.appContext.getSharedPreferences("jetblk0001", Context.MODE_PRIVATE);
		typedArray.recycle();
	}
	
	/**
	 * Copies each entry of the typed array into iconResIds; an entry that is not a resource
	 * becomes -1.
	 */
	private void loadIcons(int iconsResId)
	{
		TypedArray typedArray = context.getResources().obtainTypedArray(iconsResId);
	    int[] iconIds = new int[typedArray.length()];
		for(int i = 0; i < typedArray.length(); i++) {
		    iconIds[i] = typedArray.getResourceId(i, -1);
		}
		iconResIds = iconIds;
        typedArray.recycle();
	}
	
	@Override
	public Drawable getIcon() {
		return icon;
	}
	
    @Override
    public void onBindView(View view) {
    	super.onBindView(view);

    	ImageView imageView = (ImageView) view.findViewById(R.id.icon);
    	if(imageView != null && icon != null) {
    		imageView.setImageDrawable(icon);
    	}
    }
    
	CharSequence[] entryTexts;
	CharSequence[] entryValueArray;
	
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        entryTexts = getEntries();
        entryValueArray = getEntryValues();

        if (entryTexts.length != entryValueArray.length) {
            throw new IllegalStateException(
        			  "ListPreference requires an entries array and an entryValues array which are both the same length");
        }

        // Icons are optional, but when present there must be exactly one per entry.
        if(iconResIds != null) {
            if (entryTexts.length != iconResIds.length) {
                throw new IllegalStateException(
            			  "IconListPreference requires the icons entries array be the same length than entries or null");
            }
        }
        
        adapter = new IconListAdapter(this);

        if(iconResIds != null) {
            // Which item is currently selected?
            String valueStr = prefs.getString(key, "");
            for(int i = 0; i < entryValueArray.length; i++) {
            	// A compareTo result of 0 means the strings are equal; the cast requires the entry
            	// values to be strings.
            	if( valueStr.compareTo((String)entryValueArray[i]) == 0 ) {
            		selectedIndex = i;
            		break;
            	}
            }
        	// Replaces the default single-choice rows with the adapter's rows; no click listener
        	// is passed here.
        	builder.setAdapter(adapter,  null);
        }
    }
    
    @Override
    public void setIcon(Drawable icon) {
        if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
        	this.icon = icon;
        	notifyChanged();
        }
    }
    
    LayoutInflater inflater;
}
