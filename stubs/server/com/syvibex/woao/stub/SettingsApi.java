package com.syvibex.woao.stub;

/** Stand-in server paths of this area (see StubServer). */
public class SettingsApi {

    public SettingsApi(StubServer s) {
    }
}
