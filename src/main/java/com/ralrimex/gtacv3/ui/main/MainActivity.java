/*
 * Main screen with BaseActivity's language and font; newIntent builds an explicit intent for it.
 */
package com.ralrimex.gtacv3.ui.main;

import android.content.Context;
import android.content.Intent;

import com.nxo.core.ui.BaseActivity;

public class MainActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
