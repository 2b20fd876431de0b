/*
 * Callbacks for placing an order, which returns an OrderEntity, and for loading the OTC order
 * detail, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;
import com.welderia.imo.entity.OrderEntity;

/**
 * 订单
 */
public interface OrderView {

    void OrderSuccess(String msg, HttpResult<OrderEntity> result);
    void OrderError(Throwable e);

    void OTCOrderDetailSuccess(String msg, HttpResult<OTCOrderDetailEntity> result);
    void OTCOrderDetailError(Throwable e);

}
