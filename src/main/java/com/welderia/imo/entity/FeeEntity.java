package com.welderia.imo.entity;

/**
 * The fee of a withdrawal from v1/asset/send-fee: amount, the coin it is paid in, and that
 * coin's price.
 */
public class FeeEntity {
    private double fee;
    private String fee_symbol;
    private double fee_price;

    public double getFee() {
        return fee;
    }

    public String getFee_symbol() {
        return fee_symbol;
    }

    public double getFee_price() {
        return fee_price;
    }
}
