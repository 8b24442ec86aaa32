package com.syvibex.woao.bean;

/**
 * Holds the avatar URL read from the JSON key avatarurl; the same data as UploadAvatarData.
 */
public class Avatar extends UploadAvatarData {
}
