package com.welderia.imo.entity;

/**
 * The result of v1/auth/login: the access key that later requests send.
 */
public class LoginEntity {
    private String access_key;

    public String getAccess_key() {
        return access_key;
    }
}
