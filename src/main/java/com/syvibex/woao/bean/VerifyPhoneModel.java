package com.syvibex.woao.bean;

/**
 * 校验手机号返回结果
 *
 */
public class VerifyPhoneModel extends CommonData{
}
