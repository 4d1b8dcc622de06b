/*
 * Dagger graph for the whole app, holding AppModule's singletons once per component. It injects
 * the application class and hands out the QMS notification handler; the Application must be bound
 * through the builder before build().
 */
package com.ralrimex.gtacv3.di;

import android.app.Application;

import com.ralrimex.gtacv3.Ralrimex;
import com.ralrimex.gtacv3.qmsnotification.QmsNotificationHandler;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

@Singleton
@Component(modules = {AndroidInjectionModule.class, AppModule.class})
public interface AppComponent {

    void inject(Ralrimex ralrimex);

    /**
     * For whoever receives a QMS push payload.
     */
    QmsNotificationHandler qmsNotificationHandler();

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
