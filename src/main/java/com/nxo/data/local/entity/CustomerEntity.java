/*
 * Customer parsed by Gson; its active status is text such as "Inactive".
 */
package com.nxo.data.local.entity;

public class CustomerEntity {

    private String active;

    public String getActive() {
        return active;
    }
}
