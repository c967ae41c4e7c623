package com.selrorix.wodou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
