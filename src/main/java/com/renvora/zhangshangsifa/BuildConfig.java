package com.renvora.zhangshangsifa;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
