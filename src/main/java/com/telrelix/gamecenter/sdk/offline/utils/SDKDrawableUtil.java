package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the SDK's images by their path from the package's root, such as
 * "assets/activity/draw_activity_bg.png", through the class loader.
 */
public class SDKDrawableUtil {
	private final Context context;

	private SDKDrawableUtil(Context context) {
		this.context = context;
	}

	public static SDKDrawableUtil getInstance(Context context) {
		return new SDKDrawableUtil(context);
	}

	/** The image at path, its size times scale. A missing image throws; a failed read gives null. */
	public Drawable getDrawable(String path, float scale) {
		try (InputStream input = SDKDrawableUtil.class.getClassLoader().getResourceAsStream(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap,
					(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
