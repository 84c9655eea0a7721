/*
 * Request bean carrying one String field, getcode, which is why its getter is named getGetcode.
 * The value is stored unchecked.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

public class ImageValidateCode extends BaseRequestSimplify {
    private String getcode;

    public String getGetcode() {
        return getcode;
    }

    public void setGetcode(String getcode) {
        this.getcode = getcode;
    }
}
