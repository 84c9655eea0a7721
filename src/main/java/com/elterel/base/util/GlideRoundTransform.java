/*
 * Glide transformation that redraws the whole source at its own size with rounded corners. The
 * corner radius is fixed in pixels at construction.
 */
package com.elterel.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角图片，圆角半径默认 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {
	private final float radius;

	public GlideRoundTransform(Context context) {
		this(context, 4);
	}

	public GlideRoundTransform(Context context, float radiusDp) {
		super(context);
		// Converted once: 4 dp at density 2 gives 8 px.
		radius = DensityUtil.dip2px(context, radiusDp);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint();
		paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		// The source is painted through a clamped shader, so the rounded rect shows the image with
		// its corners cut.
		new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// Appending the radius keeps results cached per radius; for example, the id ends in 8.0
		// for 8 px.
		return getClass().getName() + radius;
	}
}
