/*
 * A plain bean for one parking record: a plate, a lot name, entry and exit times, a day and a
 * month, each kept as unparsed text with a setter and a getter and no checks between them.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * A parking record; month is copied in from the record's wrapper.
 */
public class ParkListEntity {
    //车牌号

    private String carnum;

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getCarnum() {
        return this.carnum;
    }

    //停车场名称

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    //驶入时间

    private String stop_date;

    public void setStop_date(String stop_date) {
        this.stop_date = stop_date;
    }

    public String getStop_date() {
        return this.stop_date;
    }

    //驶出时间

    private String leave_date;

    /**
     * leave_date is an independent String, so nothing orders it after stop_date, and it stays null
     * if no value is ever set.
     */
    public void setLeave_date(String leave_date) {
        this.leave_date = leave_date;
    }

    public String getLeave_date() {
        return this.leave_date;
    }

    //日期

    private String day;

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return this.day;
    }

    //月份

    private String month;

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return this.month;
    }
}
