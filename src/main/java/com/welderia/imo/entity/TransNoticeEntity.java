package com.welderia.imo.entity;

/**
 * A transfer notice from v1/message/trans-list; ar_id is the id of its asset record.
 */
public class TransNoticeEntity {
    private int id;
    private int ar_id;
    private String title;
    private String content;
    private boolean is_read;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getAr_id() {
        return ar_id;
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
