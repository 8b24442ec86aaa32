/*
 * Holds a circle's main details together with the current user's relation to it. Gson reads the
 * JSON keys is_link, is_who, is_admin and is_supper_admin into differently named Java fields, so
 * the annotations, not the field names, must match the wire format. Each flag is a plain int, so a
 * key missing from the JSON leaves it at 0, which reads as not subscribed, no manage right and
 * ordinary user.
 */
package com.syvibex.woao.bean.circle;

import com.google.gson.annotations.SerializedName;

public class CircleInfoModel {

    /**
     * 主数据
     */
    private CircleInfo details;

    /**
     * 首页订阅详情：0=未订阅，1=已订阅
     */
    @SerializedName("is_link")
    private int isLink;

    /**
     * 是否有管理权限：0=无，1=有
     */
    @SerializedName("is_who")
    private int isManage;

    /**
     * 判断当前身份：0=普通用户，1=普通管理员，2=超级管理员
     */
    @SerializedName("is_admin")
    private int isAdmin;
    /**
     * 0不是超级管理员，1是超级管理员
     */
    @SerializedName("is_supper_admin")
    private int isSupperAdmin;

    /**
     * Returns the value parsed from JSON key is_who, not from a key named after the field.
     */
    public int getIsManage() {
        return isManage;
    }

    public void setIsManage(int isManage) {
        this.isManage = isManage;
    }

    public int getIsLink() {
        return isLink;
    }

    public void setIsLink(int isLink) {
        this.isLink = isLink;
    }

    public CircleInfo getDetails() {
        return details;
    }

    public void setDetails(CircleInfo details) {
        this.details = details;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Parsed from is_supper_admin separately from is_admin, whose value 2 also means super admin;
     * nothing in this class keeps the two in step.
     */
    public int getIsSupperAdmin() {
        return isSupperAdmin;
    }

    public void setIsSupperAdmin(int isSupperAdmin) {
        this.isSupperAdmin = isSupperAdmin;
    }
}
