package com.welderia.imo.entity;

/**
 * A platform assets can be transferred to, from v1/asset/ecology-app-list.
 */
public class PlatformEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
