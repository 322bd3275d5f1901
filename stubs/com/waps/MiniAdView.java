/*
 * Stand-in for the Waps ad SDK's mini ad, which no package registry serves: a plain placeholder
 * strip in the given layout.
 */
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniAdView {
	private final Context context;
	private final LinearLayout layout;

	public MiniAdView(Context context, LinearLayout layout) {
		this.context = context;
		this.layout = layout;
	}

	/**
	 * refreshSeconds is ignored, and each call adds one more strip.
	 */
	public void DisplayAd(int refreshSeconds) {
		TextView ad = new TextView(context);
		ad.setText("Ad");
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.YELLOW);
		layout.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
