/*
 * A plain preference row that shows an icon in a custom layout. The constructor sets the layout
 * and reads the drawable at attribute index 0. onBindView puts it into the view with id icon, and
 * setIcon replaces it and requests a redraw only when it actually changes.
 */
package com.sydator.xmastreewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sydator.xmastreewallpaperpaid.R;

public class IconPreferenceScreen extends Preference {
	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutResource(R.layout.preference_icon);
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceScreen, defStyle, 0); 

		icon = typedArray.getDrawable(0);
		// Recycled once the drawable has been read, so the styled attribute data is not held
		// longer than needed.
		typedArray.recycle();
	}

	private Drawable icon;
	
	@Override
	public Drawable getIcon() {
		return icon;
	}
	
    @Override
    public void onBindView(View view) {
    	super.onBindView(view);

    	ImageView imageView = (ImageView) view.findViewById(R.id.icon);
    	// If the layout has no icon view or no icon was given, the view is left as inflated.
    	if(imageView != null && icon != null) {
    		imageView.setImageDrawable(icon);
    	}
    }
 
    @Override
    public void setIcon(Drawable icon) {
        if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
        	this.icon = icon;
        	notifyChanged();
        }
    }
}
