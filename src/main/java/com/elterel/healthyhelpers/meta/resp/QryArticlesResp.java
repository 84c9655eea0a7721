/*
 * Represents one page of an article listing and adapts it to the PageTotalParams contract:
 * getPageTotal and getList read straight through to Response_Body's total and article fields. Both
 * adapters dereference response_body with no null check, so calling them before the body is
 * populated throws NullPointerException. The total comes back as the raw string, leaving any
 * numeric parsing to the caller.
 */
package com.elterel.healthyhelpers.meta.resp;

import com.elterel.base.net.response.PageTotalParams;
import com.elterel.base.net.response.ResponseData;

import java.util.List;

/**
 * 文章列表
 */
public class QryArticlesResp extends ResponseData implements PageTotalParams<QryArticlesResp.Response_Body.Article> {
    private Response_Body response_body;

    public Response_Body getResponsebody() {
        return response_body;
    }

    @Override
    public String getPageTotal() {
        // Returns the unparsed total, e.g. "25" stays the string "25"; null if the body carried no
        // total.
        return response_body.getTotal();
    }

    @Override
    public List<Response_Body.Article> getList() {
        // Hands out the body's own list reference rather than a copy, so adding to or removing
        // from it alters this response too.
        return response_body.getArticle();
    }

    public static class Response_Body {
        private String total;
        private List<Article> article;

        public String getTotal() {
            return total;
        }

        public List<Article> getArticle() {
            return article;
        }

        /**
         * Read-only record; counts such as readsum and replysum and the times creatime and
         * colltime are strings returned exactly as stored.
         */
        public static class Article {
            private String articleid;
            private String title;
            private String summary;
            private String cover;
            private String coverurl;
            private String imgsurl;
            private String url;
            private String source;
            private String catalogname;
            private String artibelong;
            private String readsum;
            private String replysum;
            private String creatime;
            private String colltime;

            public String getArticleid() {
                return articleid;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getCover() {
                return cover;
            }

            public String getCoverurl() {
                return coverurl;
            }

            public String getImgsurl() {
                return imgsurl;
            }

            public String getUrl() {
                return url;
            }

            public String getSource() {
                return source;
            }

            public String getCatalogname() {
                return catalogname;
            }

            public String getArtibelong() {
                return artibelong;
            }

            public String getReadsum() {
                return readsum;
            }

            public String getReplysum() {
                return replysum;
            }

            public String getCreatime() {
                return creatime;
            }

            public String getColltime() {
                return colltime;
            }
        }
    }
}
