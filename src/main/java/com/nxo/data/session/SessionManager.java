/*
 * One process-wide holder. initialize() creates it and binds the private "session" preferences,
 * load() copies the stored session, project and language into fields, and initLocale() turns that
 * language into the LocaleManager that BaseActivity asks for. Endpoints are only held in memory
 * and are never written to the preferences. getInstance() gives null before initialize(), and
 * getLocaleManager() gives null before initLocale(), so startup must call them in that order
 * before a screen attaches.
 */
package com.nxo.data.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nxo.data.utils.NXOGsonUtils;

/**
 * The signed-in session, the chosen project and language, and the server's endpoints. The sign-in
 * and settings screens keep the first three in the app's SharedPreferences; load() reads them.
 */
public class SessionManager {

    private static SessionManager instance;

    private SharedPreferences preferences;
    private Session session;
    private Project project;
    private String language;
    private LocaleManager localeManager;
    private String endPoint;
    private String siteUrl;
    private String viewerEndpoint;
    private String avatarEndpoint;
    private String formViewerEndpoint;
    private String audioViewerEndpoint;
    private String videoViewerEndpoint;
    private String mapAvatarEndpoint;
    private String docUrl;
    private String versionName;

    /**
     * Points the one manager at the context's preferences; what it already holds stays.
     */
    public static SessionManager initialize(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        // Set again on every call, so a later initialize() keeps the existing fields and only
        // swaps the preferences.
        instance.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        return instance;
    }

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Reads the keys just once; a later edit to the preferences shows here only after another
     * load().
     */
    public void load() {
        Gson gson = NXOGsonUtils.getInstance();
        // A missing key yields null, which Gson turns into null, so session and project stay null
        // until they are stored.
        session = gson.fromJson(preferences.getString("session", null), Session.class);
        project = gson.fromJson(preferences.getString("project", null), Project.class);
        language = preferences.getString("language", null);
    }

    /**
     * Builds the manager from the language that the last load() read. Without a load() the
     * language is null and screens keep the device language.
     */
    public void initLocale(Context context) {
        localeManager = new LocaleManager(language);
    }

    public LocaleManager getLocaleManager() {
        return localeManager;
    }

    public Session getSession() {
        return session;
    }

    public Project getProject() {
        return project;
    }

    /**
     * AppModule reads this once, when it first builds QMSService. Retrofit needs the URL to end in
     * "/", and a later change does not reach a service that already exists.
     */
    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setViewerEndpoint(String viewerEndpoint) {
        this.viewerEndpoint = viewerEndpoint;
    }

    public void setAvatarEndpoint(String avatarEndpoint) {
        this.avatarEndpoint = avatarEndpoint;
    }

    public void setFormViewerEndpoint(String formViewerEndpoint) {
        this.formViewerEndpoint = formViewerEndpoint;
    }

    public void setAudioViewerEndpoint(String audioViewerEndpoint) {
        this.audioViewerEndpoint = audioViewerEndpoint;
    }

    public void setVideoViewerEndpoint(String videoViewerEndpoint) {
        this.videoViewerEndpoint = videoViewerEndpoint;
    }

    public void setMapAvatarEndpoint(String mapAvatarEndpoint) {
        this.mapAvatarEndpoint = mapAvatarEndpoint;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
