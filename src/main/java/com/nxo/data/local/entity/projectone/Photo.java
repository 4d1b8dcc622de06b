/*
 * Room row for one checklist photo, keyed by its own id and tied to a checklist item through
 * idQmsChecklistData. Gson fills it from snake_case JSON.
 */
package com.nxo.data.local.entity.projectone;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Photo {

    @PrimaryKey
    public int idQmsChecklistPhoto;
    public int idQmsChecklistData;
    public String qmsPhotoDescription;
    public String path;

    public int getIdQmsChecklistData() {
        return idQmsChecklistData;
    }

    public String getQmsPhotoDescription() {
        return qmsPhotoDescription;
    }

    public String getPath() {
        return path;
    }
}
