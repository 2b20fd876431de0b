package com.welderia.imo.entity;

/**
 * A coin traded on OTC, from v1/otc/list.
 */
public class OTCTokenEntity {
    private int cid;
    private String symbol;

    public int getCid() {
        return cid;
    }

    public String getSymbol() {
        return symbol;
    }
}
