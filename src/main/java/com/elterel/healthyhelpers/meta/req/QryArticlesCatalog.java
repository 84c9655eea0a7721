/*
 * Queries the article catalog by query type and parent catalog, both plain strings stored by their
 * setters.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询文章目录
 */
public class QryArticlesCatalog extends BaseRequestSimplify {
    private String qrytype;
    private String pcatalog;

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public void setPcatalog(String pcatalog) {
        this.pcatalog = pcatalog;
    }
}
