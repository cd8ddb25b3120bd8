/*
 * Shows a layout, then initialises SdkAPI with a numeric id. Clicks on the share and share_weixin
 * views both call WXApi.shareWeiXin with a fixed score of 1000. The activity itself is passed as
 * the context, which type 1 shares need because they screenshot an Activity.
 */
package com.telrelix.wxsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.joym.xiongdakuaipao.R;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.wxsdk.api.WXApi;

public class MainActivity extends Activity implements View.OnClickListener {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_fee_one_confirm_layout);
		SdkAPI.initAPI(this, 1151); 
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
//每关分享接口
	 
			case R.id.share:
				WXApi.shareWeiXin(this,1000);
				break;
			case R.id.share_weixin:
				WXApi.shareWeiXin(this,1000);
				break;
			default:
				break;
		}

	}
	
}
