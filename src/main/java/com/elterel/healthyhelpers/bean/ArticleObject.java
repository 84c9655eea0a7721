/*
 * Serializable holder of one article's id, title, summary, link, two cover fields and owner, so a
 * whole article can travel as an Intent extra. All fields are plain strings with unchecked getters
 * and setters, and any of them may be null.
 */
package com.elterel.healthyhelpers.bean;

import java.io.Serializable;

/**
 * Article passed to ArticleDetailActivity under the "object" extra.
 */
public class ArticleObject implements Serializable {
    private String id;
    private String title;
    private String summary;
    private String url;
    /**
     * cover and coverurl are separate fields; nothing here derives one from the other.
     */
    private String cover;
    private String coverurl;
    private String belong;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }
}
