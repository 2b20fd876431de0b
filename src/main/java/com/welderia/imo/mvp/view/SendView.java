/*
 * Callbacks reporting whether a send request succeeded or failed.
 */
package com.welderia.imo.mvp.view;

import com.welderia.imo.entity.HttpResult;

/**
 * 发送
 */
public interface SendView {

    void SendSuccess(String msg, HttpResult<Object> result);
    void SendError(Throwable e);

}
