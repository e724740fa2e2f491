/*
 * A check box preference that shows its own icon drawable in a custom layout. The two-argument
 * constructor reads the android:icon resource id and loads that drawable. onCreateView inflates
 * the layout, and onBindView puts the icon into the view with id icon. setIcon stores a new
 * drawable and calls notifyChanged only when it differs from the current one, so the row is
 * redrawn only on a real change.
 */
package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydator.xmastreewallpaperpaid.R;

public class IconCheckBoxPreference extends CheckBoxPreference {
	private Drawable icon;
	String key = null;
	
	/**
	 * This constructor keeps the default layout and sets no icon, so getIcon returns null.
	 */
	public IconCheckBoxPreference(Context context) {
		super(context);
	}
	
	public IconCheckBoxPreference(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		setLayoutResource(R.layout.icon_checkbox_preference);

		// Reads the raw resource id from the android namespace; the value is 0 when the attribute
		// is absent.
		int iconId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", 0);
		
		// From Lollipop on, the themed overload is used so that theme attributes inside the
		// drawable resolve.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
		    icon = context.getResources().getDrawable(iconId, context.getApplicationContext().getTheme());
		}
		else
		{
			icon = context.getResources().getDrawable(iconId); 
		}	}
	
	@Override
	public Drawable getIcon() {
		return icon;
	}
	
    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);

    	ImageView imageView = (ImageView) view.findViewById(R.id.icon);
    	if(imageView != null && icon != null) {
    		imageView.setImageDrawable(icon);
    	}
    }
    
    @Override
    public void setIcon(Drawable icon) {
        // No change is signalled when both are null or when the new drawable equals the old one.
        if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
        	this.icon = icon;
        	notifyChanged();
        }
    }

	View inflatedView;
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		inflatedView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.icon_checkbox_preference, parent, false);
		return inflatedView;
	}
}
