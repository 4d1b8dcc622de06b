/*
 * Room access to checklist photos, item details and checklists. Every insert uses REPLACE, so
 * saving a row whose primary key is already stored overwrites that row instead of failing. Each
 * lookup by id returns null when no row has that id, as getQMSDetails does for an item never
 * saved.
 */
package com.nxo.data.local.dao.projectone;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.nxo.data.local.entity.projectone.Photo;
import com.nxo.data.local.entity.projectone.QMSChecklistEntity;
import com.nxo.data.local.entity.projectone.QMSDetailsEntity;

import java.util.List;

@Dao
public interface QMSDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void savePhoto(Photo photo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void savePhotos(List<Photo> photos);

    @Query("SELECT * FROM QMSDetailsEntity WHERE idQmsChecklistData = :idQmsChecklistData")
    QMSDetailsEntity getQMSDetails(int idQmsChecklistData);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveQMSDetails(QMSDetailsEntity details);

    @Query("SELECT * FROM QMSChecklistEntity WHERE idQmsChecklist = :idQmsChecklist")
    QMSChecklistEntity getQMSChecklistById(int idQmsChecklist);
}
