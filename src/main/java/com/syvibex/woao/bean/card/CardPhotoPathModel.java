package com.syvibex.woao.bean.card;

import com.syvibex.woao.bean.album.PathModel;

/**
 * 贺卡头图上传结果：与 PathModel 相同，data 为上传后的图片地址。
 */
public class CardPhotoPathModel extends PathModel {
}
