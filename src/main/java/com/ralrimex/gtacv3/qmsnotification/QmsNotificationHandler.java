/*
 * Turns QMS push payloads into database writes, local broadcasts and system notifications.
 * handleNotification picks a handler by subcategory. A photo payload is stored and announced with
 * ACTION_QMS_PHOTO_UPLOAD. An approval payload is merged with the stored checklist item on the
 * disk executor, refreshed with its photos from the server when the item already existed, then
 * shown as a notification and broadcast with ACTION_QMS_APPROVAL_NOTIFICATION. The @Inject
 * constructor lets Dagger supply the DAOs, the Retrofit service and the executors.
 */
package com.ralrimex.gtacv3.qmsnotification;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrimex.gtacv3.config.ApiConstants;
import com.ralrimex.gtacv3.ui.main.MainActivity;
import com.nxo.data.AppExecutors;
import com.nxo.data.local.dao.projectone.QMSDao;
import com.nxo.data.local.dao.projectone.QmsResultDao;
import com.nxo.data.local.entity.projectone.Photo;
import com.nxo.data.local.entity.projectone.QMSChecklistEntity;
import com.nxo.data.local.entity.projectone.QMSDetailsEntity;
import com.nxo.data.remote.model.projectone.ChecklistPhotoResponse;
import com.nxo.data.remote.services.projectone.QMSService;
import com.nxo.data.session.SessionManager;
import com.nxo.data.utils.NXOGsonUtils;
import com.nxo.data.utils.NXOQmsUtils;
import com.nxo.data.utils.NotificationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class QmsNotificationHandler {

    private final QMSDao qmsDao;
    private final QMSService qmsService;
    private static final String TAG = QmsNotificationHandler.class.getSimpleName();
    private final QmsResultDao qmsResultDao;
    private AppExecutors appExecutors;

    @Inject
    public QmsNotificationHandler(QMSDao qmsDao, QMSService qmsService, QmsResultDao qmsResultDao, AppExecutors appExecutors) {

        this.qmsDao = qmsDao;
        this.qmsService = qmsService;
        this.qmsResultDao = qmsResultDao;
        this.appExecutors = appExecutors;

    }

    public void handleNotification(Context context, String data, String subCategory) {

        // Dispatch needs both values to be non-empty. Subcategory matching ignores case, and any
        // other subcategory is dropped without effect.
        if (!TextUtils.isEmpty(subCategory) && !TextUtils.isEmpty(data)) {

            if ("checklistitemapproval".equalsIgnoreCase(subCategory)) {
                handleChecklistItemApprovalNotification(context, data, subCategory);
            } else if ("checklistitemphoto".equalsIgnoreCase(subCategory)) {
                handleChecklistPhotoUploadNotification(context, data, subCategory);
            }

        }

    }

    private void handleChecklistPhotoUploadNotification(Context context, String data, String subCategory) {

        // Runs on the calling thread. The payload must hold a "photo" object; getJSONObject throws
        // when the key is absent or is not an object, which lands in the catch and saves nothing.
        try {
            JSONObject object = new JSONObject(data);
            JSONObject photoJson = object.getJSONObject("photo");

            if(photoJson != null) {
                Photo photo = NXOGsonUtils.getInstance().fromJson(photoJson.toString(), Photo.class);

                if(photo != null) {
                    //Save the photo locally and let listeners know about it
                    qmsDao.savePhoto(photo);
                    // The extra carries the photo's checklist detail id for receivers, and
                    // LocalBroadcastManager delivers it only within this process.
                    Intent intent = new Intent("com.ralrimex.gtacv3.ACTION_QMS_PHOTO_UPLOAD");
                    intent.putExtra("id_qms_checklist_detail", photo.getIdQmsChecklistData());
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(intent);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showPhotoNotification(Context context, String subCategory, Photo photo) {

        // The title is fixed, so the notification depends only on the photo having a description.
        // The photo's path is appended to VIEWER_ENDPOINT for the notification image, and tapping
        // the notification opens MainActivity with the photo as JSON.
        String message = photo.getQmsPhotoDescription();

        Intent resultIntent = MainActivity.newIntent(context);
        resultIntent.putExtra("category", "qms");
        resultIntent.putExtra("subcategory", subCategory);
        resultIntent.putExtra("photo", NXOGsonUtils.getInstance().toJson(photo));

        String titleToDisplay = "New Photo/Video uploaded";

        if(!TextUtils.isEmpty(titleToDisplay) && !TextUtils.isEmpty(message)) {
            showNotificationMessage(context, titleToDisplay, message, resultIntent, ApiConstants.VIEWER_ENDPOINT + photo.getPath());
        }

    }

    private void handleChecklistItemApprovalNotification(Context context, String data, String subCategory) {

        // Parsing happens on the calling thread, while the database, network and notification work
        // is queued on the disk IO executor, so this method returns before that work finishes.
        try {
            JSONObject object = new JSONObject(data);
            // getJSONObject throws when "detail" is absent, and the catch then skips both the item
            // and the photo array below.
            JSONObject detailsJson = object.getJSONObject("detail");

            if(detailsJson != null) {
                final QMSDetailsEntity details = NXOGsonUtils.getInstance().fromJson(detailsJson.toString(), QMSDetailsEntity.class);

                if(details != null ) {

                    //Will check if details for this item exist

                    appExecutors.diskIO().execute(() -> {

                        // The stored row is read before the incoming item is saved, so its order
                        // value is carried over; with no stored row, order becomes 0.
                        QMSDetailsEntity dbDetails = qmsDao.getQMSDetails(details.getIdQmsChecklistData());

                        details.setOrder(dbDetails != null ? dbDetails.getOrder() : 0);

                        qmsDao.saveQMSDetails(details);

                        if(details != null) {
                            Log.e(TAG, "handleChecklistItemApprovalNotification: details not null");

                            //Will now get the list of photos for this item/according to item
                            QMSChecklistEntity checklist = qmsDao.getQMSChecklistById(details.getIdQmsChecklist());

                            if(checklist != null) {

                                // Receives the item together with all result values and the values
                                // for this checklist's QMS id, after the item has been saved.
                                NXOQmsUtils.setQmsDataResult(details, qmsResultDao.getQmsResultValues(), qmsResultDao.getQmsResultValuesChecklist(checklist.getIdQms()));

                                Log.e(TAG, "handleChecklistItemApprovalNotification: checklist not null: checklist id: " + checklist.getIdQmsChecklist() + "   project location id:  " + checklist.getIdProjectLocation());

                                //Now we have got the checklist itme that system needs to load photos for
                                //Will call api to get the photos

                                if(dbDetails != null) {

                                    // Photos are fetched only for items that already existed
                                    // locally. The call is synchronous on the executor thread, and
                                    // project id 0 is sent when the session has no project. A
                                    // failed or empty response saves nothing.
                                    try {

                                        int idProject = SessionManager.getInstance() != null && SessionManager.getInstance().getProject() != null ? SessionManager.getInstance().getProject().getIdProject() : 0;
                                        Response<ChecklistPhotoResponse> response =
                                                qmsService.getQmsCheckListPhoto(idProject,
                                                        checklist.getIdProjectLocation(),
                                                        details.getIdQmsChecklistData()).execute();
                                        if (response.isSuccessful()) {
                                            Log.e(TAG, "onResponse: photo load success");
                                            if (response.body() != null) {
                                                if (response.body().getPhotos() != null &&
                                                        response.body().getPhotos().size() > 0) {
                                                    Log.e(TAG, "onResponse: there are photos, saving locally");
                                                    qmsDao.savePhotos(response.body().getPhotos());

                                                }
                                            }

                                        }

                                    } catch (IOException e) {
                                        // A network failure is only printed; the notification and
                                        // broadcast below still happen.
                                        e.printStackTrace();
                                    }

                                }

                            }

                        }

                        // Reached after the save, whether or not the checklist or its photos were
                        // found.
                        if (details != null) {
                            showQmsItemNotification(context, details, subCategory);
                            Intent intent = new Intent("com.ralrimex.gtacv3.ACTION_QMS_APPROVAL_NOTIFICATION");
                            intent.putExtra("qms_detail", NXOGsonUtils.getInstance().toJson(details));
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(intent);
                        }


                    });

            }

            }

            // Runs on the calling thread right after the task is queued, so these photos may be
            // saved before or after the background work. getJSONArray throws when "photo" is
            // absent, which ends in the catch and does not cancel the queued task.
            JSONArray photosJson = object.getJSONArray("photo");

            if(photosJson != null) {
                List<Photo> photos = new ArrayList<>();
                // Entries that parse to null are skipped, and an empty array saves nothing.
                for(int index = 0; index < photosJson.length(); index++) {
                    JSONObject photoJson = photosJson.getJSONObject(index);
                    if(photoJson != null) {

                        Photo photo = NXOGsonUtils.getInstance().fromJson(photoJson.toString(), Photo.class);

                        if(photo != null) {
                            photos.add(photo);
                        }

                    }
                }

                if(photos.size() > 0) {
                    //We are saving photos

                    qmsDao.savePhotos(photos);

                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showQmsItemNotification(Context context, QMSDetailsEntity details, String subCategory) {

        // A result name, when present, is appended to "QMS Item ". The title is therefore never
        // empty, so only an empty description stops the notification.
        String title = "QMS Item ";

        if(details.getResultValue() != null) {
            title += details.getResultValue().getName();
        }

        String message = details.getQmsItemDescription();

        Intent resultIntent = MainActivity.newIntent(context);
        resultIntent.putExtra("category", "qms");
        resultIntent.putExtra("subcategory", subCategory);
        resultIntent.putExtra("qms_detail", NXOGsonUtils.getInstance().toJson(details));

        if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            showNotificationMessage(context, title, message, resultIntent);
        }

    }

    private void showNotificationMessage(final Context context, String title, String message, Intent intent) {
        Log.e(TAG, "showNotificationMessage: ");
        NotificationUtils notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // replaces any existing task, so MainActivity opens fresh with the notification extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The current time in milliseconds is passed as a string for the notification's time
        // value.
        notificationUtils.showNotificationMessage(title, message,
                String.valueOf(new Date().getTime()), intent);

    }

    /**
     * Works like the overload above, but also passes an image URL for the notification.
     */
    private void showNotificationMessage(final Context context, String title, String message, Intent intent, String imageUrl) {
        Log.e(TAG, "showNotificationMessage: ");
        NotificationUtils notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message,
                String.valueOf(new Date().getTime()), intent, imageUrl);

    }


}
