package com.nxo.data.local.entity.projectone;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A result that a QMS item can be given; idQms names the QMS whose own value it is.
 */
@Entity
public class QmsResultValueEntity {

    @PrimaryKey
    public int idQmsResultValue;
    public int idQms;
    public String name;

    public int getIdQmsResultValue() {
        return idQmsResultValue;
    }

    public String getName() {
        return name;
    }
}
