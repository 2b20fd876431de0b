package com.welderia.imo.entity;

/**
 * The result of v1/otc/order: the id of the new order.
 */
public class OrderEntity {
    private int order_id;

    public int getOrder_id() {
        return order_id;
    }
}
