package com.syvibex.woao.bean.column;

/**
 * List reply of the LinksPhoto link picker.
 */
public class LinksPhotoData extends LinksListData<LinksPhoto> {
}
