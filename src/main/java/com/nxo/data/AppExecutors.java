package com.nxo.data;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's background executors. Database work runs on diskIO, one task at a time.
 */
@Singleton
public class AppExecutors {

    private final Executor diskIO = Executors.newSingleThreadExecutor();

    @Inject
    public AppExecutors() {
    }

    public Executor diskIO() {
        return diskIO;
    }
}
