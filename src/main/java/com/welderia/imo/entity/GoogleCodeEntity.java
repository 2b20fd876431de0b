package com.welderia.imo.entity;

/**
 * The Google Authenticator secret from v1/user/bind-google-auth, as text and as a QR code.
 */
public class GoogleCodeEntity {
    private String key;
    private String qr_code;

    public String getKey() {
        return key;
    }

    public String getQr_code() {
        return qr_code;
    }
}
