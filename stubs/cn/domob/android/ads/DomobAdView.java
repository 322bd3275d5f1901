/*
 * Stand-in for the Domob ad SDK's banner, which no package registry serves: a plain placeholder
 * bar that fetches no ad.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DomobAdView extends TextView {
	private cj listener;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		setText("Ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.BLUE);
	}

	/**
	 * The listener is stored but never called here.
	 */
	public void a(cj listener) {
		this.listener = listener;
	}
}
