package com.syvibex.woao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
