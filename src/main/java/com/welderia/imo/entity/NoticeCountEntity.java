package com.welderia.imo.entity;

/**
 * Unread notice counts from v1/message/count: transfer notices and system notices.
 */
public class NoticeCountEntity {
    private int transfer;
    private int sys;

    public int getTransfer() {
        return transfer;
    }

    public int getSys() {
        return sys;
    }
}
