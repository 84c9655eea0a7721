// Stand-in for ImageSelector's (yancy) ImageSelector: starts ImageSelectorActivity for a result with
// the config's request code.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public final class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(intent(activity, config), config.requestCode);
    }

    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), config.requestCode);
    }

    private static Intent intent(Context context, ImageConfig c) {
        return new Intent(context, ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_MULTI, c.multiSelect)
                .putExtra(ImageSelectorActivity.EXTRA_MAX, c.maxSize)
                .putStringArrayListExtra(ImageSelectorActivity.EXTRA_PATHS, c.pathList)
                .putExtra(ImageSelectorActivity.EXTRA_CROP, c.crop
                        ? new int[]{c.aspectX, c.aspectY, c.outputX, c.outputY} : null);
    }
}
