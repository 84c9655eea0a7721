/*
 * Response holding a flat list of article catalog entries, each with a catalogcode, a
 * cataloglevel, a pcatalogcode, a catalogname and a bgurl, all as Strings. getList forwards to the
 * body, whose accessor pair is named getList/setList although the field is catalogs. Unlike the
 * paged responses, it does not implement PageTotalParams and carries no total.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 文章类目列表
 */
public class QryArticlesCatalogResp extends ResponseData {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    /**
     * Not an interface override; it dereferences response_body without a check, so a null body
     * throws NullPointerException, and an absent list returns null.
     */
    public List<Response_Body.Catalogs> getList() {
        return response_body.getList();
    }

    public static class Response_Body {
        private List<Catalogs> catalogs;

        public List<Catalogs> getList() {
            return catalogs;
        }

        /**
         * Stores the caller's list reference in the catalogs field, so later changes to that list
         * show through getList.
         */
        public void setList(List<Catalogs> list) {
            this.catalogs = list;
        }

        public static class Catalogs {
            private String catalogcode;
            private String cataloglevel;
            private String pcatalogcode;
            private String catalogname;
            private String bgurl;

            public String getBgurl() {
                return bgurl;
            }

            public void setBgurl(String bgurl) {
                this.bgurl = bgurl;
            }

            public String getCatalogcode() {
                return catalogcode;
            }

            public void setCatalogcode(String catalogcode) {
                this.catalogcode = catalogcode;
            }

            public String getCatalogname() {
                return catalogname;
            }

            public void setCatalogname(String catalogname) {
                this.catalogname = catalogname;
            }

            public String getCataloglevel() {
                return cataloglevel;
            }

            public void setCataloglevel(String cataloglevel) {
                this.cataloglevel = cataloglevel;
            }

            public String getPcatalogcode() {
                return pcatalogcode;
            }

            public void setPcatalogcode(String pcatalogcode) {
                this.pcatalogcode = pcatalogcode;
            }

        }
    }
}
