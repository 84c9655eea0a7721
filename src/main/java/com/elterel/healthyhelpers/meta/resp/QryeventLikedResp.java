/*
 * Wraps the paged reply for a liked list. The nested Response_Body holds the paging strings, the
 * liked entries and a liked flag. The PageTotalParams methods expose the body's pagenum as the
 * page total and its liked list as the page items, so paging code can use this reply without
 * knowing the body layout.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 〈点赞分页列表〉
 */
public class QryeventLikedResp extends ResponseData implements PageTotalParams<ListEventResp.Response_Body.Event.Liked> {

    /**
     * Nothing in this class assigns the body, so getPageTotal and getList throw
     * NullPointerException if it was never filled.
     */
    private Response_Body response_body;
    @Override
    public String getPageTotal() {
        return response_body.getPagenum();
    }
    @Override
    public List<ListEventResp.Response_Body.Event.Liked> getList() {
        return response_body.getLiked();
    }
    public Response_Body getResponsebody() {
        return response_body;
    }

    public static  class Response_Body{

        private String total;
        private String pagenum;
        private ArrayList<ListEventResp.Response_Body.Event.Liked> liked;
        private String isliked;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPagenum() {
            return pagenum;
        }

        public void setPagenum(String pagenum) {
            this.pagenum = pagenum;
        }

        public ArrayList<ListEventResp.Response_Body.Event.Liked> getLiked() {
            return liked;
        }

        public void setLiked(ArrayList<ListEventResp.Response_Body.Event.Liked> liked) {
            this.liked = liked;
        }

        public String getIsliked() {
            return isliked;
        }

        public void setIsliked(String isliked) {
            this.isliked = isliked;
        }
    }
}
