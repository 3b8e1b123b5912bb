/*
 * Carries one card spending record (card number, amount, place, time, type and day) as strings
 * with plain accessors. It implements Serializable, so an instance can be written through Java
 * object serialization.
 */
package com.ixrovio.gulou.Model.Entity;

import java.io.Serializable;

public class UserOrder implements Serializable {
    //卡号

    private String cardid;

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getCardid() {
        return this.cardid;
    }

    //消费金额

    private String debitmoney;

    /**
     * The amount stays text, so nothing here parses or rounds it, and any sum must be computed by
     * the reader.
     */
    public void setDebitmoney(String debitmoney) {
        this.debitmoney = debitmoney;
    }

    public String getDebitmoney() {
        return this.debitmoney;
    }

    //消费地点

    private String addressname;

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getAddressname() {
        return this.addressname;
    }

    //消费时间

    private String eatdate;

    /**
     * eatdate and day are separate strings, and no link between them is kept or checked.
     */
    public void setEatdate(String eatdate) {
        this.eatdate = eatdate;
    }

    public String getEatdate() {
        return this.eatdate;
    }

    //消费类型

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    //消费日期

    private String day;

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return this.day;
    }

}
