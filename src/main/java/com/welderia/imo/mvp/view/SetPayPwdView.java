/*
 * Callbacks for the payment password, reporting the outcome of setting it and of modifying it,
 * each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 设置支付密码
 */
public interface SetPayPwdView {

    void SetPayPwdSuccess(String msg, HttpResult<Object> result);
    void SetPayPwdError(Throwable e);

    void ModifyPayPwdSuccess(String msg, HttpResult<Object> result);
    void ModifyPayPwdError(Throwable e);

}
