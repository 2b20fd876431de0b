/*
 * Holds two separate flags, whether the red packet activity is open and whether it is disabled,
 * plus the coin symbol for it.
 */
package com.welderia.imo.entity;

/**
 * The red packet activity from v1/activity/red-config.
 */
public class RedPackageEntity {
    private boolean is_open;
    private boolean is_disable;
    private String symbol;

    public boolean isIs_open() {
        return is_open;
    }

    public boolean isIs_disable() {
        return is_disable;
    }

    public String getSymbol() {
        return symbol;
    }
}
