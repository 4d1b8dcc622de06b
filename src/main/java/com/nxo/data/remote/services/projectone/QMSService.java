/*
 * Retrofit API for the QMS server, resolved against the session's endpoint. The photo call is a
 * GET with its three ids in the query string, for example
 * qms/checklist/photos?id_project=5&id_project_location=11&id_qms_checklist_data=7.
 */
package com.nxo.data.remote.services.projectone;

import com.nxo.data.remote.model.projectone.ChecklistPhotoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QMSService {

    @GET("qms/checklist/photos")
    Call<ChecklistPhotoResponse> getQmsCheckListPhoto(@Query("id_project") int idProject,
                                                      @Query("id_project_location") int idProjectLocation,
                                                      @Query("id_qms_checklist_data") int idQmsChecklistData);
}
