/*
 * Application entry point that sets up process-wide state before any activity runs.
 * attachBaseContext loads the session and wraps the base context in the session's locale. onCreate
 * then installs the default font interceptor, records the static instance, builds the Dagger graph
 * and injects this object, and copies the server URLs from ApiConstants into the session. The
 * injected worker factory and dispatching injector are handed to WorkManager and Dagger through
 * the two provider interfaces. Google Analytics is created only when a configuration exists, and
 * its tracker is built lazily.
 */
package com.ralrimex.gtacv3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;
import androidx.work.WorkerFactory;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralrimex.gtacv3.config.ApiConstants;
import com.ralrimex.gtacv3.di.AppComponent;
import com.ralrimex.gtacv3.di.DaggerAppComponent;
import com.ralrimex.gtacv3.utils.NXOGoogleAnalyticsHelper;
import com.nxo.core.ui.BaseActivity;
import com.nxo.data.session.SessionManager;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import javax.inject.Inject;

public class Ralrimex extends MultiDexApplication implements HasAndroidInjector, Configuration.Provider {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static Ralrimex ralrimex;
    private AppComponent appComponent;
    public static final String TAG = Ralrimex.class.getSimpleName();

    @Inject
    DispatchingAndroidInjector<Object> objectDispatchingInjector;

    @Inject
    WorkerFactory workerFactory;

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onCreate() {
        super.onCreate();

        // Installs an inflation interceptor so text views that name no font of their own use the
        // bundled regular font; it is set up before any layout is inflated.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Klavika-Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        Log.e(TAG, "onCreate: ");
        ralrimex = this;

        // Must run before anything reads objectDispatchingInjector or workerFactory, which stay
        // null until the component injects them here.
        initializeComponent();

        //will make sure that the session is populated
        SessionManager.initialize(this).load();
        // The session holds the server URLs, so code that reads them from SessionManager uses the
        // values derived from this build's BASE_URL.
        SessionManager.getInstance().setEndPoint(ApiConstants.ENDPOINT);
        SessionManager.getInstance().setSiteUrl(ApiConstants.SITE_URL);
        SessionManager.getInstance().setViewerEndpoint(ApiConstants.VIEWER_ENDPOINT);
        SessionManager.getInstance().setAvatarEndpoint(ApiConstants.AVATAR_ENDPOINT);
        SessionManager.getInstance().setFormViewerEndpoint(ApiConstants.FORM_VIEWER_ENDPOINT);
        SessionManager.getInstance().setAudioViewerEndpoint(ApiConstants.AUDIO_VIEWER_ENDPOINT);
        SessionManager.getInstance().setVideoViewerEndpoint(ApiConstants.VIDEO_VIEWER_ENDPOINT);
        SessionManager.getInstance().setMapAvatarEndpoint(ApiConstants.MAP_AVATAR_ENDPOINT);
        SessionManager.getInstance().setDocUrl(ApiConstants.DOC_URL);
        SessionManager.getInstance().setVersionName(BuildConfig.VERSION_NAME);

        // sAnalytics is created under the same condition that getDefaultTracker checks, so a
        // tracker is never requested from a null instance.
        if (NXOGoogleAnalyticsHelper.hasGAConfig()) {
            sAnalytics = GoogleAnalytics.getInstance(this);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Only activities outside the BaseActivity hierarchy are logged, one line per
                // creation; the other callbacks do nothing.
                if (!(activity instanceof BaseActivity)) {
                    Log.i("LogTag: ExtnActivity", returnClassName("onCreate", activity));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so the session is initialized and loaded here
        // first; its locale manager needs that state to return the locale-wrapped context that
        // becomes this application's base.
        SessionManager.initialize(base).load();
        SessionManager.getInstance().initLocale(base);
        super.attachBaseContext(SessionManager.getInstance().getLocaleManager().setLocale(base));
        // Follows super.attachBaseContext so the context passed to MultiDex already has its base
        // set.
        MultiDex.install(this);
    }

    public static Ralrimex getInstance() {
        return ralrimex;
    }

    /**
     * The app's graph; whoever receives a QMS push payload takes its handler from it.
     */
    public AppComponent getAppComponent() {
        // Null until onCreate has run initializeComponent.
        return appComponent;
    }

    private void initializeComponent() {
        appComponent = DaggerAppComponent
                .builder()
                .application(this)
                .build();
        appComponent.inject(this);
    }


    String returnClassName(String prefix, Object object) {

        // The simple name is left-justified in 35 columns; for prefix "onCreate" and a class
        // FooActivity in package a.b this gives "onCreate: FooActivity" padded to 35 characters,
        // then a space and "a.b.FooActivity".
        return String.format("%s: %-35s %s", prefix, object.getClass().getSimpleName(), object.getClass().getCanonicalName());
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the session's locale to the application after a system configuration change;
        // the context it returns is not used.
        SessionManager.getInstance().getLocaleManager().setLocale(this);
    }

    /* Google Analytics configuration values. */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Synchronized so that concurrent callers create at most one tracker; returns null when
        // there is no analytics configuration.
        if (sTracker == null && NXOGoogleAnalyticsHelper.hasGAConfig()) {
            sTracker = sAnalytics.newTracker(NXOGoogleAnalyticsHelper.getConfig());
            // The reporter wraps the previous default handler, so an uncaught exception is sent to
            // analytics and then passed on; this is installed once, together with tracker
            // creation.
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                    sTracker, Thread.getDefaultUncaughtExceptionHandler(),
                    getApplicationContext()));
        }
        return sTracker;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager takes its configuration from this provider, so workers are created by the
        // injected factory and log at INFO and above.
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .setMinimumLoggingLevel(Log.INFO)
                .build();
    }


    @Override
    public AndroidInjector<Object> androidInjector() {
        return objectDispatchingInjector;
    }
}
