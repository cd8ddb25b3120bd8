package com.telrelix.wxsdk;

import android.graphics.Bitmap;

/**
 * What WXApi reads for a share and WXEntryActivity hands to WeChat.
 */
public class Global {
	public static String gameId;
	public static String channelId;
	public static String appId;
	/** The share server's address, from gameConfig/config.properties. */
	public static String shareUrl;
	public static ShareApp shareApp;
	public static Bitmap shareBitmap;
}
