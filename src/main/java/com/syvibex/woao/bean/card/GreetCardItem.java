/*
 * Holds one greeting card's fields. Gson maps each annotated field from its card_ JSON key, and
 * the class is Serializable so an instance can be written with Java serialization. The accessors
 * only read and write the fields.
 */
package com.syvibex.woao.bean.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GreetCardItem implements Serializable {
    /**
     * A fixed version id keeps serialized instances matching after compatible class changes;
     * changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has no SerializedName, so Gson uses the field name state as its JSON key.
     */
    private int state;
    @SerializedName("card_pageid")
    private String pageId;
    @SerializedName("card_userid")
    private String userId;
    @SerializedName("card_headimg")
    private String cardHeadimg;
    @SerializedName("card_to")
    private String cardTo;
    @SerializedName("card_by")
    private String cardBy;
    @SerializedName("card_phone")
    private String cardPhone;
    @SerializedName("card_photo")
    private String cardPhotos;
    /**
     * The card_status key lands in type, not in state, so code reading the card status must call
     * getType.
     */
    @SerializedName("card_status")
    private int type;
    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("card_creattime")
    private String creatTime;
    @SerializedName("card_content")
    private String content;
    /**
     * A nested JSON object parsed into a GreetCardMusicItem; for Java serialization that type must
     * also be Serializable, or writing a card with music set fails.
     */
    @SerializedName("card_music")
    private GreetCardMusicItem music;
    /**
     * card_id is stored as caseid and read through getCaseid.
     */
    @SerializedName("card_id")
    private String caseid;

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardHeadimg() {
        return cardHeadimg;
    }

    public void setCardHeadimg(String cardHeadimg) {
        this.cardHeadimg = cardHeadimg;
    }

    public String getCardTo() {
        return cardTo;
    }

    public void setCardTo(String cardTo) {
        this.cardTo = cardTo;
    }

    public String getCardBy() {
        return cardBy;
    }

    public void setCardBy(String cardBy) {
        this.cardBy = cardBy;
    }

    public String getCardPhone() {
        return cardPhone;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public String getCardPhotos() {
        return cardPhotos;
    }

    public void setCardPhotos(String cardPhotos) {
        this.cardPhotos = cardPhotos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GreetCardMusicItem getMusic() {
        return music;
    }

    public void setMusic(GreetCardMusicItem music) {
        this.music = music;
    }
}
