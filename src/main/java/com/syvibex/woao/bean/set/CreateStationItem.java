/*
 * Declares an empty class with no fields or methods.
 */
package com.syvibex.woao.bean.set;

public class CreateStationItem {
}
