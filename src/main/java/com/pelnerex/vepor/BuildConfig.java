package com.pelnerex.vepor;

/**
 * Written by hand: Gradle generates this class in a normal build. The remote API's address is the
 * system property vepor.api (tests and the start set it to the local stand-in API); without it,
 * API_RELEASE and API_DEVELOP are null and the hosts the code names stay in force.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.pelnerex.vepor";
    public static final String BUILD_TYPE = "debug";
    public static final String API_RELEASE = System.getProperty("vepor.api");
    public static final String API_DEVELOP = API_RELEASE;
}
