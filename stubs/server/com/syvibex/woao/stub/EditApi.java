package com.syvibex.woao.stub;

/** Stand-in server paths of this area (see StubServer). */
public class EditApi {

    public EditApi(StubServer s) {
    }
}
