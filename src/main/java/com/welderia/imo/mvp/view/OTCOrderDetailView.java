/*
 * Callbacks for a single OTC order's screen: loading its OTCOrderDetailEntity, then the cancel,
 * pay and release actions, each reported with an untyped success payload or an error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;
import com.welderia.imo.entity.OTCOrderDetailEntity;

/**
 * otc 订单详情
 */
public interface OTCOrderDetailView {

    void OTCOrderDetailSuccess(String msg, HttpResult<OTCOrderDetailEntity> result);
    void OTCOrderDetailError(Throwable e);

    void OTCOrderCancelSuccess(String msg, HttpResult<Object> result);
    void OTCOrderCancelError(Throwable e);

    void OTCOrderPaySuccess(String msg, HttpResult<Object> result);
    void OTCOrderPayError(Throwable e);

    void OTCOrderReleaseSuccess(String msg, HttpResult<Object> result);
    void OTCOrderReleaseError(Throwable e);
}
