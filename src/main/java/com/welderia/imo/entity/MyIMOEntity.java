/*
 * Carries one IMO purchase: the coin bought, the coin paid with, amount, price and creation time,
 * read-only once filled from JSON.
 */
package com.welderia.imo.entity;

/**
 * One of the user's IMO purchases from v1/imo/my-list.
 */
public class MyIMOEntity {
    private String symbol;
    private String pay_symbol;
    private double amount;
    private double price;
    private String created_at;

    public String getSymbol() {
        return symbol;
    }

    public String getPay_symbol() {
        return pay_symbol;
    }

    public double getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public String getCreated_at() {
        return created_at;
    }
}
