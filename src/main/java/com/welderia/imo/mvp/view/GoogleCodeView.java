/*
 * Callbacks for a Google verification code: one pair delivers the code data as a GoogleCodeEntity,
 * the other reports binding it, each with an error path.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.GoogleCodeEntity;
import com.welderia.imo.entity.HttpResult;

/**
 * 谷歌验证码
 */
public interface GoogleCodeView {

    void GoogleCodeSuccess(String msg, HttpResult<GoogleCodeEntity> result);
    void GoogleCodeError(Throwable e);

    void BindGoogleSuccess(String msg, HttpResult<Object> result);
    void BindGoogleError(Throwable e);

}
