/*
 * Summarises one advert the user published: its side, coin, money, price and amount, how many
 * orders against it succeeded or failed, and its creation time.
 */
package com.welderia.imo.entity;

/**
 * One of the user's OTC adverts from v1/otc/trade-list.
 */
public class PublishOrderListEntity {
    private int id;
    private int type;
    private String symbol;
    private String money;
    private double price;
    /**
     * amount stays a String as sent, while price is a double; success_count and fail_count are
     * separate counts.
     */
    private String amount;
    private int success_count;
    private int fail_count;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMoney() {
        return money;
    }

    public double getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public int getSuccess_count() {
        return success_count;
    }

    public int getFail_count() {
        return fail_count;
    }

    public String getCreated_at() {
        return created_at;
    }
}
