package com.welderia.imo.entity;

/**
 * The result of v1/otc/trade. No screen reads a member of it.
 */
public class PublishOrderEntity {
}
