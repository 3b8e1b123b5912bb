package com.ixrovio.gulou.Model.Entity;

/**
 * A department of the address book.
 */
public class ContactsEntity {
    //部门名称

    private String departname;

    /**
     * A department row carries only its name. An unset name is null.
     */
    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getDepartname() {
        return this.departname;
    }
}
