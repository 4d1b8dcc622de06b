/*
 * Each call ends in showNotification. It creates the channel on Android 8 and later, wraps the
 * intent in a PendingIntent and posts under a fixed id, so a new notification replaces the one
 * still shown. The image variant first blocks on Glide for a bitmap; if that fails, the
 * notification still appears, just without the picture.
 */
package com.nxo.data.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

/**
 * Shows the app's notifications; tapping one starts the given intent.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();
    private static final String CHANNEL_ID = "nxo_notifications";
    private static final int NOTIFICATION_ID = 100;

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotification(title, message, timeStamp, intent, null);
    }

    /**
     * Shows the image at imageUrl in the notification; without it the notification is plain. Runs
     * off the main thread, as the image is fetched here.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationCompat.Style style = null;
        try {
            // get() blocks until the bitmap is ready. A failed load or an interrupt throws here,
            // and that case is logged while style stays null.
            Bitmap bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get();
            style = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "showNotificationMessage: image not loaded", e);
        }
        showNotification(title, message, timeStamp, intent, style);
    }

    private void showNotification(String title, String message, String timeStamp, Intent intent, NotificationCompat.Style style) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the same channel id again on later calls
        // leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "QMS", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and puts this intent's
        // extras into it. FLAG_IMMUTABLE stops the app that receives it from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(Long.parseLong(timeStamp))
                .setStyle(style)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
