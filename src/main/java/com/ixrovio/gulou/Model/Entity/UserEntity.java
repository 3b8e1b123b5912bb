/*
 * Holds one user's profile as plain string properties, each with a getter and setter and no checks
 * or defaults. HttpDataCompose.updateInfo turns an instance into request data through fastjson,
 * which reads the getters. So each getter name sets a JSON key, and a property left null is not
 * sent.
 */
package com.ixrovio.gulou.Model.Entity;

/**
 * Every value, including balance and the flag in is_contact_vip, is kept as text, so no numeric or
 * boolean check happens here; parsing or comparing is left to the code that reads them.
 */
public class UserEntity {
	//用户id
	private String user_id;
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Fastjson derives the key user_id from this getter's name, so renaming the getter changes the
	 * key that updateInfo sends.
	 */
	public String getUser_id() {
		return this.user_id;
	}
	//真实姓名

	private String realname;
	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname() {
		return this.realname;
	}
	//头像

	private String avatar;
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return this.avatar;
	}
	//余额

	private String balance;
	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Balance is a string, so the amount keeps whatever formatting the setter was given, and
	 * nothing here rounds or validates it.
	 */
	public String getBalance() {
		return this.balance;
	}
	//手机号码

	private String phone;
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}
	//等级

	private String rank;
	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank() {
		return this.rank;
	}
	//岗位

	private String posts;
	public void setPosts(String posts) {
		this.posts = posts;
	}

	public String getPosts() {
		return this.posts;
	}
	//办公室

	private String office;
	public void setOffice(String office) {
		this.office = office;
	}

	public String getOffice() {
		return this.office;
	}
	//性别

	private String sex;
	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return this.sex;
	}
	//是不是vip

	private String is_contact_vip;
	public void setIs_contact_vip(String is_contact_vip) {
		this.is_contact_vip = is_contact_vip;
	}

	public String getIs_contact_vip() {
		return this.is_contact_vip;
	}
	//部门名称

	private String departname;
	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getDepartname() {
		return this.departname;
	}
	//地址

	private String address;
	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	/**
	 * Like the other properties it has no behaviour of its own and is serialized under the name
	 * its getter yields.
	 */
	private String sn_life_service_url;
	public void setSn_life_service_url(String sn_life_service_url) {
		this.sn_life_service_url = sn_life_service_url;
	}

	public String getSn_life_service_url() {
		return this.sn_life_service_url;
	}
	//权限

	private String power;
	public void setPower(String power) {
		this.power = power;
	}

	public String getPower() {
		return this.power;
	}
	//证卡号

	private String card_id;
	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getCard_id() {
		return this.card_id;
	}
}
