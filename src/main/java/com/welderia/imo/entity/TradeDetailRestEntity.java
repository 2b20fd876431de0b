package com.welderia.imo.entity;

/**
 * One label and value row of the transaction detail screen.
 */
public class TradeDetailRestEntity {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
