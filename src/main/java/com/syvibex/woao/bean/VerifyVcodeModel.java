package com.syvibex.woao.bean;

/**
 * 验证验证码返回结果
 *
 */
public class VerifyVcodeModel extends CommonData{
}
