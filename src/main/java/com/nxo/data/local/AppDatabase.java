/*
 * Room database with one table for each listed entity, kept in the file NAME and handing out the
 * two QMS DAOs. Changing any entity without raising version 1 makes Room refuse to open an
 * existing file.
 */
package com.nxo.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.nxo.data.local.dao.projectone.QMSDao;
import com.nxo.data.local.dao.projectone.QmsResultDao;
import com.nxo.data.local.entity.projectone.Photo;
import com.nxo.data.local.entity.projectone.QMSChecklistEntity;
import com.nxo.data.local.entity.projectone.QMSDetailsEntity;
import com.nxo.data.local.entity.projectone.QmsResultValueEntity;

@Database(entities = {Photo.class, QMSChecklistEntity.class, QMSDetailsEntity.class, QmsResultValueEntity.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String NAME = "nxo.db";

    public abstract QMSDao qmsDao();

    public abstract QmsResultDao qmsResultDao();
}
