/*
 * JSON body of the photo request; Gson turns its photos array into Photo rows.
 */
package com.nxo.data.remote.model.projectone;

import com.nxo.data.local.entity.projectone.Photo;

import java.util.List;

public class ChecklistPhotoResponse {

    private List<Photo> photos;

    public List<Photo> getPhotos() {
        return photos;
    }
}
