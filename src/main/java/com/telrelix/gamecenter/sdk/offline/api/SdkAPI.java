package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's event log: initAPI keeps the game id, addRechargeLogT writes entries with it to the
 * Android log.
 */
public class SdkAPI {
	private static int gameId;

	public static void initAPI(Context context, int gameId) {
		SdkAPI.gameId = gameId;
	}

	public static void addRechargeLogT(String log, String extra) {
		Log.i("SdkAPI", "gameId=" + gameId + " " + log + " " + extra);
	}
}
