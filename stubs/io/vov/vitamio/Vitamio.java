package io.vov.vitamio;

import android.content.Context;

/** Stand-in for the Vitamio video player library, which no registry serves: it plays nothing. */
public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}
