/*
 * Static data binding adapters that load images into ImageViews from layout attributes. Customer
 * logos pick one of two bundled icons. Shoutbox chat images load an external URL directly, or else
 * a photo viewer URL built from ApiConstants and the session token. Form field images prefer a
 * file on the device and fall back to the form viewer URL. Every Glide request shows the shared
 * placeholder while it loads.
 */
package com.ralrimex.gtacv3.databinding;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrimex.gtacv3.R;
import com.ralrimex.gtacv3.config.ApiConstants;
import com.nxo.data.local.computed.projectone.FormFieldImage;
import com.nxo.data.local.entity.CustomerEntity;
import com.nxo.data.local.entity.ShoutboxChatEntity;
import com.nxo.data.session.SessionManager;

import java.io.File;

/**
 * Data Binding adapters specific to the app.
 */
public final class ImageBindingAdapter {

    public static final String TAG = ImageBindingAdapter.class.getSimpleName();

    @BindingAdapter({"customerLogo"})
    public static void setCustomerLogo(ImageView view, CustomerEntity customerEntity) {
        // A null customer leaves the view's current image unchanged. Only an INACTIVE status, in
        // any letter case, gets the dark icon; any other value, including null, gets the white
        // one.
        if (customerEntity != null) {
            if ("INACTIVE".equalsIgnoreCase(customerEntity.getActive())) {
                view.setImageResource(R.drawable.ic_people_black_24dp);
            } else {
                view.setImageResource(R.drawable.ic_people_white_24dp);
            }
        }
    }

    @BindingAdapter(value = {"bind:shoutboxChatImage", "bind:imgSize"})
    public static void setCommentImage(ImageView view, ShoutboxChatEntity shoutboxChat, int imageSize) {
        // Both attributes are bound together; nothing is loaded when the chat is null or its URL
        // is null or empty.
        if (shoutboxChat != null && shoutboxChat.getUrl() != null) {
            if (!TextUtils.isEmpty(shoutboxChat.getUrl())) {
                if (shoutboxChat.isExternalImage()) {
                    // External images load from their URL as-is, with a 60 second timeout.
                    Glide.with(view.getContext())
                            .load(shoutboxChat.getUrl())
                            .apply(new RequestOptions().timeout(60000).placeholder(R.drawable.placeholder)).into(view);
                } else {
                    // A size of zero or less falls back to 75. For url "abc.jpg" and size 0, the
                    // request goes to VIEWER_ENDPOINT + "abc.jpg&s=75&p=1&token=" followed by the
                    // session token, so a session must exist here.
                    int imgSize = imageSize <= 0 ? 75 : imageSize;
                    String url = ApiConstants.VIEWER_ENDPOINT + shoutboxChat.getUrl() + "&s=" + imgSize + "&p=1&token=" + SessionManager.getInstance().getSession().getToken();

                    Glide.with(view.getContext())
                            .load(url)
                            .apply(new RequestOptions().timeout(60000).placeholder(R.drawable.placeholder)).into(view);

                }
            }
        }
    }

    @BindingAdapter({"formFieldImage"})
    public static void setFormFieldImage(ImageView view, FormFieldImage image) {

        if (image != null) {
            if (image.isLocal()) {
                Glide.with(view.getContext())
                        .load(Uri.fromFile(new File(image.getPath())))
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                        .into(view);
            } else {
                // generateLocalFile gives the file this image would have on the device. When that
                // file exists it is shown; otherwise the path is appended to FORM_VIEWER_ENDPOINT
                // and loaded from the server.
                File file = image.generateLocalFile(view.getContext());
                if (file.exists()) {
                    Glide.with(view.getContext())
                            .load(Uri.fromFile(file))
                            .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                            .into(view);
                } else {
                    Glide.with(view.getContext())
                            .load(ApiConstants.FORM_VIEWER_ENDPOINT + image.getPath())
                            .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                            .into(view);
                }
            }
        }
    }
}
