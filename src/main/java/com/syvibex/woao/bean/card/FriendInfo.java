/*
 * Describes one address-book contact. Unlike the reply beans, it is built and changed through
 * setters, and the picker uses the add and check flags to tell contacts already on the card from
 * the ones ticked now.
 */
package com.syvibex.woao.bean.card;

import java.io.Serializable;

/**
 * 通讯录联系人：tel 为转换后的 11 位手机号，telShow 为通讯录中的原始号码。
 * Serializable，因为选中的联系人作为结果 Intent 的 extra 返回。
 */
public class FriendInfo implements Serializable {
    /**
     * Fixed so the object read back from the result Intent matches this class.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String tel;
    private String telShow;
    /** 已添加到贺卡 **/
    private boolean add;
    /** 本次选中 **/
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelShow() {
        return telShow;
    }

    public void setTelShow(String telShow) {
        this.telShow = telShow;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
