package com.nxo.data.utils;

import com.nxo.data.local.entity.projectone.QMSDetailsEntity;
import com.nxo.data.local.entity.projectone.QmsResultValueEntity;

import java.util.Arrays;
import java.util.List;

public final class NXOQmsUtils {

    private NXOQmsUtils() {
    }

    /**
     * Gives the detail the result value that its idQmsResultValue names, looked up first among the
     * values of the checklist's QMS, then among all stored values.
     */
    public static void setQmsDataResult(QMSDetailsEntity details, List<QmsResultValueEntity> resultValues,
                                        List<QmsResultValueEntity> checklistResultValues) {
        for (List<QmsResultValueEntity> values : Arrays.asList(checklistResultValues, resultValues)) {
            for (QmsResultValueEntity value : values) {
                if (value.getIdQmsResultValue() == details.getIdQmsResultValue()) {
                    details.setResultValue(value);
                    return;
                }
            }
        }
    }
}
