/*
 * Builds ImageSelector configurations that load thumbnails with Glide. The short overload passes 0
 * for both crop sizes, so cropping uses the library defaults. The result is only a configuration;
 * nothing here opens the selector.
 */
package com.elterel.base.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elterel.base.activity.OnImageSelectListener;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择配置（ImageSelector）
 */
public class ImageSelectUtil {

	/** 不裁剪或按默认比例裁剪 */
	public static ImageConfig imageSelect(Activity activity, int count, List<String> path,
			OnImageSelectListener listener, boolean isCrop, int requestCode) {
		return imageSelect(activity, count, path, listener, isCrop, requestCode, 0, 0);
	}

	/**
	 * @param count       最多可选数量（含已选的 path），1 为单选
	 * @param path        已选图片
	 * @param requestCode 结果返回时的请求码
	 * @param width       裁剪宽，0 为默认
	 * @param height      裁剪高，0 为默认
	 * @return 选择配置；页面已不在时为 null，不打开选择器
	 */
	public static ImageConfig imageSelect(Activity activity, int count, List<String> path,
			OnImageSelectListener listener, boolean isCrop, int requestCode, int width, int height) {
		if (activity == null) {
			return null;
		}
		ImageConfig.Builder builder = new ImageConfig.Builder(new GlideLoader());
		// Any count of 1 or less, including 0, chooses single mode.
		if (count > 1) {
			builder.mutiSelect().mutiSelectMaxSize(count);
		} else {
			builder.singleSelect();
		}
		if (path != null) {
			// Copied so the selector's list is separate from the caller's.
			builder.pathList(new ArrayList<String>(path));
		}
		if (isCrop) {
			// A custom crop needs both sizes positive; width 300 with height 0 falls back to the
			// default crop.
			if (width > 0 && height > 0) {
				builder.crop(width, height, width, height);
			} else {
				builder.crop();
			}
		}
		return builder.requestCode(requestCode).build();
	}

	/** 用 Glide 显示待选图片 */
	static class GlideLoader implements ImageLoader {
		@Override
		public void displayImage(Context context, String path, ImageView imageView) {
			// Thumbnails are centre-cropped to fill each ImageView.
			Glide.with(context).load(path).centerCrop().into(imageView);
		}
	}
}
