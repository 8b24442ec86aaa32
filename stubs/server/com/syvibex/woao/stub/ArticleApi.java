package com.syvibex.woao.stub;

/** Stand-in server paths of this area (see StubServer). */
public class ArticleApi {

    public ArticleApi(StubServer s) {
    }
}
