package com.syvibex.woao.bean;

/**
 * 获取验证码返回结果
 *
 */
public class GetVcodeModel extends CommonData{
}
