package com.joym.xiongdakuaipao360.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telrelix.wxsdk.Global;

/**
 * Started by WXApi with extra "type", it hands Global's share to WeChat once. WeChat answers by
 * starting it again, which handles the answer and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/** Set when the share is sent, so that WeChat's return here sends nothing again. */
	public static boolean isShare = false;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Global.appId, false);
		api.registerApp(Global.appId);
		if (!isShare) {
			isShare = true;
			share(getIntent().getIntExtra("type", 0));
			finish();
		} else if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	/** Type 1 sends Global.shareBitmap as an image, any other type Global.shareApp's text. */
	private void share(int type) {
		WXMediaMessage msg = new WXMediaMessage();
		if (type == 1) {
			msg.mediaObject = new WXImageObject(Global.shareBitmap);
		} else {
			msg.mediaObject = new WXTextObject(Global.shareApp.content);
			msg.description = Global.shareApp.content;
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
