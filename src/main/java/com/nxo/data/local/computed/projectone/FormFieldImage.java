package com.nxo.data.local.computed.projectone;

import android.content.Context;

import java.io.File;

public class FormFieldImage {

    private String path;
    private boolean local;

    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Where a downloaded copy of this remote image is kept, in the app's files.
     */
    public File generateLocalFile(Context context) {
        return new File(context.getFilesDir(), path);
    }
}
