/*
 * Queries a user's follow information by querytype, page by page. This field is named querytype,
 * not qrytype as in the other queries.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;

/**
 * 查询关注信息
 */
public class QryFollowInfo extends BaseRequestSimplify {
    private String userid;
    private String querytype;
    private String pagenum;
    private String pagesize;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setQuerytype(String querytype) {
        this.querytype = querytype;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * Page 2 of size 20 gives pagenum "2" and pagesize "20".
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        setPagenum(currentPage + "");
        setPagesize(sizePerPage + "");
    }
}
