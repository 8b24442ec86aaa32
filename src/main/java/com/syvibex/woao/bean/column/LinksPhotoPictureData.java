package com.syvibex.woao.bean.column;

/**
 * List reply of the LinksPhotoPicture link picker.
 */
public class LinksPhotoPictureData extends LinksListData<LinksPhotoPicture> {
}
