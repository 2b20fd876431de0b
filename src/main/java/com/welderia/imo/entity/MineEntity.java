/*
 * Holds the signed-in user's profile: identity, contact details, creation time, invitation code
 * and link, auth key, which contact and security features are bound, and whether a pay code is
 * set. There are no setters, so the fields can only be filled reflectively, as Gson does by
 * matching field names to JSON keys; renaming a field stops it being filled.
 */
package com.welderia.imo.entity;

/**
 * The signed-in user from v1/user/user-info. mobile is "area code,number"; the bind_* flags are
 * 0 when not bound.
 */
public class MineEntity {
    private int uid;
    private String nickname;
    private String avatar;
    private String mobile;
    private String email;
    private String created_at;
    private String invite_code;
    private String invite_url;
    private String auth_key;
    private int bind_mobile;
    private int bind_email;
    private int bind_google_auth;
    /**
     * Unlike the int bind_* flags, this one is a boolean, and its getter keeps the field's own
     * "is" prefix, giving isIs_set_pay_code.
     */
    private boolean is_set_pay_code;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public int getBind_mobile() {
        return bind_mobile;
    }

    public int getBind_email() {
        return bind_email;
    }

    public int getBind_google_auth() {
        return bind_google_auth;
    }

    public boolean isIs_set_pay_code() {
        return is_set_pay_code;
    }
}
