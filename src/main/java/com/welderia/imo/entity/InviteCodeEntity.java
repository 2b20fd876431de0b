package com.welderia.imo.entity;

/**
 * The user's own invitation code and link from v1/user/invite-code.
 */
public class InviteCodeEntity {
    private String invite_code;
    private String invite_url;

    public String getInvite_code() {
        return invite_code;
    }

    public String getInvite_url() {
        return invite_url;
    }
}
