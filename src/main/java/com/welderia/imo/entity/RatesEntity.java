package com.welderia.imo.entity;

/**
 * The exchange rates from v1/common/rates. No screen reads their content, so they are kept as
 * Gson gives them.
 */
public class RatesEntity {
    private Object rates;

    public Object getRates() {
        return rates;
    }
}
