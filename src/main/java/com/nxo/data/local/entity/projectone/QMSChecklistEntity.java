/*
 * Room row for one checklist. It ties the checklist to a QMS through idQms and to a project
 * location through idProjectLocation.
 */
package com.nxo.data.local.entity.projectone;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class QMSChecklistEntity {

    @PrimaryKey
    public int idQmsChecklist;
    public int idQms;
    public int idProjectLocation;

    public int getIdQmsChecklist() {
        return idQmsChecklist;
    }

    public int getIdQms() {
        return idQms;
    }

    public int getIdProjectLocation() {
        return idProjectLocation;
    }
}
