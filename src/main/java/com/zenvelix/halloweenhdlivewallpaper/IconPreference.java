/*
 * Puts the preference_icon layout in place at construction. Whenever the row is bound, it puts the
 * stored drawable into that layout's icon view. setMyIcon stores a new drawable and calls
 * notifyChanged so the row is bound again.
 */
package com.zenvelix.halloweenhdlivewallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/** A preference item that shows the icon given by setMyIcon beside its title. */
public class IconPreference extends Preference {
	private Drawable mIcon;

	public IconPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.preference_icon);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((ImageView) view.findViewById(R.id.icon)).setImageDrawable(mIcon);
	}

	public void setMyIcon(Drawable icon) {
		mIcon = icon;
		notifyChanged();
	}
}
