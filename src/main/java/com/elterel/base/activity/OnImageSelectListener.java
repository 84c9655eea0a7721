/*
 * Callback that receives the list of image paths chosen in the image selector.
 */
package com.elterel.base.activity;

import java.util.List;

/**
 * 图片选择的回调
 */
public interface OnImageSelectListener {
    void onResults(List<String> path);
}
