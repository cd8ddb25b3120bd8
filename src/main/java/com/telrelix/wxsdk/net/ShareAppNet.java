package com.telrelix.wxsdk.net;

import android.net.Uri;

import com.telrelix.wxsdk.Global;
import com.telrelix.wxsdk.ShareApp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches the share content for Global's game, channel and app id from the share server.
 */
public class ShareAppNet {

	/**
	 * Runs on the caller's thread. Returns null when the server answers no content or cannot be
	 * reached.
	 */
	public ShareApp getShareAppContent() {
		try {
			String url = Uri.parse(Global.shareUrl).buildUpon()
					.appendQueryParameter("gameId", Global.gameId)
					.appendQueryParameter("channelId", Global.channelId)
					.appendQueryParameter("appId", Global.appId).toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			JSONObject json;
			try (InputStream in = conn.getInputStream()) {
				json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			}
			ShareApp shareApp = new ShareApp();
			shareApp.type = json.getInt("type");
			shareApp.content = json.optString("content");
			return shareApp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
