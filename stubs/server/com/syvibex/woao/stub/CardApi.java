package com.syvibex.woao.stub;

/** Stand-in server paths of this area (see StubServer). */
public class CardApi {

    public CardApi(StubServer s) {
    }
}
