/*
 * Plain data holder for one office-space application as it appears in a list: title, current and
 * requested places, application date, status code and name, and the review opinion. Every field is
 * a String, including the date and the status, so any parsing or comparison is left to the caller.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * A request for office space, as listed in Activity_Office_Apply_List.
 */
public class ApplyListEntity {
    //标题

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    //现办公地点

    private String nowplaces;

    public void setNowplaces(String nowplaces) {
        this.nowplaces = nowplaces;
    }

    public String getNowplaces() {
        return this.nowplaces;
    }

    //申请办公地点

    private String places;

    public void setPlaces(String places) {
        this.places = places;
    }

    public String getPlaces() {
        return this.places;
    }

    //申请时间

    private String add_date;

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_date() {
        return this.add_date;
    }

    //状态

    private String status;

    public void setStatus(String status) {
        // status holds the code and status_name its display text; they are set separately, so
        // nothing here keeps them in step.
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    //状态名称

    private String status_name;

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return this.status_name;
    }

    //审核意见

    private String opinion;

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getOpinion() {
        return this.opinion;
    }
}
