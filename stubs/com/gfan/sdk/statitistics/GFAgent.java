/*
 * Stand-in for the market's analytics SDK (channel statistics), which no package
 * registry serves. It keeps the two calls the screens make and reports nothing.
 */
package com.gfan.sdk.statitistics;

import android.content.Context;

public class GFAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
