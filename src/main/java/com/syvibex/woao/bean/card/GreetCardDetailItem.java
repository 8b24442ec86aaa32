/*
 * Declares no fields, so any payload mapped onto it keeps nothing.
 */
package com.syvibex.woao.bean.card;

public class GreetCardDetailItem {
}
