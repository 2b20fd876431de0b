/*
 * Callbacks for the forgotten password flow, reporting the outcome of modifying a password and of
 * setting one.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 忘记密码
 */
public interface ForgetView {

    void ModifyPwdSuccess(String msg, HttpResult<Object> result);
    void ModifyPwdError(Throwable e);

    void SetPwdSuccess(String msg, HttpResult<Object> result);
    void SetPwdError(Throwable e);

}
