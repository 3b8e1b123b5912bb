/*
 * Plain data holder for one reservation request, grouping the visitor (name, phone, ID number),
 * the vehicle (plate and model) and the applicant (name, phone, department), plus the date, start
 * and end times, reason, parking lot id and an image path. Every field is a String with a matching
 * getter and setter and no checks, so any field is null until it is set.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * A parking or visitor reservation as filled in by the user before it is sent.
 */
public class CarReserveEntity {
    //来访人姓名

    private String reserve_user_name;

    public void setReserve_user_name(String reserve_user_name) {
        this.reserve_user_name = reserve_user_name;
    }

    public String getReserve_user_name() {
        return this.reserve_user_name;
    }

    //来访人电话

    private String reserve_user_phone;

    /**
     * Phone numbers are plain strings with no format check.
     */
    public void setReserve_user_phone(String reserve_user_phone) {
        this.reserve_user_phone = reserve_user_phone;
    }

    public String getReserve_user_phone() {
        return this.reserve_user_phone;
    }

    //来访人证件号

    private String reserve_user_card_id;

    /**
     * The visitor's ID number is kept as text, so leading zeros and letters are preserved.
     */
    public void setReserve_user_card_id(String reserve_user_card_id) {
        this.reserve_user_card_id = reserve_user_card_id;
    }

    public String getReserve_user_card_id() {
        return this.reserve_user_card_id;
    }

    //车牌号

    private String reserve_car_num;

    public void setReserve_car_num(String reserve_car_num) {
        this.reserve_car_num = reserve_car_num;
    }

    public String getReserve_car_num() {
        return this.reserve_car_num;
    }

    //车型

    private String reserve_car_model;

    public void setReserve_car_model(String reserve_car_model) {
        this.reserve_car_model = reserve_car_model;
    }

    public String getReserve_car_model() {
        return this.reserve_car_model;
    }

    //申请人姓名

    private String ask_user_name;

    /**
     * The ask_ fields describe the person making the request, as distinct from the reserve_user_
     * fields that describe the visitor.
     */
    public void setAsk_user_name(String ask_user_name) {
        this.ask_user_name = ask_user_name;
    }

    public String getAsk_user_name() {
        return this.ask_user_name;
    }

    //申请人电话

    private String ask_user_phone;

    public void setAsk_user_phone(String ask_user_phone) {
        this.ask_user_phone = ask_user_phone;
    }

    public String getAsk_user_phone() {
        return this.ask_user_phone;
    }

    //申请人部门

    private String ask_department;

    public void setAsk_department(String ask_department) {
        this.ask_department = ask_department;
    }

    public String getAsk_department() {
        return this.ask_department;
    }

    //预约日期

    private String reserve_date;

    /**
     * The date and both hours are separate strings; nothing here checks their format or that the
     * end comes after the start.
     */
    public void setReserve_date(String reserve_date) {
        this.reserve_date = reserve_date;
    }

    public String getReserve_date() {
        return this.reserve_date;
    }

    //开始时间

    private String reserve_date_begin_hour;

    public void setReserve_date_begin_hour(String reserve_date_begin_hour) {
        this.reserve_date_begin_hour = reserve_date_begin_hour;
    }

    public String getReserve_date_begin_hour() {
        return this.reserve_date_begin_hour;
    }

    //结束时间

    private String reserve_date_end_hour;

    public void setReserve_date_end_hour(String reserve_date_end_hour) {
        this.reserve_date_end_hour = reserve_date_end_hour;
    }

    public String getReserve_date_end_hour() {
        return this.reserve_date_end_hour;
    }

    //预约事由

    private String reserve_reason;

    public void setReserve_reason(String reserve_reason) {
        this.reserve_reason = reserve_reason;
    }

    public String getReserve_reason() {
        return this.reserve_reason;
    }

    //停车场id

    private String placeid;

    /**
     * placeid holds the parking lot's id, not its name.
     */
    public void setPlaceid(String placeid) {
        this.placeid = placeid;
    }

    public String getPlaceid() {
        return this.placeid;
    }

    //图片路径

    private String reserve_img_url;

    /**
     * Stores a path to an image, not the image data itself.
     */
    public void setReserve_img_url(String reserve_img_url) {
        this.reserve_img_url = reserve_img_url;
    }

    public String getReserve_img_url() {
        return this.reserve_img_url;
    }
}
