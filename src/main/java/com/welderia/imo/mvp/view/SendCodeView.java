/*
 * Callbacks reporting whether sending a verification code succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 发送验证码
 */
public interface SendCodeView {

    void SendCodeSuccess(String msg, HttpResult<Object> result);
    void SendCodeError(Throwable e);

}
