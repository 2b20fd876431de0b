package com.welderia.imo.entity;

/**
 * The result of v1/exchange/order. No screen reads a member of it.
 */
public class ExOrderEntity {
}
