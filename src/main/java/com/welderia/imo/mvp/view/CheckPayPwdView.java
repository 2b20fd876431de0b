/*
 * Callbacks reporting whether a payment password check succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 校验支付密码
 */
public interface CheckPayPwdView {

    void CheckPayPwdSuccess(String msg, HttpResult<Object> result);
    void CheckPayPwdError(Throwable e);

}
