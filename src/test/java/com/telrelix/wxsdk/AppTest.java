/*
 * Robolectric tests that drive MainActivity's share buttons against ShareServer. setUp starts the
 * server and builds the activity; a test installs a WeChat package or leaves it out, clicks share,
 * then polls with await while the main looper runs until a result appears. For a successful share
 * it runs WXEntryActivity on the intent the app started and reads what was sent to WeChat. Tests
 * that change the content for game id 1151 put the earlier value back in finally.
 */
package com.telrelix.wxsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.joym.xiongdakuaipao.R;
import com.joym.xiongdakuaipao360.wxapi.WXEntryActivity;
import com.telrelix.wxsdk.api.WXApi;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShareServer;

/** The app as its host starts it, with the stand-in share server; also the README's start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// start returns at once after its first call, so one server is shared by every test.
		ShareServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Registering this package makes the app see WeChat as installed; tests that skip it reach
		// the not-installed toast.
		shadowOf(activity.getPackageManager()).installPackage(weChat);
	}

	/** Waits for the share thread, running the main looper, until what it gives is not null. */
	private static <T> T await(Supplier<T> what) throws InterruptedException {
		// 100 rounds of 50 ms allow about five seconds before failing.
		for (int i = 0; i < 100; i++) {
			// Idling runs what the share thread posted to the main thread, such as toasts and
			// activity starts.
			shadowOf(Looper.getMainLooper()).idle();
			T value = what.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	private void share() {
		activity.findViewById(R.id.share).performClick();
	}

	@Test
	public void startShowsBothShareButtons() {
		assertTrue(activity.findViewById(R.id.share).isShown());
		assertTrue(activity.findViewById(R.id.share_weixin).isShown());
	}

	@Test
	public void shareSendsServedTextWithScoreToWeChat() throws Exception {
		installWeChat();
		share();
		Intent entry = await(() -> shadowOf(activity).getNextStartedActivity());
		assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
		WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
		Intent toWeChat = shadowOf(wx).getNextStartedActivity();
		assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
		assertEquals("我在游戏中得了1000分，快来挑战我吧！", toWeChat.getStringExtra("_wxtextobject_text"));
		assertTrue(wx.isFinishing());
		// WeChat's return starts it again: nothing is sent twice.
		WXEntryActivity back = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
		// isShare is static and was set by the first start, so this start only handles the intent
		// and sends nothing.
		assertNull(shadowOf(back).getNextStartedActivity());
		assertTrue(back.isFinishing());
	}

	@Test
	public void scoreAtEndOfServedTextIsKept() throws Exception {
		// put returns the previous content for game 1151, which the finally block restores.
		Object text = ShareServer.CONTENT.put("1151", "{\"type\":0,\"content\":\"得分#\"}");
		try {
			installWeChat();
			share();
			await(() -> shadowOf(activity).getNextStartedActivity());
			// A '#' at the very end of the text is still replaced by the score.
			assertEquals("得分1000", Global.shareApp.content);
		} finally {
			ShareServer.CONTENT.put("1151", text);
		}
	}

	@Test
	public void screenshotShareHandsImageToWeChat() throws Exception {
		// Type 1 with no content makes the share a screenshot.
		Object text = ShareServer.CONTENT.put("1151", "{\"type\":1}");
		Thread[] drawnOn = new Thread[1];
		// This view records the thread its onDraw runs on, so the test can check that the
		// screenshot is drawn on the main thread.
		activity.addContentView(new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawnOn[0] = Thread.currentThread();
			}
		}, new ViewGroup.LayoutParams(10, 10));
		shadowOf(Looper.getMainLooper()).idle();
		try {
			installWeChat();
			share();
			Intent entry = await(() -> shadowOf(activity).getNextStartedActivity());
			assertSame(Looper.getMainLooper().getThread(), drawnOn[0]);
			WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
			byte[] image = shadowOf(wx).getNextStartedActivity().getByteArrayExtra("_wximageobject_imageData");
			// The image bytes sent to WeChat must decode to a bitmap.
			assertNotNull(BitmapFactory.decodeByteArray(image, 0, image.length));
		} finally {
			ShareServer.CONTENT.put("1151", text);
		}
	}

	@Test
	public void shareWithoutWeChatSaysSo() throws Exception {
		activity.findViewById(R.id.share_weixin).performClick();
		assertEquals("没有安装微信", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void shareWithoutChannelFileSaysConfigError() throws Exception {
		// The counter returns the real assets only on the first call and an empty AssetManager on
		// every later one.
		Context noChannel = new ContextWrapper(activity) {
			int opened;

			@Override
			public AssetManager getAssets() {
				// The second call opens the channel file.
				return opened++ == 0 ? super.getAssets() : new AssetManager();
			}
		};
		WXApi.shareWeiXin(noChannel, 1000);
		assertEquals("微信分享配置文件错误", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void shareWithoutServedContentSaysSo() throws Exception {
		// With the entry removed the server answers 404, so getShareAppContent returns null.
		Object text = ShareServer.CONTENT.remove("1151");
		try {
			installWeChat();
			share();
			assertEquals("获取分享数据失败", await(ShadowToast::getTextOfLatestToast));
			// No activity is started when the content could not be fetched.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			ShareServer.CONTENT.put("1151", text);
		}
	}

	@Test
	public void shareLogsEventWithGameId() {
		share();
		// The SdkAPI log line must carry game id 1151 together with the event payload.
		assertTrue(ShadowLog.getLogsForTag("SdkAPI").stream().anyMatch(
				log -> log.msg.contains("1151") && log.msg.contains("{\"logid\":9,\"type\":1}")));
	}
}
