/*
 * ImageView that loads a background image from a URL through Glide, with a caller-supplied
 * drawable used both as the placeholder and as the image when the URL is empty.
 */
package com.elterel.healthyhelpers.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.StringUtil;

public class UserBackView extends ImageView {

    public UserBackView(Context context) {
        super(context);
    }

    public UserBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 加载图片<br/>
     * @param backUrl
     */
    public void setBackImage(Context context,String backUrl,int defaultImg){
        // An empty backUrl, per StringUtil.isEmpty, loads defaultImg as a resource id. Otherwise
        // Glide shows defaultImg until the URL's image arrives.
        Glide.with(context).
                load(StringUtil.isEmpty(backUrl) ? defaultImg : backUrl).
                placeholder(defaultImg).
                into(this);
    }
}
