/*
 * Holds the user, article, collection type and action of a request to add or cancel a favourite.
 * Each setter only stores its value.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 添加或取消收藏
 */
public class Collect extends BaseRequestSimplify {
    private String userid;
    private String articleid;
    private String colltype;
    private String action;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setColltype(String colltype) {
        this.colltype = colltype;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
