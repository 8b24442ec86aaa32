/*
 * Profile of the signed-in user, stored through Java serialization. Most string fields have both
 * getter and setter, so screens can edit a copy in place. userId has a getter only, and
 * approveStatus a setter only, so it can be changed but not read back through this class.
 */
package com.syvibex.woao.bean;

import java.io.Serializable;

/**
 * 用户信息，JSON键与字段名相同；经SerializableUtil存入偏好设置。
 * 字段默认""，服务端未给出的值不会成为null。
 */
public class UserInfo implements Serializable {

	/**
	 * A fixed stream id lets copies saved earlier still deserialize after compatible changes such
	 * as an added field. An incompatible change, such as a changed field type, makes stored copies
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter for userId; it keeps whatever value the object was built with.
	 */
	private String userId = "";
	private String userNickName = "";
	private String userAvatar = "";
	private String userSex = "";
	private String userBirthday = "";
	private String userArea = "";
	private String userAccount = "";// 绑定的手机号
	/**
	 * The contact fields are separate from userAccount; changing one does not touch the other.
	 */
	private String contactPhone = "";
	private String contactEmail = "";
	private String contactAddress = "";
	private String contactWeixin = "";
	private String contactQq = "";
	private String contactSina = "";
	/**
	 * Starts at 0 and has a setter but no getter here.
	 */
	private int approveStatus;// 实名认证状态

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserBirthday() {
		return userBirthday;
	}

	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}

	public String getUserArea() {
		return userArea;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactAddress() {
		return contactAddress;
	}

	public void setContactAddress(String contactAddress) {
		this.contactAddress = contactAddress;
	}

	public String getContactWeixin() {
		return contactWeixin;
	}

	public void setContactWeixin(String contactWeixin) {
		this.contactWeixin = contactWeixin;
	}

	public String getContactQq() {
		return contactQq;
	}

	public void setContactQq(String contactQq) {
		this.contactQq = contactQq;
	}

	public String getContactSina() {
		return contactSina;
	}

	public void setContactSina(String contactSina) {
		this.contactSina = contactSina;
	}

	public void setApproveStatus(int approveStatus) {
		this.approveStatus = approveStatus;
	}
}
