package com.nxo.core.ui;

import android.app.Activity;
import android.content.Context;

import com.nxo.data.session.SessionManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the app's screens: each is shown in the session's language and, through ViewPump, with
 * the default font.
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(
                SessionManager.getInstance().getLocaleManager().setLocale(newBase)));
    }
}
