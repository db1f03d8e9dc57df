package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for the sharing service ShareSDK, which no registry serves: it shares nothing. */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
