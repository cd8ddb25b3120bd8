/*
 * Shares game content to WeChat. shareWeiXin logs the attempt and loads the game, app and channel
 * ids from asset property files into Global. It then checks that the WeChat package is installed
 * and, on a worker thread, fetches share content and launches WXEntryActivity. Failures are shown
 * as toasts through a main-looper handler, since some of them arise on the worker thread. The last
 * context passed in is kept in a static field and read by both the handler and the channel-file
 * reader. Content type 1 adds a screenshot taken on the UI thread; type 0 puts the score into the
 * text.
 */
package com.telrelix.wxsdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.joym.xiongdakuaipao360.wxapi.WXEntryActivity;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.wxsdk.Global;
import com.telrelix.wxsdk.net.ShareAppNet;
import com.telrelix.wxsdk.util.PropertiesUtils;

import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * @description 微信分享接口
 */
public class WXApi {

	/**
	 * Set on each shareWeiXin call; the handler's toasts and getProperties both read it.
	 */
	private static Context mContext = null;
	private final static int NO_INSTALL_WEIXIN = 1;
	private final static int NO_NET = 2;
	private final static int CONFIG_ERROR = 3;
	private static String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Bound to the main looper so toasts still work when the message comes from the share thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case NO_INSTALL_WEIXIN:
				Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_SHORT).show();
				break;
			case NO_NET:
				Toast.makeText(mContext, "获取分享数据失败", Toast.LENGTH_SHORT).show();
				break;
			case CONFIG_ERROR:
				Toast.makeText(mContext, "微信分享配置文件错误", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

	/**
	 * 调用微信分享接口
	 * 
	 * @param context
	 *            Activity
	 * @param score
	 *            当前分数
	 */
	public static void shareWeiXin(final Context context, final int score) {
		// Must come before getcid below, which opens the channel file through this field.
		mContext = context;
		WXEntryActivity.isShare=false;
		try{
			JSONObject json = new JSONObject();
			// Logged before any check, so a share attempt is recorded even when it later fails.
			json.put("logid", 9);
			json.put("type", 1); 
			SdkAPI.addRechargeLogT(json.toString(), "");
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// An IOException skips all four assignments and leaves Global as it was; the empty check
		// below then decides.
		try {
			Properties config = PropertiesUtils.readProperties(context
					.getAssets().open("gameConfig/config.properties"));
			Global.gameId = config.getProperty("game_id");
			Global.channelId = WXApi.getcid();
			Global.appId = config.getProperty("app_id");
			Global.shareUrl = config.getProperty("share_url");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A missing or empty value stops the share.
		if (TextUtils.isEmpty(Global.gameId) || TextUtils.isEmpty(Global.appId)
				|| TextUtils.isEmpty(Global.channelId)) {
			mHandler.sendEmptyMessage(CONFIG_ERROR);
			return;
		}
		try {
			if (isInstall(context, WX_PACKAGE_NAME)) {
				// The network fetch runs off the UI thread, and its result goes into
				// Global.shareApp for the steps that follow.
				new Thread() {
					public void run() {
						ShareAppNet net = new ShareAppNet();
						Global.shareApp = net.getShareAppContent();
						if (Global.shareApp != null) {
							Intent connectToWeixin = new Intent(context,
									WXEntryActivity.class);
							connectToWeixin.putExtra("type",
									Global.shareApp.type);
							if (Global.shareApp.type == 1) {
								// The old screenshot reference is dropped before a new one is
								// taken.
								if (Global.shareBitmap != null
										&& !Global.shareBitmap.isRecycled()) {
									Global.shareBitmap = null;
								}
								// Type 1 shares a screenshot, so context must be an Activity here. It reads
								// the views, so it is taken on the UI thread while this thread waits.
								FutureTask<Bitmap> shot = new FutureTask<Bitmap>(new Callable<Bitmap>() {
									public Bitmap call() {
										return takeScreenShot((Activity) context);
									}
								});
								((Activity) context).runOnUiThread(shot);
								// get() blocks this thread until the UI thread has run the
								// capture; any failure there is rethrown here as a
								// RuntimeException.
								try {
									Global.shareBitmap = shot.get();
								} catch (Exception e) {
									throw new RuntimeException(e);
								}
							} else if (Global.shareApp.type == 0) {
								if (Global.shareApp.content.contains("#")) {
									String[] datas = Global.shareApp.content
											.split("#", -1);
									Global.shareApp.content = datas[0] + score
											+ datas[1];
								}
							}
							// The intent carries only the type; the rest of the share data stays
							// in Global.
							context.startActivity(connectToWeixin);
						} else {
							mHandler.sendEmptyMessage(NO_NET);
						}
					};
				}.start();

			} else {
				mHandler.sendEmptyMessage(NO_INSTALL_WEIXIN);
			}
		} catch (Exception e) {
		}
	}

	// 获取渠道id
	public static String getcid() {
		// Reads the "channelId" key from the "cha.chg" asset again on each call.
		Properties properties = getProperties();
		// Without the file there is no channel id, which shareWeiXin reports as a config error.
		return properties == null ? null : properties.getProperty("channelId");
	}

	private static Properties getProperties() {
		Properties properties = null;
		try {
			// Any failure, including a missing asset or an unset context, gives null instead of an
			// exception.
			properties = PropertiesUtils.readProperties(mContext.getAssets().open("cha.chg"));
		} catch (Exception e) {
			e.printStackTrace();
			properties = null;
		}
		return properties;
	}

	private static boolean isInstall(Context context, String packageName) {
		try {
			// getPackageInfo throws for a package that is not installed; the catch then lets the
			// method return false.
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			if (packInfo != null) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is the status bar height, which is cut off. On a 1080x1920
		// display with a 72-pixel bar, the result is 1080x1848, starting at y 72.
		int statusBarHeight = frame.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width,
				height - statusBarHeight);
		// The drawing cache is released once the cropped bitmap has been made.
		view.destroyDrawingCache();
		return b;
	}

}
