/*
 * Reads stored result values: either all of them, or only the rows whose idQms matches, which are
 * the values of one QMS.
 */
package com.nxo.data.local.dao.projectone;

import androidx.room.Dao;
import androidx.room.Query;

import com.nxo.data.local.entity.projectone.QmsResultValueEntity;

import java.util.List;

@Dao
public interface QmsResultDao {

    @Query("SELECT * FROM QmsResultValueEntity")
    List<QmsResultValueEntity> getQmsResultValues();

    @Query("SELECT * FROM QmsResultValueEntity WHERE idQms = :idQms")
    List<QmsResultValueEntity> getQmsResultValuesChecklist(int idQms);
}
