/*
 * Tells Dagger how to make the database, its DAOs, the QMS web service and the worker factory. The
 * database and the service are singletons, so every DAO comes from one Room instance and every
 * caller shares one Retrofit client. Each request makes a new DAO reference and a new factory.
 */
package com.ralrimex.gtacv3.di;

import android.app.Application;

import androidx.room.Room;
import androidx.work.WorkerFactory;

import com.nxo.data.local.AppDatabase;
import com.nxo.data.local.dao.projectone.QMSDao;
import com.nxo.data.local.dao.projectone.QmsResultDao;
import com.nxo.data.remote.services.projectone.QMSService;
import com.nxo.data.session.SessionManager;
import com.nxo.data.utils.NXOGsonUtils;
import com.ralrimex.gtacv3.config.ApiConstants;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppModule {

    /**
     * The app has no worker of its own, so WorkManager's default factory serves.
     */
    @Provides
    static WorkerFactory provideWorkerFactory() {
        return WorkerFactory.getDefaultWorkerFactory();
    }

    @Provides
    @Singleton
    static AppDatabase provideDatabase(Application application) {
        // Room rejects queries on the main thread by default, so DAO calls from this instance must
        // run on a background thread such as diskIO.
        return Room.databaseBuilder(application, AppDatabase.class, AppDatabase.NAME).build();
    }

    @Provides
    static QMSDao provideQmsDao(AppDatabase database) {
        return database.qmsDao();
    }

    @Provides
    static QmsResultDao provideQmsResultDao(AppDatabase database) {
        return database.qmsResultDao();
    }

    /**
     * Built on the API endpoint that the session holds when the service is first needed.
     */
    @Provides
    @Singleton
    static QMSService provideQmsService() {
        // ApiConstants.TIMEOUT_IN_SEC limits connecting, reading and writing, each one on its own
        // and counted in seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(ApiConstants.TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                .readTimeout(ApiConstants.TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                .writeTimeout(ApiConstants.TIMEOUT_IN_SEC, TimeUnit.SECONDS)
                .build();
        // Gson maps snake_case JSON onto camelCase fields, for example id_qms_checklist_photo to
        // idQmsChecklistPhoto.
        return new Retrofit.Builder()
                .baseUrl(SessionManager.getInstance().getEndPoint())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(NXOGsonUtils.getInstance()))
                .build()
                .create(QMSService.class);
    }
}
