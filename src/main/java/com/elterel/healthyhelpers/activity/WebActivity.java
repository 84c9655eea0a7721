/*
 * Displays web content entirely through BaseWebViewActivity, adding nothing.
 */
package com.elterel.healthyhelpers.activity;

import com.elterel.healthyhelpers.base.activity.BaseWebViewActivity;

public class WebActivity extends BaseWebViewActivity {
    
}
