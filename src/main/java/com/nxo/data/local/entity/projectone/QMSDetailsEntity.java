/*
 * Room row for one checklist item: its checklist, its chosen result value id, its display order
 * and its description. Room does not store resultValue; it is attached after loading, so the item
 * can travel with its result's name.
 */
package com.nxo.data.local.entity.projectone;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class QMSDetailsEntity {

    @PrimaryKey
    public int idQmsChecklistData;
    public int idQmsChecklist;
    /**
     * Gson leaves this at 0 when the JSON has no id_qms_result_value, and 0 then matches only a
     * result value whose id is 0.
     */
    public int idQmsResultValue;
    public int order;
    public String qmsItemDescription;

    /**
     * Filled from idQmsResultValue by NXOQmsUtils.setQmsDataResult.
     */
    @Ignore
    public QmsResultValueEntity resultValue;

    public int getIdQmsChecklistData() {
        return idQmsChecklistData;
    }

    public int getIdQmsChecklist() {
        return idQmsChecklist;
    }

    public int getIdQmsResultValue() {
        return idQmsResultValue;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getQmsItemDescription() {
        return qmsItemDescription;
    }

    public QmsResultValueEntity getResultValue() {
        return resultValue;
    }

    public void setResultValue(QmsResultValueEntity resultValue) {
        this.resultValue = resultValue;
    }
}
