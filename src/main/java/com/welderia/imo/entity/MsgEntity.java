package com.welderia.imo.entity;

/**
 * One row of the language list: its label and the language index.
 */
public class MsgEntity {
    private String msg;
    private int index;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
