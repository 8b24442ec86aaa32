/*
 * Holds one static, mutable String-to-String map shared process-wide.
 */
package com.syvibex.woao;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:存放挖坞中的全局变量
 */
public class WoaoContactMaps
{
	
	public static Map<String, String> mPageItemTagMap = new HashMap<String, String>();
}
