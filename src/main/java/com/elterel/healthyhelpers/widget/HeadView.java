/*
 * Extends ImageView with helpers that load an avatar through Glide into the view itself,
 * optionally clipped by a circle or rounded-corner transform. The two-argument and three-argument
 * setHeadImage overloads fill in a default drawable, and the circle style where needed, then
 * delegate to the four-argument version, which builds the Glide request chosen by type. An empty
 * URL is swapped for the fallback drawable's resource id, so one id serves as both the image and
 * the placeholder.
 */
package com.elterel.healthyhelpers.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.GlideCircleTransform;
import com.elterel.base.util.GlideRoundTransform;
import com.elterel.base.util.StringUtil;
import com.elterel.healthyhelpers.R;

/**
 * ClassName  : HeadView <br/>
 */
public class HeadView extends ImageView {
    /**
     * TYPE_IMAGE_DEFAULT:default <br/>
     * TYPE_IMAGE_CIRCLE:circlekind <br/>
     * TYPE_IMAGE_ROUND:roundkind <br/>
     */
    public static final int TYPE_IMAGE_DEFAULT = 1;
    public static final int TYPE_IMAGE_CIRCLE = 2;
    public static final int TYPE_IMAGE_ROUND = 3;

    public HeadView(Context context) {
        super(context);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 加载头像图片<br/>
     *
     * @param fileUrl
     */
    public void setHeadImage(Context context,String fileUrl,int type,int defaultImg) {
        // Only the three TYPE_IMAGE_* values match a case; any other type matches nothing, starts
        // no load and leaves the current drawable in place.
        switch (type) {
            case TYPE_IMAGE_DEFAULT:
                // When StringUtil.isEmpty reports the URL empty, defaultImg is loaded as a
                // resource id instead. For example, an empty string with
                // R.drawable.icon_photo_default shows that drawable; a real URL loads with that
                // drawable as placeholder until the image arrives.
                Glide.with(context).
                        load(StringUtil.isEmpty(fileUrl)? defaultImg : fileUrl).
                        placeholder(defaultImg).
                        into(this);
                break;
            case TYPE_IMAGE_CIRCLE:
                // Same request with a circle transform on the loaded image, so with an empty URL
                // the fallback drawable itself is clipped to a circle.
                Glide.with(context).
                        load(StringUtil.isEmpty(fileUrl) ? defaultImg : fileUrl).
                        transform(new GlideCircleTransform(context)).
                        placeholder(defaultImg).
                        into(this);
                break;
            case TYPE_IMAGE_ROUND:
                Glide.with(context).
                        load(StringUtil.isEmpty(fileUrl) ? defaultImg : fileUrl).
                        transform(new GlideRoundTransform(context)).
                        placeholder(defaultImg).
                        into(this);
                break;
        }
    }

    /**
     * 默认类型CIRCLE
     * @param context
     * @param fileUrl
     */
    public void setHeadImage(Context context,String fileUrl){
        // Shortcut used by InfoCardView.setHead: circle style with icon_photo_default as the
        // fallback.
        setHeadImage(context,fileUrl, TYPE_IMAGE_CIRCLE, R.drawable.icon_photo_default);
    }

    /**
     * 自定义传入类型
     * @param context
     * @param fileUrl
     * @param type
     */
    public void setHeadImage(Context context,String fileUrl,int type){
        // Caller picks the style; the fallback drawable stays icon_photo_default.
        setHeadImage(context, fileUrl, type, R.drawable.icon_photo_default);
    }
}
