/*
 * Passes the context and radius straight to GlideRoundTransform, which does all the rounding; this
 * class adds no behaviour of its own.
 */
package com.elterel.healthyhelpers.util;

import android.content.Context;

import com.elterel.base.util.GlideRoundTransform;

/**
 * Glide transformation that rounds the corners of a picture; the radius is given in dp.
 */
public class CornersTransform extends GlideRoundTransform {

    public CornersTransform(Context context, float radius) {
        super(context, radius);
    }
}
