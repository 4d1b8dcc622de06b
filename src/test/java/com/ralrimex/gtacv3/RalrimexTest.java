/*
 * Robolectric tests of the application class and what it sets up at start. They check that the
 * launcher opens MainActivity and that the singleton and session endpoint are set. They also check
 * that BaseActivity screens get the default font, that a chosen language survives a restart and a
 * system change, and that only other activities are logged. The last ones cover the Analytics
 * tracker being built once, WorkManager taking the injected factory, and the injector being
 * Dagger's. Robolectric gives each test a new application.
 */
package com.ralrimex.gtacv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;
import com.nxo.data.session.SessionManager;
import com.ralrimex.gtacv3.config.ApiConstants;
import com.ralrimex.gtacv3.ui.main.MainActivity;

import java.util.List;
import java.util.Locale;

import dagger.android.DispatchingAndroidInjector;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Ralrimex as Robolectric creates it from the manifest. start() is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RalrimexTest {

    private final Ralrimex app = (Ralrimex) RuntimeEnvironment.getApplication();

    @Test
    public void start() {
        // The launch intent comes from the manifest, so this checks that MainActivity is the
        // declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible, so attachBaseContext and the app's
        // activity callbacks have all run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertSame(app, Ralrimex.getInstance());
        assertNotNull(app.workerFactory);
        // Startup must put ApiConstants.ENDPOINT into the session, because AppModule builds
        // Retrofit on it.
        assertEquals(ApiConstants.ENDPOINT, SessionManager.getInstance().getEndPoint());
    }

    @Test
    public void baseActivityTextShowsDefaultFont() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView text = (TextView) LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, null);

        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/Klavika-Regular.otf"), text.getTypeface());
    }

    @Test
    public void chosenLanguageWrapsBaseContextAndComesBackOnConfigurationChange() {
        // commit() writes synchronously, so the instance built next reads "fr" straight away.
        app.getSharedPreferences("session", 0).edit().putString("language", "fr").commit();
        // A new instance plays the part of a process restart; attaching the base context is the
        // point where it applies the stored language.
        Ralrimex restarted = new Ralrimex();
        restarted.attachBaseContext(app.getBaseContext());
        assertEquals("fr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());

        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(Locale.US);
        // The system switches to en-US, yet after onConfigurationChanged the resources must still
        // say fr.
        app.getResources().updateConfiguration(system, null);
        app.onConfigurationChanged(system);
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void onlyActivitiesOutsideBaseActivityAreLogged() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();

        // MainActivity extends BaseActivity and must be left out, so only the plain Activity shows
        // under this tag.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("LogTag: ExtnActivity");
        assertEquals(1, logged.size());
        // returnClassName builds the expected text for onCreate, so the message format is not
        // written out here.
        assertEquals(app.returnClassName("onCreate", new Activity()), logged.get(0).msg);
    }

    @Test
    public void defaultTrackerIsMadeOnceFromTheConfigAndChainsCrashReporter() {
        int config = R.xml.global_tracker;
        // With the id at 0, hasGAConfig() is false and no tracker is made; the real id goes back
        // before the second half.
        R.xml.global_tracker = 0;
        assertNull(app.getDefaultTracker());
        R.xml.global_tracker = config;

        // Building the tracker installs an ExceptionReporter as the default handler. The previous
        // handler is saved here and restored, so later tests keep it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Tracker tracker = app.getDefaultTracker();
        assertNotNull(tracker);
        // The first call creates the tracker and later calls return that same object.
        assertSame(tracker, app.getDefaultTracker());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void workManagerStartsWithInjectedWorkerFactory() {
        // The cast reaches the Configuration that the app gave WorkManager when it started.
        androidx.work.Configuration configuration = ((WorkManagerImpl) WorkManager.getInstance(app)).getConfiguration();

        assertSame(app.workerFactory, configuration.getWorkerFactory());
        assertEquals(Log.INFO, configuration.getMinimumLoggingLevel());
    }

    @Test
    public void androidInjectorIsTheGraphsDispatchingInjector() {
        assertTrue(app.androidInjector() instanceof DispatchingAndroidInjector);
        // maybeInject gives false for a type with no registered injector, and plain Object has
        // none.
        assertFalse(((DispatchingAndroidInjector<Object>) app.androidInjector()).maybeInject(new Object()));
    }
}
