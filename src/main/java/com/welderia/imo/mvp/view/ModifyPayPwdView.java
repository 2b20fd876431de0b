/*
 * Callbacks reporting the outcome of sending a code for changing the payment password.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 修改支付密码
 */
public interface ModifyPayPwdView {

    void SendPayPwdCodeSuccess(String msg, HttpResult<Object> result);
    void SendPayPwdCodeError(Throwable e);

}
