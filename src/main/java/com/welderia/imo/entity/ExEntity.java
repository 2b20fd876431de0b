package com.welderia.imo.entity;

/**
 * A flash-exchange pair from v1/exchange/list: source and target coin, price, and the balance
 * of the source coin.
 */
public class ExEntity {
    private int id;
    private String source_symbol;
    private String source_icon;
    private String to_symbol;
    private String to_icon;
    private double price;
    private String balance;

    public int getId() {
        return id;
    }

    public String getSource_symbol() {
        return source_symbol;
    }

    public String getSource_icon() {
        return source_icon;
    }

    public String getTo_symbol() {
        return to_symbol;
    }

    public String getTo_icon() {
        return to_icon;
    }

    public double getPrice() {
        return price;
    }

    public String getBalance() {
        return balance;
    }
}
