/*
 * Data holder for one notice: id, title, summary, publish time in two forms and detail-page
 * address, all as Strings. It implements Serializable so it can travel as an Intent extra, which
 * is how Activity_Notice_Content reads it under "item_object".
 */
package com.ixrovio.gulou.Model.Entity;

import java.io.Serializable;

/**
 * A notice of the home tab and the notice list; passed in Intents, so Serializable.
 */
public class NewsItemEntity implements Serializable {
    //通知id

    private String news_id;

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_id() {
        return this.news_id;
    }

    //标题

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    //摘要

    private String des;

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return this.des;
    }

    //发布时间

    private String add_date;

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_date() {
        return this.add_date;
    }

    //发布日期(短)

    private String add_date2;

    /**
     * The short date may be null or empty; Activity_Notice_Content then falls back to add_date.
     */
    public void setAdd_date2(String add_date2) {
        this.add_date2 = add_date2;
    }

    public String getAdd_date2() {
        return this.add_date2;
    }

    //详情地址

    private String http_url;

    /**
     * http_url is loaded as-is into the detail screen's WebView.
     */
    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }

    public String getHttp_url() {
        return this.http_url;
    }
}
