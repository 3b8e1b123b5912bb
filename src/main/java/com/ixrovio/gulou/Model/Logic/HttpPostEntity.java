/*
 * A plain bean for the request envelope: command, operation, payload, request time, version and
 * login key. All are Strings with matching setters and getters and no validation, so unset fields
 * stay null.
 */
package com.ixrovio.gulou.Model.Logic;

/**
 * Envelope of every request; its properties become the posted form fields.
 */
public class HttpPostEntity {
    //命令

    private String cmd;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return this.cmd;
    }

    //操作

    private String opt;

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getOpt() {
        return this.opt;
    }

    //数据(JSON文本)

    private String data;

    /**
     * data takes JSON that is already serialized, and nothing here converts an object. Callers
     * must serialize the payload before setting it, and it travels as one string field.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }

    //请求时间

    private String add_date;

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_date() {
        return this.add_date;
    }

    //版本

    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return this.version;
    }

    //登录key

    private String login_key;

    public void setLogin_key(String login_key) {
        this.login_key = login_key;
    }

    public String getLogin_key() {
        return this.login_key;
    }
}
