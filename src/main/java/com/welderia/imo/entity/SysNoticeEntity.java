/*
 * Holds one system notice with its id, title, body, read flag and creation time. There is no
 * setter, so is_read here only reflects the state at the time the notice was fetched.
 */
package com.welderia.imo.entity;

/**
 * A system notice from v1/message/sys-list.
 */
public class SysNoticeEntity {
    private int id;
    private String title;
    private String content;
    private boolean is_read;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public String getCreated_at() {
        return created_at;
    }
}
