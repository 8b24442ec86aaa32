/*
 * Gson reads one ColumnData object from the reply's data key.
 */
package com.syvibex.woao.bean.column;

import com.syvibex.woao.bean.CommonData;

/**
 * Wraps a ColumnData under "data". It is null when the key is absent.
 */
public class ColumnJson extends CommonData {
    private ColumnData data;

    public ColumnData getData() {
        return data;
    }
}
