/*
 * Request bean for paging through event lists, keyed by the asking user, the queried user, a query
 * type and an optional event id. Paging uses the last-seen id rather than a page number.
 */
package com.elterel.healthyhelpers.meta.req;

import com.elterel.base.net.params.sample.BaseRequestSimplify;
import com.elterel.healthyhelpers.fragment.CirclesOfMomFragment;

public class ListEvent extends BaseRequestSimplify {
    private String consulterid; // 用户编号
    private String qryconsulterid; // 查询用户编号
    private String qrytype; // 0-关注1-广场
    private String lastid; // 最后记录
    private String pagesize; // 每次查几条
    private String eventid; // 单个事件id

    public String getConsulterid() {
        return consulterid;
    }

    public void setConsulterid(String consulterid) {
        this.consulterid = consulterid;
    }

    public String getQryconsulterid() {
        return qryconsulterid;
    }

    public void setQryconsulterid(String qryconsulterid) {
        this.qryconsulterid = qryconsulterid;
    }

    public String getQrytype() {
        return qrytype;
    }

    public void setQrytype(String qrytype) {
        this.qrytype = qrytype;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    /**
     * Example: page 1 with size 10 gives pagesize "10" and lastid "0". Page 2 gives pagesize "10"
     * and whatever CirclesOfMomFragment.lastId holds at the moment of the call.
     */
    @Override
    public void setCurrentPage(int currentPage, int sizePerPage) {
        super.setCurrentPage(currentPage, sizePerPage);
        pagesize = sizePerPage + "";
        lastid = CirclesOfMomFragment.lastId;
        // The page-1 reset runs after the static read, so a stale id from an earlier listing
        // cannot reach a fresh first page.
        if(currentPage == 1){
            lastid = "0";
        }
    }
}
