package com.syvibex.woao.bean.column;

/**
 * List reply of the LinksCircleInvitation link picker.
 */
public class LinksCircleInvitationData extends LinksListData<LinksCircleInvitation> {
}
