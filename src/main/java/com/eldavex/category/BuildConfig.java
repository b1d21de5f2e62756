package com.eldavex.category;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
