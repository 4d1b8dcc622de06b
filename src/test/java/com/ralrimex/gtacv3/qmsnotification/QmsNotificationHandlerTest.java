/*
 * Each test runs payloads through handleNotification on another thread, the way a push receiver
 * would. It then runs the main looper until a local broadcast arrives or about two seconds pass.
 * Results are read through a second Room instance on the same database file, and the mock server's
 * request count shows whether photos were fetched. The cases cover photo payloads, approvals of
 * stored and unknown items, a failing server, and payloads that must change nothing.
 */
package com.ralrimex.gtacv3.qmsnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.Room;

import com.nxo.data.local.AppDatabase;
import com.nxo.data.local.entity.projectone.Photo;
import com.nxo.data.local.entity.projectone.QMSDetailsEntity;
import com.nxo.data.session.SessionManager;
import com.nxo.data.utils.NXOGsonUtils;
import com.ralrimex.gtacv3.Ralrimex;
import com.ralrimex.gtacv3.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Payloads delivered to the handler from the app's graph, off the main thread as a push receiver
 * does; mockwebserver stands in for the QMS server at the session's endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class QmsNotificationHandlerTest {

    /**
     * Approval detail for item 7 of checklist 3, with result value 2 and order 6. The object is
     * left open: each test appends either a photo array and "}", or only "}".
     */
    private static final String APPROVAL = "{\"detail\":{\"id_qms_checklist_data\":7,\"id_qms_checklist\":3,"
            + "\"id_qms_result_value\":2,\"order\":6,\"qms_item_description\":\"Weld seam\"}";

    private final Ralrimex app = (Ralrimex) RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * The receiver fills this on the main thread.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private AppDatabase database;
    private QmsNotificationHandler handler;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the handler is fetched, since QMSService takes the endpoint when it is first
        // built; url("/api/") ends in the "/" that Retrofit needs.
        SessionManager.getInstance().setEndPoint(server.url("/api/").toString());
        handler = app.getAppComponent().qmsNotificationHandler();
        // allowMainThreadQueries lets this instance read and write on the test thread; it opens
        // the same file the handler writes to.
        database = Room.databaseBuilder(app, AppDatabase.class, AppDatabase.NAME).allowMainThreadQueries().build();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        // One receiver collects both the photo-upload and the approval broadcasts.
        IntentFilter filter = new IntentFilter("com.ralrimex.gtacv3.ACTION_QMS_PHOTO_UPLOAD");
        filter.addAction("com.ralrimex.gtacv3.ACTION_QMS_APPROVAL_NOTIFICATION");
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() throws Exception {
        database.close();
        server.shutdown();
    }

    private void deliver(String subCategory, String data) throws Exception {
        // get() waits for the handler to return and rethrows anything it threw, wrapped in
        // ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> handler.handleNotification(app, data, subCategory)).get();
        // Local broadcasts are delivered on the main looper, which Robolectric runs only when
        // idled. The loop makes up to 100 rounds of 20 ms, about two seconds, and stops early at
        // the first broadcast.
        for (int i = 0; i < 100 && broadcasts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private List<Integer> photoIds() {
        List<Integer> ids = new ArrayList<>();
        // Plain SQL reads the stored photo ids in ascending order, to compare them with List.of.
        try (Cursor cursor = database.query("SELECT idQmsChecklistPhoto FROM Photo ORDER BY 1", null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
            }
        }
        return ids;
    }

    /**
     * Seeds item 7 of checklist 3 with order 4, checklist 3 under QMS 9 at location 11, and result
     * value 2 named "Approved" for QMS 9.
     */
    private void storeItem() {
        database.qmsDao().saveQMSDetails(NXOGsonUtils.getInstance().fromJson(
                "{\"id_qms_checklist_data\":7,\"id_qms_checklist\":3,\"order\":4}", QMSDetailsEntity.class));
        // QMSDao has no insert for checklists or result values, so these rows go in through SQL.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO QMSChecklistEntity (idQmsChecklist, idQms, idProjectLocation) VALUES (?, ?, ?)", new Object[]{3, 9, 11});
        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO QmsResultValueEntity (idQmsResultValue, idQms, name) VALUES (?, ?, ?)", new Object[]{2, 9, "Approved"});
    }

    @Test
    public void photoPayloadIsSavedAndBroadcast() throws Exception {
        // The mixed-case sub-category is still taken as a photo payload.
        deliver("ChecklistItemPhoto", "{\"photo\":{\"id_qms_checklist_photo\":31,\"id_qms_checklist_data\":7}}");

        assertEquals(List.of(31), photoIds());
        assertEquals("com.ralrimex.gtacv3.ACTION_QMS_PHOTO_UPLOAD", broadcasts.get(0).getAction());
        // The broadcast names the photo's item, 7, taken from its id_qms_checklist_data.
        assertEquals(7, broadcasts.get(0).getIntExtra("id_qms_checklist_detail", 0));
    }

    @Test
    public void approvalOfKnownItemKeepsOrderFetchesPhotosNotifiesAndBroadcasts() throws Exception {
        storeItem();
        // Project 5 must reach the photo request, so it is stored and loaded.
        app.getSharedPreferences("session", 0).edit().putString("project", "{\"id_project\":5}").commit();
        SessionManager.getInstance().load();
        // The server answers with photo 21 for item 7.
        server.enqueue(new MockResponse().setBody("{\"photos\":[{\"id_qms_checklist_photo\":21,\"id_qms_checklist_data\":7}]}"));

        deliver("checklistitemapproval", APPROVAL + ",\"photo\":[{\"id_qms_checklist_photo\":22}]}");

        // The request joins the session's project 5, the stored checklist's location 11 and the
        // item id 7.
        assertEquals("/api/qms/checklist/photos?id_project=5&id_project_location=11&id_qms_checklist_data=7",
                server.takeRequest().getPath());
        // Photo 21 from the server and photo 22 from the payload are both stored.
        assertEquals(List.of(21, 22), photoIds());
        // The stored order 4 wins over the payload's 6, so an approval keeps a known item where it
        // was.
        assertEquals(4, database.qmsDao().getQMSDetails(7).getOrder());
        QMSDetailsEntity sent = NXOGsonUtils.getInstance().fromJson(
                broadcasts.get(0).getStringExtra("qms_detail"), QMSDetailsEntity.class);
        // Result value 2 is resolved to its name and sent with the item.
        assertEquals("Approved", sent.getResultValue().getName());

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The approval notification uses a fixed title and the item description as its text.
        assertEquals("QMS Item Approved", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Weld seam", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping opens MainActivity with the same serialized item that was broadcast.
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(broadcasts.get(0).getStringExtra("qms_detail"), opened.getStringExtra("qms_detail"));
    }

    @Test
    public void approvalOfNewItemStoresOrderZeroWithoutFetch() throws Exception {
        // Item 7 is not stored yet: it is saved with order 0 rather than 6, and no photo request
        // goes out.
        deliver("checklistitemapproval", APPROVAL + "}");

        assertEquals(0, database.qmsDao().getQMSDetails(7).getOrder());
        assertEquals(0, server.getRequestCount());
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void failedServerAnswerKeepsStoredPhotosAndStillBroadcasts() throws Exception {
        storeItem();
        Photo stored = NXOGsonUtils.getInstance().fromJson("{\"id_qms_checklist_photo\":21}", Photo.class);
        database.qmsDao().savePhoto(stored);
        // The server fails the photo request with status 500.
        server.enqueue(new MockResponse().setResponseCode(500));

        deliver("checklistitemapproval", APPROVAL + "}");

        assertEquals(1, server.getRequestCount());
        // The failed fetch leaves the stored photo 21 in place.
        assertEquals(List.of(21), photoIds());
        // The broadcast is still sent after the failure.
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void emptyUnknownOrIncompletePayloadsChangeNothing() throws Exception {
        // The cases here are an empty sub-category, empty data, an unknown sub-category, a photo
        // payload without a photo object, and an approval without a detail.
        deliver("", "{\"photo\":{\"id_qms_checklist_photo\":1}}");
        deliver("checklistitemphoto", "");
        deliver("checklistitemcomment", "{\"photo\":{\"id_qms_checklist_photo\":1}}");
        deliver("checklistitemphoto", "{\"photos\":[]}");
        deliver("checklistitemapproval", "{\"photo\":[{\"id_qms_checklist_photo\":1}]}");

        assertTrue(photoIds().isEmpty());
        // No broadcast comes at all, so deliver waits its full two seconds for each of the five
        // payloads, about ten seconds in all.
        assertTrue(broadcasts.isEmpty());
        assertEquals(0, server.getRequestCount());
    }
}
