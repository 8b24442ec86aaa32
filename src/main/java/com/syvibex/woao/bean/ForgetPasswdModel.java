package com.syvibex.woao.bean;

/**
 * 忘记密码返回结果
 *
 */
public class ForgetPasswdModel extends CommonData{
}
