package com.syvibex.woao.bean.pay;

/**
 * 创业码开通返回（无字段被读取）
 */
public class PayUpgrade {
}
