/*
 * Supplies drawables for images in Html text. Each call returns an empty drawable at once and lets
 * Glide load the image in the background. It then swaps the bitmap in and re-sets the TextView's
 * text so the text lays out again.
 */
package com.elterel.healthyhelpers.meta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html图片加载：先返回空图，图片下载完成后换上并刷新TextView
 */
public class URLImageParser implements Html.ImageGetter {
    private TextView textView;
    private Context context;

    public URLImageParser(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // Level 1 holds the bitmap. Until then the drawable has no level to draw and empty
                // bounds, so the image takes no space.
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), bitmap));
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                // Setting the same text again makes the TextView measure it again with the new
                // bounds.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }
}
