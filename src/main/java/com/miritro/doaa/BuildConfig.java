package com.miritro.doaa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
