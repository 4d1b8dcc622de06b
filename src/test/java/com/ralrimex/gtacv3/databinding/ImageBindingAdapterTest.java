/*
 * Tests three binding adapters. The customer logo picks a black or white icon from the active
 * status. The shoutbox image loads outside URLs as given and viewer keys with a size and token.
 * The form field image prefers a local file, then a downloaded copy, then the form viewer. Each
 * Glide request's model is read as text from the view's tag.
 */
package com.ralrimex.gtacv3.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.ImageView;

import com.nxo.data.local.computed.projectone.FormFieldImage;
import com.nxo.data.local.entity.CustomerEntity;
import com.nxo.data.local.entity.ShoutboxChatEntity;
import com.nxo.data.session.SessionManager;
import com.nxo.data.utils.NXOGsonUtils;
import com.ralrimex.gtacv3.R;
import com.ralrimex.gtacv3.config.ApiConstants;
import com.ralrimex.gtacv3.ui.main.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The adapters as the generated binding code calls them, on an ImageView of a started activity.
 * The view is never laid out, so Glide shows its placeholder and fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBindingAdapterTest {

    /**
     * A started MainActivity supplies the context, and the app has already initialized
     * SessionManager for the shoutbox case.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ImageView view = new ImageView(activity);

    /**
     * The app's Gson, so snake_case keys and defaults, null strings and false booleans, behave as
     * in the app.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        return NXOGsonUtils.getInstance().fromJson(json, type);
    }

    /**
     * The resource id that Robolectric recorded for the drawable now in the view.
     */
    private int shownResource() {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The model of Glide's request on the view, with the placeholder showing meanwhile. */
    private void assertGlideLoads(Object model) {
        // Glide keeps its request under this tag, and the request's text includes "[model=...,",
        // so matching it pins the exact URL or Uri requested.
        assertTrue(String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("[model=" + model + ","));
        assertEquals(R.drawable.placeholder, shownResource());
    }

    @Test
    public void customerLogoIsBlackOnlyForInactive() {
        // Only "Inactive" gives the black icon; a missing status and a null customer both give the
        // white one.
        ImageBindingAdapter.setCustomerLogo(view, fromJson("{\"active\":\"Inactive\"}", CustomerEntity.class));
        assertEquals(R.drawable.ic_people_black_24dp, shownResource());

        ImageBindingAdapter.setCustomerLogo(view, fromJson("{}", CustomerEntity.class));
        assertEquals(R.drawable.ic_people_white_24dp, shownResource());

        ImageBindingAdapter.setCustomerLogo(view, null);
        assertEquals(R.drawable.ic_people_white_24dp, shownResource());
    }

    @Test
    public void shoutboxImageLoadsOutsideUrlsAsGivenAndKeysFromViewer() {
        // An empty url loads nothing, and the view keeps no drawable.
        ImageBindingAdapter.setCommentImage(view, fromJson("{\"url\":\"\"}", ShoutboxChatEntity.class), 0);
        assertNull(view.getDrawable());

        ImageBindingAdapter.setCommentImage(view, fromJson("{\"url\":\"https://img.test/a.png\"}", ShoutboxChatEntity.class), 0);
        assertGlideLoads("https://img.test/a.png");

        // Stores a session whose token the viewer URL must carry, then reloads so SessionManager
        // holds it.
        activity.getSharedPreferences("session", 0).edit().putString("session", "{\"token\":\"t0k\"}").commit();
        SessionManager.getInstance().load();
        ImageBindingAdapter.setCommentImage(view, fromJson("{\"url\":\"k1\"}", ShoutboxChatEntity.class), 0);
        // A key that is not http(s) becomes VIEWER_ENDPOINT + key + "&s=" + size + "&p=1&token=" +
        // token. A size of 0 becomes 75, while 120 stays 120 below.
        assertGlideLoads(ApiConstants.VIEWER_ENDPOINT + "k1&s=75&p=1&token=t0k");

        ImageBindingAdapter.setCommentImage(view, fromJson("{\"url\":\"k1\"}", ShoutboxChatEntity.class), 120);
        assertGlideLoads(ApiConstants.VIEWER_ENDPOINT + "k1&s=120&p=1&token=t0k");
    }

    @Test
    public void formFieldImageLoadsLocalFileThenDownloadedCopyThenViewer() throws Exception {
        // A null image clears the view.
        ImageBindingAdapter.setFormFieldImage(view, null);
        assertNull(view.getDrawable());

        // local true loads the path itself as a file Uri.
        ImageBindingAdapter.setFormFieldImage(view, fromJson("{\"path\":\"/sdcard/f.jpg\",\"local\":true}", FormFieldImage.class));
        assertGlideLoads(Uri.fromFile(new File("/sdcard/f.jpg")));

        // With no local key Gson leaves local false, so this image counts as remote.
        FormFieldImage remote = fromJson("{\"path\":\"f2.jpg\"}", FormFieldImage.class);
        ImageBindingAdapter.setFormFieldImage(view, remote);
        // With no copy in the app's files, the path is appended to FORM_VIEWER_ENDPOINT.
        assertGlideLoads(ApiConstants.FORM_VIEWER_ENDPOINT + "f2.jpg");

        // Creating files/f2.jpg makes the adapter load that copy instead of the viewer URL.
        assertTrue(remote.generateLocalFile(activity).createNewFile());
        ImageBindingAdapter.setFormFieldImage(view, remote);
        assertGlideLoads(Uri.fromFile(new File(activity.getFilesDir(), "f2.jpg")));
    }
}
