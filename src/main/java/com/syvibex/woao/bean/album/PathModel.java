/*
 * Upload reply: status and message come from CommonData, and data, which has only a getter, holds
 * the stored file's address.
 */
package com.syvibex.woao.bean.album;

import com.syvibex.woao.bean.CommonData;

/**
 * Reply of a picture upload; data is the http URL of the stored file.
 */
public class PathModel extends CommonData {
    private String data;

    public String getData() {
        return data;
    }
}
