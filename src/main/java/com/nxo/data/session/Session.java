/*
 * Signed-in session; its token is added to viewer image URLs.
 */
package com.nxo.data.session;

public class Session {

    private String token;

    public String getToken() {
        return token;
    }
}
