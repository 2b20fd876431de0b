/*
 * Callbacks for payment methods, reporting the outcome of modifying an existing one and of adding
 * a new one.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 修改支付方式
 */
public interface ModifyPayWayView {

    void ModifyPayWaySuccess(String msg, HttpResult<Object> result);
    void ModifyPayWayError(Throwable e);

    void AddPayWaySuccess(String msg, HttpResult<Object> result);
    void AddPayWayError(Throwable e);

}
