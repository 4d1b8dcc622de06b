package com.ralrimex.gtacv3.config;

import com.ralrimex.gtacv3.BuildConfig;

public class ApiConstants {
    public static final String ENDPOINT = BuildConfig.BASE_URL + "/api/";
    public static final String SITE_URL = BuildConfig.BASE_URL + "/";
    public static final String LICENSE_URL = SITE_URL + "license";
    public static final String VIEWER_ENDPOINT = BuildConfig.BASE_URL + "/viewer/photo?f=";
    public static final String AVATAR_ENDPOINT = BuildConfig.BASE_URL + "/avatar/get/";
    public static final String FORM_VIEWER_ENDPOINT = BuildConfig.BASE_URL + "/viewer/form?f=";
    public static final String AUDIO_VIEWER_ENDPOINT = BuildConfig.BASE_URL + "/viewer/audio?f=";
    public static final String VIDEO_VIEWER_ENDPOINT = BuildConfig.BASE_URL + "/videostream?file=";
    public static final String MAP_AVATAR_ENDPOINT = BuildConfig.BASE_URL + "/avatar/map/user/";
    public static final String DOC_URL = BuildConfig.BASE_URL + "/viewer/doc/?f=";
    /**
     * Five minutes, that is 300 seconds.
     */
    public static final int TIMEOUT_IN_SEC = 5 * 60;
}
