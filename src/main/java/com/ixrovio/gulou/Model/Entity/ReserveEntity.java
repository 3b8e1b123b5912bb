/*
 * A plain bean for one reservation: identifier, type, visitor name, phone and card number, plate,
 * date, start and end times, and a status label. Each is a String set and read through a matching
 * setter and getter, with no logic between them.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * A reservation as the server lists it; round-trips through JSON to the detail screen.
 */
public class ReserveEntity {
    //预约id

    private String appoint_id;

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    public String getAppoint_id() {
        return this.appoint_id;
    }

    //类型 1停车 2来访

    private String type;

    /**
     * type is held as text, so code that branches on it must compare the strings "1" and "2"
     * rather than numbers.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    //来访人姓名

    private String vistorname;

    public void setVistorname(String vistorname) {
        this.vistorname = vistorname;
    }

    public String getVistorname() {
        return this.vistorname;
    }

    //来访人电话

    private String vistorphone;

    public void setVistorphone(String vistorphone) {
        this.vistorphone = vistorphone;
    }

    public String getVistorphone() {
        return this.vistorphone;
    }

    //来访人证件号

    private String vistorcard;

    public void setVistorcard(String vistorcard) {
        this.vistorcard = vistorcard;
    }

    public String getVistorcard() {
        return this.vistorcard;
    }

    //车牌号

    private String carnum;

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getCarnum() {
        return this.carnum;
    }

    //预约日期

    private String appiont_date;

    public void setAppiont_date(String appiont_date) {
        this.appiont_date = appiont_date;
    }

    public String getAppiont_date() {
        return this.appiont_date;
    }

    //开始时间

    private String start_time;

    /**
     * start_time and end_time are separate unparsed strings, and this class does not check that
     * the end follows the start or that either one matches appiont_date.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return this.start_time;
    }

    //结束时间

    private String end_time;

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return this.end_time;
    }

    //状态名称

    private String status_name;

    /**
     * status_name holds a name rather than a code, and nothing here maps between the two.
     */
    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getStatus_name() {
        return this.status_name;
    }
}
