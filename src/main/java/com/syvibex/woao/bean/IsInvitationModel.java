package com.syvibex.woao.bean;

/**
 * 是否已完成邀请返回结果
 *
 */
public class IsInvitationModel extends CommonData{
}
