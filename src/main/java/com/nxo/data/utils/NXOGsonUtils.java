package com.nxo.data.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's one Gson. The server's JSON names fields in lower case with underscores.
 */
public final class NXOGsonUtils {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private NXOGsonUtils() {
    }

    public static Gson getInstance() {
        return GSON;
    }
}
