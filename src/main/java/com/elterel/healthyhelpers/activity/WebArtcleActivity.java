/*
 * Separate screen that shows web content through BaseWebViewActivity unchanged.
 */
package com.elterel.healthyhelpers.activity;

import com.elterel.healthyhelpers.base.activity.BaseWebViewActivity;

public class WebArtcleActivity extends BaseWebViewActivity {

}
