package com.ralrimex.gtacv3.utils;

import com.ralrimex.gtacv3.R;

/**
 * The tracker configuration that the app ships, res/xml/global_tracker.xml; 0 where there is none.
 */
public final class NXOGoogleAnalyticsHelper {

    private NXOGoogleAnalyticsHelper() {
    }

    public static boolean hasGAConfig() {
        return getConfig() != 0;
    }

    public static int getConfig() {
        return R.xml.global_tracker;
    }
}
