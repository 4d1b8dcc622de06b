/*
 * Chosen project, which Gson parses from its id_project key.
 */
package com.nxo.data.session;

public class Project {

    private int idProject;

    public int getIdProject() {
        return idProject;
    }
}
