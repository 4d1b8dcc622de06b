package com.nxo.data.session;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Applies the session's chosen language; with none chosen, the device's stays.
 */
public class LocaleManager {

    private final String language;

    LocaleManager(String language) {
        this.language = language;
    }

    /**
     * Sets the language on the context's resources and returns a context in that language.
     */
    public Context setLocale(Context context) {
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
