package com.syvibex.woao.bean;

/**
 * 上传头像返回结果：与AvatarModel是同一接口的同一结构
 */
public class UploadAvatar extends AvatarModel {
}
