/*
 * Callbacks for binding: one pair reports sending a code, the other the bind result, each as
 * success or error.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 绑定
 */
public interface BindUserView {

    void sendCodeSuccess(String msg, HttpResult<Object> result);
    void sendCodeError(Throwable e);

    void bindSucSuccess(String msg, HttpResult<Object> result);
    void bindSucError(Throwable e);

}
