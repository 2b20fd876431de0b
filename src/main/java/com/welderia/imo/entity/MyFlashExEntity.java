/*
 * Describes one conversion of an amount of one coin into another, giving each side's symbol, icon
 * and amount and the price used.
 */
package com.welderia.imo.entity;

/**
 * One of the user's flash exchanges from v1/exchange/record.
 */
public class MyFlashExEntity {
    private String source_symbol;
    private String source_icon;
    /**
     * Both amounts stay Strings as sent, while price alone is a double, so arithmetic on the
     * amounts needs parsing first.
     */
    private String source_amount;
    private String to_symbol;
    private String to_icon;
    private String to_amount;
    private double price;

    public String getSource_symbol() {
        return source_symbol;
    }

    public String getSource_icon() {
        return source_icon;
    }

    public String getSource_amount() {
        return source_amount;
    }

    public String getTo_symbol() {
        return to_symbol;
    }

    public String getTo_icon() {
        return to_icon;
    }

    public String getTo_amount() {
        return to_amount;
    }

    public double getPrice() {
        return price;
    }
}
