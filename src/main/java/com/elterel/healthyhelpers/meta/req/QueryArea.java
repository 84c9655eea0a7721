/*
 * Asks for the areas under one parent code, passed as a string.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询地区
 */
public class QueryArea extends BaseRequestSimplify {
    private String parentcode;

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }
}
