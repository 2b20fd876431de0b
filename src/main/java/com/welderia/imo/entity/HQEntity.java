/*
 * Carries one quotation row as read-only data: no code here sets a field, so a JSON parser fills
 * them by key name, and a missing key leaves null or 0.0.
 */
package com.welderia.imo.entity;

/**
 * One market quotation row from v1/quotation/list. percent_change is a fraction (0.01 is 1%).
 */
public class HQEntity {
    private String token;
    private String market;
    private String logo;
    private double price_usd;
    private double percent_change;

    public String getToken() {
        return token;
    }

    public String getMarket() {
        return market;
    }

    public String getLogo() {
        return logo;
    }

    public double getPrice_usd() {
        return price_usd;
    }

    public double getPercent_change() {
        return percent_change;
    }
}
