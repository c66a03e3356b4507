package com.alveren.aoe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
