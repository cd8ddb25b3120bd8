/*
 * Base for the SDK's dialogs. The constructor gets a drawable helper, removes the window title and
 * reads the screen's pixel size to pick a scale that subclasses pass when loading images. The
 * shorter screen side sets the band: 1000 px and up keeps full size, 720 to 999 uses 0.6, and
 * anything smaller uses 0.4. adapterWidth and getWidth apply the same bands to pixel values in
 * integer arithmetic, but getWidth uses half size for the smallest band.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrelix.gamecenter.sdk.offline.utils.SDKDrawableUtil;

public class BaseDialog extends Dialog{
	protected static final int RL_MP = RelativeLayout.LayoutParams.MATCH_PARENT;
	protected static final int RL_WP = RelativeLayout.LayoutParams.WRAP_CONTENT;
	protected static final int LL_MP = LinearLayout.LayoutParams.MATCH_PARENT;
	protected static final int LL_WP = LinearLayout.LayoutParams.WRAP_CONTENT;

	protected Context context;
	protected SDKDrawableUtil util = null;
	protected DisplayMetrics dm = null;
	protected int width;
	protected int height;
	protected float scale;

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		util = SDKDrawableUtil.getInstance(context);
		// A window feature has to be requested before content is set, which is why this is done in
		// the constructor, ahead of any subclass setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		calc();
	}

	private void calc(){
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		Log.i("BaseDialog", "width =" + width);
		Log.i("BaseDialog", "height =" + height);
		Log.i("BaseDialog", "dpi =" + dm.densityDpi);
		Log.i("BaseDialog", "density =" + dm.density);

		// Whichever side is shorter is tested. A 720x1280 portrait screen gets 0.6, a 1920x1080
		// landscape one tests its 1080 height and gets 1.0, and a 480x800 one gets 0.4.
		if(width < height){
			if(width >= 1000){
				scale = 1.0f;
			}else if(width >= 720 && width < 1000){
				scale = 0.6f;
			}else{
				scale = 0.4f;
			}
		}else {
			if(height >= 1000){
				scale = 1.0f;
			}else if(height >= 720 && height < 1000){
				scale = 0.6f;
			}else{
				scale = 0.4f;
			} 
		}
	}

	/**
	 * Multiplies before dividing, so the result truncates: w=15 on a 720-wide screen gives 90/10 =
	 * 9, and w=100 on a 480-wide screen gives 40.
	 */
	protected int adapterWidth(int w){
		if(width < height){
			if(width < 1000){
				if(width >= 720 && width < 1000){
					w = w*6 / 10;
				}else{
					w = w*4 / 10;
				}
			}
		}else{
			if(height < 1000){
				if(height >= 720 && height < 1000){
					w = w*6 / 10;
				}else{
					w = w*4 / 10;
				}
			}
		}
		return w;
	}

	/**
	 * With the same bands as adapterWidth, but halving in the smallest band: value 160 becomes
	 * 160, 96 or 80.
	 */
	protected int getWidth(int value){
		if(width < height){
			if(width < 1000){
				if(width >= 720 && width < 1000){
					value = value*6 / 10;
				}else{
					value = value*5 / 10;
				}
			}
		}else{
			if(height < 1000){
				if(height >= 720 && height < 1000){
					value = value*6 / 10;
				}else{
					value = value*5 / 10;
				}
			}
		}

		return value;
	}
}
