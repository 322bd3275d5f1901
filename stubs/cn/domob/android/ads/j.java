/*
 * Stand-in for the Domob ad SDK's set-up call, which no package registry serves.
 */
package cn.domob.android.ads;

import android.content.Context;

public class j {
	public static void a(Context context, String publisherId) {
	}
}
