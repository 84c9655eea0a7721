/*
 * Shows an image verification code sent by the server. The response carries the picture as Base64
 * text, which is turned into bytes, decoded, built into a bitmap and set as the background of an
 * ImageView. The target view is passed in directly, looked up by id in the activity, or left
 * unset; when it is unset, a success runs only the base handling.
 */
package com.elterel.healthyhelpers.meta.callbak;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import com.elterel.base.util.BitmapUtils;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.resp.ImageValidateCodeResp;

import retrofit2.Response;

public class ImageValidateCodeCallback extends ApiCallback<ImageValidateCodeResp> {
	private ImageView mIvCode;
	private Activity context;

	public ImageValidateCodeCallback(Activity activity) {
		super(activity);
		this.context = activity;
	}

	public ImageValidateCodeCallback(Activity activity, int ivCode) {
		super(activity);
		this.context = activity;
		// findViewById returns null when the id is not in the activity's layout, and then no image
		// is ever set.
		mIvCode = (ImageView) activity.findViewById(ivCode);
	}

	public ImageValidateCodeCallback(Activity activity, ImageView ivCode) {
		super(activity);
		this.context = activity;
		mIvCode = ivCode;
	}

	@Override
	public void onResponseSuccess(Response response) {
		super.onResponseSuccess(response);

		// 设置图片
		if (mIvCode != null) {
			ImageValidateCodeResp resp = (ImageValidateCodeResp)response.body();
			// The text is first converted to bytes, then Base64-decoded with the DEFAULT flags
			// before the bitmap is built.
			mIvCode.setBackground(new BitmapDrawable(BitmapUtils
					.createBitmap(Base64.decode(StringUtil.toBytes(resp.getResponsebody().getImage_byte()), Base64.DEFAULT), true)));
		}
	}

}
