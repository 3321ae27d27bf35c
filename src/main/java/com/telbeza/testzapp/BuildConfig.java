package com.telbeza.testzapp;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.telbeza.testzapp.ntquiz";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ntquiz";
    public static final int VERSION_CODE = 38;
    public static final String VERSION_NAME = "4.12.2";
}
